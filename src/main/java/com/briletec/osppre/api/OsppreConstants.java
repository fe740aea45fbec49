/*
 * Process-wide switches: three integer mode codes, the current mode, which starts as FINDER, and a
 * SAR-version flag that starts true. Each is* check compares the current mode with equals.
 */
package com.briletec.osppre.api;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OsppreConstants {

	private OsppreConstants()
	{}
	
	public static final Integer FINDER_MODE = Integer.valueOf(0x01);
	
	public static final Integer STAND_ALONE_GUI_MODE = Integer.valueOf(0x02);

	public static final Integer RAPTORX_MODE = Integer.valueOf(0x03);
	
	/**
	 * Atomic, so a mode set on one thread is seen by others. setMode accepts any Integer, so an
	 * unknown code makes every is* check return false.
	 */
	private static final AtomicInteger mode = new AtomicInteger(FINDER_MODE);
	
	public static final AtomicBoolean IS_SARVERSION = new AtomicBoolean(true);
	
	public static final String RESOURCE_PATH_FOR_IMAGES = "images/";
	
	
	public static void setMode(final Integer newMode){
		mode.getAndSet(newMode);
	}
	
	public static void setSARVersion(final boolean sarVersion){
		IS_SARVERSION.set(sarVersion);
	}
	
	public static boolean isSARversion(){
		return IS_SARVERSION.get();
	}
	
	public static Integer getMode(){
		return mode.get();
	}
	
	public static boolean isFINDER(){
		return FINDER_MODE.equals(mode.get());
	}

	public static boolean isRaptorX() {
		return RAPTORX_MODE.equals(mode.get());
	}
	
	public static boolean isSTAND_ALONE_GUI(){
		return STAND_ALONE_GUI_MODE.equals(mode.get());
	}
	
}
