// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel.path;

import java.util.List;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * Terrain profile along a path: points spaced along it and, for each point, the distance from the
 * start and the values the area data gives there.
 */
public abstract class AbstractPathProfile
{
	/**
	 * @return the points of the profile, in order along the path
	 */
	public abstract List<LatLonGeo> getIntermediatePoints();

	/**
	 * @return elevation in metres at each profile point
	 */
	public abstract double[] getElevationProfile(AreaData areaData);

	/**
	 * @return landcover code at each profile point
	 */
	public abstract int[] getLandcoverCodeProfile(AreaData areaData);

	/**
	 * @return landcover speed-of-advance factor at each profile point
	 */
	public abstract double[] getLandcoverSoaProfile(AreaData areaData);

	/**
	 * @return landcover cost at each profile point
	 */
	public abstract int[] getLandcoverCostProfile(AreaData areaData);

	/**
	 * @return cumulative distance in metres from the start to each profile point
	 */
	public abstract double[] getDistances();

	/**
	 * @return sum of the absolute elevation changes between neighbouring profile points, in metres
	 */
	public abstract double getTotalVariation(AreaData areaData);

	/**
	 * @return length of the path in metres
	 */
	public abstract double getTotalDistance();

	/**
	 * Drops any values kept between calls.
	 */
	public abstract void clearStorage();
}
