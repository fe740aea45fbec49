package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
public class LocationEstimate implements Serializable {

	private static final long serialVersionUID = -4821150283249150915L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;

	@ManyToOne
	@JsonIgnore
	private AfterActionReport report;

	@Lob
	private LatLonGeo location;

	@Enumerated(EnumType.STRING)
	private AfterActionReport.LocationEstimateConfidence confidence;
	
	public LocationEstimate() {
		
	}

	/**
	 * Create a model of a location by providing a lat lon geo object and a
	 * confidence metric.
	 * 
	 * @param location
	 *            geographical location of the estimate.
	 * @param confidence
	 *            metric with which a forecaster believes in the position
	 *            estimate.
	 */
	public LocationEstimate(LatLonGeo location, AfterActionReport.LocationEstimateConfidence confidence) {
		super();
		this.location = location;
		this.confidence = confidence;
	}

	/**
	 * Get the location of this estimate.
	 * 
	 * @return location of estimate as a latlongeo object.
	 */
	public LatLonGeo getLocation() {
		return location;
	}

	/**
	 * Get the confidence of the location that has been specified.
	 * 
	 * @return metric representing confidence.
	 */
	public AfterActionReport.LocationEstimateConfidence getConfidence() {
		return confidence;
	}

	@Override
	@Transient
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		LocationEstimate that = (LocationEstimate) o;
		return Objects.equals(location, that.location) && confidence == that.confidence;
	}

	@Override
	@Transient
	public int hashCode() {
		return Objects.hash(location, confidence);
	}

	public int getId() {
		return id;
	}

	public AfterActionReport getReport() {
		return report;
	}

	public void setReport(AfterActionReport report) {
		this.report = report;
	}
}
