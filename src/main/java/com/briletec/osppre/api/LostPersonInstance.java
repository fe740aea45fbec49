/*
 * Holds one lost-person case: a MultiScenarioState with the probability distributions and
 * searches, plus a LostPersonInfo that keeps a copy of the cumulative probability of detection
 * (PD). Searches come in through addSearch, through addCompletedSearch, which builds a lat/lon
 * rectangle from coordinates and passes it to addSearch, or through recommendSearch, which asks
 * SearchUtilities for a near-optimal search. They leave through removeSearch. Each of these
 * changes mss first and then writes the recomputed cumulative PD into metadata. Both fields must
 * be non-null before any of them is called.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.RecommendedSearchArea;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchRelatedCalculations;
import com.briletec.osppre.search.SearchUtilities;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LostPersonInstance implements Serializable {
	private static final long serialVersionUID = 4480948696492225017L;

	private static final Logger LOGGER = LoggerFactory.getLogger(LostPersonInstance.class);

	private MultiScenarioState mss;

	/**
	 * Fixed at one hour: 1000 * 60 * 60 = 3,600,000 ms. No setter exists, and getIntervalMillisec
	 * hides it from JSON.
	 */
	private long interval = 1000 * 60 * 60; // 1 hour

	private LostPersonInfo metadata;

	/**
	 * Leaves mss and metadata null, so the setters must fill them before searches are added or
	 * removed.
	 */
	public LostPersonInstance() {
	}

	public LostPersonInstance(LostPersonInfo metadata, MultiScenarioState mss) {
		this.mss = mss;
		this.metadata = metadata;
	}

	public SearchInfo addSearch(SearchInputs inputs, AbstractSearch search) {
		// The PD is taken against the distribution that genDistributionAtTimeWithSearches returns
		// for the search time. It runs before mss.addSearch, so this search is not counted against
		// itself.
		double pdSearch = SearchRelatedCalculations.getPd(mss.genDistributionAtTimeWithSearches(inputs.getTime()), search);

		LOGGER.debug("search PD: {}",  pdSearch);

		RecommendedSearchArea searchArea = new RecommendedSearchArea(search.getLocation(), search.getSearchRegionArea(),
				search.getRepresentativePoints());

		// Add this new search to the search's MSS
		mss.addSearch(search);
		// Recomputed after the add so the metadata matches the searches now held in mss.
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());

		// Reports the single-search PD worked out before the add, not the cumulative value.
		return new SearchInfo(inputs, inputs.getSearchParameters(), searchArea, search.getSearchId(), pdSearch);

	}

	public SearchInfo addCompletedSearch(SearchInputs inputs) {
		// Fixed sensor PD of 1 - e^-1, about 0.632, used for every completed rectangle.
		double sensorPd = 1 - Math.exp(-1);

		// Bounding box of the input coordinates. An empty list leaves these infinities in place,
		// which gives infinite corners and a NaN center.
		double minLat = Double.POSITIVE_INFINITY;
		double minLon = Double.POSITIVE_INFINITY;
		double maxLat = Double.NEGATIVE_INFINITY;
		double maxLon = Double.NEGATIVE_INFINITY;
		List<LatLonGeo> inputCoords = inputs.getCoordinates();
		for (LatLonGeo point : inputCoords) {
			double lat = point.getLatDeg();
			double lon = point.getLonDeg();
			if (lat < minLat)
				minLat = lat;
			if (lat > maxLat)
				maxLat = lat;
			if (lon < minLon)
				minLon = lon;
			if (lon > maxLon)
				maxLon = lon;
		}
		// Midpoint of the box. For example, lats 10 and 12 with lons 20 and 24 give (11, 22). It
		// is only logged and is not passed to the search.
		LatLonGeo center = LatLonGeo.fromDeg((maxLat + minLat) / 2.0, (maxLon + minLon) / 2.0);
		LatLonGeo southWest = LatLonGeo.fromDeg(minLat, minLon);
		LatLonGeo northEast = LatLonGeo.fromDeg(maxLat, maxLon);
		LOGGER.debug("Completed Search Center: " + center.toString());
		LatLonAlignedRectangleSearch search = new LatLonAlignedRectangleSearch(southWest, northEast, sensorPd,
				inputs.getTime(), inputs.getSearchParameters());

		// The flag is set before addSearch, so mss receives the search already marked completed.
		search.setCompleted(true);
		return addSearch(inputs, search);
	}

	public SearchInfo recommendSearch(SearchInputs inputs) throws IOException,
	IllegalArgumentException {

		// Only the generic finder receives this trial count; the UAV branch does not use it.
		int numSearchTrials = 1000;
		AbstractSearch search;
		// The UAV finder is chosen only when sweep width inputs exist and name the UAV platform.
		// Null sweep width inputs fall through to the generic finder.
		if (inputs.getSweepWidthInputs() != null && SearchPlatformEnum.UAV.equals(inputs.getSweepWidthInputs().getPlatform())) {
			search = SearchUtilities.findNearOptimalUavSearch(inputs, mss);

		} else {
			search = SearchUtilities.findNearOptimalGenericSearch(
					inputs.getTime(), numSearchTrials, mss, inputs.getSearchParameters());
		}

		// When a finder returns null, nothing is added to mss and the caller gets null.
		if(search == null) {
			return null;
		}
		SearchGenerationParameters sgp = search.getSearchGenerationParameters();
		RecommendedSearchArea searchArea = new RecommendedSearchArea(search.getLocation(), search.getSearchRegionArea(),
				search.getRepresentativePoints());

		// Add this new search to the search's MSS
		mss.addSearch(search);
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());

		// Unlike addSearch, this reports the search's own generation parameters and getPd value
		// rather than the inputs' search parameters.
		return new SearchInfo(inputs, sgp, searchArea, search.getSearchId(), search.getPd());

	}

	public MultiScenarioState getMultiScenarioState() {
		return mss;
	}

	public void setMultiScenarioState(MultiScenarioState mss) {
		this.mss = mss;
	}

	public LostPersonInfo getMetadata() {
		return metadata;
	}

	public void setMetadata(LostPersonInfo metadata) {
		this.metadata = metadata;
	}

	public void removeSearch(UUID searchId) {
		mss.removeSearch(searchId);
		// Recomputed after removal so the metadata matches the remaining searches.
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());
	}

	@JsonIgnore
	public long getIntervalMillisec() {
		return interval;
	}

	/**
	 * These getters read from metadata and are kept out of JSON, so they are not written as extra
	 * properties.
	 */
	@JsonIgnore
	public long getStartTime() {
		return metadata.getStartTime();
	}

	@JsonIgnore
	public UUID getId() {
		return metadata.getId();
	}

	@JsonIgnore
	public double getCumulativeProbabilityOfDetection() {
		return metadata.getCumulativeProbabilityOfDetection();
	}
	
	@JsonIgnore
	public TimeZone getTimezone() {
		return metadata.getTimezone();
	}

}
