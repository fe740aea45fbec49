package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;

/**
 * A caller's store of area data prepared in advance (preset areas), used without a network.
 */
public interface OfflineDataCache
{
	/**
	 * @param boundingBox the box the area data must cover
	 * @param areaName the preset area to use, or null to let the cache choose one that covers the box
	 * @param metadata the land cover metadata to give the land cover
	 * @return the area data; its land cover may be null
	 * @throws IllegalArgumentException if the cache does not cover the box
	 */
	AreaData loadAreaDataFromCache(BoundingBox boundingBox, String areaName, LandCoverMetaData metadata);
}
