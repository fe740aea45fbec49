package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;

/**
 * A source of elevation grids.
 */
public interface ElevationDownloader {
	/**
	 * @param width number of columns (longitudes)
	 * @param height number of rows (latitudes)
	 * @return the elevations of the box, row 0 at the north edge
	 * @throws ElevationDataUnavailableException if the source can't give them
	 */
	AbstractElevationData getElevationData(double south, double north, double west, double east, int width, int height)
			throws ElevationDataUnavailableException;

	/**
	 * @return true if the source has elevations for the box
	 */
	boolean elevationDataContainsBBox(BoundingBox bbox);
}
