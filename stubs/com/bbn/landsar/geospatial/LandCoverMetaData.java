// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named table of land cover classes.
 */
public class LandCoverMetaData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String NLCD = "National Land Cover Data Base";

	private String name;
	private final List<LandCoverMetaDataItem> items = new ArrayList<>();

	public LandCoverMetaData()
	{
	}

	/**
	 * @param landcoverType a land cover type string
	 * @return a fresh table of the classes of that type, or null for a type with no known table. Only the
	 *         National Land Cover Data Base (NLCD legend classes and colours) is known; its movement and
	 *         detection factors are neutral (1).
	 */
	public static LandCoverMetaData getMetadataFor(String landcoverType)
	{
		if (!NLCD.equals(landcoverType))
		{
			return null;
		}
		LandCoverMetaData nlcd = new LandCoverMetaData();
		nlcd.setName(NLCD);
		nlcd.addNlcd(11, "Open Water", 0x466b9f, "Water");
		nlcd.addNlcd(12, "Perennial Ice/Snow", 0xd1def8, "Water");
		nlcd.addNlcd(21, "Developed, Open Space", 0xdec5c5, "Developed");
		nlcd.addNlcd(22, "Developed, Low Intensity", 0xd99282, "Developed");
		nlcd.addNlcd(23, "Developed, Medium Intensity", 0xeb0000, "Developed");
		nlcd.addNlcd(24, "Developed, High Intensity", 0xab0000, "Developed");
		nlcd.addNlcd(31, "Barren Land (Rock/Sand/Clay)", 0xb3ac9f, "Barren");
		nlcd.addNlcd(41, "Deciduous Forest", 0x68ab5f, "Forest");
		nlcd.addNlcd(42, "Evergreen Forest", 0x1c5f2c, "Forest");
		nlcd.addNlcd(43, "Mixed Forest", 0xb5c58f, "Forest");
		nlcd.addNlcd(52, "Shrub/Scrub", 0xccb879, "Shrubland");
		nlcd.addNlcd(71, "Grassland/Herbaceous", 0xdfdfc2, "Herbaceous");
		nlcd.addNlcd(81, "Pasture/Hay", 0xdcd939, "Planted/Cultivated");
		nlcd.addNlcd(82, "Cultivated Crops", 0xab6c28, "Planted/Cultivated");
		nlcd.addNlcd(90, "Woody Wetlands", 0xb8d9eb, "Wetlands");
		nlcd.addNlcd(95, "Emergent Herbaceous Wetlands", 0x6c9fb8, "Wetlands");
		return nlcd;
	}

	private void addNlcd(int code, String className, int rgb, String category)
	{
		addMetaDataItem(new LandCoverMetaDataItem(code, className, 1f, 1, 1f, (rgb >> 16) & 0xff, (rgb >> 8) & 0xff,
				rgb & 0xff, category));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void addMetaDataItem(LandCoverMetaDataItem item)
	{
		items.add(item);
	}

	/**
	 * @return the classes, in the order added
	 */
	public List<LandCoverMetaDataItem> getItems()
	{
		return items;
	}

	/**
	 * @return the class with this code, or null if there is none
	 */
	public LandCoverMetaDataItem getItem(int code)
	{
		for (LandCoverMetaDataItem item : items)
		{
			if (item.getCode() == code)
			{
				return item;
			}
		}
		return null;
	}
}
