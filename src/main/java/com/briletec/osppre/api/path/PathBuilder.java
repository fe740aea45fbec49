package com.briletec.osppre.api.path;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A path as a list of anchor points. Profiles along it (intermediate points about every 30 m,
 * elevations, land cover codes, distance, slope) come from {@link PathProfiles}. A one-point path
 * is a person who stays at that point: its intermediate points are that point alone.
 */
public class PathBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<LatLonGeo> points = new ArrayList<>();
	private CoreGroundMovementModel generatingMovementModel;

	public PathBuilder(LatLonGeo... pts) {
		points.addAll(Arrays.asList(pts));
	}

	public void appendPoint(LatLonGeo pt) {
		points.add(pt);
	}

	/**
	 * @return a copy of the anchor points
	 */
	public LatLonGeo[] getPoints() {
		return points.toArray(new LatLonGeo[0]);
	}

	/**
	 * Records the model that generated this path.
	 */
	public void setGeneratingMovementModel(CoreGroundMovementModel model) {
		this.generatingMovementModel = model;
	}

	/**
	 * @return the path resampled about every 30 m; a one-point path gives that point
	 */
	public List<LatLonGeo> getIntermediatePoints() {
		if (points.size() == 1) {
			return Collections.singletonList(points.get(0));
		}
		return new PathProfiles(this).getIntermediatePoints();
	}

	/**
	 * @return one elevation (m) per intermediate point
	 */
	public double[] getElevations(AreaData areaData) {
		if (points.size() == 1) {
			return new double[] { areaData.getElevationData().getElevationMetersForLatLon(points.get(0).getLatDeg(), points.get(0).getLonDeg()) };
		}
		return new PathProfiles(this).getElevationProfile(areaData);
	}

	/**
	 * @return one land cover code per intermediate point
	 */
	public int[] getLandcoverCode(AreaData areaData) {
		if (points.size() == 1) {
			return new int[] { areaData.getLandcoverData().getLandcoverCodeForLatLon(points.get(0).getLatDeg(), points.get(0).getLonDeg()) };
		}
		return new PathProfiles(this).getLandcoverCodeProfile(areaData);
	}

	/**
	 * @return length of the path in metres
	 */
	public double getDistance() {
		return new PathProfiles(this).getTotalDistance();
	}

	/**
	 * Slope (rise over run, positive uphill) of the resampled segment that holds the given
	 * distance along the path; 0 for a path without length.
	 *
	 * @param distance metres from the first point
	 */
	public double getSlopeForDistance(double distance, AreaData areaData) {
		PathProfiles profile = new PathProfiles(this);
		double[] distances = profile.getDistances();
		if (distances.length < 2) {
			return 0.0;
		}
		double[] elevations = profile.getElevationProfile(areaData);
		int i = 1;
		while (i < distances.length - 1 && distances[i] < distance) {
			i++;
		}
		double run = distances[i] - distances[i - 1];
		if (run <= 0) {
			return 0.0;
		}
		return (elevations[i] - elevations[i - 1]) / run;
	}

	@Override
	public String toString() {
		return "PathBuilder [model=" + generatingMovementModel + ", points=" + points + "]";
	}
}
