package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A rectangle lengthKm long along its axis and widthKm wide across it, centred on a point, its
 * axis turned orientRad from east (math convention: counter-clockwise).
 */
public class RotatedRectangleSearch extends SimpleSearch
{
	private static final long serialVersionUID = 1L;

	LatLonGeo center;

	/** Radians counter-clockwise from east */
	double orientRad;

	public RotatedRectangleSearch(LatLonGeo center, double lengthKm, double widthKm, double thetaRadMath, double pd,
			long time, SearchGenerationParameters searchGenerationParameters)
	{
		super( lengthKm, widthKm, pd, time, searchGenerationParameters );
		this.center = center;
		this.orientRad = thetaRadMath;
	}

	/**
	 * Makes n searches of the example's size, pd, time and parameters, each centred on a point
	 * drawn from the distribution at the example's time and turned at random.
	 */
	public static List<SimpleSearch> generateRandomSearches(int n, RotatedRectangleSearch example,
			MultiScenarioState scenarios, Random rs)
	{
		DistOrMap distribution = scenarios.genDistributionAtTimeWithSearches( example.getTime() );
		RandomWeightedPointPicker pointPicker = MotionModelSearchUtils.getPointPicker( distribution, rs );

		List<SimpleSearch> searches = new ArrayList<>( n );
		for( int i = 0; i < n; i++ )
		{
			double thetaRadMath = 2 * Math.PI * rs.nextDouble();
			searches.add( new RotatedRectangleSearch( pointPicker.pickPoint(), example.lengthKm, example.widthKm,
					thetaRadMath, example.getPd(), example.getTime(), example.getSearchGenerationParameters() ) );
		}
		return searches;
	}

	/**
	 * Same value as getLocation()
	 */
	public LatLonGeo getCenter()
	{
		return center;
	}

	@Override
	public LatLonGeo getLocation()
	{
		return center;
	}

	/**
	 * Same value as the field orientRad
	 */
	public double getOrientRad()
	{
		return orientRad;
	}

	/**
	 * The four corners, counter-clockwise
	 */
	@Override
	public List<LatLonGeo> getRepresentativePoints()
	{
		List<LatLonGeo> corners = new ArrayList<>( 4 );
		double halfDiagonalM = 500.0 * Math.hypot( lengthKm, widthKm );
		double cornerTheta = Math.atan2( widthKm, lengthKm );
		double[] cornerAngles = { -cornerTheta, cornerTheta, Math.PI - cornerTheta, Math.PI + cornerTheta };
		for( double angle: cornerAngles )
		{
			corners.add( center.displacedBy( halfDiagonalM, orientRad + angle ) );
		}
		return corners;
	}

	@Override
	public double getPdAtPoint(LatLonGeo pt)
	{
		double[] eastNorth = toEastNorthMeters( center, pt );
		// Turn the offset into the rectangle's own frame, where the axis points along x
		double cos = Math.cos( orientRad );
		double sin = Math.sin( orientRad );
		double along = eastNorth[0] * cos + eastNorth[1] * sin;
		double across = -eastNorth[0] * sin + eastNorth[1] * cos;
		boolean inside = Math.abs( along ) <= 500.0 * lengthKm && Math.abs( across ) <= 500.0 * widthKm;
		return inside ? pd : 0.0;
	}
}
