/*
 * Builds a synthetic road grid of evenly spaced horizontal and vertical stripes for testing, saves
 * a black-and-white picture of it, and answers lookups by mapping a lat/lon to a grid cell.
 * createTestCase fills the inherited bounds and array that the lookup methods then read.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class TemporaryTestRoadsAndTrails extends AbstractRoadsAndTrails {

	public int getRoadsAndTrailsForLatLon(double latDeg, double lonDeg) {
		int latSub = getSubscript(latDeg, minLat, maxLat, numLat);
		int lonSub = getSubscript(lonDeg, minLon, maxLon, numLon);
		return roadsAndTrails[latSub][lonSub] ;

	}

	public void writeFiles(File outputDir) {
	}
	
    /**
     * Clamps the raw subscript into 0..num-1, so positions outside the bounds read the nearest
     * edge cell.
     */
    private int getSubscript(double deg, double min, double max, int num) {
        int sub = subscriptFor(deg, min, max, num);
        return Math.max(0,Math.min(sub, num-1)); // be sure index is in allowable array range
    }

	/**
	 * Cell width is the span divided by the count, and the offset is truncated: with min 0, max 1
	 * and num 1000, value 0.0015 gives 1.5, then 1.
	 */
	@Override
	protected int subscriptFor(double value, double min, double max, int num) {
		// compute dimension
		double size = (max -min) / (double) num;
		// compute location
		return (int)((value - min)/size);
	}

	public static TemporaryTestRoadsAndTrails createTestCase(double minLat, double maxLat, int numLat,
			double minLon, double maxLon, int numLon, int numStripes) {
		// instantiate
		TemporaryTestRoadsAndTrails roadsAndTrails = new TemporaryTestRoadsAndTrails();
		
		// populate grid info
		roadsAndTrails.minLat = minLat;
		roadsAndTrails.maxLat = maxLat;
		roadsAndTrails.numLat = numLat;
		roadsAndTrails.minLon = minLon;
		roadsAndTrails.maxLon = maxLon;
		roadsAndTrails.numLon = numLon;
		
		// instantiate
		roadsAndTrails.roadsAndTrails = new int[numLat][numLon];
		
		// populate roads
	    int latInc = numLat / numStripes;
	    // Each stripe is five cells thick, starts half an increment in and repeats every latInc
	    // rows; with 1000 rows and 10 stripes that is rows 50-54, 150-154, up to 950-954.
	    // numStripes must lie between 1 and numLat (and numLon below) so the increment is
	    // positive.
	    for (int i = 0; i < 5; i++) {
			for (int latStripe = i + (latInc / 2); latStripe < numLat; latStripe+= latInc) {
				for (int lonIndx = 0;lonIndx< numLon;lonIndx++) {
					roadsAndTrails.roadsAndTrails[latStripe][lonIndx] = 1;
				}	
		    }
	    }
	    
	    // populate lon stripes
	    int lonInc = numLon / numStripes;
	    for (int i = 0; i < 5; i++) {
			for (int lonStripe = i + (lonInc / 2); lonStripe < numLon; lonStripe+= lonInc) {
				for (int latIndx = 0;latIndx< numLat;latIndx++) {
					roadsAndTrails.roadsAndTrails[latIndx][lonStripe] = 1;
				}	
		    }
	    }
	    
	    int r, rgb, rgbWhite, rgbBlack;
	    rgbWhite = Color.white.getRGB();
	    rgbBlack = Color.black.getRGB();
	    
	    rgb = rgbWhite;
		// Image x is the latitude index and y the longitude index; the picture goes to temp.jpg in
		// the working directory, and a write failure is only printed.
		BufferedImage image = new BufferedImage(numLat, numLon, BufferedImage.TYPE_INT_RGB); 
		for (int latIndx = 0;latIndx< numLat;latIndx++) {
			for (int lonIndx = 0;lonIndx< numLon;lonIndx++) {
				r = roadsAndTrails.roadsAndTrails[latIndx][lonIndx];
				if (r > 0) {
					rgb = rgbBlack;
				} else {
					rgb = rgbWhite;
				}
				image.setRGB(latIndx, lonIndx, rgb);
				
			}	
		}

		try {
			ImageIO.write(image, "jpg", new File("temp.jpg"));
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		return roadsAndTrails;
	}
	
	public static void main(String[] args)
	{
		createTestCase(0, 1.0, 1000, 0, 1.0, 1000, 10);
	}
}
