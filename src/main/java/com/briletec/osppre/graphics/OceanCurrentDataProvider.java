/*
 * Defines a source of ocean current data for a bounding box, starting at a given time and stepped
 * by a number of hours.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public interface OceanCurrentDataProvider {
    public static final String CURRENT_DATA_FILE_PREFIX = "current";

    public OceanCurrentDataSet getDataForLocationAndTime(BoundingBox boundingBox, long startTime_ms, int timeDeltaInHours, File tempDirectory)
            throws URISyntaxException, IOException, NoKnownDataForTimeException;

}
