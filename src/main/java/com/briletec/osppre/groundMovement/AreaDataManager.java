package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AdditionalData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.DataDownloader;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.ImageUtils;
import com.briletec.osppre.graphics.LandCoverFromImage;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.NoKnownDataForTimeException;
import com.briletec.osppre.graphics.OceanCurrentDataProvider;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.briletec.osppre.graphics.RiverWayDownloader;
import com.briletec.osppre.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages meta data about {@link AreaData} identified by a {@link UUID}: the land cover type recorded for each id and the
 * directory in which the area data files are kept. The files of an area data with a known id are found in a directory named
 * by {@link #getFilenameFromId(UUID)}.
 */
public class AreaDataManager
{

	/**
	 * Every member is static, so the id map, directory, SSL context and credentials are shared by
	 * all callers in the process.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger( AreaDataManager.class );

	/** link from UUID to LandCoverType. */
	private static Map<UUID, String> landCoverTypeById = new ConcurrentHashMap<UUID, String>();

	/** Directory we intend to write our files to. */
	private static File dir;

	/** SSL context used when downloading land cover data from the internet. */
	private static SSLContext sslContextCACertificate;

	/** User name and password of credentials for downloading protected layers. */
	private static Pair< String, String > layerProtectedCredentials;

	/**
	 * Takes effect for later calls only; area data already written under the previous directory
	 * stays there.
	 */
	public static void setAreaDataDirectory( File dir )
	{
		AreaDataManager.dir = dir;
	}

	/**
	 * Null until set; it is passed as-is to the NLCD internet download.
	 */
	public static SSLContext getSslContextCACertificate()
	{
		return AreaDataManager.sslContextCACertificate;
	}

	public static void setSslContextCACertificate( SSLContext sslContextCACertificate )
	{
		AreaDataManager.sslContextCACertificate = sslContextCACertificate;
	}

	/**
	 * Each area data directory is deleted before the map is cleared, because the map is the only
	 * record of which directories belong to this manager.
	 */
	public static void clearAllAreaData()
	{
		for ( UUID id : landCoverTypeById.keySet() )
		{
			removeFiles( new File( dir, getFilenameFromId( id ) ) );
		}
		landCoverTypeById.clear();
	}

	public static void clearAreaDataForId( UUID id )
	{
		// Files are removed even when the id is not in the map, since the directory name depends
		// only on the id.
		removeFiles( new File( dir, getFilenameFromId( id ) ) );
		landCoverTypeById.remove( id );
	}

	/**
	 * Deletes only the direct children of the directory and then the directory itself. File.delete
	 * on a directory succeeds only once it is empty, and no delete result is checked.
	 */
	private static void removeFiles( File directory )
	{
		LOGGER.info( "Deleting {}", directory );
		// listFiles returns null when the path does not exist or is not a directory; the null
		// check lets clearing an id that was never written pass quietly.
		File[] files = directory.listFiles();
		if ( files != null )
		{
			for ( File f : files )
			{
				f.delete();
			}
		}
		directory.delete();
	}

	/**
	 * The directory name per area data, e.g. "AreaData-" followed by the 36-character UUID string.
	 * Recovery and loading rely on this exact form.
	 */
	public static String getFilenameFromId( UUID id )
	{
		return "AreaData-" + id.toString();
	}

	/**
	 * load AreaData using the previously generated {@link UUID}.
	 * @param areaDataId - a uuid of areaData we believe we can load
	 * @return the areaData from that uuid, or null if the uuid is unknown.
	 * @throws IOException - unable to load the area data from the expected location
	 */
	public static AreaData loadAreaData( UUID areaDataId ) throws IOException
	{

		// Ids that are not recorded return null even when their directory exists on disk;
		// recoverAreaData is the way to re-register such an id.
		if ( landCoverTypeById.containsKey( areaDataId ) )
		{
			String filename = getFilenameFromId( areaDataId );
			File areaDataDir;
			if ( dir != null )
			{
				areaDataDir = new File( dir, filename );
			}
			else
			{
				LOGGER.warn( "Directory has not been set" );
				areaDataDir = new File( filename );
			}
			return new AreaDataImpl( areaDataId, areaDataDir, filename, landCoverTypeById.get( areaDataId ) );
		}
		else
		{
			LOGGER.error( "Unaware of areadata with id={}", areaDataId );
			if ( LOGGER.isDebugEnabled() )
			{
				LOGGER.debug( "Have area data with ids: {}", landCoverTypeById.keySet() );
			}
			return null;
		}
	}

	/**
	 * Makes sure this area data manager knows about the {@link UUID}. If the id is not yet known, the area data directory for
	 * it is looked up on disk, and if it holds all required files the id is added back to the manager with the given landcover
	 * type.
	 * @param areaDataId - a uuid of areaData that may exist.
	 * @param landcoverType - the landcover type of the area data for recovery
	 * @return true if this area data manager will recognize this UUID afterwards.
	 */
	public static boolean recoverAreaData( UUID areaDataId, String landcoverType )
	{
		if ( landCoverTypeById.containsKey( areaDataId ) )
		{
			return true;
		}
		else
		{
			String filename = getFilenameFromId( areaDataId );
			// With no directory set, the lookup is relative to the working directory, matching
			// where the other methods write in that case.
			File file = new File( dir, filename );
			if ( file.exists() && file.isDirectory() )
			{
				List< File > missingFiles = AreaDataImpl.listMissingRequiredFiles( file );
				if ( missingFiles.isEmpty() )
				{
					// The given land cover type is trusted as-is; it is not read back from the
					// files.
					landCoverTypeById.put( areaDataId, landcoverType );
					return true;
				}
				else
				{
					LOGGER.debug( "Missing files: {} in dir {}", missingFiles, file.getAbsoluteFile() );
				}
			}
			else
			{
				LOGGER.debug( "Area data no longer on disk: {}", file.getAbsoluteFile() );
			}
			return false;
		}
	}

	/**
	 * Does nothing to disk when the id is unknown. The PNG image is written before the land cover
	 * files.
	 */
	public static void updateLandcover( UUID areaDataId, AbstractLandCoverData updatedLCdata )
	{
		if ( landCoverTypeById.containsKey( areaDataId ) )
		{
			String filename = getFilenameFromId( areaDataId );
			File areaDataDir;
			if ( dir != null )
			{
				areaDataDir = new File( dir, filename );
			}
			else
			{
				LOGGER.warn( "Directory has not been set" );
				areaDataDir = new File( filename );
			}

			ImageUtils.writeImageFile( new File( areaDataDir, "landcover_image.png" ),
			        LandCoverFromImage.createAdjustedImage( updatedLCdata ) );
			updatedLCdata.writeFiles( areaDataDir );
		}
		else
		{
			LOGGER.error( "Unaware of areadata with id={}", areaDataId );
			if ( LOGGER.isDebugEnabled() )
			{
				LOGGER.debug( "Have area data with ids: {}", landCoverTypeById.keySet() );
			}
		}
	}

	/**
	 * loads area data from the directory, with the given title and landcover type.
	 * @param dir
	 * @param areaName
	 * @param lcType
	 * @throws IOException
	 */
	public static AreaData loadAreaData( File dir, String areaName, String lcType ) throws IOException
	{
		// Every call makes a new random id, so loading the same directory twice registers two ids.
		AreaDataImpl areaData = new AreaDataImpl( UUID.randomUUID(), dir, areaName, lcType );
		// Recorded before writing so the id is known to loadAreaData(UUID) as soon as the files
		// exist.
		recordLandCoverType( areaData.getId(), lcType );
		areaData.writeToFilesById( AreaDataManager.getLoadingDirectory() );
		return areaData;
	}

	/**
	 * Ensures that the BoundingBox has minimum edge dimensions for OSPPRE. Specifically, the NS extent must be at least 20000
	 * meters and the EW extent 20000 meters. Will suitably expand a BoundingBox that is too small.
	 *
	 * @param boundingBox
	 * @return expanded bounding box if requested size was too small
	 */
	public static BoundingBox ensureMinSize( BoundingBox boundingBox )
	{
		// Widening happens when either axis is under 20,000 m, even if the other is already large
		// enough.
		if ( boundingBox.calcNsExtent() < 20 * 1000 || boundingBox.calcEwExtent() < 20 * 1000 )
		{
			LOGGER.warn( "The bounding box is small for OSPPRE.  Expanding it to the suggested minimum size" );
			boundingBox = boundingBox.expandToMinimum( 20 );
		}
		return boundingBox;
	}

	/**
	 * Creates an AreaData instance with trivial elevation and land cover data and ocean current data from the given provider.
	 *
	 * @param boundingBox
	 * @param startTime
	 * @param durationDays
	 * @param oceanDownloader
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws NoKnownDataForTimeException
	 */
	public static AreaData createMaritimeOnlyAreaData( BoundingBox boundingBox, long startTime, double durationDays,
	        OceanCurrentDataProvider oceanDownloader ) throws URISyntaxException, IOException, NoKnownDataForTimeException
	{

		// Elevation and land cover carry no real terrain here; only the currents come from the
		// provider.
		TrivialImageBasedLandcoverData landcoverData = createTrivialLandCoverData( boundingBox );

		AreaDataImpl areaData = new AreaDataImpl( new TrivialElevationData( boundingBox ), landcoverData, boundingBox );

		// directory into which we expect currents files to be written.
		// using the same name as the rest of the area data.
		String filename = getFilenameFromId( areaData.getId() );
		File areaDataDir;
		if ( dir != null )
		{
			areaDataDir = new File( dir, filename );
		}
		else
		{
			areaDataDir = new File( filename );
		}

		// Created before the download because the provider is given this directory to write
		// currents files into.
		areaDataDir.mkdirs();

		// Add in the currents data, one point per hour of the duration.
		double durationHours = durationDays * 24;
		// Rounds up so a partial hour still gets a point, e.g. 1.01 days = 24.24 h gives 25 points
		// and 1.5 days gives 36.
		int numPointsToSet = (int) Math.ceil( durationHours );
		OceanCurrentDataSet data = oceanDownloader.getDataForLocationAndTime( boundingBox, startTime, numPointsToSet,
		        areaDataDir );

		areaData.setCurrentData( data );

		recordLandCoverType( areaData.getId(), landcoverData.getLandCoverType() );

		areaData.writeToFilesById( AreaDataManager.getLoadingDirectory() );
		return areaData;
	}

	/**
	 * Creates a trivial land cover data set, custom for the boundingBox, with a cell size of at least 30m.
	 */
	static TrivialImageBasedLandcoverData createTrivialLandCoverData( BoundingBox boundingBox )
	{
		double minLat = boundingBox.getSouthLatDeg();
		double maxLat = boundingBox.getNorthLatDeg();
		double minLon = boundingBox.getWestLonDeg();
		double maxLon = boundingBox.getEastLonDeg();

		// The smallest side we'll accept as valid.
		double minCellSide = 30; // meters

		LatLonGeo c0 = new LatLonGeo( minLat, minLon );
		LatLonGeo c1 = new LatLonGeo( minLat, maxLon );
		LatLonGeo c2 = new LatLonGeo( maxLat, minLon );

		// Measured along the south edge (east-west) and the west edge (north-south).
		double ewDist = c0.getDistanceTo( c1 );
		double nsDist = c0.getDistanceTo( c2 );
		// Truncates, e.g. 20,000 m / 30 m = 666.7 gives 666 cells. A side shorter than 30 m gives
		// 0 cells.
		int numY = (int) ( nsDist / minCellSide );
		int numX = (int) ( ewDist / minCellSide );

		return new TrivialImageBasedLandcoverData( minLat, maxLat, minLon, maxLon, numY, numX );
	}

	/**
	 *
	 * @param boundingBox
	 * @param useGeotiffForLandcover
	 * @throws ElevationDataUnavailableException
	 */
	public static AreaData loadAreaDataFromInternet( BoundingBox boundingBox, boolean useGeotiffForLandcover )
	        throws ElevationDataUnavailableException
	{
		double minLat = boundingBox.getSouthLatDeg();
		double maxLat = boundingBox.getNorthLatDeg();
		double minLon = boundingBox.getWestLonDeg();
		double maxLon = boundingBox.getEastLonDeg();

		double minCellSide = 30;
		int maxCellsOnSide = 2000;

		LatLonGeo c0 = new LatLonGeo( minLat, minLon );
		LatLonGeo c1 = new LatLonGeo( minLat, maxLon );
		LatLonGeo c2 = new LatLonGeo( maxLat, minLon );

		double ewDist = c0.getDistanceTo( c1 );
		double nsDist = c0.getDistanceTo( c2 );
		int numLat = (int) ( nsDist / minCellSide );
		int numLon = (int) ( ewDist / minCellSide );

		// Built first so a LandcoverException from the download leaves this trivial data in place.
		// Other exceptions still propagate.
		AbstractLandCoverData landcoverData = new TrivialLandcoverData( minLat, maxLat, minLon, maxLon, numLat, numLon );

		try
		{
			landcoverData = NLCDBLandcoverDownloader.getNLCDBLandcoverFromInternet( minLat, maxLat, minLon, maxLon, numLat,
			        numLon, LandCoverMetaData.getMetadataFor( "National Land Cover Data Base" ), useGeotiffForLandcover,
			        sslContextCACertificate );
		}
		catch ( AbstractLandCoverData.LandcoverException e )
		{
			LOGGER.warn( "Unable to load land cover data, Will proceed with trivial land cover", e );
		}

		// The cap applies only to elevation; land cover already used the uncapped counts. For
		// example, a 90 km side gives 3,000 land cover cells but 2,000 elevation cells.
		numLat = Math.min( numLat, maxCellsOnSide );
		numLon = Math.min( numLon, maxCellsOnSide );

		WorldWindElevationFetcher wwFetcher = new WorldWindElevationFetcher( WorldWindElevationFetcher.getWorldWindElevationModel( ) );
		// The elevation call takes the longitude count before the latitude count, unlike the land
		// cover calls.
		AbstractElevationData elevationData = wwFetcher.getElevationData( minLat, maxLat, minLon, maxLon, numLon, numLat );

		final AreaDataImpl areaData = new AreaDataImpl( elevationData, landcoverData, boundingBox );

		recordLandCoverType( areaData.getId(), landcoverData.getLandCoverType() );

		areaData.writeToFilesById( AreaDataManager.getLoadingDirectory() );

		return areaData;
	}

	public static File getLoadingDirectory()
	{
		return dir;
	}

	/**
	 * Loads area data for the bounding box from the offline cache.
	 * @param cache
	 * @param boundingBox
	 * @param metadata
	 * @throws ElevationDataUnavailableException if the cache cannot provide the area data
	 */
	public static AreaData loadFromCache( OfflineDataCache cache, BoundingBox boundingBox, LandCoverMetaData metadata )
	        throws ElevationDataUnavailableException
	{
		try
		{
			AreaData areaData = cache.loadAreaDataFromCache( boundingBox, null, metadata );

			// Without land cover data the id is not recorded and nothing is written, so
			// loadAreaData(UUID) later returns null for it.
			if ( areaData.getLandcoverData() != null )
			{
				recordLandCoverType( areaData.getId(), areaData.getLandcoverData().getLandCoverType() );
				areaData.writeToFiles( new File( AreaDataManager.getLoadingDirectory(), getFilenameFromId( areaData.getId() ) ) );
			}

			return areaData;
		}
		catch ( IllegalArgumentException e )
		{
			// Cache lookup failures surface to callers as elevation data being unavailable.
			throw new ElevationDataUnavailableException( e );
		}
	}

	/**
	 * Creates new AreaData of the requested bounding box size (can get trivial or provided land cover data)
	 * using elevation data from the elevation downloader and landcover data from the land cover downloader.
	 * The area data is written to disk.
	 * @param elevationDownloader
	 * @param boundingBox - area data requested
	 * @param useLCInternetData - if true land cover data is downloaded from the internet
	 * @param landcoverDownloader
	 * @param useTrivialLandCoverData - If true trivial land cover data is generated instead of requested land cover data
	 * @param createElevationGeoTiff
	 * @param lcMetadata
	 * @throws LandcoverException
	 */
	public static AreaData createAreaData( ElevationDownloader elevationDownloader, BoundingBox boundingBox,
	        boolean useLCInternetData, AbstractLandcoverDownloader landcoverDownloader, boolean useTrivialLandCoverData,
	        boolean createElevationGeoTiff, LandCoverMetaData lcMetadata )
	        throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException
	{
		return createAreaData( elevationDownloader, boundingBox, useLCInternetData, landcoverDownloader, useTrivialLandCoverData,
		        createElevationGeoTiff, lcMetadata, Collections.< String, Set< DataDownloader > >emptyMap() );
	}

	/**
	 * Creates new AreaData of the requested bounding box size (can get trivial or provided land cover data)
	 * using elevation data from the elevation downloader and landcover data from the land cover downloader.
	 * The area data is written to disk. Additional data sets are downloaded using the dataDownloaders provided.
	 * @param elevationDownloader
	 * @param boundingBox - area data requested
	 * @param useLCInternetData - if true land cover data is downloaded from the internet
	 * @param landcoverDownloader
	 * @param useTrivialLandCoverData - If true trivial land cover data is generated instead of requested land cover data
	 * @param createElevationGeoTiff
	 * @param lcMetadata
	 * @param dataTypeToDataDownloaders - Additional data downloads, keyed by data type
	 * @throws LandcoverException
	 */
	public static AreaData createAreaData( ElevationDownloader elevationDownloader, BoundingBox boundingBox,
	        boolean useLCInternetData, AbstractLandcoverDownloader landcoverDownloader,
	        boolean useTrivialLandCoverData, boolean createElevationGeoTiff, LandCoverMetaData lcMetadata,
	        Map< String, Set< DataDownloader > > dataTypeToDataDownloaders )
	        throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException
	{
		double minLat = boundingBox.getSouthLatDeg();
		double maxLat = boundingBox.getNorthLatDeg();
		double minLon = boundingBox.getWestLonDeg();
		double maxLon = boundingBox.getEastLonDeg();

		double minCellSide = 30;
		int maxCellsOnSide = 2000;

		LatLonGeo c0 = new LatLonGeo( minLat, minLon );
		LatLonGeo c1 = new LatLonGeo( minLat, maxLon );
		LatLonGeo c2 = new LatLonGeo( maxLat, minLon );

		double ewDist = c0.getDistanceTo( c1 );
		double nsDist = c0.getDistanceTo( c2 );
		int numLat = (int) ( nsDist / minCellSide );
		int numLon = (int) ( ewDist / minCellSide );

		LOGGER.debug( " numLat={}, north-south distance: {}, numLon={}, east-west distance: {}", numLat, nsDist, numLon,
		        ewDist );

		AbstractLandCoverData landcoverData;
		if ( useTrivialLandCoverData )
		{
			landcoverData = new TrivialLandcoverData( minLat, maxLat, minLon, maxLon, numLat, numLon );
		}
		else
		{
			LandCoverMetaData landcoverMetadata = lcMetadata;
			// On this path landcoverDownloader must be non-null whenever lcMetadata is null,
			// because the default metadata is looked up from it.
			if ( lcMetadata == null )
			{
				LOGGER.debug( "Using default landcover metadata for {}", landcoverDownloader.getLandcoverType() );
				landcoverMetadata = LandCoverMetaData.getMetadataFor( landcoverDownloader.getLandcoverType() );
			}
			if ( useLCInternetData )
			{
				// A null downloader is tolerated here and means no GeoTIFF.
				boolean useGeoTiffForLandcover = landcoverDownloader != null
				        && landcoverDownloader.getUseGeotiffForLandcover();
				landcoverData = NLCDBLandcoverDownloader.getNLCDBLandcoverFromInternet( minLat, maxLat, minLon, maxLon, numLat,
				        numLon, landcoverMetadata, useGeoTiffForLandcover, sslContextCACertificate );
			}
			else
			{
				landcoverData = landcoverDownloader.loadLandcoverFrom( minLat, maxLat, minLon, maxLon, numLat, numLon,
				        landcoverMetadata );
			}
		}

		// Downsample if necessary
		numLat = Math.min( numLat, maxCellsOnSide );
		numLon = Math.min( numLon, maxCellsOnSide );

		AbstractElevationData elevationData = elevationDownloader.getElevationData( minLat, maxLat, minLon, maxLon, numLon, numLat );

		AreaDataImpl areaData = new AreaDataImpl( elevationData, landcoverData, boundingBox );

		recordLandCoverType( areaData.getId(), landcoverData.getLandCoverType() );
		areaData.writeToFilesById( AreaDataManager.getLoadingDirectory() );

		/*
		 * Download the other data sets, using each downloader only once, and add them to the area data.
		 */

		Set< DataDownloader > dataDownloadersUsed = new HashSet< DataDownloader >();
		// The same downloader may be listed under several data types. The used set makes it run
		// once, with its data stored under its own getAreaDataTypes rather than under the map key.
		for ( Map.Entry< String, Set< DataDownloader > > downloaders : dataTypeToDataDownloaders.entrySet() )
		{
			for ( DataDownloader dataDownloader : downloaders.getValue() )
			{
				// Relies on DataDownloader equals/hashCode, because HashSet uses them to decide
				// whether a downloader was already used.
				if ( dataDownloadersUsed.contains( dataDownloader ) )
				{
					continue;
				}

				// River data has its own slot on the area data and is not stored with the
				// additional data.
				if ( dataDownloader instanceof RiverWayDownloader )
				{
					RiverWayDownloader riverWayDownloader = (RiverWayDownloader) dataDownloader;

					RiverNetworkData riverNetworkData = riverWayDownloader.getRiverWayData( boundingBox );

					areaData.setRiverWayData( riverNetworkData );

					dataDownloadersUsed.add( dataDownloader );
				}
				else
				{
					AdditionalData otherData = dataDownloader.getData( boundingBox );
					areaData.addAdditionalData( dataDownloader.getAreaDataTypes(), otherData );
					dataDownloadersUsed.add( dataDownloader );
				}
			}
		}
		return areaData;
	}

	/**
	 * Overwrites any earlier type for the same id.
	 */
	public static void recordLandCoverType( UUID uuid, String landCoverType )
	{
		landCoverTypeById.put( uuid, landCoverType );
	}

	/**
	 * Sets the username and password used to download protected layers.
	 *
	 * @param username
	 * @param password
	 */
	public static void setLayersProtectedCredentials( String username, String password )
	{
		// The pair holds username first and password second. getLayerProtectedCredentials returns
		// null until this is called.
		layerProtectedCredentials = new Pair< String, String >( username, password );
	}

	/**
	 * Accessor method for getting the layer protected credentials. See setLayersProtectedCredentials for details.
	 */
	public static Pair< String, String > getLayerProtectedCredentials()
	{
		return layerProtectedCredentials;
	}
}
