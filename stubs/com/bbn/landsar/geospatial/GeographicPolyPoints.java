// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A polygon given by its vertices.
 */
public class GeographicPolyPoints implements GeographicGeometry
{
	private static final long serialVersionUID = 1L;

	private final List<LatLonGeo> points;

	public GeographicPolyPoints(List<LatLonGeo> points)
	{
		this.points = points;
	}

	public List<LatLonGeo> getPoints()
	{
		return points;
	}
}
