// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place where the isolated person means to meet rescuers.
 */
public class RendezvousSite implements Serializable, GeographicDrawable
{
	private static final long serialVersionUID = 1L;

	private final LatLonGeo location;

	@JsonCreator
	public RendezvousSite(@JsonProperty("location") LatLonGeo location)
	{
		this.location = location;
	}

	public LatLonGeo getLocation()
	{
		return location;
	}

	/**
	 * @return the site as a disk of radius 0 at its location
	 */
	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry()
	{
		return Collections.singletonList(new GeographicDisk(location, 0));
	}
}
