package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scores each search set with its overall Pd (against the distribution at the set's time) and
 * keeps the best. Counts the latch down once when done, also after a failure.
 */
@SuppressWarnings( "rawtypes" )
public class CompoundEvaluatorThread implements SearchEvaluatorRunnable<AbstractSearch>
{
	private static final Logger LOGGER = LoggerFactory.getLogger( CompoundEvaluatorThread.class );

	private final List<SearchSet> searchSets;
	private final CountDownLatch latch;

	/** The distributions are made here, on the caller's thread, so the workers never use the state */
	private final Map<Long, DistOrMap> distributionsByTime = new HashMap<>();

	private volatile double bestPd = 0;
	private volatile AbstractSearch bestSearch = null;
	private volatile long numCompleted = 0;

	public CompoundEvaluatorThread(List<SearchSet> searchSets, MultiScenarioState scenarios, CountDownLatch latch)
	{
		this.searchSets = searchSets;
		this.latch = latch;
		for( SearchSet searchSet: searchSets )
		{
			distributionsByTime.computeIfAbsent( searchSet.getTime(), scenarios::genDistributionAtTimeWithSearches );
		}
	}

	@Override
	public void run()
	{
		try
		{
			for( SearchSet searchSet: searchSets )
			{
				double pd = SearchRelatedCalculations.getPd( distributionsByTime.get( searchSet.getTime() ), searchSet );
				if( bestSearch == null || pd > bestPd )
				{
					bestPd = pd;
					bestSearch = searchSet;
				}
				numCompleted++;
			}
		}
		catch( RuntimeException e )
		{
			LOGGER.error( "Search set evaluation failed", e );
		}
		finally
		{
			latch.countDown();
		}
	}

	@Override
	public double getBestPd()
	{
		return bestPd;
	}

	@Override
	public long getNumCompleted()
	{
		return numCompleted;
	}

	@Override
	public AbstractSearch getBestSearch()
	{
		return bestSearch;
	}
}
