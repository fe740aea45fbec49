/*
 * Abstract base for the inputs of a lost person scenario, kept as a mutable bean so Jackson and
 * Java serialization can rebuild it. The @class property records the concrete subclass to
 * instantiate. Subclasses supply calcCenter. The full constructor fills most fields and
 * substitutes default movement parameters for null, while name, creatorName, deploymentMode,
 * randomSeed and the attribute map are set only through setters. getTimezone falls back to the JVM
 * default zone and stores it on the first call.
 */
package com.briletec.osppre.api;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inputs of a lost person scenario. ALL INPUTS MUST BE MUTABLE BEANS
 *
 */

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class LostPersonInputs implements Serializable {

	
	private static final long serialVersionUID = -6654140572039160180L;
	/**
	 * Protected, so subclasses log through this same logger.
	 */
	protected static final Logger LOGGER = LoggerFactory.getLogger(LostPersonInputs.class);

	// note: new fields in subclasses should be added to LostPersonInfo as well!

	/** Name used for referring to the search */
	protected String name;
	protected String theModel;

	protected ScenarioInputs.MovementScheduleEnum moveSchedule;
	protected List<LatLonGeo> rendezvousPoints;
	/**
	 * Rectangular-style ExcludedArea entries and PolygonalExclusionZone entries are kept in
	 * separate lists, and either may be null.
	 */
	protected List<ScenarioInputs.ExcludedArea> exclnZones;
	protected List<PolygonalExclusionZone> polyExclnZones;

	/**
	 * Defaults to 1 hour when the no-argument constructor is used.
	 */
	@Deprecated
	protected double searchInterval = 1;
	protected long startTime;
	protected BoundingBox boundingBox;
	protected IsolatedPersonParameters ipp;
	protected String creatorName;
	/**
	 * The defaults of false here and true for stayOutOfWater hold only for bean construction,
	 * because the full constructor sets stayOutOfWater from its argument.
	 */
	protected boolean deploymentMode = false;
	/**
	 * Null means unset; getTimezone replaces null with the JVM default on first read.
	 */
	protected TimeZone timezone;
	protected boolean stayOutOfWater = true;
	protected MovementModelParameters goalOrientedParams;
	protected LandCoverMetaData landcoverMetadata = null;
	/**
	 * Set by the full constructor, and LostPersonInfo copies it from its source inputs.
	 */
	protected UUID requestId;
	/**
	 * Zero unless set, since neither constructor assigns it.
	 */
	protected long randomSeed = 0;
	/**
	 * Starts as an empty ConcurrentHashMap, which rejects null keys and values.
	 * setAttributeNameToValues can replace it with any map, or with null.
	 */
	protected Map<String, Object> attributeNameToValues = new ConcurrentHashMap<>();

	public LostPersonInputs() {
		// empty constructor so we can make beans
	}

	/**
	 * searchIntervalHrs is in hours. A null list argument leaves its field as it was, which at
	 * this point is null, so null lists stay null rather than becoming empty.
	 */
	public LostPersonInputs(long startTime, double searchIntervalHrs, String model, List<LatLonGeo> rendezvousPts, List<ScenarioInputs.ExcludedArea> exclnZones,
			List<PolygonalExclusionZone> polyExclnZones, ScenarioInputs.MovementScheduleEnum moveSchedule, BoundingBox boundingBox, IsolatedPersonParameters ipp,
			MovementModelParameters gParams, TimeZone tz, boolean stayOutOfWater, LandCoverMetaData landcoverMetadata, UUID requestId) {

		this.startTime = startTime;
		this.theModel = model;

		if (rendezvousPts != null) {
			rendezvousPoints = rendezvousPts;
		}

		if (exclnZones != null) {
			this.exclnZones = exclnZones;
		}

		if (polyExclnZones != null) {
			this.polyExclnZones = polyExclnZones;
		}

		searchInterval = searchIntervalHrs;
		this.moveSchedule = moveSchedule;

		this.boundingBox = boundingBox;
		this.ipp = ipp;
		// Null movement parameters become the default instance, so getGoalOrientedParams returns
		// non-null after this constructor unless a setter clears it.
		this.goalOrientedParams = gParams != null ? gParams : MovementModelParameters.getDefaultInstance();

		this.timezone = tz;

		this.stayOutOfWater = stayOutOfWater;
		this.landcoverMetadata = landcoverMetadata;
		this.requestId = requestId;

	}

	public IsolatedPersonParameters getIpp() {
		return ipp;
	}

	public void setIpp(IsolatedPersonParameters ipp) {
		this.ipp = ipp;
	}

	/**
	 * The LostPersonInfo copying constructor calls this once and stores the result.
	 */
	public abstract LatLonGeo calcCenter();

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return The search interval for the scenario in hours.
	 */
	@Deprecated
	public double getSearchInterval() {
		return searchInterval;
	}

	/**
	 * @param searchIntervalHrs
	 *            The search interval for the scenario in hours.
	 */
	@Deprecated
	public void setSearchInterval(double searchIntervalHrs) {
		this.searchInterval = searchIntervalHrs;
	}

	public void setRendezvousPoints(List<LatLonGeo> pts) {
		this.rendezvousPoints = pts;
	}

	public List<LatLonGeo> getRendezvousPoints() {
		return rendezvousPoints;
	}

	public void setTheModel(String theModel) {
		this.theModel = theModel;
	}

	public String getTheModel() {
		return theModel;
	}

	public void setExclusionZones(List<ScenarioInputs.ExcludedArea> zones) {
		this.exclnZones = zones;
	}

	public List<ScenarioInputs.ExcludedArea> getExclusionZones() {
		return exclnZones;
	}

	public void setMoveSchedule(ScenarioInputs.MovementScheduleEnum moveSchedule) {
		this.moveSchedule = moveSchedule;
	}

	public ScenarioInputs.MovementScheduleEnum getMoveSchedule() {
		return moveSchedule;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public List<PolygonalExclusionZone> getPolyExclnZones() {
		return polyExclnZones;
	}

	public void setPolyExclnZones(List<PolygonalExclusionZone> polyExclnZones) {
		this.polyExclnZones = polyExclnZones;
	}

	public String getName() {
		return name;
	}

	public void setName(String searchAreaName) {
		this.name = searchAreaName;
	}

	public String getCreatorName() {
		return this.creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * Named with get rather than is, which Jackson still reads as the boolean property
	 * deploymentMode.
	 */
	public boolean getDeploymentMode() {
		return deploymentMode;
	}

	public void setDeploymentMode(boolean deploymentMode) {
		this.deploymentMode = deploymentMode;
	}

	/**
	 * Changes state when read. The first call without a timezone stores the current JVM default,
	 * so later changes to that default do not affect this object, and toString shows the zone only
	 * after this call has run.
	 */
	public TimeZone getTimezone() {
		if (this.timezone == null) {
			this.timezone = TimeZone.getDefault();
			LOGGER.debug("using default timezone: {}", this.timezone);
		}
		return timezone;
	}

	public void setTimezone(TimeZone timezone) {
		this.timezone = timezone;
	}

	/**
	 * Leaves out goalOrientedParams, stayOutOfWater, landcoverMetadata and the attribute map.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LostPersonInputs [requestId=");
		builder.append(requestId);
		builder.append(", name=");
		builder.append(name);
		builder.append(", theModel=");
		builder.append(theModel);
		builder.append(", moveSchedule=");
		builder.append(moveSchedule);
		builder.append(", rendezvousPoints=");
		builder.append(rendezvousPoints);
		builder.append(", exclnZones=");
		builder.append(exclnZones);
		builder.append(", polyExclnZones=");
		builder.append(polyExclnZones);
		builder.append(", searchInterval=");
		builder.append(searchInterval);
		builder.append(", startTime=");
		builder.append(startTime);
		builder.append(", boundingBox=");
		builder.append(boundingBox);
		builder.append(", ipp=");
		builder.append(ipp);
		builder.append(", creatorName=");
		builder.append(creatorName);
		builder.append(", deploymentMode=");
		builder.append(deploymentMode);
		builder.append(", timezone=");
		builder.append(timezone);
		builder.append(", randomSeed=");
		builder.append(randomSeed);
		builder.append("]");
		return builder.toString();
	}

	public boolean getStayOutOfWater() {
		return this.stayOutOfWater;
	}

	public void setStayOutOfWater(boolean stayOutOfWater) {
		this.stayOutOfWater = stayOutOfWater;
	}

	/**
	 * @return the goalOrientedParams
	 */
	public MovementModelParameters getGoalOrientedParams() {
		return goalOrientedParams;
	}

	/**
	 * @param mParams
	 *            the goalOrientedParams to set
	 */
	public void setGoalOrientedParams(MovementModelParameters mParams) {
		this.goalOrientedParams = mParams;
	}

	public LandCoverMetaData getLandcoverMetadata() {
		return landcoverMetadata;
	}

	public void setLandcoverMetadata(LandCoverMetaData landcoverMetadata) {
		this.landcoverMetadata = landcoverMetadata;
	}

	public long getRandomSeed() {
		return this.randomSeed;
	}

	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}

	public UUID getRequestId() {
		return requestId;
	}

	public void setRequestId(UUID requestId) {
		this.requestId = requestId;
	}

	/**
	 * Stores the given map itself without copying it, so the caller's later changes show here, and
	 * a null argument makes the getter return null.
	 */
	public void setAttributeNameToValues(Map<String, Object> attributeNameToValue) {
		this.attributeNameToValues = attributeNameToValue;
	}

	public Map<String, Object> getAttributeNameToValues() {
		return this.attributeNameToValues;
	}
}
