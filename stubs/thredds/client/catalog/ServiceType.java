// Stand-in for the outside library thredds.client.catalog (Unidata netCDF-Java 5, served by no registry):
// only the members the project calls, handing on to cdm 4.5.5's thredds.catalog, which reads the same catalogs.
package thredds.client.catalog;

/**
 * Kinds of data service a catalog can name.
 */
public enum ServiceType
{
	/** The NetCDF Subset Service (NCSS). */
	NetcdfSubset(thredds.catalog.ServiceType.NetcdfSubset);

	private final thredds.catalog.ServiceType serviceType;

	ServiceType(thredds.catalog.ServiceType serviceType)
	{
		this.serviceType = serviceType;
	}

	thredds.catalog.ServiceType getServiceType()
	{
		return serviceType;
	}
}
