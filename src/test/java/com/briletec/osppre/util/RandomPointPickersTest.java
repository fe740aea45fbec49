/*
 * Draws 20000 points from each of two weighted pickers with a fixed seed and checks how often each
 * outcome comes up. The list picker is checked against its weights, and the cell selector over a
 * containment map against its cell probabilities, with every point at a cell centre.
 */
package com.briletec.osppre.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.glimpse.util.geo.LatLonGeo;

class RandomPointPickersTest
{
	/**
	 * With 20000 draws the standard deviation of a share is at most √(0.25 / 20000) ≈ 0.0035, so
	 * the 0.015 tolerance used below is more than four of them.
	 */
	private static final int DRAWS = 20000;

	@Test
	void drawListPickerPicksEachPointInProportionToItsWeight()
	{
		List<LatLonGeo> points = List.of(new LatLonGeo(1, 1), new LatLonGeo(2, 2), new LatLonGeo(3, 3));
		List<Double> weights = List.of(0.2, 0.5, 0.3);
		RandomWeightedPointPicker picker = new RandomDrawListPointPicker(points, weights, new Random(7));
		int[] counts = new int[points.size()];
		for (int n = 0; n < DRAWS; n++)
		{
			counts[points.indexOf(picker.pickPoint())]++;
		}
		for (int i = 0; i < counts.length; i++)
		{
			assertEquals(weights.get(i), counts[i] / (double) DRAWS, 0.015);
		}
	}

	@Test
	void cellSelectorPicksCellCentresInProportionToCellProbability()
	{
		// 2 rows x 3 columns of half-degree cells; row 0 is the northern row
		double[][] probs = { { 0.1, 0.0, 0.3 }, { 0.2, 0.4, 0.0 } };
		double north = 1.0;
		double west = 0.0;
		double cellDeg = 0.5;
		// The box runs from north 1.0 to south 0.0 and from west 0.0 to east 1.5, which gives 3
		// columns over 1.5 degrees and 2 rows over 1 degree, so each cell is 0.5 degrees.
		ContainmentMap map = new ContainmentMap(new BoundingBox(north, 0.0, 1.5, west), probs);
		RandomWeightedPointPicker picker = new RandomCellSelector(map, new Random(7));
		int[][] counts = new int[2][3];
		for (int n = 0; n < DRAWS; n++)
		{
			LatLonGeo p = picker.pickPoint();
			// Rows count down from north and columns count east from west: a point at 0.25, 1.25
			// falls in row 1, column 2.
			int row = (int) ((north - p.getLatDeg()) / cellDeg);
			int col = (int) ((p.getLonDeg() - west) / cellDeg);
			// the point is the centre of its cell (to about 100 m in a 55 km cell)
			assertEquals(north - (row + 0.5) * cellDeg, p.getLatDeg(), 1e-3);
			assertEquals(west + (col + 0.5) * cellDeg, p.getLonDeg(), 1e-3);
			counts[row][col]++;
		}
		for (int row = 0; row < 2; row++)
		{
			for (int col = 0; col < 3; col++)
			{
				// Cells with probability 0 expect a share of 0, within the same tolerance.
				assertEquals(probs[row][col], counts[row][col] / (double) DRAWS, 0.015);
			}
		}
	}
}
