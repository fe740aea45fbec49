// Stand-in for the outside WorldWind elevation WMS that WorldWind's elevation model calls (GetMap of
// application/bil16 or application/bil32 tiles), answered from the synthetic world.
package localserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * A WMS of elevation tiles as WorldWind asks for them: raw little-endian Int16 (bil16) or Float32 (bil32)
 * samples, row 0 at the north edge, the first and last row and column on the bbox's edges (WorldWind reads
 * tiles that way).
 */
final class WorldWindElevationWms extends Service
{
	/** The WMS path, under the server's root. */
	static final String PATH = "/worldwind/wms";

	private static final int MAX_SIZE = 2048;

	@Override
	Reply answer(String path, Map<String, String> params)
	{
		String request = required(params, "request");
		if (!"GetMap".equalsIgnoreCase(request))
			throw new IllegalArgumentException("Unknown request " + request);
		String format = required(params, "format");
		boolean float32 = "application/bil32".equals(format);
		if (!float32 && !"application/bil16".equals(format))
			throw new IllegalArgumentException("Unknown format " + format);
		double[] bbox = numbers(params, "bbox", 4);
		// WMS 1.3.0 orders an EPSG:4326 bbox lat,lon; CRS:84 and older versions order it lon,lat.
		boolean latFirst = "1.3.0".equals(params.get("version")) && "EPSG:4326".equalsIgnoreCase(params.get("crs"));
		double west = latFirst ? bbox[1] : bbox[0];
		double south = latFirst ? bbox[0] : bbox[1];
		double east = latFirst ? bbox[3] : bbox[2];
		double north = latFirst ? bbox[2] : bbox[3];
		if (west >= east || south >= north)
			throw new IllegalArgumentException("Invalid bbox " + params.get("bbox"));
		int width = size(required(params, "width"), "width", MAX_SIZE);
		int height = size(required(params, "height"), "height", MAX_SIZE);

		ByteBuffer samples = ByteBuffer.allocate(width * height * (float32 ? 4 : 2)).order(ByteOrder.LITTLE_ENDIAN);
		for (int row = 0; row < height; row++)
		{
			double lat = north - row * (north - south) / Math.max(1, height - 1);
			for (int col = 0; col < width; col++)
			{
				double e = SyntheticWorld.elevation(lat, west + col * (east - west) / Math.max(1, width - 1));
				if (float32)
					samples.putFloat((float) e);
				else
					samples.putShort((short) Math.round(e));
			}
		}
		return new Reply(format, samples.array());
	}

	@Override
	Reply error(String message)
	{
		return serviceException(message);
	}
}
