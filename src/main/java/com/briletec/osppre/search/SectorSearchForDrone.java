package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * A drone flight along a route of waypoints. The sensor sweeps a strip sweepWidth wide centred on
 * the route, so lengthKm is the route length and widthKm the sweep width. The flyable path (the
 * route at a height above the terrain) is made by createPathWithAltitude.
 */
public class SectorSearchForDrone extends SimpleSearch
{
	private static final long serialVersionUID = 1L;

	/** Greatest spacing of the points of the path with altitude, so it follows the terrain */
	private static final double PATH_POINT_SPACING_M = 100.0;

	protected List<LatLonGeo> route;

	protected double altitudeMetersAGL;

	public SectorSearchForDrone(List<LatLonGeo> route, double sweepWidthMeters, double pd, long time,
			SearchGenerationParameters searchGenerationParameters, double altitudeMetersAGL)
	{
		super( calcRouteLengthMeters( route ) / 1000.0, sweepWidthMeters / 1000.0, pd, time,
				searchGenerationParameters );
		this.route = route;
		this.altitudeMetersAGL = altitudeMetersAGL;
	}

	static double calcRouteLengthMeters(List<LatLonGeo> route)
	{
		double length = 0;
		for( int i = 1; i < route.size(); i++ )
		{
			length += route.get( i - 1 ).getDistanceTo( route.get( i ) );
		}
		return length;
	}

	/**
	 * Makes the search path: the route with points at most 100 m apart, each at altitudeMetersAGL
	 * above the terrain elevation of the area data.
	 */
	public void createPathWithAltitude(AreaData areaData)
	{
		AbstractElevationData elevationData = areaData.getElevationData();
		List<LatLonGeo> path = new ArrayList<>();
		for( int i = 0; i < route.size(); i++ )
		{
			LatLonGeo from = route.get( i );
			int numSteps = 1;
			if( i + 1 < route.size() )
			{
				numSteps = Math.max( 1, (int)Math.ceil( from.getDistanceTo( route.get( i + 1 ) ) / PATH_POINT_SPACING_M ) );
			}
			for( int step = 0; step < numSteps; step++ )
			{
				LatLonGeo pt = from;
				if( step > 0 )
				{
					LatLonGeo to = route.get( i + 1 );
					double f = step / (double)numSteps;
					pt = LatLonGeo.fromDeg( from.getLatDeg() + f * ( to.getLatDeg() - from.getLatDeg() ),
							from.getLonDeg() + f * ( to.getLonDeg() - from.getLonDeg() ) );
				}
				double altitude = altitudeMetersAGL + elevationData.getElevationMetersForLatLon( pt );
				path.add( LatLonGeo.fromRad( pt.getLatRad(), pt.getLonRad(), altitude ) );
			}
		}
		searchPath = path;
	}

	/**
	 * Mean of the waypoints
	 */
	@Override
	public LatLonGeo getLocation()
	{
		double latSum = 0;
		double lonSum = 0;
		for( LatLonGeo pt: route )
		{
			latSum += pt.getLatDeg();
			lonSum += pt.getLonDeg();
		}
		return LatLonGeo.fromDeg( latSum / route.size(), lonSum / route.size() );
	}

	/**
	 * The waypoints of the route
	 */
	@Override
	public List<LatLonGeo> getRepresentativePoints()
	{
		return route;
	}

	/**
	 * The sensor pd within half a sweep width of any leg of the route, 0 elsewhere.
	 */
	@Override
	public double getPdAtPoint(LatLonGeo pt)
	{
		double halfWidthM = 500.0 * widthKm;
		for( int i = 1; i < route.size(); i++ )
		{
			// Leg ends in metres east and north of pt, so pt is the origin
			double[] a = toEastNorthMeters( pt, route.get( i - 1 ) );
			double[] b = toEastNorthMeters( pt, route.get( i ) );
			double dx = b[0] - a[0];
			double dy = b[1] - a[1];
			double lengthSq = dx * dx + dy * dy;
			double t = 0;
			if( lengthSq > 0 )
			{
				t = Math.max( 0, Math.min( 1, -( a[0] * dx + a[1] * dy ) / lengthSq ) );
			}
			if( Math.hypot( a[0] + t * dx, a[1] + t * dy ) <= halfWidthM )
			{
				return pd;
			}
		}
		return 0.0;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [route=" + route + ", lengthKm=" + lengthKm + ", widthKm=" + widthKm
				+ ", pd=" + pd + ", time=" + time + "]";
	}
}
