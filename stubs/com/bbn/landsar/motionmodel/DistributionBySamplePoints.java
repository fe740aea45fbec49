// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel;

import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A location distribution given by sample points, each with a weight (the weights sum to one).
 * Points and weights are paired by index.
 */
public class DistributionBySamplePoints implements DistOrMap
{
	private final List<LatLonGeo> continuousLocations;
	private final List<Double> categoryValues;

	public DistributionBySamplePoints(List<LatLonGeo> points, List<Double> weights)
	{
		this.continuousLocations = points;
		this.categoryValues = weights;
	}

	/**
	 * @return the sample points
	 */
	public List<LatLonGeo> getContinuousLocations()
	{
		return continuousLocations;
	}

	/**
	 * @return the weight of each sample point, in point order
	 */
	public List<Double> getCategoryValues()
	{
		return categoryValues;
	}
}
