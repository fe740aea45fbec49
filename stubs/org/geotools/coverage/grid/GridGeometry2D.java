// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid;

/**
 * The cell range of a two-dimensional coverage.
 */
public class GridGeometry2D
{
	private final int width;
	private final int height;

	public GridGeometry2D(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString()
	{
		return "GridGeometry2D[range=(0..." + (width - 1) + ", 0..." + (height - 1) + ")]";
	}
}
