/*
 * Starting points are drawn inside a polygon by rejection sampling. The vertices become a closed
 * Path2D with longitude as x and latitude as y, and their bounding box is tracked along the way.
 * Uniform draws over that box are kept only when the path contains them.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The lost person was inside a polygon.
 */
public class PolygonIntelReport extends AbstractIntelReport {

	private static final long serialVersionUID = 6630914931127790113L;

	private List<LatLonGeo> polygonPoints;

	public PolygonIntelReport() {
	}

	public PolygonIntelReport(ScenarioInputs.PolygonScenarioInputs inputs) {
		super(inputs.getStartTime());
		this.polygonPoints = inputs.getPolygonPoints();
	}

	public List<LatLonGeo> getPolygonPoints() {
		return polygonPoints;
	}

	/**
	 * Points are drawn uniformly in latitude and longitude over the polygon's bounding box, and
	 * those outside the polygon are drawn again. The area data is not needed.
	 */
	@Override
	public List<LatLonGeo> createRandomSamples(int numSamples, Random rs, AreaData areaData) {
		Path2D.Double polygon = new Path2D.Double();
		double minLat = Double.POSITIVE_INFINITY, maxLat = Double.NEGATIVE_INFINITY;
		double minLon = Double.POSITIVE_INFINITY, maxLon = Double.NEGATIVE_INFINITY;
		for (LatLonGeo pt : polygonPoints) {
			// The current point is null only before the first vertex, so that vertex starts the
			// path and later ones extend it.
			if (polygon.getCurrentPoint() == null) {
				polygon.moveTo(pt.getLonDeg(), pt.getLatDeg());
			} else {
				polygon.lineTo(pt.getLonDeg(), pt.getLatDeg());
			}
			minLat = Math.min(minLat, pt.getLatDeg());
			maxLat = Math.max(maxLat, pt.getLatDeg());
			minLon = Math.min(minLon, pt.getLonDeg());
			maxLon = Math.max(maxLon, pt.getLonDeg());
		}
		polygon.closePath();

		List<LatLonGeo> points = new ArrayList<LatLonGeo>(numSamples);
		// A draw is kept with the share of the box that the polygon covers, so a triangle filling
		// half the box keeps about half its draws.
		while (points.size() < numSamples) {
			double lat = minLat + (maxLat - minLat) * rs.nextDouble();
			double lon = minLon + (maxLon - minLon) * rs.nextDouble();
			// The arguments are x then y, the same longitude-then-latitude order the path was
			// built in.
			if (polygon.contains(lon, lat)) {
				points.add(new LatLonGeo(lat, lon));
			}
		}
		return points;
	}
}
