/*
 * Scenario inputs extended with server-side data: an id, an area data id, a fixed center and
 * legend lists for elevation and land cover. The copying constructor passes the inputs' fields to
 * the LostPersonInputs constructor, then copies the rest and evaluates the inputs' calcCenter
 * once, so calcCenter afterwards returns the stored value. Equality and hashing depend on id
 * alone.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.graphics.ElevationLegendData;

import java.util.List;
import java.util.UUID;

/**
 * LostPersonInfo extends LostPersonInputs with information which is not part
 * of the user's inputs, such as the ids, the center and the legend data.
 */

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class LostPersonInfo extends LostPersonInputs {

	private static final long serialVersionUID = -6929749170547198734L;

	private UUID id;
	private UUID areaDataid;

	private LatLonGeo center;

	/**Probability of Detection that has been accumulated during the search*/
	private double cumulativeProbabilityOfDetection = 0;

	private List<ElevationLegendData> elevationLegendDataList;
	private List<LandCoverLegendData> landcoverLegendDataList;

	public LostPersonInfo() {

	}

	/**
	 * Create a new LostPersonInfo from the given inputs, with additional args
	 * for the properties that are not in the inputs
	 */
	public LostPersonInfo(LostPersonInputs inputs, UUID id, UUID areaDataId, List<ElevationLegendData> elevationLegendDataList,
			List<LandCoverLegendData> landcoverLegendDataList) {
		// Going through the superclass constructor means a null goalOrientedParams on inputs
		// becomes the default parameters here. Reading inputs.getTimezone() also stores the JVM
		// default zone on inputs if none was set.
		super(inputs.startTime, inputs.searchInterval, inputs.theModel, inputs.rendezvousPoints, inputs.exclnZones, inputs.polyExclnZones,
				inputs.moveSchedule, inputs.boundingBox, inputs.ipp, inputs.goalOrientedParams, inputs.getTimezone(), inputs.getStayOutOfWater(), 
				inputs.getLandcoverMetadata(), inputs.getRequestId());
		setName(inputs.getName());
		// Computed once by the source inputs' own subclass; later changes to those inputs do not
		// update it.
		this.center = inputs.calcCenter();
		this.id = id;
		this.requestId = inputs.getRequestId();
		// creatorName, randomSeed and deploymentMode are not parameters of the superclass
		// constructor, so they are copied separately.
		this.creatorName = inputs.getCreatorName();
		this.areaDataid = areaDataId;
		this.randomSeed = inputs.getRandomSeed();
		setLandcoverLegendDataList(landcoverLegendDataList);
		this.elevationLegendDataList = elevationLegendDataList;
		this.setDeploymentMode(inputs.deploymentMode);
		
	}

	/**
	 * Returns the stored center instead of computing one. After the no-argument constructor it
	 * stays null until setCenter is called.
	 */
	@Override
	public LatLonGeo calcCenter() {
		return center;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getAreaDataid() {
		return areaDataid;
	}

	public void setAreaDataid(UUID areaDataid) {
		this.areaDataid = areaDataid;
	}

	public LatLonGeo getCenter() {
		return center;
	}

	public void setCenter(LatLonGeo center) {
		this.center = center;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		LostPersonInfo that = (LostPersonInfo) obj;
		// Two objects with null ids are equal to each other, and all other fields, such as name or
		// the inputs, are ignored.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	/**
	 * @return the probabilityOfDetection
	 */
	public double getCumulativeProbabilityOfDetection() {
		return this.cumulativeProbabilityOfDetection;
	}

	/**
	 * @param probabilityOfDetection
	 *            the probabilityOfDetection to set
	 */
	public void setCumulativeProbabilityOfDetection(double probabilityOfDetection) {
		this.cumulativeProbabilityOfDetection = probabilityOfDetection;
	}
	
	/**
	 * Jackson and bean tools expose this as the property elevationInformation, not under the
	 * field's name.
	 */
	public List<ElevationLegendData> getElevationInformation(){
		return this.elevationLegendDataList;
	}
	
	public void setElevationInformation(List<ElevationLegendData> elevationLegendDataList){
		this.elevationLegendDataList = elevationLegendDataList;
	}

	public List<LandCoverLegendData> getLandcoverLegendDataList() {
		return landcoverLegendDataList;
	}

	public void setLandcoverLegendDataList(List<LandCoverLegendData> landcoverLegendDataList) {
		this.landcoverLegendDataList = landcoverLegendDataList;
	}

}
