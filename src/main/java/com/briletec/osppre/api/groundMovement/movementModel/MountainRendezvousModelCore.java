/*
 * A base movement model that stores a list of rendezvous sites through RendezvousSiteModel. Its
 * own paths are stationary: each holds only the landing point. It reports that it uses no
 * rendezvous points, exclusion zones or waypoints. It also declares endpoint, trial-count and
 * default-condition methods, which return null, 0 or nothing. Three models in this package extend
 * it.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class MountainRendezvousModelCore extends CoreGroundMovementModel implements RendezvousSiteModel {

    private static final long serialVersionUID = 1L;
    /**
     * Package-private and set to 72 for each new instance; no constructor or setter here changes
     * it.
     */
    int durationHours = 72;

    /**
     * Null until setRendezvousSites is called. The setter keeps the caller's own list, so later
     * changes to that list show up through getRendezvousSites.
     */
    List<RendezvousSite> rendezvousSites;

	public MountainRendezvousModelCore () {
	}

    public MountainRendezvousModelCore(AreaData areaData) {
        super(areaData);
    }

    public MountainRendezvousModelCore(UUID areaDataId, BoundingBox bbox) {
        // Only the id goes up the chain; bbox is not stored by this class, which is why
        // MountainFleeingModelCore keeps its own boundingBox field.
        super(areaDataId);
    }

    @Override
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        PathBuilder pb = new PathBuilder(landingPoint);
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

    @Override
    public void setRendezvousSites(List<RendezvousSite> rendezvousSites) {
        this.rendezvousSites = rendezvousSites;
    }

    @Override
    public List<RendezvousSite> getRendezvousSites() {
        return rendezvousSites;
    }

    /**
     * Returns null whatever the start point, and rs is not drawn from; none of the subclasses in
     * this package override it.
     */
    protected LatLonGeo getRandomEndpoint(LatLonGeo start, Random rs) {
        return null;
    }

    /**
     * Returns 0, so any loop bounded by this count runs no trials unless a subclass overrides it.
     */
    protected int getNumTrialPaths() {
        return 0;
    }

    /**
     * Static, so it is shared by the class rather than tied to an instance; it returns null, and
     * callers must allow for a null list.
     */
    public static List<GroundMovementModelCondition> getDefaultConditions() {
        return null;
    }

    public static void setDefaultConditions(List<GroundMovementModelCondition> prConditions) {

    }

}
