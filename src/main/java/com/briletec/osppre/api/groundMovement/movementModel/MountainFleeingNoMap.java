/*
 * Another stationary model, built only from area data. Like its parent it returns a path holding
 * just the landing point, marked with this model, and it uses no rendezvous points, exclusion
 * zones or waypoints. The descriptions depend on OsppreConstants.isSARversion, and the person type
 * is NO_CALORIES.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

public class MountainFleeingNoMap extends MountainFleeingModelCore {

    private IsolatedPersonParameters ipp;

    private static final long serialVersionUID = 6840164156684758022L;

    public MountainFleeingNoMap(AreaData areaData, IsolatedPersonParameters ipp) {
        // Going through the AreaData constructor means the inherited boundingBox is set from
        // areaData.getBoundingBox(); a null areaData throws NullPointerException there.
        super(areaData);
	}

	@Override
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        PathBuilder pb = new PathBuilder(landingPoint);
        // The builder holds only the landing point, so the person is treated as not moving.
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
    	// Returns the same text as every other stationary model in this package, so users cannot
    	// tell this model from those by its description alone.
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
