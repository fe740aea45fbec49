package com.briletec.osppre.graph;

import java.util.ArrayList;

public class TwoApproxMetricTSP<V> {

    public GraphPath<V> getTour(UndirectedWeightedGraph<V> graph)
    {
        if (!graph.isComplete()) {
            throw new IllegalArgumentException("Graph must be complete");
        }
        // Apply MST with prims algorithm
        // Walk the MST pre-order depth-first traversal of the MST, and append each V that has yet to be visited to the tour
        // Add the start vertex to the tour as the final node

        if (graph.getNumVertices() == 0) {
            return new GraphPath<V>(graph, new ArrayList<V>());
        }
        var prims = new PrimMinimumSpanningTree<>(graph);
        // start at the first vertex [idx=0]
        var start = graph.getVertices().get(0);
        var mst = prims.getSpanningTree(start);

        var tour = new ArrayList<V>();
        prims.traverseDepthFirst(tour, mst.getFirst());

        // Add the start vertex to the tour as the final node, i.e. an end point
        if (!tour.isEmpty()) {
            tour.add(tour.get(0));
        }

        return new GraphPath<V>(graph, tour);
    }
}
