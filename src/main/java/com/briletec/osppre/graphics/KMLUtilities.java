package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.intelReports.CircleIntelReport;
import com.briletec.osppre.intelReports.PointIntelReport;
import com.briletec.osppre.intelReports.PolygonIntelReport;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.SearchSet;
import com.briletec.osppre.search.SectorSearchForDrone;
import com.briletec.osppre.search.SimpleSearch;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Builders of KML text: the document header and footer, and fragments (placemarks, styles,
 * geometries, ground overlays) that go between them. Colours are KML's aabbggrr.
 */
public class KMLUtilities {
	public static final String kmlStart = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>";
	public static final String kmlEnd = "</Document>\n</kml>";

	/** Red outline and fill */
	public static final String knownExclusionZoneStyle = lineAndFillStyle("ff0000ff", "500000ff");
	/** Orange outline and fill */
	public static final String discoverableExclusionZoneStyle = lineAndFillStyle("ff00a5ff", "5000a5ff");
	/** Green outline and fill */
	public static final String rendezvousSiteStyle = lineAndFillStyle("ff00ff00", "5000ff00");

	private static final String completedSearchStyle = lineAndFillStyle("ff00ff00", "4000ff00");
	private static final String plannedSearchStyle = lineAndFillStyle("ff00ffff", "4000ffff");
	private static final String boundaryStyle = lineAndFillStyle("ffffffff", "00ffffff");
	private static final String pathStyle = "<Style><LineStyle><color>ffff0000</color><width>1</width></LineStyle></Style>";
	private static final String intelReportStyle = lineAndFillStyle("ffff00ff", "30ff00ff");

	/** Number of vertices of the polygon drawn for a disk */
	private static final int NUM_DISK_VERTICES = 36;

	private static String lineAndFillStyle(String lineColor, String fillColor) {
		return "<Style><LineStyle><color>" + lineColor + "</color><width>2</width></LineStyle>"
				+ "<PolyStyle><color>" + fillColor + "</color></PolyStyle></Style>";
	}

	/**
	 * A placemark for a search: a polygon over the searched region, or a line along a drone's
	 * route; a search set gives one placemark with the shapes of all its members. Completed
	 * searches are green, others yellow.
	 */
	public static String searchToKML(LandsarSearch search, TimeZone timeZone, boolean visible) {
		AbstractSearch abstractSearch = (AbstractSearch) search;
		StringBuilder sb = new StringBuilder();
		sb.append("<Placemark>\n");
		sb.append("<name>").append(abstractSearch.isCompleted() ? "Completed" : "Planned").append(" search ")
				.append(formatTime(abstractSearch.getTime(), timeZone)).append("</name>\n");
		sb.append(getVisibilityLine(visible));
		sb.append("<description>").append(abstractSearch.getClass().getSimpleName()).append(", pd ")
				.append(abstractSearch.getPd()).append(", ").append(abstractSearch.getSearchRegionArea())
				.append(" km2</description>\n");
		sb.append(abstractSearch.isCompleted() ? completedSearchStyle : plannedSearchStyle).append("\n");
		sb.append(getSearchGeometry(abstractSearch)).append("\n");
		sb.append("</Placemark>");
		return sb.toString();
	}

	private static String getSearchGeometry(AbstractSearch search) {
		if (search instanceof SearchSet) {
			StringBuilder sb = new StringBuilder("<MultiGeometry>\n");
			for (SimpleSearch member : ((SearchSet<?>) search).getSearches()) {
				sb.append(getSearchGeometry(member)).append("\n");
			}
			return sb.append("</MultiGeometry>").toString();
		}
		if (search instanceof SectorSearchForDrone) {
			return getLineString(search.getRepresentativePoints());
		}
		return getPolygon(search.getRepresentativePoints());
	}

	/**
	 * A placemark outlining the box.
	 */
	public static String boundingBoxToKML(BoundingBox boundingBox, boolean visible) {
		List<LatLonGeo> corners = new ArrayList<LatLonGeo>();
		corners.add(new LatLonGeo(boundingBox.getNorthLatDeg(), boundingBox.getWestLonDeg()));
		corners.add(new LatLonGeo(boundingBox.getNorthLatDeg(), boundingBox.getEastLonDeg()));
		corners.add(new LatLonGeo(boundingBox.getSouthLatDeg(), boundingBox.getEastLonDeg()));
		corners.add(new LatLonGeo(boundingBox.getSouthLatDeg(), boundingBox.getWestLonDeg()));
		corners.add(corners.get(0));
		return "<Placemark>\n<name>Area boundary</name>\n" + getVisibilityLine(visible) + boundaryStyle + "\n"
				+ getLineString(corners) + "\n</Placemark>";
	}

	/**
	 * One placemark for each of the first maxPaths paths: a line, or a point for a path that
	 * never leaves its start.
	 */
	public static String pathsToKML(List<Path> paths, int maxPaths) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(maxPaths, paths.size()); i++) {
			List<LatLonGeo> points = paths.get(i).getPoints();
			sb.append("<Placemark>\n<name>Path ").append(i).append("</name>\n");
			sb.append(pathStyle).append("\n");
			sb.append(points.size() == 1 ? getPointLineFromLatLon(points.get(0)) : getLineString(points));
			sb.append("\n</Placemark>\n");
		}
		return sb.toString();
	}

	/**
	 * A ground overlay of the image at href stretched over the box.
	 */
	public static String imageToKML(String href, BoundingBox boundingBox, boolean visible) {
		return "<GroundOverlay>\n<name>" + href + "</name>\n" + getVisibilityLine(visible)
				+ getOverlayBody(href, boundingBox);
	}

	/**
	 * A ground overlay shown from time for interval milliseconds, [time, time + interval), named
	 * by its start in the time zone.
	 */
	public static String imageAtTimeToKML(String href, BoundingBox boundingBox, long time, long interval,
			TimeZone timeZone, boolean visible) {
		return "<GroundOverlay>\n<name>" + formatTime(time, timeZone) + "</name>\n" + getVisibilityLine(visible)
				+ "<TimeSpan><begin>" + formatKmlTime(time, timeZone) + "</begin><end>"
				+ formatKmlTime(time + interval, timeZone) + "</end></TimeSpan>\n" + getOverlayBody(href, boundingBox);
	}

	private static String getOverlayBody(String href, BoundingBox boundingBox) {
		return "<Icon><href>" + href + "</href></Icon>\n<LatLonBox><north>" + boundingBox.getNorthLatDeg()
				+ "</north><south>" + boundingBox.getSouthLatDeg() + "</south><east>" + boundingBox.getEastLonDeg()
				+ "</east><west>" + boundingBox.getWestLonDeg() + "</west></LatLonBox>\n</GroundOverlay>\n";
	}

	/**
	 * A placemark for the report's area: its circle and centre, its polygon, or its points.
	 */
	public static String intelReportToKML(AbstractIntelReport intelReport, boolean visible) {
		String geometry;
		if (intelReport instanceof CircleIntelReport) {
			CircleIntelReport circle = (CircleIntelReport) intelReport;
			geometry = "<MultiGeometry>\n" + getPointLineFromLatLon(circle.getCenterPt()) + "\n"
					+ getPolygon(getDiskVertices(circle.getCenterPt(), circle.getRadiusM())) + "\n</MultiGeometry>";
		} else if (intelReport instanceof PolygonIntelReport) {
			geometry = getPolygon(((PolygonIntelReport) intelReport).getPolygonPoints());
		} else if (intelReport instanceof PointIntelReport) {
			StringBuilder sb = new StringBuilder("<MultiGeometry>\n");
			for (LatLonGeo pt : ((PointIntelReport) intelReport).getListPoints()) {
				sb.append(getPointLineFromLatLon(pt)).append("\n");
			}
			geometry = sb.append("</MultiGeometry>").toString();
		} else {
			throw new UnsupportedOperationException("No KML for intel report " + intelReport.getClass().getName());
		}
		return "<Placemark>\n<name>" + intelReport.getClass().getSimpleName() + "</name>\n"
				+ getVisibilityLine(visible) + "<description>Reference time "
				+ Instant.ofEpochMilli(intelReport.getReferenceTime()) + "</description>\n" + intelReportStyle
				+ "\n" + geometry + "\n</Placemark>";
	}

	/**
	 * The geometries as KML: a disk as a polygon, polygon points as a polygon; more than one
	 * go in a MultiGeometry.
	 *
	 * @throws UnsupportedOperationException for any other kind of geometry
	 */
	public static String getGeographicGeometryString(List<GeographicGeometry> geometries) {
		StringBuilder sb = new StringBuilder();
		for (GeographicGeometry geometry : geometries) {
			if (geometry instanceof GeographicDisk) {
				GeographicDisk disk = (GeographicDisk) geometry;
				sb.append(getPolygon(getDiskVertices(disk.getCenter(), disk.getRadiusMeters())));
			} else if (geometry instanceof GeographicPolyPoints) {
				sb.append(getPolyString((GeographicPolyPoints) geometry));
			} else {
				throw new UnsupportedOperationException("No KML for geometry " + geometry.getClass().getName());
			}
			sb.append("\n");
		}
		if (geometries.size() > 1) {
			return "<MultiGeometry>\n" + sb + "</MultiGeometry>";
		}
		return sb.toString().trim();
	}

	public static String getPolyString(GeographicPolyPoints polyPoints) {
		return getPolygon(polyPoints.getPoints());
	}

	/**
	 * An icon style for a placemark: the image at href, scaled.
	 */
	public static String getIconLine(String href, double scale) {
		return "<Style><IconStyle><scale>" + scale + "</scale><Icon><href>" + href + "</href></Icon></IconStyle></Style>";
	}

	public static String getPointLineFromLatLon(LatLonGeo pt) {
		return "<Point><coordinates>" + getCoordinates(pt) + "</coordinates></Point>";
	}

	private static String getVisibilityLine(boolean visible) {
		return visible ? "" : "<visibility>0</visibility>\n";
	}

	/**
	 * A polygon through the points, closed back to the first.
	 */
	private static String getPolygon(List<LatLonGeo> points) {
		List<LatLonGeo> ring = new ArrayList<LatLonGeo>(points);
		if (!ring.isEmpty() && !ring.get(0).equals(ring.get(ring.size() - 1))) {
			ring.add(ring.get(0));
		}
		return "<Polygon><tessellate>1</tessellate><outerBoundaryIs><LinearRing><coordinates>"
				+ getCoordinateList(ring) + "</coordinates></LinearRing></outerBoundaryIs></Polygon>";
	}

	private static String getLineString(List<LatLonGeo> points) {
		return "<LineString><tessellate>1</tessellate><coordinates>" + getCoordinateList(points)
				+ "</coordinates></LineString>";
	}

	private static List<LatLonGeo> getDiskVertices(LatLonGeo center, double radiusMeters) {
		List<LatLonGeo> vertices = new ArrayList<LatLonGeo>(NUM_DISK_VERTICES);
		for (int i = 0; i < NUM_DISK_VERTICES; i++) {
			vertices.add(center.displacedBy(radiusMeters, 2 * Math.PI * i / NUM_DISK_VERTICES));
		}
		return vertices;
	}

	private static String getCoordinateList(List<LatLonGeo> points) {
		StringBuilder sb = new StringBuilder();
		for (LatLonGeo pt : points) {
			sb.append(getCoordinates(pt)).append(" ");
		}
		return sb.toString().trim();
	}

	/** KML order: longitude, latitude, altitude */
	private static String getCoordinates(LatLonGeo pt) {
		return pt.getLonDeg() + "," + pt.getLatDeg() + ",0";
	}

	/** For names: e.g. 2024-05-01 10:00 MST */
	private static String formatTime(long time, TimeZone timeZone) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm z")
				.format(Instant.ofEpochMilli(time).atZone(timeZone.toZoneId()));
	}

	/** xsd:dateTime with the zone's offset, as KML's TimeSpan takes it */
	private static String formatKmlTime(long time, TimeZone timeZone) {
		return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(time).atZone(timeZone.toZoneId()));
	}
}
