/*
 * Lets a movement model be given its list of rendezvous sites and asked for it again;
 * MountainRendezvousModelCore keeps the list as passed.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.RendezvousSite;

import java.util.List;

public interface RendezvousSiteModel {

    public void setRendezvousSites(List<RendezvousSite> rendezvousSites);

    public List<RendezvousSite> getRendezvousSites();

}
