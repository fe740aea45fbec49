/*
 * Holds rendezvous sites and waypoints given through its setters, plus a fallback model, yet
 * builds each path from the landing point alone, tagged with this model. The setters keep the
 * caller's lists as given, and both getters return null until set. The flags report waypoint and
 * exclusion-zone use but not rendezvous-point use, and the texts returned depend on isSARversion.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.List;
import java.util.Random;

public class DesertRendezvousModelCore extends CoreGroundMovementModel
		implements RendezvousSiteModel, WaypointsModel
{
	/**
	 * Package-private, so classes in this package can read and replace these lists directly.
	 */
	List<RendezvousSite> rendezvousSites;
	List<Waypoint> waypoints;
	private CoreGroundMovementModel fallbackModel;
	
	public DesertRendezvousModelCore(AreaData areaData)
	{
		super(areaData);
		// The fallback is created once per instance from the same area data and returned by
		// getFallbackMovementModel. It gets none of this model's zones, sites or waypoints.
		fallbackModel = new MountainFleeingModelCore(areaData);
	}

	@Override
	public boolean usesWaypoints()
	{
		return true;
	}

	@Override
	public boolean usesExclusionZones()
	{
		return true;
	}

	@Override
	public List<Waypoint> getWaypoints()
	{
		return waypoints;
	}

	@Override
	public void setWaypoints(List<Waypoint> waypoints)
	{
		this.waypoints = waypoints;
	}

	@Override
	public void setRendezvousSites(List<RendezvousSite> rendezvousSites)
	{
		this.rendezvousSites = rendezvousSites;
	}

	@Override
	public IsolatedPersonType getIsolatedPersonType()
	{
		return IsolatedPersonType.NO_CALORIES;
	}

	@Override
	PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
		PathBuilder path = new PathBuilder(landingPoint); 
		path.setGeneratingMovementModel(this);
		return path;
	}


	@Override
	public boolean usesRendezvousPoints()
	{
		return false;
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
		return fallbackModel;
	}

	@Override
	public List<RendezvousSite> getRendezvousSites()
	{
		return rendezvousSites;
	}


}
