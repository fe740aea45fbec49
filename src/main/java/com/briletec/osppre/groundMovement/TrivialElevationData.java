/*
 * Supplies elevation data that is flat at one constant height everywhere, backed by a single-cell
 * grid, and records only its bounding box when written to disk.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TrivialElevationData extends AbstractElevationData {
	
    public static final String TRIVIAL_ELEVATION_DATA_FILENAME = "TRIVIAL_ELEVATION_DATA.txt";
	
	private static final float elevation = 100f;  // flat - so this doesn't matter - FIXME

	private final BoundingBox bbox;
	
	/**
	 * Fills the inherited grid fields with a 1 by 1 array, so code reading them sees a valid grid
	 * whose minimum and maximum both equal the constant.
	 */
	public TrivialElevationData(BoundingBox bbox) {
		super();
		
		minElevation = elevation;
		maxElevation = elevation;
		numLat = 1;
		numLon = 1;
		elevationData = new float[numLat][numLon];
		elevationData[0][0] = elevation; 
		this.bbox = bbox;
	}

	@Override
	public double getElevationMetersForLatLon(double latDeg, double lonDeg) {
		// Ignores position and the grid.
		return elevation;
	}

	@Override
	public void writeFiles(File outputDir) {
		// Writes the bounds file first, then a text file holding one fixed sentence; I/O errors
		// are printed, not thrown.
		writeLatLonFile(outputDir);
        File trivialElevationFile = new File(outputDir, TRIVIAL_ELEVATION_DATA_FILENAME);
        
        try (PrintWriter out = new PrintWriter(new FileWriter(trivialElevationFile))) 
		{
			out.write("This file represents a trivial implementaiton of elevation data");
	    }
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
	} 

	@Override
	public void writeLatLonFile(File outputDir) {
		File latLonFile = new File(outputDir, "ElevationLatLon.txt");
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(latLonFile));
			// One line in the order south, north, west, east, all in degrees.
			out.print(bbox.getSouthLatDeg() + "," + bbox.getNorthLatDeg() + "," + bbox.getWestLonDeg() + "," + bbox.getEastLonDeg());
			out.flush();
			out.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
	}
}
