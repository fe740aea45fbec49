/*
 * Serializable bean holding a single motion model name, set through the one-argument constructor
 * or the setter. The name is stored exactly as given, null included.
 */
package com.briletec.osppre;

import java.io.Serializable;

public class MotionModelAttrsRequest implements Serializable {
	
	private static final long serialVersionUID = 6104839853006509011L;
	private String motionModelName;
	
	public MotionModelAttrsRequest() {
		super();
	}
	
	public MotionModelAttrsRequest(final String motionModelName) {
		this.motionModelName = motionModelName;
	}

	public String getMotionModelName() {
		return motionModelName;
	}

	public void setMotionModelName(String motionModelName) {
		this.motionModelName = motionModelName;
	}
}
