/*
 * Checks Scenario sampling and search weighting over a box of 0.1° by 0.1° with flat terrain and
 * one land cover code throughout. Intel reports are built from inputs through
 * IntelReportInputType, and each scenario holds 40 samples moved by the lost hiker model. The
 * first test checks where samples land for each input kind and that rebuilding a scenario gives
 * the same samples. The second checks that adding a search changes the weights and that removing
 * it restores them.
 */
package com.briletec.osppre.api.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.IntelReportInputType;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchRelatedCalculations;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class ScenarioTest {

	private static final long START = 1_700_000_000_000L;
	private static final long HOUR = 3_600_000L;
	private static final BoundingBox BOX = new BoundingBox(35.1, 35.0, -111.0, -111.1);
	/**
	 * Static, so the area is built once and shared by every test in the class.
	 */
	private static final AreaData AREA = forest();
	private static final LatLonGeo CENTRE = new LatLonGeo(35.05, -111.05);
	private static final int NUM_SAMPLES = 40;

	/**
	 * A 10 by 10 land cover grid over BOX with code 41 in every cell, so the land cover doesn't
	 * vary across the area.
	 */
	private static AreaData forest() {
		NLCDBLandCoverData landcover = new NLCDBLandCoverData(35.0, 35.1, -111.1, -111.0, 10, 10);
		short[][] codes = new short[10][10];
		for (short[] row : codes) {
			Arrays.fill(row, (short) 41);
		}
		landcover.setLandcoverCodes(codes);
		return new AreaDataImpl(new TrivialElevationData(BOX), landcover, BOX);
	}

	/**
	 * A circle of radius 500 m around CENTRE, starting at START, with the lost hiker model, a
	 * continuous schedule and UTC. The other options are left null or false.
	 */
	private static ScenarioInputs.CircularScenarioInputs circle() {
		return new ScenarioInputs.CircularScenarioInputs(START, 500, 1, ScenarioInputs.LOST_HIKER, null, CENTRE, null, null,
				ScenarioInputs.MovementScheduleEnum.CONTINUOUS, BOX, new IsolatedPersonParameters(), null, TimeZone.getTimeZone("UTC"),
				false, null, null);
	}

	/**
	 * Every call passes identical arguments: 40 samples, 42L, the shared area and default movement
	 * parameters. The reproducibility check compares two such scenarios.
	 */
	private static Scenario scenario(AbstractIntelReport report) throws Exception {
		CoreGroundMovementModel model = CoreGroundMovementModel.getMotionModel(ScenarioInputs.LOST_HIKER, null, null, null, null, AREA,
				new IsolatedPersonParameters(), false);
		return new Scenario(report, model,
				ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getTimeZone("UTC")),
				NUM_SAMPLES, 42L, AREA, MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters());
	}

	@Test
	void eachInputKindGivesReproducibleSamplesInsideItsArea() throws Exception {
		List<LatLonGeo> square = List.of(new LatLonGeo(35.04, -111.06), new LatLonGeo(35.04, -111.04), new LatLonGeo(35.06, -111.04),
				new LatLonGeo(35.06, -111.06));
		List<LatLonGeo> listed = List.of(CENTRE, new LatLonGeo(35.07, -111.03));
		ScenarioInputs.PolygonScenarioInputs polygon = new ScenarioInputs.PolygonScenarioInputs(START, 1, square,
				ScenarioInputs.LOST_HIKER, null, null, null, ScenarioInputs.MovementScheduleEnum.CONTINUOUS, BOX, null, null, null, false,
				null, null);
		ScenarioInputs.PointScenarioInputs points = new ScenarioInputs.PointScenarioInputs(START, 1, listed, ScenarioInputs.LOST_HIKER,
				null, null, null, ScenarioInputs.MovementScheduleEnum.CONTINUOUS, BOX, null, null, null, false, null, null);
		// Each kind of input maps to a test for its own area. For the circle that is within 500 m
		// of CENTRE, with a millimetre of slack for rounding at the rim. For the polygon it is the
		// square's latitude and longitude bounds, and for the point inputs it is exactly one of
		// the listed points.
		Map<LostPersonInputs, Predicate<LatLonGeo>> insideArea = Map.of(
				circle(), p -> p.getDistanceTo(CENTRE) <= 500.001,
				polygon, p -> p.getLatDeg() >= 35.04 && p.getLatDeg() <= 35.06 && p.getLonDeg() >= -111.06 && p.getLonDeg() <= -111.04,
				points, listed::contains);

		for (Map.Entry<LostPersonInputs, Predicate<LatLonGeo>> entry : insideArea.entrySet()) {
			AbstractIntelReport report = IntelReportInputType.getIntelReportFromInputs(entry.getKey());
			Scenario scenario = scenario(report);
			// Samples are read at START, the time all three inputs give.
			List<LatLonGeo> atStart = scenario.getLocations(START);

			assertEquals(NUM_SAMPLES, atStart.size());
			assertTrue(atStart.stream().allMatch(entry.getValue()), report.getClass().getSimpleName());
			// A second scenario built from the same report must give an equal list, point for
			// point and in the same order.
			assertEquals(atStart, scenario(report).getLocations(START));
		}
	}

	@Test
	void addingThenRemovingASearchRestoresTheWeights() throws Exception {
		AbstractIntelReport report = IntelReportInputType.getIntelReportFromInputs(circle());
		MultiScenarioState mss = new MultiScenarioState(report, scenario(report), AREA.getId());
		// The search and both distributions use this one time, an hour after START.
		long time = START + HOUR;
		List<Double> before = mss.genDistributionAtTimeWithSearches(time).getCategoryValues();
		// the southern half of the circle
		LatLonAlignedRectangleSearch search = new LatLonAlignedRectangleSearch(new LatLonGeo(35.0, -111.1), new LatLonGeo(35.05, -111.0),
				0.8, time, new SearchGenerationParameters());

		mss.addSearch(search);

		assertNotEquals(before, mss.genDistributionAtTimeWithSearches(time).getCategoryValues());
		double cumulativePd = mss.calcCumulativePd();
		// The rectangle spans BOX's full width but only up to CENTRE's latitude, so it covers part
		// of the circle. The cumulative Pd must be positive yet below the search's own 0.8.
		assertTrue(cumulativePd > 0 && cumulativePd < 0.8);
		// With a single search, the cumulative Pd equals that search's Pd measured over the
		// distribution without searches.
		assertEquals(SearchRelatedCalculations.getPd(mss.genDistributionAtTimeWithoutSearches(time), search), cumulativePd, 1e-12);

		mss.removeSearch(search.getSearchId());

		// After removal by id, the weights must equal those from before exactly, since the lists
		// of doubles are compared without tolerance, and the cumulative Pd must be zero.
		assertEquals(before, mss.genDistributionAtTimeWithSearches(time).getCategoryValues());
		assertEquals(0.0, mss.calcCumulativePd(), 1e-12);
	}
}
