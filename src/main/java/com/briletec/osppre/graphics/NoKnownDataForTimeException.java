/*
 * Signals that no known dataset covers a requested time, and lists the available datasets in its
 * message.
 */
package com.briletec.osppre.graphics;

import java.util.Arrays;

import ucar.nc2.time.CalendarDate;

public class NoKnownDataForTimeException extends Exception {
	/**
	 * The first constructor always sets this to false.
	 */
	public final boolean containsStart;

	public NoKnownDataForTimeException(CalendarDate requestedStartTime, String[] availableData) {
		super("No datasets available for requested start time = " + requestedStartTime.toString() + ", available datasets: " + Arrays.toString(availableData));
		containsStart = false;
	}

	public NoKnownDataForTimeException(boolean containsStart, CalendarDate requestedStartTime, boolean containsEnd, CalendarDate requestedEndTime, String[] availableData) {
		// Each clause is left out when its time is covered, so with only the end missing the
		// message starts with the end-time clause.
		super((containsStart ? ""
						      : "No datasets available for requested start time = "
							  + requestedStartTime.toString() + ", ")
			 + (containsEnd   ? ""
							  : "No datasets available for requested end time = "
							  + requestedEndTime.toString() + ", ")
					 + " available datasets: " + Arrays.toString(availableData));
		this.containsStart = containsStart;
	}	
}
