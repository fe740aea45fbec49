package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.DataDownloader;
import com.bbn.landsar.geospatial.RiverNetworkData;

/**
 * A caller's source of river ways and their nodes.
 */
public interface RiverWayDownloader extends DataDownloader
{
	/**
	 * @return the river ways and nodes within the box
	 */
	RiverNetworkData getRiverWayData(BoundingBox bbox);
}
