// Stand-in for the outside NLCD land cover GeoServer that graphics.NLCDBLandcoverDownloader calls
// (WMS GetMap as a GeoTIFF of legend indices or as a PNG, GetLegendGraphic as JSON), answered from the
// synthetic world.
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.geom.Sector;

/**
 * A GeoServer WMS with one layer, {@value #LAYER}, of NLCD land cover. GetMap takes a bbox in EPSG:4326
 * (lon,lat degrees) or EPSG:3857 (metres), each pixel the class at its centre, row 0 at the north edge:
 * image/geotiff gives each pixel's index in the legend, image/png its legend colour. GetLegendGraphic with
 * format application/json gives the legend as a colour map.
 */
final class GeoServerWms extends Service
{
	/** The GeoServer's base, under the server's root. */
	static final String PATH = "/geoserver/";

	/** The one layer served. */
	static final String LAYER = "NLCD_Land_Cover";

	private static final int MAX_SIZE = 8192;

	private static final double EARTH_RADIUS = 6378137;

	@Override
	Reply answer(String path, Map<String, String> params) throws IOException
	{
		if (!path.endsWith("/wms"))
			throw new IllegalArgumentException("Unknown service " + path);
		String request = required(params, "request");
		if ("GetLegendGraphic".equalsIgnoreCase(request))
		{
			checkLayer(required(params, "layer"));
			if (!"application/json".equals(params.get("format")))
				throw new IllegalArgumentException("Only legend format application/json is served");
			return new Reply("application/json", legend().toString().getBytes(StandardCharsets.UTF_8));
		}
		if (!"GetMap".equalsIgnoreCase(request))
			throw new IllegalArgumentException("Unknown request " + request);
		checkLayer(required(params, "layers"));
		String srs = params.containsKey("srs") ? params.get("srs") : required(params, "crs");
		boolean mercator = "EPSG:3857".equalsIgnoreCase(srs) || "EPSG:900913".equalsIgnoreCase(srs);
		if (!mercator && !"EPSG:4326".equalsIgnoreCase(srs))
			throw new IllegalArgumentException("Unknown srs " + srs);
		String format = required(params, "format");
		double[] bbox = numbers(params, "bbox", 4);
		if (bbox[0] >= bbox[2] || bbox[1] >= bbox[3])
			throw new IllegalArgumentException("Invalid bbox " + params.get("bbox"));
		int width = size(required(params, "width"), "width", MAX_SIZE);
		int height = size(required(params, "height"), "height", MAX_SIZE);

		// Pixel centres are evenly spaced in the request's own coordinates.
		int[][] codes = new int[height][width];
		for (int row = 0; row < height; row++)
		{
			double y = bbox[3] - (row + 0.5) * (bbox[3] - bbox[1]) / height;
			for (int col = 0; col < width; col++)
			{
				double x = bbox[0] + (col + 0.5) * (bbox[2] - bbox[0]) / width;
				codes[row][col] = mercator ? SyntheticWorld.landCover(latFromMercator(y), lonFromMercator(x))
						: SyntheticWorld.landCover(y, x);
			}
		}
		if ("image/png".equals(format))
		{
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			for (int row = 0; row < height; row++)
			{
				for (int col = 0; col < width; col++)
					image.setRGB(col, row, Integer.parseInt(
							SyntheticWorld.NLCD_COLORS[SyntheticWorld.legendIndex(codes[row][col])].substring(1), 16));
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return new Reply("image/png", png.toByteArray());
		}
		if (!"image/geotiff".equals(format))
			throw new IllegalArgumentException("Unknown format " + format);
		BufferedImage indices = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		for (int row = 0; row < height; row++)
		{
			for (int col = 0; col < width; col++)
				indices.getRaster().setSample(col, row, 0, SyntheticWorld.legendIndex(codes[row][col]));
		}
		// WorldWind writes geographic keys only, so a Mercator map is tagged with its corners in degrees.
		AVList tiff = new AVListImpl();
		tiff.setValue(AVKey.SECTOR, mercator
				? Sector.fromDegrees(latFromMercator(bbox[1]), latFromMercator(bbox[3]), lonFromMercator(bbox[0]),
						lonFromMercator(bbox[2]))
				: Sector.fromDegrees(bbox[1], bbox[3], bbox[0], bbox[2]));
		tiff.setValue(AVKey.COORDINATE_SYSTEM, AVKey.COORDINATE_SYSTEM_GEOGRAPHIC);
		tiff.setValue(AVKey.PIXEL_FORMAT, AVKey.IMAGE);
		return new Reply("image/geotiff", geoTiff(writer -> writer.write(indices, tiff)));
	}

	@Override
	Reply error(String message)
	{
		return serviceException(message);
	}

	private static void checkLayer(String layer)
	{
		if (!LAYER.equals(layer))
			throw new IllegalArgumentException("Could not find layer " + layer);
	}

	/**
	 * @return the legend as GeoServer's JSON legend graphic gives it: a raster colour map of the classes
	 */
	private static JSONObject legend()
	{
		JSONArray entries = new JSONArray();
		for (int i = 0; i < SyntheticWorld.NLCD_CODES.length; i++)
			entries.put(new JSONObject().put("label", SyntheticWorld.NLCD_NAMES[i])
					.put("color", SyntheticWorld.NLCD_COLORS[i]).put("opacity", "1.0")
					.put("quantity", String.valueOf(SyntheticWorld.NLCD_CODES[i])));
		JSONObject raster = new JSONObject().put("colormap", new JSONObject().put("entries", entries).put("type", "values"));
		JSONObject rule = new JSONObject().put("symbolizers", new JSONArray().put(new JSONObject().put("Raster", raster)));
		return new JSONObject().put("Legend", new JSONArray()
				.put(new JSONObject().put("layerName", LAYER).put("rules", new JSONArray().put(rule))));
	}

	private static double lonFromMercator(double x)
	{
		return Math.toDegrees(x / EARTH_RADIUS);
	}

	private static double latFromMercator(double y)
	{
		return Math.toDegrees(Math.atan(Math.sinh(y / EARTH_RADIUS)));
	}
}
