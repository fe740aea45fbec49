/*
 * Fetches National Land Cover Database grids over HTTP from a WMS geoserver, either as a GeoTIFF
 * whose pixel values are mapped through a legend or as a PNG decoded by LandCoverFromImage.
 * getOrCreateDownloader hands out one cached downloader and rebuilds it when its settings change.
 * loadLandcoverFrom builds a single GetMap request from that downloader's server and layer. The
 * static getNLCDBLandcoverFromInternet path instead reads URL templates from a text file and tries
 * them in order until one loads. Legend values are shared state, and geotiff mode needs them
 * before any tile can be converted to codes.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.NoSuchAuthorityCodeException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Downloads NLCDB landcover data from a geoserver, as geotiff or png.
public class NLCDBLandcoverDownloader extends AbstractLandcoverDownloader {
	private static final Logger logger = LoggerFactory.getLogger(NLCDBLandcoverDownloader.class);

	/**
	 * The template file is looked for first in the working directory, then as a classpath
	 * resource.
	 */
	public static final String urlTemplateFileName = "NLCDB_URL_Templates.txt";

	String[] times = { "" };
	public static final boolean PREFER_2019_VERSION = true;
	/**
	 * Set while parsing the template file from lines tagged 2019GeoserverLegend, and likewise for
	 * the 2016 and 2011 fields; only the 2019 URL is used, for geotiff legends in
	 * getNLCDBLandcoverFromInternet.
	 */
	public static String geoserver2019LegendURL = "";
	public static String geoserver2016LegendURL = "";
	public static String geoserver2011LegendURL = "";
	
	
	/**
	 * Cached downloader returned by getOrCreateDownloader; it is read and replaced only under the
	 * class lock.
	 */
	private static NLCDBLandcoverDownloader instance = null;
	/**
	 * Passed to the legend requests so that they use the caller's TLS setup.
	 */
	private final SSLContext sslContext;
	
	public NLCDBLandcoverDownloader(boolean useGeoTiffForLandcover, String geoserverUrl, String layername, SSLContext sslContext) throws IOException {
		useGeotiffForLandcover = useGeoTiffForLandcover;
		geoserverURL = geoserverUrl;
		this.layername = layername;
		this.sslContext = sslContext;
		
		// Only geotiff mode fetches the legend here, since the PNG path never reads legend values.
		if(useGeoTiffForLandcover)
			legendValues = extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslContext);
	}
	
	public static AbstractLandcoverDownloader getOrCreateDownloader(boolean useGeoTiffForLandcover, String geoserverURL, String layername, SSLContext sslContextCACertificate) throws IOException {
		synchronized (NLCDBLandcoverDownloader.class) {
			// The cached instance is rebuilt when the geotiff flag, server URL or layer name
			// differs from the values it was built with. The class lock keeps concurrent callers
			// from building two instances at once.
			if (instance == null
					|| instance.useGeotiffForLandcover != useGeoTiffForLandcover
					|| instance.geoserverURL != geoserverURL
					|| instance.layername != layername) {
				instance = new NLCDBLandcoverDownloader(useGeoTiffForLandcover, geoserverURL, layername, sslContextCACertificate);

				if (useGeoTiffForLandcover) {
					logger.info("Using geotiff to load landcover. Extracting legend...");
					instance.legendValues = extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslContextCACertificate);
				}
			}
			return instance;
		}
	}

	/**
	 * Returns land cover for the box with metaData attached, or throws LandcoverException carrying
	 * the error text from every URL that failed.
	 */
	public static NLCDBLandCoverData getNLCDBLandcoverFromInternet(double minLat, double maxLat, double minLon, double maxLon,
			int numLat, int numLon, LandCoverMetaData metaData, boolean useGeotiffForLandcover, SSLContext sslContext)
			throws AbstractLandCoverData.LandcoverException {
		boolean landcoverLoaded = false;
		StringBuffer errorMessages = new StringBuffer();
		// The bounds are converted to Mercator coordinates and rounded, and these values, not the
		// degree inputs, fill the MIN_LON, MAX_LON, MIN_LAT and MAX_LAT placeholders below.
		double minX = Math.round(getMercatorXFromLonDeg(minLon));
		double maxX = Math.round(getMercatorXFromLonDeg(maxLon));
		double minY = Math.round(getMercatorYFromLatDeg(minLat));
		double maxY = Math.round(getMercatorYFromLatDeg(maxLat));

		
		List<String> urlList = new ArrayList<String>();
		try {
			String urlFromFile;
			BufferedReader in;
	    	File urlFile = new File(urlTemplateFileName);
			// A file in the working directory takes precedence over the bundled resource of the
			// same name.
			if(urlFile.exists()) {
		    	in = new BufferedReader(new FileReader(urlFile));
			} else {
				InputStream stream = LandCoverFromImage.class.getClassLoader().getResourceAsStream(urlTemplateFileName);
				in = new BufferedReader(new InputStreamReader(stream));
			}

			// The reader, and with it the file or resource stream, is closed also when a line fails.
			try (in) {
				urlFromFile = in.readLine();
				while (urlFromFile != null) {
					if (urlFromFile.startsWith("Geotiff") && useGeotiffForLandcover) {
						String identifier = "Geotiff:";
						urlFromFile = urlFromFile.substring(
								urlFromFile.indexOf(identifier) + identifier.length() + 1,
								urlFromFile.length());
						// replaceFirst substitutes only the first occurrence of each placeholder,
						// so each one should appear once in a template.
						urlFromFile = urlFromFile.replaceFirst("MIN_LON", "" + minX);
						urlFromFile = urlFromFile.replaceFirst("MAX_LON", "" + maxX);
						urlFromFile = urlFromFile.replaceFirst("MIN_LAT", "" + minY);
						urlFromFile = urlFromFile.replaceFirst("MAX_LAT", "" + maxY);
						urlFromFile = urlFromFile.replaceFirst("NUM_LON", "" + numLon);
						urlFromFile = urlFromFile.replaceFirst("NUM_LAT", "" + numLat);
						urlList.add(urlFromFile);
						//NOTE: add new cases to expand usage.
					} else if (urlFromFile.startsWith("Png") && !useGeotiffForLandcover) {
						String identifier = "Png:";
						urlFromFile = urlFromFile.substring(
								urlFromFile.indexOf(identifier) + identifier.length() + 1,
								urlFromFile.length());
						urlFromFile = urlFromFile.replaceFirst("MIN_LON", "" + minX);
						urlFromFile = urlFromFile.replaceFirst("MAX_LON", "" + maxX);
						urlFromFile = urlFromFile.replaceFirst("MIN_LAT", "" + minY);
						urlFromFile = urlFromFile.replaceFirst("MAX_LAT", "" + maxY);
						urlFromFile = urlFromFile.replaceFirst("NUM_LON", "" + numLon);
						urlFromFile = urlFromFile.replaceFirst("NUM_LAT", "" + numLat);
						urlList.add(urlFromFile);
					} else if (urlFromFile.startsWith("2019GeoserverLegend")) {
						String identifier = "2019GeoserverLegend:";
						geoserver2019LegendURL = urlFromFile.substring(
								urlFromFile.indexOf(identifier) + identifier.length() + 1,
								urlFromFile.length());
					} else if (urlFromFile.startsWith("2016GeoserverLegend")) {
						String identifier = "2016GeoserverLegend:";
						geoserver2016LegendURL = urlFromFile.substring(
								urlFromFile.indexOf(identifier) + identifier.length() + 1,
								urlFromFile.length());
					} else if (urlFromFile.startsWith("2011GeoserverLegend")) {
						String identifier = "2011GeoserverLegend:";
						geoserver2011LegendURL = urlFromFile.substring(
								urlFromFile.indexOf(identifier) + identifier.length() + 1,
								urlFromFile.length());
					}
					urlFromFile = in.readLine();
				}
			}
		} catch (FileNotFoundException e1) {
			errorMessages.append(e1.getMessage() + "\n\n");
		} catch (IOException e) {
			errorMessages.append(e.getMessage() + "\n\n");
		}

		
		short[][] landCoverData = null;
		List<HashMap<String, String>> legendValues = new ArrayList<HashMap<String, String>>();
		
		if(useGeotiffForLandcover) {
			try {
				legendValues = extractLandcoverLegend(geoserver2019LegendURL, sslContext);
			} catch (IOException e) {
				throw new AbstractLandCoverData.LandcoverException(e, "Error getting legendvalues for geotiff - can't load landcover data");
			}
		}
		
		// URLs are tried in order, and the first that completes without a MalformedURLException or
		// IOException ends the loop. Each failure appends its URL and message to errorMessages.
		for (String url : urlList) {
			try {
				logger.debug("URL: " + url);
				// If using a Png
				if (!useGeotiffForLandcover) {
					logger.debug("extracting from png");
					BufferedImage img = getImageFromURL(new URL(url));
					landCoverData = LandCoverFromImage
							.getLandCoverDataFromImage(img, metaData);
				}
				// If using a geotiff
				else {
					logger.debug("extracting from geotiff");
					File file = getGeotiffFromURL(new URL(url));
					if(null != file)
						landCoverData = getLandcoverFromGeoTiff(file, legendValues);
				}
				landcoverLoaded = true;
				break;
			} catch (MalformedURLException e) {
				errorMessages.append("URL: " + url + "\n");
				errorMessages.append(e.getMessage() + "\n\n");
			} catch (IOException e) {
				errorMessages.append("URL: " + url + "\n");
				errorMessages.append(e.getMessage() + "\n\n");
			}
		}
		// An empty urlList also ends up here, carrying only the template-reading errors, if any.
		if (!landcoverLoaded) {
			throw new AbstractLandCoverData.LandcoverException(errorMessages.toString(),
					"multiple URLs tried");
		}
		// The grid dimensions come from the decoded array rather than from numLat and numLon, so
		// they match what the server returned.
		NLCDBLandCoverData nlcdbLandCoverData = new NLCDBLandCoverData(minLat,
				maxLat, minLon, maxLon, landCoverData.length,
				landCoverData[0].length);

		nlcdbLandCoverData.setLandcoverCodes(landCoverData);
		nlcdbLandCoverData.setMetaData(metaData);

		return nlcdbLandCoverData;
	}
	
	@Override
	public NLCDBLandCoverData loadLandcoverFrom(double minLat, double maxLat,
			double minLon, double maxLon, int numLat, int numLon,
			LandCoverMetaData metaData) throws AbstractLandCoverData.LandcoverException {
		String urlString = "";
		// The geoserver URL is joined directly to "wms?", so it must end with a slash. The bbox is
		// given in degrees under EPSG:4326, in lon,lat order.
		if (useGeotiffForLandcover) {
			urlString = geoserverURL
							+ "wms?bbox=MIN_LON,MIN_LAT,MAX_LON,MAX_LAT&request=GetMap&format=image/geotiff&width=NUM_LON&height=NUM_LAT&srs=EPSG:4326&layers="
							+ layername;
		} else {
			urlString = geoserverURL
					+ "wms?bbox=MIN_LON,MIN_LAT,MAX_LON,MAX_LAT&request=GetMap&format=image/png&width=NUM_LON&height=NUM_LAT&srs=EPSG:4326&layers="
					+ layername;
		}
		urlString = urlString.replaceFirst("MIN_LON", "" + minLon);
		urlString = urlString.replaceFirst("MAX_LON", "" + maxLon);
		urlString = urlString.replaceFirst("MIN_LAT", "" + minLat);
		urlString = urlString.replaceFirst("MAX_LAT", "" + maxLat);
		urlString = urlString.replaceFirst("NUM_LON", "" + numLon);
		urlString = urlString.replaceFirst("NUM_LAT", "" + numLat);

		
		// Created with the requested sizes before the download; the codes are filled in below.
		NLCDBLandCoverData nlcdb = new NLCDBLandCoverData(minLat, maxLat,
				minLon, maxLon, numLat, numLon);
		try {
			logger.debug("URL: {}",urlString);
			URL url = new URL(urlString);
			logger.debug("URL: {}",url);
			if(useGeotiffForLandcover) {
				// The legend is fetched lazily when the constructor did not load it, and it is
				// kept on the instance for later calls.
				if(legendValues == null)
					legendValues = extractLandcoverLegend(createLegendRequest(geoserverURL, layername), sslContext);
				logger.debug("extracting landcover from geotiff");
				
				File file = getGeotiffFromURL(url);
				nlcdb.setLandcoverCodes(getLandcoverFromGeoTiff(file, legendValues));
			}
			else {
				logger.debug("extracting landcover from png");
				BufferedImage img = getImageFromURL(url);
				logger.debug("Image: {}",img);
				short[][] lcData = LandCoverFromImage
						.getLandCoverDataFromImage(img, metaData);
				nlcdb.setLandcoverCodes(lcData);
			}
		} catch (IOException e) {
			throw new AbstractLandCoverData.LandcoverException(e, urlString);
		}
		nlcdb.setMetaData(metaData);

		return nlcdb;

	}
	
	@Override
	public String getLandcoverType() {
		return "National Land Cover Data Base";
	}
}
