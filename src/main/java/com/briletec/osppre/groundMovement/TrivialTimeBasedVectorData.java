/*
 * Vector data that holds one time key, 0, mapped to a one-cell grid whose value is
 * Velocity2d.UNKNOWN_VALUE.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.GeospatialMetadata;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.Unit;

import java.io.File;
import java.util.NavigableMap;
import java.util.TreeMap;

public class TrivialTimeBasedVectorData extends AbstractTimeBasedVectorData {

	private String dataType;
	/**
	 * Public and static, so every instance passes this same map to the parent.
	 */
	public static final NavigableMap<Long, Velocity2d[][]> TRIVIAL_TIME_DATA = new TreeMap<Long, Velocity2d[][]>();
	
	static {
		TRIVIAL_TIME_DATA.put(0L,new Velocity2d[][] {{Velocity2d.UNKNOWN_VALUE}});
	}
	
	public TrivialTimeBasedVectorData( String dataType ) {
		// Each arrays actually only will have one member
		super( new double[] {0}, new double[] {0}, TRIVIAL_TIME_DATA, new GeospatialMetadata(null,Unit.NONE,0f,dataType) );
		this.dataType = dataType;
	}

	/**
	 * Ignores time and builds a fresh one-cell array on each call instead of reading the map
	 * entry.
	 */
	public Velocity2d[][] getData( long time ) {
		return new Velocity2d [] [] {{Velocity2d.UNKNOWN_VALUE}};
	}

	public String getDataType() {
		return dataType;
	}

	@Override
	public void writeFiles( File outputDir ) {
	}
	
	
}
