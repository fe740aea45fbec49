/*
 * Holds one search's after-action feedback as a JPA entity: the search id as primary key, a rating
 * of sweep width accuracy with free text, hours searched and a rationale for the completed search.
 * The record is filled through the constructor and read through getters. The link to its parent
 * report is set separately with setReport, and it stays outside JSON, equals and hashCode.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
public class SearchAfterActionReport implements Serializable {

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Enums
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++

	public static enum SweepWidthAccuracy {
		MUCH_SMALLER, SMALLER, SAME, LARGER, MUCH_LARGER
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Fields
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++

	@Id
	private UUID searchId;

	public AfterActionReport getReport() {
		return report;
	}

	/**
	 * The constructor does not take the report, so this setter is the only place in this class
	 * where the link is set.
	 */
	public void setReport(AfterActionReport report) {
		this.report = report;
	}

	@ManyToOne
	@JsonIgnore
	private AfterActionReport report;

	/**
	 * STRING mapping writes the constant's name, so reordering or adding constants leaves stored
	 * rows valid. Renaming a constant leaves rows that no longer match any constant.
	 */
	@Enumerated(EnumType.STRING)
	private SweepWidthAccuracy sweepWidthAccuracy;

	private String sweepWidthAccuracyFreeText;

	private int searchTimeHrs;

	private String completedSearchRationale;

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Constructors and Methods
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++

	public SearchAfterActionReport(UUID searchId, SweepWidthAccuracy sweepWidthAccuracy, String sweepWidthAccuracyFreeText, int searchTimeHrs, String completedSearchRationale) {
		// searchId is the primary key and is stored exactly as given, since no generator is
		// declared for it.
		this.searchId = searchId;
		this.sweepWidthAccuracy = sweepWidthAccuracy;
		this.sweepWidthAccuracyFreeText = sweepWidthAccuracyFreeText;
		this.searchTimeHrs = searchTimeHrs;
		this.completedSearchRationale = completedSearchRationale;
	}

	public UUID getSearchId() {
		return searchId;
	}

	public SweepWidthAccuracy getSweepWidthAccuracy() {
		return sweepWidthAccuracy;
	}

	public String getSweepWidthAccuracyFreeText() {
		return sweepWidthAccuracyFreeText;
	}

	public int getSearchTimeHrs() {
		return searchTimeHrs;
	}

	public String getCompletedSearchRationale() {
		return completedSearchRationale;
	}

	@Override
	@Transient
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass rather than instanceof means an instance of a subclass is never equal to one of
		// this exact class.
		if (o == null || getClass() != o.getClass()) return false;
		SearchAfterActionReport that = (SearchAfterActionReport) o;
		return searchTimeHrs == that.searchTimeHrs && Objects.equals(searchId, that.searchId) &&
			sweepWidthAccuracy == that.sweepWidthAccuracy &&
			Objects.equals(sweepWidthAccuracyFreeText, that.sweepWidthAccuracyFreeText) &&
			Objects.equals(completedSearchRationale, that.completedSearchRationale);
	}

	@Override
	@Transient
	public int hashCode() {
		// Objects.hash starts at 1 and folds each value in as result * 31 + hash, with null giving
		// 0. With every field null and searchTimeHrs 0, the result is 31^5 = 28629151.
		return Objects.hash(searchId, sweepWidthAccuracy, sweepWidthAccuracyFreeText, searchTimeHrs, completedSearchRationale);
	}

	/**
	 * Constructor for JPA
	 */
	public SearchAfterActionReport() {}

}
