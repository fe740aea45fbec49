/*
 * Reports no road or trail at any location and writes no files, giving an empty roads-and-trails
 * layer.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;

import java.io.File;

public class TrivialRoadsAndTrails extends AbstractRoadsAndTrails {

	public int getRoadsAndTrailsForLatLon(double latDeg, double lonDeg) {

		// No roads or trails anywhere
		return 0;
	}

	public void writeFiles(File outputDir) {
	}

}
