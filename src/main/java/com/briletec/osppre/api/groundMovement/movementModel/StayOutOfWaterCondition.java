package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

/**
 * Path filter that rejects a path when any of its landcover samples is water.
 */
public class StayOutOfWaterCondition extends AbstractGroundMovementModelCondition
{

	private static final long serialVersionUID = 1L;
	/**
	 * CoreGroundMovementModel finds this condition by this name.
	 */
	public static final String STAY_OUT_OF_WATER = "Stay out of water";

	public StayOutOfWaterCondition(boolean enabled) {
		super(STAY_OUT_OF_WATER, enabled);
	}

	@Override
	public boolean isAcceptablePath(PathBuilder path, AreaData areaData) {
		if (isEnabled()) {
			AbstractLandCoverData lcData = areaData.getLandcoverData();
			for (int landcoverCode : path.getLandcoverCode(areaData)) {
				if (lcData.isWater(landcoverCode)) {
					return false;
				}
			}
		}
		return true;
	}

}
