package com.briletec.osppre.search;

import java.io.Serializable;

/**
 * What a search platform can do: its sensor's sweep width, its speed and time on station (whose
 * product is the length of the search path), and the shape rules of a back-and-forth search.
 */
public class SearchGenerationParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double sweepWidthKm;
	private double speedKmPerHr;
	private double timeOnStationHrs;
	private boolean orientationConstrained;
	private boolean useFixedNumLegs;
	private int numLegs;

	public SearchGenerationParameters()
	{
	}

	public SearchGenerationParameters(SearchGenerationParameters other)
	{
		this.sweepWidthKm = other.sweepWidthKm;
		this.speedKmPerHr = other.speedKmPerHr;
		this.timeOnStationHrs = other.timeOnStationHrs;
		this.orientationConstrained = other.orientationConstrained;
		this.useFixedNumLegs = other.useFixedNumLegs;
		this.numLegs = other.numLegs;
	}

	/**
	 * Length of the search path in km: speed (km/h) times time on station (h).
	 */
	public double calcSearchPathLengthKm()
	{
		return speedKmPerHr * timeOnStationHrs;
	}

	public double getSweepWidthKm()
	{
		return sweepWidthKm;
	}

	public void setSweepWidthKm(double sweepWidthKm)
	{
		this.sweepWidthKm = sweepWidthKm;
	}

	public double getSpeedKmPerHr()
	{
		return speedKmPerHr;
	}

	public void setSpeedKmPerHr(double speedKmPerHr)
	{
		this.speedKmPerHr = speedKmPerHr;
	}

	public double getTimeOnStationHrs()
	{
		return timeOnStationHrs;
	}

	public void setTimeOnStationHrs(double timeOnStationHrs)
	{
		this.timeOnStationHrs = timeOnStationHrs;
	}

	/**
	 * When true, rectangle searches are turned only by multiples of 90 degrees.
	 */
	public boolean getOrientationConstrained()
	{
		return orientationConstrained;
	}

	public void setOrientationConstrained(boolean orientationConstrained)
	{
		this.orientationConstrained = orientationConstrained;
	}

	/**
	 * When true, every rectangle search has exactly getNumLegs() legs.
	 */
	public boolean isUseFixedNumLegs()
	{
		return useFixedNumLegs;
	}

	public void setUseFixedNumLegs(boolean useFixedNumLegs)
	{
		this.useFixedNumLegs = useFixedNumLegs;
	}

	public int getNumLegs()
	{
		return numLegs;
	}

	public void setNumLegs(int numLegs)
	{
		this.numLegs = numLegs;
	}

	@Override
	public String toString()
	{
		return "SearchGenerationParameters [sweepWidthKm=" + sweepWidthKm + ", speedKmPerHr=" + speedKmPerHr
				+ ", timeOnStationHrs=" + timeOnStationHrs + ", orientationConstrained=" + orientationConstrained
				+ ", useFixedNumLegs=" + useFixedNumLegs + ", numLegs=" + numLegs + "]";
	}
}
