package com.briletec.osppre.graphics;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.time.CalendarDateUnit;

/**
 * Reads HYCOM ocean current NetCDF files (as the NetCDF Subset Service returns them) and cuts them to a box and a
 * time window.
 */
public class MaritimeNetCDFParserWithSubsetting
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MaritimeNetCDFParserWithSubsetting.class);

	/** Eastward current, m/s, over (time, [depth,] lat, lon). */
	static final String EASTWARD_VARIABLE = "water_u";
	/** Northward current, m/s, over (time, [depth,] lat, lon). */
	static final String NORTHWARD_VARIABLE = "water_v";
	static final String TIME_VARIABLE = "time";
	static final String LAT_VARIABLE = "lat";
	static final String LON_VARIABLE = "lon";

	private final BoundingBox bbox;
	private final long startTime;
	private final long endTime;

	/**
	 * @param bbox the box to keep
	 * @param startTime start of the window to keep, epoch ms
	 * @param endTime end of the window to keep, epoch ms
	 */
	public MaritimeNetCDFParserWithSubsetting(BoundingBox bbox, long startTime, long endTime)
	{
		this.bbox = bbox;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Reads the files and merges their grids by time. Kept are the grid points that span the box and the times
	 * that span the window: the last ones at or before its start edge and the first ones at or after its end edge
	 * are included, so that the whole box and window can be interpolated. A time held by two files is taken from
	 * the later file in the list.
	 * @param nc4Files the NetCDF files, all on the same lat/lon grid (that of the first is used)
	 * @param directory the area data directory of the caller; nothing is written there
	 * @return the currents for the box and window
	 * @throws IOException if a file can't be read or lacks the current, time, lat or lon variables
	 */
	public OceanCurrentDataSet readFiles(List<File> nc4Files, File directory) throws IOException
	{
		double[] lats = null;
		double[] lons = null;
		NavigableMap<Long, Velocity2d[][]> timeToGrid = new TreeMap<>();
		for (File file : nc4Files)
		{
			LOGGER.debug("Reading currents from {}", file);
			// As a file: URI, since cdm takes a plain path holding ':' (as the cached names do) for a remote URL
			try (NetcdfDataset dataset = NetcdfDataset.openDataset(file.toURI().toString()))
			{
				double[] fileLats = readAxis(dataset, LAT_VARIABLE);
				double[] fileLons = readAxis(dataset, LON_VARIABLE);
				int[] latRange = spanningRange(fileLats, bbox.getSouthLatDeg(), bbox.getNorthLatDeg());
				int[] lonRange = spanningRange(fileLons, bbox.getWestLonDeg(), bbox.getEastLonDeg());
				if (lats == null)
				{
					lats = subArray(fileLats, latRange);
					lons = subArray(fileLons, lonRange);
				}
				double[] times = readAxis(dataset, TIME_VARIABLE);
				CalendarDateUnit timeUnit = CalendarDateUnit.of(null, findVariable(dataset, TIME_VARIABLE).getUnitsString());
				Array east = readBox(findVariable(dataset, EASTWARD_VARIABLE), latRange, lonRange);
				Array north = readBox(findVariable(dataset, NORTHWARD_VARIABLE), latRange, lonRange);
				int numLat = latRange[1] - latRange[0] + 1;
				int numLon = lonRange[1] - lonRange[0] + 1;
				for (int t = 0; t < times.length; t++)
				{
					Velocity2d[][] grid = new Velocity2d[numLat][numLon];
					for (int i = 0; i < numLat; i++)
					{
						for (int j = 0; j < numLon; j++)
						{
							int index = (t * numLat + i) * numLon + j;
							grid[i][j] = new Velocity2d(east.getDouble(index), north.getDouble(index));
						}
					}
					timeToGrid.put(timeUnit.makeCalendarDate(times[t]).getMillis(), grid);
				}
			}
		}
		if (timeToGrid.isEmpty())
		{
			throw new IOException("No current data in files " + nc4Files);
		}
		Long first = timeToGrid.floorKey(startTime);
		Long last = timeToGrid.ceilingKey(endTime);
		NavigableMap<Long, Velocity2d[][]> window = new TreeMap<>(timeToGrid.subMap(
				first == null ? timeToGrid.firstKey() : first, true, last == null ? timeToGrid.lastKey() : last, true));
		LOGGER.info("Read {} times of {} x {} currents from {} files", window.size(), lats.length, lons.length,
				nc4Files.size());
		return new OceanCurrentDataSet(lats, lons, window);
	}

	private static Variable findVariable(NetcdfDataset dataset, String name) throws IOException
	{
		Variable variable = dataset.findVariable(name);
		if (variable == null)
		{
			throw new IOException("No variable " + name + " in " + dataset.getLocation());
		}
		return variable;
	}

	private static double[] readAxis(NetcdfDataset dataset, String name) throws IOException
	{
		return (double[]) findVariable(dataset, name).read().get1DJavaArray(double.class);
	}

	/**
	 * @param variable dimensioned (time, [depth,] lat, lon)
	 * @return all times, the first level of any middle dimension and the given lat and lon index ranges
	 */
	private static Array readBox(Variable variable, int[] latRange, int[] lonRange) throws IOException
	{
		int rank = variable.getRank();
		int[] origin = new int[rank];
		int[] shape = new int[rank];
		Arrays.fill(shape, 1);
		shape[0] = variable.getShape(0);
		origin[rank - 2] = latRange[0];
		shape[rank - 2] = latRange[1] - latRange[0] + 1;
		origin[rank - 1] = lonRange[0];
		shape[rank - 1] = lonRange[1] - lonRange[0] + 1;
		try
		{
			return variable.read(origin, shape);
		}
		catch (InvalidRangeException e)
		{
			throw new IOException("Can't read " + variable.getFullName(), e);
		}
	}

	/**
	 * @param axis ascending grid coordinates
	 * @return first and last index of the points spanning [min, max]: the last point at or below min to the first
	 *         point at or above max, each limited to the axis
	 */
	static int[] spanningRange(double[] axis, double min, double max)
	{
		int from = 0;
		while (from + 1 < axis.length && axis[from + 1] <= min)
		{
			from++;
		}
		int to = axis.length - 1;
		while (to - 1 >= 0 && axis[to - 1] >= max)
		{
			to--;
		}
		return new int[] { from, Math.max(from, to) };
	}

	private static double[] subArray(double[] values, int[] range)
	{
		return Arrays.copyOfRange(values, range[0], range[1] + 1);
	}
}
