/*
 * Turns a chain of anchor points into a densely sampled path and reports elevation, land-cover
 * code, cost and soa factor at each sample, plus cumulative distance along the path. Every public
 * query calls computePoints again from the stored anchors, so nothing is cached, and arrays from
 * separate calls line up index by index with getIntermediatePoints. Terrain values come from the
 * AreaData passed to each call, while the path shape depends only on the anchors taken at
 * construction.
 */
package com.briletec.osppre.api.path;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.AbstractPathProfile;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathProfiles extends AbstractPathProfile implements Serializable {

    /**
     * Anchor points in path order; each consecutive pair forms one leg that computePoints samples.
     */
    LatLonGeo[] anchorPts;

    PathProfiles( PathBuilder pathBuilder ) {
        anchorPts = pathBuilder.getPoints();
    }

    @Override
    public List<LatLonGeo> getIntermediatePoints() {
        return computePoints();
    }

    @Override
    public double[] getElevationProfile(AreaData areaData) {
        return computeElevationProfile(areaData.getElevationData());
    }

    @Override
    public int[] getLandcoverCodeProfile(AreaData areaData) {
        return computeLandcoverCodeProfile(areaData.getLandcoverData());
    }

    @Override
    public double[] getLandcoverSoaProfile(AreaData areaData) {
        return computeLandcoverSoaProfile(areaData.getLandcoverData());
    }

    @Override
    public int[] getLandcoverCostProfile(AreaData areaData) {
        return computeLandcoverCostProfile(areaData.getLandcoverData());
    }

    @Override
    public double[] getDistances() {
        return computeDistances();
    }


    /**
     * Joins the sampled legs into one list. Each leg after the first drops its first point,
     * because that point is the anchor that ended the previous leg; legs of 4 and 3 points give 6
     * points. Fewer than two anchors give an empty list.
     */
    private ArrayList<LatLonGeo> computePoints() {
        ArrayList<LatLonGeo> pts = new ArrayList<LatLonGeo>();
        for ( int i = 1; i < anchorPts.length; i++ ) {
            List<LatLonGeo> legPoints = getIntermediatePoints( anchorPts[i - 1], anchorPts[i], 30 );
            if ( i == 1 ) { pts.addAll( legPoints ); }
            else {
                pts.addAll( legPoints.subList( 1, legPoints.size() ) );
            }
        }
        return pts;
    }
    
    
    private List<LatLonGeo> getIntermediatePoints( LatLonGeo a, LatLonGeo b, double interval ) {
        double dist = a.getDistanceTo( b );
        // The sample count is the whole number of intervals in the leg plus one, but at least two
        // so both ends appear: a leg 95 long with interval 30 gives 3 + 1 = 4 points, and a leg 10
        // long gives 2.
        int numPts = Math.max( ( int ) ( dist / ( interval ) ) + 1, 2 ); // todo.  this 1 is really us being hacky. 

        List<LatLonGeo> newPts = new ArrayList<LatLonGeo>();
        double aLat = a.getLatDeg();
        double aLon = a.getLonDeg();
        double bLat = b.getLatDeg();
        double bLon = b.getLonDeg();

        // Points are spread evenly in latitude and longitude degrees between a and b, with alpha
        // running from 0 at a to exactly 1 at b; with 4 points alpha is 0, 1/3, 2/3 and 1.
        double delta = 1.0 / ( numPts - 1 );

        for ( int i = 0; i < numPts; i++ ) {
            double alpha = i * delta;
            double lat = ( 1.0 - alpha ) * aLat + alpha * bLat;
            double lon = ( 1.0 - alpha ) * aLon + alpha * bLon;
            newPts.add( i, new LatLonGeo( lat, lon ) );
        }
        return newPts;
    }

    private double[] computeElevationProfile( AbstractElevationData elevationData ) {
        List<LatLonGeo> pts = computePoints();
        double[] elevationProfile = new double[pts.size()];


        for ( int i = 0; i < pts.size(); i++ ) {
            double lat = pts.get( i ).getLatDeg();
            double lon = pts.get( i ).getLonDeg();
            elevationProfile[i] = elevationData.getElevationMetersForLatLon( lat, lon );
        }
        return elevationProfile;
    }

    private double[] computeLandcoverSoaProfile( AbstractLandCoverData landCoverData ) {
        List<LatLonGeo> pts = computePoints();
        double[] landcoverSoaProfile = new double[pts.size()];


        for ( int i = 0; i < pts.size(); i++ ) {
            double lat = pts.get( i ).getLatDeg();
            double lon = pts.get( i ).getLonDeg();
            landcoverSoaProfile[i] = landCoverData.getSoaFactor( lat, lon );
        }
        return landcoverSoaProfile;
    }


    private int[] computeLandcoverCostProfile( AbstractLandCoverData landCoverData ) {
        List<LatLonGeo> pts = computePoints();
        int[] landcoverCostProfile = new int[pts.size()];


        for ( int i = 0; i < pts.size(); i++ ) {
            double lat = pts.get( i ).getLatDeg();
            double lon = pts.get( i ).getLonDeg();
            landcoverCostProfile[i] = landCoverData.getCost( lat, lon );
        }
        return landcoverCostProfile;
    }


    private int[] computeLandcoverCodeProfile( AbstractLandCoverData landCoverData ) {
        List<LatLonGeo> pts = computePoints();
        int[] landcoverCodeProfile = new int[pts.size()];


        for ( int i = 0; i < pts.size(); i++ ) {
            double lat = pts.get( i ).getLatDeg();
            double lon = pts.get( i ).getLonDeg();
            landcoverCodeProfile[i] = landCoverData.getLandcoverCodeForLatLon( lat, lon );
        }
        return landcoverCodeProfile;
    }

    /**
     * Entry k is the running sum of point-to-point distances up to point k. The array has at least
     * one slot, so an empty path still yields {0.0} and getTotalDistance returns 0.
     */
    private double[] computeDistances() {
        List<LatLonGeo> pts = computePoints();
        double[] distances = new double[Math.max( 1, pts.size() )];
        // always have 0 for first distance
        distances[0] = 0.0;
        for ( int i = 0; i < pts.size() - 1; i++ ) {
            double distance = pts.get( i + 1 ).getDistanceTo( pts.get( i ) );
            distances[i + 1] = distances[i] + distance;
        }
        return distances;
    }


    /**
     * Peaks at 1 when slope is -0.05 and falls off exponentially on either side; slope 0.15 gives
     * exp(-0.7), about 0.50. The result never drops below 0.01, which it reaches once the absolute
     * value of slope + 0.05 exceeds about 1.32.
     */
    public static double getSlopeSoaFactor( double slope ) {
        return Math.max( Math.exp( -3.5 * Math.abs( slope + 0.05 ) ), 0.01 );
    }


    @Override
    public double getTotalVariation( AreaData areaData ) {
        // Sums absolute elevation changes between neighbouring samples, so climbs and descents
        // both add: elevations 100, 120, 110 give 20 + 10 = 30. Zero or one sample gives 0.
        double[] elevationProfile = getElevationProfile( areaData );
        double totalVariation = 0.0;

        // Compute total variation over range
        for ( int i = 1; i < elevationProfile.length; i++ ) {
            totalVariation += Math.abs( elevationProfile[i] - elevationProfile[i - 1] );
        }
        return totalVariation;
    }

    @Override
    public double getTotalDistance() {
        double[] distances = computeDistances();
        return distances[distances.length - 1];
    }

    /**
     * Nothing to release, since no results are kept between calls.
     */
    @Override
    public void clearStorage() {
        // no op
    }

}
