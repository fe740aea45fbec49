/*
 * JPA entity that stores one precipitation amount in inches and its type from AfterActionReport,
 * linked one-to-one to a report. The generated id and the report link are kept out of JSON.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity
public class Precipitation implements Serializable{
	private static final long serialVersionUID = -1322488853406316402L;
	private double precipitationInches;
	@Enumerated(EnumType.STRING)
	private AfterActionReport.PrecipitationType precipitationType;

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@JsonIgnore
	private int id;

	@OneToOne
	@JsonIgnore
	private AfterActionReport report;



	/**
	 * JPA needs a no-arg constructor to create rows when loading.
	 */
	public Precipitation(){

	}

	/**
	 * The id is left for the persistence provider to generate. The report stays null until
	 * setReport is called.
	 */
	public Precipitation(double precipitationInches, AfterActionReport.PrecipitationType precipitationType) {
		this.precipitationInches = precipitationInches;
		this.precipitationType = precipitationType;
	}

	public double getPrecipitationInches() {
		return precipitationInches;
	}

	public AfterActionReport.PrecipitationType getPrecipitationType() {
		return precipitationType;
	}

	/**
	 * Equality and the hash use only the amount and the type, never id or report, so two stored
	 * rows with the same reading compare equal. Double.compare treats NaN as equal to NaN and 0.0
	 * as unequal to -0.0.
	 */
	@Transient
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Precipitation that = (Precipitation) o;
		return Double.compare(that.precipitationInches, precipitationInches) == 0 && precipitationType == that.precipitationType;
	}

	@Transient
	@Override
	public int hashCode() {
		return Objects.hash(precipitationInches, precipitationType);
	}

	@JsonIgnore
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
