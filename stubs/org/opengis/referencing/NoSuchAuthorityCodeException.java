// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.referencing;

/**
 * The authority does not know the code.
 */
public class NoSuchAuthorityCodeException extends FactoryException
{
	private static final long serialVersionUID = 1L;

	public NoSuchAuthorityCodeException(String message)
	{
		super(message);
	}
}
