// Stand-in for the outside library com.briletec.glimpse.util.geo (no registry serves it):
// only the members the project calls, written from the callers.
package com.briletec.glimpse.util.geo;

import java.io.Serializable;

import com.briletec.glimpse.util.geo.util.DistanceAzimuth;

/**
 * An immutable point on a spherical earth (mean radius 6,371 km): latitude and longitude in degrees,
 * altitude in metres. The angles are kept in both degrees and radians as given, so a point made from
 * radians (as JSON does) equals the point it was written from; equality compares the radians.
 */
public class LatLonGeo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Mean earth radius in metres. */
	public static final double EARTH_RADIUS_M = 6371000.0;

	private final double latDeg;
	private final double lonDeg;
	private final double latRad;
	private final double lonRad;
	private final double altitude;

	public LatLonGeo(double latDeg, double lonDeg)
	{
		this(latDeg, lonDeg, Math.toRadians(latDeg), Math.toRadians(lonDeg), 0.0);
	}

	private LatLonGeo(double latDeg, double lonDeg, double latRad, double lonRad, double altitude)
	{
		this.latDeg = latDeg;
		this.lonDeg = lonDeg;
		this.latRad = latRad;
		this.lonRad = lonRad;
		this.altitude = altitude;
	}

	public static LatLonGeo fromDeg(double latDeg, double lonDeg)
	{
		return new LatLonGeo(latDeg, lonDeg);
	}

	public static LatLonGeo fromRad(double latRad, double lonRad, double altitude)
	{
		return new LatLonGeo(Math.toDegrees(latRad), Math.toDegrees(lonRad), latRad, lonRad, altitude);
	}

	public double getLatDeg()
	{
		return latDeg;
	}

	public double getLonDeg()
	{
		return lonDeg;
	}

	public double getLatRad()
	{
		return latRad;
	}

	public double getLonRad()
	{
		return lonRad;
	}

	public double getAltitude()
	{
		return altitude;
	}

	/**
	 * @return great-circle distance in metres (haversine)
	 */
	public double getDistanceTo(LatLonGeo other)
	{
		double lat1 = getLatRad();
		double lat2 = other.getLatRad();
		double sinDLat = Math.sin((lat2 - lat1) / 2);
		double sinDLon = Math.sin((other.getLonRad() - getLonRad()) / 2);
		double a = sinDLat * sinDLat + Math.cos(lat1) * Math.cos(lat2) * sinDLon * sinDLon;
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	/**
	 * @param distanceMeters distance to move, in metres
	 * @param thetaRadMath direction in radians, counter-clockwise from east (pi/2 is north)
	 * @return the destination point on the great circle; its longitude follows on from this one's, unwrapped
	 */
	public LatLonGeo displacedBy(double distanceMeters, double thetaRadMath)
	{
		double bearing = Math.PI / 2 - thetaRadMath;
		double delta = distanceMeters / EARTH_RADIUS_M;
		double lat1 = getLatRad();
		double lon1 = getLonRad();
		double sinLat2 = Math.sin(lat1) * Math.cos(delta) + Math.cos(lat1) * Math.sin(delta) * Math.cos(bearing);
		double lat2 = Math.asin(Math.max(-1.0, Math.min(1.0, sinLat2)));
		double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(delta) * Math.cos(lat1),
				Math.cos(delta) - Math.sin(lat1) * sinLat2);
		return new LatLonGeo(Math.toDegrees(lat2), Math.toDegrees(lon2), lat2, lon2, altitude);
	}

	/**
	 * @return this point moved by the offset's metres east and north
	 */
	public LatLonGeo displacedBy(DistanceAzimuth offset)
	{
		return displacedBy(offset.getDistanceMeters(), offset.getThetaRadMath());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof LatLonGeo))
		{
			return false;
		}
		LatLonGeo other = (LatLonGeo) obj;
		return Double.compare(latRad, other.latRad) == 0 && Double.compare(lonRad, other.lonRad) == 0
				&& Double.compare(altitude, other.altitude) == 0;
	}

	@Override
	public int hashCode()
	{
		int result = Double.hashCode(latRad);
		result = 31 * result + Double.hashCode(lonRad);
		return 31 * result + Double.hashCode(altitude);
	}

	@Override
	public String toString()
	{
		return "(" + latDeg + ", " + lonDeg + ")";
	}
}
