// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.util.Set;

/**
 * Fetches one kind of extra area data for a box.
 */
public interface DataDownloader
{
	AdditionalData getData(BoundingBox bbox);

	/**
	 * @return the data types this downloader supplies
	 */
	Set<String> getAreaDataTypes();
}
