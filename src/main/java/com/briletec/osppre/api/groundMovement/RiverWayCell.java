package com.briletec.osppre.api.groundMovement;

import java.util.Map;
import java.util.Set;

/**
 * The river nodes of one cell, as stored with Gson: the ways through each node and each node's latitude and
 * longitude in degrees.
 */
public class RiverWayCell {
	private final Map<String, Set<String>> nodeIdToWayIds;
	private final Map<String, Double[]> nodeIdToLatLonGeo;

	public RiverWayCell(Map<String, Set<String>> nodeIdToWayIds, Map<String, Double[]> nodeIdToLatLonGeo) {
		this.nodeIdToWayIds = nodeIdToWayIds;
		this.nodeIdToLatLonGeo = nodeIdToLatLonGeo;
	}

	public Map<String, Set<String>> getNodeIdToWayIds() {
		return nodeIdToWayIds;
	}

	/**
	 * @return each node's { latitude, longitude } in degrees
	 */
	public Map<String, Double[]> getNodeIdToLatLonGeo() {
		return nodeIdToLatLonGeo;
	}
}
