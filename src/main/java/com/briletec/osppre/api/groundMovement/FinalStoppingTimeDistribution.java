package com.briletec.osppre.api.groundMovement;

import java.util.Random;

/**
 * The distribution of the time, after the start of a scenario, at which a lost person stops
 * moving for good. It is exponential with a mean of {@link #MEAN_HOURS} hours.
 */
public class FinalStoppingTimeDistribution {

	/** Mean time before the lost person stops for good, in hours */
	public static final double MEAN_HOURS = 24.0;

	private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

	/** This distribution has its own source of randomness; it is not seeded. */
	private static final Random RANDOM = new Random();

	private FinalStoppingTimeDistribution() {
	}

	/**
	 * @return a random stopping time, in milliseconds after the start
	 */
	public static long getRandomTimeOffset() {
		return Math.round(-Math.log(1.0 - RANDOM.nextDouble()) * MEAN_HOURS * MILLIS_PER_HOUR);
	}
}
