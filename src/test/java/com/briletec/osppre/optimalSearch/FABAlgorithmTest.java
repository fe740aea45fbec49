/*
 * Runs FABAlgorithm on four cells over three time steps, where three weighted tracks give the
 * target's cell at each step. It checks that the effort plan spends each step's whole budget and
 * scores higher than spreading the effort evenly.
 */
package com.briletec.osppre.optimalSearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FABAlgorithmTest {
	@Test
	void allocatesTheBudgetEachStepAndBeatsAnEvenSpread() {
		int J = 4;
		int T = 2;
		// Arrays start at index 0, so cells run from 1 to J and times from 0 to T; cell 0 gets no
		// effort in the even plan.
		double[][] W = new double[J + 1][T + 1];
		for (int j = 0; j <= J; j++) {
			for (int t = 0; t <= T; t++) {
				W[j][t] = 1;
			}
		}
		// Most of the weight stays in cell 1; a little wanders through cells 2 to 4.
		List<FABAlgorithm.Sample> omega = new ArrayList<>();
		// Each sample is a cell at times 0, 1 and 2 plus a weight; the three weights add to 1.
		omega.add(new FABAlgorithm.Sample(new int[] { 1, 1, 1 }, 0.7));
		omega.add(new FABAlgorithm.Sample(new int[] { 2, 3, 4 }, 0.2));
		omega.add(new FABAlgorithm.Sample(new int[] { 4, 4, 3 }, 0.1));
		double[] m = { 1, 1, 1 };
		FABAlgorithm algorithm = new FABAlgorithm(J, T, W, FABAlgorithm.getAforProbDetectByT(T), omega);
		double[][] f = algorithm.optimizeOverTime(1e-6, m);

		double[][] even = new double[J + 1][T + 1];
		for (int t = 0; t <= T; t++) {
			double sum = 0;
			for (int j = 0; j <= J; j++) {
				sum += f[j][t];
				// The even plan puts m[t] / J = 0.25 in each of cells 1 to 4.
				even[j][t] = j == 0 ? 0 : m[t] / J;
			}
			assertEquals(m[t], sum, 1e-6);
		}
		// The optimised plan must score higher under getP than the even one.
		assertTrue(algorithm.getP(f) > algorithm.getP(even));
	}
}
