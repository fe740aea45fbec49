// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid.io;

import java.io.IOException;

import org.geotools.coverage.grid.GridCoverage2D;
import org.opengis.coverage.grid.GridEnvelope;
import org.opengis.parameter.GeneralParameterValue;

/**
 * Reads a coverage from a source.
 */
public abstract class AbstractGridCoverage2DReader
{
	/**
	 * @param parameters read parameters; null reads the whole coverage at its own resolution
	 */
	public abstract GridCoverage2D read(GeneralParameterValue[] parameters) throws IOException;

	/**
	 * @return the cell range of the source
	 */
	public abstract GridEnvelope getOriginalGridRange();

	/**
	 * @return the number of coverages in the source
	 */
	public int getGridCoverageCount()
	{
		return 1;
	}

	/**
	 * Releases the source. Coverages already read stay usable.
	 */
	public abstract void dispose();
}
