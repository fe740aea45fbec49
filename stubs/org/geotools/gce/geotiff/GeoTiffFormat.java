// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.gce.geotiff;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GeoTIFF format.
 */
public class GeoTiffFormat extends AbstractGridFormat
{
	private static final Logger LOGGER = LoggerFactory.getLogger(GeoTiffFormat.class);

	private static final byte[] LITTLE_ENDIAN = { 0x49, 0x49, 0x2a, 0x00 };
	private static final byte[] BIG_ENDIAN = { 0x4d, 0x4d, 0x00, 0x2a };

	/**
	 * @return true if the source is a file that starts with a TIFF header
	 */
	public boolean accepts(Object source)
	{
		if (!(source instanceof File))
		{
			return false;
		}
		try (InputStream in = new FileInputStream((File) source))
		{
			byte[] header = in.readNBytes(4);
			return Arrays.equals(header, LITTLE_ENDIAN) || Arrays.equals(header, BIG_ENDIAN);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	@Override
	public AbstractGridCoverage2DReader getReader(Object source)
	{
		try
		{
			return new GeoTiffReader(source, null);
		}
		catch (IOException e)
		{
			LOGGER.warn("Can't read {} as GeoTIFF", source, e);
			return null;
		}
	}
}
