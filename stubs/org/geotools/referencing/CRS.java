// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
// Only EPSG:4326 and EPSG:3857 are known, and the one transform is the closed-form spherical (web) Mercator.
package org.geotools.referencing;

import java.util.Locale;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.NoSuchAuthorityCodeException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

/**
 * Decodes coordinate reference systems by EPSG code and finds transforms between them. Coordinates are taken
 * longitude (x) first.
 */
public final class CRS
{
	/** The sphere radius of web Mercator: the WGS 84 semi-major axis, metres. */
	private static final double EARTH_RADIUS = 6378137;

	private static final String WGS84_WKT = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
			+ "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"4326\"]]";

	/**
	 * The known systems.
	 */
	private enum Known implements CoordinateReferenceSystem
	{
		WGS84(4326, WGS84_WKT),
		WEB_MERCATOR(3857, "PROJCS[\"WGS 84 / Pseudo-Mercator\"," + WGS84_WKT + ",PROJECTION[\"Mercator_1SP\"],"
				+ "PARAMETER[\"central_meridian\",0],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",0],"
				+ "PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3857\"]]");

		private final int code;
		private final String wkt;

		Known(int code, String wkt)
		{
			this.code = code;
			this.wkt = wkt;
		}

		@Override
		public String toWKT()
		{
			return wkt;
		}
	}

	private CRS()
	{
	}

	/**
	 * @param code "EPSG:4326" or "EPSG:3857"
	 */
	public static CoordinateReferenceSystem decode(String code) throws NoSuchAuthorityCodeException, FactoryException
	{
		for (Known known : Known.values())
		{
			if (code.trim().toUpperCase(Locale.ROOT).equals("EPSG:" + known.code))
			{
				return known;
			}
		}
		throw new NoSuchAuthorityCodeException("Unknown code (this stand-in knows EPSG:4326 and EPSG:3857): " + code);
	}

	/**
	 * @return the transform from EPSG:4326 (longitude, latitude in degrees) to EPSG:3857 (x, y in metres)
	 * @throws FactoryException for any other pair
	 */
	public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target,
			boolean lenient) throws FactoryException
	{
		if (source != Known.WGS84 || target != Known.WEB_MERCATOR)
		{
			throw new FactoryException("No transform from " + source + " to " + target);
		}
		return (srcPts, srcOff, dstPts, dstOff, numPts) -> {
			for (int i = 0; i < 2 * numPts; i += 2)
			{
				double lonDeg = srcPts[srcOff + i];
				double latDeg = srcPts[srcOff + i + 1];
				double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latDeg) / 2));
				if (!Double.isFinite(y))
				{
					throw new TransformException("Latitude out of range: " + latDeg);
				}
				dstPts[dstOff + i] = EARTH_RADIUS * Math.toRadians(lonDeg);
				dstPts[dstOff + i + 1] = y;
			}
		};
	}
}
