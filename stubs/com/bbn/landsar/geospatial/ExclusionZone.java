// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A round area to stay out of: a centre, a radius in metres, and whether the isolated person knows of it.
 */
public class ExclusionZone implements Serializable, GeographicDrawable
{
	private static final long serialVersionUID = 1L;

	private final LatLonGeo center;
	private final double radiusMeters;
	private final boolean known;

	@JsonCreator
	public ExclusionZone(@JsonProperty("center") LatLonGeo center, @JsonProperty("radiusMeters") double radiusMeters,
			@JsonProperty("known") boolean known)
	{
		this.center = center;
		this.radiusMeters = radiusMeters;
		this.known = known;
	}

	public LatLonGeo getCenter()
	{
		return center;
	}

	public double getRadiusMeters()
	{
		return radiusMeters;
	}

	public boolean isKnown()
	{
		return known;
	}

	/**
	 * @return true if pt is within the radius of the centre, edge included
	 */
	public boolean isInside(LatLonGeo pt)
	{
		return center.getDistanceTo(pt) <= radiusMeters;
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry()
	{
		return Collections.singletonList(new GeographicDisk(center, radiusMeters));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ExclusionZone))
		{
			return false;
		}
		ExclusionZone other = (ExclusionZone) obj;
		return Objects.equals(center, other.center) && Double.compare(radiusMeters, other.radiusMeters) == 0
				&& known == other.known;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(center, radiusMeters, known);
	}
}
