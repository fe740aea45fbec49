package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A request about one search of a lost-person instance: its time, the platform's parameters and,
 * for a completed search, the coordinates it covered; for a drone, where it takes off and may land
 * and the region a tour may cover.
 */
public class SearchInputs implements Serializable
{
	private static final long serialVersionUID = 1L;

	String name;

	/** Epoch milliseconds */
	private long time;

	SearchGenerationParameters searchParameters;

	private SweepWidthInputs sweepWidthInputs;

	/** Points a completed search covered */
	private List<LatLonGeo> coordinates;

	private UUID lpiId;

	/** Drone take-off zone */
	private GeographicDisk start;

	/** Drone landing zones */
	private List<GeographicDisk> endZones;

	/** Vertices of the polygon a drone tour may cover */
	private List<LatLonGeo> droneTourSearchRegion;

	public SearchInputs()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	/**
	 * Same value as the field searchParameters
	 */
	public SearchGenerationParameters getSearchParameters()
	{
		return searchParameters;
	}

	public void setSearchParameters(SearchGenerationParameters searchParameters)
	{
		this.searchParameters = searchParameters;
	}

	public SweepWidthInputs getSweepWidthInputs()
	{
		return sweepWidthInputs;
	}

	public void setSweepWidthInputs(SweepWidthInputs sweepWidthInputs)
	{
		this.sweepWidthInputs = sweepWidthInputs;
	}

	public List<LatLonGeo> getCoordinates()
	{
		return coordinates;
	}

	public void setCoordinates(List<LatLonGeo> coordinates)
	{
		this.coordinates = coordinates;
	}

	public UUID getLpiId()
	{
		return lpiId;
	}

	public void setLpiId(UUID lpiId)
	{
		this.lpiId = lpiId;
	}

	public GeographicDisk getStart()
	{
		return start;
	}

	public void setStart(GeographicDisk start)
	{
		this.start = start;
	}

	public List<GeographicDisk> getEndZones()
	{
		return endZones;
	}

	public void setEndZones(List<GeographicDisk> endZones)
	{
		this.endZones = endZones;
	}

	public List<LatLonGeo> getDroneTourSearchRegion()
	{
		return droneTourSearchRegion;
	}

	public void setDroneTourSearchRegion(List<LatLonGeo> droneTourSearchRegion)
	{
		this.droneTourSearchRegion = droneTourSearchRegion;
	}
}
