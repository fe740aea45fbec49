package com.briletec.osppre.util;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * This interface is used to create an object which can provide a random point with probabilities set by a GUI
 */
public interface RandomWeightedPointPicker
{
    /**
     * This will return a random lon,lat point which could then be used to create a location/direction object.
     */
    public LatLonGeo pickPoint();
}
