// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;

/**
 * A grid of road and trail values, [lat][lon] with row 0 at minLat and column 0 at minLon; a value above 0
 * marks a road or trail.
 */
public abstract class AbstractRoadsAndTrails implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected double minLat;
	protected double maxLat;
	protected double minLon;
	protected double maxLon;
	protected int numLat;
	protected int numLon;
	protected int[][] roadsAndTrails;

	public abstract int getRoadsAndTrailsForLatLon(double latDeg, double lonDeg);

	public abstract void writeFiles(File outputDir);

	/**
	 * @return the cell index of value on an axis from min to max cut into num cells (not clamped)
	 */
	protected int subscriptFor(double value, double min, double max, int num)
	{
		return (int) ((value - min) / ((max - min) / num));
	}
}
