package com.briletec.osppre.groundMovement;

/**
 * Land cover coded by the National Land Cover Database legend: 11 is open water, 21 to 24 are developed.
 */
public class NLCDBLandCoverData extends ImageBasedLandCoverData
{
	private static final long serialVersionUID = 1L;

	public static final String LANDCOVER_TYPE = "National Land Cover Data Base";

	public NLCDBLandCoverData(double minLat, double maxLat, double minLon, double maxLon, int numLat, int numLon)
	{
		super(minLat, maxLat, minLon, maxLon, numLat, numLon);
	}

	@Override
	public boolean isWater(int code)
	{
		return code == 11;
	}

	@Override
	public boolean isDeveloped(int code)
	{
		return code >= 21 && code <= 24;
	}

	@Override
	public String getLandCoverType()
	{
		return LANDCOVER_TYPE;
	}
}
