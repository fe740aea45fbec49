package com.briletec.osppre.graphics;

import java.io.Serializable;

/**
 * One band of the elevation legend: the elevations from min to max metres are drawn in the colour "#rrggbb".
 */
public class ElevationLegendData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long minElevation;
	private long maxElevation;
	private String color;

	public ElevationLegendData()
	{
	}

	public ElevationLegendData(long minElevation, long maxElevation, String color)
	{
		this.minElevation = minElevation;
		this.maxElevation = maxElevation;
		this.color = color;
	}

	public long getMinElevation()
	{
		return minElevation;
	}

	public void setMinElevation(long minElevation)
	{
		this.minElevation = minElevation;
	}

	public long getMaxElevation()
	{
		return maxElevation;
	}

	public void setMaxElevation(long maxElevation)
	{
		this.maxElevation = maxElevation;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}
}
