/*
 * Checks SearchUtilities against a small stationary scenario with people at two points far apart.
 * It confirms that the near-optimal pair of searches covers both clusters and that building a set
 * from two candidates keeps only the useful one without hanging. It also confirms that the drone
 * search methods return null or throw when their inputs fall short. twoClusterState builds the
 * scenario state that each test uses.
 */
package com.briletec.osppre.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.StationaryMovementModelCore;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.intelReports.PointIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

class SearchUtilitiesTest
{
	private static final BoundingBox BOX = new BoundingBox( 35.1, 35.0, -111.0, -111.1 );
	private static final long TIME = 1_600_000_000_000L;
	private static final LatLonGeo CENTER = new LatLonGeo( 35.05, -111.05 );

	/** People at two points 8.6 km apart; the area data is not stored, so it cannot be loaded by id. */
	private static MultiScenarioState twoClusterState() throws Exception
	{
		AreaDataImpl areaData = new AreaDataImpl( new TrivialElevationData( BOX ), null, BOX );
		LatLonGeo west = new LatLonGeo( 35.02, -111.08 );
		LatLonGeo east = new LatLonGeo( 35.08, -111.02 );
		ScenarioInputs.PointScenarioInputs inputs = new ScenarioInputs.PointScenarioInputs();
		inputs.setStartTime( TIME );
		// The two points are 0.06 degrees apart in both latitude and longitude, near opposite
		// corners of the box.
		inputs.setListPoints( List.of( west, east ) );
		PointIntelReport report = new PointIntelReport( inputs );
		Scenario scenario = new Scenario( report, new StationaryMovementModelCore( areaData ),
				ScheduleManager.getOrCreateScheduleForTimeZone( ScheduleManager.StandardSchedule.Continuous,
						TimeZone.getTimeZone( "UTC" ) ),
				300, 11, areaData, MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters() );
		return new MultiScenarioState( report, scenario, areaData.getId() );
	}

	@Test
	void bestPairPutsOneSearchOverEachOfTwoFarClusters() throws Exception
	{
		MultiScenarioState mss = twoClusterState();
		// 1 - e^-1 is about 0.632.
		double pd = 1 - Math.exp( -1 );
		// The two starting searches have different shapes, and both sit near the box centre rather
		// than over either cluster.
		SimpleSearch rotated = new RotatedRectangleSearch( CENTER, 1.0, 0.4, 0.3, pd, TIME, null );
		SimpleSearch aligned = new LatLonAlignedRectangleSearch( new LatLonGeo( 35.04, -111.06 ),
				new LatLonGeo( 35.05, -111.05 ), pd, TIME, null );

		// The result is cast so that getSearches can be reached.
		SearchSet<?> best = (SearchSet<?>)SearchUtilities.findNearOptimalSearch( rotated, aligned, 40, mss,
				new Random( 5 ) );

		// The clusters are 8.6 km apart; two searches over one cluster would find at most half the people
		LatLonGeo first = best.getSearches().get( 0 ).getLocation();
		LatLonGeo second = best.getSearches().get( 1 ).getLocation();
		assertTrue( first.getDistanceTo( second ) > 5000, "both searches near " + first );
		// Half the people lie under each search and each is found with pd, so the overall value is
		// 0.5 pd + 0.5 pd = pd; two searches over one cluster would give 0.5 (1 - e^-2), about
		// 0.432.
		assertEquals( pd, SearchRelatedCalculations.getOverallPd( mss, best ), 1e-9 );
	}

	@Test
	void searchSetFromFewerSearchesThanWorkersReturnsWithoutWaitingForTheTimeout() throws Exception
	{
		MultiScenarioState mss = twoClusterState();
		// This rectangle spans 35.01 to 35.03 and -111.09 to -111.07, around the west point
		// (35.02, -111.08); the second rectangle holds neither point.
		SimpleSearch west = new LatLonAlignedRectangleSearch( new LatLonGeo( 35.01, -111.09 ),
				new LatLonGeo( 35.03, -111.07 ), 0.9, TIME, null );
		SimpleSearch empty = new LatLonAlignedRectangleSearch( new LatLonGeo( 35.04, -111.06 ),
				new LatLonGeo( 35.05, -111.05 ), 0.9, TIME, null );

		// Two searches make fewer runnables than workers on more than two processors, and one
		// worker must still run on a single processor
		SearchSet<SimpleSearch> best = assertTimeoutPreemptively( Duration.ofSeconds( 20 ),
				() -> SearchUtilities.buildUpSearchSet( List.of( west, empty ), 1, mss, null, 0, null ) );
		// The empty rectangle adds nothing, so the best set holds only west.
		assertEquals( List.of( west ), best.getSearches() );
	}

	@Test
	void droneSearchWithoutAreaDataOrTourIsNull() throws Exception
	{
		SearchInputs inputs = new SearchInputs();
		inputs.setTime( TIME );
		inputs.setStart( new GeographicDisk( CENTER, 50 ) );
		// Both the start and end zones are present, so the null result comes from the state rather
		// than from the zone checks.
		inputs.setEndZones( List.of( new GeographicDisk( new LatLonGeo( 35.08, -111.02 ), 50 ) ) );

		assertNull( SearchUtilities.findNearOptimalUavSearch( inputs, twoClusterState() ) );
	}

	@Test
	void droneSearchesNeedStartAndEndZones()
	{
		SearchInputs noStart = new SearchInputs();
		noStart.setEndZones( List.of( new GeographicDisk( CENTER, 50 ) ) );
		SearchInputs noEnd = new SearchInputs();
		noEnd.setStart( new GeographicDisk( CENTER, 50 ) );
		noEnd.setEndZones( List.of() );

		// The state is null, so each exception has to come before any use of the state: a missing
		// start in one case and an empty end-zone list in the other.
		assertThrows( IllegalArgumentException.class, () -> SearchUtilities.findNearOptimalUavSearch( noStart, null ) );
		assertThrows( IllegalArgumentException.class,
				() -> SearchUtilities.findNearOptimalUavSearchSet( noEnd, 4, 2, null ) );
	}
}
