/*
 * Walks generated isolated persons along short paths over a synthetic forest whose ground rises
 * eastward and is flat north-south, then checks the resulting Sample: where it ends, how long the
 * walk took and how much resource it used. Each walk builds a person from a type and parameters
 * with a fixed seed and calls traverseRoute with the shared start time, the continuous UTC
 * schedule, the area and the default movement parameters. The tests compare person types, flat
 * against uphill walking, a low starting resource level, and a duration cap.
 */
package com.briletec.osppre.isolatedPerson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.ElevationData;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;

class IsolatedPersonTraversalTest {
	/**
	 * Fixed epoch milliseconds, so end times can be checked exactly against START plus a duration.
	 */
	private static final long START = 1_700_000_000_000L;
	private static final MovementSchedule CONTINUOUS = ScheduleManager
			.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getTimeZone("UTC"));
	/** Forest; from west to east the ground rises 100 m per column of about 910 m, north-south it is flat. */
	private static final AreaData AREA = slopedArea();
	/** About 2 km on the flat, due north. */
	private static final PathBuilder FLAT = new PathBuilder(new LatLonGeo(35.03, -111.05), new LatLonGeo(35.048, -111.05));

	private static AreaData slopedArea() {
		// Every row holds the same values, so elevation changes only with the column: column 0 is
		// 1000 m and column 10 is 2000 m.
		double[][] grid = new double[11][11];
		for (double[] row : grid) {
			for (int col = 0; col < row.length; col++) {
				row[col] = 1000 + 100 * col;
			}
		}
		NLCDBLandCoverData forest = new NLCDBLandCoverData(35.0, 35.1, -111.1, -111.0, 1, 1);
		forest.setLandcoverCodes(new short[][] { { 41 } });
		// The same square is given as 35.0, 35.1, -111.1, -111.0 to the two grids but as 35.1,
		// 35.0, -111.0, -111.1 to BoundingBox, whose argument order differs.
		BoundingBox box = new BoundingBox(35.1, 35.0, -111.0, -111.1);
		return new AreaDataImpl(new ElevationData(grid, 35.0, 35.1, -111.1, -111.0), forest, box);
	}

	private static IsolatedPersonParameters params() {
		IsolatedPersonParameters ipp = new IsolatedPersonParameters();
		// Min and max base SOA both equal the base, which leaves a range of a single value.
		ipp.setMinBaseSoa(ipp.getBaseSoa());
		ipp.setMaxBaseSoa(ipp.getBaseSoa());
		return ipp;
	}

	private static Sample walk(IsolatedPersonType type, IsolatedPersonParameters ipp, PathBuilder path) {
		// A new Random(3) on every call gives every walk the same sequence of random numbers.
		AbstractIsolatedPerson ip = new IsolatedPersonGenerator(type, ipp).generate(new Random(3));
		return ip.traverseRoute(path, START, CONTINUOUS, AREA, MovementModelParameters.getDefaultInstance());
	}

	private static double spent(Sample sample) {
		// This is the net change over the walk; spending counts as positive, as the assertion that
		// spent(flat) > 0 shows.
		return sample.getResourceLevelChange().stream().mapToDouble(Double::doubleValue).sum();
	}

	@Test
	void everyTypeWalksThePathToItsEnd() {
		LatLonGeo end = FLAT.getPoints()[1];
		for (IsolatedPersonType type : IsolatedPersonType.values()) {
			Sample sample = walk(type, params(), FLAT);
			List<LatLonGeo> points = sample.getPoints();
			assertEquals(START, sample.getStartTime());
			// The path runs due north along one longitude, so latitude alone places the end.
			assertEquals(end.getLatDeg(), points.get(points.size() - 1).getLatDeg(), 1e-9, type.name());
			// This checks both directions at once: NO_CALORIES must spend exactly 0, and every
			// other type must spend something.
			assertEquals(type == IsolatedPersonType.NO_CALORIES, spent(sample) == 0.0, type.name());
		}
	}

	@Test
	void uphillTakesLongerAndCostsMoreThanTheFlat() {
		// This path runs due east, the rising direction: 0.022 degrees of longitude at latitude
		// 35.05 is about 2.0 km, like FLAT's 0.018 degrees of latitude, and it climbs from column
		// 2 at 1200 m to column 4.2.
		PathBuilder uphill = new PathBuilder(new LatLonGeo(35.05, -111.08), new LatLonGeo(35.05, -111.058));
		Sample flat = walk(IsolatedPersonType.DEFAULT, params(), FLAT);
		Sample up = walk(IsolatedPersonType.DEFAULT, params(), uphill);

		assertEquals(FLAT.getDistance(), uphill.getDistance(), 50.0);
		// The uphill walk must take at least 30 % longer than the flat one over about the same
		// distance.
		assertTrue(up.getEndTime() - up.getStartTime() > 1.3 * (flat.getEndTime() - flat.getStartTime()));
		assertTrue(spent(flat) > 0);
		assertTrue(spent(up) > spent(flat));
	}

	@Test
	void aGentleUphillFactorLiesBetweenOnceAndTwiceTheLevelOne() {
		double level = IsolatedPersonUtilities.slopeEnergyExpenditureJobe(0);
		double gentleUphill = IsolatedPersonUtilities.slopeEnergyExpenditureJobe(5);
		assertTrue(gentleUphill > level && gentleUphill < 2 * level, "factor at 5 degrees: " + gentleUphill);
	}

	@Test
	void restsWhenExhaustedAndStopsAtTheMaximumDuration() {
		IsolatedPersonParameters ipp = params();
		// Starting only 20 above the exhaustion level means exhaustion comes early in the walk.
		ipp.setInitialResourceLevel(ipp.getExhaustionLevel() + 20);
		Sample rested = walk(IsolatedPersonType.DEFAULT, ipp, FLAT);
		// A negative change is a gain in resource, that is, a rest.
		assertTrue(rested.getResourceLevelChange().stream().anyMatch(change -> change < 0));
		// walking 2 km takes under half an hour; recovering takes hours
		assertTrue(rested.getEndTime() - rested.getStartTime() > 4 * 3_600_000L);

		ipp = params();
		ipp.setMaximumDuration(10 * 60_000L);
		Sample stopped = walk(IsolatedPersonType.DEFAULT, ipp, FLAT);
		// With a 10-minute cap the end time is exactly START plus the cap, and the walker is still
		// short of the path's end, since 2 km in 10 minutes would need 12 km/h.
		assertEquals(START + 10 * 60_000L, stopped.getEndTime());
		assertNotEquals(FLAT.getPoints()[1], stopped.getLocation(stopped.getEndTime()));
	}
}
