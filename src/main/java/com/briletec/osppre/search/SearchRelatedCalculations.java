package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;

import java.util.ArrayList;
import java.util.List;

/**
 * Probabilities of detection of searches against where the lost person may be.
 */
public class SearchRelatedCalculations
{
	private SearchRelatedCalculations()
	{
	}

	/**
	 * The probability that the search detects each of the scenario's samples, from where each
	 * sample is at the search's time.
	 *
	 * @return one probability per sample, in sample order
	 */
	public static List<Double> getSamplePds(Scenario scenario, LandsarSearch search)
	{
		AbstractSearch abstractSearch = (AbstractSearch)search;
		List<LatLonGeo> locations = scenario.getLocations( abstractSearch.getTime() );
		List<Double> samplePds = new ArrayList<Double>( locations.size() );
		for( LatLonGeo location: locations )
		{
			samplePds.add( abstractSearch.getPdAtPoint( location ) );
		}
		return samplePds;
	}

	/**
	 * The expected probability that the search detects the lost person: the sum over the
	 * distribution's points of the point's weight times the search's probability of detection
	 * there.
	 *
	 * @param distribution
	 *            a {@link DistributionBySamplePoints}, at the search's time
	 */
	public static double getPd(DistOrMap distribution, AbstractSearch search)
	{
		DistributionBySamplePoints samplePoints = (DistributionBySamplePoints)distribution;
		List<LatLonGeo> points = samplePoints.getContinuousLocations();
		List<Double> weights = samplePoints.getCategoryValues();
		double pd = 0.0;
		for( int i = 0; i < points.size(); i++ )
		{
			pd += weights.get( i ) * search.getPdAtPoint( points.get( i ) );
		}
		return pd;
	}

	/**
	 * The search's probability of detection against the state's distribution at the search's
	 * time, the one that takes the state's searches into account.
	 */
	public static double getOverallPd(MultiScenarioState mss, AbstractSearch search)
	{
		return getPd( mss.genDistributionAtTimeWithSearches( search.getTime() ), search );
	}
}
