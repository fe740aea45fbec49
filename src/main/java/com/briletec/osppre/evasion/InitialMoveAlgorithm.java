/*
 * Picks a first move from a starting point by trying straight legs over a fan of distances and
 * directions and scoring each one. A leg's score sums, over pieces of at most 100 m, the worst
 * land-cover factor crossed times the hours spent on that piece. It then adds the hours left in
 * the case times the worst factor within about 100 m of the leg's end. getBestPath keeps the
 * lowest-scoring leg, and main runs one search on area data loaded from a directory.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;
import com.briletec.osppre.groundMovement.AreaDataImpl;

import java.io.File;
import java.io.IOException;

public class InitialMoveAlgorithm {
	
	/**
	 * Loads a land-cover data set from a directory and discards the path that suggestInitialMove
	 * returns.
	 */
	public static void main(String[] args) {
		File dir = new File("C:\\Users\\user\\Desktop\\Flagstaff Area Data");
		AreaData areaData = null;
		try {
			areaData = new AreaDataImpl(dir, "Flagstaff", "National Land Cover Data Base");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		LatLonGeo pStart = new LatLonGeo(35.2, -111.7);
		double totalTime = Double.NaN;
		
		suggestInitialMove(pStart, totalTime, areaData);
	}
	
	/**
	 * Note that totalTimeHrs is the total duration of the case, properly including the time hiding.
	 * 
	 * @param pStart - the starting point
	 * @param totalTimeHrs - the entire duration of the case (hours)
	 * @param areaData - the terrain data
	 */
	public static PathBuilder suggestInitialMove(LatLonGeo pStart, double totalTimeHrs, AreaData areaData) {		
		int minDist = 500;
		int maxDist = 3000;
		int deltaDist = 100;
		// (3000 - 500)/100 + 1 = 26 distances, with both ends included.
		int numDist = (maxDist-minDist)/deltaDist + 1;
		double[] dists = new double[numDist];
		for (int i=0; i<numDist; i++) {
			dists[i] = minDist+i*deltaDist;
		}
		
		int numDirs = 36;
		// 2π/36 radians is 10 degrees, so 26 distances times 36 directions gives 936 candidate
		// legs, each scored in full.
		double deltaDir = 2*Math.PI/numDirs;
		double[] dirsRadians = new double[numDirs];
		for (int i=0; i<numDirs; i++) {
			dirsRadians[i] = deltaDir*i;
		}
		
		// evaluateShortPath multiplies the slope-adjusted distance from getTimeOnLeg by this rate
		// to get hours.
		double baseSOA = 0.001388888888888889; //hours per meter
		
		return getBestPath(pStart, dists, dirsRadians, totalTimeHrs, baseSOA, areaData);
	}
	
	/**
	 * Exhaustive search: the strict comparison keeps the first candidate that reaches the lowest
	 * cost. The method returns null if no cost is below infinity, as when every cost is NaN.
	 */
	public static PathBuilder getBestPath(LatLonGeo pStart, double[] dists, double[] dirsRadians, double totalTime,
			double baseSOA, AreaData areaData) {
		double leastCost = Double.POSITIVE_INFINITY;
		PathBuilder bestPath = null;
		
		for (double dist : dists) {
			for (double dir : dirsRadians) {
				LatLonGeo pEnd = pStart.displacedBy(dist, dir);
				double cost = evaluateStraightPath(pStart, pEnd, totalTime, baseSOA, areaData);
				if (cost<leastCost) {
					leastCost = cost;
					bestPath = new PathBuilder(pStart, pEnd);
				}
			}
		}
		
		return bestPath;
	}
	
	public static double evaluateStraightPath(LatLonGeo pStart, LatLonGeo pEnd, double totalTime, double baseSOA,
			AreaData areaData) {
		double segmentLength = 100.0; //meters
		
		double totalLength = pStart.getDistanceTo(pEnd);
		// Pieces are at most 100 m long: a 750 m leg gives (int)7.5 + 1 = 8 pieces of 93.75 m
		// each.
		int numSegments = (int) (totalLength/segmentLength) + 1;
		
		double pathTime = 0;
		double pathCost = 0;
		
		LatLonGeo q1 = pStart;
		for (int k=0; k<numSegments; k++) {
			LatLonGeo q0 = q1;
			// alpha runs from 1/numSegments up to exactly 1, so the last piece ends on pEnd. The
			// interpolation is linear in degrees.
			double alpha = (k+1.0)/numSegments;
			double lat = pStart.getLatDeg()*(1-alpha) + pEnd.getLatDeg()*alpha;
			double lon = pStart.getLonDeg()*(1-alpha) + pEnd.getLonDeg()*alpha;
			q1 = new LatLonGeo(lat, lon);
			
			CostTime costTime = evaluateShortPath(q0, q1, baseSOA, areaData);
			pathTime += costTime.getTimeHrs();
			pathCost += costTime.getCost();
		}
		
		// The rest of the case is spent hiding at pEnd, charged at the worst factor nearby. A leg
		// longer than the case leaves no hiding time.
		double hidingTime = Math.max(0, totalTime-pathTime);
		double pdFactor = getMaxPdFactorForArea(pEnd, areaData);
		pathCost += pdFactor*hidingTime;
		
		return pathCost;
	}
	
	/**
	 * Samples land cover on a 9×9 lattice with offsets of -4..4 steps of 25 m each way, a box
	 * about 200 m across centred on p, and returns the largest factor. Any NaN factor makes the
	 * result NaN.
	 */
	public static double getMaxPdFactorForArea(LatLonGeo p, AreaData areaData) {
		double offsetMeters = 25.0;
		int numOffsets = 4;
		
		double lat = p.getLatDeg();
		double lon = p.getLonDeg();
		
		LatLonGeo pUp = p.displacedBy(offsetMeters, Math.PI/2);
		// The degree steps come from 25 m displacements in directions π/2 and 0 and serve as the
		// latitude and longitude steps.
		double latDiff = pUp.getLatDeg() - lat;
		
		LatLonGeo pOver = p.displacedBy(offsetMeters, 0);
		double lonDiff = pOver.getLonDeg() - lon;
		
		double maxPdFactor = Double.NEGATIVE_INFINITY;
		for (int k=-numOffsets; k<=numOffsets; k++) {
			for (int j=-numOffsets; j<=numOffsets; j++) {
				int lcCode = areaData.getLandcoverData().getLandcoverCodeForLatLon(lat+k*latDiff, lon+j*lonDiff);
				double pdFactor = LandCoverDetectionParameters.getPdFactorForLandcoverCode(lcCode, areaData);
				maxPdFactor = Math.max(pdFactor, maxPdFactor);
			}
		}
		
		return maxPdFactor;
	}
	
	/**
	 * Cost is the largest factor over the piece's land-cover codes times its hours. With no codes
	 * the factor stays 0, and so does the cost. The cost is rounded to float precision before it
	 * is stored.
	 */
	public static CostTime evaluateShortPath(LatLonGeo pStart, LatLonGeo pEnd, double baseSOA, AreaData areaData) {
		PathBuilder p = new PathBuilder(pStart, pEnd);
		int[] lcCodes = p.getLandcoverCode(areaData);
		double lcPdFactor = 0.0;
		for (int i=0; i<lcCodes.length; i++) {
			lcPdFactor = Math.max(lcPdFactor, LandCoverDetectionParameters.getPdFactorForLandcoverCode(lcCodes[i], areaData));
		}
		double scaledTimeOnLeg = getTimeOnLeg(p, areaData);
		double actualTimeOnLeg = scaledTimeOnLeg*baseSOA;
		float w = (float)(lcPdFactor*actualTimeOnLeg);
		return new CostTime(w,actualTimeOnLeg);
	}
	
	/**
	 * Pairs a piece's cost with its hours so that evaluateStraightPath can total both.
	 */
	private static class CostTime {
		
		double cost;
		double timeHrs;
		
		public CostTime(double cost, double timeHrs) {
			this.cost = cost;
			this.timeHrs = timeHrs;
		}
		
		public double getCost() {
			return cost;
		}
		
		public double getTimeHrs() {
			return timeHrs;
		}
		
	}
	
	/**
	 * Returns distance, not hours, divided by a midpoint slope factor, and the caller scales it by
	 * baseSOA.
	 */
	private static double getTimeOnLeg(PathBuilder p, AreaData areaData) {
		double d = p.getDistance();
		double slope = p.getSlopeForDistance(d/2.0, areaData);
		double slopeSOAFactor = PathProfiles.getSlopeSoaFactor(slope);
		double timeToTraverse = d/slopeSOAFactor;
		return timeToTraverse;
	}
	
}
