/*
 * Starts the local data server once, points the Alaska elevation service URL at its image server
 * through a system property, and keeps area data in a temporary directory. One test builds area
 * data from the server's elevations and its NLCD GeoServer, then compares sampled cells with the
 * synthetic world the server draws from. The other checks that error replies from either service
 * come back as exceptions carrying the server's message.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.graphics.ArcGISDownloader;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.sun.net.httpserver.HttpServer;

import localserver.DataServer;
import localserver.SyntheticWorld;

/**
 * createAreaData with the elevation image service and the NLCD GeoServer of the local data server.
 */
class AreaDataManagerServerTest
{
	/**
	 * A 0.06 by 0.06 degree box; BoundingBox takes north, south, east, west.
	 */
	private static final BoundingBox BOX = new BoundingBox(35.06, 35.0, -111.6, -111.66);

	private static HttpServer server;
	private static String root;

	@TempDir
	static File dir;

	@BeforeAll
	static void startServer() throws IOException
	{
		server = DataServer.start(0);
		root = "http://127.0.0.1:" + server.getAddress().getPort();
		// Set before any download, so that the elevation requests reach the local server.
		System.setProperty("osppre.alaskaDataURL", root + "/arcgis/rest/services/elevation/IFSAR_DTM/ImageServer/");
		AreaDataManager.setAreaDataDirectory(dir);
	}

	@AfterAll
	static void stopServer()
	{
		server.stop(0);
	}

	@Test
	void createAreaDataGivesTheServersElevationsAndLandCover() throws Exception
	{
		// The land-cover downloader is given the server's GeoServer root and layer name.
		AreaData area = AreaDataManager.createAreaData(new ArcGISDownloader(), BOX, false,
				new NLCDBLandcoverDownloader(true, root + "/geoserver/", "NLCD_Land_Cover", null), false, false, null);

		// Both grids are numLat x numLon cells; each cell holds the world at its centre, elevation row 0 north.
		float[][] elevations = area.getElevationData().getElevationData();
		int rows = elevations.length;
		int cols = elevations[0].length;
		Set<Integer> codes = new HashSet<>();
		// A step of a fifth of the grid samples about five rows and five columns; with 100 rows,
		// that is rows 0, 20, 40, 60 and 80.
		for (int row = 0; row < rows; row += rows / 5)
		{
			for (int col = 0; col < cols; col += cols / 5)
			{
				// Cell centre: with 100 rows, row 0 gives 35.06 - 0.5 * 0.0006 = 35.0597.
				double lat = 35.06 - (row + 0.5) * 0.06 / rows;
				double lon = -111.66 + (col + 0.5) * 0.06 / cols;
				assertEquals(SyntheticWorld.elevation(lat, lon), elevations[row][col], 0.001);
				int code = area.getLandcoverData().getLandcoverCodeForLatLon(lat, lon);
				assertEquals(SyntheticWorld.landCover(lat, lon), code);
				codes.add(code);
			}
		}
		// More than two distinct codes shows that the samples crossed several land-cover classes.
		assertTrue(codes.size() > 2, "several classes sampled: " + codes);
	}

	@Test
	void errorRepliesBecomeTheCodesExceptions() throws IOException
	{
		NLCDBLandcoverDownloader unknownLayer = new NLCDBLandcoverDownloader(false, root + "/geoserver/", "NoSuchLayer",
				null);
		AbstractLandCoverData.LandcoverException landcoverError = assertThrows(AbstractLandCoverData.LandcoverException.class,
				() -> AreaDataManager.createAreaData(new ArcGISDownloader(), BOX, false, unknownLayer, false, false, null));
		// The downloader's error is the cause and carries the server's reply text.
		assertTrue(landcoverError.getCause().getMessage().startsWith("Error fetching data: Could not find layer NoSuchLayer"));

		IOException elevationError = assertThrows(IOException.class,
				() -> ArcGISDownloader.getElevations(35.06, 35.0, -111.6, -111.66, 5000, 10));
		assertTrue(elevationError.getMessage().contains("width must be between 1 and 4100, not 5000"));
	}
}
