package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.osppre.util.RandomCellSelector;
import com.briletec.osppre.util.RandomDrawListPointPicker;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.Random;

/**
 * Helpers that join the motion model's location distributions to search generation.
 */
public class MotionModelSearchUtils
{
	/**
	 * A picker that draws points with the distribution's probabilities: one of the sample points
	 * for a sample distribution, the centre of a cell for a containment map.
	 */
	public static RandomWeightedPointPicker getPointPicker(DistOrMap distribution, Random rs)
	{
		if( distribution instanceof DistributionBySamplePoints )
		{
			DistributionBySamplePoints samples = (DistributionBySamplePoints)distribution;
			return new RandomDrawListPointPicker( samples.getContinuousLocations(), samples.getCategoryValues(), rs );
		}
		else if( distribution instanceof ContainmentMap )
		{
			return new RandomCellSelector( (ContainmentMap)distribution, rs );
		}
		throw new IllegalArgumentException( "Unsupported distribution type " + distribution );
	}
}
