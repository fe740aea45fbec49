// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel.path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * One person's timed trajectory: points with their times (epoch milliseconds, ascending) and the
 * person's resource (calorie) changes along the way. Between two timed points the location is
 * interpolated; before the first time it is the first point, and after the last time, or after the
 * quitting time, the person stays where they are. Stored as JSON by its fields.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Sample implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long[] timesMs;
	private List<LatLonGeo> points;
	private List<Double> resourceLevelChange;
	/** Time after the start at which the person stops for good; by default never. */
	private long quittingTimeRelativeToStart = Long.MAX_VALUE;

	private Sample()
	{
	}

	/**
	 * @param timesMs time of each point, epoch milliseconds, ascending
	 * @param points the person's location at each of those times
	 * @param resourceLevelChange the resource spent (positive) or regained (negative) on each step
	 */
	public Sample(List<Long> timesMs, List<LatLonGeo> points, List<Double> resourceLevelChange)
	{
		this.timesMs = timesMs.stream().mapToLong(Long::longValue).toArray();
		this.points = new ArrayList<>(points);
		this.resourceLevelChange = new ArrayList<>(resourceLevelChange);
	}

	/**
	 * @return time of the first point, epoch milliseconds
	 */
	public long getStartTime()
	{
		return timesMs[0];
	}

	/**
	 * @return time of the last point, epoch milliseconds
	 */
	public long getEndTime()
	{
		return timesMs[timesMs.length - 1];
	}

	/**
	 * @param offsetMs time after the start at which the person stops moving for good
	 */
	public void setQuittingTimeRelativeToStart(long offsetMs)
	{
		this.quittingTimeRelativeToStart = offsetMs;
	}

	/**
	 * @param timeMs epoch milliseconds
	 * @return the person's location at that time
	 */
	public LatLonGeo getLocation(long timeMs)
	{
		long start = getStartTime();
		long end = getEndTime();
		long stop = quittingTimeRelativeToStart < end - start ? start + quittingTimeRelativeToStart : end;
		long t = Math.max(Math.min(timeMs, stop), start);
		int i = Arrays.binarySearch(timesMs, t);
		if (i >= 0)
		{
			return points.get(i);
		}
		// t lies strictly between the times of points i-1 and i
		i = -i - 1;
		LatLonGeo from = points.get(i - 1);
		LatLonGeo to = points.get(i);
		double f = (double) (t - timesMs[i - 1]) / (timesMs[i] - timesMs[i - 1]);
		return new LatLonGeo(from.getLatDeg() + f * (to.getLatDeg() - from.getLatDeg()),
				from.getLonDeg() + f * (to.getLonDeg() - from.getLonDeg()));
	}

	/**
	 * @return the locations at startMs, startMs + stepMs, ... up to and including endMs
	 */
	public List<LatLonGeo> getLocations(long startMs, long endMs, long stepMs)
	{
		if (stepMs <= 0)
		{
			throw new IllegalArgumentException("time step must be positive: " + stepMs);
		}
		List<LatLonGeo> locations = new ArrayList<>();
		for (long t = startMs; t <= endMs; t += stepMs)
		{
			locations.add(getLocation(t));
		}
		return locations;
	}

	/**
	 * @return the location at each of the given times, in that order
	 */
	public List<LatLonGeo> getLocations(List<Long> timesMs)
	{
		List<LatLonGeo> locations = new ArrayList<>(timesMs.size());
		for (long t : timesMs)
		{
			locations.add(getLocation(t));
		}
		return locations;
	}

	/**
	 * @return the timed points, in time order
	 */
	public List<LatLonGeo> getPoints()
	{
		return points;
	}

	/**
	 * @return the resource spent (positive) or regained (negative) on each step
	 */
	public List<Double> getResourceLevelChange()
	{
		return resourceLevelChange;
	}
}
