package com.briletec.osppre.examples;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.IntelReportInputType;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.briletec.osppre.graphics.ScenarioKMLDrawer;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SweepWidthInputs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The library used as a caller uses it: area data for a box, a lost hiker last seen within a
 * circle, the scenario of where they may have gone, a completed and a recommended search, and a
 * KMZ for Google Earth.
 */
public class LibraryExample {
	private static final long HOUR = 60 * 60 * 1000L;

	public static void main(String[] args) throws Exception {
		TimeZone timeZone = TimeZone.getTimeZone("America/Phoenix");
		long startTime = 1_700_000_000_000L;
		BoundingBox box = new BoundingBox(35.2, 35.0, -111.0, -111.2);
		LatLonGeo lastSeen = new LatLonGeo(35.1, -111.1);

		// 1. Area data for the box, stored by id in a folder of its own
		File areaDataDir = Files.createTempDirectory("osppre-area-data").toFile();
		AreaDataManager.setAreaDataDirectory(areaDataDir);
		// Maritime-only area data: flat terrain, trivial land cover, and currents from the provider
		// handed in, here still water at the box's corners for every hour asked for
		AreaData areaData = AreaDataManager.createMaritimeOnlyAreaData(box, startTime, 1,
				(bbox, startMs, hours, dir) -> {
					NavigableMap<Long, Velocity2d[][]> stillWater = new TreeMap<Long, Velocity2d[][]>();
					for (int h = 0; h <= hours; h++) {
						Velocity2d[][] grid = { { new Velocity2d(0, 0), new Velocity2d(0, 0) },
								{ new Velocity2d(0, 0), new Velocity2d(0, 0) } };
						stillWater.put(startMs + h * HOUR, grid);
					}
					return new OceanCurrentDataSet(new double[] { bbox.getSouthLatDeg(), bbox.getNorthLatDeg() },
							new double[] { bbox.getWestLonDeg(), bbox.getEastLonDeg() }, stillWater);
				});
		System.out.println("Area data " + areaData.getId() + " in " + areaDataDir);

		// 2. Where the hiker was last seen: within 1 km of a point; a rendezvous point is drawn too
		IsolatedPersonParameters ipp = new IsolatedPersonParameters();
		List<LatLonGeo> rendezvousPoints = List.of(new LatLonGeo(35.15, -111.05));
		ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs(startTime, 1000, 1,
				ScenarioInputs.LOST_HIKER, rendezvousPoints, lastSeen, null, null,
				ScenarioInputs.MovementScheduleEnum.CONTINUOUS, box, ipp, null, timeZone, false, null, null);

		// 3. The intel report and the movement model
		AbstractIntelReport report = IntelReportInputType.getIntelReportFromInputs(inputs);
		CoreGroundMovementModel model = CoreGroundMovementModel.getMotionModel(inputs.getTheModel(), rendezvousPoints, null,
				null, null, areaData, ipp, inputs.getStayOutOfWater());

		// 4. The scenario (200 sampled paths) and the state searches are planned on
		Scenario scenario = new Scenario(report, model,
				ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, timeZone), 200,
				42L, areaData, MovementModelParameters.getDefaultInstance(), ipp);
		MultiScenarioState mss = new MultiScenarioState(report, scenario, areaData.getId());
		System.out.println("Scenario: " + scenario.getSamples().size() + " sampled paths from the intel report");

		// 5. The lost-person instance: a completed search 2 h in, then a recommended foot search 3 h in
		LostPersonInstance lpi = new LostPersonInstance(new LostPersonInfo(inputs, UUID.randomUUID(), areaData.getId(),
				null, null), mss);
		SearchGenerationParameters footSearch = new SearchGenerationParameters();
		footSearch.setSweepWidthKm(0.05);
		footSearch.setSpeedKmPerHr(3);
		footSearch.setTimeOnStationHrs(4);

		SearchInputs completed = new SearchInputs();
		completed.setTime(startTime + 2 * HOUR);
		completed.setSearchParameters(footSearch);
		completed.setCoordinates(List.of(new LatLonGeo(35.09, -111.11), new LatLonGeo(35.11, -111.09)));
		SearchInfo completedInfo = lpi.addCompletedSearch(completed);
		System.out.printf("Completed search: pd %.3f, cumulative pd %.3f%n", completedInfo.getPd(),
				lpi.getCumulativeProbabilityOfDetection());

		SearchInputs recommend = new SearchInputs();
		recommend.setTime(startTime + 3 * HOUR);
		recommend.setSearchParameters(footSearch);
		recommend.setSweepWidthInputs(new SweepWidthInputs(SearchPlatformEnum.FOOT));
		SearchInfo recommendedInfo = lpi.recommendSearch(recommend);
		System.out.printf("Recommended search: pd %.3f, cumulative pd %.3f%n", recommendedInfo.getPd(),
				lpi.getCumulativeProbabilityOfDetection());

		// 6. Google Earth export: 6 h of hourly position images, the searches, paths and boundary
		File kmz = new File("lost-person-example.kmz");
		try (OutputStream os = new FileOutputStream(kmz)) {
			new ScenarioKMLDrawer(lpi, 20, true).writeKMLFile("MarginalImages", os, 6 * HOUR, HOUR);
		}
		System.out.println("Wrote " + kmz.getAbsolutePath());
	}
}
