package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * What is known of where the lost person was at a reference time. A scenario starts at that
 * time, with its starting points drawn from the area the report describes.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class AbstractIntelReport implements Serializable {

	private static final long serialVersionUID = 4153210745930461147L;

	/** Epoch milliseconds at which the report places the lost person */
	private long referenceTime;

	protected AbstractIntelReport() {
	}

	protected AbstractIntelReport(long referenceTime) {
		this.referenceTime = referenceTime;
	}

	public long getReferenceTime() {
		return referenceTime;
	}

	/**
	 * Draws starting points from the report's area.
	 * 
	 * @param numSamples
	 *            how many points to draw
	 * @param rs
	 *            the only source of randomness, so the same seed gives the same points
	 * @param areaData
	 *            the terrain of the scenario
	 * @return numSamples points
	 */
	public abstract List<LatLonGeo> createRandomSamples(int numSamples, Random rs, AreaData areaData);
}
