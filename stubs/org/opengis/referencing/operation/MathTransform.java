// Stand-in for the outside library GeoTools' OpenGIS interfaces (org.opengis, shipped with GeoTools; no registry
// serves it): only the members the project calls.
package org.opengis.referencing.operation;

/**
 * Transforms coordinates from one coordinate reference system to another.
 */
public interface MathTransform
{
	/**
	 * Transforms numPts two-dimensional points, each stored as (x, y) in the arrays.
	 */
	void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) throws TransformException;
}
