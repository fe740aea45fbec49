// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid.io.imageio.geotiff;

import javax.imageio.metadata.IIOMetadataNode;

/**
 * The TIFF metadata of a GeoTIFF image.
 */
public class GeoTiffIIOMetadataDecoder
{
	private final IIOMetadataNode rootNode;

	public GeoTiffIIOMetadataDecoder(IIOMetadataNode rootNode)
	{
		this.rootNode = rootNode;
	}

	/**
	 * @return the root of the image's native TIFF metadata tree
	 */
	public IIOMetadataNode getRootNode()
	{
		return rootNode;
	}
}
