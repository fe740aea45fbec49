/*
 * Land cover that reports code 1 at every location and treats it as neither water nor developed;
 * its metadata lists that single code, which matches getDataCodes.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;

import java.io.File;
import java.util.Collections;
import java.util.Set;

public class TrivialLandcoverData extends AbstractLandCoverData {

	 
	private static final long serialVersionUID = -6074862251104041258L;
	/**
	 * Static, so one metadata object is shared by all instances, and setMetaData replaces it for
	 * every one of them.
	 */
	private static LandCoverMetaData metaData = new LandCoverMetaData();
			
	static {
        // Save meta data information
        metaData.setName("Default trivial") ;
        metaData.addMetaDataItem(new LandCoverMetaDataItem(1, "Unknown", 1f, 1, 1f, 128, 128, 128, "Unknown"));
	}
		
	protected TrivialLandcoverData(double minLat, double maxLat, double minLon,
			double maxLon, int numLat, int numLon) {
		super(minLat, maxLat, minLon, maxLon, numLat, numLon);
	}
	
	/**
	 * Zero-extent bounds with a single cell, since the returned code never depends on position.
	 */
	protected TrivialLandcoverData() {
		this(0., 0., 0., 0., 1, 1);
	}
	
	@Override
	public int getLandcoverCodeForLatLon(double latDeg, double lonDeg) {
		return 1;
	}

	/**
	 * The lat/lon overloads ignore position, as the code lookup does.
	 */
	public boolean isWater(double latDeg, double lonDeg) {
		return false;
	}

	public boolean isDeveloped(double latDeg, double lonDeg) {
		return false;
	}

	@Override
	public void writeFiles(File dir) {

	}

	@Override
	public boolean isWater(int code) {
		return false;
	}

	@Override
	public boolean isDeveloped(int code) {
		return false;
	}

	@Override
	public String getLandCoverType() {
		 return "Trivial";
	}

	@Override
	public LandCoverMetaData getMetaData() {
		return metaData;
	}
	
	public void setMetaData(LandCoverMetaData metadata)
	{
		metaData = metadata;
	}

	/**
	 * Always {1}, the only code getLandcoverCodeForLatLon returns.
	 */
	public Set<Short> getDataCodes() {
		return Collections.singleton((short) 1);
	}

}
