/*
 * Models a search over a box bounded by two latitudes and two longitudes, with detection
 * probability pd inside and 0 outside. The constructor derives the box's km extents from its
 * corners. generateRandomSearches copies an example's degree spans onto boxes centred on points
 * drawn from the motion model's distribution at the example's time.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A box between two latitudes and two longitudes. lengthKm is its east-west extent (measured
 * along the middle latitude) and widthKm its north-south extent.
 */
public class LatLonAlignedRectangleSearch extends SimpleSearch
{
	private static final long serialVersionUID = 1L;

	private LatLonGeo southWest;
	private LatLonGeo northEast;

	public LatLonAlignedRectangleSearch(LatLonGeo southWest, LatLonGeo northEast, double pd, long time,
			SearchGenerationParameters searchGenerationParameters)
	{
		// Size is passed as 0 here and set just below, because lengthKm and widthKm can only be
		// derived once the corners are known.
		super( 0, 0, pd, time, searchGenerationParameters );
		this.southWest = southWest;
		this.northEast = northEast;
		double midLat = ( southWest.getLatDeg() + northEast.getLatDeg() ) / 2.0;
		// East-west extent is measured at the middle latitude; for corners at 40° and 42° latitude
		// it is taken along 41°.
		lengthKm = LatLonGeo.fromDeg( midLat, southWest.getLonDeg() )
				.getDistanceTo( LatLonGeo.fromDeg( midLat, northEast.getLonDeg() ) ) / 1000.0;
		// North-south extent is measured along the western edge, from the south-west corner up to
		// the northern latitude.
		widthKm = southWest.getDistanceTo( LatLonGeo.fromDeg( northEast.getLatDeg(), southWest.getLonDeg() ) ) / 1000.0;
	}

	/**
	 * Makes n boxes spanning the example's degrees of latitude and longitude, each centred on a
	 * point drawn from the distribution at the example's time.
	 */
	public static List<SimpleSearch> generateRandomSearches(int n, MultiScenarioState scenarios, Random rs,
			LatLonAlignedRectangleSearch example)
	{
		DistOrMap distribution = scenarios.genDistributionAtTimeWithSearches( example.getTime() );
		RandomWeightedPointPicker pointPicker = MotionModelSearchUtils.getPointPicker( distribution, rs );
		// Half-spans are kept in degrees, not km, so a box moved to another latitude keeps its
		// degree size while its east-west km extent changes.
		double halfLatSpan = ( example.northEast.getLatDeg() - example.southWest.getLatDeg() ) / 2.0;
		double halfLonSpan = ( example.northEast.getLonDeg() - example.southWest.getLonDeg() ) / 2.0;

		List<SimpleSearch> searches = new ArrayList<>( n );
		for( int i = 0; i < n; i++ )
		{
			LatLonGeo pt = pointPicker.pickPoint();
			LatLonGeo sw = LatLonGeo.fromDeg( pt.getLatDeg() - halfLatSpan, pt.getLonDeg() - halfLonSpan );
			LatLonGeo ne = LatLonGeo.fromDeg( pt.getLatDeg() + halfLatSpan, pt.getLonDeg() + halfLonSpan );
			searches.add( new LatLonAlignedRectangleSearch( sw, ne, example.getPd(), example.getTime(),
					example.getSearchGenerationParameters() ) );
		}
		return searches;
	}

	@Override
	public LatLonGeo getLocation()
	{
		// Centre is the plain mean of corner degrees, matching the box the random generator
		// centred on the picked point.
		return LatLonGeo.fromDeg( ( southWest.getLatDeg() + northEast.getLatDeg() ) / 2.0,
				( southWest.getLonDeg() + northEast.getLonDeg() ) / 2.0 );
	}

	/**
	 * The four corners, counter-clockwise from the south-west one
	 */
	@Override
	public List<LatLonGeo> getRepresentativePoints()
	{
		List<LatLonGeo> corners = new ArrayList<>( 4 );
		corners.add( southWest );
		corners.add( LatLonGeo.fromDeg( southWest.getLatDeg(), northEast.getLonDeg() ) );
		corners.add( northEast );
		corners.add( LatLonGeo.fromDeg( northEast.getLatDeg(), southWest.getLonDeg() ) );
		return corners;
	}

	@Override
	public double getPdAtPoint(LatLonGeo pt)
	{
		// Bounds are inclusive, so a point exactly on an edge or corner gets the full pd.
		boolean inside = pt.getLatDeg() >= southWest.getLatDeg() && pt.getLatDeg() <= northEast.getLatDeg()
				&& pt.getLonDeg() >= southWest.getLonDeg() && pt.getLonDeg() <= northEast.getLonDeg();
		return inside ? pd : 0.0;
	}
}
