/*
 * A stationary movement model. generatePath returns a path holding only the landing point, marked
 * with this model, and the model uses no rendezvous points, exclusion zones or waypoints. It
 * overrides its parent's path, description and fallback methods with the same behaviour, and keeps
 * its own bounding box. The display text depends on OsppreConstants.isSARversion, and the person
 * type is NO_CALORIES.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;
import java.util.UUID;

public class MountainFleeingModelCore extends MountainRendezvousModelCore {

    private static final long serialVersionUID = 3419030946543579610L;

    // how far, at a minimum, should they try to go from the starting point before stopping
    private double minDistMeters;

    // how far, at a maximum, should they try to go from the starting point before stopping
    private double maxDistMeters;

    protected CoreGroundMovementModel fallbackMovementModel;
    protected BoundingBox boundingBox;

    /**
     * Leaves boundingBox and fallbackMovementModel null and both distance fields at 0.
     */
    public MountainFleeingModelCore () {
    }

    public MountainFleeingModelCore(AreaData areaData) {
        super(areaData);
        // The box is taken from the area data here; the UUID constructor receives it directly
        // instead.
        this.boundingBox = areaData.getBoundingBox();
    }

    public MountainFleeingModelCore(UUID areaDataId, BoundingBox bbox) {
        // The parent's (UUID, BoundingBox) constructor passes only the id upward and does not keep
        // bbox, so this class stores the box itself.
        super(areaDataId, bbox);

        this.boundingBox = bbox;
    }

    @Override
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        PathBuilder path = new PathBuilder(landingPoint);
        // The path gets no points after the landing point, so the person stays where they started.
        path.setGeneratingMovementModel(this);
        return path;
    }

    @Override
    public boolean usesRendezvousPoints() { return false;}

    @Override
    public boolean usesExclusionZones() { return false;}

    @Override
    public boolean usesWaypoints() { return false;}

    @Override
    public String getBriefDescription() {
        // Both text methods switch on the same flag, so the SAR build shows the "Person" wording
        // and other builds show the "IP" and "Stationary" wording.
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
