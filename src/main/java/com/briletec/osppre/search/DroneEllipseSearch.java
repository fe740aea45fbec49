package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Generates drone flights from a start point to an end point. The drone can fly no farther than
 * its path length (speed times time on station), so every point it can pass through lies in the
 * ellipse with foci start and end: |p - start| + |p - end| <= path length.
 */
public class DroneEllipseSearch
{
	private static final int NUM_TRIALS = 300;

	private LatLonGeo start;
	private LatLonGeo end;
	private double sweepWidthMeters;
	private double sensorPoD;
	private long time;
	private SearchGenerationParameters searchGenerationParameters;
	private double altitudeMetersAGL;
	private BoundingBox areaBounds;

	public DroneEllipseSearch(LatLonGeo start, LatLonGeo end, double sweepWidthMeters, double sensorPoD, long time,
			SearchGenerationParameters searchGenerationParameters, double altitudeMetersAGL, BoundingBox areaBounds)
	{
		this.start = start;
		this.end = end;
		this.sweepWidthMeters = sweepWidthMeters;
		this.sensorPoD = sensorPoD;
		this.time = time;
		this.searchGenerationParameters = searchGenerationParameters;
		this.altitudeMetersAGL = altitudeMetersAGL;
		this.areaBounds = areaBounds;
	}

	/**
	 * The numSegments flights with the highest Pd against the distribution, best first. Candidates
	 * are the straight flight and flights through one or two points drawn from the distribution,
	 * kept when they fit the path length and their points lie in the area.
	 */
	public List<SectorSearchForDrone> findBestSegments(DistOrMap distribution, int numSegments)
	{
		double maxLengthM = searchGenerationParameters.calcSearchPathLengthKm() * 1000;
		// Fixed seed, so the same inputs give the same flights
		RandomWeightedPointPicker pointPicker = MotionModelSearchUtils.getPointPicker( distribution, new Random( 1234 ) );
		BestNScoredCollector<SectorSearchForDrone> bestSegments = new BestNScoredCollector<>( numSegments );

		List<LatLonGeo> direct = Arrays.asList( start, end );
		if( SectorSearchForDrone.calcRouteLengthMeters( direct ) <= maxLengthM )
		{
			addCandidate( direct, distribution, bestSegments );
		}

		for( int i = 0; i < NUM_TRIALS; i++ )
		{
			LatLonGeo a = pointPicker.pickPoint();
			LatLonGeo b = pointPicker.pickPoint();
			if( !isInArea( a ) || !isInArea( b ) )
			{
				continue;
			}
			// The shorter order of the two points, else the first point alone
			List<LatLonGeo> route = Arrays.asList( start, a, b, end );
			List<LatLonGeo> reversed = Arrays.asList( start, b, a, end );
			if( SectorSearchForDrone.calcRouteLengthMeters( reversed ) < SectorSearchForDrone
					.calcRouteLengthMeters( route ) )
			{
				route = reversed;
			}
			if( SectorSearchForDrone.calcRouteLengthMeters( route ) > maxLengthM )
			{
				route = Arrays.asList( start, a, end );
			}
			if( SectorSearchForDrone.calcRouteLengthMeters( route ) <= maxLengthM )
			{
				addCandidate( route, distribution, bestSegments );
			}
		}
		return bestSegments.toDecreasingList();
	}

	private void addCandidate(List<LatLonGeo> route, DistOrMap distribution,
			BestNScoredCollector<SectorSearchForDrone> bestSegments)
	{
		SectorSearchForDrone search = new SectorSearchForDrone( new ArrayList<>( route ), sweepWidthMeters, sensorPoD,
				time, searchGenerationParameters, altitudeMetersAGL );
		bestSegments.add( search, SearchRelatedCalculations.getPd( distribution, search ) );
	}

	private boolean isInArea(LatLonGeo pt)
	{
		return pt.getLatDeg() >= areaBounds.getSouthLatDeg() && pt.getLatDeg() <= areaBounds.getNorthLatDeg()
				&& pt.getLonDeg() >= areaBounds.getWestLonDeg() && pt.getLonDeg() <= areaBounds.getEastLonDeg();
	}
}
