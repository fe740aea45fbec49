/*
 * Checks the tour from the two-approximation TSP solver on a complete graph of six points weighted
 * by Euclidean distance: it must return to its start, visit every vertex once, and weigh between
 * the minimum spanning tree and twice that tree.
 */
package com.briletec.osppre.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class TwoApproxMetricTSPTest {
	@Test
	void tourIsClosedVisitsEachVertexOnceAndIsWithinTwiceTheSpanningTree() {
		// Six planar points; every pair is joined below, so the 15 edge weights obey the triangle
		// inequality that a metric TSP needs.
		double[][] points = { { 0, 0 }, { 3, 0 }, { 3, 4 }, { 0, 4 }, { 1, 2 }, { 5, 1 } };
		UndirectedWeightedGraph<Integer> graph = new UndirectedWeightedGraph<>();
		for (int i = 0; i < points.length; i++) {
			for (int j = i + 1; j < points.length; j++) {
				graph.addEdge(i, j, Math.hypot(points[i][0] - points[j][0], points[i][1] - points[j][1]));
			}
		}
		GraphPath<Integer> tour = new TwoApproxMetricTSP<Integer>().getTour(graph);
		List<Integer> vertices = tour.getVertexList();

		// Six vertices plus the start repeated at the end.
		assertEquals(points.length + 1, vertices.size());
		assertEquals(tour.getStartVertex(), tour.getEndVertex());
		// The first six entries must all differ.
		assertEquals(points.length, new HashSet<>(vertices.subList(0, points.length)).size());
		double treeWeight = new PrimMinimumSpanningTree<>(graph).getSpanningTree(0).getSecond();
		// The factor-two bound of the tree-doubling method, with 1e-9 to absorb rounding.
		assertTrue(tour.getWeight() <= 2 * treeWeight + 1e-9);
		// Dropping one edge of the tour leaves a spanning path, which weighs at least the tree.
		assertTrue(tour.getWeight() >= treeWeight);
	}
}
