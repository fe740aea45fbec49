// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

/**
 * Marker for a shape on the ground.
 */
public interface GeographicGeometry extends Serializable
{
}
