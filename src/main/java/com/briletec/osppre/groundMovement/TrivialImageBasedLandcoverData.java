/*
 * Image-based land cover in which every code counts as neither water nor developed and whose type
 * is reported as "Trivial"; grid setup is left to the parent.
 */
package com.briletec.osppre.groundMovement;

public class TrivialImageBasedLandcoverData extends ImageBasedLandCoverData {

	public TrivialImageBasedLandcoverData(double minLat, double maxLat,
			double minLon, double maxLon, int numLat, int numLon) {
		super(minLat, maxLat, minLon, maxLon, numLat, numLon);
	}

	@Override
	public boolean isWater(int i) {
		return false;
	}

	@Override
	public boolean isDeveloped(int i) {
		return false;
	}

	@Override
	public String getLandCoverType() {
		return "Trivial";
	}

}
