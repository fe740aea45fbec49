/*
 * Maps land-cover codes to the detection factors that the evasion cost models multiply by time.
 * The table used depends on the land-cover type name that the area data reports. An unrecognised
 * name or code yields NaN rather than an exception.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;

public class LandCoverDetectionParameters {
	
	/**
	 * Type names must match exactly, including case, and the name is fetched again for the second
	 * comparison.
	 */
	public static double getPdFactorForLandcoverCode(int landcoverCode, AreaData areaData) {
		if (areaData.getLandcoverData().getLandCoverType().equals("National Land Cover Data Base")) {
			return getPdFactorForNLCDBLandcoverCode(landcoverCode);
		} else if (areaData.getLandcoverData().getLandCoverType().equals("VISNAV")) {
			return getPdFactorForVISNAVLandcoverCode(landcoverCode);
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Codes missing from the switch keep the initial NaN, which then passes through the Math.max
	 * calls in callers and makes the resulting costs NaN.
	 */
	private static double getPdFactorForNLCDBLandcoverCode(int landcoverCode) {
		double pdFactor = Double.NaN;
		switch (landcoverCode) {
			case 11: pdFactor = 1.5; break;
			case 12: pdFactor = 1.5; break;
			case 21: pdFactor = 8.0; break;
			case 22: pdFactor = 8.0; break;
			case 23: pdFactor = 8.0; break;
			case 24: pdFactor = 8.0; break;
			case 31: pdFactor = 2.0; break;
			case 41: pdFactor = 1.0; break;
			case 42: pdFactor = 1.0; break;
			case 43: pdFactor = 1.0; break;
			case 52: pdFactor = 1.5; break;
			case 71: pdFactor = 5.0; break;
			case 81: pdFactor = 5.0; break;
			case 82: pdFactor = 5.0; break;
			case 90: pdFactor = 1.0; break;
			case 95: pdFactor = 1.5; break;
		}
		return pdFactor;
	}
	
	/**
	 * Covers codes 1 through 30 with factors from 1.0 to 8.0, and any other code returns NaN.
	 */
	private static double getPdFactorForVISNAVLandcoverCode(int landcoverCode) {
		double pdFactor = Double.NaN;
		switch (landcoverCode) {
	        case 1: 	pdFactor = 1.0; break;
	        case 2: 	pdFactor = 1.0; break;
	        case 3: 	pdFactor = 1.5; break;
	        case 4: 	pdFactor = 1.5; break;
	        case 5: 	pdFactor = 5.0; break;
	        case 6: 	pdFactor = 8.0; break;
	        case 7: 	pdFactor = 8.0; break;
	        case 8: 	pdFactor = 3.0; break;
	        case 9:     pdFactor = 1.5; break;
	        case 10: 	pdFactor = 1.5; break;
	        case 11: 	pdFactor = 1.5; break;
	        case 12: 	pdFactor = 1.5; break;
	        case 13: 	pdFactor = 2.0; break;
	        case 14: 	pdFactor = 2.0; break;
	        case 15: 	pdFactor = 3.0; break;
	        case 16: 	pdFactor = 3.0; break;
	        case 17: 	pdFactor = 2.0; break;
	        case 18: 	pdFactor = 3.0; break;
	        case 19: 	pdFactor = 3.0; break;
	        case 20: 	pdFactor = 1.5; break;
	        case 21: 	pdFactor = 3.0; break;
	        case 22: 	pdFactor = 2.0; break;
	        case 23: 	pdFactor = 5.0; break;
	        case 24: 	pdFactor = 5.0; break;
	        case 25: 	pdFactor = 5.0; break;
	        case 26: 	pdFactor = 2.0; break;
	        case 27: 	pdFactor = 4.0; break;
	        case 28: 	pdFactor = 4.0; break;
	        case 29: 	pdFactor = 3.0; break;
	        case 30: 	pdFactor = 3.0; break;
		}
		return pdFactor;
	}

}
