// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A latitude/longitude box given by its four edges in degrees. Extents are measured on the sphere of
 * {@link LatLonGeo}; the east-west extent is taken along the centre latitude.
 */
public class BoundingBox implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double northLatDeg;
	private double southLatDeg;
	private double eastLonDeg;
	private double westLonDeg;

	/** For JSON. */
	public BoundingBox()
	{
	}

	public BoundingBox(double northLatDeg, double southLatDeg, double eastLonDeg, double westLonDeg)
	{
		this.northLatDeg = northLatDeg;
		this.southLatDeg = southLatDeg;
		this.eastLonDeg = eastLonDeg;
		this.westLonDeg = westLonDeg;
	}

	public double getNorthLatDeg()
	{
		return northLatDeg;
	}

	public void setNorthLatDeg(double northLatDeg)
	{
		this.northLatDeg = northLatDeg;
	}

	public double getSouthLatDeg()
	{
		return southLatDeg;
	}

	public void setSouthLatDeg(double southLatDeg)
	{
		this.southLatDeg = southLatDeg;
	}

	public double getEastLonDeg()
	{
		return eastLonDeg;
	}

	public void setEastLonDeg(double eastLonDeg)
	{
		this.eastLonDeg = eastLonDeg;
	}

	public double getWestLonDeg()
	{
		return westLonDeg;
	}

	public void setWestLonDeg(double westLonDeg)
	{
		this.westLonDeg = westLonDeg;
	}

	/**
	 * @return north-south extent in metres
	 */
	public double calcNsExtent()
	{
		return LatLonGeo.EARTH_RADIUS_M * Math.toRadians(northLatDeg - southLatDeg);
	}

	/**
	 * @return east-west extent in metres, along the centre latitude
	 */
	public double calcEwExtent()
	{
		return metresPerLonDeg() * (eastLonDeg - westLonDeg);
	}

	/**
	 * @return approximate area in square metres
	 */
	public double calcApproximateAreaMetersSq()
	{
		return calcNsExtent() * calcEwExtent();
	}

	/**
	 * @param minSideKm smallest allowed side in km
	 * @return a box with the same centre whose sides shorter than minSideKm are widened to it
	 */
	public BoundingBox expandToMinimum(double minSideKm)
	{
		double minSideM = minSideKm * 1000.0;
		// widen to a hair over the minimum, so that rounding can't leave a side just short of it
		double targetM = minSideM * (1 + 1e-9);
		double north = northLatDeg;
		double south = southLatDeg;
		double east = eastLonDeg;
		double west = westLonDeg;
		if (calcNsExtent() < minSideM)
		{
			double centre = (northLatDeg + southLatDeg) / 2;
			double halfDeg = Math.toDegrees(targetM / LatLonGeo.EARTH_RADIUS_M) / 2;
			north = centre + halfDeg;
			south = centre - halfDeg;
		}
		if (calcEwExtent() < minSideM)
		{
			double centre = (eastLonDeg + westLonDeg) / 2;
			double halfDeg = targetM / metresPerLonDeg() / 2;
			east = centre + halfDeg;
			west = centre - halfDeg;
		}
		return new BoundingBox(north, south, east, west);
	}

	/**
	 * @return true when the other box lies wholly inside this one, edges included
	 */
	public boolean contains(BoundingBox other)
	{
		return other.northLatDeg <= northLatDeg && other.southLatDeg >= southLatDeg && other.eastLonDeg <= eastLonDeg
				&& other.westLonDeg >= westLonDeg;
	}

	private double metresPerLonDeg()
	{
		double centreLat = Math.toRadians((northLatDeg + southLatDeg) / 2);
		return LatLonGeo.EARTH_RADIUS_M * Math.cos(centreLat) * Math.PI / 180.0;
	}

	@Override
	public String toString()
	{
		return "BoundingBox [north=" + northLatDeg + ", south=" + southLatDeg + ", east=" + eastLonDeg + ", west="
				+ westLonDeg + "]";
	}
}
