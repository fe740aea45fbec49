package com.briletec.osppre.search;

/**
 * A worker that scores candidate searches and keeps the best one.
 */
public interface SearchEvaluatorRunnable<S> extends Runnable
{
	/**
	 * Pd of the best search so far (0 before any is scored)
	 */
	double getBestPd();

	/**
	 * Number of candidates scored so far
	 */
	long getNumCompleted();

	/**
	 * Best search so far, null before any is scored
	 */
	S getBestSearch();
}
