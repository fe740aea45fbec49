package com.briletec.osppre.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers shared by the api classes.
 */
public class OsppreApiUtils {

	/** Separates the points in the text form of a point list */
	private static final String POINT_SEPARATOR = ";";

	/** Separates a point's latitude from its longitude */
	private static final String COORDINATE_SEPARATOR = ",";

	private OsppreApiUtils() {
	}

	/**
	 * @return a new mapper that writes {@link LatLonGeo} as latRad, lonRad and altitude (through
	 *         {@link MixInForLatLonGeo} and its "degreeFilter") and reads leniently through
	 *         {@link DeserializationProblemHandlerLPI}
	 */
	public static ObjectMapper buildObjectMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.addMixIn(LatLonGeo.class, MixInForLatLonGeo.class);
		mapper.setFilterProvider(new SimpleFilterProvider().addFilter("degreeFilter",
				SimpleBeanPropertyFilter.serializeAllExcept("latDeg", "lonDeg")));
		mapper.addHandler(new DeserializationProblemHandlerLPI());
		return mapper;
	}

	/**
	 * @return the points as "latDeg,lonDeg" pairs separated by ";" (altitude is not kept), or
	 *         null for a null list
	 */
	public static String getStringForPts(List<LatLonGeo> pts) {
		if (pts == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (LatLonGeo pt : pts) {
			if (builder.length() > 0) {
				builder.append(POINT_SEPARATOR);
			}
			builder.append(pt.getLatDeg()).append(COORDINATE_SEPARATOR).append(pt.getLonDeg());
		}
		return builder.toString();
	}

	/**
	 * Reads the text form made by {@link #getStringForPts(List)}.
	 * 
	 * @return the points, an empty list for an empty string, or null for null
	 */
	public static List<LatLonGeo> stringToPtsList(String s) {
		if (s == null) {
			return null;
		}
		List<LatLonGeo> pts = new ArrayList<LatLonGeo>();
		if (s.isEmpty()) {
			return pts;
		}
		for (String pair : s.split(POINT_SEPARATOR)) {
			String[] latLon = pair.split(COORDINATE_SEPARATOR);
			pts.add(new LatLonGeo(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
		}
		return pts;
	}
}
