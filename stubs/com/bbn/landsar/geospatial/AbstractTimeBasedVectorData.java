// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;
import java.util.NavigableMap;

/**
 * Vector data (such as currents) on a lat/lon grid, one grid per time in epoch milliseconds.
 */
public abstract class AbstractTimeBasedVectorData implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected final double[] lats;
	protected final double[] lons;
	protected final NavigableMap<Long, Velocity2d[][]> timeToGrid;
	protected final GeospatialMetadata metadata;

	/**
	 * @param lats latitudes of the grid rows, degrees
	 * @param lons longitudes of the grid columns, degrees
	 * @param timeToGrid grid [lat][lon] for each time, epoch ms
	 * @param metadata what the data is
	 */
	protected AbstractTimeBasedVectorData(double[] lats, double[] lons, NavigableMap<Long, Velocity2d[][]> timeToGrid,
			GeospatialMetadata metadata)
	{
		this.lats = lats;
		this.lons = lons;
		this.timeToGrid = timeToGrid;
		this.metadata = metadata;
	}

	public abstract void writeFiles(File outputDir);
}
