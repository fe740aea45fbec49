/*
 * Serializable request type with no fields, so only its class carries meaning.
 */
package com.briletec.osppre;

import java.io.Serializable;

public class MotionModelNamesRequest implements Serializable {
	
	private static final long serialVersionUID = 6104839853006509011L;
}
