package com.briletec.osppre.util;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.util.DistanceAzimuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This returns a random lat/lon coordinate from the center of a cell in a
 * ContainmentMap where the probability of the point being in the cell is
 * proportional to the probability value of the cell value in the containment
 * map (that is the sum of the probabilities in the map should sum to one)
 */
public class RandomCellSelector implements RandomWeightedPointPicker
{

    ContainmentMap     probs;
    Random             rs;
    List<Double>       cumulativeSum;
    double             max;
    private int        ewCount;
    private int        nsCount;

    public RandomCellSelector(ContainmentMap distribution, Random rs)
    {
        this.probs = distribution;
        this.rs = rs;
        ewCount = probs.getNumLon();
        nsCount = probs.getNumLat();
        double[][] cellProbs = probs.getCellProbs();
        cumulativeSum = new ArrayList<Double>(ewCount * nsCount);
        double currentSum = 0;
        for (int i = 0; i < nsCount; i++)
        {
            for (int j = 0; j < ewCount; j++)
            {
                currentSum += cellProbs[i][j];
                cumulativeSum.add(currentSum);
            }
        }
        this.max = currentSum;
    }

    @Override
    public LatLonGeo pickPoint()
    {
        double r = max * rs.nextDouble();
        int indx = Collections.binarySearch(cumulativeSum, r);
        if (indx < 0)
        {
            indx = -indx - 1;
        }
        int latIndex = indx / ewCount;
        int lonIndex = indx % ewCount;
        BoundingBox entireBox = probs.getBoundingBox();
        LatLonGeo nwCorner = LatLonGeo.fromDeg(entireBox.getNorthLatDeg(), entireBox.getWestLonDeg());
        double distanceEast = lonIndex * probs.getEWCellExtentKm() * 1000;
        double distanceNorth = -1 * latIndex * probs.getNSCellExtentKm() * 1000;
        LatLonGeo cellNWcorner = nwCorner.displacedBy(DistanceAzimuth.fromEastNorth(distanceEast, distanceNorth));
        // return the center of the cell: half a cell east and half a cell south
        // of the NW corner, in meters
        return cellNWcorner.displacedBy((DistanceAzimuth.fromEastNorth(probs.getEWCellExtentKm() * 500.0,
                -1.0 * probs.getNSCellExtentKm() * 500.0)));
    }
}
