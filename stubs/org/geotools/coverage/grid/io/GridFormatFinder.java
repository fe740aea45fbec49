// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid.io;

import org.geotools.gce.geotiff.GeoTiffFormat;

/**
 * Finds the format of a coverage source. This stand-in knows GeoTIFF only.
 */
public final class GridFormatFinder
{
	private GridFormatFinder()
	{
	}

	/**
	 * @return the format of the source, or null if no known format accepts it
	 */
	public static AbstractGridFormat findFormat(Object source)
	{
		GeoTiffFormat geoTiff = new GeoTiffFormat();
		return geoTiff.accepts(source) ? geoTiff : null;
	}
}
