// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

/**
 * A rendezvous area rather than a single site. The project only tests for this type.
 */
public class RendezvousRegion
{
}
