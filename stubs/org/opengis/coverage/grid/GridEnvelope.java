// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.coverage.grid;

/**
 * The cell range of a grid.
 */
public interface GridEnvelope
{
	/**
	 * @return the highest cell coordinates, inclusive
	 */
	GridCoordinates getHigh();
}
