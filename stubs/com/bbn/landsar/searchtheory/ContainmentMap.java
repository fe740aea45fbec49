// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.searchtheory;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;

/**
 * A location distribution given as a grid of cell probabilities over a bounding box. The grid is
 * indexed [lat][lon], with row 0 the northernmost row and column 0 the westernmost column; the
 * probabilities sum to about one.
 */
public class ContainmentMap implements DistOrMap
{
	private final BoundingBox boundingBox;
	private final double[][] cellProbs;

	/**
	 * @param boundingBox the area the grid covers
	 * @param cellProbs probability of each cell, [lat][lon] with row 0 = north and column 0 = west
	 */
	public ContainmentMap(BoundingBox boundingBox, double[][] cellProbs)
	{
		this.boundingBox = boundingBox;
		this.cellProbs = cellProbs;
	}

	public BoundingBox getBoundingBox()
	{
		return boundingBox;
	}

	public double[][] getCellProbs()
	{
		return cellProbs;
	}

	public int getNumLat()
	{
		return cellProbs.length;
	}

	public int getNumLon()
	{
		return cellProbs[0].length;
	}

	/**
	 * @return east-west side of one cell in km
	 */
	public double getEWCellExtentKm()
	{
		return boundingBox.calcEwExtent() / 1000.0 / getNumLon();
	}

	/**
	 * @return north-south side of one cell in km
	 */
	public double getNSCellExtentKm()
	{
		return boundingBox.calcNsExtent() / 1000.0 / getNumLat();
	}
}
