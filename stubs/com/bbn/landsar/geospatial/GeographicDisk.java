// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A disk on the ground: a centre and a radius in metres.
 */
public class GeographicDisk implements GeographicGeometry
{
	private static final long serialVersionUID = 1L;

	private final LatLonGeo center;
	private final double radiusMeters;

	@JsonCreator
	public GeographicDisk(@JsonProperty("center") LatLonGeo center, @JsonProperty("radiusMeters") double radiusMeters)
	{
		this.center = center;
		this.radiusMeters = radiusMeters;
	}

	public LatLonGeo getCenter()
	{
		return center;
	}

	public double getRadiusMeters()
	{
		return radiusMeters;
	}

	@Override
	public String toString()
	{
		return "GeographicDisk [center=" + center + ", radiusMeters=" + radiusMeters + "]";
	}
}
