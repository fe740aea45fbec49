/*
 * Stores an undirected weighted graph as a map from each vertex to its neighbours and edge
 * weights, writing every edge into both endpoints' maps so lookups from either side agree. Queries
 * such as degree, weight and completeness read those maps directly, and getEdges returns a copy so
 * callers cannot change the stored adjacency.
 */
package com.briletec.osppre.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UndirectedWeightedGraph<V> {

    private Map<V, Map<V, Double>> graph = new HashMap<>();

    public UndirectedWeightedGraph() {
    }

    public void addEdge(V v1, V v2, double weight) {
        if (!graph.containsKey(v1)) {
            graph.put(v1, new HashMap<>());
        }
        if (!graph.containsKey(v2)) {
            graph.put(v2, new HashMap<>());
        }

        // Re-adding an existing pair overwrites the weight on both sides; when v1 equals v2 both
        // puts hit the same map, storing one self-loop entry.
        graph.get(v1).put(v2, weight);
        graph.get(v2).put(v1, weight);
    }

    public void addVertex(V v) {
        // Leaves any existing adjacency map untouched.
        graph.putIfAbsent(v, new HashMap<>());
    }

    public boolean containsSelfLoop(V v) {
        if (!graph.containsKey(v)) {
            return false;
        }
        return graph.get(v).containsKey(v);
    }

    public int degreeOf(V v) {
        if (!graph.containsKey(v)) {
            return 0;
        }
        // A self-loop is stored as one map entry but counts twice toward the degree, e.g.
        // neighbours {a, v} give 2 + 1 = 3.
        if (containsSelfLoop(v)) {
            return graph.get(v).size() + 1;
        }
        return graph.get(v).size();
    }

    public int getNumVertices() {
        return graph.size();
    }

    public List<V> getVertices() {
        return new ArrayList<>(graph.keySet());
    }

    public Map<V, Double> getEdges(V v) {
        if (!graph.containsKey(v)) {
            // An unknown vertex yields an empty map rather than null.
            return new HashMap<>();
        }
        return new HashMap<>(graph.get(v));
    }

    public boolean isConnected(V v1, V v2) {
        if (!graph.containsKey(v1) || !graph.containsKey(v2)) {
            return false;
        }

        for (var endpoint : graph.get(v1).keySet()) {
            if (endpoint.equals(v2)) {
                return true;
            }
        }
        return false;
    }

    public double getWeight(V v1, V v2) {
        if (!graph.containsKey(v1) || !graph.containsKey(v2)) {
            // A missing vertex or a missing edge is reported as infinite weight, matching how
            // GraphPath prices an absent edge.
            return Double.POSITIVE_INFINITY;
        }

        for (var entry : graph.get(v1).entrySet()) {
            var endpoint = entry.getKey();
            var weight = entry.getValue();
            if (endpoint.equals(v2)) {
                return weight;
            }
        }

        return Double.POSITIVE_INFINITY;
    }

    public boolean isComplete() {
        int numVertices = getNumVertices();

        for (var v: graph.keySet()) {
            int degree = degreeOf(v);
            // Every vertex must neighbour all others, e.g. 4 vertices need degree 3; a self-loop
            // raises the degree and fails this check, and an empty graph passes.
            if (degree != numVertices - 1) {
                return false;
            }
        }

        return true;
    }

    public String toString() {
        var builder = new StringBuilder();

        for (var entry : graph.entrySet()) {
            builder.append(entry.getKey().toString()).append(": ");
            int i = 0;
            for (var edgeEntry : entry.getValue().entrySet()) {
                var endpoint = edgeEntry.getKey();
                var weight = edgeEntry.getValue();
                builder.append("(v=").append(endpoint.toString()).append(", weight=").append(weight).append(")");
                if (i == entry.getValue().size() - 1) {
                    builder.append("\n");
                }
                else {
                    builder.append(", ");
                }
                i += 1;
            }
            if (entry.getValue().isEmpty()) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

}
