package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

/**
 * Lost-hiker model for areas with roads and trails data; it keeps the roads and trails and the
 * wandering parameters as its parent does, and its paths and descriptions are its parent's.
 */
public class TrailBasedModelCore extends SimpleLostHikerModelCore
{

	private static final long serialVersionUID = 1L;

	public TrailBasedModelCore(AreaData areaData, IsolatedPersonParameters ipp)
	{
		super(areaData, ipp);
	}

}
