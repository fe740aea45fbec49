package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.globes.ElevationModel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Samples elevations from a WorldWind elevation model. WorldWind loads its tiles in the background (from its cache or
 * its servers), so sampling is repeated until the tiles for the grid's resolution have come or the wait is over.
 */
public class WorldWindElevationFetcher implements ElevationDownloader
{
	private static final Logger LOGGER = LoggerFactory.getLogger(WorldWindElevationFetcher.class);

	/** How long to wait for tiles, in milliseconds. */
	private static final long TILE_WAIT_MS = 120000;

	/** Pause between samplings while tiles are loading, in milliseconds. */
	private static final long POLL_MS = 1000;

	private final ElevationModel elevationModel;

	public WorldWindElevationFetcher(ElevationModel elevationModel)
	{
		this.elevationModel = elevationModel;
	}

	/**
	 * @return the elevation model of WorldWind's Earth, as its configuration names it
	 */
	public static ElevationModel getWorldWindElevationModel()
	{
		return new Earth().getElevationModel();
	}

	/**
	 * Samples a width by height grid. Row r (counted from the north) lies at north - r (north - south) / height and
	 * column c at west + c (east - west) / width, as {@link ElevationData} looks them up.
	 * @return the elevations [height][width], row 0 at the south
	 * @throws ElevationDataUnavailableException if no tiles came within the wait
	 */
	public double[][] getElevations(double north, double south, double east, double west, int width, int height)
			throws ElevationDataUnavailableException
	{
		double latStep = ( north - south ) / height;
		double lonStep = ( east - west ) / width;
		List<LatLon> locations = new ArrayList<>(width * height);
		for (int row = height - 1; row >= 0; row--)
		{
			for (int col = 0; col < width; col++)
			{
				locations.add(LatLon.fromDegrees(north - row * latStep, west + col * lonStep));
			}
		}
		Sector sector = Sector.fromDegrees(south, north, west, east);
		double targetResolution = Math.max(Math.toRadians(Math.min(latStep, lonStep)),
				elevationModel.getBestResolution(sector));

		double[] buffer = new double[width * height];
		long deadline = System.currentTimeMillis() + TILE_WAIT_MS;
		double achieved = elevationModel.getElevations(sector, locations, targetResolution, buffer);
		while (achieved > targetResolution && System.currentTimeMillis() < deadline)
		{
			try
			{
				Thread.sleep(POLL_MS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				break;
			}
			achieved = elevationModel.getElevations(sector, locations, targetResolution, buffer);
		}
		if (achieved == Double.MAX_VALUE)
		{
			throw new ElevationDataUnavailableException("No elevation tiles came for " + sector);
		}
		if (achieved > targetResolution)
		{
			LOGGER.warn("Elevations of {} at a resolution of {} rad, not {}", sector, achieved, targetResolution);
		}

		double[][] elevations = new double[height][width];
		for (int row = 0; row < height; row++)
		{
			System.arraycopy(buffer, row * width, elevations[row], 0, width);
		}
		return elevations;
	}

	@Override
	public AbstractElevationData getElevationData(double south, double north, double west, double east, int width,
			int height) throws ElevationDataUnavailableException
	{
		return new ElevationData(AreaDataImpl.fixArray(getElevations(north, south, east, west, width, height)), south,
				north, west, east);
	}

	/**
	 * WorldWind's elevation model covers the whole Earth.
	 */
	@Override
	public boolean elevationDataContainsBBox(BoundingBox bbox)
	{
		return true;
	}
}
