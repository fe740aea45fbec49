package com.briletec.osppre.api.groundMovement;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The probabilities of detection that the searches applied to a {@link Scenario} give each of its
 * samples: one list per search, in the order the searches were added, each indexed like the
 * scenario's samples.
 */
public class PdValues implements Serializable {

	private static final long serialVersionUID = -5286325398460262437L;

	/** Number of samples in the scenario these values belong to */
	private int numSamples;

	/** One list of per-sample probabilities of detection per search, in order of addition */
	private List<List<Double>> searchPds = new ArrayList<List<Double>>();

	public PdValues() {
	}

	/**
	 * Starts with no searches, for a scenario whose samples already exist.
	 */
	public PdValues(Scenario scenario) {
		this.numSamples = scenario.getSamples().size();
	}

	/**
	 * Adds one search's probability of detection for each sample, in sample order.
	 */
	public void addProbDetect(List<Double> samplePds) {
		searchPds.add(new ArrayList<Double>(samplePds));
	}

	/**
	 * Removes the values of the search that was added at the given index.
	 */
	public void remove(int searchIndex) {
		searchPds.remove(searchIndex);
	}

	/**
	 * @return a new list with, for each sample, the probability that no search detected it: the
	 *         product of (1 - pd) over the searches, 1.0 when there are none
	 */
	@JsonIgnore
	public List<Double> getProbNotDetectedForEachPath() {
		List<Double> notDetected = new ArrayList<Double>(Collections.nCopies(numSamples, 1.0));
		for (List<Double> pds : searchPds) {
			for (int i = 0; i < numSamples; i++) {
				notDetected.set(i, notDetected.get(i) * (1.0 - pds.get(i)));
			}
		}
		return notDetected;
	}

	public int getNumSamples() {
		return numSamples;
	}

	public void setNumSamples(int numSamples) {
		this.numSamples = numSamples;
	}

	public List<List<Double>> getSearchPds() {
		return searchPds;
	}

	public void setSearchPds(List<List<Double>> searchPds) {
		this.searchPds = searchPds;
	}
}
