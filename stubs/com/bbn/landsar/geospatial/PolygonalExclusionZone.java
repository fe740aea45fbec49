// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A polygonal area to stay out of, given by its vertices.
 */
public class PolygonalExclusionZone implements Serializable, GeographicDrawable
{
	private static final long serialVersionUID = 1L;

	private List<LatLonGeo> vertices = new ArrayList<>();

	public PolygonalExclusionZone()
	{
	}

	public List<LatLonGeo> getVertices()
	{
		return vertices;
	}

	public void setVertices(List<LatLonGeo> vertices)
	{
		this.vertices = vertices;
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry()
	{
		return Collections.singletonList(new GeographicPolyPoints(vertices));
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof PolygonalExclusionZone && Objects.equals(vertices, ((PolygonalExclusionZone) obj).vertices);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(vertices);
	}

	@Override
	public String toString()
	{
		return "PolygonalExclusionZone [vertices=" + vertices + "]";
	}
}
