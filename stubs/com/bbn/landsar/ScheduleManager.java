// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out movement schedules, one shared instance per standard schedule and time zone.
 */
public class ScheduleManager
{
	/**
	 * The standard daily schedules: the local hours of the day, [first, end), in which the person moves.
	 */
	public enum StandardSchedule
	{
		/** Moves at every hour of the day. */
		Continuous(0, 24);

		private final int firstMovingHour;
		private final int endMovingHour;

		StandardSchedule(int firstMovingHour, int endMovingHour)
		{
			this.firstMovingHour = firstMovingHour;
			this.endMovingHour = endMovingHour;
		}

		boolean isMovingAtLocalHour(int hourOfDay)
		{
			return hourOfDay >= firstMovingHour && hourOfDay < endMovingHour;
		}
	}

	private static final Map<String, MovementSchedule> SCHEDULES = new ConcurrentHashMap<>();

	/**
	 * @return the schedule for that standard schedule in that time zone, made on the first request
	 */
	public static MovementSchedule getOrCreateScheduleForTimeZone(StandardSchedule schedule, TimeZone timeZone)
	{
		return SCHEDULES.computeIfAbsent(schedule.name() + "/" + timeZone.getID(),
				key -> new MovementSchedule(schedule, timeZone));
	}
}
