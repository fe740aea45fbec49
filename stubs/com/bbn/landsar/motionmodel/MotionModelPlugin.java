// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel;

/**
 * Marker for a pluggable motion model.
 */
public interface MotionModelPlugin
{
}
