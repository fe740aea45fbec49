// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.parameter;

/**
 * A parameter of a read; the project only passes null.
 */
public interface GeneralParameterValue
{
}
