package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.GeospatialMetadata;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ocean current velocities over a box: for each time (epoch ms) a grid [lat][lon] of east and north velocities in m/s,
 * at the given latitudes and longitudes. The file {@value #CURRENTS_FILENAME} holds a line of latitudes, a line of
 * longitudes and, for each time, a line "time &lt;ms&gt;" followed by one line per latitude of "east north" pairs
 * separated by commas.
 */
public class OceanCurrentDataSet extends AbstractTimeBasedVectorData
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(OceanCurrentDataSet.class);

	public static final String CURRENTS_FILENAME = "oceanCurrents.txt";

	public static final String DATA_TYPE = "Ocean currents";

	private static final String TIME_PREFIX = "time ";

	public OceanCurrentDataSet(double[] lats, double[] lons, NavigableMap<Long, Velocity2d[][]> timeToGrid)
	{
		super(lats, lons, timeToGrid, new GeospatialMetadata(null, Unit.NONE, Float.NaN, DATA_TYPE));
	}

	/**
	 * @return the grid in force at the time: the latest one not after it, or null before the first
	 */
	public Velocity2d[][] getData(long timeMs)
	{
		Map.Entry<Long, Velocity2d[][]> entry = timeToGrid.floorEntry(timeMs);
		return entry == null ? null : entry.getValue();
	}

	@Override
	public void writeFiles(File outputDir)
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(outputDir, CURRENTS_FILENAME))))
		{
			out.println(Arrays.stream(lats).mapToObj(Double::toString).collect(Collectors.joining(",")));
			out.println(Arrays.stream(lons).mapToObj(Double::toString).collect(Collectors.joining(",")));
			for (Map.Entry<Long, Velocity2d[][]> entry : timeToGrid.entrySet())
			{
				out.println(TIME_PREFIX + entry.getKey());
				for (Velocity2d[] row : entry.getValue())
				{
					out.println(Arrays.stream(row).map(v -> v.getEastMps() + " " + v.getNorthMps())
							.collect(Collectors.joining(",")));
				}
			}
		}
		catch (IOException e)
		{
			LOGGER.error("Could not write ocean currents in {}", outputDir, e);
		}
	}

	/**
	 * @return the currents written in the directory, or null if it holds none
	 * @throws IOException if the file can't be read
	 */
	public static OceanCurrentDataSet readFiles(File dir) throws IOException
	{
		File file = new File(dir, CURRENTS_FILENAME);
		if (!file.exists())
		{
			return null;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			double[] lats = Arrays.stream(in.readLine().split(",")).mapToDouble(Double::parseDouble).toArray();
			double[] lons = Arrays.stream(in.readLine().split(",")).mapToDouble(Double::parseDouble).toArray();
			NavigableMap<Long, Velocity2d[][]> timeToGrid = new TreeMap<>();
			String line;
			while ((line = in.readLine()) != null && line.startsWith(TIME_PREFIX))
			{
				Velocity2d[][] grid = new Velocity2d[lats.length][];
				for (int lat = 0; lat < lats.length; lat++)
				{
					grid[lat] = Arrays.stream(in.readLine().split(",")).map(pair -> pair.split(" "))
							.map(v -> new Velocity2d(Double.parseDouble(v[0]), Double.parseDouble(v[1])))
							.toArray(Velocity2d[]::new);
				}
				timeToGrid.put(Long.parseLong(line.substring(TIME_PREFIX.length())), grid);
			}
			return new OceanCurrentDataSet(lats, lons, timeToGrid);
		}
	}
}
