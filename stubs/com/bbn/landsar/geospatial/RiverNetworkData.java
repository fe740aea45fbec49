// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A river network: each way as its ordered node ids, each node's position, and the ways through each node.
 */
public class RiverNetworkData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, LinkedList<String>> wayIdToNodeIds;
	private final Map<String, LatLonGeo> nodesToLatLon;
	private final Map<String, Set<String>> nodeIdToWayIds;

	public RiverNetworkData(Map<String, LinkedList<String>> wayIdToNodeIds, Map<String, LatLonGeo> nodesToLatLon,
			Map<String, Set<String>> nodeIdToWayIds)
	{
		this.wayIdToNodeIds = wayIdToNodeIds;
		this.nodesToLatLon = nodesToLatLon;
		this.nodeIdToWayIds = nodeIdToWayIds;
	}

	public Map<String, LinkedList<String>> getWayIdToNodeIds()
	{
		return wayIdToNodeIds;
	}

	public Map<String, LatLonGeo> getNodesToLatLon()
	{
		return nodesToLatLon;
	}

	public Map<String, Set<String>> getNodeIdToWayIds()
	{
		return nodeIdToWayIds;
	}
}
