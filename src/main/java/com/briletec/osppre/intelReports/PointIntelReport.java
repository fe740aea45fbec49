package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The lost person was at one of a list of points, each equally likely.
 */
public class PointIntelReport extends AbstractIntelReport {

	private static final long serialVersionUID = -7712958606046284415L;

	private List<LatLonGeo> listPoints;

	public PointIntelReport() {
	}

	public PointIntelReport(ScenarioInputs.PointScenarioInputs inputs) {
		super(inputs.getStartTime());
		this.listPoints = inputs.getListPoints();
	}

	public List<LatLonGeo> getListPoints() {
		return listPoints;
	}

	/**
	 * Each starting point is one of the listed points, chosen uniformly. The area data is not
	 * needed.
	 */
	@Override
	public List<LatLonGeo> createRandomSamples(int numSamples, Random rs, AreaData areaData) {
		List<LatLonGeo> points = new ArrayList<LatLonGeo>(numSamples);
		for (int i = 0; i < numSamples; i++) {
			points.add(listPoints.get(rs.nextInt(listPoints.size())));
		}
		return points;
	}
}
