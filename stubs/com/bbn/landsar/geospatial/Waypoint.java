// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named point on a planned route.
 */
public class Waypoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final LatLonGeo location;
	private final String name;

	@JsonCreator
	public Waypoint(@JsonProperty("location") LatLonGeo location, @JsonProperty("name") String name)
	{
		this.location = location;
		this.name = name;
	}

	public LatLonGeo getLocation()
	{
		return location;
	}

	public String getName()
	{
		return name;
	}
}
