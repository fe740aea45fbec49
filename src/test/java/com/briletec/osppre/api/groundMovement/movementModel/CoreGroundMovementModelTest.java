/*
 * Checks the ground movement models built by CoreGroundMovementModel.getMotionModel. It covers the
 * number and content of paths on a maritime-only area, failure when the thread is interrupted,
 * refusal of models whose required inputs are missing, and the water condition in
 * isAcceptablePath. The split land cover from area() lets a short path lie wholly over land or end
 * in water.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

class CoreGroundMovementModelTest {
	private static final BoundingBox BOX = new BoundingBox(35.1, 35.0, -111.0, -111.1);
	/**
	 * One point near the north-east corner of BOX. It is passed to getMotionModel in both list
	 * positions and also serves as the landing points in the interrupt test.
	 */
	private static final List<LatLonGeo> SITES = List.of(new LatLonGeo(35.09, -111.01));

	/** Land cover with open water (11) in the western half and forest (41) in the eastern half. */
	private static AreaData area() {
		NLCDBLandCoverData landcover = new NLCDBLandCoverData(35.0, 35.1, -111.1, -111.0, 10, 10);
		short[][] codes = new short[10][10];
		for (short[] row : codes) {
			for (int col = 0; col < row.length; col++) {
				// Ten columns span the 0.1° of longitude; the change from code 11 to code 41 falls
				// at column 5, the middle of the ten.
				row[col] = (short) (col < 5 ? 11 : 41);
			}
		}
		landcover.setLandcoverCodes(codes);
		return new AreaDataImpl(new TrivialElevationData(BOX), landcover, BOX);
	}

	@Test
	void everyModelGivesOnePathPerLandingPoint(@TempDir Path dir) throws Exception {
		// Area data created through AreaDataManager goes into the temporary directory JUnit gives
		// this test.
		AreaDataManager.setAreaDataDirectory(dir.toFile());
		// A maritime-only area over BOX; the last argument is a lambda that always returns null.
		AreaData areaData = AreaDataManager.createMaritimeOnlyAreaData(BOX, 0, 0.5, (box, start, hours, tempDir) -> null);
		List<LatLonGeo> landingPoints = new ArrayList<>();
		// Six landing points 0.01° apart in latitude, from 35.01 to 35.06, all on longitude
		// -111.02.
		for (int i = 0; i < 6; i++) {
			landingPoints.add(new LatLonGeo(35.01 + 0.01 * i, -111.02));
		}
		Map<String, CoreGroundMovementModel> models = new LinkedHashMap<>();
		// All eight named models are built with SITES in both list positions and the final flag
		// set to true. The dementia model is added through its own constructor.
		for (String name : List.of(ScenarioInputs.STATIONARY, ScenarioInputs.RENDEZVOUS, ScenarioInputs.RENDEZVOUS_PRIORITIZED,
				ScenarioInputs.RENDEZVOUS_WAYPOINTS, ScenarioInputs.FLEEING_INFO, ScenarioInputs.FLEEING_NO_INFO,
				ScenarioInputs.LOST_HIKER, ScenarioInputs.TRAILS_BASED)) {
			models.put(name, CoreGroundMovementModel.getMotionModel(name, SITES, SITES, null, null, areaData,
					new IsolatedPersonParameters(), true));
		}
		models.put("Dementia", new DementiaModelCore(areaData, new IsolatedPersonParameters()));

		for (Map.Entry<String, CoreGroundMovementModel> entry : models.entrySet()) {
			CoreGroundMovementModel model = entry.getValue();
			List<PathBuilder> paths = model.generatePaths(landingPoints, areaData, MovementModelParameters.getDefaultInstance(),
					new Random(7));
			// Each model must return one path per landing point, in the same order. On this area,
			// the path for each landing point must hold only that point.
			assertEquals(landingPoints.size(), paths.size(), entry.getKey());
			for (int i = 0; i < paths.size(); i++) {
				assertEquals(List.of(landingPoints.get(i)), paths.get(i).getIntermediatePoints());
			}
		}
	}

	@Test
	void anInterruptedWaitForThePathsFailsAndKeepsTheInterrupt() {
		AreaData areaData = area();
		CoreGroundMovementModel model = CoreGroundMovementModel.getMotionModel(ScenarioInputs.STATIONARY, null, null, null, null,
				areaData, new IsolatedPersonParameters(), false);
		// The interrupt flag is set before the call. generatePaths must then throw
		// GroundMovementException and leave the flag set.
		Thread.currentThread().interrupt();
		try {
			assertThrows(CoreGroundMovementModel.GroundMovementException.class, () -> model.generatePaths(SITES, areaData,
					MovementModelParameters.getDefaultInstance(), new Random(7)));
			assertTrue(Thread.currentThread().isInterrupted());
		} finally {
			// Thread.interrupted clears the flag, so later tests that run on this thread start
			// uninterrupted.
			Thread.interrupted();
		}
	}

	@Test
	void refusesModelsWithoutTheirRequiredInputs() {
		AreaData areaData = area();
		IsolatedPersonParameters ipp = new IsolatedPersonParameters();
		// Each rendezvous model is refused when its first list is empty.
		for (String name : List.of(ScenarioInputs.RENDEZVOUS, ScenarioInputs.RENDEZVOUS_PRIORITIZED, ScenarioInputs.RENDEZVOUS_WAYPOINTS)) {
			assertThrows(IllegalArgumentException.class,
					() -> CoreGroundMovementModel.getMotionModel(name, List.of(), SITES, null, null, areaData, ipp, false));
		}
		// The waypoints model also needs its second list and is refused when that list is null.
		assertThrows(IllegalArgumentException.class, () -> CoreGroundMovementModel
				.getMotionModel(ScenarioInputs.RENDEZVOUS_WAYPOINTS, SITES, null, null, null, areaData, ipp, false));
		// Keeps the same elevation and land cover but overrides roads and trails to return null,
		// so the trails-based model must be refused.
		AreaData noRoads = new AreaDataImpl(areaData.getElevationData(), areaData.getLandcoverData(), BOX) {
			private static final long serialVersionUID = 1L;

			@Override
			public AbstractRoadsAndTrails getRoadsAndTrails() {
				return null;
			}
		};
		assertThrows(IllegalArgumentException.class, () -> CoreGroundMovementModel
				.getMotionModel(ScenarioInputs.TRAILS_BASED, null, null, null, null, noRoads, ipp, false));
	}

	@Test
	void waterConditionRefusesAPathThroughWaterOnly() {
		AreaData areaData = area();
		// The last argument, true, turns the water condition on; updateWaterCondition(false) below
		// turns it off.
		CoreGroundMovementModel model = CoreGroundMovementModel.getMotionModel(ScenarioInputs.STATIONARY, null, null, null, null,
				areaData, new IsolatedPersonParameters(), true);
		// Both ends lie at or east of -111.04, in the forest half.
		PathBuilder overLand = new PathBuilder(new LatLonGeo(35.02, -111.04), new LatLonGeo(35.08, -111.01));
		// Starts over land but ends at -111.08, in the water half.
		PathBuilder intoWater = new PathBuilder(new LatLonGeo(35.02, -111.04), new LatLonGeo(35.05, -111.08));

		assertTrue(model.isAcceptablePath(overLand, areaData));
		assertFalse(model.isAcceptablePath(intoWater, areaData));
		// Once the condition is turned off, the path that ends in water is accepted.
		model.updateWaterCondition(false);
		assertTrue(model.isAcceptablePath(intoWater, areaData));
	}
}
