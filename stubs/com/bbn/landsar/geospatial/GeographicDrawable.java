// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.util.List;

/**
 * Something that can be drawn on a map as shapes.
 */
public interface GeographicDrawable
{
	List<GeographicGeometry> getGeographicGeometry();
}
