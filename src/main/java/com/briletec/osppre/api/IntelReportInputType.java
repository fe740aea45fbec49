/*
 * Registry that maps URL names to pairs of an input container class and an intel report class. A
 * static block registers three built-in types before any lookup, and registerNewType can add more.
 * A request resolves by URL name through a direct map lookup, or by inputs class through a scan.
 * getIntelReportFromInputs combines the scan with reflection to build the matching report from the
 * inputs.
 */
package com.briletec.osppre.api;

import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.intelReports.CircleIntelReport;
import com.briletec.osppre.intelReports.PointIntelReport;
import com.briletec.osppre.intelReports.PolygonIntelReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for managing communication-relevant info for types of intel reports. To add support for a new type of intel report, 
 * register it using the {@link IntelReportInputType#registerNewType} method; registered types are kept in 
 * {@link IntelReportInputType#types types}.
 */
public class IntelReportInputType {
	private static final Logger LOGGER = LoggerFactory.getLogger(IntelReportInputType.class);
	
	/**
	 * Map from UrlName (i.e. circularLKP) to IntelReportInputType for that type.
	 */			
	public final static Map<String,IntelReportInputType> types = new ConcurrentHashMap<String, IntelReportInputType>(); 
	
	/**
	 * Keys of the three built-in types; each key is also stored as that type's urlString.
	 */
	public static final String CIRCULAR="circularLKP", POLYGON="polygonLKP", POINT="pointLKP";
	
	
	/** Class of simple input wrapper */
	private final Class<? extends LostPersonInputs> inputContainerClass;
	
	/** Class of intel report bean */
	private final Class<? extends AbstractIntelReport> intelReportClass;
	
	/** Name in URLs such as 'circularLKP' */
 	private final String urlString;
	
	static {
		types.put(CIRCULAR, new IntelReportInputType(ScenarioInputs.CircularScenarioInputs.class, CircleIntelReport.class, CIRCULAR));
		types.put(POLYGON, new IntelReportInputType(ScenarioInputs.PolygonScenarioInputs.class, PolygonIntelReport.class, POLYGON));
		types.put(POINT, new IntelReportInputType(ScenarioInputs.PointScenarioInputs.class, PointIntelReport.class, POINT));
	}
	
	private IntelReportInputType(Class<? extends LostPersonInputs> container, Class<? extends AbstractIntelReport> irClass, String urlString) {
		this.inputContainerClass = container;
		this.intelReportClass = irClass;
		this.urlString = urlString;
	}


	public Class<? extends LostPersonInputs> getInputContainerClass() {
		return inputContainerClass;
	}

	public Class<? extends AbstractIntelReport> getIntelReportClass(){
		return this.intelReportClass;
	}
	
	/**
	 * The constructor is looked up by the exact runtime class of inputs, so the report class needs
	 * a public constructor declaring that parameter type. A constructor that takes only a
	 * supertype is not found and gives NoSuchMethodException. Reflection exceptions reach the
	 * caller directly, and an exception thrown by the constructor itself arrives wrapped in
	 * InvocationTargetException.
	 */
	public static AbstractIntelReport getIntelReportFromInputs(LostPersonInputs inputs) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
		IntelReportInputType type = getTypeFromInputClass(inputs.getClass());
		
		Constructor<? extends AbstractIntelReport> ctor = type.getIntelReportClass().getConstructor(inputs.getClass());
		return ctor.newInstance(inputs);
	}

	public String getUrlString() {
		return urlString;
	}
	
	public static void registerNewType(Class<? extends LostPersonInputs> container, Class<? extends AbstractIntelReport> irClass, String urlString){
		
		// A duplicate name is logged and ignored, so the first registration for a name, including
		// the built-ins, is kept.
		if(types.containsKey(urlString)){
			LOGGER.error("Already have type for '{}'", urlString);
			return;
		}
		types.put(urlString, new IntelReportInputType(container, irClass, urlString));
	}
	
	// linear search over the registered types
	public static IntelReportInputType getTypeFromInputClass(Class<? extends LostPersonInputs> inputContainerClass){
		
		for(IntelReportInputType val : types.values()){
			// isAssignableFrom also matches subclasses of a registered container. If several
			// registered containers fit, the one returned depends on ConcurrentHashMap's iteration
			// order, which is not defined.
			if(val.inputContainerClass.isAssignableFrom(inputContainerClass)){
				return val;
			}
		}
		LOGGER.error("Unrecognized input containter class: {}. Known types: {}", inputContainerClass, types.keySet());
		return null;
	}
	
	public static IntelReportInputType getTypeFromRequestString(String requestString){
		IntelReportInputType type = types.get(requestString);
		
		// An unknown name gives null, not an exception, so callers must check the result. A null
		// requestString throws NullPointerException from ConcurrentHashMap.get.
		if(type==null){
			LOGGER.error("Unrecognized request string: {}. Known request strings: {}", requestString, types.keySet());
			return null;
		}else{
			return type;
		}
	}
}
