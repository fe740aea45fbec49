// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.coverage.grid;

/**
 * The integer coordinates of one cell of a grid.
 */
public interface GridCoordinates
{
	/**
	 * @param dimension 0 for the column, 1 for the row
	 */
	int getCoordinateValue(int dimension);
}
