// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

/**
 * A horizontal velocity: east and north components in metres per second.
 */
public class Velocity2d implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** No known velocity. */
	public static final Velocity2d UNKNOWN_VALUE = new Velocity2d(Double.NaN, Double.NaN);

	private final double eastMps;
	private final double northMps;

	public Velocity2d(double eastMps, double northMps)
	{
		this.eastMps = eastMps;
		this.northMps = northMps;
	}

	public double getEastMps()
	{
		return eastMps;
	}

	public double getNorthMps()
	{
		return northMps;
	}
}
