// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.motionmodel.path;

import java.io.Serializable;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The points a person passes through, in order, without times.
 */
public class Path implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<LatLonGeo> points;

	@JsonCreator
	public Path(@JsonProperty("points") List<LatLonGeo> points)
	{
		this.points = points;
	}

	public List<LatLonGeo> getPoints()
	{
		return points;
	}
}
