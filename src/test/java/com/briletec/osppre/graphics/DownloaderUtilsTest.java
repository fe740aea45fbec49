/*
 * Checks that a GeoTIFF holding legend indices is turned into a grid of land-cover codes. Each
 * pixel's index picks an entry of the legend list, whose "quantity" becomes the code, and row 0 is
 * the southern row. An index past the legend's end must surface as a RuntimeException caused by an
 * IndexOutOfBoundsException.
 */
package com.briletec.osppre.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gov.nasa.worldwind.geom.Sector;

class DownloaderUtilsTest
{
	@Test
	void geoTiffOfLegendIndicesBecomesLegendCodesSouthRowFirst(@TempDir Path dir) throws IOException
	{
		// 3 columns by 2 rows of legend indices, given column by column from the north row
		double[] indices = { 0, 2, 1, 1, 2, 0 };
		File geoTiff = new File(dir.toFile(), "landcover.tif");
		// The indices are written as elevation values over a sector 3 wide by 2 high, with -9999
		// as the no-data value.
		ImageUtils.writeElevationsToGeoTIFF(Sector.fromDegrees(35.0, 35.1, -111.2, -111.0), 3, 2, indices, -9999, geoTiff);
		List<HashMap<String, String>> legend = List.of(new HashMap<>(Map.of("color", "#476BA0", "quantity", "11")),
				new HashMap<>(Map.of("color", "#1C5F2C", "quantity", "42")),
				new HashMap<>(Map.of("color", "#AB0000", "quantity", "24")));

		short[][] codes = DownloaderUtils.getLandcoverFromGeoTiff(geoTiff, legend);

		// South row: column indices 2, 1, 0 map to legend entries 24, 42, 11.
		assertArrayEquals(new short[] { 24, 42, 11 }, codes[0]);
		// North row: indices 0, 1, 2 give 11, 42, 24.
		assertArrayEquals(new short[] { 11, 42, 24 }, codes[1]);
	}

	@Test
	void pixelWithoutLegendEntryIsReported(@TempDir Path dir) throws IOException
	{
		File geoTiff = new File(dir.toFile(), "landcover.tif");
		// The third pixel holds index 1, but the legend has only entry 0.
		ImageUtils.writeElevationsToGeoTIFF(Sector.fromDegrees(35.0, 35.1, -111.2, -111.0), 2, 2, new double[] { 0, 0, 1, 0 }, -9999, geoTiff);
		List<HashMap<String, String>> legend = List.of(new HashMap<>(Map.of("color", "#476BA0", "quantity", "11")));

		RuntimeException e = assertThrows(RuntimeException.class, () -> DownloaderUtils.getLandcoverFromGeoTiff(geoTiff, legend));
		assertInstanceOf(IndexOutOfBoundsException.class, e.getCause());
	}
}
