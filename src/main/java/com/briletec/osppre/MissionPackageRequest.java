/*
 * Serializable bean carrying a UUID named lpiId and a requester callsign. Either the no-argument
 * constructor plus setters or the two-argument constructor fills it, and neither field is checked
 * for null.
 */
package com.briletec.osppre;

import java.io.Serializable;
import java.util.UUID;

public class MissionPackageRequest implements Serializable {
	
	private static final long serialVersionUID = 6104839853006509011L;
	private UUID lpiId;
	private String requesterCallsign;
	
	public MissionPackageRequest() {
		super();
	}
	
	public MissionPackageRequest(UUID lpiId, String requesterCallsign) {
		this.lpiId = lpiId;
		this.requesterCallsign = requesterCallsign;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public String getRequesterCallsign() {
		return requesterCallsign;
	}

	public void setRequesterCallsign(String requesterCallsign) {
		this.requesterCallsign = requesterCallsign;
	}
}
