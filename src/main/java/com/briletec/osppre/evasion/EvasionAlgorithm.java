/*
 * Builds a weighted grid graph over a latitude/longitude box and finds least-cost routes through
 * it. The constructor lays out numLat × numLon vertices and links each to its up to eight grid
 * neighbours. It then weights each link by the highest land-cover factor along it times its
 * slope-adjusted traversal time, and those weights stay fixed after construction. getBestPath
 * snaps both endpoints to their nearest vertices, asks the graph for a shortest path, and brackets
 * the vertex positions with the true endpoints. excludeVertices and setAllVerticesIncluded change
 * which vertices the graph may use between path queries.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;

import java.io.Serializable;
import java.util.List;

public class EvasionAlgorithm implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private double m_minLatDeg;
	private double m_maxLatDeg;
	private double m_minLonDeg;
	private double m_maxLonDeg;
	
	private int m_numLat;
	private int m_numLon;
	
	/**
	 * Vertex n is grid cell (n / numLon, n % numLon); its edge slots are filled by
	 * initializeGraphEdges and weighted by setEdgeWeights.
	 */
	MathematicalGraph graph;
	
	public EvasionAlgorithm(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, int numLat,
			int numLon, AreaData areaData) {
		m_minLatDeg = minLatDeg;
		m_maxLatDeg = maxLatDeg;
		m_minLonDeg = minLonDeg;
		m_maxLonDeg = maxLonDeg;
		
		m_numLat = numLat;
		m_numLon = numLon;
		graph = new MathematicalGraph(m_numLat*m_numLon);
		
		setMathGraph(areaData);
	}
	
	/**
	 * Row-major index: with numLon = 5, cell (2, 3) maps to 2*5+3 = 13, and the two helpers below
	 * invert it (13/5 = 2, 13%5 = 3).
	 */
	private int getSubscriptForIndices(int latIndx, int lonIndx) {
		return latIndx*m_numLon + lonIndx;
	}
	
	private int getLatIndxForSubscript(int subscript) {
		return subscript/m_numLon;
	}
	
	private int getLonIndxForSubscript(int subscript) {
		return subscript%m_numLon;
	}
	
	/**
	 * Edges must exist before weights, because setEdgeWeights reads each slot back through
	 * getEdge.
	 */
	private void setMathGraph(AreaData areaData) {
		initializeGraphEdges();
		setEdgeWeights(areaData);
	}
	
	public PathBuilder getBestPath(LatLonGeo pStart, LatLonGeo pEnd) throws Exception {
		int vSubStart = findClosestVertex(pStart);
		int vSubEnd = findClosestVertex(pEnd);
		
		int[] pathSubscripts = graph.findShortestPath(vSubStart, vSubEnd);
		// An empty result means the graph found no route, and the caller receives null.
		if (pathSubscripts.length==0) {
			return null;
		} else {
			// Two extra slots hold the exact start and end, so the path begins and ends at the
			// requested points rather than at the snapped vertices.
			LatLonGeo[] pathPoints = new LatLonGeo[pathSubscripts.length+2];
			pathPoints[0] = pStart;
			for (int k=0; k<pathSubscripts.length; k++) {
				pathPoints[k+1] = getLatLonForSubscript(pathSubscripts[k]);
			}
			pathPoints[pathPoints.length-1] = pEnd;
			
			return new PathBuilder(pathPoints);
		}
	}
	
	/**
	 * A leg's cost is the largest factor among the land-cover codes it crosses times its time on
	 * leg. An unknown code gives NaN, which Math.max passes on, making the weight NaN. Only slots
	 * whose end vertex passes isValidVertex are weighted.
	 */
	private void setEdgeWeights(AreaData areaData) {
		for (int n=0; n<graph.numVertices; n++) {
			LatLonGeo v = getLatLonForSubscript(n);
			for (int m=0; m<graph.numEdgesPerVertex; m++) {
				int endSub = graph.getEdge(n, m);
				if (graph.isValidVertex(endSub)) {
					LatLonGeo v1 = getLatLonForSubscript(endSub);
					PathBuilder p = new PathBuilder(v, v1);
					int[] lcCodes = p.getLandcoverCode(areaData);
					double lcPdFactor = 0.0;
					for (int i=0; i<lcCodes.length; i++) {
						lcPdFactor = Math.max(lcPdFactor, LandCoverDetectionParameters.getPdFactorForLandcoverCode(lcCodes[i], areaData));
					}
					float w = (float)(lcPdFactor*getTimeOnLeg(p, areaData));
					graph.setWeight(n, w, m);
				}
			}
		}
	}
	
	/**
	 * Neighbours are visited row by row within the 3×3 block, skipping the cell itself and
	 * anything off the grid, and are stored in consecutive slots from 0. A corner cell gets 3
	 * edges, a border cell 5 and an interior cell 8.
	 */
	private void initializeGraphEdges() {
		for (int latIndx=0; latIndx<m_numLat; latIndx++) {
			for (int lonIndx=0; lonIndx<m_numLon; lonIndx++) {
				int subscript = getSubscriptForIndices(latIndx, lonIndx);
				int eSub = 0;
				for (int n=-1; n<2; n++) {
					int k = latIndx+n;
					for (int m=-1; m<2; m++) {
						int j = lonIndx+m;
						if ((n!=0 || m!=0) && k>=0 && j>=0 && k<m_numLat && j<m_numLon) {
							graph.setEdge(subscript, getSubscriptForIndices(k, j), eSub);
							eSub++;
						}
					}
				}
			}
		}
	}
	
	public LatLonGeo getLatLonForSubscript(int subscript) {
		int latIndx = subscript/m_numLon;
		int lonIndx = subscript%m_numLon;
		// Linear interpolation between the bounds: row 0 sits at minLat and row numLat-1 at
		// maxLat. With numLat = 3, row 1 takes half of each bound, which is the midpoint. Columns
		// map to longitude the same way.
		double lat = (m_numLat-1-latIndx)/((double)(m_numLat-1))*m_minLatDeg + (latIndx/((double)(m_numLat-1)))*m_maxLatDeg;
		double lon = (m_numLon-1-lonIndx)/((double)(m_numLon-1))*m_minLonDeg + (lonIndx/((double)(m_numLon-1)))*m_maxLonDeg;
		return new LatLonGeo(lat, lon);
	}
	
	/**
	 * Linear scan over every vertex, included or not. The strict comparison keeps the lowest
	 * subscript on ties, and the method returns -1 when no distance is below infinity.
	 */
	public int findClosestVertex(LatLonGeo pt) {
		int vSub = -1;
		double minDist = Double.POSITIVE_INFINITY;
		for (int n=0; n<graph.numVertices; n++) {
			LatLonGeo v1 = getLatLonForSubscript(n);
			double dist = pt.getDistanceTo(v1);
			if (dist<minDist) {
				vSub = n;
				minDist = dist;
			}
		}
		return vSub;
	}
	
	/**
	 * radii are matched to centers by index and use the units of getDistanceTo. A vertex inside
	 * any circle is marked excluded, and exclusions build up across calls until
	 * setAllVerticesIncluded clears them.
	 */
	public void excludeVertices(List<LatLonGeo> centers, List<Double> radii) {
		for (int k=0; k<graph.numVertices; k++) {
			for (int j=0; j<centers.size(); j++) {
				double dist = getLatLonForSubscript(k).getDistanceTo(centers.get(j));
				if (dist < radii.get(j)) {
					graph.setVIncluded(k, false);
				}
			}
		}
	}
	
	public void setAllVerticesIncluded() {
		graph.setAllVerticesIncluded();
	}
	
	/**
	 * Distance is divided by a slope factor sampled only at the leg's midpoint, so a larger factor
	 * gives a shorter time.
	 */
	private static double getTimeOnLeg(PathBuilder p, AreaData areaData) {
		double d = p.getDistance();
		double slope = p.getSlopeForDistance(d/2.0, areaData);
		double slopeSOAFactor = PathProfiles.getSlopeSoaFactor(slope);
		double timeToTraverse = d/slopeSOAFactor;
		return timeToTraverse;
	}

}
