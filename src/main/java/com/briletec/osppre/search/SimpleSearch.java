package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/**
 * A search by a single platform over one region.
 */
public abstract class SimpleSearch extends AbstractSearch
{
	private static final long serialVersionUID = 1L;

	/** Physical dimensions of the searched region in km */
	double lengthKm;
	double widthKm;

	/** Path the platform follows; null until one is made */
	protected List<LatLonGeo> searchPath;

	protected SimpleSearch(double lengthKm, double widthKm, double pd, long time,
			SearchGenerationParameters searchGenerationParameters)
	{
		super( pd, time, searchGenerationParameters );
		this.lengthKm = lengthKm;
		this.widthKm = widthKm;
	}

	/**
	 * Length times width, in km²
	 */
	@Override
	public double getSearchRegionArea()
	{
		return lengthKm * widthKm;
	}

	public double getLengthKm()
	{
		return lengthKm;
	}

	public double getWidthKm()
	{
		return widthKm;
	}

	public List<LatLonGeo> getSearchPath()
	{
		return searchPath;
	}

	public void setSearchPath(List<LatLonGeo> searchPath)
	{
		this.searchPath = searchPath;
	}
}
