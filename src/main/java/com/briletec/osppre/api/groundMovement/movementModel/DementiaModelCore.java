/*
 * Builds paths that consist of the landing point alone: generatePath wraps it in a new PathBuilder
 * and tags it with this model. The constructor first runs the lost-hiker parent's setup, then sets
 * that parent's wandering parameters to 20 segments and a 5-degree course-change sigma. Its names
 * and description report a model that does not move. Its flags report no rendezvous points, zones
 * or waypoints, with no fallback and the NO_CALORIES person type.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

public class DementiaModelCore extends SimpleLostHikerModelCore
{
	
	private static final long serialVersionUID = -1253183284922872282L;
	public final static int DEMENTIA_NUM_SEGMENTS = 20;

	/**
	 * degrees
	 */
	public final static double DEMENTIA_COURSE_CHANGE_DEG = 5;


	public DementiaModelCore(AreaData areaData, IsolatedPersonParameters ipp)
	{
		super(areaData, ipp);
		// getDisplayName is overridden below, so this log line shows the text chosen by
		// isSARversion.
		LOGGER.debug("Overwriting some wandering params for Model '{}'",getDisplayName());
		wanderingParams.setNumSegments(DEMENTIA_NUM_SEGMENTS);
		wanderingParams.setCourseChangeSigmaDegrees(DEMENTIA_COURSE_CHANGE_DEG);

	}

	@Override
	public boolean usesRendezvousPoints()
	{
		return false;
	}

	@Override
	public boolean usesExclusionZones()
	{
		return false;
	}

	@Override
	public boolean usesWaypoints()
	{
		return false;
	}
	
	@Override
	PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
		PathBuilder path = new PathBuilder(landingPoint); 
		path.setGeneratingMovementModel(this);
		return path;
	}


	@Override
	public String getBriefDescription()
	{
		if(OsppreConstants.isSARversion()) {
			return "Person is not moving.  Used for search management.";
		}
		return "IP does not move from starting point";
	}

	@Override
	public String getDisplayName()
	{
		if (OsppreConstants.isSARversion()) {
			return "Person does not move";
		}
		return "Stationary";
	}

	@Override
	CoreGroundMovementModel getFallbackMovementModel()
	{
		return null;
	}
	
	@Override
	public IsolatedPersonType getIsolatedPersonType()
	{
		return IsolatedPersonType.NO_CALORIES;
	}

}
