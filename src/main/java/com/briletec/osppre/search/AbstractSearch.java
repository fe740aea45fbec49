package com.briletec.osppre.search;

import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A search planned or done at one time. Its pd is the sensor's conditional probability of
 * detection as the constructor takes it: a person inside the searched region is detected with
 * that probability, a person outside it not at all.
 */
public abstract class AbstractSearch implements LandsarSearch, Serializable
{
	private static final long serialVersionUID = 1L;

	private final UUID searchId = UUID.randomUUID();

	/** Conditional probability of detection of the sensor */
	protected double pd;

	/** Epoch milliseconds */
	protected long time;

	protected boolean completed;

	protected SearchGenerationParameters searchGenerationParameters;

	protected AbstractSearch(double pd, long time, SearchGenerationParameters searchGenerationParameters)
	{
		this.pd = pd;
		this.time = time;
		this.searchGenerationParameters = searchGenerationParameters;
	}

	/**
	 * Centre of the search
	 */
	public abstract LatLonGeo getLocation();

	/**
	 * Area of the searched region in km²
	 */
	public abstract double getSearchRegionArea();

	/**
	 * Points that outline the searched region (corners, or the flight path)
	 */
	public abstract List<LatLonGeo> getRepresentativePoints();

	/**
	 * Probability that this search detects a person standing at pt: the sensor pd inside the
	 * searched region, 0 outside it.
	 */
	public abstract double getPdAtPoint(LatLonGeo pt);

	public UUID getSearchId()
	{
		return searchId;
	}

	public double getPd()
	{
		return pd;
	}

	public long getTime()
	{
		return time;
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public void setCompleted(boolean completed)
	{
		this.completed = completed;
	}

	/**
	 * The stored reference, not a copy.
	 */
	public SearchGenerationParameters getSearchGenerationParameters()
	{
		return searchGenerationParameters;
	}

	/**
	 * Offset of pt from origin in metres east and north, on a local flat earth (fine at the size
	 * of a search).
	 */
	static double[] toEastNorthMeters(LatLonGeo origin, LatLonGeo pt)
	{
		double dLon = pt.getLonDeg() - origin.getLonDeg();
		// Take the short way round the date line
		dLon = ( ( dLon + 540.0 ) % 360.0 ) - 180.0;
		double east = Math.toRadians( dLon ) * Math.cos( origin.getLatRad() ) * LatLonGeo.EARTH_RADIUS_M;
		double north = Math.toRadians( pt.getLatDeg() - origin.getLatDeg() ) * LatLonGeo.EARTH_RADIUS_M;
		return new double[] { east, north };
	}
}
