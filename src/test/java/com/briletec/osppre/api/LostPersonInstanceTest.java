/*
 * Drives LostPersonInstance over a small flat area. state() builds one circular scenario of
 * stationary samples, and inputs() packs the search parameters into a SearchInputs. Each test then
 * adds a search and checks the probability of detection against the sample distribution. The first
 * two tests place foot searches, one recommended and one completed over given corners. The third
 * recommends a drone tour that must return to its take-off point. Each test builds its own
 * MultiScenarioState, so searches never carry over between tests.
 */
package com.briletec.osppre.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.StationaryMovementModelCore;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.intelReports.CircleIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.DroneSweepWidthInputs;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchRelatedCalculations;
import com.briletec.osppre.search.SectorSearchForDrone;
import com.briletec.osppre.search.SweepWidthInputs;

class LostPersonInstanceTest {
	private static final BoundingBox BOX = new BoundingBox(35.1, 35.0, -111.0, -111.1);
	private static final long TIME = 1_600_000_000_000L;
	/**
	 * Probability of detection the tests expect a search itself to report: 1 − e⁻¹, about 0.632.
	 */
	private static final double SENSOR_PD = 1 - Math.exp(-1);

	/**
	 * JUnit gives each test its own temporary directory, so area files written by one test don't
	 * reach another.
	 */
	@TempDir
	File areaDir;

	/** 300 people standing still, uniform within 1.5 km of the centre of BOX */
	private MultiScenarioState state() throws Exception {
		AreaDataImpl areaData = new AreaDataImpl(new TrivialElevationData(BOX), null, BOX);
		AreaDataManager.setAreaDataDirectory(areaDir);
		// Land cover without a file is loaded back as trivial land cover
		AreaDataManager.recordLandCoverType(areaData.getId(), "Trivial");
		// Stores the area files under the area's id; the MultiScenarioState below is handed only
		// that id, not the area object.
		areaData.writeToFilesById(areaDir);

		ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs();
		inputs.setStartTime(TIME);
		inputs.setCenterPt(new LatLonGeo(35.05, -111.05));
		// Radius in metres: 1500 gives the 1.5 km circle, well inside BOX, which spans 0.1° of
		// latitude (about 11 km north to south).
		inputs.setRadius(1500);
		CircleIntelReport report = new CircleIntelReport(inputs);
		Scenario scenario = new Scenario(report, new StationaryMovementModelCore(areaData),
				ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous,
						TimeZone.getTimeZone("UTC")),
				300, 11, areaData, MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters());
		return new MultiScenarioState(report, scenario, areaData.getId());
	}

	/**
	 * Packs sweep width in km, speed in km/h and hours on station into a SearchInputs at TIME;
	 * sweepWidthInputs may be null, as in the completed-search test.
	 */
	private static SearchInputs inputs(SweepWidthInputs sweepWidthInputs, double sweepWidthKm, double speedKmPerHr,
			double hours) {
		SearchGenerationParameters parameters = new SearchGenerationParameters();
		parameters.setSweepWidthKm(sweepWidthKm);
		parameters.setSpeedKmPerHr(speedKmPerHr);
		parameters.setTimeOnStationHrs(hours);
		SearchInputs inputs = new SearchInputs();
		inputs.setTime(TIME);
		inputs.setSearchParameters(parameters);
		inputs.setSweepWidthInputs(sweepWidthInputs);
		return inputs;
	}

	@Test
	void recommendedRectangleLiesOverTheSamplesAndRemovingItRestoresTheCumulativePd() throws Exception {
		MultiScenarioState mss = state();
		LostPersonInstance lpi = new LostPersonInstance(new LostPersonInfo(), mss);

		// Foot platform with a 0.1 km sweep width at 3 km/h for 3 hours: 9 km of track and 0.9 km²
		// swept, a small part of the circle's roughly 7.07 km² (π × 1.5²).
		SearchInfo info = lpi.recommendSearch(inputs(new SweepWidthInputs(SearchPlatformEnum.FOOT), 0.1, 3, 3));

		AbstractSearch search = (AbstractSearch) mss.getSearches().get(0);
		// This is the search's Pd measured against the distribution with no searches applied.
		// While this is the only search, the cumulative figure must match it.
		double expected = SearchRelatedCalculations.getPd(mss.genDistributionAtTimeWithoutSearches(TIME), search);
		assertEquals(SENSOR_PD, info.getPd(), 1e-12);
		// A value above 0.05 shows that the recommended rectangle lies over a real share of the
		// samples rather than beside them.
		assertTrue(expected > 0.05, "the rectangle covers few samples: " + expected);
		assertEquals(expected, lpi.getCumulativeProbabilityOfDetection(), 1e-9);

		// Removing the search by its id must undo it completely, so the cumulative Pd goes back to
		// zero.
		lpi.removeSearch(info.getSearchId());
		assertEquals(0.0, lpi.getCumulativeProbabilityOfDetection(), 1e-12);
	}

	@Test
	void completedSearchCoveringAllSamplesDetectsWithItsSensorPd() throws Exception {
		LostPersonInstance lpi = new LostPersonInstance(new LostPersonInfo(), state());
		SearchInputs inputs = inputs(null, 0.1, 3, 3);
		// Opposite corners of BOX, south-west then north-east. The completed search therefore
		// spans the whole area and every sample in the 1.5 km circle.
		inputs.setCoordinates(List.of(new LatLonGeo(35.0, -111.1), new LatLonGeo(35.1, -111.0)));

		SearchInfo info = lpi.addCompletedSearch(inputs);

		// Because every sample is covered, both the search's own Pd and the cumulative Pd come out
		// at the sensor figure.
		assertEquals(SENSOR_PD, info.getPd(), 1e-9);
		assertEquals(SENSOR_PD, lpi.getCumulativeProbabilityOfDetection(), 1e-9);
	}

	@Test
	void uavRecommendationStartsAndEndsAtTakeOffWithinEndurance() throws Exception {
		MultiScenarioState mss = state();
		LostPersonInstance lpi = new LostPersonInstance(new LostPersonInfo(), mss);
		LatLonGeo takeoff = new LatLonGeo(35.04, -111.06);
		// Drone at 60 m with a 0.1 km sweep width, flying at 30 km/h for 0.4 hours. That caps the
		// tour at 30 × 0.4 = 12 km.
		SearchInputs inputs = inputs(new DroneSweepWidthInputs(60), 0.1, 30, 0.4);
		// The start zone and the only end zone are the same disk around the take-off point, so the
		// tour must close where it began.
		inputs.setStart(new GeographicDisk(takeoff, 50));
		inputs.setEndZones(List.of(new GeographicDisk(takeoff, 50)));
		// The tour region is BOX's four corners, taken in order around the box.
		inputs.setDroneTourSearchRegion(List.of(new LatLonGeo(35.0, -111.1), new LatLonGeo(35.0, -111.0),
				new LatLonGeo(35.1, -111.0), new LatLonGeo(35.1, -111.1)));

		lpi.recommendSearch(inputs);

		SectorSearchForDrone search = (SectorSearchForDrone) mss.getSearches().get(0);
		List<LatLonGeo> path = search.getSearchPath();
		// Only the first and last path points are checked. Each must sit exactly on the take-off
		// point and carry the drone's altitude above the terrain.
		for (LatLonGeo end : List.of(path.get(0), path.get(path.size() - 1))) {
			assertEquals(0.0, takeoff.getDistanceTo(end), 1e-6);
			// 60 m above the trivial terrain, which is 100 m high everywhere
			assertEquals(160.0, end.getAltitude(), 1e-9);
		}
		// Here getLengthKm is read as the route length and compared with the 12 km endurance
		// limit.
		assertTrue(search.getLengthKm() <= 30 * 0.4, "route of " + search.getLengthKm() + " km");
		assertTrue(lpi.getCumulativeProbabilityOfDetection() > 0);
	}
}
