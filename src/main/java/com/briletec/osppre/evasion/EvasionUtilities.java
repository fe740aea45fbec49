/*
 * Estimates how many hours a path takes by having a generated default isolated person walk it
 * under a continuous movement schedule.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;
import java.util.TimeZone;

public class EvasionUtilities {
	
	public static double getTraversalTimeHrsSimplistic(PathBuilder path, AreaData areaData) {
		IsolatedPersonGenerator ipg = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
        // The fixed seed makes the generated person, and so the estimate, the same on every call.
        AbstractIsolatedPerson ip = ipg.generate(new Random(191919));
        
        MovementSchedule ms = ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault());

        // Traversal starts at time 0 on the schedule built for the default time zone.
        Sample sample = ip.traverseRoute(path, 0, ms, areaData, MovementModelParameters.getDefaultInstance());
        // Dividing the sample's span by 3,600,000 converts milliseconds to hours.
        double traversalTimeHrs = (sample.getEndTime()-sample.getStartTime())/3600000.0;
		return traversalTimeHrs;
	}
	
}
