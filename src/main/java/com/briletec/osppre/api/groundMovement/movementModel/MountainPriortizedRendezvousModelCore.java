/*
 * A stationary model built on MountainRendezvousModelCore. It inherits the rendezvous-site list
 * but reports that it uses no rendezvous points. Each path it builds holds only the landing point
 * and is marked with this model. The text depends on the SAR flag, and the person type is
 * NO_CALORIES.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

public class MountainPriortizedRendezvousModelCore extends MountainRendezvousModelCore {

    public MountainPriortizedRendezvousModelCore(AreaData areaData) {
        // Uses the parent's AreaData constructor; rendezvousSites stays null until
        // setRendezvousSites is called.
        super(areaData);
    }

    @Override
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        PathBuilder pb = new PathBuilder(landingPoint);
        // Marking the path with this subclass, not the parent, records which concrete model built
        // it.
        pb.setGeneratingMovementModel(this);
        return pb;
    }

    @Override
    public boolean usesRendezvousPoints() { return false;}

    @Override
    public boolean usesExclusionZones() { return false;}

    @Override
    public boolean usesWaypoints() { return false;}

    @Override
    public String getBriefDescription() {
    	if (OsppreConstants.isSARversion()) {
    		return "Person is not moving.  Used for search management.";
    	}
    	else {
    		return "IP does not move from starting point";
    	}
        
    }

    @Override
    public String getDisplayName() {
    	if (OsppreConstants.isSARversion()) {
    		return "Person does not move";
    	}
    	else {
    		return "Stationary";
    	}
    }

    @Override
    CoreGroundMovementModel getFallbackMovementModel() {
        return null;
    }

    @Override
    public IsolatedPersonType getIsolatedPersonType() {
        return IsolatedPersonType.NO_CALORIES;
    }

}
