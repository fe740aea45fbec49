/*
 * Rebuilds, from the same seed, the straight-line paths that generateTracks draws, and checks each
 * track's cell at each time against the path's point at that time.
 */
package com.briletec.osppre.optimalSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Random;

import org.junit.jupiter.api.Test;

class TrackGeneratorTest {
	@Test
	void eachTrackIsTheCellOfItsPathAtEachTime() {
		double[] times = { 0, 0.5, 0.9 };
		int[][] tracks = TrackGenerator.generateTracks(times, new Random(3));
		// generateTracks draws its paths before anything else, so the same seed gives the same paths
		double[][] paths = TrackGenerator.generatePaths(tracks.length, new Random(3));

		assertEquals(5000, tracks.length);
		for (int s = 0; s < tracks.length; s++) {
			for (int t = 0; t < times.length; t++) {
				// This is the point a fraction times[t] of the way from the start (x, y) in
				// paths[s][0..1] to the end in paths[s][2..3].
				double x = (1 - times[t]) * paths[s][0] + times[t] * paths[s][2];
				double y = (1 - times[t]) * paths[s][1] + times[t] * paths[s][3];
				// The cell number is the whole part of x times 20 plus the whole part of y: x =
				// 3.7 and y = 12.2 give 3 * 20 + 12 = 72.
				assertEquals((int) x * 20 + (int) y, tracks[s][t]);
			}
		}
	}
}
