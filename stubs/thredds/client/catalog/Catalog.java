// Stand-in for the outside library thredds.client.catalog (Unidata netCDF-Java 5, served by no registry):
// only the members the project calls, handing on to cdm 4.5.5's thredds.catalog, which reads the same catalogs.
package thredds.client.catalog;

import java.util.List;
import java.util.stream.Collectors;

import thredds.catalog.InvCatalog;

/**
 * A parsed THREDDS catalog.
 */
public class Catalog
{
	private final InvCatalog catalog;

	public Catalog(InvCatalog catalog)
	{
		this.catalog = catalog;
	}

	/**
	 * @return the top-level datasets, in catalog order
	 */
	public List<Dataset> getDatasets()
	{
		return catalog.getDatasets().stream().map(Dataset::new).collect(Collectors.toList());
	}
}
