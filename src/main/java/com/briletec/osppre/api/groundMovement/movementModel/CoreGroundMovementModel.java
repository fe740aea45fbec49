/*
 * Holds the shared state of ground movement models: acceptance conditions, circular and polygonal
 * exclusion zones, and the id of the area data. It also drives parallel path generation.
 * generatePaths splits the landing points into NUM_THREADS chunks and runs one PathGeneratorThread
 * per chunk, each with its own seed drawn from the caller's Random. It then waits on a shared
 * latch and joins the results in chunk order. Subclasses supply generatePath and their flags, and
 * isAcceptablePath and missesZones are the checks offered to them. getMotionModel maps a model
 * name to a subclass, wires in the inputs that model takes, and applies the stay-out-of-water
 * setting.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.GeographicDrawable;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.bbn.landsar.motionmodel.path.Path;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;
import com.briletec.osppre.util.RandomSeeder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@GroundMovementModelClass")
public abstract class CoreGroundMovementModel implements GeographicDrawable, Serializable
{
	protected static final Logger PATH_LOGGER = LoggerFactory.getLogger(PathGeneratorThread.PATH_GENERATION);
	protected static final Logger LOGGER = LoggerFactory.getLogger(CoreGroundMovementModel.class);
	protected AtomicInteger numberImpossiblePaths = new AtomicInteger(0);

	/**
	 * isAcceptablePath checks these in list order, and the first condition that rejects a path
	 * ends the check.
	 */
	protected List<GroundMovementModelCondition> conditions = new ArrayList<>();
	protected List<ExclusionZone> exclusionZones = new ArrayList<>();
	protected List<PolygonalExclusionZone> polygonalExclusionZones = new ArrayList<>();

	/**
	 * generatePaths always starts this many threads, even when there are fewer landing points than
	 * threads.
	 */
	public static final int NUM_THREADS = 4;
	
	protected UUID areaDataId;

	public CoreGroundMovementModel()
	{
	}
	
	public CoreGroundMovementModel(UUID areaDataId) {
		this();
		this.areaDataId = areaDataId;
	}

	/**
	 * Keeps only the area data's id; the data itself is passed again to generatePaths.
	 */
	public CoreGroundMovementModel(AreaData areaData)
	{
		this(areaData.getId());
	}
	
	/**
	 * Returns the live list, so changes by the caller change this model. The setters for both zone
	 * lists likewise keep the caller's list rather than a copy.
	 */
	public List<PolygonalExclusionZone> getPolygonalExclusionZones() {
		return polygonalExclusionZones;
	}
	
	public void setPolygonalExclusionZones(List<PolygonalExclusionZone> polygonalExclusionZones) {
		this.polygonalExclusionZones = polygonalExclusionZones;
	}

	public void addPolygonalExclusionZone(PolygonalExclusionZone zone) {
	    polygonalExclusionZones.add(zone);
	}

	public List<ExclusionZone> getExclusionZones() {
		return exclusionZones;
	}
	
	public void setExclusionZones(List<ExclusionZone> exclusionZones) {
		this.exclusionZones = exclusionZones;
	}
	
	public void addExclusionZone(ExclusionZone xZone) {
	    exclusionZones.add(xZone);
	}
	
	/**
	 * When the field is null, a new empty list is returned but not stored, so adding to it does
	 * not add a condition.
	 */
	public List<GroundMovementModelCondition> getConditions()  {
		if(conditions==null) {
			return new ArrayList<>();
		}
		return conditions;
	}
	
	/**
	 * Finds the water condition by name. Only the first match is updated; with no match, a new
	 * condition is appended.
	 */
	public void updateWaterCondition(boolean stayOutOfWater) {
		for (GroundMovementModelCondition condition : conditions) {
			if (StayOutOfWaterCondition.STAY_OUT_OF_WATER.equals(condition.getName())) {
				condition.setEnabled(stayOutOfWater);
				return;
			}
		}
		conditions.add(new StayOutOfWaterCondition(stayOutOfWater));
	}
	
	@JsonIgnore
	public GroundMovementModelCondition getStayOutOfWaterCondition() {
		for (GroundMovementModelCondition condition : conditions) {
			if (StayOutOfWaterCondition.STAY_OUT_OF_WATER.equals(condition.getName())) {
				return condition;
			}
		}
		return null;
	}

	/**
	 * Copies the argument, so later edits to the caller's list do not reach this model; a null
	 * argument throws NullPointerException.
	 */
	public void setConditions(List<GroundMovementModelCondition> theConditions) {
		conditions = new ArrayList<>(theConditions);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Only the entries of exclusionZones are drawn; polygonal exclusion zones add nothing here.
	 */
	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry()
	{
		List<GeographicGeometry> geoDrawables = new ArrayList<>();
		for(ExclusionZone xZone : exclusionZones)
		{
			geoDrawables.addAll(xZone.getGeographicGeometry());
		}
		return geoDrawables;
	}

	/**
	 * Builds one path from one landing point. It is package-private, so only code in this package
	 * can implement or call it.
	 */
	abstract PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params);

	@JsonIgnore
	public abstract String getDisplayName();

	public UUID getAreaDataID() {
		return areaDataId;
	}

	public void setAreaDataID(UUID id) {
		areaDataId = id;
	}
	
	/**
	 * Returns 0 in this class; generatePaths logs whatever the runtime class returns here.
	 */
	@JsonIgnore
	public int getNumberImpossiblePaths() {
		return 0;
	}

	public abstract boolean usesRendezvousPoints();

	@JsonIgnore
	public abstract String getBriefDescription();

	public abstract boolean usesExclusionZones();

	public boolean usesPolygonalExclusionZones()
	{
		return false;
	}

	/**
	 * Keeps the text it is built with in its own field, not as the exception message. Callers read
	 * it through getThreadStackTrace, since getMessage returns null.
	 */
	public static class GroundMovementException extends Exception
	{
		private static final long serialVersionUID = 1L;
		private String threadStackTrace;

		public GroundMovementException(String threadStackTrace) {
			this.threadStackTrace = threadStackTrace;
		}

		public String getThreadStackTrace()
		{
			return threadStackTrace;
		}

	}

	/**
	 * Returns the paths of all threads joined together, even if some thread reported problems. An
	 * interrupt while waiting throws GroundMovementException instead.
	 */
	public List<PathBuilder> generatePaths(List<LatLonGeo> landingPoints, AreaData areaData, MovementModelParameters params, Random random) throws GroundMovementException {
		if (RandomSeeder.LOGGER.isDebugEnabled()) {
			RandomSeeder.LOGGER.debug("Generating paths, random={}", RandomSeeder.randomToString(random));
		}

		List<PathBuilder> actualPaths = new ArrayList<>();
		
		final int numGeneratingThreads = NUM_THREADS;
		
		// Example of the split: 10 points give chunkSize 10/4 = 2, so the threads take [0,2),
		// [2,4) and [4,6), and the last takes [6,10), absorbing the remainder. With 3 points
		// chunkSize is 0, so the first three threads get empty lists and the last gets all three.
		int chunkSize = landingPoints.size()/numGeneratingThreads;
		
		List<PathGeneratorThread> threads = new ArrayList<PathGeneratorThread>(numGeneratingThreads);
		
		// The latch is sized to the thread count and handed to every thread, so await below
		// returns only once the count reaches zero.
		final CountDownLatch latch = new CountDownLatch(numGeneratingThreads);

		for (int i = 0; i < numGeneratingThreads; i++)
		{
			int start = i * chunkSize;
			int end = (i+1) * chunkSize;
			if (i == numGeneratingThreads - 1) {
				end = landingPoints.size();
			}
			// Each sublist is a view of landingPoints, so the caller must not change that list
			// until this method returns. Seeds are drawn from random on this thread in thread
			// order, so the same Random state gives each chunk the same seed on every run.
			PathGeneratorThread pathThread = new PathGeneratorThread(this, landingPoints.subList(start, end), random.nextLong(), areaData,
					params, latch);
			threads.add(i, pathThread);
			Thread thread = new Thread(threads.get(i));
			thread.setName("OSPPRE : Path Generator Thread "+i);
			thread.start();
		}

		// Wait for all the threads to finish, however long they take, so that no path is read
		// while its thread is still writing. An interrupt ends the generation with an exception.
		try { latch.await(); }
		catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared, so code further up
			// can still see it.
			Thread.currentThread().interrupt();
			LOGGER.warn("Interrupted before all PathGenerator Threads finished.");
			throw new GroundMovementException("Interrupted while waiting for the path generator threads");
		}
		
		boolean someThreadHadProblems = false;
		PathGeneratorThread threadWithProblems = null;
		// Results are joined in thread index order, which is chunk order, whatever order the
		// threads finished in.
		for (int i = 0; i < numGeneratingThreads; i++)
		{
			PathGeneratorThread thread = threads.get(i);
			actualPaths.addAll(thread.getActualPaths());

			// A problem does not stop the merge; only the last thread with problems is kept, and
			// only it is logged.
			if (thread.hadProblems()) {
				someThreadHadProblems = true;
				threadWithProblems = thread;
			}
		}
		
		if(someThreadHadProblems) {
			LOGGER.warn("Path generation issue: {}", threadWithProblems.getStackTrace());
		}
		
		LOGGER.info("Number of impossible paths = {}",getNumberImpossiblePaths());
		
		return actualPaths;
	}


	@JsonIgnore
	public abstract IsolatedPersonType getIsolatedPersonType();

	@JsonIgnore
	abstract CoreGroundMovementModel getFallbackMovementModel();
	
	/**
	 * @param newPath the path to check
	 * @param useKnownZonesOnly whether only known exclusion zones are considered
	 * @return true if no point of the path lies inside a considered exclusion zone
	 */
	public boolean missesZones(PathBuilder newPath, boolean useKnownZonesOnly)
	{
		for (int zIndx = 0; zIndx < exclusionZones.size(); zIndx ++)
		{
			ExclusionZone zone = exclusionZones.get(zIndx);
			
			// With useKnownZonesOnly false every zone is tested; with true, zones whose isKnown is
			// false are skipped. No zones or no points gives true.
			if (!useKnownZonesOnly||zone.isKnown())
			{
				for (LatLonGeo pt : newPath.getIntermediatePoints())
				{
					if (zone.isInside(pt))
					{
						// Path goes through an exclusion zone
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * @param path the path to check
	 * @param useKnownZonesOnly whether only known exclusion zones are considered
	 * @return true if no point of the path lies inside a considered exclusion zone
	 */
	public boolean missesZones(Path path, boolean useKnownZonesOnly)
	{
		// Same test as the PathBuilder overload, but over path.getPoints() instead of the
		// intermediate points.
		for (int zIndx = 0; zIndx < exclusionZones.size(); zIndx ++)
		{
			ExclusionZone zone = exclusionZones.get(zIndx);

			if (!useKnownZonesOnly||zone.isKnown())
			{
				for (LatLonGeo pt : path.getPoints())
				{
					if (zone.isInside(pt))
					{
						// Path goes through an exclusion zone
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * With no conditions every path passes. Otherwise the path must pass each condition, and the
	 * first one that fails is logged at trace level.
	 */
	protected boolean isAcceptablePath(PathBuilder path, AreaData areaData) {
			for (GroundMovementModelCondition condition : conditions) {
				if (!condition.isAcceptablePath(path, areaData)) {
					if(PATH_LOGGER.isTraceEnabled()){
						PATH_LOGGER.trace("Condition {} rejected path {}",condition, path);
					}
					return false;
				}
			}
		return true;
	}
	
	public abstract boolean usesWaypoints();

	/**
	 * Unrecognised model names match no case and yield null, with no water condition applied. A
	 * null name throws NullPointerException from the string switch. Null point or exclusion lists
	 * count as empty.
	 */
	public static CoreGroundMovementModel getMotionModel(String model, List<LatLonGeo> rendezvousPts, List<LatLonGeo> waterPts, List<ScenarioInputs.ExcludedArea> exclusions, List<PolygonalExclusionZone>polyExclusions,
			AreaData areaData, IsolatedPersonParameters ipp, boolean stayOutOfWater) {
		List<RendezvousSite> theRendezvousSites = new ArrayList<>();
		List<Waypoint> theWPs = new ArrayList<>();
		List<ExclusionZone> exclusionZones = new ArrayList<>();
		if (rendezvousPts != null) {
			for (LatLonGeo temp : rendezvousPts)
				theRendezvousSites.add(new RendezvousSite(temp));
		}
		if (waterPts != null) {
			// Waypoint names are numbered from 1: the first water point is "Waypoint1", the second
			// "Waypoint2".
			int i = 1;
			for (LatLonGeo temp : waterPts) {
				theWPs.add(new Waypoint(temp, "Waypoint" + i));
				i++;
			}
		}
		if (exclusions != null) {
			for (ScenarioInputs.ExcludedArea temp : exclusions)
				exclusionZones.add(exclAreaToZone(temp));
		}
		CoreGroundMovementModel groundMModel = null;
		// Models differ in which inputs they take. Stationary, fleeing without information and
		// trail-based get none of the lists, and fleeing with information gets only circular
		// zones. Lost-hiker and the rendezvous models get both kinds of zone, and the rendezvous
		// models also get their sites.
		switch (model) {
		case ScenarioInputs.STATIONARY:
			groundMModel = new StationaryMovementModelCore(areaData);
			break;
		case ScenarioInputs.RENDEZVOUS:
			if (theRendezvousSites.isEmpty()) {
				throw new IllegalArgumentException("Model " + model + " requires rendezvousSites, but none provided: " + rendezvousPts);
			}
			MountainRendezvousModelCore mrModel = new MountainRendezvousModelCore(areaData);
			mrModel.setRendezvousSites(theRendezvousSites);
			// Circular zones are set only when some were given, so an empty input leaves the
			// model's existing list. Polygonal zones, by contrast, are set whenever the argument
			// is non-null, even if it is empty.
			if (!exclusionZones.isEmpty()) {
				mrModel.setExclusionZones(exclusionZones);
			}
            if(polyExclusions!=null) {
                mrModel.setPolygonalExclusionZones(polyExclusions);
			}
			groundMModel = mrModel;
			break;
		case ScenarioInputs.RENDEZVOUS_PRIORITIZED:
			if (theRendezvousSites.isEmpty()) {
				throw new IllegalArgumentException("Model " + model + " requires rendezvousSites, but none provided: " + rendezvousPts);
			}
			MountainPriortizedRendezvousModelCore mprModel = new MountainPriortizedRendezvousModelCore(areaData);
			mprModel.setRendezvousSites(theRendezvousSites);
			if (!exclusionZones.isEmpty()) {
				mprModel.setExclusionZones(exclusionZones);
			}
            if(polyExclusions!=null){
                mprModel.setPolygonalExclusionZones(polyExclusions);
			}
			groundMModel = mprModel;
			break;
		case ScenarioInputs.RENDEZVOUS_WAYPOINTS:
			if (theRendezvousSites.isEmpty()) {
				throw new IllegalArgumentException("Model " + model + " requires rendezvousSites, but none provided: " + rendezvousPts);
			}
			DesertRendezvousModelCore drModel = new DesertRendezvousModelCore(areaData);
			drModel.setRendezvousSites(theRendezvousSites);
			if (!exclusionZones.isEmpty()) {
				drModel.setExclusionZones(exclusionZones);
			}
			// Checked after the rendezvous sites and zones are set, so a missing waypoint list
			// still throws before any model is returned.
			if (theWPs.isEmpty()) {
				throw new IllegalArgumentException("Model " + model + " requires waypoints, but none provided: " + waterPts);
			}
			drModel.setWaypoints(theWPs);
            if(polyExclusions!=null) {
                drModel.setPolygonalExclusionZones(polyExclusions);
			}
			groundMModel = drModel;
			break;
		case ScenarioInputs.FLEEING_INFO:
			MountainFleeingModelCore mfModel = new MountainFleeingModelCore(areaData);
			if (!exclusionZones.isEmpty()) {
				mfModel.setExclusionZones(exclusionZones);
			}
			groundMModel = mfModel;
			break;
		case ScenarioInputs.FLEEING_NO_INFO:
			groundMModel = new MountainFleeingNoMap(areaData, ipp);
			break;
		case ScenarioInputs.LOST_HIKER:
			SimpleLostHikerModelCore slhModel = new SimpleLostHikerModelCore(areaData, ipp);
			if (!exclusionZones.isEmpty()) {
				slhModel.setExclusionZones(exclusionZones);
			}
			if(polyExclusions!=null){
				slhModel.setPolygonalExclusionZones(polyExclusions);
			}
			groundMModel = slhModel;
			break;
		case ScenarioInputs.TRAILS_BASED:
			// Requires roads and trails data on the area and fails before the model is built.
			if (areaData.getRoadsAndTrails() == null)  {
				throw new IllegalArgumentException("Model " + model + " requires roads and trails data, but none provided");
			}
			groundMModel = new TrailBasedModelCore(areaData, ipp);
			break;
		}

		// Every model built here gets the water setting, either by enabling or disabling an
		// existing water condition or by adding a new one.
		if (groundMModel != null) {
			LOGGER.debug("Stay out of water: {}", stayOutOfWater);
			groundMModel.updateWaterCondition(stayOutOfWater);
		}
		
		return groundMModel;
	}

	/**
	 * Maps the area's point, radius and known flag straight onto an ExclusionZone.
	 */
	public static ExclusionZone exclAreaToZone(ScenarioInputs.ExcludedArea area)
	{

		return new ExclusionZone(area.getPt(), area.getRadius(), area.getKnown());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((areaDataId == null) ? 0 : areaDataId.hashCode());
		result = prime * result + ((conditions == null) ? 0 : conditions.hashCode());
		result = prime * result + ((exclusionZones == null) ? 0 : exclusionZones.hashCode());
		result = prime * result + ((polygonalExclusionZones == null) ? 0 : polygonalExclusionZones.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so two different subclasses with equal fields are
		// not equal.
		if (getClass() != obj.getClass())
			return false;
		CoreGroundMovementModel other = (CoreGroundMovementModel) obj;
		if (areaDataId == null) {
			if (other.areaDataId != null)
				return false;
		} else if (!areaDataId.equals(other.areaDataId))
			return false;
		// List equality compares elements pairwise in order, so the same conditions in a different
		// order make the models unequal.
		if (conditions == null) {
			if (other.conditions != null)
				return false;
		} else if (!conditions.equals(other.conditions))
			return false;
		if (exclusionZones == null) {
			if (other.exclusionZones != null)
				return false;
		} else if (!exclusionZones.equals(other.exclusionZones))
			return false;
		if (polygonalExclusionZones == null) {
			if (other.polygonalExclusionZones != null)
				return false;
		} else if (!polygonalExclusionZones.equals(other.polygonalExclusionZones))
			return false;
		return true;
	}

}
