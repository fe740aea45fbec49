/*
 * Exercises the evasion path planners on a synthetic 0.08 by 0.1 degree area whose land cover is
 * crops in the west and forest in the east. One test blocks grid vertices with exclusion circles.
 * It checks that the best path avoids them, and that the path is null once the end is cut off.
 * Another checks that the waypoint algorithm yields routes under strictly falling calorie cutoffs.
 * A third checks, on a west-to-east ramp, that a route's cost equals the graph's shortest-path
 * distance from start to end. The last two check the suggested initial move.
 */
package com.briletec.osppre.evasion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.evasion.WaypointsEvasionAlgorithm.MultiOutput;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.ElevationData;
import com.briletec.osppre.groundMovement.NLCDBLandCoverData;
import com.briletec.osppre.groundMovement.TrivialElevationData;

class EvasionTest {
	private static final double SOUTH = 35.0;
	private static final double NORTH = 35.08;
	private static final double WEST = -111.1;
	private static final double EAST = -111.0;
	/**
	 * Centre of the area; it lies at -111.05, inside the crop columns.
	 */
	private static final LatLonGeo CENTRE = new LatLonGeo(35.04, -111.05);

	/**
	 * Flat 9 x 11 km area of NLCD land cover: cultivated crops (code 82, Pd factor 5) west of -111.04,
	 * evergreen forest (42, factor 1) east of it.
	 */
	private static AreaData area() {
		// BoundingBox takes north, south, east, west, while the land cover and algorithm
		// constructors below take south, north, west, east.
		BoundingBox box = new BoundingBox(NORTH, SOUTH, EAST, WEST);
		// 8 latitude rows by 10 longitude columns over 0.08 by 0.1 degree, so each cell is 0.01 by
		// 0.01 degree.
		short[][] codes = new short[8][10];
		for (short[] row : codes) {
			for (int lon = 0; lon < row.length; lon++) {
				// Columns 0 to 5 span -111.1 to -111.04 and get crops; columns 6 to 9 get forest.
				row[lon] = (short) (lon < 6 ? 82 : 42);
			}
		}
		NLCDBLandCoverData landcover = new NLCDBLandCoverData(SOUTH, NORTH, WEST, EAST, 8, 10);
		landcover.setLandcoverCodes(codes);
		return new AreaDataImpl(new TrivialElevationData(box), landcover, box);
	}

	@Test
	void bestPathGoesAroundAnExcludedCircleAndIsNullWhenTheEndIsWalledOff() throws Exception {
		// vertices every 0.01 degree: 1.1 km north-south, 0.9 km east-west
		EvasionAlgorithm algorithm = new EvasionAlgorithm(SOUTH, NORTH, WEST, EAST, 9, 11, area());
		LatLonGeo start = new LatLonGeo(35.04, -111.1);
		LatLonGeo end = new LatLonGeo(35.04, -111.0);

		// Every vertex within 1500 m of the centre is dropped before the search.
		algorithm.excludeVertices(List.of(CENTRE), List.of(1500.0));
		PathBuilder path = algorithm.getBestPath(start, end);
		assertNotNull(path);
		for (LatLonGeo p : path.getPoints()) {
			assertTrue(p.getDistanceTo(CENTRE) > 1500.0, "point inside the excluded circle: " + p);
		}

		// a wall of circles along the -111.05 meridian takes out that whole column of vertices
		algorithm.setAllVerticesIncluded();
		List<LatLonGeo> wall = new ArrayList<>();
		List<Double> radii = new ArrayList<>();
		// Nine centres at 35.00 to 35.08 land on each vertex of the -111.05 column; 600 m is under
		// the 0.9 and 1.1 km vertex spacing, so neighbouring columns keep their vertices.
		for (int k = 0; k <= 8; k++) {
			wall.add(new LatLonGeo(SOUTH + 0.01 * k, -111.05));
			radii.add(600.0);
		}
		algorithm.excludeVertices(wall, radii);
		assertNull(algorithm.getBestPath(start, end));
	}

	@Test
	void routesUseCheaperEdgesAsTheCalorieCutoffFalls() {
		// A seeded Random keeps the six waypoints, and so the routes, the same on each run.
		List<LatLonGeo> waypoints = WaypointsEvasionAlgorithm.generateRandomWaypoints(SOUTH, NORTH, WEST, EAST, 6,
				new Random(11));
		WaypointsEvasionAlgorithm algorithm = new WaypointsEvasionAlgorithm(SOUTH, NORTH, WEST, EAST, 9, 11, area(),
				waypoints, new ArrayList<>(), new ArrayList<>());
		List<MultiOutput> routes = algorithm.processCase(new LatLonGeo(35.005, -111.095),
				new LatLonGeo(35.075, -111.005));

		// At least two routes are needed for the comparisons between neighbours below.
		assertTrue(routes.size() >= 2, "routes: " + routes.size());
		for (int k = 0; k < routes.size(); k++) {
			MultiOutput route = routes.get(k);
			// No edge of a route may exceed the cutoff it was built under.
			assertTrue(route.maxCalorieEdge <= route.caloriesCutoff);
			if (k > 0) {
				MultiOutput prior = routes.get(k - 1);
				assertTrue(route.caloriesCutoff < prior.caloriesCutoff);
				assertTrue(route.maxCalorieEdge < prior.maxCalorieEdge);
				// fewer edges left, so the least-detection cost can only rise
				assertTrue(route.totalPdCost >= prior.totalPdCost);
			}
		}
	}

	@Test
	void waypointRouteIsScoredInTheDirectionItIsWalked() throws Exception {
		// ground rising 40 m a column from west to east, so an edge costs more uphill than down
		double[][] ramp = new double[8][10];
		for (double[] row : ramp) {
			for (int lon = 0; lon < row.length; lon++) {
				row[lon] = 40.0 * lon;
			}
		}
		AreaData flat = area();
		// The ramp replaces the flat elevation, while the land cover and box of area() are kept.
		AreaData areaData = new AreaDataImpl(new ElevationData(ramp, SOUTH, NORTH, WEST, EAST), flat.getLandcoverData(),
				flat.getBoundingBox());
		WaypointsEvasionAlgorithm algorithm = new WaypointsEvasionAlgorithm(SOUTH, NORTH, WEST, EAST, 9, 11, areaData,
				List.of(), List.of(), List.of());
		LatLonGeo start = new LatLonGeo(35.04, -111.1);
		LatLonGeo end = new LatLonGeo(35.04, -111.0);
		MultiOutput route = algorithm.processCase(start, end).get(0);

		// Runs the graph's shortest-path search from the start vertex to the end vertex, west to
		// east and so uphill, and compares its distance with the route's cost; a cost taken in the
		// reverse, downhill direction would differ.
		int to = algorithm.findClosestVertex(end);
		algorithm.graph.findShortestPath(algorithm.findClosestVertex(start), to);
		// Tolerance is 1e-4 of the route's own cost.
		assertEquals(algorithm.graph.dist[to], route.totalPdCost, 1e-4 * route.totalPdCost);
		LatLonGeo[] points = route.path.getPoints();
		// The route must begin and end within 1 m of the requested points.
		assertEquals(0, points[0].getDistanceTo(start), 1.0);
		assertEquals(0, points[points.length - 1].getDistanceTo(end), 1.0);
	}

	@Test
	void initialMoveLeavesTheCropsForTheForest() {
		AreaData areaData = area();
		// CENTRE lies in the crops; the move is expected to end on forest, code 42, east of
		// -111.04.
		PathBuilder leg = InitialMoveAlgorithm.suggestInitialMove(CENTRE, 48.0, areaData);
		assertNotNull(leg);
		LatLonGeo[] ends = leg.getPoints();
		double length = ends[0].getDistanceTo(ends[1]);
		// The leg must be between 500 and 3000 m long.
		assertTrue(length >= 500 && length <= 3000, "leg of " + length + " m");
		assertEquals(42, areaData.getLandcoverData().getLandcoverCodeForLatLon(ends[1].getLatDeg(), ends[1].getLonDeg()));
	}

	@Test
	void initialMoveInACaseShorterThanAnyLegTakesTheLeastWalk() {
		// a 500 m leg takes about 0.7 hours, so no leg leaves time to hide
		LatLonGeo start = new LatLonGeo(35.04, -111.02);
		LatLonGeo[] ends = InitialMoveAlgorithm.suggestInitialMove(start, 0.5, area()).getPoints();
		// The shortest leg, 500 m, give or take 5 m.
		assertEquals(500, ends[0].getDistanceTo(ends[1]), 5);
	}
}
