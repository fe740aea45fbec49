package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.osppre.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * A land cover source on a GeoServer: its WMS layer, whether it is fetched as GeoTIFF (pixel values index the layer's
 * legend) or as PNG (colours of the land cover classes), and the legend.
 */
public abstract class AbstractLandcoverDownloader extends DownloaderUtils
{
	protected boolean useGeotiffForLandcover;

	/** The GeoServer base URL, ending in "/". */
	protected String geoserverURL;

	protected String layername;

	/** The legend entries ("color", "quantity") of the layer, in pixel-value order. */
	protected List<HashMap<String, String>> legendValues;

	/**
	 * @return the GeoServer GetLegendGraphic request for the layer's legend as JSON
	 */
	public static String createLegendRequest(String geoserverURL, String layername)
	{
		return geoserverURL + "wms?service=WMS&version=1.0.0&request=GetLegendGraphic&format=application/json&layer="
				+ layername;
	}

	/**
	 * @return the legend entries read from the JSON legend at the URL
	 */
	public static List<HashMap<String, String>> extractLandcoverLegend(String legendURL, SSLContext sslContext)
			throws IOException
	{
		return getLegendValues(JsonReader.readJsonFromUrl(legendURL, sslContext));
	}

	public boolean getUseGeotiffForLandcover()
	{
		return useGeotiffForLandcover;
	}

	/**
	 * @return the land cover type of the data this source gives
	 */
	public abstract String getLandcoverType();

	/**
	 * @return the land cover of the box as a numLat by numLon grid
	 */
	public abstract AbstractLandCoverData loadLandcoverFrom(double minLat, double maxLat, double minLon, double maxLon,
			int numLat, int numLon, LandCoverMetaData metaData) throws AbstractLandCoverData.LandcoverException;
}
