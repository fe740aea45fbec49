/*
 * Serializable bean pairing two UUIDs, lpiId and searchId, filled by the two-argument constructor
 * or by setters. The no-argument constructor leaves both null.
 */
package com.briletec.osppre;

import java.io.Serializable;
import java.util.UUID;

public class SearchDeletionRequest implements Serializable {
	
	private UUID lpiId;
	private UUID searchId;
	
	public SearchDeletionRequest() {
		
	}
	
	public SearchDeletionRequest(UUID lpiId, UUID searchId) {
		this.lpiId = lpiId;
		this.searchId = searchId;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public void setSearchId(UUID searchId) {
		this.searchId = searchId;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public UUID getSearchId() {
		return searchId;
	}
	
}
