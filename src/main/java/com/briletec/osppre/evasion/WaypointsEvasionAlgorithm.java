package com.briletec.osppre.evasion;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class WaypointsEvasionAlgorithm extends EvasionAlgorithm {
    
    private static final long serialVersionUID = 1L;
    protected List<LatLonGeo> waypoints;
    protected List<LatLonGeo> centers;
    protected List<java.lang.Double> radii;
    AreaData areaData;

    public WaypointsEvasionAlgorithm(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, int numLat,
    		int numLon, AreaData areaData, 
    		List<LatLonGeo> waypoints, List<LatLonGeo> centers, List<java.lang.Double> radii) {
    	super(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numLat, numLon, areaData);
    	this.waypoints = waypoints;
    	this.areaData = areaData;
    	this.centers = centers;
    	this.radii = radii;
	}
    
    /**
     * Static so the second constructor can pass them to this(...), where instance fields cannot be
     * read.
     */
    static int numLat = 300;
    static int numLon = 300;
	
    public WaypointsEvasionAlgorithm(AreaData areaData, 
    		List<LatLonGeo> waypoints, List<LatLonGeo> centers, List<java.lang.Double> radii) {
    	this(areaData.getBoundingBox().getSouthLatDeg(), areaData.getBoundingBox().getNorthLatDeg(), 
    			areaData.getBoundingBox().getWestLonDeg(), areaData.getBoundingBox().getEastLonDeg(), 
    			numLat, numLon, areaData, waypoints, centers, radii);
    }
    
    private MathematicalGraph waypointsGraph;
    List<Integer> waypointGraphNodeIndices;
    float[][] pdCostForEdge;
    GraphPath[][] connectingGraphPath;
    float[][] caloriesCostForEdge;
    float[][] timeCostForEdge;
    float[][] distCostForEdge;
    
    public List<MultiOutput> processCase(LatLonGeo pStart, LatLonGeo pEnd) {
    	long startTime = System.currentTimeMillis();
    	constructWaypointsGraph(pStart, pEnd);
    	long endTime = System.currentTimeMillis();
    	System.out.println("Waypoints graph construction (mSec) " + (endTime - startTime));
    	startTime = endTime;
    	generateVariousCostsForEdge();
    	endTime = System.currentTimeMillis();
    	System.out.println("Various edge cost calculations (mSec) " + (endTime - startTime));
    	startTime = endTime;
    	List<MultiOutput> outputs = generateSolutionSet();
    	endTime = System.currentTimeMillis();
    	System.out.println("Solutions generation (mSec) " + (endTime - startTime));
    	return outputs;
    }

    
    /**
     * Generates waypoints graph edge weights as the evasion plan detection weighted distance.
     * @param pStart The starting point.
     * @param pEnd The ending point.
     */
    void constructWaypointsGraph(LatLonGeo pStart, LatLonGeo pEnd) {
    	
    	// Remove base graph vertices inside the exclusion zones.
       	excludeVertices(centers, radii);
       	
       	// Find the closest node in the base graph to the waypoints (, start, & end points). 
      
        excludeWaypoints();

        waypointGraphNodeIndices = new ArrayList<Integer>();
        // The order start, end, then waypoints fixes indexes 0 and 1 for later use. Waypoints
        // landing on an already listed node are skipped, but start and end are added even if they
        // share a node.
        waypointGraphNodeIndices.add(findClosestVertex(pStart));
        waypointGraphNodeIndices.add(findClosestVertex(pEnd));
        for (int j=0; j<waypoints.size(); ++j) {
        	int nodeIndex = findClosestVertex(waypoints.get(j));
        	// Don't allow duplicate nodes.
        	if (!waypointGraphNodeIndices.contains(nodeIndex))
        		waypointGraphNodeIndices.add(nodeIndex);
        }
        
        // Calculate all the base graph paths connecting these nodes, and the scores for these connecting paths.
        int numNodes = waypointGraphNodeIndices.size();
        pdCostForEdge = new float[numNodes][numNodes];
        connectingGraphPath = new GraphPath[numNodes][numNodes];
        for (int iFrom = 0; iFrom < numNodes; iFrom++) {
        	// First, get shortest paths from this one to all the others.
        	int fromNode = waypointGraphNodeIndices.get(iFrom);
        	// Start and end are always added, so numNodes is at least 2 and this array is never
        	// empty.
        	int[] toNodeIndices = new int[numNodes-1];
        	int k = 0;
        	for (int jTo = 0; jTo < numNodes; jTo++)
        		if (jTo != iFrom) {
        			toNodeIndices[k] = waypointGraphNodeIndices.get(jTo);
        			k++;
        		}
        	try {
        		int[][] paths = graph.findShortestPaths(fromNode, toNodeIndices);
        		// Make sure shortest path is valid, and create cost-related matrices, vectors, and geoPaths.
        		k = 0;
        		for (int jTo = 0; jTo < numNodes; jTo++)
	        		if (jTo != iFrom) {
	        			// The search rooted at fromNode gives the path from iFrom to jTo, so it is
	        			// entry [iFrom][jTo], as every edge matrix is [from][to]. An empty path
	        			// means no connection, and that edge gets infinite cost.
	        			connectingGraphPath[iFrom][jTo] = new GraphPath(paths[k]);
	        			if (paths[k].length > 0)
	        				pdCostForEdge[iFrom][jTo] = graph.dist[paths[k][paths[k].length-1]];
	        			else pdCostForEdge[iFrom][jTo] = Float.POSITIVE_INFINITY;
	        			k++;
	        		}
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        // Create a waypoints graph linking all the significant nodes.
        waypointsGraph = new MathematicalGraph(numNodes);
        resetWaypointsGraph(pdCostForEdge);
    }
    
    void generateVariousCostsForEdge() {
    	
        MovementSchedule ms = ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault());

		// Create various edge weight matrices.
        int iMax = connectingGraphPath.length;
        int jMax = connectingGraphPath[0].length;
        caloriesCostForEdge = new float[iMax][jMax];
        timeCostForEdge = new float[iMax][jMax];
        distCostForEdge = new float[iMax][jMax];
        for (int i=0; i<iMax; i++)
        	for (int j=0; j<jMax; j++) {
        		PathBuilder path = getPathForGraphPath(connectingGraphPath[i][j]);
        		// Check that we don't have a null path (which denotes no connection).
        		if (path == null) {
        			// Reached for the diagonal, where no path is ever stored, and for unconnected
        			// pairs.
        			caloriesCostForEdge[i][j] = Float.NaN;
                	timeCostForEdge[i][j] = Float.NaN;
                	distCostForEdge[i][j] = Float.NaN;        			
        		} else {
            		distCostForEdge[i][j] = (float) path.getDistance();
                    
                    IsolatedPersonGenerator ipg = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
                    // Fixed seed, with min and max base SOA pinned to one value, so every edge is
                    // walked by the same person at the same speed.
                    AbstractIsolatedPerson ip  = ipg.generate(new Random(191919));
                    IsolatedPersonParameters ipp = new IsolatedPersonParameters();
                    ipp.setMinBaseSoa(ipp.getBaseSoa());
                    ipp.setMaxBaseSoa(ipp.getBaseSoa());
                    // The largest int as starting resource level.
                    ipp.setInitialResourceLevel(Integer.MAX_VALUE);                
                    ip.updateIsolatedPersonParameters(ipp);
                    Sample sample = ip.traverseRoute(path, 0L, ms, areaData, MovementModelParameters.getDefaultInstance());

                    // Calculate total resource units cost (only the positive resource changes are added).
                    
                    List<Double> resourceLevelChanges = sample.getResourceLevelChange();
                    float totR = 0;
                    for (double change : resourceLevelChanges) {
                    	// Only gains are summed, e.g. changes +30, -10, +20 give 50.
                    	totR += Math.max(0, change);
                    }
                    caloriesCostForEdge[i][j] = totR;
                    
                    // Milliseconds to hours: 5,400,000 ms / 3,600,000 = 1.5 hr.
                    timeCostForEdge[i][j] = (sample.getEndTime() - sample.getStartTime()) / (float) (60*60*1000);
        		}
       		
        	}
    }
    
    /**
     * From the waypointsGraph, step through multiple iterations of the shortest path, each time dropping
     * links with resource units greater than a given cutoff.
     * @return A list of MultiOutput objects, each representing a "low-resource" path.
     */
    private List<MultiOutput> generateSolutionSet() {
        List<MultiOutput> outputs = new ArrayList<MultiOutput>();
        int n = pdCostForEdge.length;
        // A working copy, so pdCostForEdge keeps the unfiltered costs used for the totals below.
        float[][] tempWeights = new float[n][n];
        for (int j=0; j<tempWeights.length; ++j)
        	for (int k=0; k<tempWeights.length; ++k) {
        		tempWeights[j][k] = pdCostForEdge[j][k];
        	}

        // First, determine a descending list of calorie thresholds.
        List<Float> calorieValues = new ArrayList<Float>();
        for (int j = 0; j < caloriesCostForEdge.length; ++j)
        	for (int k = 0; k < caloriesCostForEdge[j].length; ++k) {
            	float w = caloriesCostForEdge[j][k];
            	if (!Float.isNaN(w))
            		calorieValues.add(w);
            }
        Collections.sort(calorieValues);
        Collections.reverse(calorieValues);

        int[] priorPath = new int[0];
        // Cutoffs run from largest to smallest and tempWeights is never restored, so each pass
        // drops every edge the earlier passes dropped plus more. The first cutoff equals the
        // largest value, so the first pass drops nothing.
        for (float caloriesCutoff : calorieValues) {
        	int numNodes = waypointGraphNodeIndices.size();
        	for (int startIndex = 0; startIndex < numNodes; startIndex++)
        		for (int endIndex = 0; endIndex < numNodes; endIndex++) {

        			// Drop edges above the calorie cutoff.
        			double calories = caloriesCostForEdge[startIndex][endIndex];
        			// NaN calories (diagonal or unconnected pairs) compare false here and are
        			// never dropped.
        			if (calories > caloriesCutoff) {
        				tempWeights[startIndex][endIndex] = Float.POSITIVE_INFINITY;
        			}
        		}
        	resetWaypointsGraph(tempWeights);

        	// Get shortest path
        	try {
        		// Index 0 is always the start node and index 1 the end node, as added in
        		// constructWaypointsGraph, so this asks for a start-to-end route.
        		int[] path = waypointsGraph.findShortestPath(0, 1);
        		if (path.length != 0) {
        			// Summarize path characteristics.
        			if (!pathsEqual(priorPath, path)) {
        				float totalPdCost = 0;
        				float totalCaloriesCost = 0;
        				float maxCalorieEdge = 0;
        				float totalDistCostMeters = 0;
        				float totalTimeCostHrs = 0;

        				for (int m=1; m<path.length; ++m) {
        					int start = path[m-1];
        					int end = path[m];
        					totalPdCost += pdCostForEdge[start][end];
        					totalCaloriesCost += caloriesCostForEdge[start][end];
        					maxCalorieEdge = Math.max(maxCalorieEdge, caloriesCostForEdge[start][end]);
        					totalDistCostMeters += distCostForEdge[start][end];
        					totalTimeCostHrs += timeCostForEdge[start][end];
        				}

        				// Get full geoPath
        				final PathBuilder geoPath = createPath(path);
        				
        		        IsolatedPersonGenerator ipg = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
        		        AbstractIsolatedPerson ip  = ipg.generate(new Random(191919));
        		        IsolatedPersonParameters ipp = new IsolatedPersonParameters();
        		        ipp.setMinBaseSoa(ipp.getBaseSoa());
        		        ipp.setMaxBaseSoa(ipp.getBaseSoa());
        		        ipp.setInitialResourceLevel(Integer.MAX_VALUE);                
        		        ip.updateIsolatedPersonParameters(ipp);

        		        // Using a continuous schedule to consolidate stats into one stat.
        		        MovementSchedule ms = ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault());        		        
        		        Sample sample = ip.traverseRoute(geoPath, 0L, ms, areaData, MovementModelParameters.getDefaultInstance());

        		        // The route is re-simulated as a whole, and that time replaces the
        		        // per-edge sum taken above.
        		        totalTimeCostHrs = (sample.getEndTime() - sample.getStartTime()) / (float) (60*60*1000);
        		        
        				MultiOutput mo = new MultiOutput(geoPath, caloriesCutoff, totalPdCost, maxCalorieEdge, totalCaloriesCost, totalDistCostMeters, totalTimeCostHrs);
        				outputs.add(mo);
        				priorPath = path;
        				System.out.print(mo.toTabbedString());
        				for (int node : path)
        					System.out.print("\t" + node);
        				System.out.println();
        			}
        		}
        		else break;
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        return outputs;
    }

    private void excludeWaypoints() {
		List<LatLonGeo> reducedWaypoints = new ArrayList<LatLonGeo>();
		// Loop over all the waypoints.
		for (LatLonGeo wayPoint : waypoints) {
			boolean included = true;
			// Loop over all the exclusion vertices.
			for (int i=0; i<centers.size(); ++i) {
				// Exclude this vertex if it is in the exclusion region.
				if (wayPoint.getDistanceTo(centers.get(i)) < radii.get(i))
					included = false;
			}
			if (included) reducedWaypoints.add(wayPoint);
		}
		waypoints = reducedWaypoints;
	}
	

	/**
	 * Adjusts the weights on the waypoints graph per the specified matrix.
	 * @param weights Square matrix of edge costs.
	 */
	void resetWaypointsGraph(float[][] weights) {
    	int numNodes = waypointGraphNodeIndices.size();
    	// Complete directed graph with numNodes-1 slots per vertex, e.g. 4 nodes give 3 slots each
    	// and 12 edges. Dropped edges stay present with infinite weight.
    	waypointsGraph.numEdgesPerVertex = numNodes - 1;
    	waypointsGraph.edges = new int[numNodes * (numNodes-1)];
    	waypointsGraph.weights = new float[numNodes * (numNodes-1)];
    	// Connect each node to every other node in waypoints graph.
    	for (int startIndex = 0; startIndex < numNodes; startIndex++) {
    		// Slot k restarts for each start node and skips the self edge.
    		int k = 0;
    		for (int endIndex = 0; endIndex < numNodes; endIndex++)
    			if (startIndex != endIndex) {
    				// Add one edge.
    				waypointsGraph.setEdge(startIndex, endIndex, k);
    				float weight = weights[startIndex][endIndex];
    				waypointsGraph.setWeight(startIndex, weight, k);
    				k++;
    			}
    	}
	}
    
    /**
     * Null means no connection, both for a missing path and an empty one.
     */
    PathBuilder getPathForGraphPath(GraphPath graphPath) {
    	if (graphPath==null) return null;
    	if (graphPath.path.length == 0) return null;
    	
    	PathBuilder builder = new PathBuilder();
    	for (int i : graphPath.path)
    		builder.appendPoint(getLatLonForSubscript(i));
    	return builder;
    }

    
    /**
     * Converts the shortest path on the waypoints graph into a full path description on the base graph.
     * @param wayPtPath The path on the waypoints graph.
     * @return The path on the base graph.
     */
    public PathBuilder createPath(int[] wayPtPath) {
    	// Add each "segment" to the complete path.
    	PathBuilder builder = new PathBuilder();
    	List<Integer> baseGraphNodes = new ArrayList<Integer>();
    	for (int j=1; j<wayPtPath.length; ++j) {
    		int n0 = wayPtPath[j-1];
    		int n1 = wayPtPath[j];
    		// Segments are stored as [from][to], as the costs summed for the edge are.
    		GraphPath segment = connectingGraphPath[n0][n1];
    		for (int baseNode : segment.path)
    			baseGraphNodes.add(baseNode);
    	}
    	for (int baseNode: baseGraphNodes) {
    		builder.appendPoint(getLatLonForSubscript(baseNode));
    	}
   	
    	return builder;
    }
    
    /**
     * Same length and same nodes in the same order.
     */
    static boolean pathsEqual(int[] p, int[] q) {
        if (p.length != q.length) return false;
        for (int k = 0; k < p.length; k++)
        	if (p[k] != q[k]) return false;
        return true;
    	
    }
    
    private static class GraphPath {
    	int[] path;
    	GraphPath(int[] path) {
    		this.path = path;
    	}
    }

    
    public static class MultiOutput {
        public PathBuilder path;
        public double caloriesCutoff;
        public double totalPdCost;
        public double maxCalorieEdge;
        public double totalCaloriesCost;
        public double totalDistCostMeters;
        public double totalTimeCostHrs;
        
        public MultiOutput(PathBuilder path, double caloriesCutoff,
        		double totalPdCost, double maxCalorieEdge, double totalCaloriesCost, 
        		double totalDistCostMeters, double totalTimeCostHrs) {
        	this.path = path;
        	this.caloriesCutoff = caloriesCutoff;
        	this.totalPdCost = totalPdCost;
        	this.maxCalorieEdge = maxCalorieEdge;
        	this.totalCaloriesCost = totalCaloriesCost;
        	this.totalDistCostMeters = totalDistCostMeters;
        	this.totalTimeCostHrs = totalTimeCostHrs;
        }
        
        public String toTabbedString() {
        	return Math.round(caloriesCutoff) + "\t" + Math.round(maxCalorieEdge) + "\t" + Math.round(totalCaloriesCost) + "\t" + 
            		Math.round(totalPdCost) + "\t" + 
        			Math.round(totalDistCostMeters / 1000) + " km\t" + 
    				Math.round(totalTimeCostHrs) + " hr";
        }
        
        public String toDisplayString(double relativeMaxPdCost) {
        	double scaledEdgeWeight = totalPdCost/relativeMaxPdCost;
        	// A relative cost of 1 maps to a success probability of .5: exp{-cost * log(2)}.
        	double scaledProbSuccess = Math.exp(-scaledEdgeWeight * Math.log(2.0));
        	int displayedScaledProbSuccess = (int) Math.round(100.0 * scaledProbSuccess);
        	return Math.round(totalTimeCostHrs) + " hr" +
				"  " + Math.round(totalDistCostMeters / 1000) + " km" +
				"  " + (int) maxCalorieEdge + "c" +
				"  " + Math.round(totalCaloriesCost) + " c" +
				"  " + displayedScaledProbSuccess + "%";
        }
    }

    
	public static void main(String[] args) {
		double minLatDeg = 35;
		double maxLatDeg = 35.5;
		double minLonDeg = -112;
		double maxLonDeg = -111.5;
        int numLat = 300;
        int numLon = 300;

		File dir = new File("C:\\Users\\user1\\Desktop\\Flagstaff Area Data");
	    AreaData areaData = null;
		try {
			areaData = new AreaDataImpl(dir, "Flagstaff", "National Land Cover Data Base");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		LatLonGeo pStart = new LatLonGeo(35.4233, -111.6589);
		LatLonGeo pEnd = new LatLonGeo(35.0705, -111.6168);
		// A fixed seed gives the same waypoints on every run.
		Random rs = new Random(102032);
		int numWaypoints = 15;
		System.out.println("Number waypoints: " + numWaypoints);
		List<LatLonGeo> waypoints = generateRandomWaypoints(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg,
				numWaypoints, rs);
		int numExclusionZones = 2;
		List<LatLonGeo> centers = new ArrayList<LatLonGeo>();
		List<java.lang.Double> radii = new ArrayList<java.lang.Double>();
		// Exclude the regions around the first few waypoints.
		for (int k=0; k<numExclusionZones; ++k) {
			// Each zone is centered on a waypoint, so those first waypoints are always removed by
			// excludeWaypoints at distance 0.
			centers.add(waypoints.get(k));
			radii.add(1000.0);
		}
		long startTime = System.currentTimeMillis();
		WaypointsEvasionAlgorithm algorithm = new WaypointsEvasionAlgorithm(
    			minLatDeg, maxLatDeg, minLonDeg, maxLonDeg,
	    		numLat, numLon, areaData, waypoints, centers, radii);
		long endTime = System.currentTimeMillis();
		System.out.println("Base graph construction (mSec) " + (endTime - startTime));
		algorithm.processCase(pStart, pEnd);	
	}
	
    static List<LatLonGeo> generateRandomWaypoints(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg,
    		int numPts, Random rs) {
    	List<LatLonGeo> waypoints = new ArrayList<LatLonGeo>();
    	for (int k=0; k<numPts; ++k) {
    		// Uniform within the box, with the minimum included and the maximum excluded.
    		double lat = minLatDeg + rs.nextDouble() * (maxLatDeg-minLatDeg);
    		double lon = minLonDeg + rs.nextDouble() * (maxLonDeg-minLonDeg);
    		waypoints.add(new LatLonGeo(lat, lon));
    	}
    	return waypoints;
    }

}
