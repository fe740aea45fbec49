// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

import com.bbn.landsar.motionmodel.Unit;

/**
 * What a geospatial data set holds: its source, unit, no-data value and data type.
 */
public class GeospatialMetadata implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String source;
	private final Unit unit;
	private final float noDataValue;
	private final String dataType;

	public GeospatialMetadata(String source, Unit unit, float noDataValue, String dataType)
	{
		this.source = source;
		this.unit = unit;
		this.noDataValue = noDataValue;
		this.dataType = dataType;
	}
}
