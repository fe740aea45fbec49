package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.motionmodel.path.Sample;
import com.bbn.landsar.search.LandsarSearch;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.SearchRelatedCalculations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The state a lost person instance plans on: the intel report it started from, the scenario built
 * from it, the id of the area data the scenario runs on, and the searches applied so far. The
 * scenario's probabilities of detection hold one entry per search, in the order of the search list.
 */
public class MultiScenarioState implements Serializable {

	private static final long serialVersionUID = -1844412265480381226L;

	private static final Logger LOGGER = LoggerFactory.getLogger(MultiScenarioState.class);

	private AbstractIntelReport initializingIntelReport;

	private Scenario scenario;

	private UUID areaDataId;

	private List<LandsarSearch> searches = new ArrayList<LandsarSearch>();

	public MultiScenarioState() {
	}

	/**
	 * @param initializingIntelReport
	 *            the report the scenario's starting points were drawn from
	 * @param scenario
	 *            a scenario with no searches applied
	 * @param areaDataId
	 *            the id under which the scenario's area data is stored
	 */
	public MultiScenarioState(AbstractIntelReport initializingIntelReport, Scenario scenario, UUID areaDataId) {
		this.initializingIntelReport = initializingIntelReport;
		this.scenario = scenario;
		this.areaDataId = areaDataId;
	}

	/**
	 * @return the distribution of the lost person at the given time given that no search so far
	 *         has found them
	 */
	public DistributionBySamplePoints genDistributionAtTimeWithSearches(long time) {
		return new DistributionBySamplePoints(scenario.getAllPtsAtTime(time), scenario.calcOverallSampleWeights());
	}

	/**
	 * @return the distribution of the lost person at the given time from the motion model alone
	 */
	public DistributionBySamplePoints genDistributionAtTimeWithoutSearches(long time) {
		return scenario.genDistributionAtTimeWithoutSearches(time);
	}

	/**
	 * Appends the search and applies its probability of detection to the scenario's samples.
	 */
	public void addSearch(LandsarSearch search) {
		searches.add(search);
		scenario.addProbabilityDetectionToScenarioPtPds(SearchRelatedCalculations.getSamplePds(scenario, search));
	}

	/**
	 * Removes the search with the given id; an unknown id changes nothing.
	 */
	public void removeSearch(UUID searchId) {
		for (int i = 0; i < searches.size(); i++) {
			LandsarSearch search = searches.get(i);
			if (search instanceof AbstractSearch && searchId.equals(((AbstractSearch) search).getSearchId())) {
				removeSearch(i);
				return;
			}
		}
		LOGGER.warn("No search with id {} to remove", searchId);
	}

	public void removeMostRecentlyAddedSearch() {
		removeSearch(searches.size() - 1);
	}

	public void removeLastNSearches(int n) {
		for (int i = 0; i < n; i++) {
			removeMostRecentlyAddedSearch();
		}
	}

	public void clearSearches() {
		searches.clear();
		scenario.resetPtPds(Collections.emptyList());
	}

	private void removeSearch(int searchIndex) {
		scenario.removeSearch(searchIndex);
		searches.remove(searchIndex);
	}

	/**
	 * @return the probability that one of the searches has found the lost person: 1 minus the
	 *         prior-weighted sum over the samples of the probability that no search detected the
	 *         sample
	 */
	public double calcCumulativePd() {
		List<Double> notDetected = scenario.getScenarioPtPds().getProbNotDetectedForEachPath();
		List<Double> priorWeights = scenario.getPriorOverallSampleWeights();
		double probNotDetected = 0.0;
		for (int i = 0; i < notDetected.size(); i++) {
			probNotDetected += priorWeights.get(i) * notDetected.get(i);
		}
		return 1.0 - probNotDetected;
	}

	/**
	 * @return the earliest start time of the scenario's samples (epoch ms)
	 */
	public long calcEarliestTimeForAnyScenario() {
		long earliest = Long.MAX_VALUE;
		for (Sample sample : scenario.getSamples()) {
			earliest = Math.min(earliest, sample.getStartTime());
		}
		return earliest;
	}

	@JsonIgnore
	public List<Path> getPaths() {
		return scenario.getPaths();
	}

	public AbstractIntelReport getInitializingIntelReport() {
		return initializingIntelReport;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public UUID getAreaDataId() {
		return areaDataId;
	}

	public List<LandsarSearch> getSearches() {
		return searches;
	}
}
