// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel;

/**
 * A probability distribution of the person's location: either weighted sample points
 * ({@link DistributionBySamplePoints}) or a grid of cell probabilities
 * ({@link com.bbn.landsar.searchtheory.ContainmentMap}).
 */
public interface DistOrMap
{
}
