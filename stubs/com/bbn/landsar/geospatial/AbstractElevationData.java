// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A grid of elevations in metres, [lat][lon] with row 0 at the north edge (maxLat) and column 0 at the
 * west edge (minLon). Cells equal to {@link #unknownValue} have no data.
 */
public abstract class AbstractElevationData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractElevationData.class);

	protected double minLat;
	protected double maxLat;
	protected double minLon;
	protected double maxLon;
	protected int numLat;
	protected int numLon;
	protected float[][] elevationData;
	protected double unknownValue = Double.NaN;
	protected double minElevation;
	protected double maxElevation;

	public abstract double getElevationMetersForLatLon(double latDeg, double lonDeg);

	public abstract void writeFiles(File outputDir);

	public double getElevationMetersForLatLon(LatLonGeo pos)
	{
		return getElevationMetersForLatLon(pos.getLatDeg(), pos.getLonDeg());
	}

	public double getMinElevation()
	{
		return minElevation;
	}

	public double getMaxElevation()
	{
		return maxElevation;
	}

	public float[][] getElevationData()
	{
		return elevationData;
	}

	public double getUnknownValue()
	{
		return unknownValue;
	}

	/**
	 * Sets minElevation and maxElevation over the cells that are not unknownValue.
	 */
	protected void determineMinMaxElevation()
	{
		minElevation = Double.POSITIVE_INFINITY;
		maxElevation = Double.NEGATIVE_INFINITY;
		for (float[] row : elevationData)
		{
			for (float elevation : row)
			{
				if (elevation != unknownValue)
				{
					minElevation = Math.min(minElevation, elevation);
					maxElevation = Math.max(maxElevation, elevation);
				}
			}
		}
	}

	/**
	 * Writes outputDir/ElevationLatLon.txt from minLat, maxLat, minLon and maxLon.
	 */
	public void writeLatLonFile(File outputDir)
	{
		try
		{
			AreaData.writeBoundsFile(outputDir, new BoundingBox(maxLat, minLat, maxLon, minLon));
		}
		catch (IOException e)
		{
			LOGGER.error("Could not write the elevation bounds file in {}", outputDir, e);
		}
	}
}
