/*
 * Checks that the mapper built by OsppreApiUtils carries scenario inputs and LostPersonInfo
 * through JSON and back. It also checks that starting points survive their string form and that an
 * AfterActionReport prints itself as JSON. Points are compared through assertSamePoint, by degrees
 * only.
 */
package com.briletec.osppre.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bbn.landsar.geospatial.BoundingBox;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class OsppreApiUtilsTest {

	/**
	 * Compares latitude and longitude in degrees within 1e-12 instead of calling equals, so no
	 * other field of the point decides the match.
	 */
	private static void assertSamePoint(LatLonGeo expected, LatLonGeo actual) {
		assertEquals(expected.getLatDeg(), actual.getLatDeg(), 1e-12);
		assertEquals(expected.getLonDeg(), actual.getLonDeg(), 1e-12);
	}

	@Test
	void inputsAndLostPersonInfoRoundTripThroughTheMapper() throws Exception {
		ObjectMapper mapper = OsppreApiUtils.buildObjectMapper();
		LatLonGeo centre = new LatLonGeo(35.05, -111.05);
		ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs(1_700_000_000_000L, 500, 1,
				ScenarioInputs.LOST_HIKER, List.of(new LatLonGeo(35.09, -111.01)), centre, null, null,
				ScenarioInputs.MovementScheduleEnum.DAY, new BoundingBox(35.1, 35.0, -111.0, -111.1), new IsolatedPersonParameters(), null,
				TimeZone.getTimeZone("America/Phoenix"), true, null, UUID.randomUUID());

		// The JSON is read back as the base type LostPersonInputs. The concrete
		// CircularScenarioInputs must therefore be restored from the JSON itself, which
		// assertInstanceOf checks.
		LostPersonInputs readInputs = mapper.readValue(mapper.writeValueAsString(inputs), LostPersonInputs.class);
		ScenarioInputs.CircularScenarioInputs circle = assertInstanceOf(ScenarioInputs.CircularScenarioInputs.class, readInputs);
		assertEquals(500, circle.getRadiusM());
		assertSamePoint(centre, circle.getCenterPt());
		assertSamePoint(inputs.getRendezvousPoints().get(0), circle.getRendezvousPoints().get(0));
		// A zone other than UTC shows that the time zone itself comes through the round trip.
		assertEquals(inputs.getTimezone(), circle.getTimezone());

		LostPersonInfo info = new LostPersonInfo(inputs, UUID.randomUUID(), UUID.randomUUID(), new ArrayList<>(), new ArrayList<>());
		LostPersonInfo readInfo = mapper.readValue(mapper.writeValueAsString(info), LostPersonInfo.class);
		// Both ids are random, so matching values can only come from the JSON.
		assertEquals(info.getId(), readInfo.getId());
		assertEquals(info.getAreaDataid(), readInfo.getAreaDataid());
		// The centre is not passed to LostPersonInfo directly, yet the copy read back must report
		// the circle's centre.
		assertSamePoint(centre, readInfo.getCenter());

		// A point with negative latitude beside the 180° meridian tests that signs and the
		// longitude range survive the string form.
		List<LatLonGeo> startingPoints = List.of(centre, new LatLonGeo(-0.1, 179.9));
		Scenario scenario = new Scenario();
		scenario.setOriginalStartingPointsString(OsppreApiUtils.getStringForPts(startingPoints));
		assertEquals(startingPoints, scenario.getOriginalStartingPoints());
	}

	@Test
	void afterActionReportWithLocationEstimatesPrintsAsJson() {
		List<LocationEstimate> estimates = List.of(
				new LocationEstimate(new LatLonGeo(35.21, -111.71), AfterActionReport.LocationEstimateConfidence.CONFIDENT));
		AfterActionReport report = new AfterActionReport.Builder().setLpiId(UUID.randomUUID()).setLpiLocationEstimates(estimates)
				.setPrecipitation(new Precipitation(0.5, AfterActionReport.PrecipitationType.RAIN)).build();

		String json = report.toString();

		// The report's toString must not give back text beginning with ERROR; the whole output is
		// shown if it does.
		assertFalse(json.startsWith("ERROR"), json);
		// The point inside the location estimate must appear with a latRad field.
		assertTrue(json.contains("\"latRad\""), json);
	}
}
