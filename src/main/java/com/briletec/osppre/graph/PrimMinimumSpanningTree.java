package com.briletec.osppre.graph;

import com.briletec.osppre.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;

public class PrimMinimumSpanningTree<V> {

    public static class SpanningVertex<V> {
        private V vertex;
        private SpanningVertex<V> parent;
        private double minEdgeWeight;
        private List<SpanningVertex<V>> children = new ArrayList<>();

        public SpanningVertex(V vertex) {
            this.vertex = vertex;
            this.parent = null;
            this.minEdgeWeight = Double.POSITIVE_INFINITY;
        }

        public SpanningVertex(V vertex, SpanningVertex<V> parent, double minEdgeWeight) {
            this.vertex = vertex;
            this.parent = parent;
            this.minEdgeWeight = minEdgeWeight;
        }

        public V getVertex() {
            return vertex;
        }

        public SpanningVertex<V> getParent() {
            return parent;
        }

        public double getMinEdgeWeight() {
            return minEdgeWeight;
        }

        public List<SpanningVertex<V>> getChildren() {
            return children;
        }

        public void setParent(SpanningVertex<V> parent) {
            this.parent = parent;
        }

        public void setMinEdgeWeight(double minEdgeWeight) {
            this.minEdgeWeight = minEdgeWeight;
        }

        public void addChild(SpanningVertex<V> child) {
            this.children.add(child);
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SpanningVertex<?> that = (SpanningVertex<?>) o;
            return Objects.equals(vertex, that.vertex);
        }

        public int hashCode() {
            return Objects.hash(vertex);
        }
    }

    private UndirectedWeightedGraph<V> graph;
    private PriorityQueue<SpanningVertex<V>> queue;
    private Map<V, SpanningVertex<V>> elements = new HashMap<>();

    public PrimMinimumSpanningTree(UndirectedWeightedGraph<V> graph) {
        this.graph = graph;
        this.queue = new PriorityQueue<>(Comparator.comparingDouble(SpanningVertex::getMinEdgeWeight));
    }

    public Pair<SpanningVertex<V>, Double> getSpanningTree(V start) {
        double cost = 0.0d;
        // add vertices to queue to initialize priority queue
        var root = new SpanningVertex<V>(start, null, 0.0f);
        for (var vertex : graph.getVertices()) {
            if (vertex.equals(start)) {
                queue.add(root);
                elements.put(start, root);
            }
            else {
                var spanningVertex = new SpanningVertex<V>(vertex, null, Float.POSITIVE_INFINITY);
                queue.add(spanningVertex);
                elements.put(vertex, spanningVertex);
            }
        }
        // Construct minimum spanning tree by selecting the vertex with the minimum key weight
        // from the remaining vertices that are not yet in the spanning tree and add
        // it to the spanning tree
        while (!queue.isEmpty()) {
            var u = queue.poll();
            cost += u.getMinEdgeWeight();
            elements.remove(u.getVertex());
            // if the parent element is not present then the element was likely
            // the start so don't add it to any parent
            if (u.getParent() != null) {
                u.getParent().addChild(u);
            }
            // For each adjacent vertex not yet in the tree, decrease its
            // key value if the edge weight is less than its key value
            var incidentEdges = graph.getEdges(u.getVertex());
            for (var e : incidentEdges.entrySet()) {
                if (elements.containsKey(e.getKey())) {
                    var v = elements.get(e.getKey());
                    var edgeWeight = e.getValue();
                    if (edgeWeight < v.getMinEdgeWeight()) {
                        // decrease key of the vertex
                        // by updating its parent, and its key weight
                        // and then also update the priority queue 'decrease key' operation
                        v.setParent(u);
                        v.setMinEdgeWeight(edgeWeight);
                        queue.remove(v);
                        queue.add(v);
                    }
                }
            }
        }

        return new Pair<>(root, cost);
    }

    public void traverseDepthFirst(List<V> tour, SpanningVertex<V> parent) {
        tour.add(parent.getVertex());
        for (var child : parent.getChildren()) {
            traverseDepthFirst(tour, child);
        }
    }
}
