package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The lost person was within a radius (metres) of a centre point.
 */
public class CircleIntelReport extends AbstractIntelReport {

	private static final long serialVersionUID = -2374400731558406416L;

	private LatLonGeo centerPt;

	private double radiusM;

	public CircleIntelReport() {
	}

	public CircleIntelReport(ScenarioInputs.CircularScenarioInputs inputs) {
		super(inputs.getStartTime());
		this.centerPt = inputs.getCenterPt();
		this.radiusM = inputs.getRadiusM();
	}

	public LatLonGeo getCenterPt() {
		return centerPt;
	}

	public double getRadiusM() {
		return radiusM;
	}

	/**
	 * Points are uniform over the disk: the distance from the centre is radius * sqrt(u), so
	 * that the density does not crowd the centre. The area data is not needed.
	 */
	@Override
	public List<LatLonGeo> createRandomSamples(int numSamples, Random rs, AreaData areaData) {
		List<LatLonGeo> points = new ArrayList<LatLonGeo>(numSamples);
		for (int i = 0; i < numSamples; i++) {
			double distanceM = radiusM * Math.sqrt(rs.nextDouble());
			double thetaRad = 2 * Math.PI * rs.nextDouble();
			points.add(centerPt.displacedBy(distanceM, thetaRad));
		}
		return points;
	}
}
