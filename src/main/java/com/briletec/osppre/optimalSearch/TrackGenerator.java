package com.briletec.osppre.optimalSearch;

import java.util.Random;

public class TrackGenerator {

	/**
	 * Generates a bunch of target trajectories, each moving along a straight
	 * line at a constant speed. Note, the time vector is not required to be
	 * evenly spaced in order to generate the trajectories appropriately.
	 * @param times times to sample the trajectories (0-1 is beginning to end)
	 * @param rs random number generator
	 * @return tracks tracks in form of cell indices, S(trajectory id) x t(time)
	 */
	public static int[][] generateTracks(double[] times, Random rs) {

		// Cell index = nx*20 + ny. For example, (3.7, 12.2) maps to 3*20 + 12 = 72.
		int numSamples = 5000;
		int gridSize = 20;
		
		// get some tracks (columns 0,1 are start x,y; columns 2,3 are end x,y)
		double[][] xyPos = TrackGenerator.generatePaths(numSamples, rs);
		
		// get tracks at times specified
		int[][] pos = new int[numSamples][times.length];
		for (int s=0; s<numSamples; s++) {

			for (int t=0; t<times.length; t++) {
				double alpha = times[t];
				// The cast floors, since coordinates are non-negative. For times below 1, x and y
				// stay under 20, so indices stay in 0..399.
				int nx = (int) ((1-alpha)*xyPos[s][0] + (alpha)*xyPos[s][2]);
				int ny = (int) ((1-alpha)*xyPos[s][1] + (alpha)*xyPos[s][3]);
				pos[s][t] = nx*gridSize + ny;
			}
		
		}
		
		return pos;
		
	}
	
	/**
	 * Converts the given paths into cell indices at the given times, biasing
	 * the samples at the midpoint time away from the x origin.
	 *
	 * @param times times to sample the trajectories (0-1 is beginning to end)
	 * @param xyPos start and end points of each path
	 * @return trajectory id x times
	 */
	public static int[][] generateTracks2(double[] times, double[][] xyPos) {

		int numSamples = xyPos.length;
		// Grid width 24 matches maxXY in generatePaths2.
		int gridSize = 24;
		int[][] pos = new int[numSamples][times.length];
		for (int s=0; s<numSamples; s++) {

			for (int t=0; t<times.length; t++) {
				double alpha = times[t];
				double x = ((1-alpha)*xyPos[s][0] + (alpha)*xyPos[s][2]);
				double y = ((1-alpha)*xyPos[s][1] + (alpha)*xyPos[s][3]);
				
				// push midpoint samples near the x origin further out
				if (alpha == 0.5 && x < 3) {
					// Only an exact time of 0.5 triggers this. It maps x in [0, 3) to [0, 7.5).
					x *= 2.5; 
				}
				
				int nx = (int) (x);
				int ny = (int) (y);
				pos[s][t] = nx*gridSize + ny;

			}
		
		}
		
		return pos;
	}

	/**
	 * Generates random paths starting uniformly in the 2x2 corner square and
	 * ending either near the far x edge or near the far y edge
	 * @param numSamples
	 * @param rs
	 * @return
	 */
	public static double[][] generatePaths(int numSamples, Random rs) {
		double[][] pos = new double[numSamples][4];

		double maxXY = 20;

		for (int s=0; s<numSamples; s++) {

			pos[s][0] = 2*rs.nextDouble();
			pos[s][1] = 2*rs.nextDouble();

			// about half end near the far x edge
			if (rs.nextBoolean()) {
				// The end x falls in (16, 20] and the end y in [0, 20).
				pos[s][2] = (maxXY - 4*rs.nextDouble());
				pos[s][3] = (maxXY*rs.nextDouble());

			// the rest go right up to the far y border
			} else {
				// The end x falls in [0, 1) and the end y in (19, 20].
				pos[s][2] = rs.nextDouble();
				pos[s][3] = (maxXY - rs.nextDouble());
			}
		}
		
		return pos;
	}

	/**
	 * Generates random paths starting uniformly in the 2x2 corner square and
	 * ending either near a point on the far arc or near the far y edge
	 * @param numSamples
	 * @param rs
	 * @return
	 */
	public static double[][] generatePaths2(int numSamples, Random rs) {
		double[][] pos = new double[numSamples][4];

		double maxXY = 24;
		double radius = 4;

		for (int s=0; s<numSamples; s++) {

			pos[s][0] = 2*rs.nextDouble();
			pos[s][1] = 2*rs.nextDouble();

			// about half go to a point on the arc
			if (rs.nextBoolean()) {

				// find a point randomly anywhere within a 45deg
				// segment (half 90deg quadrant)
				double theta = Math.PI*rs.nextDouble()/4;
				// theta in [0, pi/4) gives x0 in (16.97, 24] and y0 in [0, 16.97).
				double x0 = maxXY*Math.cos(theta);
				double y0 = maxXY*Math.sin(theta);
				
				// find a random point that is within radius of this point and within
				// the search area
				double t, r, x = x0, y = y0;
				boolean okay = false;
				// This redraws until the point lies in [0, 24] on both axes, which ends with
				// probability 1. Because r is uniform, points are denser near (x0, y0).
				while (!okay) {
					t = 2*Math.PI*rs.nextDouble();
					r = radius*rs.nextDouble();
					x = x0 + r*Math.cos(t);
					y = y0 + r*Math.sin(t);
					if (x <= maxXY && x >= 0 && y <= maxXY && y >= 0) {
						okay = true;
					}
				}

				pos[s][2] = x;
				pos[s][3] = y;
				
			// the rest go right up to the far y border
			} else {
				pos[s][2] = rs.nextDouble();
				pos[s][3] = (maxXY - rs.nextDouble());
			}
		}
		
		return pos;
	}
	
	
	public static void main(String[] args) {
		
		// The fixed seed makes the tracks repeatable.
		Random rs = new Random(20398);
		
		double[] times = {0.4, 0.6, 0.8};
		int[][] pos = generateTracks(times, rs);
		
	
		System.out.println(pos.length);
		
	}
}
