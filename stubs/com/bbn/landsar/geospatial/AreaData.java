// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.UUID;

/**
 * The terrain of one area: its box, elevation, land cover and roads. The bounds file
 * {@value #BOUNDS_FILE_NAME} holds one line "minLat,maxLat,minLon,maxLon".
 */
public interface AreaData extends Serializable
{
	String BOUNDS_FILE_NAME = "ElevationLatLon.txt";

	UUID getId();

	BoundingBox getBoundingBox();

	AbstractLandCoverData getLandcoverData();

	AbstractElevationData getElevationData();

	AbstractRoadsAndTrails getRoadsAndTrails();

	void writeToFiles(File dir);

	/**
	 * @param boundsFile a file holding "minLat,maxLat,minLon,maxLon" on its first line
	 * @return the box it describes
	 * @throws IOException if the file can't be read or its line is not four numbers
	 */
	static BoundingBox readBoundsFile(File boundsFile) throws IOException
	{
		String line;
		try (BufferedReader in = new BufferedReader(new FileReader(boundsFile)))
		{
			line = in.readLine();
		}
		if (line == null)
		{
			throw new IOException("Empty bounds file " + boundsFile);
		}
		String[] tokens = line.trim().split(",");
		if (tokens.length < 4)
		{
			throw new IOException("Bounds file " + boundsFile + " needs minLat,maxLat,minLon,maxLon: " + line);
		}
		try
		{
			double minLat = Double.parseDouble(tokens[0].trim());
			double maxLat = Double.parseDouble(tokens[1].trim());
			double minLon = Double.parseDouble(tokens[2].trim());
			double maxLon = Double.parseDouble(tokens[3].trim());
			return new BoundingBox(maxLat, minLat, maxLon, minLon);
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Bad number in bounds file " + boundsFile + ": " + line, e);
		}
	}

	/**
	 * Writes dir/{@value #BOUNDS_FILE_NAME} as "minLat,maxLat,minLon,maxLon".
	 */
	static void writeBoundsFile(File dir, BoundingBox bbox) throws IOException
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, BOUNDS_FILE_NAME))))
		{
			out.print(bbox.getSouthLatDeg() + "," + bbox.getNorthLatDeg() + "," + bbox.getWestLonDeg() + ","
					+ bbox.getEastLonDeg());
			if (out.checkError())
			{
				throw new IOException("Could not write bounds file in " + dir);
			}
		}
	}
}
