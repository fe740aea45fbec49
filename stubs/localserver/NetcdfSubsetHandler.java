// Stand-in for the outside HYCOM THREDDS Data Server's NetCDF Subset Service (ncss.hycom.org, reached over the
// internet): it answers a subset request with a NetCDF file, written with cdm 4.5.5, of surface currents computed
// for the requested box and times from a synthetic current field, never from stored answers.
package localserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * GET /thredds/ncss/{run path}?north=&south=&west=&east=&time_start=&time_end=[&var=...]: eastward (water_u) and
 * northward (water_v) surface currents in m/s over (time, depth, lat, lon) on a 1-degree grid, every 3 hours of the
 * run that lie in [time_start, time_end]. The file is NetCDF-3 (cdm writes NetCDF-4 only through a native library),
 * whatever format is asked for; cdm reads both alike. Bad requests get 400, unknown runs 404, as text.
 */
public class NetcdfSubsetHandler implements HttpHandler
{
	static final String CONTEXT = "/thredds/ncss/";
	/** Grid spacing in degrees. */
	static final double GRID_STEP_DEG = 1.0;
	/** Time between forecast outputs. */
	static final Duration TIME_STEP = Duration.ofHours(3);
	static final String TIME_UNITS = "hours since 2000-01-01T00:00:00Z";
	private static final long TIME_ORIGIN_MS = Instant.parse("2000-01-01T00:00:00Z").toEpochMilli();

	/**
	 * The synthetic current field: a westerly drift weakening towards the poles plus a daily rotating tide.
	 * @return {eastward, northward} current in m/s at a point and time (epoch ms)
	 */
	public static double[] currentAt(double latDeg, double lonDeg, long timeMs)
	{
		double phase = 2 * Math.PI * timeMs / Duration.ofDays(1).toMillis() + Math.toRadians(lonDeg);
		double lat = Math.toRadians(latDeg);
		return new double[] { 0.3 * Math.cos(lat) + 0.2 * Math.sin(phase), 0.2 * Math.sin(2 * lat) * Math.cos(phase) };
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String runPrefix = CONTEXT + ThreddsCatalogHandler.RUN_PATH;
		Instant runStart;
		try
		{
			runStart = Instant.parse(path.substring(Math.min(runPrefix.length(), path.length())));
		}
		catch (DateTimeParseException e)
		{
			runStart = null;
		}
		if (!path.startsWith(runPrefix) || runStart == null)
		{
			ThreddsCatalogHandler.send(exchange, 404, "text/plain", "No dataset at " + path);
			return;
		}
		Map<String, String> query = Service.params(exchange.getRequestURI().getRawQuery());
		double north;
		double south;
		double west;
		double east;
		Instant timeStart;
		Instant timeEnd;
		try
		{
			north = Double.parseDouble(Service.required(query, "north"));
			south = Double.parseDouble(Service.required(query, "south"));
			west = Double.parseDouble(Service.required(query, "west"));
			east = Double.parseDouble(Service.required(query, "east"));
			timeStart = Instant.parse(Service.required(query, "time_start"));
			timeEnd = Instant.parse(Service.required(query, "time_end"));
		}
		catch (IllegalArgumentException | DateTimeParseException e)
		{
			ThreddsCatalogHandler.send(exchange, 400, "text/plain", "Bad subset request: " + e.getMessage());
			return;
		}
		double[] lats = axis(south, north);
		double[] lons = axis(west, east);
		long[] times = times(runStart, timeStart, timeEnd);
		if (lats.length == 0 || lons.length == 0 || times.length == 0)
		{
			ThreddsCatalogHandler.send(exchange, 400, "text/plain", "No grid points or times of run " + runStart
					+ " in the requested box and time range");
			return;
		}
		File file = File.createTempFile("ncss", ".nc");
		try
		{
			writeFile(file, lats, lons, times);
			ThreddsCatalogHandler.send(exchange, 200, "application/x-netcdf", Files.readAllBytes(file.toPath()));
		}
		finally
		{
			Files.deleteIfExists(file.toPath());
		}
	}

	/** @return the grid coordinates within [min, max], ascending */
	private static double[] axis(double min, double max)
	{
		long first = (long) Math.ceil(min / GRID_STEP_DEG);
		long last = (long) Math.floor(max / GRID_STEP_DEG);
		double[] values = new double[(int) Math.max(0, last - first + 1)];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = (first + i) * GRID_STEP_DEG;
		}
		return values;
	}

	/** @return the run's output times (epoch ms) within [start, end] */
	private static long[] times(Instant runStart, Instant start, Instant end)
	{
		long step = TIME_STEP.toMillis();
		long runEnd = runStart.plus(ThreddsCatalogHandler.RUN_LENGTH).toEpochMilli();
		long first = Math.max(start.toEpochMilli(), runStart.toEpochMilli());
		// round up to the run's next output time
		first = runStart.toEpochMilli() + Math.floorDiv(first - runStart.toEpochMilli() + step - 1, step) * step;
		long last = Math.min(end.toEpochMilli(), runEnd);
		int count = (int) Math.max(0, Math.floorDiv(last - first, step) + 1);
		long[] times = new long[count];
		for (int i = 0; i < count; i++)
		{
			times[i] = first + i * step;
		}
		return times;
	}

	private static void writeFile(File file, double[] lats, double[] lons, long[] times) throws IOException
	{
		NetcdfFileWriter writer = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, file.getPath());
		try
		{
			writer.addDimension(null, "time", times.length);
			writer.addDimension(null, "depth", 1);
			writer.addDimension(null, "lat", lats.length);
			writer.addDimension(null, "lon", lons.length);
			Variable time = writer.addVariable(null, "time", DataType.DOUBLE, "time");
			writer.addVariableAttribute(time, new Attribute("units", TIME_UNITS));
			Variable depth = writer.addVariable(null, "depth", DataType.DOUBLE, "depth");
			writer.addVariableAttribute(depth, new Attribute("units", "m"));
			Variable lat = writer.addVariable(null, "lat", DataType.DOUBLE, "lat");
			writer.addVariableAttribute(lat, new Attribute("units", "degrees_north"));
			Variable lon = writer.addVariable(null, "lon", DataType.DOUBLE, "lon");
			writer.addVariableAttribute(lon, new Attribute("units", "degrees_east"));
			Variable waterU = writer.addVariable(null, "water_u", DataType.FLOAT, "time depth lat lon");
			writer.addVariableAttribute(waterU, new Attribute("units", "m/s"));
			writer.addVariableAttribute(waterU, new Attribute("long_name", "Eastward Water Velocity"));
			Variable waterV = writer.addVariable(null, "water_v", DataType.FLOAT, "time depth lat lon");
			writer.addVariableAttribute(waterV, new Attribute("units", "m/s"));
			writer.addVariableAttribute(waterV, new Attribute("long_name", "Northward Water Velocity"));
			writer.create();

			double[] hours = new double[times.length];
			float[] u = new float[times.length * lats.length * lons.length];
			float[] v = new float[u.length];
			int index = 0;
			for (int t = 0; t < times.length; t++)
			{
				hours[t] = (times[t] - TIME_ORIGIN_MS) / (double) Duration.ofHours(1).toMillis();
				for (double latDeg : lats)
				{
					for (double lonDeg : lons)
					{
						double[] current = currentAt(latDeg, lonDeg, times[t]);
						u[index] = (float) current[0];
						v[index++] = (float) current[1];
					}
				}
			}
			int[] shape = { times.length, 1, lats.length, lons.length };
			writer.write(time, Array.factory(hours));
			writer.write(depth, Array.factory(new double[] { 0 }));
			writer.write(lat, Array.factory(lats));
			writer.write(lon, Array.factory(lons));
			writer.write(waterU, Array.factory(DataType.FLOAT, shape, u));
			writer.write(waterV, Array.factory(DataType.FLOAT, shape, v));
		}
		catch (InvalidRangeException e)
		{
			throw new IOException(e);
		}
		finally
		{
			writer.close();
		}
	}
}
