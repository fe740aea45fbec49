// Stand-in for the outside library thredds.client.catalog (Unidata netCDF-Java 5, served by no registry):
// only the members the project calls, handing on to cdm 4.5.5's thredds.catalog, which reads the same catalogs.
package thredds.client.catalog.builder;

import java.net.URI;

import thredds.catalog.InvCatalogFactory;
import thredds.catalog.InvCatalogImpl;
import thredds.client.catalog.Catalog;

/**
 * Reads a catalog from a URI.
 */
public class CatalogBuilder
{
	private String errorMessage = "";

	/**
	 * @return the catalog, or null when it can't be read or is not valid (see {@link #getErrorMessage()})
	 */
	public Catalog buildFromURI(URI uri)
	{
		InvCatalogImpl catalog = InvCatalogFactory.getDefaultFactory(false).readXML(uri);
		StringBuilder messages = new StringBuilder();
		boolean valid = catalog.check(messages, false);
		errorMessage = messages.toString();
		return valid ? new Catalog(catalog) : null;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
