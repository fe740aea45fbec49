package com.briletec.osppre.evasion;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Directed graph with a fixed number of edge slots per vertex, kept in flat arrays: the edge in slot m
 * of vertex v is at index v*numEdgesPerVertex+m of edges and weights. Unused slots hold NO_VERTEX.
 * Shortest paths skip excluded vertices and edges whose weight is infinite or NaN.
 */
public class MathematicalGraph implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** Marker of an unused edge slot. */
	static final int NO_VERTEX = -1;
	
	int numVertices;
	int numEdgesPerVertex = 8;
	int[] edges;
	float[] weights;
	/** Distances from the root of the last shortest path search; infinite where not reached. */
	float[] dist;
	private boolean[] vIncluded;
	
	public MathematicalGraph(int numVertices) {
		this.numVertices = numVertices;
		edges = new int[numVertices*numEdgesPerVertex];
		Arrays.fill(edges, NO_VERTEX);
		weights = new float[numVertices*numEdgesPerVertex];
		dist = new float[numVertices];
		vIncluded = new boolean[numVertices];
		setAllVerticesIncluded();
	}
	
	public void setEdge(int v, int to, int slot) {
		edges[v*numEdgesPerVertex + slot] = to;
	}
	
	public int getEdge(int v, int slot) {
		return edges[v*numEdgesPerVertex + slot];
	}
	
	public void setWeight(int v, float weight, int slot) {
		weights[v*numEdgesPerVertex + slot] = weight;
	}
	
	public boolean isValidVertex(int v) {
		return v>=0 && v<numVertices;
	}
	
	public void setVIncluded(int v, boolean included) {
		vIncluded[v] = included;
	}
	
	public void setAllVerticesIncluded() {
		Arrays.fill(vIncluded, true);
	}
	
	/**
	 * @return the vertices from 'from' to 'to', both included, or an empty array when there is no route
	 */
	public int[] findShortestPath(int from, int to) throws Exception {
		int[] prev = search(from, to);
		return pathTo(to, prev);
	}
	
	/**
	 * @return one path per target, in the order of targets, each from root to its target (empty when
	 *         unreachable)
	 */
	public int[][] findShortestPaths(int root, int[] targets) throws Exception {
		int[] prev = search(root, NO_VERTEX);
		int[][] paths = new int[targets.length][];
		for (int k=0; k<targets.length; k++) {
			paths[k] = pathTo(targets[k], prev);
		}
		return paths;
	}
	
	private int[] pathTo(int target, int[] prev) {
		if (dist[target]==Float.POSITIVE_INFINITY) {
			return new int[0];
		}
		int n = 1;
		for (int v=target; prev[v]!=NO_VERTEX; v=prev[v]) {
			n++;
		}
		int[] path = new int[n];
		int v = target;
		for (int k=n-1; k>=0; k--) {
			path[k] = v;
			v = prev[v];
		}
		return path;
	}
	
	/**
	 * Dijkstra from root over included vertices, filling dist; stops once target is settled, or runs
	 * to the end when target is NO_VERTEX.
	 * @return the predecessor of each reached vertex (NO_VERTEX for the root and unreached ones)
	 */
	private int[] search(int root, int target) throws Exception {
		if (!isValidVertex(root) || (target!=NO_VERTEX && !isValidVertex(target))) {
			throw new Exception("No such vertex: " + root + " or " + target);
		}
		dist = new float[numVertices];
		Arrays.fill(dist, Float.POSITIVE_INFINITY);
		int[] prev = new int[numVertices];
		Arrays.fill(prev, NO_VERTEX);
		if (!vIncluded[root]) {
			return prev;
		}
		boolean[] settled = new boolean[numVertices];
		// Entries are (distance, vertex) packed in one long; for distances >= 0 the float bits order
		// as the distances do. Stale entries are skipped when popped.
		long[] heap = new long[Math.max(16, numVertices)];
		int heapSize = 0;
		dist[root] = 0;
		heap[heapSize++] = pack(0, root);
		while (heapSize>0) {
			long top = heap[0];
			heap[0] = heap[--heapSize];
			siftDown(heap, heapSize);
			int v = (int) top;
			if (settled[v]) {
				continue;
			}
			settled[v] = true;
			if (v==target) {
				break;
			}
			for (int m=0; m<numEdgesPerVertex; m++) {
				int to = edges[v*numEdgesPerVertex + m];
				float w = weights[v*numEdgesPerVertex + m];
				// Skips empty slots, excluded vertices and infinite or NaN weights.
				if (!isValidVertex(to) || !vIncluded[to] || settled[to] || !(w<Float.POSITIVE_INFINITY)) {
					continue;
				}
				float d = dist[v] + w;
				if (d<dist[to]) {
					dist[to] = d;
					prev[to] = v;
					if (heapSize==heap.length) {
						heap = Arrays.copyOf(heap, 2*heap.length);
					}
					heap[heapSize] = pack(d, to);
					siftUp(heap, heapSize++);
				}
			}
		}
		return prev;
	}
	
	private static long pack(float d, int v) {
		return ((long) Float.floatToIntBits(d) << 32) | v;
	}
	
	private static void siftUp(long[] heap, int k) {
		long x = heap[k];
		while (k>0) {
			int parent = (k-1)/2;
			if (heap[parent]<=x) {
				break;
			}
			heap[k] = heap[parent];
			k = parent;
		}
		heap[k] = x;
	}
	
	private static void siftDown(long[] heap, int size) {
		if (size==0) {
			return;
		}
		long x = heap[0];
		int k = 0;
		while (2*k+1<size) {
			int child = 2*k+1;
			if (child+1<size && heap[child+1]<heap[child]) {
				child++;
			}
			if (x<=heap[child]) {
				break;
			}
			heap[k] = heap[child];
			k = child;
		}
		heap[k] = x;
	}

}
