/*
 * Builds a 100-by-100 grid of test roads in ten stripes each way over a unit square, then checks
 * every cell centre: a cell is a road exactly when either of its coordinates falls in the second
 * half of its stripe.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class TemporaryTestRoadsAndTrailsTest {
	@Test
	void roadsLieOnTheStripesAndNoneBetween() {
		File image = new File("temp.jpg");
		// temp.jpg is removed after createTestCase only if it was not there before, so an existing
		// file survives.
		boolean hadImage = image.exists();
		TemporaryTestRoadsAndTrails roads = TemporaryTestRoadsAndTrails.createTestCase(0, 1.0, 100, 0, 1.0, 100, 10);
		if (!hadImage) {
			image.delete();
		}

		// 10 stripes each way over 100 cells: cells 5 to 9 of every 10 are roads
		for (int lat = 0; lat < 100; lat++) {
			for (int lon = 0; lon < 100; lon++) {
				int expected = lat % 10 >= 5 || lon % 10 >= 5 ? 1 : 0;
				// Sampling at cell centres keeps points off cell edges; for example, lat 57 and
				// lon 3 give 57 % 10 = 7, which is at least 5, so the cell is a road.
				assertEquals(expected, roads.getRoadsAndTrailsForLatLon((lat + 0.5) / 100, (lon + 0.5) / 100), lat + "," + lon);
			}
		}
	}
}
