// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid.io;

/**
 * A coverage file format.
 */
public abstract class AbstractGridFormat
{
	/**
	 * @return a reader of the source, or null if it can't be read in this format
	 */
	public abstract AbstractGridCoverage2DReader getReader(Object source);
}
