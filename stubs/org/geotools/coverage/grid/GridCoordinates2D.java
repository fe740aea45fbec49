// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid;

import java.awt.Point;

import org.opengis.coverage.grid.GridCoordinates;

/**
 * The column (x) and row (y) of one cell of a two-dimensional grid.
 */
public class GridCoordinates2D extends Point implements GridCoordinates
{
	private static final long serialVersionUID = 1L;

	public GridCoordinates2D(int x, int y)
	{
		super(x, y);
	}

	@Override
	public int getCoordinateValue(int dimension)
	{
		switch (dimension)
		{
			case 0:
				return x;
			case 1:
				return y;
			default:
				throw new IndexOutOfBoundsException("Dimension " + dimension + " of a 2D grid");
		}
	}
}
