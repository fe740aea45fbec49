// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.referencing.crs;

/**
 * A coordinate reference system.
 */
public interface CoordinateReferenceSystem
{
	/**
	 * @return the system as Well-Known Text
	 */
	String toWKT();
}
