package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.AdditionalData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.osppre.graphics.OceanCurrentDataSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The terrain of one area, identified by a {@link UUID}: elevation, land cover and, for sea cases, ocean currents. It
 * is written to a directory as the files its parts write, and loaded back from them. No roads and trails are known:
 * they are {@link TrivialRoadsAndTrails}.
 */
public class AreaDataImpl implements AreaData
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(AreaDataImpl.class);

	/** The grid file written by {@link ElevationData#writeFiles(File)}. */
	private static final String ELEVATION_FILENAME = "elevation.txt";

	/** The unknown-value file written by {@link ElevationData#writeFiles(File)}. */
	private static final String UNKNOWN_VALUES_FILENAME = "unknownValues.txt";

	private static final String TRIVIAL_LANDCOVER_TYPE = "Trivial";

	private final UUID id;
	private final BoundingBox boundingBox;
	private final AbstractElevationData elevationData;
	private final AbstractLandCoverData landcoverData;
	private OceanCurrentDataSet currentData;
	private RiverNetworkData riverWayData;
	private final Map<String, AdditionalData> additionalData = new HashMap<>();
	private final AbstractRoadsAndTrails roadsAndTrails = new TrivialRoadsAndTrails();

	/**
	 * Creates area data with a new random id.
	 */
	public AreaDataImpl(AbstractElevationData elevationData, AbstractLandCoverData landcoverData, BoundingBox boundingBox)
	{
		this.id = UUID.randomUUID();
		this.elevationData = elevationData;
		this.landcoverData = landcoverData;
		this.boundingBox = boundingBox;
	}

	/**
	 * Loads the area data written in the directory, with a new random id.
	 */
	public AreaDataImpl(File dir, String name, String landCoverType) throws IOException
	{
		this(UUID.randomUUID(), dir, name, landCoverType);
	}

	/**
	 * Loads the area data written in the directory.
	 * @param landCoverType "National Land Cover Data Base" or "Trivial"; it chooses the land cover class
	 * @throws IOException if a required file is missing or unreadable, or the land cover type is unknown
	 */
	public AreaDataImpl(UUID id, File dir, String name, String landCoverType) throws IOException
	{
		List<File> missingFiles = listMissingRequiredFiles(dir);
		if (!missingFiles.isEmpty())
		{
			throw new IOException("Missing area data files: " + missingFiles);
		}
		this.id = id;
		File boundsFile = new File(dir, AreaData.BOUNDS_FILE_NAME);
		boundingBox = AreaData.readBoundsFile(boundsFile);
		if (new File(dir, TrivialElevationData.TRIVIAL_ELEVATION_DATA_FILENAME).exists())
		{
			elevationData = new TrivialElevationData(boundingBox);
		}
		else
		{
			elevationData = new ElevationData(boundsFile, new File(dir, ELEVATION_FILENAME),
					new File(dir, UNKNOWN_VALUES_FILENAME));
		}
		landcoverData = loadLandcover(dir, landCoverType);
		currentData = OceanCurrentDataSet.readFiles(dir);
		LOGGER.debug("Loaded area data {} ({}) from {}", name, id, dir);
	}

	/**
	 * TrivialLandcoverData writes no file, so trivial land cover without a file is rebuilt as that class.
	 */
	private AbstractLandCoverData loadLandcover(File dir, String landCoverType) throws IOException
	{
		double minLat = boundingBox.getSouthLatDeg();
		double maxLat = boundingBox.getNorthLatDeg();
		double minLon = boundingBox.getWestLonDeg();
		double maxLon = boundingBox.getEastLonDeg();
		ImageBasedLandCoverData landcover;
		if (NLCDBLandCoverData.LANDCOVER_TYPE.equals(landCoverType))
		{
			landcover = new NLCDBLandCoverData(minLat, maxLat, minLon, maxLon, 0, 0);
			landcover.setMetaData(LandCoverMetaData.getMetadataFor(landCoverType));
		}
		else if (TRIVIAL_LANDCOVER_TYPE.equals(landCoverType))
		{
			if (!new File(dir, ImageBasedLandCoverData.LANDCOVER_FILENAME).exists())
			{
				return new TrivialLandcoverData(minLat, maxLat, minLon, maxLon, 1, 1);
			}
			landcover = new TrivialImageBasedLandcoverData(minLat, maxLat, minLon, maxLon, 0, 0);
		}
		else
		{
			throw new IOException("Unknown land cover type: " + landCoverType);
		}
		landcover.setLandcoverCodes(ImageBasedLandCoverData.readLandcoverCodes(dir));
		return landcover;
	}

	/**
	 * @return the files the directory lacks for loading: the bounds file, and the elevation grid unless the elevation
	 *         is trivial. Empty when it can be loaded.
	 */
	public static List<File> listMissingRequiredFiles(File dir)
	{
		List<File> missing = new ArrayList<>();
		File boundsFile = new File(dir, AreaData.BOUNDS_FILE_NAME);
		if (!boundsFile.exists())
		{
			missing.add(boundsFile);
		}
		File elevationFile = new File(dir, ELEVATION_FILENAME);
		if (!new File(dir, TrivialElevationData.TRIVIAL_ELEVATION_DATA_FILENAME).exists() && !elevationFile.exists())
		{
			missing.add(elevationFile);
		}
		return missing;
	}

	/**
	 * Turns a grid sampled from south to north ([height][width], row 0 at the south edge) into the layout of
	 * {@link ElevationData}: row 0 at the north edge.
	 */
	public static double[][] fixArray(double[][] raw)
	{
		double[][] fixed = new double[raw.length][];
		for (int row = 0; row < raw.length; row++)
		{
			fixed[row] = raw[raw.length - 1 - row];
		}
		return fixed;
	}

	/**
	 * Writes the area data into parent/AreaData-&lt;id&gt;.
	 */
	public void writeToFilesById(File parent)
	{
		writeToFiles(new File(parent, AreaDataManager.getFilenameFromId(id)));
	}

	/**
	 * Writes the elevation, land cover and currents files into the directory, creating it if needed.
	 */
	@Override
	public void writeToFiles(File dir)
	{
		dir.mkdirs();
		elevationData.writeFiles(dir);
		if (landcoverData != null)
		{
			landcoverData.writeFiles(dir);
		}
		if (currentData != null)
		{
			currentData.writeFiles(dir);
		}
	}

	public void setCurrentData(OceanCurrentDataSet currentData)
	{
		this.currentData = currentData;
	}

	public OceanCurrentDataSet getCurrentData()
	{
		return currentData;
	}

	public void setRiverWayData(RiverNetworkData riverWayData)
	{
		this.riverWayData = riverWayData;
	}

	/**
	 * Holds the data under each of its types.
	 */
	public void addAdditionalData(Set<String> dataTypes, AdditionalData data)
	{
		for (String dataType : dataTypes)
		{
			additionalData.put(dataType, data);
		}
	}

	@Override
	public UUID getId()
	{
		return id;
	}

	@Override
	public BoundingBox getBoundingBox()
	{
		return boundingBox;
	}

	@Override
	public AbstractElevationData getElevationData()
	{
		return elevationData;
	}

	@Override
	public AbstractLandCoverData getLandcoverData()
	{
		return landcoverData;
	}

	/**
	 * @return no roads and trails anywhere
	 */
	@Override
	public AbstractRoadsAndTrails getRoadsAndTrails()
	{
		return roadsAndTrails;
	}
}
