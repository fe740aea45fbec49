package com.briletec.osppre.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the n items with the highest scores, best first. Among equal scores the item added first
 * stays ahead.
 */
public class BestNScoredCollector<T>
{
	private final int n;
	private final List<T> items = new ArrayList<>();
	private final List<Double> scores = new ArrayList<>();

	public BestNScoredCollector(int n)
	{
		this.n = n;
	}

	public void add(T item, double score)
	{
		int index = scores.size();
		while( index > 0 && scores.get( index - 1 ) < score )
		{
			index--;
		}
		if( index >= n )
		{
			return;
		}
		items.add( index, item );
		scores.add( index, score );
		if( items.size() > n )
		{
			items.remove( n );
			scores.remove( n );
		}
	}

	public void merge(BestNScoredCollector<T> other)
	{
		for( int i = 0; i < other.items.size(); i++ )
		{
			add( other.items.get( i ), other.scores.get( i ) );
		}
	}

	/**
	 * Items mapped to their scores, in order from the highest score down
	 */
	public Map<T, Double> toScoreMap()
	{
		Map<T, Double> map = new LinkedHashMap<>();
		for( int i = 0; i < items.size(); i++ )
		{
			map.put( items.get( i ), scores.get( i ) );
		}
		return map;
	}

	/**
	 * Items from the highest score down
	 */
	public List<T> toDecreasingList()
	{
		return new ArrayList<>( items );
	}
}
