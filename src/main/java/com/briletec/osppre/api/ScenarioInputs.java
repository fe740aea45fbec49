/*
 * Holds the names of the core motion models, the movement schedule choices and the
 * LostPersonInputs subtypes that describe where a scenario starts: a circle, a polygon, a
 * parachute bailout track, a path or a list of points. Each subtype passes the shared arguments to
 * the LostPersonInputs constructor in the same order and stores its own geometry. Each overrides
 * calcCenter to reduce that geometry to a single point. The circle, polygon and parachute subtypes
 * add a class-name "@class" property for Jackson polymorphic typing. SamplePaths and ExcludedArea
 * are plain holders for sampled tracks and circular areas.
 */
package com.briletec.osppre.api;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class ScenarioInputs {
	
	public static final String STATIONARY = "STATIONARY";
	public static final String RENDEZVOUS = "RENDEZVOUS";
	public static final String RENDEZVOUS_PRIORITIZED = "RENDEZVOUS_PRIORITIZED";
	public static final String RENDEZVOUS_WAYPOINTS = "RENDEZVOUS_WAYPOINTS";
	public static final String FLEEING_INFO = "FLEEING_INFO";
	public static final String FLEEING_NO_INFO = "FLEEING_NO_INFO";
	public static final String LOST_HIKER = "LOST_HIKER";
	public static final String TRAILS_BASED = "TRAILS_BASED";
	
	  /**
	   * Exact, case-sensitive match against the eight name constants. Any other spelling returns
	   * false, and a null name throws NullPointerException because contentEquals is called on it.
	   */
	  public static boolean isCoreMotionModel(String motionModelName) {
	        return (motionModelName.contentEquals(ScenarioInputs.STATIONARY) ||
	                motionModelName.contentEquals(ScenarioInputs.RENDEZVOUS) ||
	                motionModelName.contentEquals(ScenarioInputs.RENDEZVOUS_PRIORITIZED) ||
	                motionModelName.contentEquals(ScenarioInputs.RENDEZVOUS_WAYPOINTS) ||
	                motionModelName.contentEquals(ScenarioInputs.FLEEING_INFO) ||
	                motionModelName.contentEquals(ScenarioInputs.FLEEING_NO_INFO) ||
	                motionModelName.contentEquals(ScenarioInputs.LOST_HIKER) ||
	                motionModelName.contentEquals(ScenarioInputs.TRAILS_BASED));
	    }
	
	public enum MovementScheduleEnum {
		NIGHT, DAY, CONTINUOUS

	};
	
	/**
	 * Holds a set of paths, where each inner list is one path of points, with a start time and an
	 * interval shared by all of them. The interval is a double, while startTime is a long.
	 */
	public static class SamplePaths {
		private long startTime;
		private double interval;
		
		
		private List<List<LatLonGeo>> thePaths;
		
		
		public SamplePaths(){
		}
		
		
		public SamplePaths(final long startTime, final double interval, final List<List<LatLonGeo>> thePaths){
			this.startTime = startTime;
			this.interval = interval;
			this.thePaths = thePaths;
		}
		
		public long getStartTime() {
			return startTime;
		}


		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}


		public double getInterval() {
			return interval;
		}


		public void setInterval(double interval) {
			this.interval = interval;
		}


		public List<List<LatLonGeo>> getThePaths() {
			return thePaths;
		}


		public void setThePaths(List<List<LatLonGeo>> thePaths) {
			this.thePaths = thePaths;
		}
		
		
	}
	
	/**
	 * Circle given by a center point and a radius, plus a known flag. The constructor names the
	 * radius in meters and sets the flag from knownByIP.
	 */
	public static class ExcludedArea {
		LatLonGeo pt;
		double radius;
		boolean known;
		
		public ExcludedArea() {}
		
		public ExcludedArea(final LatLonGeo centerPt, final double radiusMtrs, final boolean knownByIP) {
			pt = centerPt;
			radius = radiusMtrs;
			known = knownByIP;
		}

		public LatLonGeo getPt() {
			return pt;
		}

		public void setPt(LatLonGeo pt) {
			this.pt = pt;
		}

		public double getRadius() {
			return radius;
		}

		public void setRadius(double radius) {
			this.radius = radius;
		}

		/**
		 * Named getKnown rather than isKnown, so JavaBeans tools find the boolean property through
		 * this getter.
		 */
		public boolean getKnown() {
			return known;
		}

		public void setKnown(boolean known) {
			this.known = known;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("ExcludedArea [pt=");
			builder.append(pt);
			builder.append(", radius=");
			builder.append(radius);
			builder.append(", known=");
			builder.append(known);
			builder.append("]");
			return builder.toString();
		}
		
	}
	
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
	public static class CircularScenarioInputs extends LostPersonInputs {
		private static final long serialVersionUID = -4669351524466054880L;
		
		private LatLonGeo centerPt;
		private double radiusM;
		
		public CircularScenarioInputs() {
		}
		
		/**
		 * The radius comes second here, before searchInterval, while the other subtypes put
		 * searchInterval right after startTime.
		 */
		public CircularScenarioInputs(final long startTime, final double radiusM, final double searchInterval, final String model,
				final List<LatLonGeo> rendezvousPts,
				final LatLonGeo centerPoint, final List<ExcludedArea> exclusionZones, final List<PolygonalExclusionZone> polyExclnZones,
				final MovementScheduleEnum moveSchedule, final BoundingBox boundingBox, final IsolatedPersonParameters ipp,
				final MovementModelParameters goalOrientedParams, final TimeZone timezone, final boolean stayOutOfWater, 
				final LandCoverMetaData landcoverMetadata, final UUID requestId) {
			super(startTime, searchInterval, model, rendezvousPts, exclusionZones, polyExclnZones, moveSchedule, boundingBox, ipp,
					goalOrientedParams, timezone, stayOutOfWater, landcoverMetadata, requestId);
			centerPt = centerPoint;
			this.radiusM = radiusM;
		}
		
		public double getRadiusM() {
			return radiusM;
		}

		/**
		 * The setter is named setRadius but the getter is getRadiusM, so under JavaBeans naming
		 * they describe two different properties.
		 */
		public void setRadius(double radiusMtrs) {
			this.radiusM = radiusMtrs;
		}

		public void setCenterPt(LatLonGeo centerPt) {
			this.centerPt = centerPt;
		}
		
		public LatLonGeo getCenterPt() {
			return centerPt;
		}

		@Override
		public LatLonGeo calcCenter() {
			return centerPt;
		}
	};
	
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
	public static class PolygonScenarioInputs extends LostPersonInputs {
		private static final long serialVersionUID = 8463575108309500966L;
		private List<LatLonGeo> polyPts;
		
		public PolygonScenarioInputs() {}

		public PolygonScenarioInputs(long startTime, final double searchInterval, final List<LatLonGeo> polygonPts, final String model,
				final List<LatLonGeo> rendezvousPts, 
				final List<ExcludedArea> exclusionZones, final List<PolygonalExclusionZone> polyExclnZones, final MovementScheduleEnum moveSchedule,
				final BoundingBox boundingBox, final IsolatedPersonParameters ipp, final MovementModelParameters goalOrientedParams,
				final TimeZone timezone, final boolean stayOutOfWater, final LandCoverMetaData landcoverMetadata, final UUID requestId) {
			super(startTime, searchInterval, model, rendezvousPts, exclusionZones, polyExclnZones, moveSchedule, boundingBox, ipp,
					goalOrientedParams, timezone, stayOutOfWater, landcoverMetadata, requestId);
			polyPts = polygonPts;
		}
		
		public void setPolygonPoints(List<LatLonGeo> pts) {
			polyPts = pts;
		}
		
		public List<LatLonGeo> getPolygonPoints() {
			return polyPts;
		}

		@Override
		public LatLonGeo calcCenter() {
			// An empty polygon returns (0, 0) instead of failing, and a null list throws
			// NullPointerException.
			if (polyPts.isEmpty()) {
				return new LatLonGeo(0.,0.);
			}
			// The center is the plain mean of the vertex degrees, not an area centroid. Vertices
			// (0,0), (0,2), (2,2), (2,0) give (1,1), and a vertex listed twice counts twice in the
			// mean.
			double latSum = 0;
			double lonSum = 0;
			for (LatLonGeo pt : polyPts) {
				latSum += pt.getLatDeg();
				lonSum += pt.getLonDeg();
			}
			return new LatLonGeo(latSum/polyPts.size(), lonSum/polyPts.size());
		}
	}
	
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
	public static class ParachuteDropInputs extends LostPersonInputs {
		public static final String URL_INPUT_STRING = "parachuteDropLKP";
		private static final long serialVersionUID = -319420017861798772L;
		
		// Points defining the bail out along the track
		private LatLonGeo firstBailoutPt;
		private LatLonGeo lastBailoutPt;
		private double pos2SigUncertMeters;
		private double altitudeFeet;
		private double windSpeedKts;
		private double windDirNavDeg;
		
		public ParachuteDropInputs() {}

		public ParachuteDropInputs(final long startTime, final double searchInterval, final LatLonGeo firstBailoutPt, final LatLonGeo lastBailoutPt, final double pos2SigUncertMeters,
				final double altitudeFeet, final double windSpeedKts, final double windDirNavDeg, final String model,
				final List<LatLonGeo> rendezvousPts,
				final List<ExcludedArea> exclusionZones, final List<PolygonalExclusionZone> polyExclnZones, final MovementScheduleEnum moveSchedule,
				final BoundingBox boundingBox, final IsolatedPersonParameters ipp, final MovementModelParameters goalOrientedParams,
				final TimeZone timezone, final boolean stayOutOfWater,  final LandCoverMetaData landcoverMetadata, final UUID requestId) {
			super(startTime, searchInterval, model, rendezvousPts, exclusionZones, polyExclnZones, moveSchedule, boundingBox, ipp, goalOrientedParams,
					timezone, stayOutOfWater, landcoverMetadata, requestId);
			this.firstBailoutPt = firstBailoutPt;
			this.lastBailoutPt = lastBailoutPt;
			this.pos2SigUncertMeters = pos2SigUncertMeters;
			this.altitudeFeet = altitudeFeet;
			this.windSpeedKts = windSpeedKts;
			this.windDirNavDeg = windDirNavDeg;
		}

		public LatLonGeo getFirstBailoutPt() {
			return firstBailoutPt;
		}

		public void setFirstBailoutPt(LatLonGeo firstBailoutPt) {
			this.firstBailoutPt = firstBailoutPt;
		}

		public LatLonGeo getLastBailoutPt() {
			return lastBailoutPt;
		}

		public void setLastBailoutPt(LatLonGeo lastBailoutPt) {
			this.lastBailoutPt = lastBailoutPt;
		}

		public double getPos2SigUncertMeters() {
			return pos2SigUncertMeters;
		}

		public void setPos2SigUncertMeters(double pos2SigUncertMeters) {
			this.pos2SigUncertMeters = pos2SigUncertMeters;
		}

		public double getAltitudeFeet() {
			return altitudeFeet;
		}

		public void setAltitudeFeet(double altitudeFeet) {
			this.altitudeFeet = altitudeFeet;
		}

		public double getWindSpeedKts() {
			return windSpeedKts;
		}

		public void setWindSpeedKts(double windSpeedKts) {
			this.windSpeedKts = windSpeedKts;
		}

		public double getWindDirNavDeg() {
			return windDirNavDeg;
		}

		public void setWindDirNavDeg(double windDirNavDeg) {
			this.windDirNavDeg = windDirNavDeg;
		}

		@Override
		public LatLonGeo calcCenter() {
			// If either bailout point is missing, (0, 0) is returned instead of a midpoint.
			if (firstBailoutPt == null || lastBailoutPt == null) return new LatLonGeo(0.,0.);
			
			// Midpoint of the two bailout points. For example, (30, -80) and (32, -84) give (31,
			// -82). Altitude, wind and uncertainty do not move it.
			return new LatLonGeo((firstBailoutPt.getLatDeg() + lastBailoutPt.getLatDeg())/2, (firstBailoutPt.getLonDeg() + lastBailoutPt.getLonDeg())/2);
		}
	};
	
	public static class PathScenarioInputs extends LostPersonInputs {
		private static final long serialVersionUID = 9088500656966940279L;
		private List<LatLonGeo> pathPts;
		private double pathWidth;
		
		public PathScenarioInputs() {}

		public PathScenarioInputs(long startTime, final double searchInterval, final List<LatLonGeo> pathPts, final double pathWidth,
				final String model, final List<LatLonGeo> rendezvousPts,
				final List<ExcludedArea> exclusionZones, final List<PolygonalExclusionZone> polyExclnZones, final MovementScheduleEnum moveSchedule,
				final BoundingBox boundingBox, final IsolatedPersonParameters ipp, final MovementModelParameters goalOrientedParams,
				final TimeZone timezone, final boolean stayOutOfWater, final LandCoverMetaData landcoverMetadata, final UUID requestId) {
			super(startTime, searchInterval, model, rendezvousPts, exclusionZones, polyExclnZones, moveSchedule, boundingBox, ipp, goalOrientedParams,
					timezone, stayOutOfWater, landcoverMetadata, requestId);
			this.pathPts = pathPts;
			this.pathWidth = pathWidth;
		}

		
		public void setPathPoints(List<LatLonGeo> pts) {
			pathPts = pts;
		}
		
		public List<LatLonGeo> getPathPoints() {
			return pathPts;
		}

		public double getPathWidth() {
			return pathWidth;
		}

		public void setPathWidth(double pathWidth) {
			this.pathWidth = pathWidth;
		}

		@Override
		public LatLonGeo calcCenter() {
			// An empty path returns (0, 0). Otherwise the element at index size/2 is returned: 5
			// points give index 2, the true middle, and 4 points give index 2, the later of the
			// two middle points. The result is the list's own element object, not a new point.
			if (pathPts.isEmpty()) {
				return new LatLonGeo(0.,0.);
			}
			return pathPts.get(pathPts.size()/2);
		}
		
		
		
	}
	
	public static class PointScenarioInputs extends LostPersonInputs{
		private static final long serialVersionUID = 7181171806443821499L;
		
		private List<LatLonGeo> listPts;
		
		public PointScenarioInputs() {}
		
		public PointScenarioInputs(long startTime, double searchInterval, List<LatLonGeo> listPts, String model, List<LatLonGeo> rendezvousPts,
				List<ExcludedArea> exclusionZones, List<PolygonalExclusionZone> polyExclnZones, MovementScheduleEnum moveSchedule, BoundingBox boundingBox,
				IsolatedPersonParameters ipp, MovementModelParameters goalOrientedParams, TimeZone timezone, boolean stayOutOfWater, LandCoverMetaData landcoverMetadata, 
				final UUID requestId) {
			super(startTime, searchInterval, model, rendezvousPts, exclusionZones, polyExclnZones, moveSchedule, boundingBox, ipp, goalOrientedParams,
					timezone, stayOutOfWater, landcoverMetadata, requestId);
			this.listPts = listPts;
		}
		
		public void setListPoints(List<LatLonGeo> pts) {
			listPts = pts;
		}
		
		public List<LatLonGeo> getListPoints() {
			return listPts;
		}

		@Override
		public LatLonGeo calcCenter() {
			// Uses the same mean-of-points center as the polygon case. Points (10, 20) and (14,
			// 30) give (12, 25), and an empty list gives (0, 0).
			if (listPts.isEmpty()) {
				return new LatLonGeo(0.,0.);
			}
			double latSum = 0;
			double lonSum = 0;
			for (LatLonGeo pt : listPts) {
				latSum += pt.getLatDeg();
				lonSum += pt.getLonDeg();
			}
			return new LatLonGeo(latSum/listPts.size(), lonSum/listPts.size());
		};
	}
}
