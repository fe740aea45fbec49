// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.geometry;

/**
 * A coordinate has the wrong number of dimensions.
 */
public class MismatchedDimensionException extends IllegalArgumentException
{
	private static final long serialVersionUID = 1L;
}
