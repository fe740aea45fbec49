package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * Several single searches planned together. A person is missed only if every member misses,
 * so the set detects with 1 - product(1 - pd) of its members.
 */
public class SearchSet<T extends SimpleSearch> extends AbstractSearch
{
	private static final long serialVersionUID = 1L;

	private List<T> searches = new ArrayList<>();

	/**
	 * Takes its pd, time and parameters from the first search.
	 */
	public SearchSet(T first)
	{
		super( first.getPd(), first.getTime(), first.getSearchGenerationParameters() );
		searches.add( first );
	}

	public void addSearch(T search)
	{
		searches.add( search );
		pd = 1.0 - ( 1.0 - pd ) * ( 1.0 - search.getPd() );
	}

	public List<T> getSearches()
	{
		return searches;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	/**
	 * Mean of the members' centres
	 */
	@Override
	public LatLonGeo getLocation()
	{
		double latSum = 0;
		double lonSum = 0;
		for( T search: searches )
		{
			latSum += search.getLocation().getLatDeg();
			lonSum += search.getLocation().getLonDeg();
		}
		return LatLonGeo.fromDeg( latSum / searches.size(), lonSum / searches.size() );
	}

	/**
	 * Sum of the members' areas (overlaps count twice)
	 */
	@Override
	public double getSearchRegionArea()
	{
		double area = 0;
		for( T search: searches )
		{
			area += search.getSearchRegionArea();
		}
		return area;
	}

	@Override
	public List<LatLonGeo> getRepresentativePoints()
	{
		List<LatLonGeo> points = new ArrayList<>();
		for( T search: searches )
		{
			points.addAll( search.getRepresentativePoints() );
		}
		return points;
	}

	@Override
	public double getPdAtPoint(LatLonGeo pt)
	{
		double probMissed = 1.0;
		for( T search: searches )
		{
			probMissed *= 1.0 - search.getPdAtPoint( pt );
		}
		return 1.0 - probMissed;
	}
}
