package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.graphics.ScenarioKMLDrawer;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.RandomDrawList;
import com.briletec.osppre.util.RandomSeeder;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.math3.util.CombinatoricsUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that generate many candidate searches, score them on worker threads and keep the
 * one or the set with the highest probability of detection (Pd).
 */
public class SearchUtilities
{
	private static final Logger LOGGER = LoggerFactory.getLogger( SearchUtilities.class );

	/**
	 * Generates random searches shaped like the given examples and finds the best combination of
	 * them. Only works for LatLonAlignedRectangleSearch and RotatedRectangleSearch.
	 *
	 * Random searches are generated from each example, pairs are drawn weighted by their single
	 * Pd, and the combined sets are evaluated on several threads; the set with the highest
	 * combined Pd is returned.
	 *
	 * @param numSearches
	 *            number of searches to be evaluated
	 */
	public static AbstractSearch findNearOptimalSearch(SimpleSearch example1, SimpleSearch example2, int numSearches,
			MultiScenarioState scenarios, Random rs)
	{
		if( RandomSeeder.LOGGER.isDebugEnabled() )
		{
			RandomSeeder.LOGGER.debug( "Finding Near Optimal Search, random={}", RandomSeeder.randomToString( rs ) );
		}

		// The method returns null for any example type other than the two rectangle searches.
		List<SimpleSearch> set1 = null;

		// Start off by generating a bunch of trial searches
		if( example1 instanceof LatLonAlignedRectangleSearch )
		{
			set1 = LatLonAlignedRectangleSearch.generateRandomSearches( numSearches, scenarios, rs,
					(LatLonAlignedRectangleSearch)example1 );
		}
		else if( example1 instanceof RotatedRectangleSearch )
		{
			set1 = RotatedRectangleSearch.generateRandomSearches( numSearches, (RotatedRectangleSearch)example1,
					scenarios, rs );
		}
		else
		{
			LOGGER.error( "Unsupported search type {}", example1 );
			return null;
		}

		List<Double> set1Pos = new ArrayList<Double>();

		for( SimpleSearch search: set1 )
		{
			set1Pos.add( SearchRelatedCalculations.getOverallPd( scenarios, search ) );
		}

		// Roulette selector weighted by each search's Pd
		RandomDrawList set1Indices = new RandomDrawList( set1Pos, rs );

		// These are the searches we will put together into SearchSets.
		List<Double> set2Pos = new ArrayList<Double>();
		RandomDrawList set2Indices = null;
		List<SimpleSearch> set2 = null;

		// If a second example search was specified, step through and create a matching list of
		// searches and probabilities
		if( example2 != null )
		{
			if( example2 instanceof LatLonAlignedRectangleSearch )
			{
				set2 = LatLonAlignedRectangleSearch.generateRandomSearches( numSearches, scenarios, rs,
						(LatLonAlignedRectangleSearch)example2 );
			}
			else if( example2 instanceof RotatedRectangleSearch )
			{
				set2 = RotatedRectangleSearch.generateRandomSearches( numSearches, (RotatedRectangleSearch)example2,
						scenarios, rs );
			}
			else
			{
				LOGGER.error( "Unsupported search type {}", example2 );
				return null;
			}

			for( SimpleSearch search: set2 )
			{
				set2Pos.add( SearchRelatedCalculations.getOverallPd( scenarios, search ) );
			}

			set2Indices = new RandomDrawList( set2Pos, rs );
		}

		// Highest single-search Pd among the drawn searches
		double bestSinglePos = 0;

		// Put together these searches into SeachSets
		List<SearchSet> trialSearches = new ArrayList<SearchSet>();
		for( int i = 0; i < numSearches; i++ )
		{
			// The draw is with replacement, so the same search can appear in several sets.
			int k = set1Indices.getRandomIndex();

			bestSinglePos = Math.max( bestSinglePos, set1Pos.get( k ) );

			SearchSet trialSearch = new SearchSet( set1.get( k ) );

			// Take the set's time from the first search
			trialSearch.setTime( set1.get( k ).getTime() );

			// set2 is non-null only when example2 was given, so every set then has exactly two
			// searches.
			if( set2 != null )
			{
				k = set2Indices.getRandomIndex();

				trialSearch.addSearch( set2.get( k ) );

				bestSinglePos = Math.max( bestSinglePos, set2Pos.get( k ) );
			}

			trialSearches.add( trialSearch );
		}

		// Use threading to help comput block likelihoods faster
		int numGeneratingThreads = Runtime.getRuntime().availableProcessors();

		CountDownLatch latch = new CountDownLatch( numGeneratingThreads );
		// Integer division; the last thread takes the remainder. For 10 sets on 4 processors, the
		// threads get 2, 2, 2 and 4 sets. With fewer sets than processors, all but the last thread
		// get an empty sublist.
		int chunkSize = trialSearches.size() / numGeneratingThreads;

		List<CompoundEvaluatorThread> threads = new ArrayList<CompoundEvaluatorThread>( numGeneratingThreads );

		for( int i = 0; i < numGeneratingThreads; i++ )
		{
			int start = i * chunkSize;
			int end = ( i + 1 ) * chunkSize;

			if( i == numGeneratingThreads - 1 )
			{
				end = trialSearches.size();
			}

			List<SearchSet> subList = trialSearches.subList( start, end );

			threads.add( new CompoundEvaluatorThread( subList, scenarios, latch ) );

			Thread thread = new Thread( threads.get( i ) );
			thread.setName( "OSPPRE : Near Optimal Search Thread " + i );
			thread.start();
		}

		boolean countedDown = false;
		try
		{
			countedDown = latch.await( 1, TimeUnit.MINUTES );
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}

		if( !countedDown )
		{
			LOGGER.warn( "Interrupted or not all CompoundEvaluatorThreads finished before timeout." );
		}

		double bestPd = 0;
		AbstractSearch search = null;

		// Compare the best result of each thread
		for( int i = 0; i < threads.size(); i++ )
		{
			CompoundEvaluatorThread thread = threads.get( i );

			LOGGER.trace( "best pd: {} (num completed={})", thread.getBestPd(), thread.getNumCompleted() );

			// The comparison is >=, so a later thread wins ties. The result is null only when no
			// thread reports a search.
			if( thread.getBestPd() >= bestPd )
			{
				bestPd = thread.getBestPd();
				search = thread.getBestSearch();
			}
		}

		return search;
	}

	/**
	 * Randomly draws x objects from a list. Allows points to be drawn twice.
	 *
	 */
	public static List<LatLonGeo> getXPointsFromList(int x, List<LatLonGeo> drawingPool, Random rand)
	{
		List<LatLonGeo> selectedPoints = new ArrayList<>( x );
		for( int i = 0; i < x; i++ )
		{
			int poolIndex = rand.nextInt( drawingPool.size() );
			selectedPoints.add( drawingPool.get( poolIndex ) );
		}

		return selectedPoints;
	}

	/**
	 * Sweep width of the drone sensor in meters.
	 */
	private static double getDroneSweepWidthMeters(SearchInputs inputs)
	{
		// Converts kilometres to metres, for example 0.25 km to 250 m.
		return inputs.searchParameters.getSweepWidthKm() * 1000;
	}

	/**
	 * Probability of detection of the drone sensor.
	 */
	private static double getDroneSensorPoD(SearchInputs inputs)
	{
		// Fixed value
		return 0.1;
	}

	/**
	 * Requires a start and at least one end zone. Before returning, it builds a path with altitude
	 * for a drone sector search that has none.
	 */
	public static SimpleSearch findNearOptimalUavSearch(SearchInputs inputs, MultiScenarioState mss) throws IOException
	{
		GeographicDisk takeoff = inputs.getStart();
		List<GeographicDisk> endZones = inputs.getEndZones();
		if( takeoff == null || endZones == null || endZones.isEmpty() )
		{
			throw new IllegalArgumentException(
					"Start and Endzones required for drone search. Start = " + takeoff + ", endZones = " + endZones );
		}

		// Calculate the current distribution of the finite number of points

		DistOrMap distribution = mss.genDistributionAtTimeWithSearches( inputs.getTime() );

		List<SimpleSearch> bestSearches = generateBestSearchesForDrones( inputs, mss, distribution, 1 );
		SimpleSearch bestSearch = bestSearches.isEmpty() ? null : bestSearches.get( 0 );

		if( bestSearch == null )
		{
			LOGGER.error( "Unable to create search" );
			return null;
		}
		else
		{
			// Path might be null even though the search is non-null (search might not have been
			// area aware in its constructor)
			if( bestSearch instanceof SectorSearchForDrone )
			{
				SectorSearchForDrone droneSearch = (SectorSearchForDrone)bestSearch;
				if( droneSearch.getSearchPath() == null )
				{
					droneSearch.createPathWithAltitude( AreaDataManager.loadAreaData( mss.getAreaDataId() ) );
				}
			}

			return bestSearch;
		}
	}

	public static SearchSet<SimpleSearch> findNearOptimalUavSearchSet(SearchInputs inputs,
			int numComponentSearchesToGenerate, int numSearchesInSets, MultiScenarioState mss) throws IOException
	{
		return findNearOptimalUavSearchSet( inputs, numComponentSearchesToGenerate, numSearchesInSets, mss, null, 0 );
	}

	/**
	 * The trial searches are added to mss only while buildUpSearchSet runs, then cleared. In the
	 * debug output, each trial search is written alone: it is added, written and removed as the
	 * most recent search. All of them are then written together and cleared, so mss is left empty.
	 */
	public static SearchSet<SimpleSearch> findNearOptimalUavSearchSet(SearchInputs inputs,
			int numComponentSearchesToGenerate, int numSearchesInSets, MultiScenarioState mss,
			File outputDirForDebug, int numSearchesToWriteForDebug) throws IOException
	{
		GeographicDisk takeoff = inputs.getStart();
		List<GeographicDisk> endZones = inputs.getEndZones();
		if( takeoff == null || endZones == null || endZones.isEmpty() )
		{
			throw new IllegalArgumentException(
					"Start and Endzones required for drone search. Start = " + takeoff + ", endZones = " + endZones );
		}

		// Calculate the current distribution of the finite number of points

		DistOrMap distribution = mss.genDistributionAtTimeWithSearches( inputs.getTime() );

		List<SimpleSearch> trialSearches = generateBestSearchesForDrones( inputs, mss, distribution,
				numComponentSearchesToGenerate );
		// The set builder needs the full number of trial searches, so the method gives up rather
		// than building from fewer.
		if( trialSearches.size() < numComponentSearchesToGenerate )
		{
			LOGGER.error( "Did not succeed at generating " + numComponentSearchesToGenerate + " searches.  Only got "
					+ trialSearches.size() );
			return null;
		}

		for( SimpleSearch trialSearch: trialSearches )
		{
			mss.addSearch( trialSearch );
		}

		SearchSet<SimpleSearch> bestSearchSet = buildUpSearchSet( trialSearches, numSearchesInSets, mss,
				outputDirForDebug, numSearchesToWriteForDebug, inputs.getLpiId() );

		mss.clearSearches();

		if( outputDirForDebug != null )
		{
			File trialSearchDir = new File( outputDirForDebug, "trialSearches" );
			trialSearchDir.mkdirs();
			int i=0;
			for( SimpleSearch trialSearch : trialSearches )
			{
				if( trialSearch instanceof SectorSearchForDrone )
				{
					SectorSearchForDrone droneSearch = (SectorSearchForDrone)trialSearch;
					if(droneSearch.getSearchPath() == null)
					{
						droneSearch.createPathWithAltitude( AreaDataManager.loadAreaData( mss.getAreaDataId() ) );
					}
				}
				mss.addSearch( trialSearch );
				writeOutSearchSetForDebug( trialSearchDir, mss, "uavTrialSearch-" + i + ".kmz" );

				mss.removeMostRecentlyAddedSearch( );
				i++;
			}

			for( SimpleSearch trialSearch : trialSearches )
			{
				mss.addSearch( trialSearch );
			}
			writeOutSearchSetForDebug( trialSearchDir, mss, "allUavTrialSearches.kmz" );
			mss.clearSearches( );
		}
		
		if( bestSearchSet == null )
		{
			LOGGER.error( "Unable to create search set" );
			return null;
		}
		else
		{
			// Path might be null even though the search is non-null (search might not have been
			// area aware in its constructor)
			for( SimpleSearch bestSearch : bestSearchSet.getSearches() )
			{
				if( bestSearch instanceof SectorSearchForDrone )
				{
					SectorSearchForDrone droneSearch = (SectorSearchForDrone)bestSearch;
					if( droneSearch.getSearchPath() == null )
					{
						droneSearch.createPathWithAltitude( AreaDataManager.loadAreaData( mss.getAreaDataId() ) );
					}
				}
			}

			return bestSearchSet;
		}
	}

	/**
	 * Collects candidates for every end zone and keeps the best numSearchesDesired overall. A tour
	 * is added only when an end zone's centre equals the start centre and both area data and a
	 * tour region exist. Each end zone adds up to numSearchesDesired ellipse segments. Without
	 * area data no ellipse candidates are made. The cast requires drone sweep width inputs.
	 */
	private static List<SimpleSearch> generateBestSearchesForDrones(SearchInputs inputs, MultiScenarioState mss,
			DistOrMap distribution, int numSearchesDesired) throws IOException
	{
		DroneSweepWidthInputs sweepWidthInputs = (DroneSweepWidthInputs)inputs.getSweepWidthInputs();
		AreaData areaData = AreaDataManager.loadAreaData( mss.getAreaDataId() );

		ArrayList<SimpleSearch> trialSearches = new ArrayList<SimpleSearch>();

		for( int i = 0; i < inputs.getEndZones().size(); i++ )
		{
			// A tour is possible when the drone lands where it took off
			if( inputs.getEndZones().get( i ).getCenter().equals( inputs.getStart().getCenter() ) )
			{
				if( areaData == null || inputs.getDroneTourSearchRegion() == null )
				{
					LOGGER.warn( "Could not generate tour. area data={}, droneTourSearchRegion={}", areaData,
							inputs.getDroneTourSearchRegion() );
				}
				else
				{
					DroneTour tour = new DroneTour( areaData, mss, inputs, getDroneSensorPoD( inputs ) );
					trialSearches.add( tour );
				}
			}

			if( areaData != null )
			{
				DroneEllipseSearch droneSearchGenerator = new DroneEllipseSearch( inputs.getStart().getCenter(),
						inputs.getEndZones().get( i ).getCenter(), getDroneSweepWidthMeters( inputs ),
						getDroneSensorPoD( inputs ), inputs.getTime(), inputs.searchParameters,
						sweepWidthInputs.getAltitudeMetersAGL(), areaData.getBoundingBox() );

				trialSearches.addAll( droneSearchGenerator.findBestSegments( distribution, numSearchesDesired ) );
			}
			else
			{
				LOGGER.warn( "area data was null for {}", inputs.name );
			}

		}
		return findBestSearchesInList( distribution, trialSearches, numSearchesDesired );
	}

	/**
	 * Finds the best combination of numSearchesDesired searches out of trialSearches by splitting
	 * the combinations among worker runnables. Each combination is counted once, under its first
	 * member in list order. A runnable's dedicated searches may fill that first slot, and its
	 * remaining searches fill the other slots. Both debug arguments must be set together or both
	 * left unset, or an IllegalStateException is thrown after evaluation.
	 */
	static <T extends SimpleSearch> SearchSet<T> buildUpSearchSet(List<T> trialSearches, int numSearchesDesired,
			MultiScenarioState mss, File outputDirForDebug, int numSearchesToWriteForDebug, UUID lpiId)
	{
		SearchSet<T> bestSearchSet = null;

		// Use threading to help comput block likelihoods faster
		int numGeneratingThreads = Runtime.getRuntime().availableProcessors();
		// One processor is left free, so the worker count is availableProcessors() - 1, but at least one.
		numGeneratingThreads = Math.max( 1, numGeneratingThreads - 1 );
		CountDownLatch latch = new CountDownLatch( numGeneratingThreads );

		List<SearchSetEvaluatorRunnable<T, SearchSet<T>>> runnables = new ArrayList<>( numGeneratingThreads );

		// divide searches so that each thread is responsible for evaluating a roughly equal number of
		// searchSets
		int numSearches = trialSearches.size();

		// Start by figuring out the total number of nodes in the tree...
		long totalNodesToVisit = CombinatoricsUtils.binomialCoefficient( numSearches, numSearchesDesired );

		// ... then deciding what we are shooting for each thread
		long idealNodesPerThread = totalNodesToVisit / numGeneratingThreads;
		// Make sure we add 1 so the division works out to adding up
		idealNodesPerThread++;

		long nodesForCurrentThread = 0;
		int startIndexForThread = 0;

		// Once numGeneratingThreads - 1 runnables exist, or the last search is reached, the final
		// runnable takes every search left and gets an empty remaining list.
		for( int searchIndex = 0; searchIndex < numSearches; searchIndex++ )
		{
			// Handle the case that you are the last thread
			if( runnables.size() == numGeneratingThreads - 1 || searchIndex == numSearches - 1 )
			{
				runnables.add( startSearchSetEvaluatorRunnable( numSearchesDesired, mss, latch,
						trialSearches.subList( startIndexForThread, numSearches ), Collections.emptyList(),
						numSearchesToWriteForDebug ) );
				// Haven't bothered to update bookkeeping; we know we're done.
				break;
			}

			// Number of combinations whose first member is this search: the other k-1 members come
			// from the searches after it. For 5 searches in sets of 2, index 0 leads C(4,1)=4 sets
			// and index 1 leads C(3,1)=3.
			long nodesToExploreCurrentSet = CombinatoricsUtils.binomialCoefficient( numSearches - ( searchIndex + 1 ),
					numSearchesDesired - 1 );


			// The nodesForCurrentThread > 0 test means a runnable is never closed empty. A single
			// search whose count exceeds the ideal still gets a runnable of its own.
			if( nodesForCurrentThread > 0 && nodesForCurrentThread + nodesToExploreCurrentSet > idealNodesPerThread )
			{
				// The current thread is full; start it and begin the next one
				runnables.add( startSearchSetEvaluatorRunnable( numSearchesDesired, mss, latch,
						trialSearches.subList( startIndexForThread, searchIndex + 1 ),
						trialSearches.subList( searchIndex + 1, numSearches ), numSearchesToWriteForDebug ) );
				startIndexForThread = searchIndex + 1;
				nodesForCurrentThread = nodesToExploreCurrentSet;
			}
			else
			{
				nodesForCurrentThread += nodesToExploreCurrentSet;
			}
		}

		// With fewer searches than workers fewer runnables were made; count down for the missing ones
		for( int i = runnables.size(); i < numGeneratingThreads; i++ )
		{
			latch.countDown();
		}

		boolean countedDown = false;
		try
		{
			// After a timeout the runnables may still be running; their best results so far are
			// read anyway.
			countedDown = latch.await( 1, TimeUnit.MINUTES );
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}

		if( !countedDown )
		{
			LOGGER.warn( "Interrupted or not all CompoundEvaluatorThreads finished before timeout." );
		}

		double bestPd = 0;

		// Because the comparison is >= starting from 0, a later runnable wins ties, and a result
		// is taken even when every Pd is 0.
		for( SearchEvaluatorRunnable<SearchSet<T>> thread: runnables )
		{
			if(LOGGER.isInfoEnabled())
			{
				NumberFormat myFormat = NumberFormat.getInstance();
				myFormat.setGroupingUsed( true );
				LOGGER.info( "best pd: {} (num completed={})", thread.getBestPd(), myFormat.format( thread.getNumCompleted() ) );
			}
			// Compare the best result of each thread
			if( thread.getBestPd() >= bestPd )
			{
				bestPd = thread.getBestPd();
				bestSearchSet = thread.getBestSearch();
			}
		}

		// Empties mss before the debug output, so each candidate file shows only that candidate's
		// searches.
		mss.clearSearches();

		if( outputDirForDebug != null )
		{
			if( numSearchesToWriteForDebug == 0 )
			{
				throw new IllegalStateException(
						"You've passed in a debug output directory, but numSearchesToWriteForDebug is 0.  That doesn't make much sense" );
			}

			File candidatesDir = new File( outputDirForDebug, "candidateSets" );
			candidatesDir.mkdirs();
			BestNScoredCollector<LinkedHashSet<T>> bestSetsForDebug = new BestNScoredCollector<>(
					numSearchesToWriteForDebug );

			for( SearchSetEvaluatorRunnable<T, SearchSet<T>> runnable: runnables )
			{
				bestSetsForDebug.merge( runnable.getBestSearchSetsForDebug() );
			}

			int i = 0;
			// Candidates are numbered in map order, and each file name carries the candidate's
			// score.
			for( Map.Entry<LinkedHashSet<T>, Double> entry: bestSetsForDebug.toScoreMap().entrySet() )
			{
				Set<T> searchSet = entry.getKey();
				for( SimpleSearch simpleSearch: searchSet )
				{
					if( simpleSearch instanceof SectorSearchForDrone )
					{
						SectorSearchForDrone droneSearch = (SectorSearchForDrone)simpleSearch;
						if( droneSearch.getSearchPath() == null )
						{
							try
							{
								droneSearch.createPathWithAltitude( AreaDataManager.loadAreaData( mss.getAreaDataId() ) );
							}
							catch( IOException e )
							{
								e.printStackTrace();
							}
						}
					}	
					mss.addSearch( simpleSearch );
				}
				writeOutSearchSetForDebug( candidatesDir, mss, "uavSearchCandidate-" + i + "-" + entry.getValue() + ".kmz" );

				// Removes exactly the searches just added, so mss is empty again before the next
				// candidate.
				mss.removeLastNSearches( searchSet.size() );

				i++;
			}
		}
		else
		{
			if( numSearchesToWriteForDebug != 0 )
			{
				throw new IllegalStateException(
						"You've set a non-zero numSearchesToWriteForDebug, but didn't pass in an output directory.  That doesn't make much sense" );
			}
		}

		return bestSearchSet;
	}

	/**
	 * Starts a named thread for one runnable and returns the runnable, so its results can be read
	 * after the latch.
	 */
	private static <T extends SimpleSearch> SearchSetEvaluatorRunnable<T, SearchSet<T>> startSearchSetEvaluatorRunnable(
			int numSearchesDesired, MultiScenarioState mss, CountDownLatch latch, List<T> dedicatedSearches,
			List<T> remainingSearches, int numSearchesToWriteForDebug)
	{

		SearchSetEvaluatorRunnable<T, SearchSet<T>> runnable = new SearchSetEvaluatorRunnable<>( dedicatedSearches,
				remainingSearches, latch, numSearchesDesired, mss );

		runnable.setNumSearchesToStoreForDebug( numSearchesToWriteForDebug );
		Thread thread = new Thread( runnable );
		thread.setName( "OSPPRE : Near Optimal Search Thread for searches " + dedicatedSearches );
		thread.start();
		return runnable;
	}

	/**
	 * Finds a near optimal search very efficiently, one that is traditionally square in nature and
	 * follows motion model-specific constraints.
	 */
	public static RotatedRectangleSearch findNearOptimalGenericSearch(long time, int numSearches,
			MultiScenarioState scenarios, SearchGenerationParameters searchGenerationParametersIn)
	{
		SearchGenerationParameters searchGenerationParameters = new SearchGenerationParameters(
				searchGenerationParametersIn );
		double pathLength = searchGenerationParameters.calcSearchPathLengthKm();
		double sweepWidthKm = searchGenerationParameters.getSweepWidthKm();
		boolean orientationConstrained = searchGenerationParameters.getOrientationConstrained();

		int minLegs;
		int maxLegs;
		if( searchGenerationParameters.isUseFixedNumLegs() )
		{
			minLegs = searchGenerationParameters.getNumLegs();
			maxLegs = minLegs;
		}
		else
		{
			minLegs = 1;
			maxLegs = SweepWidthSearchBoxTemplate.getMaxLegs( pathLength, sweepWidthKm );
		}

		LOGGER.debug( "Max legs: {}, pathLengthKm={}, sweepWidthKm={}", maxLegs, pathLength, sweepWidthKm );

		// Calculate the current distribution of the finite number of points

		DistOrMap distribution = scenarios.genDistributionAtTimeWithSearches( time );
		LOGGER.debug( "Using distribution or containment map: {}", distribution );

		// Same inputs always give the same search.
		Random rs = new Random( 1234 ); // Fixed seed so we get the same result each time.

		RandomWeightedPointPicker pointPicker = MotionModelSearchUtils.getPointPicker( distribution, rs );

		// Perform a search for the best spot to place the search using a preview search size
		SweepWidthSearchBoxTemplate bestTemplate = null; // Initialize to null, will capture most likely-to-find during growing loop
		ArrayList<RotatedRectangleSearch> trialSearches = new ArrayList<>( numSearches );
		HashMap<AbstractSearch, SweepWidthSearchBoxTemplate> templatesForSearches = new HashMap<>( numSearches );

		for( int i = 0; i < numSearches; i++ )
		{
			LatLonGeo pt = pointPicker.pickPoint();
			// Uniform in [minLegs, maxLegs]. For 1 and 4, nextInt(4) gives 0 to 3, so 1 to 4 legs.
			int numLegs = minLegs + rs.nextInt( maxLegs - minLegs + 1 );
			SweepWidthSearchBoxTemplate searchTemplate = new SweepWidthSearchBoxTemplate( numLegs, searchGenerationParameters );

			double thetaRadMath = 2 * Math.PI * rs.nextDouble();
			if( orientationConstrained )
			{
				// Constrained orientations are limited to 0, π/2, π or 3π/2.
				thetaRadMath = ( Math.PI * 0.5 ) * rs.nextInt( 4 );
			}

			RotatedRectangleSearch search = searchTemplate.getRandomRotatedSearch( pt, thetaRadMath, time, rs,
					searchGenerationParameters );
			trialSearches.add( search );

			// Track which template was involved in this search in case it ends up being the winner
			templatesForSearches.put( search, searchTemplate );
		}

		if( LOGGER.isTraceEnabled() )
		{
			LOGGER.trace( "Search templates: {}", Arrays.toString( templatesForSearches.values().toArray() ) );
		}

		List<RotatedRectangleSearch> searchList = findBestSearchesInList( distribution, trialSearches, 1 );

		RotatedRectangleSearch bestSearch = searchList.get( 0 );

		// Look up the template used for the best search
		bestTemplate = templatesForSearches.get( bestSearch );
		double bestPd = bestSearch.getPd();

		// Only the best search and its template are needed from here on.
		trialSearches.clear();
		trialSearches.trimToSize();
		templatesForSearches.clear();

		// Now improve. Perturb the best search currently found centered at the best point and dimensions found above.

		return improveWithVariations( time, searchGenerationParameters, orientationConstrained, maxLegs,
				distribution, rs, bestPd, bestSearch, bestTemplate );

	}

	/**
	 * Splits the candidates over four threads, with the last taking the remainder. It merges each
	 * thread's top numSearchesDesired and returns them from highest score down.
	 */
	private static <T extends SimpleSearch> List<T> findBestSearchesInList(DistOrMap distribution,
			ArrayList<T> trialSearches, int numSearchesDesired)
	{
		int numGeneratingThreads = 4;
		CountDownLatch latch = new CountDownLatch( numGeneratingThreads );
		int chunkSize = trialSearches.size() / numGeneratingThreads;

		List<BestNSearchEvaluatorRunnable> threads = new ArrayList<>( numGeneratingThreads );

		for( int i = 0; i < numGeneratingThreads; i++ )
		{
			int start = i * chunkSize;
			int end = ( i + 1 ) * chunkSize;

			if( i == numGeneratingThreads - 1 )
			{
				end = trialSearches.size();
			}

			List<? extends AbstractSearch> subList = trialSearches.subList( start, end );

			threads.add( new BestNSearchEvaluatorRunnable( subList, distribution, latch, numSearchesDesired ) );

			Thread thread = new Thread( threads.get( i ) );
			thread.setName( "OSPPRE : Near Optimal Search Thread " + i );
			thread.start();
		}

		boolean countedDown = false;
		try
		{
			countedDown = latch.await( 1, TimeUnit.MINUTES );
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}

		if( !countedDown )
		{
			LOGGER.warn( "Interrupted or not all CompoundEvaluatorThreads finished before timeout." );
		}

		BestNScoredCollector<T> bestSearchesFromThreads = new BestNScoredCollector<>( numSearchesDesired );

		for( int i = 0; i < threads.size(); i++ )
		{
			BestNSearchEvaluatorRunnable thread = threads.get( i );

			bestSearchesFromThreads.merge( thread.getBestSearchesWithScores() );
		}

		return bestSearchesFromThreads.toDecreasingList();
	}

	/**
	 * Hill climb of 1000 random variations around the best search. A variation replaces the
	 * current one only when its Pd is strictly higher. The path is rebuilt from the winning
	 * template at the winner's location and orientation.
	 */
	private static RotatedRectangleSearch improveWithVariations(long time,
			SearchGenerationParameters searchGenerationParameters, boolean orientationConstrained, int maxLegs,
			DistOrMap distribution, Random rs, double bestPd, RotatedRectangleSearch bestSearch,
			SweepWidthSearchBoxTemplate bestTemplate)
	{
		// Initialize best search variables using large-grid search results

		int bestNumLegs = bestTemplate.numLegs;
		LOGGER.debug( "Best num legs: {}", bestTemplate.numLegs );

		int numVariations = 1000;

		double betterYetPd = bestPd;
		RotatedRectangleSearch betterYetSearch = bestSearch;

		boolean tryImproving = true;
		if( tryImproving )
		{
			for( int i = 0; i < numVariations; i++ )
			{
				// Spread and orientation come from the original bestSearch. The centre comes from
				// the current betterYetSearch.
				TweakedSearch tweakedSearch = new TweakedSearch( bestSearch, betterYetSearch, orientationConstrained,
						bestNumLegs, maxLegs, rs );
				int numLegs = tweakedSearch.numLegs;
				LatLonGeo ptOffset = tweakedSearch.ptOffset;
				double thetaSpin = tweakedSearch.thetaSpin;

				// Build the search with these variations.

				SweepWidthSearchBoxTemplate searchTemplate = new SweepWidthSearchBoxTemplate( numLegs,
						betterYetSearch.getSearchGenerationParameters() );
				RotatedRectangleSearch search = searchTemplate.getRotatedSearch( ptOffset, thetaSpin, time,
						searchGenerationParameters );

				double pd = SearchRelatedCalculations.getPd( distribution, search );
				if( pd > betterYetPd )
				{
					betterYetSearch = search;
					betterYetPd = pd;
					bestTemplate = searchTemplate;
				}
			}
		}

		// Regenerate the search path for the chosen search
		List<LatLonGeo> searchPath = bestTemplate.getRotatedPath( betterYetSearch.getLocation(),
				betterYetSearch.orientRad );
		betterYetSearch.setSearchPath( searchPath );

		// Record the number of legs in the search parameters
		betterYetSearch.getSearchGenerationParameters().setNumLegs( bestTemplate.numLegs );

		return betterYetSearch;
	}

	/**
	 * One random perturbation of a rotated rectangle search: new centre, orientation and leg
	 * count.
	 */
	static class TweakedSearch
	{

		LatLonGeo ptOffset;
		double thetaSpin;
		int numLegs;

		TweakedSearch(RotatedRectangleSearch bestSearch, RotatedRectangleSearch betterYetSearch,
				boolean isOrientationConstrained, int bestNumLegs, int maxLegs, Random rs)
		{
			// Randomize template parameters for the next search test
			double thetaSigma = Math.atan( bestSearch.widthKm / bestSearch.lengthKm ) / 2.0;
			thetaSpin = bestSearch.orientRad + thetaSigma * rs.nextGaussian();
			if( isOrientationConstrained )
			{
				thetaSpin = bestSearch.orientRad;
			}

			// The offsets are Gaussian, with sigma equal to half the length along the axis and
			// half the width across it.
			double xOffset = bestSearch.lengthKm / 2.0 * rs.nextGaussian();
			double yOffset = bestSearch.widthKm / 2.0 * rs.nextGaussian();
			// Converts the offset to a distance and a bearing relative to the search's
			// orientation. For x=3 and y=4, that is 5 km (5000 m) at orientRad + 0.927 rad.
			double distOffset = Math.hypot( yOffset, xOffset );
			double thetaOffset = bestSearch.orientRad + Math.atan2( yOffset, xOffset );
			// Shift the location for the search center
			ptOffset = betterYetSearch.getLocation().displacedBy( distOffset * 1000.0, thetaOffset );

			// Gives bestNumLegs + 1, bestNumLegs or bestNumLegs - 1 with equal chance, always
			// relative to the starting leg count.
			numLegs = bestNumLegs - rs.nextInt( 3 ) + 1;
			numLegs = Math.max( 1, numLegs ); // At least one leg
			numLegs = Math.min( numLegs, maxLegs ); // And no more than is fitting for this path length
		}
	}
	
	/**
	 * Writes whatever searches mss currently holds. An IOException is printed and not passed on.
	 */
	private static void writeOutSearchSetForDebug(File outputDir, MultiScenarioState mss, String fileName)
	{
		ScenarioKMLDrawer kmlDrawer = new ScenarioKMLDrawer( mss, TimeZone.getDefault(), 100, true );

		File candidateOutputFile = new File( outputDir, fileName );
		try(FileOutputStream fos = new FileOutputStream( candidateOutputFile ))
		{
			kmlDrawer.writeSearchOnlyKmlFile( fos );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
}
