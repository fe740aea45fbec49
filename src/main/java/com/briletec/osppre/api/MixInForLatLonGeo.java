/*
 * Jackson mix-in for LatLonGeo. It drops the degree fields from JSON and builds instances through
 * fromRad from the latRad, lonRad and altitude properties. Only the annotations take effect, so
 * the null-returning body is never run.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

@JsonFilter("degreeFilter")
public abstract class MixInForLatLonGeo {
	@JsonIgnore
	double lonDeg;
	
	@JsonIgnore
	double latDeg;
	
	@JsonCreator
	public static LatLonGeo fromRad(@JsonProperty("latRad") final double northLat, @JsonProperty("lonRad") final double eastLon, @JsonProperty("altitude") final double altitude ){
		return null;
	}
}
