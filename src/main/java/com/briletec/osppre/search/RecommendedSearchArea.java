package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;

/**
 * Where a search lies: its centre, its area in km² and the points that outline it.
 */
public class RecommendedSearchArea implements Serializable
{
	private static final long serialVersionUID = 1L;

	private LatLonGeo location;
	private double areaKm2;
	private List<LatLonGeo> representativePoints;

	public RecommendedSearchArea(LatLonGeo location, double areaKm2, List<LatLonGeo> representativePoints)
	{
		this.location = location;
		this.areaKm2 = areaKm2;
		this.representativePoints = representativePoints;
	}

	public LatLonGeo getLocation()
	{
		return location;
	}

	public double getAreaKm2()
	{
		return areaKm2;
	}

	public List<LatLonGeo> getRepresentativePoints()
	{
		return representativePoints;
	}
}
