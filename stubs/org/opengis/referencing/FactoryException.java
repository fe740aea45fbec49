// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.referencing;

/**
 * A coordinate reference system or transform could not be made.
 */
public class FactoryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public FactoryException(String message)
	{
		super(message);
	}
}
