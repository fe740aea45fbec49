package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scores every set of setSize searches whose first member is one of the dedicated searches; the
 * other members come from the dedicated searches after it and from the remaining searches. Keeps
 * the best set, and the best few for debug output. Counts the latch down once when done, also
 * after a failure.
 */
public class SearchSetEvaluatorRunnable<T extends SimpleSearch, S extends SearchSet<T>>
		implements SearchEvaluatorRunnable<S>
{
	private static final Logger LOGGER = LoggerFactory.getLogger( SearchSetEvaluatorRunnable.class );

	private final List<T> dedicatedSearches;
	private final List<T> remainingSearches;
	private final CountDownLatch latch;
	private final int setSize;

	/**
	 * Made here, on the caller's thread, so the worker never uses the state. It is the
	 * distribution without searches: the caller has added the candidate searches themselves to
	 * the state (and expects no other searches in it), so the one with searches would already
	 * discount what the candidates detect.
	 */
	private final DistOrMap distribution;

	private volatile double bestPd = 0;
	private volatile S bestSearch = null;
	private volatile long numCompleted = 0;

	private int numSearchesToStoreForDebug = 0;
	private BestNScoredCollector<LinkedHashSet<T>> bestSearchSetsForDebug = new BestNScoredCollector<>( 0 );

	public SearchSetEvaluatorRunnable(List<T> dedicatedSearches, List<T> remainingSearches, CountDownLatch latch,
			int setSize, MultiScenarioState mss)
	{
		this.dedicatedSearches = dedicatedSearches;
		this.remainingSearches = remainingSearches;
		this.latch = latch;
		this.setSize = setSize;
		this.distribution = mss.genDistributionAtTimeWithoutSearches( dedicatedSearches.get( 0 ).getTime() );
	}

	public void setNumSearchesToStoreForDebug(int numSearchesToStoreForDebug)
	{
		this.numSearchesToStoreForDebug = numSearchesToStoreForDebug;
		this.bestSearchSetsForDebug = new BestNScoredCollector<>( numSearchesToStoreForDebug );
	}

	@Override
	public void run()
	{
		try
		{
			for( int i = 0; i < dedicatedSearches.size(); i++ )
			{
				List<T> pool = new ArrayList<>( dedicatedSearches.subList( i + 1, dedicatedSearches.size() ) );
				pool.addAll( remainingSearches );
				int numOthers = setSize - 1;
				if( numOthers > pool.size() )
				{
					continue;
				}
				// Indices into pool of the other members, in increasing order
				int[] others = new int[numOthers];
				for( int k = 0; k < numOthers; k++ )
				{
					others[k] = k;
				}
				while( true )
				{
					evaluate( dedicatedSearches.get( i ), pool, others );

					// Step to the next combination
					int k = numOthers - 1;
					while( k >= 0 && others[k] == pool.size() - numOthers + k )
					{
						k--;
					}
					if( k < 0 )
					{
						break;
					}
					others[k]++;
					for( int j = k + 1; j < numOthers; j++ )
					{
						others[j] = others[j - 1] + 1;
					}
				}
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

	@SuppressWarnings( "unchecked" )
	private void evaluate(T first, List<T> pool, int[] others)
	{
		SearchSet<T> searchSet = new SearchSet<>( first );
		for( int index: others )
		{
			searchSet.addSearch( pool.get( index ) );
		}
		double pd = SearchRelatedCalculations.getPd( distribution, searchSet );
		if( bestSearch == null || pd > bestPd )
		{
			bestPd = pd;
			bestSearch = (S)searchSet;
		}
		if( numSearchesToStoreForDebug > 0 )
		{
			synchronized( this )
			{
				bestSearchSetsForDebug.add( new LinkedHashSet<>( searchSet.getSearches() ), pd );
			}
		}
		numCompleted++;
	}

	/**
	 * The best sets so far as sets of their members, with their Pd, best first
	 */
	public synchronized BestNScoredCollector<LinkedHashSet<T>> getBestSearchSetsForDebug()
	{
		return bestSearchSetsForDebug;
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
	public S getBestSearch()
	{
		return bestSearch;
	}
}
