/*
 * Turns terrain data into images and files: elevation grids become RGB images colored by height,
 * land cover images come from LandCoverFromImage, and elevation arrays become float GeoTIFF
 * rasters. interpolateColor and calculateLegend split the range from min to max elevation into the
 * same equal bands, one per entry of colors, so each legend entry describes the pixels drawn in
 * its color unless GRAYSCALE is set.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.data.ByteBufferRaster;
import gov.nasa.worldwind.formats.tiff.GeotiffWriter;
import gov.nasa.worldwind.geom.Sector;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(ImageUtils.class);
	// TODO eliminate GRAYSCALE option?
	public static boolean GRAYSCALE = false;

	/** Red to white color scheme */
    public static final Color colors[] = {
        Color.red,
        Color.orange,
        Color.yellow,
        Color.green,
        Color.cyan,
        Color.blue,
        Color.magenta,
        Color.white,

    };

	public static BufferedImage getImage(AbstractLandCoverData landcover) {
		return LandCoverFromImage.createAdjustedImage(landcover);
	}

    /**
     * Creates an image with Black for areas < elevation data's min elevation or with unknown elevation.
     * All other areas are colored from the colors scheme between Min and Max Elevation
     *
     * @param elevation the elevation data.
     * @return the generated image
     */
	public static BufferedImage getImage(AbstractElevationData elevation) {
		if (elevation == null)
			return null;
		// The outer array index is the image row and the inner index the column, so 3 arrays of 5
		// values give a 5-wide, 3-tall image, and setRGB takes (y, x).
		BufferedImage elevationImage = new BufferedImage(elevation.getElevationData()[0].length, elevation.getElevationData().length, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < elevation.getElevationData().length; x++) {
			for (int y = 0; y < elevation.getElevationData()[0].length; y++) {
				double currentE = elevation.getElevationData()[x][y];
				Color c;
				// Cells above the maximum give an alpha over 1, which interpolateColor caps at the
				// last color.
				if (currentE < elevation.getMinElevation() || currentE == elevation.getUnknownValue()) {
					c = Color.BLACK;
				} else {
					// Fraction of the way from min to max: 450 with min 0 and max 800 gives
					// 0.5625, which interpolateColor turns into index 4, cyan.
					double alpha = (currentE- elevation.getMinElevation()) / (elevation.getMaxElevation() - elevation.getMinElevation());

					c = ImageUtils.interpolateColor(alpha);
				}
				elevationImage.setRGB(y, x, c.getRGB());
			}
		}
		return elevationImage;
	}

    public static List<ElevationLegendData> calculateLegend(AbstractElevationData elevation) {
        List<ElevationLegendData> elevationLegendDataList = new ArrayList<>();
        double min = elevation.getMinElevation();
		double max = elevation.getMaxElevation();

        for (int i = 0; i < colors.length; i++) {
            // Band i spans fractions i/n to (i+1)/n of the range, n being colors.length, matching
            // interpolateColor's bins; with min 0 and max 800, band 0 is red from 0 to 100 and the
            // last band is white from 700 to 800.
            double alpha = (double) i / (double) colors.length;
            double elevationMinForIndex = alpha*(max - min) + min;
            double elevationMaxForIndex = (double)(i+1)/(double) colors.length*(max - min) + min;

            // Lowercase hex code of the band's color, e.g. "#ff0000" for red.
            String hex = String.format("#%02x%02x%02x", colors[i].getRed(), colors[i].getGreen(), colors[i].getBlue());

            elevationLegendDataList.add(new ElevationLegendData(Math.round(elevationMinForIndex), Math.round(elevationMaxForIndex), hex));
        }

        return elevationLegendDataList;
    }

    public static void writeImageFile(File file, BufferedImage image) {
		try {
			// Failures are only printed, so a caller gets no sign that the file was not written.
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeElevationsToGeoTIFF(Sector sector, int width, int height, final double[] elevations, double missingDataSignal, File gtFile) throws IOException {

		AVList elev32 = new AVListImpl();
		elev32.setValue(AVKey.SECTOR, sector);
		elev32.setValue(AVKey.WIDTH, width);
		elev32.setValue(AVKey.HEIGHT, height);
		elev32.setValue(AVKey.COORDINATE_SYSTEM, AVKey.COORDINATE_SYSTEM_GEOGRAPHIC);
		elev32.setValue(AVKey.PIXEL_FORMAT, AVKey.ELEVATION);
		elev32.setValue(AVKey.DATA_TYPE, AVKey.FLOAT32);
		elev32.setValue(AVKey.ELEVATION_UNIT, AVKey.UNIT_METER);
		elev32.setValue(AVKey.BYTE_ORDER, AVKey.BIG_ENDIAN);
		elev32.setValue(AVKey.MISSING_DATA_SIGNAL, missingDataSignal);

		ByteBufferRaster raster = (ByteBufferRaster) ByteBufferRaster.createGeoreferencedRaster(elev32);

		// The elevations array is read column by column: entry x*height + y goes to row y, column
		// x, so it must hold at least width*height values.
		int i = 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				raster.setDoubleAtPosition(y, x, elevations[i++]);
			}
		}
		GeotiffWriter writer = new GeotiffWriter(gtFile);
		
		// The writer is closed even when writing throws, and the exception still reaches the
		// caller.
		try {
			writer.write(raster);
		} finally {
			writer.close();
		}
	}

    /**
     * Takes an alpha value from [0..1] and returns a color from the colors array that is scaled accordingly.
     * E.g., an alpha of 1 returns the last color.
     *
     * @param alpha alpha value, should be from [0..1]
     * @return Red->White or Grayscale color corresponding to the alpha
     */
    public static Color interpolateColor (double alpha) {
		if (ImageUtils.GRAYSCALE) {
			// Gray level scales alpha to 0..255, e.g. 0.5 gives 127.
			int color = (int) (alpha * 255);
			return new Color(color, color, color);
		}
		// Multiplying by the color count picks an equal bin; alpha 1 gives 8, so the index is
		// capped at the last color.
		int indx = Math.min(colors.length - 1, (int) (alpha * colors.length));
		return colors[indx];
	}
}
