/*
 * Represents a walk as an ordered vertex list tied to the graph it runs through. The weight is
 * computed on demand from the graph's edges for each consecutive pair, so later edge changes in
 * the graph change the result.
 */
package com.briletec.osppre.graph;

import java.util.List;

public class GraphPath<V>
{

    List<V> vertices;
    UndirectedWeightedGraph<V> graph;

    public GraphPath(UndirectedWeightedGraph<V> graph, List<V> vertices) {
        this.graph = graph;
        this.vertices = vertices;
    }

    public List<V> getVertexList() {
        return vertices;
    }

    public int getLength() {
        return vertices.size();
    }

    public double getWeight() {
        double sum = 0;
        for (int i = 0; i < vertices.size() - 1; i++) {
            var v1 = vertices.get(i);
            var v2 = vertices.get(i + 1);
            var edges = graph.getEdges(v1);
            // A consecutive pair with no edge between them counts as positive infinity, making the
            // whole sum infinite; a list of zero or one vertices sums to 0.
            var weight = Double.POSITIVE_INFINITY;
            if (edges.containsKey(v2)) {
                weight = edges.get(v2);
            }
            sum += weight;
        }
        return sum;
    }

    public V getStartVertex() {
        return vertices.get(0);
    }

    public V getEndVertex() {
        return vertices.get(vertices.size() - 1);
    }

    public String toString() {
        var sBuilder = new StringBuilder();
        int i = 0;
        for (var v : vertices) {
            sBuilder.append("'").append(v).append("'");
            if (i < vertices.size() - 1) {
                sBuilder.append(" -> ");
            }
            else {
                sBuilder.append("\n");
            }
            i+=1;
        }
        return sBuilder.toString();
    }
}
