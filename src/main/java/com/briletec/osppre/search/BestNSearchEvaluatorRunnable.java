package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scores each search of a list against one distribution and keeps the n best. Counts the latch
 * down once when done, also after a failure.
 */
public class BestNSearchEvaluatorRunnable<T extends AbstractSearch> implements Runnable
{
	private static final Logger LOGGER = LoggerFactory.getLogger( BestNSearchEvaluatorRunnable.class );

	private final List<? extends T> searches;
	private final DistOrMap distribution;
	private final CountDownLatch latch;
	private final BestNScoredCollector<T> bestSearches;

	public BestNSearchEvaluatorRunnable(List<? extends T> searches, DistOrMap distribution, CountDownLatch latch,
			int numSearchesDesired)
	{
		this.searches = searches;
		this.distribution = distribution;
		this.latch = latch;
		this.bestSearches = new BestNScoredCollector<>( numSearchesDesired );
	}

	@Override
	public void run()
	{
		try
		{
			for( T search: searches )
			{
				double pd = SearchRelatedCalculations.getPd( distribution, search );
				synchronized( bestSearches )
				{
					bestSearches.add( search, pd );
				}
			}
		}
		catch( RuntimeException e )
		{
			LOGGER.error( "Search evaluation failed", e );
		}
		finally
		{
			latch.countDown();
		}
	}

	/**
	 * The best searches so far with their Pd, best first
	 */
	public BestNScoredCollector<T> getBestSearchesWithScores()
	{
		synchronized( bestSearches )
		{
			BestNScoredCollector<T> copy = new BestNScoredCollector<>( Integer.MAX_VALUE );
			copy.merge( bestSearches );
			return copy;
		}
	}
}
