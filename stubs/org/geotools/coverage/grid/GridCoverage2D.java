// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid;

import java.awt.image.Raster;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * A raster read into memory, with its coordinate reference system. Cell (0, 0) is the first row and column of
 * the image.
 */
public class GridCoverage2D
{
	private final Raster raster;
	private final CoordinateReferenceSystem crs;

	public GridCoverage2D(Raster raster, CoordinateReferenceSystem crs)
	{
		this.raster = raster;
		this.crs = crs;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem2D()
	{
		return crs;
	}

	public GridGeometry2D getGridGeometry()
	{
		return new GridGeometry2D(raster.getWidth(), raster.getHeight());
	}

	/**
	 * @return the band values of the cell, in dest if it is not null
	 */
	public double[] evaluate(GridCoordinates2D coord, double[] dest)
	{
		return raster.getPixel(coord.x, coord.y, dest);
	}

	/**
	 * @return the band values of the cell as integers, in dest if it is not null
	 */
	public int[] evaluate(GridCoordinates2D coord, int[] dest)
	{
		return raster.getPixel(coord.x, coord.y, dest);
	}
}
