/*
 * Rejects a path when the share of its sampled land-cover codes that the area's land-cover data
 * calls developed reaches a cutoff. The cutoff defaults to 1.0 and can be changed through the
 * setter. A disabled condition passes every path.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvoidUrbanAreasCondition extends AbstractGroundMovementModelCondition
{
	private static final Logger PATH_LOGGER = LoggerFactory.getLogger(PathGeneratorThread.PATH_GENERATION);
	private static final long serialVersionUID = 4627646929158393114L;
	public static final String AVOID_URBAN_AREAS = "Avoid urban areas";
	public static final Double DEFAULT_PERCENT_DEVELOPED = 1.0d;
	private double developedCutoff;
	
	public AvoidUrbanAreasCondition() {
		this(DEFAULT_PERCENT_DEVELOPED);
	}
	
	public AvoidUrbanAreasCondition(double percentDeveloped) {
		super(AVOID_URBAN_AREAS, true);
		developedCutoff = percentDeveloped;
	}
	
	@Override
	public boolean isAcceptablePath(PathBuilder path, AreaData areaData) {
		if (isEnabled()) {
			int[] landcoverCodes = path.getLandcoverCode(areaData);
			AbstractLandCoverData lcData = areaData.getLandcoverData();
			int developedCount = 0;
			for (int landcoverCode : landcoverCodes) {
				if (lcData.isDeveloped(landcoverCode)) {
					developedCount++;
				}
			}
			double percentDeveloped = (double)developedCount / landcoverCodes.length;
			// The test is strictly below the cutoff. With the default 1.0, a path fails only when
			// every code is developed: 9 of 10 gives 0.9 and passes, while 10 of 10 gives 1.0 and
			// fails. No codes gives NaN, so the comparison is false and the path fails.
			boolean acceptable = percentDeveloped < developedCutoff;

			// The code array is formatted only when trace logging is on, so the cost of
			// Arrays.toString is paid only then.
			if(!acceptable && PATH_LOGGER.isTraceEnabled()){
				PATH_LOGGER.trace("{} developed, lc codes: {}",percentDeveloped,Arrays.toString(landcoverCodes));
			}
			
			return acceptable;
		}
		return true;
	}

	public double getDevelopedCutoff()
	{
		return developedCutoff;
	}

	public void setDevelopedCutoff(double developedCutoff)
	{
		this.developedCutoff = developedCutoff;
	}

}
