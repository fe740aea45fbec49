/*
 * Holds an elevation grid over a lat/lon box as float[lat][lon] and answers elevation queries by
 * bilinear interpolation, with lookups treating row 0 as the north edge and column 0 as the west
 * edge. Constructors fill the grid from a double or float array, from a bounds file plus a grid
 * text file, from a World Wind fetch sized from a bounding box, or by resampling tiles listed in a
 * directory index. Each constructor sets the bounds and numLat/numLon before building the grid.
 * Each then sets min/max elevation, either through determineMinMaxElevation or while parsing.
 * writeFiles writes the grid in the same one-longitude-column-per-line layout that the file
 * constructor reads.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElevationData extends AbstractElevationData {

	
	private static final Logger LOGGER = LoggerFactory.getLogger ( ElevationData.class );

	private static final long serialVersionUID = -4811814618380066929L;
	

	/**
	 * Converts the double grid into a new float grid; every row must have at least as many entries
	 * as row 0.
	 */
	public ElevationData (double[][] elevationDataIn, double minLat, double maxLat, double minLon, double maxLon) {
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
		
		// numLat and numLon must be set before conversion because they size the new grid; an empty
		// outer array throws here.
		numLat = elevationDataIn.length;
		numLon = elevationDataIn[0].length;
		
		convertElevationsFromDoubleToFloat ( elevationDataIn );
		
		determineMinMaxElevation ();
	}
	
	
	public ElevationData (float[][] elevationDataIn, double minLat, double maxLat, double minLon, double maxLon) {
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
		
		numLat = elevationDataIn.length;
		numLon = elevationDataIn[0].length;
		
		// Stores the caller's array itself, so later changes the caller makes to it show up in
		// lookups.
		this.elevationData = elevationDataIn;
		
		determineMinMaxElevation ();
	}
	
	
	public ElevationData (double[][] elevationDataIn, double minLat, double maxLat, double minLon, double maxLon, double unknownValue) {
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
		
		numLat = elevationDataIn.length;
		numLon = elevationDataIn[0].length;
		
		this.unknownValue = unknownValue;
		
		convertElevationsFromDoubleToFloat ( elevationDataIn );
		
		determineMinMaxElevation ();
	}
	
	
	private void convertElevationsFromDoubleToFloat (double[][] elevationDataIn) {
		elevationData = new float[numLat][numLon];
		for ( int lat = 0; lat < numLat; lat++ ) {
			for ( int lon = 0; lon < numLon; lon++ ) {
				elevationData[lat][lon] = (float)elevationDataIn[lat][lon];
			}
		}
	}
	
	
	public double getMinLat () {
		return ( minLat );
	}

	public double getMaxLat () {
		return ( maxLat );
	}

	public double getMinLon () {
		return ( minLon );
	}

	public double getMaxLon () {
		return ( maxLon );
	}

	public int getNumLat () {
		return ( numLat );
	}

	public int getNumLon () {
		return ( numLon );
	}

	@Override
	public double getMinElevation () {
		return ( minElevation );
	}

	@Override
	public double getMaxElevation () {
		return ( maxElevation );
	}
	
	/**
	 * Prints interpolated elevations at 20 random points inside the standard grid's bounds, then
	 * its elevation range and its north-west corner value.
	 */
	private static void testOne () throws IOException {
		ElevationData elevData = getStandardElevationData ();
		double minLat = elevData.minLat;
		double maxLat = elevData.maxLat;
		double minLon = elevData.minLon;
		double maxLon = elevData.maxLon;
		Random rs = new Random ();
		for ( int i = 0; i < 20; i++ ) {
			double lat = minLat + ( maxLat - minLat ) * rs.nextDouble ();
			double lon = minLon + ( maxLon - minLon ) * rs.nextDouble ();
			double elev = elevData.getElevationMetersForLatLon ( lat, lon );
			System.out.println ( elev );
		}
		System.out.println ( elevData.minElevation + " " + elevData.maxElevation );
		System.out.println ( "maxLatMinLon " + elevData.getElevationMetersForLatLon ( elevData.maxLat, elevData.minLon ) );
	}

	
	public double[] getRandomLatLon (Random rs) {
		double lat = minLat + ( maxLat - minLat ) * rs.nextDouble ();
		double lon = minLon + ( maxLon - minLon ) * rs.nextDouble ();
		double[] latLon = { lat, lon };
		return ( latLon );
	}


	/**
	 * Relative names, so java.io.File resolves them against the working directory; no
	 * unknown-values file is used.
	 */
	public static ElevationData getStandardElevationData () throws IOException {
		String latLonFileName = "ElevationLatLonJAR.txt";
		String elevationFileName = "elevationJAR.txt";	
		File latLonFile = new File ( latLonFileName );
		File elevationGridFile = new File ( elevationFileName );
		return ( new ElevationData ( latLonFile, elevationGridFile, null ) );
	}


	public ElevationData (File latLonFile, File elevationGridFile, File elevationUnknownValues) throws IOException {
		// The unknown-values file is optional; only its first line is parsed, and an empty file
		// leaves unknownValue unchanged.
		if ( elevationUnknownValues != null && elevationUnknownValues.exists () ) {
			try ( BufferedReader reader = new BufferedReader ( new FileReader ( elevationUnknownValues ) ) ) {
				String inLine = reader.readLine ();
				if ( inLine != null ) {
					// TODO - REview
					this.unknownValue = Double.parseDouble ( inLine );
				}
			}
		} else {
			LOGGER.debug ( "No unknown values file." );
		}

		String inLine;
		String [] tokens;
		// The first line must start with minLat,maxLat,minLon,maxLon separated by commas; any
		// further fields are ignored.
		try ( BufferedReader latLonIn = new BufferedReader ( new FileReader ( latLonFile ) ) ) {
			inLine = latLonIn.readLine ();
			tokens = inLine.split ( "," );
			minLat = Double.parseDouble ( tokens[0] );
			maxLat = Double.parseDouble ( tokens[1] );
			minLon = Double.parseDouble ( tokens[2] );
			maxLon = Double.parseDouble ( tokens[3] );
		}
		
		try ( BufferedReader elevIn = new BufferedReader ( new FileReader ( elevationGridFile ) ) ) {
			// First pass only sizes the grid: the token count of the first line gives numLat and
			// the line count gives numLon. For example, 3 lines of 5 values give numLat 5 and
			// numLon 3.
			inLine = elevIn.readLine ();
			numLon = 0;
			tokens = inLine.split ( "\t" );
			// Tab is tried first; a line with fewer than two tab-separated tokens is split on
			// commas instead.
			if ( tokens.length < 2 ) tokens = inLine.split ( "," );
			numLat = tokens.length;
			while ( inLine != null ) {
				numLon++;
				inLine = elevIn.readLine ();
			}
		}
		
		// Starting at the infinities lets the first known value set both bounds; if every value
		// equals unknownValue, both stay infinite.
		minElevation = Double.POSITIVE_INFINITY;
		maxElevation = Double.NEGATIVE_INFINITY;
		elevationData = new float[numLat][numLon];
		try ( BufferedReader elevIn = new BufferedReader ( new FileReader ( elevationGridFile ) ) ) {
			for ( int lineNum = 0; lineNum < numLon; lineNum++ ) {
				String line = elevIn.readLine ();
				tokens = line.split ( "\t" );
				if ( tokens.length < 2 ) tokens = line.split ( "," );
				for ( int tNum = 0; tNum < tokens.length; tNum++ ) {
					float elevation = Float.parseFloat ( tokens[tNum] );
					// Each line is one longitude column, and its tokens run down the latitude
					// rows.
					elevationData[tNum][lineNum] = elevation;
					if ( elevation != unknownValue ) {
						minElevation = Math.min ( minElevation, elevation );
						maxElevation = Math.max ( maxElevation, elevation );
					}
				}
			}
		}
	}
	

	public ElevationData (BoundingBox boundingBox, double minCellSide, int maxCellsOnSide) throws ElevationDataUnavailableException {
		double north = boundingBox.getNorthLatDeg ();
		double south = boundingBox.getSouthLatDeg ();
		double east = boundingBox.getEastLonDeg ();
		double west = boundingBox.getWestLonDeg ();
		
		LatLonGeo pt0 = new LatLonGeo ( north, west );
		LatLonGeo pt1 = new LatLonGeo ( north, east );
		double ewDist = pt0.getDistanceTo ( pt1 );
		
		LatLonGeo pt2 = new LatLonGeo ( south, west );
		double nsDist = pt0.getDistanceTo ( pt2 );
		
		// For example, nsDist 5000 with minCellSide 30 gives 166 cells, which maxCellsOnSide 100
		// caps at 100.
		int height = Math.min ( maxCellsOnSide, (int)( nsDist / minCellSide ) );
		int width = Math.min ( maxCellsOnSide, (int)( ewDist / minCellSide ) );
		
		WorldWindElevationFetcher wwFetcher = new WorldWindElevationFetcher ( WorldWindElevationFetcher.getWorldWindElevationModel () );
		double [][] elevationArrayRaw = wwFetcher.getElevations ( north, south, east, west, width, height );
		double [][] elevationDataIn = AreaDataImpl.fixArray ( elevationArrayRaw );
		
		this.minLat = south;
		this.maxLat = north;
		this.minLon = west;
		this.maxLon = east;
		// Set before conversion, which sizes the float grid from these counts, so the fixed array
		// must be at least height by width.
		numLat = height;
		numLon = width;
		
		convertElevationsFromDoubleToFloat ( elevationDataIn );
		
		determineMinMaxElevation ();
	}
	

	public ElevationData (File elevDataDir, BoundingBox boundingBox, double minCellSideM, int maxCellsOnSide) {
		numLon = Math.min ( maxCellsOnSide, (int)( boundingBox.calcEwExtent () / minCellSideM ) );
		numLat = Math.min ( maxCellsOnSide, (int)( boundingBox.calcNsExtent () / minCellSideM ) );
		// Grid points that no tile covers keep the float default of 0.
		elevationData = new float[numLat][numLon];
		
		maxLat = boundingBox.getNorthLatDeg ();
		minLat = boundingBox.getSouthLatDeg ();
		minLon = boundingBox.getWestLonDeg ();
		maxLon = boundingBox.getEastLonDeg ();
		
		File indexFile = new File ( elevDataDir, "Index.txt" );
		try ( BufferedReader indexFileIn = new BufferedReader ( new FileReader ( indexFile ) ) ) {
			String line = indexFileIn.readLine ();
			while ( line != null ) {
				// Each index line holds minLat,maxLat,minLon,maxLon,fileName for one tile.
				String t [] = line.split ( "," );
				double minLat = Double.parseDouble ( t[0] );
				double maxLat = Double.parseDouble ( t[1] );
				double minLon = Double.parseDouble ( t[2] );
				double maxLon = Double.parseDouble ( t[3] );
				String fileName = t[4];
				
				// The index line is copied into a temp bounds file so the file constructor can
				// read the tile's bounds from its first four fields. The file is deleted once the
				// tile is loaded.
				File tempLatLonFile = new File ( elevDataDir, "tempLatLon.txt" );
				PrintWriter tempOut = new PrintWriter ( new BufferedWriter ( new FileWriter ( tempLatLonFile ) ) );
				tempOut.print ( line );
				tempOut.flush ();
				tempOut.close ();
				
				File elevationGridFile = new File ( elevDataDir, fileName );
				ElevationData fileData = new ElevationData ( tempLatLonFile, elevationGridFile, null );
				tempLatLonFile.delete ();
				
				// Dividing by numLat - 1 puts the first and last samples exactly on the south and
				// north edges. For example, a south of 10, north of 20 and numLat of 11 give a
				// step of 1 degree.
				double latDelta = ( boundingBox.getNorthLatDeg () - boundingBox.getSouthLatDeg () ) / ( numLat - 1 );
				double lonDelta = ( boundingBox.getEastLonDeg () - boundingBox.getWestLonDeg () ) / ( numLon - 1 );
				for ( int latIndx = 0; latIndx < numLat; latIndx++ ) {
					double lat = boundingBox.getSouthLatDeg () + latIndx * latDelta;
					// Points outside this tile are skipped; where tiles overlap, the tile listed
					// later overwrites the earlier one.
					if ( lat < minLat || lat > maxLat ) continue;
					
					for ( int lonIndx = 0; lonIndx < numLon; lonIndx++ ) {
						double lon = boundingBox.getWestLonDeg () + lonIndx * lonDelta;
						if ( lon < minLon || lon > maxLon ) continue;
						
						// latIndx counts up from the south, so the row is flipped to keep row 0 at
						// the north edge.
						elevationData[numLat - 1 - latIndx][lonIndx] = (float)fileData.getElevationMetersForLatLon ( lat, lon );
					}
				}
				
				line = indexFileIn.readLine ();
			}
		} catch ( FileNotFoundException e ) {
			e.printStackTrace ();
		} catch ( IOException e ) {
			e.printStackTrace ();
		}
		
		determineMinMaxElevation ();
	}
	

	@Override
	public double getElevationMetersForLatLon (LatLonGeo pos) {
		return ( getElevationMetersForLatLon ( pos.getLatDeg (), pos.getLonDeg () ) );
	}


	@Override
	public double getElevationMetersForLatLon (double latDeg, double lonDeg) {
		// Scales the position to grid units from the north-west corner. For example, numLat 4,
		// minLat 10, maxLat 20 and lat 15 give latAlpha = 4 * (15 - 20) / (10 - 20) = 2.
		double latAlpha = numLat * ( latDeg - maxLat ) / ( minLat - maxLat );
		double lonAlpha = numLon * ( lonDeg - minLon ) / ( maxLon - minLon );
		
		int lat0 = (int)Math.floor ( latAlpha );
		int lon0 = (int)Math.floor ( lonAlpha );

		// Clamping keeps lat1 and lon1 inside the grid, which needs at least two rows and two
		// columns. After clamping, betaLat or betaLon can fall outside 0 to 1: lat 10 in the
		// example gives latAlpha 4, lat0 2 and betaLat 2, which extrapolates from the last two
		// rows.
		lat0 = Math.min ( Math.max ( 0, lat0 ), numLat - 2 );
		lon0 = Math.min ( Math.max ( 0, lon0 ), numLon - 2 );
		
		int lat1 = lat0 + 1;
		int lon1 = lon0 + 1;
		
		double e00 = elevationData[lat0][lon0];
		double e10 = elevationData[lat1][lon0];
		
		double e01 = elevationData[lat0][lon1];
		double e11 = elevationData[lat1][lon1];
		
		double betaLat = latAlpha - lat0;
		double betaLon = lonAlpha - lon0;
		
		// Bilinear blend of the four surrounding values. With both betas at 0 it returns e00, and
		// with both at 1 it returns e11.
		return ( e00
				+ betaLat * ( e10 - e00 )
				+ betaLon * ( e01 - e00 )
				+ betaLat * betaLon * ( e00 - e10 + ( e11- e01 ) ) );
	}
	

	@Override
	public void writeFiles (File outputDir) {
		super.writeLatLonFile ( outputDir );
		
		File dataFile = new File ( outputDir, "elevation.txt" );
		File unknownValFile = new File ( outputDir, "unknownValues.txt" );
		
		try {
			PrintWriter out = new PrintWriter ( new BufferedWriter ( new FileWriter ( dataFile ) ) );
			// Writes one line per longitude column with comma-separated latitude values, matching
			// the layout the file constructor reads back.
			for ( int j = 0; j < elevationData[0].length; j++ ) {
				if ( j > 0 ) out.println ();
				for ( int i = 0; i < elevationData.length; i++ ) {
					if ( i > 0 ) out.print ( "," );
					out.print ( elevationData[i][j] );
				}
			}			
			out.flush ();
			out.close ();
			
			out = new PrintWriter ( new BufferedWriter ( new FileWriter ( unknownValFile ) ) );
			// Written as a single line, the only line the file constructor reads from the
			// unknown-values file.
			out.println ( unknownValue );
			out.flush ();
			out.close ();
		} catch ( IOException e ) {
			e.printStackTrace ();
		}
	}

}
