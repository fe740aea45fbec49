package com.briletec.osppre.optimalSearch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Methods for testing different search optimization algorithms.
 * 
 * 
 */
public class AlgorithmTesting {

	/**
	 * Entry point.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Only test2 runs. The other tests are reached by changing this call.
		test2();
	}

	///////////////////////////////////////////////////////////////
	// Test routines

	/**
	 * Simple testing. Generate a random problem and solve with FABAlgorithm.
	 */
	private static void test0() {

		// max time step
		final int T = 2;

		// number of available sensors
		final int J = 4;

		// maximum planned effort at each time step
		double[] m = new double[T + 1];
		for (int i = 0; i < m.length; i++) {
			m[i] = 1;
		}

		// convergence criterion
		final double epsilon = 0.00001;

		// The samples, each with an initial position and the probability of the initial position
		final int numParticles = 5000;
		final List<FABAlgorithm.Sample> Omega = new ArrayList<>();
		Random rs = new Random();
		for (int s = 0; s < numParticles; s++) {
			final int[] pos = new int[T + 1];
			for (int t = 0; t <= T; t++) {
				// nextInt(J + 1) gives cells 0..J inclusive, matching the J + 1 rows of W and f.
				pos[t] = rs.nextInt(J + 1);
			}
			// Equal weights 1/numParticles make the sample probabilities sum to 1.
			Omega.add(new FABAlgorithm.Sample(pos, 1.0 / numParticles));
		}

		// returns 1 for all j,t so sensor for all j will travel to all locations
		final double[][] W = new double[J + 1][T + 1];
		// With W all ones, planned effort counts fully in every cell and step.
		for (int j = 0; j < W.length; j++) {
			for (int s = 0; s < W[j].length; s++) {
				W[j][s] = 1;
			}
		}

		// a_t
		double[] a = FABAlgorithm.getAforMeanTime(T);

		// Run the algorithm.
		FABAlgorithm algorithm = new FABAlgorithm(J, T, W, a, Omega);
		double[][] f = algorithm.optimizeOverTime(epsilon, m);

		System.out.println("F matrix");
		printArray(f);

		// compute P for this result in different ways as a check
		double pos = calculatePOS(T, Omega, W, f);
		System.out.println("POS = " + pos);
		double P = calculateP(T, Omega, f, W, a);
		System.out.println("P =\t" + P);

		// try some randomly-perturbed f and see if we do better
		int numReps = 10000;
		boolean printF = true;
		checkForExtreme(T, J, m, Omega, W, a, f, P, numReps, printF);
	}

	/**
	 * Another test with a simple problem mimicking the test track generator.
	 */
	private static void test1() {

		// max time step
		final int T = 2;

		// number of available sensors
		// loosely corresponds to number of nodes in test track
		final int J = 400;

		// maximum planned effort at each time step
		double[] m = new double[T + 1];

		// time values corresponding to times as fraction along path
		double[] times = { 0.4, 0.6, 0.8 };

		for (int i = 0; i < m.length; i++) {
			m[i] = 5;
		}

		// convergence criterion
		final double epsilon = 0.00001;

		// The samples, each with an initial position and the probability of the initial position
		final int numParticles = 5000;
		final List<FABAlgorithm.Sample> Omega = new ArrayList<>();
		final int seed = 393935;
		// A fixed seed makes tracks and results repeatable across runs, unlike test0.
		Random rs = new Random(seed);

		// new Omega format just initial x,y position and track
		double[][] xyPos = TrackGenerator.generatePaths(numParticles, rs);
		int[][] pos = TrackGenerator.generateTracks(times, rs);

		for (int k = 0; k < numParticles; k++) {
			Omega.add(new FABAlgorithm.Sample(pos[k], 1.0 / numParticles));
		}

		// returns 1 for all j, t so sensor for all j will travel to all locations
		final double[][] W = new double[J + 1][T + 1];
		for (int j = 0; j < W.length; j++) {
			for (int s = 0; s < W[j].length; s++) {
				W[j][s] = 1;
			}
		}

		// write the generated positions out to a file
		final File dataFile = new File("data.txt");
		PrintWriter out;
		try {
			out = new PrintWriter(new FileWriter(dataFile));

			for (int s = 0; s < numParticles; s++) {
				if (s > 0) {
					out.println();
				}
				out.print(s);
				for (int t = 0; t <= T; t++) {
					final double alpha = times[t];
					// This is linear interpolation from the start point (columns 0 and 1) to the
					// end point (columns 2 and 3). For example, with alpha = 0.4, x0 = 0 and x2 =
					// 10, x is 4.
					final double x = (1 - alpha) * xyPos[s][0] + alpha * xyPos[s][2];
					final double y = (1 - alpha) * xyPos[s][1] + alpha * xyPos[s][3];

					// Each line holds the sample index, then for each t a tab-separated t, x, y
					// and cell. There is no trailing newline.
					out.print("\t" + t + "\t" + x + "\t" + y + "\t" + pos[s][t]);
				}
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		double[] a = FABAlgorithm.getAforProbDetectByT(T);

		// Run the algorithm.
		FABAlgorithm algorithm = new FABAlgorithm(J, T, W, a, Omega);
		algorithm.setVerbose(true);
		double[][] f = algorithm.optimizeOverTime(epsilon, m);

		System.out.println("Constraints okay: " + constraintsOkay(f, m));

		// compute P for this result in different ways as a check
		double sum = calculatePOS(T, Omega, W, f);
		System.out.println("POS = " + sum);
		// P is not printed. It is the baseline the perturbed solutions are compared against.
		double P = calculateP(T, Omega, f, W, a);

		// write out the optimized planned effort
		File fOptFile = new File("FABOpt.txt");
		writeArrayToFile(f, fOptFile);

		// try some randomly-perturbed f and see if we do better
		int numReps = 1000;
		boolean printF = false;
		checkForExtreme(T, J, m, Omega, W, a, f, P, numReps, printF);
	}

	/**
	 * Another test with a more realistic and complex test scenario.
	 */
	private static void test2() {

		// max time step
		final int T = 2;

		// number of available sensors
		// loosely corresponds to number of nodes in track
		final int J = 576;

		// maximum planned effort at each time step
		double[] m = new double[T + 1];

		// time values corresponding to times as fraction along path
		double[] times = { 0.25, 0.5, 0.75 };

		for (int i = 0; i < m.length; i++) {
			m[i] = 7.5;
		}

		// convergence criterion
		final double epsilon = 0.00001;

		// The samples, each with an initial position and the probability of the initial position
		final int numParticles = 50000;
		final List<FABAlgorithm.Sample> Omega = new ArrayList<>();
		final int seed = 393935;
		Random rs = new Random(seed);

		// new Omega format just initial x,y position and track
		double[][] xyPos = TrackGenerator.generatePaths2(numParticles, rs);
		int[][] pos = TrackGenerator.generateTracks2(times, xyPos);

		for (int k = 0; k < numParticles; k++) {
			Omega.add(new FABAlgorithm.Sample(pos[k], 1.0 / numParticles));
		}

		// returns 1 for all j, t so sensor for all j will travel to all locations
		final double[][] W = new double[J + 1][T + 1];
		for (int j = 0; j < W.length; j++) {
			for (int s = 0; s < W[j].length; s++) {
				W[j][s] = 1;
			}
		}

		// write the generated positions out to a file
		final File dataFile = new File("data.txt");
		PrintWriter out;
		try {
			out = new PrintWriter(new FileWriter(dataFile));

			for (int s = 0; s < numParticles; s++) {
				if (s > 0) {
					out.println();
				}
				out.print(s);
				for (int t = 0; t <= T; t++) {
					final double alpha = times[t];
					double x = (1 - alpha) * xyPos[s][0] + alpha * xyPos[s][2];

					// scale the x at time 0.5 to shift the track
					if ((alpha == 0.5) && (x < 3)) {
						x = 2.5 * x;
					}

					final double y = (1 - alpha) * xyPos[s][1] + alpha * xyPos[s][3];

					out.print("\t" + t + "\t" + x + "\t" + y + "\t" + pos[s][t]);
				}
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println("Data generated");

		// get the run time info for the entire class
		final long startTime = System.currentTimeMillis();

		// Get the optimal solution for overall Pd by time step (myopic)
		double[] a = FABAlgorithm.getAforProbDetectByT(T);
		final double[] aForMinExp = FABAlgorithm.getAforMeanTime(T);
		FABAlgorithm algorithm = new FABAlgorithm(J, T, W, a, Omega);
		algorithm.setVerbose(true);
		// The convergence criterion here is 100 instead of epsilon. The same algorithm and weights
		// are used below with epsilon, and this coarse run is the one labelled myopic.
		final double[][] fMyopic = algorithm.optimizeOverTime(100, m);
		System.out.println("Myopic POS = " + calculateP(T, Omega, fMyopic, W, a));
		final double meanTimeMyopic = calculateP(T, Omega, fMyopic, W, aForMinExp);
		// Under the getAforMeanTime weights the printed time is 6 - 6P. For example, P = 0.5
		// prints 3.0.
		System.out.println("Mean time to detect (myopic) " + (6.0 - 6.0 * meanTimeMyopic));

		// write this out in FABopt.txt format
		File fMyopicFile = new File("Myopic.txt");
		writeArrayToFile(fMyopic, fMyopicFile);

		// Get the optimal solution for overall Pd over T range (minimize expected target detection time)
		final double[][] fTOpt = algorithm.optimizeOverTime(epsilon, m);
		System.out.println("T Optimal POS = " + calculateP(T, Omega, fTOpt, W, a));

		File fTOptFile = new File("TOpt.txt");
		writeArrayToFile(fTOpt, fTOptFile);

		final double meanTime = calculateP(T, Omega, fTOpt, W, aForMinExp);
		System.out.println("Expected time to detect (TOpt) " + (6.0 - 6.0 * meanTime));

		// Finally, minimize expected target detection time
		double[] aForPd = FABAlgorithm.getAforProbDetectByT(T);
		// From here on a holds the mean-time weights, so calculateP below measures that objective.
		// negMeanTimeMyopic below therefore recomputes the same value as meanTimeMyopic.
		a = FABAlgorithm.getAforMeanTime(T);
		algorithm = new FABAlgorithm(J, T, W, a, Omega);
		algorithm.setVerbose(true);
		final double[][] fMinExpectedTime = algorithm.optimizeOverTime(epsilon, m);

		// print the mean time after the first iteration (i.e. myopic detection)
		final double negMeanTimeMyopic = calculateP(T, Omega, fMyopic, W, a);
		System.out.println("Min expected time (myopic) = " + negMeanTimeMyopic);
		System.out.println("Expected time to detect (first iteration) " + (6.0 - 6.0 * negMeanTimeMyopic));

		// write this one out in FABopt.txt format
		File fMinExpectedFile = new File("MinExpected.txt");
		final double negMeanTimeOpt = calculateP(T, Omega, fMinExpectedTime, W, a);
		System.out.println("Min expected time = " + negMeanTimeOpt);
		System.out.println("Expected time to detect " + (6.0 - 6.0 * negMeanTimeOpt));

		// also report overall Pd for the expected detection time optimal solution
		double pd = calculateP(T, Omega, fMinExpectedTime, W, aForPd);
		System.out.println("Prob of detection (min expected) " + pd);

		System.out.println("Total time (msec) " + (System.currentTimeMillis() - startTime));

		writeArrayToFile(fMinExpectedTime, fMinExpectedFile);
	}

	/**
	 * Test the getOptimalXi method.
	 */
	private static void testGetXi0() {

		// test arrays
		final int J = 4;

		// all coefficients must be positive numbers
		double[] alpha = new double[J + 1];

		// all p's must be >= 0 and sum to one
		double[] p = new double[J + 1];
		double[] c = new double[J + 1];

		// all costs must be non-negative
		// set these by hand or use these to test
		double sumP = 0;
		// Index 0 is skipped, so p[0], c[0] and alpha[0] stay 0.
		for (int i = 1; i < p.length; i++) {
			p[i] = Math.random();
			sumP += p[i];
			c[i] = Math.random();
			alpha[i] = Math.random();
		}

		// ensure p sums to 1
		for (int i = 0; i < p.length; i++) {
			p[i] = p[i] / sumP;
		}

		// and finally K, which is the maximum cost allowed
		double K = 3;

		// call the method to optimize over xi
		double[] xi = FABAlgorithm.getOptimalXi(alpha, p, c, K);
		printSolutionInfo(c, xi, alpha, p);

		// see if we can find a better solution
		int count = 0;
		final Random rs = new Random();
		double maxV = 0;
		for (int j = 0; j < 10000; j++) {
			// perturb the solution a bit
			final int k = rs.nextInt(xi.length);
			// nextDouble is in [0, 1), so the factor lies in (0.95, 1.05].
			final double f = 1.05 - .1 * rs.nextDouble();
			final double[] x = new double[xi.length];
			for (int i = 0; i < x.length; i++) {
				x[i] = xi[i];
			}
			x[k] = x[k] * f;
			double cs = 0;
			for (int i = 0; i < x.length; i++) {
				cs += c[i] * x[i];
			}
			for (int i = 0; i < x.length; i++) {
				// Rescaling makes the perturbed cost sum c[i] * x[i] equal K again, so both
				// solutions spend the same budget.
				x[i] = (K * x[i]) / cs;
			}

			// count tallies perturbations that are no better than xi. maxV is printed only if some
			// perturbation did better.
			if (getV(xi, alpha, p) < getV(x, alpha, p)) {
				maxV = Math.max(maxV, getV(x, alpha, p));
			} else {
				count++;
			}
		}
		if (maxV > 0) {
			System.out.print("Max v - v = " + (maxV - getV(xi, alpha, p)) + "\t");
		}
		System.out.println("Count " + count);
	}

	private static void testGetXi02() {

		// test arrays
		final int J = 4;

		// all coefficients must be positive numbers
		// scale this up so p(0,j) is consistent with alpha = 1
		double[] alpha = { 0, 1, 1, 1, 1 };

		// all p's must be >= 0 and sum to one
		double[] p = { 0, 1, 3, 2, 4 };

		// all costs must be non-negative
		// set these by hand or use these to test
		double[] c = new double[J + 1];
		double sumP = 0;
		for (int i = 1; i < p.length; i++) {
			sumP += p[i];
			c[i] = 1;
		}

		// ensure p sums to 1
		for (int i = 0; i < p.length; i++) {
			// The sum is 10 here, so p becomes {0, 0.1, 0.3, 0.2, 0.4}.
			p[i] = p[i] / sumP;
		}

		// and finally K, which is the maximum cost allowed
		double K = 1;

		// call the method to optimize over xi
		double[] xi = FABAlgorithm.getOptimalXi(alpha, p, c, K);

		System.out.println("K: " + K);
		System.out.print("p: ");
		for (int i = 0; i < p.length; i++) {
			System.out.print("\t" + p[i]);
		}
		System.out.println();

		System.out.print("alpha: ");
		for (int i = 0; i < alpha.length; i++) {
			System.out.print("\t" + alpha[i]);
		}
		System.out.println();

		System.out.print("c: ");
		for (int i = 0; i < c.length; i++) {
			System.out.print("\t" + c[i]);
		}
		System.out.println();

		printSolutionInfo(c, xi, alpha, p);
	}

	/**
	 * Try some randomly-perturbed f and see if we find a better solution.
	 * 
	 * @param T
	 *            max time step
	 * @param J
	 *            total number of sensors
	 * @param m
	 *            planned effort
	 * @param Omega
	 *            the samples in the particle set
	 * @param W
	 *            sensor allowed movement
	 * @param a
	 *            the a_t weights
	 * @param f
	 *            matrix of planned efforts
	 * @param P
	 *            value of P for f
	 * @param numReps
	 *            number of repetitions
	 * @param printF
	 *            print the best perturbed f
	 */
	private static void checkForExtreme(final int T, final int J, final double[] m, final List<FABAlgorithm.Sample> Omega, final double[][] W, double[] a, final double[][] f, final double P, final int numReps,
			boolean printF) {
		Random rs1 = new Random();

		// perturbation scale
		double eps = 0.00001;

		double maxDiff = 0;
		double[][] g = null;
		// Starting at negative infinity means the first repetition always becomes the best.
		double bestP1 = Double.NEGATIVE_INFINITY;
		double[][] bestF = new double[J + 1][T + 1];
		int numGreater = 0;
		for (int k = 0; k < numReps; k++) {
			// perturb returns a new array each call, and the best one is copied element-wise into
			// bestF.
			g = perturb(f, m, eps, rs1);

			final double P1 = calculateP(T, Omega, g, W, a);
			if (P1 > bestP1) {
				bestP1 = P1;
				for (int j = 0; j <= J; j++) {
					for (int t = 0; t <= T; t++) {
						bestF[j][t] = g[j][t];
					}
				}
				// maxDiff is updated only when a new best is found, so it tracks |bestP1 - P|
				// rather than every repetition.
				final double diff = Math.abs(P1 - P);
				maxDiff = Math.max(diff, maxDiff);
			}
			// This counts repetitions that beat the optimizer's P, independent of the best-so-far
			// test above.
			if (P1 > P) {
				numGreater++;
			}
		}

		if (printF) {
			System.out.println("Best F");
			printArray(bestF);
		}

		System.out.println("max diff " + maxDiff);
		System.out.println("Best P1 =\t" + bestP1);
		System.out.println("Fraction greater: " + ((double) numGreater / numReps));
	}

	/**
	 * Perturb a given planned search effort while satisfying the constraints.
	 * 
	 * @param f
	 *            The planned effort
	 * @param m
	 *            The planned effort per time step
	 * @param eps
	 *            the scale factor for how much to perturb the planned effort
	 * @param rs
	 */
	private static double[][] perturb(final double[][] f, final double[] m, final double eps, final Random rs) {
		// f must be rectangular with at least one row, since J and T are read from its dimensions.
		final int J = f.length - 1;
		final int T = f[0].length - 1;

		// Perturb each value to get a new f.
		double[][] g = new double[J + 1][T + 1]; // Our perturbed values of f.

		// Copy the current values (row 0 stays zero).
		for (int j = 1; j <= J; j++) {
			for (int t = 0; t <= T; t++) {
				g[j][t] = f[j][t];
			}
		}

		// Perturb the rest of f.
		for (int t = 0; t <= T; t++) {
			// Total effort at this time step.
			double sum1 = 0;
			for (int j = 1; j <= J; j++) {
				sum1 += f[j][t];
			}
			for (int j = 1; j <= J; j++) {
				// Randomly pick an increase or a decrease.
				if (rs.nextBoolean()) {
					// The step size scales with the column's total effort. For example, with sum1
					// = 7.5 and eps = 1e-5, a cell moves by less than 7.5e-5 before rescaling.
					g[j][t] += eps * sum1 * rs.nextDouble();
				} else {
					g[j][t] -= eps * sum1 * rs.nextDouble();
					// Cap at 0.
					g[j][t] = Math.max(g[j][t], 0);
				}
			}

			// Rescale if necessary.
			double sum = 0;
			for (int j = 1; j <= J; j++) {
				sum += g[j][t];
			}
			// When every cell at this step is zero, the column is left at zero to avoid dividing
			// by zero. Otherwise the column is rescaled so it sums exactly to m[t].
			if (sum > 0) {
				final double factor = m[t] / sum;
				for (int j = 1; j <= J; j++) {
					g[j][t] *= factor;
				}
			}
		}
		return g;
	}

	/**
	 * Compute the average probability of detection over the samples.
	 * 
	 * @param T
	 *            max time number
	 * @param Omega
	 *            the samples in the particle set
	 * @param W
	 *            the weights
	 * @param f
	 *            the planned efforts
	 */
	private static double calculatePOS(final int T, final List<FABAlgorithm.Sample> Omega, final double[][] W, final double[][] f) {
		double sum = 0;
		for (int o = 0; o < Omega.size(); o++) {
			final FABAlgorithm.Sample omega = Omega.get(o);
			double s = 0;
			for (int t = 0; t <= T; t++) {
				final int p = omega.pos(t);
				s += W[p][t] * f[p][t];
			}
			// Only the summed effort over all steps counts here, unlike calculateP. For example, a
			// total s of 1 adds p * (1 - e^-1), about 0.632 p.
			sum += omega.p * (1 - Math.exp(-s));
		}
		return sum;
	}

	/**
	 * Compute v = 1- sum_i (p_i * exp(-alpha_i xi_i)).
	 * 
	 * @param xi
	 *            the xi parameter
	 * @param alpha
	 *            alpha values for each particle
	 * @param p
	 *            p values for each particle
	 */
	private static double getV(double[] xi, double[] alpha, double[] p) {
		double sum2 = 0;
		for (int i = 0; i < xi.length; i++) {
			sum2 += p[i] * Math.exp(-alpha[i] * xi[i]);
		}

		return 1 - sum2;
	}

	/**
	 * Calculate P (the total detection probability).
	 * 
	 * @param T
	 * @param Omega
	 * @param f
	 * @param W
	 * @param a
	 */
	static double calculateP(final int T, final List<FABAlgorithm.Sample> Omega, final double[][] f, final double[][] W, double[] a) {
		double P = 0;

		for (final FABAlgorithm.Sample omega : Omega) {
			// a must hold T + 2 weights. a[T + 1] is added once for every sample whatever the
			// effort, so it shifts P by a[T + 1] times the total sample probability (1 when all
			// weights are 1/numParticles).
			double sum = a[T + 1]; // + a_T+1
			for (int t = 0; t <= T; t++) {
				final double term = a[t] * (1 - Math.exp(-zeta(omega, W, f, t)));
				sum += term;
			}
			P += omega.p * sum;
		}

		return P;
	}

	/**
	 * Calculate zeta.
	 * 
	 * @param omega
	 * @param W
	 * @param f
	 * @param t
	 */
	static double zeta(final FABAlgorithm.Sample omega, final double[][] W, final double[][] f, final int t) {
		double zeta = 0;

		for (int s = 0; s <= t; s++) {
			// zeta is the effort a sample has met up to and including step t along its own track.
			// Every omega.pos(s) must lie in 0..J, or W and f are indexed out of range.
			zeta += W[omega.pos(s)][s] * f[omega.pos(s)][s];
		}

		return zeta;
	}

	/**
	 * Check that constraints are satisfied.
	 * 
	 * @param f
	 * @param m
	 * @return true if they are, false otherwise
	 */
	static boolean constraintsOkay(final double[][] f, final double[] m) {
		// Make sure all are non-negative.
		for (int j = 0; j < f.length; j++) {
			for (int t = 0; t < f[j].length; t++) {
				if (f[j][t] < 0) {
					return false;
				}
			}
		}

		// Make sure that they sum correctly across j for each t.
		for (int t = 0; t < m.length; t++) {
			double sum = 0;
			for (int j = 0; j < f.length; j++) {
				sum += f[j][t];
			}
			// Only an upper bound is checked, with 0.1% slack. For m[t] = 7.5 a column may sum to
			// 7.5075. Row 0 is included in the sum, and f needs at least m.length columns.
			if (sum > 1.001 * m[t]) {
				return false;
			}
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////
	// Some small utilities for printing info.

	/**
	 * Print out some solution info.
	 * 
	 * @param c
	 * @param xi
	 * @param alpha
	 * @param p
	 */
	private static void printSolutionInfo(double[] c, double[] xi, final double[] alpha, final double[] p) {

		double sum = 0;
		for (int i = 0; i < xi.length; i++) {
			System.out.println(xi[i]);
			sum += c[i] * xi[i];
		}

		System.out.println("Total cost = " + sum);

		// print the impact of the new value
		double sum2 = getV(xi, alpha, p);

		System.out.println("V = " + sum2);
	}

	/**
	 * Provide a method for writing an array to a file.
	 * 
	 * @param f
	 *            the array to write out
	 * @param fOptFile
	 *            an output file
	 */
	protected static void writeArrayToFile(double[][] f, File fOptFile) {
		PrintWriter out;
		try {
			// An IOException is printed and not rethrown, so the caller cannot tell if the file is
			// missing or partial.
			out = new PrintWriter(new BufferedWriter(new FileWriter(fOptFile)));

			printArray(f, out);

			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Print out the array of F values. This call sends it to a file.
	 * 
	 * @param f
	 */
	private static void printArray(double[][] f, PrintWriter out) {
		for (int r = 0; r < f.length; r++) {
			if (r > 0) {
				out.println();
			}
			for (int c = 0; c < f[r].length; c++) {
				// Every value, including the last in a row, is followed by a tab. The file gets no
				// final newline.
				out.print(f[r][c] + "\t");
			}
		}
	}

	/**
	 * Print out the array of F values. It uses existing stdout.
	 * 
	 * @param f
	 */
	private static void printArray(double[][] f) {
		for (int r = 0; r < f.length; r++) {
			if (r > 0) {
				System.out.println();
			}
			for (int c = 0; c < f[r].length; c++) {
				System.out.print(f[r][c] + "\t");
			}
		}
		System.out.println();
	}
}
