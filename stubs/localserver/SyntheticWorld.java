// Stand-in for the data behind the outside web services that the downloaders call (an elevation image
// service, an NLCD land cover GeoServer, the WorldWind elevation WMS): a synthetic world computed at each
// point asked for. Nothing is stored.
package localserver;

/**
 * The world the local data server answers from: an elevation surface made of a few waves, and NLCD land
 * cover derived from it by elevation bands (water low down, wetlands and developed land above it, then
 * fields, grass and shrub, forest, barren land and snow at the top).
 */
public final class SyntheticWorld
{
	/** The NLCD classes in legend order: code, colour and name of each. */
	public static final int[] NLCD_CODES = { 11, 12, 21, 22, 23, 24, 31, 41, 42, 43, 52, 71, 81, 82, 90, 95 };
	static final String[] NLCD_COLORS = { "#466B9F", "#D1DEF8", "#DEC5C5", "#D99282", "#EB0000", "#AB0000",
			"#B3AC9F", "#68AB5F", "#1C5F2C", "#B5C58F", "#CCB879", "#DFDFC2", "#DCD939", "#AB6C28", "#B8D9EB",
			"#6C9FB8" };
	static final String[] NLCD_NAMES = { "Open Water", "Perennial Ice/Snow", "Developed, Open Space",
			"Developed, Low Intensity", "Developed, Medium Intensity", "Developed, High Intensity",
			"Barren Land (Rock/Sand/Clay)", "Deciduous Forest", "Evergreen Forest", "Mixed Forest", "Shrub/Scrub",
			"Grassland/Herbaceous", "Pasture/Hay", "Cultivated Crops", "Woody Wetlands",
			"Emergent Herbaceous Wetlands" };

	/** Lowest and highest elevation the surface can reach, in metres. */
	static final double MIN_ELEVATION = -30;
	static final double MAX_ELEVATION = 2430;

	private SyntheticWorld()
	{
	}

	/**
	 * @return the elevation in metres: waves of about 40 km, 8 km and 1.4 km on a base of 1200 m
	 */
	public static double elevation(double latDeg, double lonDeg)
	{
		return 1200 + 900 * Math.sin(2 * Math.PI * latDeg / 0.35) * Math.cos(2 * Math.PI * lonDeg / 0.45)
				+ 250 * Math.sin(2 * Math.PI * (latDeg + lonDeg) / 0.07)
				+ 80 * Math.cos(2 * Math.PI * (latDeg - 2 * lonDeg) / 0.013);
	}

	/**
	 * @return the NLCD code at the point, from the elevation band it lies in; a finer wave splits most bands
	 *         into two classes
	 */
	public static int landCover(double latDeg, double lonDeg)
	{
		double e = elevation(latDeg, lonDeg);
		boolean split = Math.sin(2 * Math.PI * (3 * latDeg - lonDeg) / 0.05) > 0;
		if (e < 400)
			return 11;
		if (e < 460)
			return split ? 90 : 95;
		if (e < 700)
		{
			// Developed land, most intense in the middle of its band.
			double d = Math.abs(e - 580);
			return d < 30 ? 24 : d < 60 ? 23 : d < 90 ? 22 : 21;
		}
		if (e < 1000)
			return split ? 81 : 82;
		if (e < 1200)
			return split ? 71 : 52;
		if (e < 1450)
			return 41;
		if (e < 1900)
			return split ? 42 : 43;
		if (e < 2250)
			return split ? 31 : 52;
		return 12;
	}

	/**
	 * @return the position of the code in the legend
	 */
	static int legendIndex(int code)
	{
		for (int i = 0; i < NLCD_CODES.length; i++)
		{
			if (NLCD_CODES[i] == code)
				return i;
		}
		throw new IllegalArgumentException("No NLCD class " + code);
	}
}
