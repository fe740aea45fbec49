package com.briletec.osppre.optimalSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the FAB algorithm for allocating search effort over time
 * against a moving target represented by a set of weighted samples.
 */
public class FABAlgorithm {

	/**
	 * Cells run 1..J and times 0..T. Row 0 of d is never filled, so getOptimalXi drops cell 0 and
	 * it never gets effort. Sample positions must lie in 0..J.
	 */
	private int J;
	private int T;
	private double[][] W;
	/**
	 * Needs T+2 entries, because getP reads a[T+1].
	 */
	private double[] a;
	private List<Sample> Omega;
	
	private double[][] fk;
	private double[][] fkP1;
	
	private boolean verbose = false;
	
	
	public FABAlgorithm(int J, int T, double[][] W, double[] a, List<Sample> Omega) {
		this.J = J;
		this.T = T;
		this.W = W;
		this.a = a;
		this.Omega = Omega;
	}
	
	/**
	 * Sweeps the plan one time column at a time, with the other columns held fixed, cycling s =
	 * 0..T repeatedly. m[s] is the effort for step s. Convergence is tested only after column T,
	 * so at least one full pass always runs.
	 */
	public double[][] optimizeOverTime(double epsilon, double[] m) {

		// With unit costs, each column's solved effort sums to m[s].
		double[] c = new double[J+1];
		for (int j=0; j<=J; j++) {
			c[j] = 1;
		}

		fk = new double[J+1][T+1];
		fkP1 = new double[J+1][T+1];

		int s = 0;

		// alpha[o][r] holds a[r]*exp(-zeta) for the current plan. It starts at a[r] because
		// starting effort is zero.
		double[][] alpha = new double[Omega.size()][T+1];
		for (int r=0; r<=T; r++) {
			for (int o=0; o<Omega.size(); o++) {
				alpha[o][r] = a[r];
			}
		}

		// d[j][r] is p times the alpha tail r..T, summed over samples in cell j at r. It is the
		// per-cell weight passed to getOptimalXi.
		double[][] d = new double[J+1][T+1];
		for (int j=1; j<=J; j++) {
			for (int r=0; r<=T; r++) {
				double sum = 0;
				for (int o=0; o<Omega.size(); o++) {
					Sample omega = Omega.get(o);
					if (omega.pos(r)==j) {
						double term = 0;
						for (int u=r; u<=T; u++) {
							term += alpha[o][u];
						}
						sum += omega.p*term;
					}
				}
				d[j][r] = sum;
			}
		}

		while (true) {

			double[] a1 = new double[J+1];
			double[] p = new double[J+1];
			for (int j=0; j<=J; j++) {
				a1[j] = W[j][s];
				p[j] = d[j][s];
			}
			double[] xi = getOptimalXi(a1, p, c, m[s]);

			for (int j=1; j<=J; j++) {
				for (int t=0; t<=T; t++) {
					if (t != s) {
						fkP1[j][t] = fk[j][t];
					} else {
						fkP1[j][t] = xi[j];
					}
				}
			}

			if (s==T) {
				if (verbose) {
					System.out.println("Washburn " + getWashburnDelta(fkP1, m)+"\t"+getP(fkP1));
				}
				if (getWashburnDelta(fkP1, m) < epsilon) {
					// Both fields now share one array. The next call reallocates them.
					fk = fkP1;
					return fkP1;
				}
			}

			// update alpha
			for (int o=0; o<Omega.size(); o++) {
				// Only times r >= s change, because step s enters zeta only from s on. The factor
				// swaps the old exp(-W f) at step s for the new one, so this must run before fk
				// takes the new column.
				for (int r=s; r<=T; r++) {
					int j = Omega.get(o).pos(s);
					double ex = W[j][s]*(fk[j][s]-xi[j]);
					alpha[o][r] *= Math.exp(ex);
				}
			}

			// update d
			int sPlus = (s+1) % (T+1);
			for (int j=1; j<=J; j++) {
				d[j][sPlus] = 0;
				for (int o=0; o<Omega.size(); o++) {
					Sample omega = Omega.get(o);
					if (omega.pos(sPlus)==j) {
						double sum = 0;
						for (int r=sPlus; r<=T; r++) {
							sum += alpha[o][r];
						}
						d[j][sPlus] += omega.p*sum;
					}
				}
				// Every sample in cell j shares this step's exp(-W f). Multiplying it back removes
				// the column's current effort, so the next solve re-places that column from
				// scratch.
				d[j][sPlus] *= Math.exp(W[j][sPlus]*fk[j][sPlus]);
			}

			// update s
			s = sPlus;

			// This copies values rather than aliasing, because fkP1 is overwritten next pass while
			// fk must keep the old column.
			for (int j=1; j<=J; j++) {
				for (int t=0; t<=T; t++) {
					fk[j][t] = fkP1[j][t];
				}
			}
		}
	}


	/**
	 * Returns the max amount by which the rate of reduction in POD (per unit
	 * time) might change for any time step if an incremental change in the
	 * search plan is made (weighted by time spent at each step).
	 * @param f
	 * @param m
	 * @return
	 */
	private double getWashburnDelta(double[][] f, double[] m) {
		// D1: weighted marginal gain for each cell and time
		double[][] D1 = new double[J+1][T+1];
		for (int j=1; j<=J; j++) {
			for (int t=0; t<=T; t++) {
				double sum0 = 0;
				for (int o=0; o<Omega.size(); o++) {
					Sample omega = Omega.get(o);
					if (omega.pos(t)==j) {
						double sum1 = 0;
						for (int s=t; s<=T; s++) {
							double term = a[s];
							term *= Math.exp(-zeta(omega, s, f));
							sum1 += term;
						}
						sum0 += omega.p*sum1;
					}
				}
				D1[j][t] = W[j][t]*sum0;
			}
		}
		
		// find delta
		double delta = 0;
		// Per step, this is the gap between the best marginal gain and the worst gain among cells
		// holding effort. Zero means every cell with effort has the top gain.
		for (int t=0; t<=T; t++) {
			double lambdaSup = Double.NEGATIVE_INFINITY;
			double lambdaInf = Double.POSITIVE_INFINITY;
			for (int j=1; j<=J; j++) {
				lambdaSup = Math.max(D1[j][t], lambdaSup);
				if (f[j][t] > 0) {
					lambdaInf = Math.min(D1[j][t], lambdaInf);
				}
			}
			delta += (lambdaSup - lambdaInf)*m[t];
		}
		return delta;
	}
	
	/**
	 * Returns the POD for the given effort plan, using the sample set 
	 * representation.
	 * @param f
	 * @return
	 */
	double getP(double[][] f) {
		double P = 0;
		for (Sample omega : Omega) {
			// For the mean-time vector the sum reduces to -sum of exp(-zeta_t). For example, T = 2
			// with no effort gives -3 + 0 = -3.
			double sum = a[T+1];
			for (int t=0; t<=T; t++) {
				double term = a[t]*(1 - Math.exp(-zeta(omega, t, f)));
				sum += term;
			}
			P += omega.p*sum;
		}
		return P;
	}

	/**
	 * Returns \zeta, the weighted effort accumulated along the sample's
	 * track up to and including time t.
	 * @param omega
	 * @param t
	 * @param f
	 * @return
	 */
	private double zeta(Sample omega, int t, double[][] f) {
		double zeta = 0;
		for (int s=0; s<=t; s++) {
			zeta += W[omega.pos(s)][s]*f[omega.pos(s)][s];
		}
		return zeta;
		
	}


	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	
	
	protected static class Sample {
		private int[] pos;
		double p;
		
		public Sample(int[] pos, double p) {
			// The pos array is stored as given and needs an entry for every time 0..T.
			this.pos = pos;
			this.p = p;
		}
		
		/**
		 * Get the grid cell position at a given time.
		 * @param t
		 * @return
		 */
		int pos(int t) {
			return pos[t];
		}
	}
	

	/**
	 * Return an "a" vector whose elements are each 1 for all TOCs
	 * except the last, which is -(T+1), for the mean time criterion, such
	 * that sum(a .* f) = time-weighted search effort.
	 * @return
	 */
	protected static double[] getAforMeanTime(int T) {
		double[] a = new double[T+2];
		for (int t=0; t<=T; t++) {
			a[t] = 1;
		}
		a[T+1] = -(T+1);
		return a;
	}

	/**
	 * Return an "a" vector whose element T is 1 and all others are zero.
	 * @return
	 */
	protected static double[] getAforProbDetectByT(int T) {
		double[] a = new double[T+2];
		for (int t=0; t<=T-1; t++) {
			a[t] = 0;
		}
		a[T] = 1;
		a[T+1] = 0;
		return a;
	}


	/**
	 * Returns the optimal values of xi, given the parameters alpha, p, c, and K. 
	 * @param alpha
	 * @param p
	 * @param c
	 * @param K
	 * @return
	 */
	protected static double[] getOptimalXi(double[] alpha, double[] p, double[] c, double K) {

		// up front stuff... sort cells, add an extra zero'th element for everything
		double[] xi = new double[p.length+1];
		// Ranks cells by alpha*p/c and raises effort in the best cells until their scores level
		// with the next cell. The spend, sum of c*xi, equals K. Cells with zero p, alpha or c get
		// 0.
		CellSet C = new CellSet(alpha, p, c);
		int J = C.getJ();

		// generate y_j
		double[] y = new double[J];
		for (int j=1; j<=J-1; j++) {
			// y[j] = log(s_j/s_(j+1)), and the descending sort makes it >= 0. y[0] is unused.
			y[j] = Math.log(C.alpha(j)*C.p(j)*C.c(j+1))
				- Math.log(C.alpha(j+1)*C.p(j+1)*C.c(j));
		}


		/*
		 * Find cutoffIndx -- the cell such that 
		 *   G(i-1) < K <= G(i)
		 * (the special case is if K > G(J-1))  
		 */
		double[] G = new double[J];
		G[0] = 0;
		for (int i=1; i<=J-1; i++) {
			for (int j=1; j<=i; j++) {
				for (int k=j; k<=i; k++) {
					// G[i] is the spend that lowers cells 1..i to cell i+1's level. For example,
					// c=1, alpha=2, y_1=ln 2 gives G[1] = 0.347.
					G[i] += C.c(j)*y[k]/C.alpha(j);
				}
			}
		}
		
		if (K > G[J-1]) { // if this case, all cells are active
		
			// we need to set xi[1], ..., xi[J]... note there is no xi[J+1]
			
			// find A(J)
			double sum = 0;
			for (int j=1; j<=J; j++) {
				sum += C.c(j)/C.alpha(j);
			}
			// With all cells active, c*xi sums to G[J-1] + a*sum, which is K.
			double a = (K - G[J-1])/sum; 
			
			/*
			 * set value of xi[1], ..., xi[J]
			 */
			for (int j=1; j<=J; j++) {
				for (int k=j; k<=J-1; k++) {
					xi[j] += y[k];
				}
				xi[j] += a;
				xi[j] /= C.alpha(j);
			}
		
		} else {
	
			int cutoffIndx = -1;
			for (int i=1; i<=J-1; i++) {
				// The strict lower bound skips ties where y_i = 0 and G does not grow.
				if (G[i-1] < K && K <= G[i]) {
					cutoffIndx = i;
					break;
				}
			}
			int i = cutoffIndx;

			
			// We're between cells i and i+1, so we need to set xi[1], ..., xi[i]... note there are no more xi's
			
			// Solve for value of a by interpolating between G(i-1) and G(i)
			double a = (K - G[i-1])/(G[i] - G[i-1]);
			
			/*
			 * set value of xi[1], ..., xi[i] (btw i and i+1)
			 */
			for (int j=1; j<=i; j++) {
				// Since G[i]-G[i-1] = y_i times the sum of c_j/alpha_j over j<=i, the spend is
				// exactly K. Cells past i stay 0.
				for (int k=j; k<=i-1; k++) {
					xi[j] += y[k];
				}
				xi[j] += a*y[i];
				xi[j] /= C.alpha(j);
			}
		
		}
		
		/*
		 * Move values of xi back to their original indices and return them
		 */
		double[] xiOut = new double[p.length];
		for (int j=1; j<=J; j++) {
			xiOut[C.getOrigIndx(j)] = xi[j];
		}

		return xiOut;
	}


	private static class CellSet {
		
		List<Cell> cells;

		CellSet(double[] alpha, double[] p, double[] c) {

			// records index of cells that are searched or searchable
			List<Integer> searchableIndices = new ArrayList<Integer>();

			// process p,alpha,c... remove cells with 0
			for (int i=0; i<p.length; i++) {
				// A zero here would put log(0) into y or divide by zero.
				if (!(p[i] == 0 || alpha[i] == 0 || c[i] == 0)) {
					searchableIndices.add(i);
				}
			}

			// create a list of cells for the given active cells
			cells = new ArrayList<Cell>();
			int J = searchableIndices.size();
			for (int i=0; i<J; i++) {
				int j = searchableIndices.get(i);
				cells.add(new Cell(alpha[j], p[j], c[j], j));
			}
			Collections.sort(cells);
		}

		int getJ() {
			return cells.size();
		}
		double alpha(int j) {
			return cells.get(j-1).alpha;
		}
		double p(int j) {
			return cells.get(j-1).p;
		}
		double c(int j) {
			return cells.get(j-1).c;
		}
		int getOrigIndx(int j) {
			return cells.get(j-1).originalIndex;
		}
	}

	private static class Cell implements Comparable<Cell> {
		
		double alpha;
		double p;
		double c;
		int originalIndex;
		double s;
		
		public Cell(double alpha, double p, double c, int indx) {
			this.alpha = alpha;
			this.p = p;
			this.c = c;
			this.originalIndex = indx;
			// This evaluates as (p/c)*alpha.
			this.s = p/c*alpha;
		}
		
		@Override
		public int compareTo(Cell o) {
			// Highest s sorts first, and equal s keeps input order because Collections.sort is
			// stable.
			if (this.s > o.s) {
				return -1;
				
			} else if (this.s < o.s) {
				return 1;
				
			}
			return 0;
		}
		
	}


}
