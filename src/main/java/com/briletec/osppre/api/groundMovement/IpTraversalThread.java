package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets each isolated person of a chunk traverse the path with the same index, under the
 * scenario's movement schedule, and keeps the resulting samples in path order. A path whose
 * traversal fails or gives null has no sample.
 */
public class IpTraversalThread implements Runnable {

	private static final Logger LOGGER = LoggerFactory.getLogger(IpTraversalThread.class);

	private final List<PathBuilder> paths;
	private final List<AbstractIsolatedPerson> ips;
	private final long startTime;
	private final Scenario scenario;
	private final AreaData areaData;
	private final MovementModelParameters params;
	private final CountDownLatch latch;

	private final List<Sample> samples = new ArrayList<Sample>();
	private boolean hadProblems = false;
	private String latestProblemStackTrace = null;

	public IpTraversalThread(List<PathBuilder> paths, List<AbstractIsolatedPerson> ips, long startTime, Scenario scenario,
			AreaData areaData, MovementModelParameters params, CountDownLatch latch) {
		this.paths = paths;
		this.ips = ips;
		this.startTime = startTime;
		this.scenario = scenario;
		this.areaData = areaData;
		this.params = params;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < paths.size(); i++) {
				try {
					Sample sample = ips.get(i).traverseRoute(paths.get(i), startTime, scenario.getMovementSchedule(), areaData, params);
					if (sample != null) {
						synchronized (this) {
							samples.add(sample);
						}
					}
				} catch (Exception e) {
					LOGGER.debug("Error traversing path {}", i, e);
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					synchronized (this) {
						hadProblems = true;
						latestProblemStackTrace = sw.toString();
					}
				}
			}
		} finally {
			latch.countDown();
		}
	}

	/**
	 * @return a copy of the samples made so far, in path order
	 */
	public synchronized List<Sample> getSamples() {
		return new ArrayList<Sample>(samples);
	}

	public synchronized boolean hadProblems() {
		return hadProblems;
	}

	public synchronized String getLatestProblemStackTrace() {
		return latestProblemStackTrace;
	}
}
