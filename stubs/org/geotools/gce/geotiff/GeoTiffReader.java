// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
// GeoTIFF is read with the JDK's ImageIO TIFF reader.
package org.geotools.gce.geotiff;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.imageio.geotiff.GeoTiffIIOMetadataDecoder;
import org.geotools.referencing.CRS;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.grid.GridEnvelope;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the first image of a GeoTIFF file. Its coordinate reference system is the EPSG code in the GeoKey
 * directory (ProjectedCSTypeGeoKey, else GeographicTypeGeoKey).
 */
public class GeoTiffReader extends AbstractGridCoverage2DReader
{
	private static final String GEO_KEY_DIRECTORY_TAG = "34735";
	private static final int GEOGRAPHIC_TYPE_GEO_KEY = 2048;
	private static final int PROJECTED_CS_TYPE_GEO_KEY = 3072;

	private final ImageInputStream input;
	private final ImageReader imageReader;
	private final IIOMetadataNode metadataRoot;
	private final CoordinateReferenceSystem crs;

	/**
	 * @param input a GeoTIFF file
	 * @param hints ignored: longitude is always the first axis
	 * @throws IOException if the input is not a readable GeoTIFF file
	 */
	public GeoTiffReader(Object input, Hints hints) throws IOException
	{
		if (!(input instanceof File))
		{
			throw new IOException("Not a GeoTIFF file: " + input);
		}
		this.input = ImageIO.createImageInputStream(input);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
		if (this.input == null || !readers.hasNext())
		{
			throw new IOException("Can't read TIFF " + input);
		}
		imageReader = readers.next();
		imageReader.setInput(this.input);
		IIOMetadata metadata = imageReader.getImageMetadata(0);
		metadataRoot = (IIOMetadataNode) metadata.getAsTree(metadata.getNativeMetadataFormatName());
		int epsg = findEpsgCode(metadataRoot);
		if (epsg < 0)
		{
			throw new IOException("No EPSG code in the GeoKey directory of " + input);
		}
		try
		{
			crs = CRS.decode("EPSG:" + epsg);
		}
		catch (FactoryException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * @return the projected or else the geographic EPSG code of the GeoKey directory, or -1 if there is none
	 */
	private static int findEpsgCode(IIOMetadataNode root)
	{
		NodeList fields = root.getElementsByTagName("TIFFField");
		for (int f = 0; f < fields.getLength(); f++)
		{
			Element field = (Element) fields.item(f);
			if (!GEO_KEY_DIRECTORY_TAG.equals(field.getAttribute("number")))
			{
				continue;
			}
			NodeList shorts = field.getElementsByTagName("TIFFShort");
			int[] keys = new int[shorts.getLength()];
			for (int i = 0; i < keys.length; i++)
			{
				keys[i] = Integer.parseInt(((Element) shorts.item(i)).getAttribute("value"));
			}
			// A 4-short header, then entries of key id, tag location (0: value inline), count, value.
			int geographic = -1;
			for (int i = 4; i + 3 < keys.length; i += 4)
			{
				if (keys[i + 1] == 0 && keys[i] == PROJECTED_CS_TYPE_GEO_KEY)
				{
					return keys[i + 3];
				}
				if (keys[i + 1] == 0 && keys[i] == GEOGRAPHIC_TYPE_GEO_KEY)
				{
					geographic = keys[i + 3];
				}
			}
			return geographic;
		}
		return -1;
	}

	@Override
	public GridCoverage2D read(GeneralParameterValue[] parameters) throws IOException
	{
		return new GridCoverage2D(imageReader.read(0).getRaster(), crs);
	}

	@Override
	public GridEnvelope getOriginalGridRange()
	{
		try
		{
			GridCoordinates2D high = new GridCoordinates2D(imageReader.getWidth(0) - 1, imageReader.getHeight(0) - 1);
			return () -> high;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Can't read the image size", e);
		}
	}

	public GeoTiffIIOMetadataDecoder getMetadata()
	{
		return new GeoTiffIIOMetadataDecoder(metadataRoot);
	}

	@Override
	public void dispose()
	{
		imageReader.dispose();
		try
		{
			input.close();
		}
		catch (IOException e)
		{
			// Nothing is left to release.
		}
	}
}
