// Stand-in for the outside library thredds.client.catalog (Unidata netCDF-Java 5, served by no registry):
// only the members the project calls, handing on to cdm 4.5.5's thredds.catalog, which reads the same catalogs.
package thredds.client.catalog;

import java.net.URI;

import thredds.catalog.InvAccess;

/**
 * One way of reaching a dataset: a service and the dataset's path on it.
 */
public class Access
{
	private final InvAccess access;

	Access(InvAccess access)
	{
		this.access = access;
	}

	/**
	 * @return the service base and the dataset's path, resolved against the catalog's URI
	 */
	public URI getStandardUri()
	{
		return access.getStandardUri();
	}
}
