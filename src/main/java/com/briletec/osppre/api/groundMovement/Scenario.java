package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.motionmodel.path.Sample;
import com.bbn.landsar.search.LandsarSearch;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel.GroundMovementException;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.SearchRelatedCalculations;
import com.briletec.osppre.util.RandomSeeder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Scenario implements Serializable {

	private static final Logger LOGGER = LoggerFactory.getLogger(Scenario.class);
	
	private static final long serialVersionUID = 1296724229042390890L;
	
	/**
	 * Default number of samples to use for Monte Carlo Simulations.
	 */
	public static final int defaultNumSamples=5000;
	
	/**
	 * The ground movement model used to generate this scenario's paths.
	 */
	private CoreGroundMovementModel motionModel;
	
	/**The movement Schedule used to execute the scenario*/
	MovementSchedule movementSchedule;
	
	/**
	 * The builders for the paths the samples travel along, generated from the
	 * original starting points and the scenario's motionModel.
	 */
	private List<PathBuilder> pathBuilders;
	
	/**
	 * The original starting points for the sampled paths before the 
	 * uncertainty displacements were applied.
	 */
	List<LatLonGeo> originalStartingPoints;
	
	/**
	 * Each sample stores a profile object (aka path). The path's points are
	 * different locations the IP could be at at different times, as determined
	 * by the scenario's motion model params.
	 */
	List<Sample> samples;
	
	private IsolatedPersonParameters ipp;
	
	private MovementModelParameters params;
	
	
	private long startTime;
	
	/**The original random seed this scenario was saved with*/
	private long randomSeed;
	
	/** Stores the probability of detection values of the searches applied to this scenario's samples.
	 */
	private PdValues scenarioPtPds;

	
	public Scenario(){}
	
	
	/**
	 * @param initializingIntelReport
	 * @param motionModel
	 * @param movementSchedule
	 * @param numSamples
	 * @param randomSeed
	 * @param areaData
	 * @param params
	 * @param ipp
	 * @throws GroundMovementException
	 */
	public Scenario(AbstractIntelReport initializingIntelReport, CoreGroundMovementModel motionModel,
			MovementSchedule movementSchedule, int numSamples, long randomSeed,
			AreaData areaData, MovementModelParameters params, IsolatedPersonParameters ipp) throws GroundMovementException {

		startTime = initializingIntelReport.getReferenceTime();
		this.motionModel=motionModel;
		this.movementSchedule=movementSchedule;
		this.ipp=ipp;
		this.randomSeed=randomSeed;
		this.params = params;
		originalStartingPoints = initializingIntelReport.createRandomSamples(numSamples, RandomSeeder.createRandomFromSeed(randomSeed), areaData);
		// PD values are reset only after the paths exist, because PdValues and the search PDs are
		// built from this scenario.
		updatePaths(areaData);//path traversal and pre-search PDS
		resetPtPds(Collections.emptyList());
	}

	
	/**
	 * @param initializingIntelReport
	 *            - {@link AbstractIntelReport}
	 * @param motionModel
	 *            - the MMP used for isolated person movement.
	 * @param mmp
	 * @param schedule
	 * @param numSamples
	 * @param rs
	 * @param areaData
	 * @param ipp
	 * @param pathBuilders
	 * @throws GroundMovementException
	 */
	public Scenario(AbstractIntelReport initializingIntelReport, CoreGroundMovementModel motionModel,
			MotionModelPlugin mmp, MovementSchedule schedule, int numSamples, Random rs,
			AreaData areaData, IsolatedPersonParameters ipp, List<PathBuilder> pathBuilders) throws GroundMovementException {

		startTime = initializingIntelReport.getReferenceTime();
		this.motionModel=motionModel;
		this.movementSchedule=schedule;
		this.ipp=ipp;
		originalStartingPoints = initializingIntelReport.createRandomSamples(numSamples, rs, areaData);
		this.pathBuilders = pathBuilders;
		// The path builders are given rather than generated, so only traversal runs here. The
		// supplied Random is used only for the starting points.
		updatePathTraversal(areaData);//path traversal and pre-search PDS
		resetPtPds(Collections.emptyList());
	}

	@JsonIgnore
	public List<LatLonGeo> getOriginalStartingPoints() {
		return originalStartingPoints;
	}
	
	
	/**
	 * Starting points are serialized through this string form, since the list getter is excluded
	 * from JSON.
	 */
	public String getOriginalStartingPointsString() {
		return OsppreApiUtils.getStringForPts(originalStartingPoints);
	}


	public void setOriginalStartingPointsString(String s) {
		 this.originalStartingPoints = OsppreApiUtils.stringToPtsList(s);
	}


	public void resetQuittingTimes() {
		for(Sample sample:samples){
			// Each sample gets its own new quitting offset. Positions and paths are not recomputed
			// here.
			sample.setQuittingTimeRelativeToStart(FinalStoppingTimeDistribution.getRandomTimeOffset());
		}
	}
	
	public MovementSchedule getMovementSchedule() {
		return movementSchedule;
	}

	public void setMovementSchedule(MovementSchedule movementSchedule) {
		this.movementSchedule = movementSchedule;
	}

	/**
	 * Updates this object's {@link MovementSchedule}field and the paths along which its
	 * {@link Sample} objects travel.
	 * @param ms
	 * @throws GroundMovementException if interrupted while the paths are traversed
	 */
	public void updateMovementSchedule(MovementSchedule ms, AreaData areaData) throws GroundMovementException {
		this.movementSchedule = ms;
		// The existing path builders are kept, and only their traversal under the new schedule is
		// redone.
		this.updatePathTraversal(areaData);
	}

	
	public CoreGroundMovementModel getMotionModel() {
		return motionModel;
	}

	public void setMotionModel(CoreGroundMovementModel motionModel) {
		this.motionModel = motionModel;
	}
	
	@JsonIgnore
	public long getEndTime() {
		// Returns the latest sample end time. A non-null but empty sample list yields
		// Long.MIN_VALUE, while a null list falls back to the start time.
		long endTime = Long.MIN_VALUE;
		if (samples != null) {
			for(Sample sample:samples){
				endTime = Math.max(endTime, sample.getEndTime());
			}
			return endTime;
		}
		return startTime;
	}

	public List<Sample> getSamples() {
		return samples;
	}


	public void setSamples(List<Sample> samples) {
		this.samples = samples;
	}
	

	/**
	 * Returns one location per sample, in sample order. Samples must already have been generated.
	 */
	public List<LatLonGeo> getLocations(long time){
		List<LatLonGeo> locations = new ArrayList<LatLonGeo>();
		for(Sample sample:samples){
			locations.add(sample.getLocation(time));
		}
		return locations;
	}
	
	/**Get a location for each sample on this scenario's paths at various times.
	 * 
	 * @param startTime
	 * @param endTime
	 * @param timeStep The time step between two location samples
	 * @return
	 */
	public List<List<LatLonGeo>> getLocationsAtTimes(long startTime, long endTime, long timeStep){
		List<List<LatLonGeo>> locations = new ArrayList<List<LatLonGeo>>();
		LOGGER.debug("Samples has size {}", samples.size());
		for (Sample sample : samples) {
			locations.add(sample.getLocations(startTime, endTime, timeStep));
		}
		return locations;
	}

	/**
	 * Generate a {@link List} of {@link LatLonGeo}s for each path on which a
	 * {@link Sample} lies. The number of lists will be equal to the number of
	 * samples in this scenario.
	 * 
	 * @param times
	 *            the times at which the positions are taken.
	 * @return a {@link List} containing one {@link List} of {@link LatLonGeo}
	 *         objects for each sample, holding a position for each of the
	 *         given times.
	 */
	public List<List<LatLonGeo>> getLocationsAtTimes(List<Long> times){
		List<List<LatLonGeo>> locations = new ArrayList<List<LatLonGeo>>();
		for(Sample sample:samples){
			locations.add(sample.getLocations(times));
		}
		return locations;
	}

	/**
	 * @param ipp
	 * @param areaData
	 * @param searches
	 * @throws GroundMovementException
	 */
	public void changeIsolatedPersonParameters(IsolatedPersonParameters ipp, AreaData areaData, List<LandsarSearch> searches) throws GroundMovementException {
		this.ipp = ipp;
		updatePaths(areaData);
		resetPtPds(searches);
	}
	
	
	/**
	 *Changes the scenario's motion model to the new one passed in, generates new
	 *paths, and updates the {@code samples} {@link List} with these new paths.
	 */
	protected void changeMotionModel(CoreGroundMovementModel movementModel, AreaData areaData, List<LandsarSearch> searches) throws GroundMovementException{
		this.motionModel=movementModel;
		updatePaths(areaData);
		resetPtPds(searches);
	}
	
	private void updatePaths(AreaData areaData) throws GroundMovementException {
		if (samples == null)
			samples = new ArrayList<>();
		// Samples are cleared before the paths are generated. If generatePaths throws, this
		// scenario is left with no samples.
		samples.clear();
		// The same seed drives the starting points, path generation and traversal. Each step makes
		// its own Random from it, so a scenario rebuilt with the same inputs reproduces the same
		// paths.
		pathBuilders = motionModel.generatePaths(originalStartingPoints, areaData, params, RandomSeeder.createRandomFromSeed(randomSeed));		
		updatePathTraversal(areaData);
	}


	private void updatePathTraversal(AreaData areaData) throws GroundMovementException {
		// A fresh Random is made from the stored seed on every call, so retraversing the same
		// paths hands out the same isolated person parameters each time.
		Random random = RandomSeeder.createRandomFromSeed(randomSeed);
		if (RandomSeeder.LOGGER.isDebugEnabled())
			RandomSeeder.LOGGER.debug("Traversing paths, random={}", RandomSeeder.randomToString(random));
		//now assume that each movement model path is unique and add to one of these each sample
		IsolatedPersonGenerator ipg = new IsolatedPersonGenerator(motionModel.getIsolatedPersonType(), this.ipp);
		
		int numTraversalThreads = 4;
		
		int pathsize = pathBuilders.size();
		
		//traverse each path with a unique set of isolated person parameters
		int chunkSize = pathsize / numTraversalThreads;
		
		//get unique (in the set) IP parameters for each path
		List<AbstractIsolatedPerson> ips = new ArrayList<AbstractIsolatedPerson>(pathsize);
		// The isolated persons are drawn here, in path order and on the calling thread, so which
		// person goes with which path does not depend on how the threads are scheduled.
		for (int i=0;i<pathsize;i++){
			ips.add(ipg.generate(random));
		}
		
		//ipTraversalThreads will traverse paths & update samples
		List<IpTraversalThread> threads = new ArrayList<IpTraversalThread>(numTraversalThreads); 
		final CountDownLatch latch = new CountDownLatch(numTraversalThreads);
		
		for (int threadIndex=0;threadIndex<numTraversalThreads;threadIndex++) {
			int start, end;
			start = threadIndex * chunkSize;
			end = (threadIndex + 1) * chunkSize;
			if (threadIndex == numTraversalThreads - 1)
				end = pathBuilders.size();

			// These sublists are views over pathBuilders and ips, so neither list may change in
			// size while the threads are running.
			List<PathBuilder> pathsSublist = pathBuilders.subList(start, end);
			List<AbstractIsolatedPerson> ipSublist = ips.subList(start, end);			
			threads.add(new IpTraversalThread(pathsSublist, ipSublist, startTime, this, areaData,
					params, latch));
			
			Thread thread = new Thread(threads.get(threadIndex));
			thread.setName("OSPPRE : Path Traversal Thread " + threadIndex);
			thread.start();
		}

		// wait for threads to finish
		try {
			// Each thread counts down in a finally block, so this returns once every sample is
			// written, however long the traversal takes. An interrupt stops the update instead.
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LOGGER.warn("Interrupted before all IpTraversalThread Threads finished.");
			throw new GroundMovementException("Interrupted while waiting for the path traversal threads");
		}


		// re-add the samples from each path
		if (samples != null)
			samples.clear();
		else
			samples = new ArrayList<>();


		boolean someThreadHadProblems = false;
		IpTraversalThread problemThread = null;
		// Samples are appended in thread order, which follows the order of pathBuilders.
		// Per-sample PD lists and weights are matched to samples by this index.
		for (int i = 0; i < numTraversalThreads; i++) {
			IpTraversalThread thread = threads.get(i);
			samples.addAll(thread.getSamples());
			if (thread.hadProblems()) {
				someThreadHadProblems = true;
				// Only the last thread that reported a problem has its stack trace logged.
				problemThread = thread;
			}
		}

		if (someThreadHadProblems) {
			LOGGER.warn("Path traversal problem: {}",
					problemThread.getLatestProblemStackTrace());
		} 
	}

	
	
	/**
	 * Generates a {@link DistributionBySamplePoints} from the location of each sample in the
	 * scenario at the given time, weighted by the prior sample weights (no searches applied).
	 * Call this method only after the paths have been generated.
	 * @param time - the time the probabilities will be determined for.
	 * @return the distribution, where the {@link DistributionBySamplePoints#getCategoryValues()}
	 * are the probabilities for each sample path and the {@link DistributionBySamplePoints#getContinuousLocations()}
	 * are the points each path lies at that time
	 */
	public DistributionBySamplePoints genDistributionAtTimeWithoutSearches(long time){
		
		// Points and weights are paired by index, with both in sample order.
		return new DistributionBySamplePoints(getAllPtsAtTime(time), getPriorOverallSampleWeights());
	}
	
	/**Determine the number of samples in this scenario.
	 * @return The number of paths as an integer.
	 */
	@JsonIgnore
	public int getTotalNumberofPathsForAllScenarios(){
		return this.getSamples().size();
	}
	
	@JsonIgnore
	public List<Path> getPaths() {
		return samples.stream().map(s -> new Path(s.getPoints())).collect(Collectors.toList());
	}

	/**
	 * Determines the prior probabilities for each sample in the Scenario, where
	 * the samples are uniformly weighted by the number of samples.
	 * 
	 * @return an ArrayList of Doubles for each sample, with no
	 *         search information factored in. We assume all search pds are to
	 *         be equal to zero here.
	 */
	@JsonIgnore
	List<Double> getPriorOverallSampleWeights() {
		List<Double> overallSampleWeights = new ArrayList<Double>();
		int numPaths = getSamples().size();
		List<Double> pathWeights = new ArrayList<Double>(numPaths);
		// The weights are uniform: 5000 samples give 0.0002 each. With no samples, the list is
		// empty.
		double w = 1.0 / numPaths;
		
		for (int pIndx = 0; pIndx < numPaths; pIndx++) {
			pathWeights.add(pIndx, w);
		}
		overallSampleWeights.addAll(pathWeights);
		return overallSampleWeights;
	}

	@JsonIgnore
	List<LatLonGeo> getAllPtsAtTime(long time) {
		List<LatLonGeo> allPoints = new ArrayList<LatLonGeo>();
	
		// The result holds one point per sample, in the same order as the prior weights.
		List<LatLonGeo> scenarioPts = getLocations(time);//TODO - should clean MMP paths get used here?
		allPoints.addAll(scenarioPts);
		return allPoints;
	}
	
	/**
	 * Adds-in the search's probability that each {@link Sample} will be detected at the specified time.
	 * The {@link Sample} objects associated with a scenario and the order they get added should be constant
	 * given the scenario parameter set.
	 * 
	 * @param pathPds
	 * 		List<Double> created for a a particular, but unknown search.
	 * 		Each entry should match the corresponding {@link Sample} along
	 * 		a scenario's path, where the index of the {@link Sample} reflects the order it was 
	 * 		added to the Run's SamplePaths list as a member of a scenario.
	 */
	void addProbabilityDetectionToScenarioPtPds(List<Double> pathPds){
		// Entries must line up by index with the samples in this scenario.
		this.scenarioPtPds.addProbDetect(pathPds);
	}
	/**
	 * Reset the scenario's progression post-search to its pre-search state.
	 * 
	 * @param searches
	 *            - list of {@link LandsarSearch}
	 */
	void resetPtPds(List<LandsarSearch> searches){
		scenarioPtPds = new PdValues(this);
		for(LandsarSearch search:searches){
			List<Double> pathPds = SearchRelatedCalculations.getSamplePds(this, search);
			this.scenarioPtPds.addProbDetect(pathPds);
		}
	}
	/**
	 * Remove values from this scenario's PDS Object which are acquired
	 * from the search defined by the search index
	 */
	void removeSearch(int searchIndex){
		// The index refers to the order in which searches were added to the PD values.
		this.scenarioPtPds.remove(searchIndex);
	}
	
	/**
	 * @return
	 * 		The probabilities for each sample (if using a continuous distribution). 
	 * 		If using a categorical distribution, the probability for each point.
	 */
	List<Double>calcOverallSampleWeights(){
		List<Double> overallSampleWeights = new ArrayList<Double>();
		List<Double> pathWgts = this.getScenarioPtPds().getProbNotDetectedForEachPath();
		int numPaths = this.getSamples().size();
		double priorPathWeight = 1.0/numPaths;
		
		for (int i = 0; i < pathWgts.size(); i++) {
			// Every path gets the same prior weight, so this scaling cancels out in the
			// normalization below. For example, not-detected values 0.5 and 1.0 become 1/3 and
			// 2/3. If every value is zero, the sum is zero and the results are NaN.
			pathWgts.set(i, pathWgts.get(i)*priorPathWeight);
		}
		
		overallSampleWeights.addAll(pathWgts);
		
		//Normalize the final weights... NOTE : the sum of the overallSampleWeights must equal 1.0
		double c=0.0;
		for(Double d: overallSampleWeights){
			c +=d;
		}
		
		for (int i = 0; i < overallSampleWeights.size(); i++) {
			overallSampleWeights.set(i, overallSampleWeights.get(i) / c);
		}
		return overallSampleWeights;
	}

	
	public PdValues getScenarioPtPds() {
		return scenarioPtPds;
	}


	public void setScenarioPtPds(PdValues scenarioPtPds) {
		this.scenarioPtPds = scenarioPtPds;
	}
	
	public long getRandomSeed() {
		return randomSeed;
	}

	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}	
}
