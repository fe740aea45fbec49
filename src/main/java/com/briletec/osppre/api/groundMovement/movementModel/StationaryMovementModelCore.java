/*
 * Models a person who never leaves the landing point: generatePath returns a one-anchor
 * PathBuilder tagged with this model, so that path's intermediate points, elevations and land
 * cover codes hold only the landing point, and its distance is 0. The model declines rendezvous
 * points, exclusion zones and waypoints, names no fallback, and picks its display texts by
 * OsppreConstants.isSARversion().
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

/**
 * Stationary model: each path holds only the landing point, and no rendezvous points, exclusion
 * zones or waypoints are used.
 */
public class StationaryMovementModelCore extends CoreGroundMovementModel
{

	private static final long serialVersionUID = 1L;

	public StationaryMovementModelCore(AreaData areaData)
	{
		super(areaData);
	}

	@Override
	PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
		// One anchor is enough, because PathBuilder treats a one-point path as a person staying at
		// that point.
		PathBuilder path = new PathBuilder(landingPoint);
		// Recording the model lets the path's toString name the model that produced it.
		path.setGeneratingMovementModel(this);
		return path;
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
	public String getBriefDescription()
	{
		if (OsppreConstants.isSARversion()) {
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
