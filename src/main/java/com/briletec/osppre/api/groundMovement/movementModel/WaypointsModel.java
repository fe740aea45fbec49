package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.Waypoint;

import java.util.List;

/**
 * For models that take a list of waypoints and give it back later.
 */
public interface WaypointsModel {

	public List<Waypoint> getWaypoints();

	public void setWaypoints(List<Waypoint> waypoints);

}
