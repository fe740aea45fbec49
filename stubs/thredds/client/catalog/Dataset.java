// Stand-in for the outside library thredds.client.catalog (Unidata netCDF-Java 5, served by no registry):
// only the members the project calls, handing on to cdm 4.5.5's thredds.catalog, which reads the same catalogs.
package thredds.client.catalog;

import java.util.List;
import java.util.stream.Collectors;

import thredds.catalog.InvAccess;
import thredds.catalog.InvDataset;
import ucar.nc2.units.DateRange;

/**
 * A dataset of a catalog, possibly holding nested datasets.
 */
public class Dataset
{
	private final InvDataset dataset;

	Dataset(InvDataset dataset)
	{
		this.dataset = dataset;
	}

	/**
	 * @return the nested datasets, in catalog order
	 */
	public List<Dataset> getDatasets()
	{
		return dataset.getDatasets().stream().map(Dataset::new).collect(Collectors.toList());
	}

	/**
	 * @return the time coverage, or null when the catalog gives none
	 */
	public DateRange getTimeCoverage()
	{
		return dataset.getTimeCoverage();
	}

	/**
	 * @return the access through a service of this type, or null when there is none
	 */
	public Access getAccess(ServiceType type)
	{
		InvAccess access = dataset.getAccess(type.getServiceType());
		return access == null ? null : new Access(access);
	}

	public String getName()
	{
		return dataset.getName();
	}
}
