/*
 * Rejects a path when more than 5% of its sampled elevations lie above 1200; when the condition is
 * disabled, every path passes.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

public class AvoidSnowCondition extends AbstractGroundMovementModelCondition
{

	private static final long serialVersionUID = 5574206393721431442L;
	public static final String AVOID_SNOWLINE = "Avoid above snowline";
	

	public AvoidSnowCondition() {
		super(AVOID_SNOWLINE, false);
	}
	
	@Override
	public boolean isAcceptablePath(PathBuilder path, AreaData areaData) {
		if (isEnabled()) {
			double[] elevations = path.getElevations(areaData);
			
			int elevationCount = 0;
			for (double elevation : elevations) {
				if (elevation > 1200.) {
					elevationCount++;
				}
			}
			// Example: 6 of 100 samples above 1200 gives 0.06 and the path fails; exactly 5 gives
			// 0.05 and it passes. With no samples, 0/0 is NaN, the comparison is false, and the
			// path passes.
			double percentHigh = (double)elevationCount / elevations.length;
			if (percentHigh > .05) {
				return false;
			}
		}
		return true;
	}

}
