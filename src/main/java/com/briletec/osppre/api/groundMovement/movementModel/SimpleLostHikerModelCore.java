/*
 * A movement model built from area data and isolated-person parameters. It keeps the area's roads
 * and trails, and its own copy of the wandering parameters. generatePath still returns a path
 * holding only the landing point, marked with this model. It uses no rendezvous points, exclusion
 * zones or waypoints, its text depends on the SAR flag, and the person type is NO_CALORIES.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleLostHikerModelCore extends CoreGroundMovementModel {


    protected static final Logger LOGGER = LoggerFactory.getLogger(SimpleLostHikerModelCore.class);


    private static final long serialVersionUID = 5725768799582725409L;

    /**
     * Public and static, so it is one value shared by all instances and readable from other
     * classes.
     */
    public static final double roadsAndTrailsAttractionFactor = 10.0;
    
    /**
     * Package-private; the reference comes from areaData.getRoadsAndTrails() and stays null when
     * the no-arg constructor is used.
     */
    AbstractRoadsAndTrails roadsAndTrailsData;


    /**
     * Protected so subclasses can change it; each instance gets its own object in the two-argument
     * constructor.
     */
    protected IsolatedPersonParameters.WanderingParameters wanderingParams;


	/**
	 * Leaves roadsAndTrailsData and wanderingParams null, so code that reads them must allow for
	 * an instance built this way.
	 */
	public SimpleLostHikerModelCore () {

	}

	public SimpleLostHikerModelCore (AreaData areaData, IsolatedPersonParameters ipp)  {
		super(areaData);
		// Throws NullPointerException if areaData is null.
		roadsAndTrailsData = areaData.getRoadsAndTrails();
		// A copy, since subclasses such as DementiaModelCore change their wandering parameters.
		IsolatedPersonParameters.WanderingParameters wp = ipp.getWanderingParameters();
		// Throws NullPointerException if ipp or its wandering parameters are null. The four values
		// are passed in this order: increment distance, segment count, paths considered and
		// course-change sigma.
		wanderingParams = new IsolatedPersonParameters.WanderingParameters(wp.getIncrementDistMeters(), wp.getNumSegments(),
				wp.getNumberPathsConsidered(), wp.getCourseChangeSigmaDegrees());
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
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        // The wandering parameters and roads data are not read here; the path holds only the
        // landing point.
        PathBuilder pb = new PathBuilder(landingPoint);
        pb.setGeneratingMovementModel(this);
        return pb;
    }
    
}
