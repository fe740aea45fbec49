package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Images drawn for the KML export.
 */
public class DrawerUtils {

	/**
	 * The probability of the lost person's position at a time, as an image over the area: the
	 * sample weights are summed into a numLat by numLon grid (row 0 north), and each cell is
	 * coloured from blue (unlikely) to red (the likeliest cell), half transparent; empty cells are
	 * fully transparent.
	 *
	 * @param prior true for the distribution from the motion model alone, false for the one
	 *            given that the searches so far have not found the person
	 */
	public static ImageWithBounds getMarginalImage(MultiScenarioState mss, AreaData areaData, long timeMs,
			boolean prior, int numLat, int numLon) {
		DistributionBySamplePoints distribution = prior ? mss.genDistributionAtTimeWithoutSearches(timeMs)
				: mss.genDistributionAtTimeWithSearches(timeMs);
		BoundingBox box = areaData.getBoundingBox();
		double latStep = (box.getNorthLatDeg() - box.getSouthLatDeg()) / numLat;
		double lonStep = (box.getEastLonDeg() - box.getWestLonDeg()) / numLon;

		double[][] cellProbs = new double[numLat][numLon];
		double maxProb = 0;
		List<LatLonGeo> points = distribution.getContinuousLocations();
		List<Double> weights = distribution.getCategoryValues();
		for (int i = 0; i < points.size(); i++) {
			int row = (int) Math.floor((box.getNorthLatDeg() - points.get(i).getLatDeg()) / latStep);
			int col = (int) Math.floor((points.get(i).getLonDeg() - box.getWestLonDeg()) / lonStep);
			// Points outside the area are not drawn
			if (row >= 0 && row < numLat && col >= 0 && col < numLon) {
				cellProbs[row][col] += weights.get(i);
				maxProb = Math.max(maxProb, cellProbs[row][col]);
			}
		}

		BufferedImage image = new BufferedImage(numLon, numLat, BufferedImage.TYPE_INT_ARGB);
		for (int row = 0; row < numLat; row++) {
			for (int col = 0; col < numLon; col++) {
				if (cellProbs[row][col] > 0) {
					// Hue 2/3 is blue and 0 is red
					float hue = (float) (2.0 / 3.0 * (1.0 - cellProbs[row][col] / maxProb));
					Color color = Color.getHSBColor(hue, 1.0f, 1.0f);
					image.setRGB(col, row, new Color(color.getRed(), color.getGreen(), color.getBlue(), 160).getRGB());
				}
			}
		}
		return new ImageWithBounds(image, box);
	}
}
