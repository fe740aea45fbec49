// Stand-in for the outside library com.briletec.glimpse.util.geo (no registry serves it):
// only the members the project calls, written from the callers.
package com.briletec.glimpse.util.geo.util;

import java.io.Serializable;

/**
 * An offset on the ground: a distance in metres and a direction in radians counter-clockwise from east.
 */
public class DistanceAzimuth implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final double distanceMeters;
	private final double thetaRadMath;

	private DistanceAzimuth(double distanceMeters, double thetaRadMath)
	{
		this.distanceMeters = distanceMeters;
		this.thetaRadMath = thetaRadMath;
	}

	public static DistanceAzimuth fromEastNorth(double eastMeters, double northMeters)
	{
		return new DistanceAzimuth(Math.hypot(eastMeters, northMeters), Math.atan2(northMeters, eastMeters));
	}

	public double getDistanceMeters()
	{
		return distanceMeters;
	}

	public double getThetaRadMath()
	{
		return thetaRadMath;
	}
}
