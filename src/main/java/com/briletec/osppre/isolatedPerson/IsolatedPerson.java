package com.briletec.osppre.isolatedPerson;

import java.util.Random;

/**
 * The default isolated person: spends calories by the metabolic model of
 * {@link IsolatedPersonUtilities} for the person's weight and load, and while resting regains
 * the calories between the exhaustion and the recovery level in REST_HOURS_TO_RECOVER hours.
 */
public class IsolatedPerson extends AbstractIsolatedPerson {

	/**
	 * Hours of rest that take an exhausted person back to the recovery level.
	 */
	static final double REST_HOURS_TO_RECOVER = 8.0;

	/**
	 * Calories spent but not yet taken off as whole calories.
	 */
	private double expendedRemainder = 0.0;

	protected IsolatedPerson(IsolatedPersonParameters ipp, Random rs) {
		super(ipp, rs);
	}

	@Override
	protected int getResourceGained(long timeDelta) {
		double perHour = (recoveryLevel - exhaustionLevel) / REST_HOURS_TO_RECOVER;
		return (int) Math.round(perHour * timeDelta * IsolatedPersonParameters.mSec2Hr);
	}

	/**
	 * Metabolic rate at the speed (m/s) and grade (percent), in watt-hours over the time, as
	 * calories; never negative. Fractions of a calorie are carried to the next call.
	 */
	@Override
	protected int getResourceExpended(long timeDelta, double soa, double slope, double terrainResourceParameter) {
		double watts = IsolatedPersonUtilities.getMetabolicRateWatts(ipp.getWgtKg(), ipp.getLoadKg(), soa * 1000.0, slope * 100.0,
				terrainResourceParameter);
		expendedRemainder += Math.max(0.0, watts) * timeDelta * IsolatedPersonParameters.mSec2Hr * IsolatedPersonUtilities.wattHrsToKcal;
		int expended = (int) expendedRemainder;
		expendedRemainder -= expended;
		return expended;
	}

	/**
	 * Back to the initial resource level of the parameters.
	 */
	@Override
	public void reset() {
		resourceLevel = ipp.getInitialResourceLevel();
		expendedRemainder = 0.0;
	}

}
