package com.briletec.osppre.isolatedPerson;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A person who walks a path: a speed of advance drawn from the parameters and a resource
 * (calorie) level that walking spends and resting regains. Subclasses say how much is spent and
 * regained through the two resource hooks.
 */
public abstract class AbstractIsolatedPerson {

	/**
	 * Default range of the base speed of advance, in m/ms: 3 to 6 km/h.
	 */
	public static final double DEFAULT_MIN_BASE_SOA = 3.0 / IsolatedPersonParameters.mPerMsec2kph;
	public static final double DEFAULT_MAX_BASE_SOA = 6.0 / IsolatedPersonParameters.mPerMsec2kph;

	/**
	 * Time steps (ms) in which a person waits for the schedule to allow moving, and rests to recover.
	 */
	static final long WAIT_STEP_MS = 60 * 1000L;
	static final long REST_STEP_MS = 15 * 60 * 1000L;
	/**
	 * A person who may not move for this long (ms) at a stretch stops for good.
	 */
	static final long MAX_WAIT_MS = 24 * 60 * 60 * 1000L;

	/**
	 * speed of advance (meters per millisecond)
	 */
	protected double baseSoa;
	protected int resourceLevel;
	protected int baseResourceLevel;
	protected int exhaustionLevel;
	protected int recoveryLevel;
	protected int maxResourceLevel;
	protected IsolatedPersonParameters ipp;
	protected Random random;

	protected AbstractIsolatedPerson(IsolatedPersonParameters ipp, Random rs) {
		this.random = rs;
		setParameters(ipp);
	}

	/**
	 * Draws this person anew from the given parameters: a new speed and their resource levels.
	 */
	public void updateIsolatedPersonParameters(IsolatedPersonParameters ipp) {
		setParameters(ipp);
	}

	private void setParameters(IsolatedPersonParameters ipp) {
		this.ipp = ipp;
		this.baseSoa = ipp.getMinBaseSoa() + random.nextDouble() * (ipp.getMaxBaseSoa() - ipp.getMinBaseSoa());
		this.resourceLevel = ipp.getInitialResourceLevel();
		this.baseResourceLevel = ipp.getBaseResourceLevel();
		this.exhaustionLevel = ipp.getExhaustionLevel();
		this.recoveryLevel = ipp.getRecoveryLevel();
		this.maxResourceLevel = ipp.getMaxResourceLevel();
	}

	/**
	 * @return calories regained by resting for the given time (ms)
	 */
	protected abstract int getResourceGained(long timeDelta);

	/**
	 * @param timeDelta time walked (ms)
	 * @param soa speed of advance (m/ms)
	 * @param slope rise over run, positive uphill
	 * @param terrainResourceParameter terrain factor of the land cover
	 * @return calories spent
	 */
	protected abstract int getResourceExpended(long timeDelta, double soa, double slope, double terrainResourceParameter);

	/**
	 * Puts the person back in the state before any traversal.
	 */
	public abstract void reset();

	/**
	 * Walks the path from startTime. Each resampled leg is walked at the base speed times the slope
	 * factor and the land cover factor, spending calories; the person moves only while the schedule
	 * lets them, rests below the exhaustion level until the recovery level is back, and stops at
	 * the maximum duration of the parameters.
	 *
	 * @return the timed points, with the calories spent (positive) or regained (negative) on
	 *         each step
	 */
	public Sample traverseRoute(PathBuilder path, long startTime, MovementSchedule schedule, AreaData areaData, MovementModelParameters params) {
		List<LatLonGeo> pts = path.getIntermediatePoints();
		double[] elevations = path.getElevations(areaData);
		AbstractLandCoverData landcover = areaData.getLandcoverData();
		long maxDuration = ipp.getMaximumDuration();
		long endTime = maxDuration > Long.MAX_VALUE - startTime ? Long.MAX_VALUE : startTime + maxDuration;

		List<Long> times = new ArrayList<>();
		List<LatLonGeo> points = new ArrayList<>();
		List<Double> changes = new ArrayList<>();
		long time = startTime;
		if (!pts.isEmpty()) {
			times.add(time);
			points.add(pts.get(0));
			changes.add(0.0);
		}

		for (int i = 1; i < pts.size() && time < endTime; i++) {
			LatLonGeo from = pts.get(i - 1);
			LatLonGeo to = pts.get(i);

			// Rest when exhausted, until the recovery level is back, and wait while the schedule
			// does not allow moving.
			long waitStart = time;
			int gained = 0;
			boolean stopped = false;
			boolean resting = resourceLevel < exhaustionLevel;
			while (time < endTime && (resting || !schedule.isMoving(time))) {
				if (!resting && time - waitStart >= MAX_WAIT_MS) {
					stopped = true;
					break;
				}
				long step = Math.min(resting ? REST_STEP_MS : WAIT_STEP_MS, endTime - time);
				int gain = regain(step);
				if (resting && gain <= 0) {
					// cannot recover
					stopped = true;
					break;
				}
				gained += gain;
				time += step;
				if (resourceLevel >= recoveryLevel) {
					resting = false;
				}
			}
			if (time > waitStart) {
				times.add(time);
				points.add(from);
				changes.add((double) -gained);
			}
			if (stopped || time >= endTime) {
				break;
			}

			double distance = from.getDistanceTo(to);
			double slope = distance > 0 ? (elevations[i] - elevations[i - 1]) / distance : 0.0;
			double soa = baseSoa * PathProfiles.getSlopeSoaFactor(slope) * landcover.getSoaFactor(from.getLatDeg(), from.getLonDeg());
			if (soa <= 0) {
				// land cover that cannot be crossed
				break;
			}
			double terrain = IsolatedPersonUtilities.getTerrainResourceParameter(landcover.getCost(from.getLatDeg(), from.getLonDeg()));
			long legMs = Math.round(distance / soa);
			if (legMs <= 0) {
				// no length to walk
				continue;
			}
			LatLonGeo reached = to;
			if (legMs > endTime - time) {
				// The maximum duration ends on this leg: stop part of the way along it.
				double f = (double) (endTime - time) / legMs;
				legMs = endTime - time;
				reached = new LatLonGeo(from.getLatDeg() + f * (to.getLatDeg() - from.getLatDeg()),
						from.getLonDeg() + f * (to.getLonDeg() - from.getLonDeg()));
			}
			int expended = getResourceExpended(legMs, soa, slope, terrain);
			resourceLevel -= expended;
			time += legMs;
			times.add(time);
			points.add(reached);
			changes.add((double) expended);
		}
		return new Sample(times, points, changes);
	}

	/**
	 * Adds the calories regained over the given time, up to the maximum resource level.
	 *
	 * @return the calories actually added
	 */
	private int regain(long timeDelta) {
		if (resourceLevel >= maxResourceLevel) {
			return 0;
		}
		long level = Math.min((long) resourceLevel + getResourceGained(timeDelta), maxResourceLevel);
		int gain = (int) (level - resourceLevel);
		resourceLevel = (int) level;
		return gain;
	}
}
