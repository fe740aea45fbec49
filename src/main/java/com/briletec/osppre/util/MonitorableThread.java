package com.briletec.osppre.util;

/**
 * A worker run on its own thread whose progress and problems can be polled while it runs.
 */
public interface MonitorableThread extends Runnable
{
	/**
	 * @return how many work items have been processed so far
	 */
	int getNumCompleted();

	boolean isFinished();

	/**
	 * @return true if any work item failed
	 */
	boolean hadProblems();

	/**
	 * @return the most recent failure, or null if none
	 */
	Exception getLatestException();
}
