package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.graph.GraphPath;
import com.briletec.osppre.graph.TwoApproxMetricTSP;
import com.briletec.osppre.graph.UndirectedWeightedGraph;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A closed drone flight from the take-off point over the likeliest points inside the tour search
 * region and back, no longer than the platform's path length (speed times time on station).
 *
 * Points are drawn from the distribution at the search time; those drawn most often inside the
 * region are visited. The tour is a 2-approximation of the shortest one (graph.TwoApproxMetricTSP),
 * and while it is too long the least drawn point is dropped.
 */
public class DroneTour extends SectorSearchForDrone
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger( DroneTour.class );

	private static final int NUM_DRAWS = 1000;
	private static final int MAX_TOUR_POINTS = 20;

	public DroneTour(AreaData areaData, MultiScenarioState mss, SearchInputs inputs, double sensorPoD)
	{
		super( planTour( mss, inputs ), inputs.getSearchParameters().getSweepWidthKm() * 1000, sensorPoD,
				inputs.getTime(), inputs.getSearchParameters(),
				( (DroneSweepWidthInputs)inputs.getSweepWidthInputs() ).getAltitudeMetersAGL() );
		createPathWithAltitude( areaData );
	}

	private static List<LatLonGeo> planTour(MultiScenarioState mss, SearchInputs inputs)
	{
		LatLonGeo takeoff = inputs.getStart().getCenter();
		double maxLengthM = inputs.getSearchParameters().calcSearchPathLengthKm() * 1000;
		List<LatLonGeo> region = inputs.getDroneTourSearchRegion();

		DistOrMap distribution = mss.genDistributionAtTimeWithSearches( inputs.getTime() );
		// Fixed seed, so the same inputs give the same tour
		RandomWeightedPointPicker pointPicker = MotionModelSearchUtils.getPointPicker( distribution, new Random( 1234 ) );

		// How often each point inside the region is drawn
		Map<LatLonGeo, Integer> drawCounts = new LinkedHashMap<>();
		for( int i = 0; i < NUM_DRAWS; i++ )
		{
			LatLonGeo pt = pointPicker.pickPoint();
			if( !pt.equals( takeoff ) && isInsidePolygon( pt, region ) )
			{
				drawCounts.merge( pt, 1, Integer::sum );
			}
		}
		List<LatLonGeo> candidates = new ArrayList<>( drawCounts.keySet() );
		// Most drawn first; the sort is stable, so ties keep their draw order
		candidates.sort( (a, b) -> drawCounts.get( b ) - drawCounts.get( a ) );
		if( candidates.size() > MAX_TOUR_POINTS )
		{
			candidates = new ArrayList<>( candidates.subList( 0, MAX_TOUR_POINTS ) );
		}

		while( !candidates.isEmpty() )
		{
			List<LatLonGeo> tour = findTour( takeoff, candidates );
			if( calcRouteLengthMeters( tour ) <= maxLengthM )
			{
				return tour;
			}
			candidates.remove( candidates.size() - 1 );
		}
		LOGGER.warn( "No likely point inside the tour region can be reached; the tour stays at take-off" );
		List<LatLonGeo> tour = new ArrayList<>();
		tour.add( takeoff );
		tour.add( takeoff );
		return tour;
	}

	/**
	 * A closed tour through takeoff and the points, starting and ending at takeoff
	 */
	private static List<LatLonGeo> findTour(LatLonGeo takeoff, List<LatLonGeo> points)
	{
		List<LatLonGeo> vertices = new ArrayList<>( points );
		vertices.add( 0, takeoff );
		UndirectedWeightedGraph<LatLonGeo> graph = new UndirectedWeightedGraph<>();
		for( int i = 0; i < vertices.size(); i++ )
		{
			for( int j = i + 1; j < vertices.size(); j++ )
			{
				graph.addEdge( vertices.get( i ), vertices.get( j ), vertices.get( i ).getDistanceTo( vertices.get( j ) ) );
			}
		}
		GraphPath<LatLonGeo> path = new TwoApproxMetricTSP<LatLonGeo>().getTour( graph );

		// The tour starts at an arbitrary vertex: turn it round so it starts at takeoff
		List<LatLonGeo> tour = new ArrayList<>( path.getVertexList().subList( 0, path.getLength() - 1 ) );
		Collections.rotate( tour, -tour.indexOf( takeoff ) );
		tour.add( takeoff );
		return tour;
	}

	/**
	 * Ray casting in degrees of latitude and longitude
	 */
	private static boolean isInsidePolygon(LatLonGeo pt, List<LatLonGeo> polygon)
	{
		boolean inside = false;
		for( int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++ )
		{
			LatLonGeo a = polygon.get( i );
			LatLonGeo b = polygon.get( j );
			if( ( a.getLatDeg() > pt.getLatDeg() ) != ( b.getLatDeg() > pt.getLatDeg() )
					&& pt.getLonDeg() < ( b.getLonDeg() - a.getLonDeg() ) * ( pt.getLatDeg() - a.getLatDeg() )
							/ ( b.getLatDeg() - a.getLatDeg() ) + a.getLonDeg() )
			{
				inside = !inside;
			}
		}
		return inside;
	}
}
