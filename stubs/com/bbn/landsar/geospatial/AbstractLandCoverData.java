// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;

/**
 * Land cover codes over a lat/lon grid, with the metadata table that gives each code its factors.
 */
public abstract class AbstractLandCoverData implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected double minLat;
	protected double maxLat;
	protected double minLon;
	protected double maxLon;
	protected int numLat;
	protected int numLon;
	protected LandCoverMetaData metaData;

	protected AbstractLandCoverData(double minLat, double maxLat, double minLon, double maxLon, int numLat, int numLon)
	{
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
		this.numLat = numLat;
		this.numLon = numLon;
	}

	public abstract int getLandcoverCodeForLatLon(double latDeg, double lonDeg);

	public abstract void writeFiles(File dir);

	public abstract boolean isWater(int code);

	public abstract boolean isDeveloped(int code);

	public abstract String getLandCoverType();

	public LandCoverMetaData getMetaData()
	{
		return metaData;
	}

	public void setMetaData(LandCoverMetaData metaData)
	{
		this.metaData = metaData;
	}

	/**
	 * @return the speed-of-advance factor of the class at that point; 1 where the metadata has no such class
	 */
	public double getSoaFactor(double latDeg, double lonDeg)
	{
		LandCoverMetaDataItem item = itemAt(latDeg, lonDeg);
		return item == null ? 1.0 : item.getSoaFactor();
	}

	/**
	 * @return the cost of the class at that point; 1 where the metadata has no such class
	 */
	public int getCost(double latDeg, double lonDeg)
	{
		LandCoverMetaDataItem item = itemAt(latDeg, lonDeg);
		return item == null ? 1 : item.getCost();
	}

	private LandCoverMetaDataItem itemAt(double latDeg, double lonDeg)
	{
		LandCoverMetaData table = getMetaData();
		return table == null ? null : table.getItem(getLandcoverCodeForLatLon(latDeg, lonDeg));
	}

	/**
	 * Land cover could not be loaded.
	 */
	public static class LandcoverException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public LandcoverException(Throwable cause, String detail)
		{
			super(detail, cause);
		}

		public LandcoverException(String message, String detail)
		{
			super(message + ": " + detail);
		}
	}
}
