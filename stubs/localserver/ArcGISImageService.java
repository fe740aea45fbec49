// Stand-in for the outside ArcGIS elevation image service that graphics.ArcGISDownloader calls
// ({base}legend?f=json and {base}exportImage as a GeoTIFF), answered from the synthetic world.
package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.data.ByteBufferRaster;
import gov.nasa.worldwind.geom.Sector;

/**
 * An ArcGIS ImageServer of elevations in metres: legend gives the stretch of the elevations; exportImage
 * gives a Float32 GeoTIFF in EPSG:4326 of exactly the asked size, row 0 at the north edge, each pixel the
 * elevation at its centre.
 */
final class ArcGISImageService extends Service
{
	/** The ImageServer's base, under the server's root. */
	static final String PATH = "/arcgis/rest/services/elevation/IFSAR_DTM/ImageServer/";

	/** The largest image side the service exports. */
	private static final int MAX_SIZE = 4100;

	@Override
	Reply answer(String path, Map<String, String> params) throws IOException
	{
		if (path.endsWith("/legend"))
		{
			JSONArray legend = new JSONArray()
					.put(new JSONObject().put("label", "High : " + SyntheticWorld.MAX_ELEVATION))
					.put(new JSONObject().put("label", "Low : " + SyntheticWorld.MIN_ELEVATION));
			JSONObject layer = new JSONObject().put("layerId", 0).put("layerName", "IFSAR_DTM")
					.put("legendType", "Stretched").put("legend", legend);
			return new Reply("application/json",
					new JSONObject().put("layers", new JSONArray().put(layer)).toString().getBytes(StandardCharsets.UTF_8));
		}
		if (!path.endsWith("/exportImage"))
			throw new IllegalArgumentException("Unknown operation " + path);
		if (!"4326".equals(params.getOrDefault("bboxsr", "4326")) || !"4326".equals(params.getOrDefault("imagesr", "4326")))
			throw new IllegalArgumentException("Only spatial reference 4326 is served");
		if (!"tiff".equals(params.get("format")))
			throw new IllegalArgumentException("Only format tiff is served");
		double[] bbox = numbers(params, "bbox", 4);
		double west = bbox[0];
		double south = bbox[1];
		double east = bbox[2];
		double north = bbox[3];
		if (west >= east || south >= north)
			throw new IllegalArgumentException("Invalid bbox " + params.get("bbox"));
		String[] sides = required(params, "size").split(",");
		if (sides.length != 2)
			throw new IllegalArgumentException("Invalid size " + params.get("size"));
		int width = size(sides[0], "width", MAX_SIZE);
		int height = size(sides[1], "height", MAX_SIZE);

		AVList tiff = new AVListImpl();
		tiff.setValue(AVKey.SECTOR, Sector.fromDegrees(south, north, west, east));
		tiff.setValue(AVKey.WIDTH, width);
		tiff.setValue(AVKey.HEIGHT, height);
		tiff.setValue(AVKey.COORDINATE_SYSTEM, AVKey.COORDINATE_SYSTEM_GEOGRAPHIC);
		tiff.setValue(AVKey.PIXEL_FORMAT, AVKey.ELEVATION);
		tiff.setValue(AVKey.DATA_TYPE, AVKey.FLOAT32);
		tiff.setValue(AVKey.ELEVATION_UNIT, AVKey.UNIT_METER);
		tiff.setValue(AVKey.BYTE_ORDER, AVKey.BIG_ENDIAN);
		tiff.setValue(AVKey.MISSING_DATA_SIGNAL, Double.valueOf(params.getOrDefault("nodata", "-32768")));
		ByteBufferRaster raster = (ByteBufferRaster) ByteBufferRaster.createGeoreferencedRaster(tiff);
		for (int row = 0; row < height; row++)
		{
			double lat = north - (row + 0.5) * (north - south) / height;
			for (int col = 0; col < width; col++)
				raster.setDoubleAtPosition(row, col, SyntheticWorld.elevation(lat, west + (col + 0.5) * (east - west) / width));
		}
		return new Reply("image/tiff", geoTiff(writer -> writer.write(raster)));
	}

	/**
	 * An ArcGIS REST error: a JSON object with the code and message.
	 */
	@Override
	Reply error(String message)
	{
		JSONObject error = new JSONObject().put("code", 400).put("message", message).put("details", new JSONArray());
		return new Reply("application/json",
				new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
	}
}
