// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar;

import java.io.Serializable;
import java.util.TimeZone;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * When a person moves: a standard daily schedule read in a time zone. Get instances from
 * {@link ScheduleManager#getOrCreateScheduleForTimeZone}.
 */
public class MovementSchedule implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final long HOUR_MS = 60 * 60 * 1000L;

	private final ScheduleManager.StandardSchedule schedule;
	private final TimeZone timeZone;

	@JsonCreator
	MovementSchedule(@JsonProperty("schedule") ScheduleManager.StandardSchedule schedule,
			@JsonProperty("timeZone") TimeZone timeZone)
	{
		this.schedule = schedule;
		this.timeZone = (TimeZone) timeZone.clone();
	}

	public ScheduleManager.StandardSchedule getSchedule()
	{
		return schedule;
	}

	public TimeZone getTimeZone()
	{
		return (TimeZone) timeZone.clone();
	}

	/**
	 * @param timeMs epoch milliseconds
	 * @return whether the person moves at that time, by the local hour of day in this schedule's time zone
	 */
	public boolean isMoving(long timeMs)
	{
		long localMs = timeMs + timeZone.getOffset(timeMs);
		int hourOfDay = (int) Math.floorMod(Math.floorDiv(localMs, HOUR_MS), 24L);
		return schedule.isMovingAtLocalHour(hourOfDay);
	}
}
