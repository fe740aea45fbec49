package com.briletec.osppre.util;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;
import java.util.Random;

/**
 * This keeps a list of points and picks one point proportionate to the probability saved in a probability list
 */
public class RandomDrawListPointPicker extends RandomDrawList implements RandomWeightedPointPicker
{

	List<LatLonGeo> points;

	public RandomDrawListPointPicker(List<LatLonGeo> points, List<Double> probs, Random rs) 
	{
		super(probs,rs);
		this.points=points;
	}

	@Override
	public LatLonGeo pickPoint()
	{
		return points.get(getRandomIndex());
	}
}
