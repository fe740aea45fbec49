/*
 * Groups the scenario inputs and search results as static nested enums and plain mutable beans
 * that only store and return fields. The three scenario classes (circle, polygon, path) each
 * combine a MotionModelEnum, a MovementScheduleEnum, rendezvous points, ExcludedArea lists, timing
 * values and optional SearchElevationData. The single- and multi-platform input classes wrap a
 * BasicSearchDescription and a SamplePaths, and the multi-platform one also carries earlier
 * RecommendedSearchArea results. Constructors and setters store list and object arguments by
 * reference, so a caller that later edits a list changes the bean's contents. No value is checked
 * for range, order or consistency.
 */
package com.briletec.osppre.testing;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/**
 * Classes and Enums that models the various class and input types for the simulator
 * UI components
 * 
 *
 */
public class ScenarioInputs {
	/**
	 * Each of the three scenario input classes holds one of these constants as theModel.
	 * Declaration order sets ordinal() and compareTo, so inserting a constant in the middle shifts
	 * every later ordinal.
	 */
	public static enum MotionModelEnum {
		STATIONARY, RENDEZVOUS, RENDEZVOUS_PRIORITIZED, RENDEZVOUS_WAYPOINTS, FLEEING_INFO, FLEEING_NO_INFO, LOST_HIKER, DEMENTIA;
	}
	
	/**
	 * Held as moveSchedule by each scenario input class; no code here ties it to the start time,
	 * duration or interval values.
	 */
	public static enum MovementScheduleEnum {
		NIGHT, DAY, CONTINUOUS;
	}
	
	/**
	 * Stored as SweepWidthInputs.platform; nothing there checks that crewSize or rwaElevation fit
	 * the chosen platform.
	 */
	public static enum SearchPlatformEnum {
		FOOT, HELICOPTER;
	}
	
	public static enum SearchSensorEnum {
		VISUAL, NIGHTVISION, FLIR;
	}
	
	public static enum SeasonEnum {
		SPRING, SUMMER, FALL, WINTER;
	}
	
	public static enum CrewStatusEnum {
		FRESH, FATIGUED;
	}
	
	/**
	 * The constants carry no numeric bounds, so any numeric elevation threshold has to come from
	 * code that switches on the constant.
	 */
	public static enum RWAElevationEnum {
		UNDER500, TO_1000, OVER1000;
	}
	
	/**
	 * Crew sizes are names only: ordinal() gives 0 to 4 for ONE to EIGHT, not the head count, so
	 * code that needs the number must map each constant explicitly (for example FOUR has ordinal
	 * 2).
	 */
	public static enum FootCrewSizeEnum {
		ONE, TWO, FOUR, SIX, EIGHT;
	}
	
	/**
	 * Pairs a latitude/longitude bounding box with elevation rows held as strings; the class
	 * neither parses the strings nor checks that each min is below its max.
	 */
	public static class SearchElevationData {
		private double minLat;
		private double maxLat;
		private double minLon;
		private double maxLon;
		/**
		 * Kept as text in whatever format the producer wrote, and the list passed in is stored as
		 * is, not copied.
		 */
		private List<String> elevationData;
		
		/**
		 * Leaves the four bounds at 0.0 and the list null until the setters run.
		 */
		public SearchElevationData() {
		}
		
		/**
		 * Callers pass both latitude bounds before both longitude bounds; the body assigns them in
		 * a different order, which has no effect on the result.
		 */
		public SearchElevationData(double minLat, double maxLat, double minLon, double maxLon, List<String> elevationData) {
			this.minLat = minLat;
			this.minLon = minLon;
			this.maxLat = maxLat;
			this.maxLon = maxLon;
			this.elevationData = elevationData;
		}

		public double getMinLat() {
			return minLat;
		}

		public void setMinLat(double minLat) {
			this.minLat = minLat;
		}

		public double getMaxLat() {
			return maxLat;
		}

		public void setMaxLat(double maxLat) {
			this.maxLat = maxLat;
		}

		public double getMinLon() {
			return minLon;
		}

		public void setMinLon(double minLon) {
			this.minLon = minLon;
		}

		public double getMaxLon() {
			return maxLon;
		}

		public void setMaxLon(double maxLon) {
			this.maxLon = maxLon;
		}

		public void setElevationData(List<String> elevationData) {
			this.elevationData = elevationData;
		}

		public List<String> getElevationData() {
			return this.elevationData;
		}
	}
	
	/**
	 * Holds several sampled paths, one inner LatLonGeo list per path, with one start time and one
	 * interval stored for the whole set; nothing checks that the inner lists have equal length or
	 * are non-empty.
	 */
	public static class SamplePaths {
		private long startTime;
		/**
		 * A double, while startTime is a long, so the two values are not held in the same type and
		 * this class fixes no unit for either.
		 */
		private double interval;
		private List<List<LatLonGeo>> thePaths;
		
		public SamplePaths() {
		}
		
		/**
		 * thePaths is stored by reference, so later edits to the outer list or any inner list show
		 * through getThePaths.
		 */
		public SamplePaths(long startTime, double interval, List<List<LatLonGeo>> thePaths) {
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
	 * Gathers six categorical choices as enums; no combination is rejected, so FOOT with an
	 * rwaElevation, or HELICOPTER with a crewSize, is stored as given.
	 */
	public static class SweepWidthInputs {
		private SearchPlatformEnum platform;
		private SearchSensorEnum sensor;
		private SeasonEnum season;
		private CrewStatusEnum crewStatus;
		private RWAElevationEnum rwaElevation;
		private FootCrewSizeEnum crewSize;
		
		/**
		 * All six fields stay null until the setters run.
		 */
		public SweepWidthInputs() {
			
		}
		public SweepWidthInputs(SearchPlatformEnum platform, SearchSensorEnum sensor,
							SeasonEnum season, CrewStatusEnum crewStatus,
							RWAElevationEnum rwaElevation,FootCrewSizeEnum crewSize) {
			this.platform = platform;
			this.sensor = sensor;
			this.season = season;
			this.crewStatus = crewStatus;
			// A null argument skips the assignment, but the field already defaults to null, so a
			// null argument and an unset field end the same and getRWAElevation returns null; the
			// crewSize check below behaves the same way.
			if(rwaElevation != null) {
				this.rwaElevation = rwaElevation;
			}
			if(crewSize != null) {
				this.crewSize = crewSize;
			}
		}
		
		public void setPlatform(SearchPlatformEnum platform) {
			this.platform = platform;
		}
		
		public SearchPlatformEnum getPlatform() {
			return this.platform;
		}
		
		public void setSensor(SearchSensorEnum sensor) {
			this.sensor = sensor;
		}
		
		public SearchSensorEnum getSensor() {
			return this.sensor;
		}
		
		public void setSeason(SeasonEnum season) {
			this.season = season;
		}
		
		public SeasonEnum getSeason() {
			return this.season;
		}

		public void setCrewStatus(CrewStatusEnum crewStatus) {
			this.crewStatus = crewStatus;
		}
		
		public CrewStatusEnum getCrewStatus() {
			return this.crewStatus;
		}
		/**
		 * The accessors spell RWAElevation while the field is rwaElevation, so bean introspection
		 * names the property RWAElevation.
		 */
		public void setRWAElevation(RWAElevationEnum rwaElevation) {
			this.rwaElevation = rwaElevation;
		}
		
		public RWAElevationEnum getRWAElevation() {
			return this.rwaElevation;
		}
		
		public void setCrewSize(FootCrewSizeEnum crewSize) {
			this.crewSize = crewSize;
		}
		
		public FootCrewSizeEnum getCrewSize() {
			return this.crewSize;
		}
	}
	
	/**
	 * Pairs a time value with a BasicSearchDescription and a SamplePaths; this time is separate
	 * from SamplePaths.startTime, and nothing keeps the two in step.
	 */
	public static class SinglePlatformSearchInputs {
		private long time;
		private SamplePaths samplePaths;
		private BasicSearchDescription searchParameters;
		
		
		public SinglePlatformSearchInputs() {
		}
		
		/**
		 * Arguments come as time, searchParameters, samplePaths, which is not the field order; the
		 * two object arguments have different types, so swapping them fails to compile rather than
		 * storing wrong values.
		 */
		public SinglePlatformSearchInputs(long time, BasicSearchDescription searchParameters, SamplePaths samplePaths) {
			this.time = time;
			this.samplePaths = samplePaths;
			this.searchParameters = searchParameters;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public void setSearchParameters(BasicSearchDescription searchParameters) {
			this.searchParameters = searchParameters;
		}
		
		public BasicSearchDescription getSearchParameters() {
			return this.searchParameters;
		}

		public void setSamplePaths(SamplePaths samplePaths) {
			this.samplePaths = samplePaths;
		}
		
		public SamplePaths getSamplePaths() {
			return this.samplePaths;
		}
	}
	
	/**
	 * Same fields as SinglePlatformSearchInputs plus a list of earlier RecommendedSearchArea
	 * results; the two classes share no supertype, so code handling both must treat each one
	 * separately.
	 */
	public static class MultiPlatformSearchInputs {
		private long time;
		private SamplePaths samplePaths;
		private BasicSearchDescription searchParameters;
		/**
		 * Stored by reference with no null check, so null, an empty list and a populated list are
		 * all accepted.
		 */
		private List<RecommendedSearchArea> previousSearches;		
		
		public MultiPlatformSearchInputs() {
		}
		
		public MultiPlatformSearchInputs(long time, BasicSearchDescription searchParameters, SamplePaths samplePaths,
				List<RecommendedSearchArea> previousSearches) {
			this.time = time;
			this.samplePaths = samplePaths;
			this.searchParameters = searchParameters;
			this.previousSearches = previousSearches;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
		
		public void setSearchParameters(BasicSearchDescription searchParameters) {
			this.searchParameters = searchParameters;
		}
		
		public BasicSearchDescription getSearchParameters() {
			return this.searchParameters;
		}

		public void setSamplePaths(SamplePaths samplePaths) {
			this.samplePaths = samplePaths;
		}
		
		public SamplePaths getSamplePaths() {
			return this.samplePaths;
		}
		
		public void setPreviousSearches(List<RecommendedSearchArea> previousSearches) {
			this.previousSearches = previousSearches;
		}
		
		public List<RecommendedSearchArea> getPreviousSearches() {
			return this.previousSearches;
		}
	}
	
	
	/**
	 * Holds one search area in two forms: parametric (center, length, width, orientation, two
	 * offsets) and explicit vertices, with a search path and a time. Nothing here derives one form
	 * from the other, so after changing centerPt or orientRad the vertices are not recomputed.
	 */
	public static class RecommendedSearchArea {
		/**
		 * The accessors are getIsConstrained/setIsConstrained, so bean introspection names the
		 * property isConstrained, not constrained.
		 */
		private boolean isConstrained;
		private LatLonGeo centerPt;
		private double lengthKm;
		private double widthKm;
		private double orientRad;
		private double deltaX;
		private double deltaY;
		private List<LatLonGeo> vertices;
		private List<LatLonGeo> searchPath;
		private long searchTime;
		
		/**
		 * Numbers start at 0, isConstrained at false, and centerPt and the lists at null.
		 */
		public RecommendedSearchArea() {
			
		}
		public RecommendedSearchArea(boolean isConstrained, LatLonGeo centerPt, double lengthKm, double widthKm, 
			double orientRad, double deltaX, double deltaY, List<LatLonGeo> vertices,
			List<LatLonGeo> searchPath, long searchTime) {
			this.isConstrained = isConstrained;
			// A null centerPt or searchPath skips the assignment and leaves the field at its
			// default null, so getCenterPt and getSearchPath can still return null. vertices has
			// no such check and can be null too.
			if(centerPt != null) {
				this.centerPt = centerPt;
			}
			this.lengthKm = lengthKm;
			this.widthKm = widthKm;
			this.orientRad = orientRad;
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			this.vertices = vertices;
			if(searchPath != null) {
				this.searchPath = searchPath;
			}
			this.searchTime = searchTime;
		}
		
		public void setIsConstrained(boolean isConstrained) {
			this.isConstrained = isConstrained;
		}
		
		public boolean getIsConstrained() {
			return this.isConstrained;
		}
		
		public List<LatLonGeo> getVertices() {
			return this.vertices;
		}
		
		public void setVertices(List<LatLonGeo> vertices) {
			this.vertices = vertices;
		}
		
		public List<LatLonGeo> getSearchPath() {
			return this.searchPath;
		}

		public void setSearchPath(List<LatLonGeo> searchPath) {
			this.searchPath = searchPath;
		}

		public long getSearchTime() {
			return searchTime;
		}

		public void setSearchTime(long searchTime) {
			this.searchTime = searchTime;
		}

		public LatLonGeo getCenterPt() {
			return centerPt;
		}

		public void setCenterPt(LatLonGeo centerPt) {
			this.centerPt = centerPt;
		}

		/**
		 * The accessors spell KM in capitals while the field and constructor argument use Km, so
		 * bean introspection names the properties lengthKM and widthKM.
		 */
		public double getLengthKM() {
			return lengthKm;
		}

		public void setLengthKM(double lengthKM) {
			this.lengthKm = lengthKM;
		}

		public double getWidthKM() {
			return widthKm;
		}

		public void setWidthKM(double widthKM) {
			this.widthKm = widthKM;
		}

		public double getOrientRad() {
			return orientRad;
		}

		public void setOrientRad(double orientRad) {
			this.orientRad = orientRad;
		}

		public double getDeltaX() {
			return deltaX;
		}

		public void setDeltaX(double deltaX) {
			this.deltaX = deltaX;
		}

		public double getDeltaY() {
			return deltaY;
		}

		public void setDeltaY(double deltaY) {
			this.deltaY = deltaY;
		}
	}
	
	/**
	 * Holds a polygon as an ordered vertex list; whether the first point is repeated at the end is
	 * not fixed here.
	 */
	public static class PolygonalExclusionZone {
		private List<LatLonGeo> vertices;
		
		public PolygonalExclusionZone() {
		}
		
		public PolygonalExclusionZone(List<LatLonGeo> vertices) {
			this.vertices = vertices;
		}
		
		/**
		 * This is the only setter for vertices; because it is not named setVertices, bean
		 * introspection pairs getVertices with no setter and treats vertices as read-only.
		 */
		public void setPolygonalExclusionZone(List<LatLonGeo> vertices) {
			this.vertices = vertices;
		}
		
		public List<LatLonGeo> getVertices() {
			return this.vertices;
		}
	}
	
	/**
	 * A circle given by a center point and a radius, plus a flag. Unlike the other beans, its
	 * fields have no access modifier, so any class in this package can read or write them without
	 * going through the setters.
	 */
	public static class ExcludedArea {
		LatLonGeo pt;
		double radius;
		boolean known;
		
		public ExcludedArea() {
		}
		
		/**
		 * The radius is stored exactly as passed; the field and getter carry no unit and nothing
		 * converts it.
		 */
		public ExcludedArea(LatLonGeo centerPt, double radiusMtrs, boolean knownByIP) {
			this.pt = centerPt;
			this.radius = radiusMtrs;
			this.known = knownByIP;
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

		public boolean getKnown() {
			return known;
		}

		public void setKnown(boolean known) {
			this.known = known;
		}
	}
	
	/**
	 * Holds the numeric search settings. sweepWidthKm and baseSweepWidthKm are set independently,
	 * and nothing here derives one from the other.
	 */
	public static class BasicSearchDescription {
		private double sweepWidthKm;
		private double baseSweepWidthKm;
		private double timeOnStationHrs;
		private double speedKmPerHr;
		private boolean orientationConstrained;
		/**
		 * No bound is checked, so 0 and negative leg counts are stored as given.
		 */
		private int numLegs;
		
		public BasicSearchDescription() {
			
		}
		
		public BasicSearchDescription(double sweepWidthKm, double baseSweepWidthKm, double timeOnStationHrs,
				double speedKmPerHr, boolean orientationConstrained, int numLegs) {
			this.sweepWidthKm = sweepWidthKm;
			this.baseSweepWidthKm = baseSweepWidthKm;
			this.timeOnStationHrs = timeOnStationHrs;
			this.speedKmPerHr = speedKmPerHr;
			this.orientationConstrained = orientationConstrained;
			this.numLegs = numLegs;
		}
		
		public double getSweepWidthKm() {
			return sweepWidthKm;
		}
		
		public void setSweepWidthKm(double sweepWidthKm) {
			this.sweepWidthKm = sweepWidthKm;
		}
		
		public double getBaseSweepWidthKm() {
			return baseSweepWidthKm;
		}
		
		public void setBaseSweepWidthKm(double baseSweepWidthKm) {
			this.baseSweepWidthKm = baseSweepWidthKm;
		}
		
		public double getTimeOnStationHrs() {
			return timeOnStationHrs;
		}
		
		public void setTimeOnStationHrs(double timeOnStationHrs) {
			this.timeOnStationHrs = timeOnStationHrs;
		}
		
		public double getSpeedKmPerHr() {
			return speedKmPerHr;
		}
		
		public void setSpeedKmPerHr(double speedKmPerHr) {
			this.speedKmPerHr = speedKmPerHr;
		}
		
		public boolean getOrientationConstrained() {
			return orientationConstrained;
		}
		
		public void setOrientationConstrained(boolean orientationConstrained) {
			this.orientationConstrained = orientationConstrained;
		}
		
		public int getNumLegs() {
			return numLegs;
		}
		
		public void setNumLegs(int numLegs) {
			this.numLegs = numLegs;
		}
		
	}
	
	/**
	 * A scenario defined by a center point and radius. It repeats the motion, schedule,
	 * rendezvous, exclusion, timing and elevation fields of PolygonSearchInputs and
	 * PathSearchInputs with no shared supertype, so a field added to one must be added to each by
	 * hand.
	 */
	public static class CircularSearchInputs {
		private LatLonGeo centerPt;
		private double radiusM;
		private MotionModelEnum theModel;
		private MovementScheduleEnum moveSchedule; 
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private long startTime;
		private SearchElevationData searchElevationData;

		public CircularSearchInputs() {
		}
		
		/**
		 * Argument order differs from field order. radiusM, searchDuration and searchInterval are
		 * adjacent doubles, so passing, say, a duration of 12 and a radius of 500 swapped compiles
		 * and stores 12 as the radius.
		 */
		public CircularSearchInputs(long startTime, double radiusM, double searchDuration,
						double searchInterval, MotionModelEnum model, 
						List<LatLonGeo> rendezvousPts, LatLonGeo centerPoint,
						List<ExcludedArea> exclusionZones, MovementScheduleEnum moveSchedule,
						SearchElevationData searchElevationData) {
			this.startTime = startTime;
			this.centerPt = centerPoint;
			this.radiusM = radiusM;
			this.theModel = model;
			// A null list leaves the field at its default null, so getRendezvousPoints and
			// getExclusionZones can return null and callers that iterate them must check.
			if(rendezvousPts != null) {
				this.rendezvousPoints = rendezvousPts;
			}
			if(exclusionZones != null) {
				this.exclnZones = exclusionZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval = searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		
		public long getStartTime() {
			return this.startTime;
		}
		
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
		public double getRadiusM() {
			return radiusM;
		}
		
		/**
		 * The setter is setRadius while the getter is getRadiusM, so bean introspection sees
		 * radiusM as read-only and radius as write-only.
		 */
		public void setRadius(double radiusMtrs) {
			this.radiusM = radiusMtrs;
		}
		
		public double getSearchDuration() {
			return searchDuration;
		}
		
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		
		public double getSearchInterval() {
			return searchInterval;
		}
		
		public void setSearchInterval(double searchIntervalHrs) {
			this.searchInterval = searchIntervalHrs;
		}
		
		public void setRendezvousPoints(List<LatLonGeo> pts) {
			this.rendezvousPoints = pts;
		}
		
		public List<LatLonGeo> getRendezvousPoints() {
			return this.rendezvousPoints;
		}

		public void setCenterPt(LatLonGeo centerPt) {
			this.centerPt = centerPt;
		}
		
		public LatLonGeo getCenterPt() {
			return this.centerPt;
		}
		
		public void setTheModel(MotionModelEnum theModel) {
			this.theModel = theModel;
		}
		
		public MotionModelEnum getTheModel() {
			return this.theModel;
		}
		
		public void setExclusionZones(List<ExcludedArea> zones) {
			this.exclnZones = zones;
		}
		
		public List<ExcludedArea> getExclusionZones() {
			return this.exclnZones;
		}
		
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		
		public MovementScheduleEnum getMoveSchedule() {
			return this.moveSchedule;
		}

		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		
		public SearchElevationData getSearchElevationData() {
			return this.searchElevationData;
		}
	}
	
	/**
	 * A scenario bounded by a list of polygon points in place of a center and radius; the points
	 * are exposed through setPolygonPoints/getPolygonPoints rather than accessors named after
	 * polyPts.
	 */
	public static class PolygonSearchInputs {
		private List<LatLonGeo> polyPts;
		private MotionModelEnum theModel;
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private long startTime;
		private MovementScheduleEnum moveSchedule; 
		private SearchElevationData searchElevationData;
		
		public PolygonSearchInputs() {
		}
		
		/**
		 * searchDuration and searchInterval are adjacent doubles, so passing them swapped compiles
		 * and stores each value in the other's field.
		 */
		public PolygonSearchInputs(long startTime, double searchDuration,
						double searchInterval, List<LatLonGeo> polygonPts, 
						MotionModelEnum model, 
						List<LatLonGeo> rendezvousPts, 
						List<ExcludedArea> exclusionZones, MovementScheduleEnum moveSchedule,
						SearchElevationData searchElevationData) {
			this.startTime = startTime;
			this.polyPts = polygonPts;
			this.theModel = model;
			// As in CircularSearchInputs, a null argument leaves the list field null, so the
			// getters may return null.
			if(rendezvousPts != null) {
				this.rendezvousPoints = rendezvousPts;
			}
			if(exclusionZones != null) {
				this.exclnZones = exclusionZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval = searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		
		public long getStartTime() {
			return this.startTime;
		}
		
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
		public void setPolygonPoints(List<LatLonGeo> pts) {
			this.polyPts = pts;
		}
		
		public List<LatLonGeo> getPolygonPoints() {
			return this.polyPts;
		}
		
		public double getSearchDuration() {
			return searchDuration;
		}
		
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		
		public double getSearchInterval() {
			return searchInterval;
		}
		
		public void setSearchInterval(double searchIntervalHrs) {
			this.searchInterval = searchIntervalHrs;
		}
		
		public void setRendezvousPoints(List<LatLonGeo> pts) {
			this.rendezvousPoints = pts;
		}
		
		public List<LatLonGeo> getRendezvousPoints() {
			return this.rendezvousPoints;
		}
		
		public void setTheModel(MotionModelEnum theModel) {
			this.theModel = theModel;
		}
		
		public MotionModelEnum getTheModel() {
			return this.theModel;
		}
		
		public void setExclusionZones(List<ExcludedArea> zones) {
			this.exclnZones = zones;
		}
		
		public List<ExcludedArea> getExclusionZones() {
			return this.exclnZones;
		}
		
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		
		public MovementScheduleEnum getMoveSchedule() {
			return this.moveSchedule;
		}

		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		
		public SearchElevationData getSearchElevationData() {
			return this.searchElevationData;
		}
	}
	
	/**
	 * Takes path points and a pathWidth where the other scenario classes take a circle or a
	 * polygon, and otherwise carries the same scenario fields.
	 */
	public static class PathSearchInputs {
		private List<LatLonGeo> pathPts;
		private MotionModelEnum theModel;
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private long startTime;
		private double pathWidth;
		private MovementScheduleEnum moveSchedule; 
		private SearchElevationData searchElevationData;

		public PathSearchInputs() {
		}
		
		/**
		 * Three doubles appear here (searchDuration, searchInterval, and pathWidth after pathPts),
		 * so a mix-up among them compiles and stores values in the wrong fields.
		 */
		public PathSearchInputs(long startTime, double searchDuration,
						double searchInterval, List<LatLonGeo> pathPts, 
						double pathWidth, MotionModelEnum model, 
						List<LatLonGeo> rendezvousPts, 
						List<ExcludedArea> exclusionZones, MovementScheduleEnum moveSchedule,
						SearchElevationData searchElevationData) {
			this.startTime = startTime;
			this.pathPts = pathPts;
			this.theModel = model;
			this.pathWidth = pathWidth;
			if(rendezvousPts != null) {
				this.rendezvousPoints = rendezvousPts;
			}
			if(exclusionZones != null) {
				this.exclnZones = exclusionZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval = searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		
		public long getStartTime() {
			return this.startTime;
		}
		
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
		public void setPathPoints(List<LatLonGeo> pts) {
			this.pathPts = pts;
		}
		
		public List<LatLonGeo> getPathPoints() {
			return this.pathPts;
		}
		
		public double getPathWidth() {
			return pathWidth;
		}
		
		public void setPathWidth(double pathWidth) {
			this.pathWidth = pathWidth;
		}
		
		public double getSearchDuration() {
			return searchDuration;
		}
		
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		
		public double getSearchInterval() {
			return searchInterval;
		}
		
		public void setSearchInterval(double searchIntervalHrs) {
			this.searchInterval = searchIntervalHrs;
		}
		
		public void setRendezvousPoints(List<LatLonGeo> pts) {
			this.rendezvousPoints = pts;
		}
		
		public List<LatLonGeo> getRendezvousPoints() {
			return this.rendezvousPoints;
		}
		
		public void setTheModel(MotionModelEnum theModel) {
			this.theModel = theModel;
		}
		
		public MotionModelEnum getTheModel() {
			return this.theModel;
		}
		
		public void setExclusionZones(List<ExcludedArea> zones) {
			this.exclnZones = zones;
		}
		
		public List<ExcludedArea> getExclusionZones() {
			return this.exclnZones;
		}
		
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		
		public MovementScheduleEnum getMoveSchedule() {
			return this.moveSchedule;
		}

		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		
		public SearchElevationData getSearchElevationData() {
			return this.searchElevationData;
		}
	}
}
