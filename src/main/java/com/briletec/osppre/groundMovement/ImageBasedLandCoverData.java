package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractLandCoverData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Land cover as a grid of codes, as read from a land cover image: [lat][lon] with row 0 at the south edge (minLat)
 * and column 0 at the west edge (minLon). The grid is written to {@value #LANDCOVER_FILENAME}, one line per row from
 * south to north, codes separated by commas.
 */
public abstract class ImageBasedLandCoverData extends AbstractLandCoverData
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ImageBasedLandCoverData.class);

	public static final String LANDCOVER_FILENAME = "landcover.txt";

	protected short[][] landcoverCodes;

	protected ImageBasedLandCoverData(double minLat, double maxLat, double minLon, double maxLon, int numLat, int numLon)
	{
		super(minLat, maxLat, minLon, maxLon, numLat, numLon);
		landcoverCodes = new short[numLat][numLon];
	}

	public short[][] getLandcoverCodes()
	{
		return landcoverCodes;
	}

	/**
	 * The grid size becomes that of the array.
	 */
	public void setLandcoverCodes(short[][] landcoverCodes)
	{
		this.landcoverCodes = landcoverCodes;
		numLat = landcoverCodes.length;
		numLon = numLat == 0 ? 0 : landcoverCodes[0].length;
	}

	/**
	 * Points outside the box get the code of the nearest edge cell.
	 */
	@Override
	public int getLandcoverCodeForLatLon(double latDeg, double lonDeg)
	{
		return landcoverCodes[cellFor(latDeg, minLat, maxLat, numLat)][cellFor(lonDeg, minLon, maxLon, numLon)];
	}

	private static int cellFor(double value, double min, double max, int num)
	{
		int cell = (int) Math.floor((value - min) / (max - min) * num);
		return Math.min(Math.max(cell, 0), num - 1);
	}

	@Override
	public void writeFiles(File dir)
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, LANDCOVER_FILENAME))))
		{
			for (short[] row : landcoverCodes)
			{
				StringBuilder line = new StringBuilder();
				for (int lon = 0; lon < row.length; lon++)
				{
					if (lon > 0)
					{
						line.append(',');
					}
					line.append(row[lon]);
				}
				out.println(line);
			}
		}
		catch (IOException e)
		{
			LOGGER.error("Could not write land cover in {}", dir, e);
		}
	}

	/**
	 * @return the grid written by {@link #writeFiles(File)} in the directory
	 * @throws IOException if the file is missing or unreadable
	 */
	public static short[][] readLandcoverCodes(File dir) throws IOException
	{
		List<short[]> rows = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new FileReader(new File(dir, LANDCOVER_FILENAME))))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] tokens = line.split(",");
				short[] row = new short[tokens.length];
				for (int lon = 0; lon < tokens.length; lon++)
				{
					row[lon] = Short.parseShort(tokens[lon]);
				}
				rows.add(row);
			}
		}
		return rows.toArray(new short[0][]);
	}
}
