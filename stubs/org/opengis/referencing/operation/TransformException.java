// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.referencing.operation;

/**
 * A coordinate could not be transformed.
 */
public class TransformException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TransformException(String message)
	{
		super(message);
	}
}
