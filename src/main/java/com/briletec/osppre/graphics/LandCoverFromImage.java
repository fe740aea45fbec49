package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.groundMovement.ImageBasedLandCoverData;

import java.awt.image.BufferedImage;

/**
 * Converts between land cover images and grids of land cover codes, through the colours of the land cover classes in
 * {@link LandCoverMetaData}. Grids are [lat][lon] with row 0 at the south; images have the north at the top.
 */
public class LandCoverFromImage
{
	/**
	 * Gives each pixel the code of the class with the nearest colour. Transparent pixels get code 0.
	 * @return the codes [image height][image width], row 0 from the bottom row of the image
	 */
	public static short[][] getLandCoverDataFromImage(BufferedImage image, LandCoverMetaData metaData)
	{
		int width = image.getWidth();
		int height = image.getHeight();
		short[][] codes = new short[height][width];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int argb = image.getRGB(x, y);
				if (( argb >>> 24 ) != 0)
				{
					codes[height - 1 - y][x] = (short) nearestItem(argb, metaData).getCode();
				}
			}
		}
		return codes;
	}

	private static LandCoverMetaDataItem nearestItem(int rgb, LandCoverMetaData metaData)
	{
		int red = ( rgb >> 16 ) & 0xff;
		int green = ( rgb >> 8 ) & 0xff;
		int blue = rgb & 0xff;
		LandCoverMetaDataItem nearest = null;
		int nearestDistance = Integer.MAX_VALUE;
		for (LandCoverMetaDataItem item : metaData.getItems())
		{
			int distance = ( item.getRed() - red ) * ( item.getRed() - red )
					+ ( item.getGreen() - green ) * ( item.getGreen() - green )
					+ ( item.getBlue() - blue ) * ( item.getBlue() - blue );
			if (distance < nearestDistance)
			{
				nearest = item;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	/**
	 * Draws a land cover grid in the colours of its classes, north at the top. Codes without a class in the land cover's
	 * metadata are transparent.
	 * @return the image, or null when there is no land cover grid to draw
	 */
	public static BufferedImage createAdjustedImage(AbstractLandCoverData landcover)
	{
		if (!( landcover instanceof ImageBasedLandCoverData ))
		{
			return null;
		}
		short[][] codes = ( (ImageBasedLandCoverData) landcover ).getLandcoverCodes();
		if (codes.length == 0 || codes[0].length == 0)
		{
			return null;
		}
		LandCoverMetaData metaData = landcover.getMetaData();
		BufferedImage image = new BufferedImage(codes[0].length, codes.length, BufferedImage.TYPE_INT_ARGB);
		for (int row = 0; row < codes.length; row++)
		{
			for (int col = 0; col < codes[row].length; col++)
			{
				LandCoverMetaDataItem item = metaData == null ? null : metaData.getItem(codes[row][col]);
				if (item != null)
				{
					int argb = 0xff000000 | ( item.getRed() << 16 ) | ( item.getGreen() << 8 ) | item.getBlue();
					image.setRGB(col, codes.length - 1 - row, argb);
				}
			}
		}
		return image;
	}
}
