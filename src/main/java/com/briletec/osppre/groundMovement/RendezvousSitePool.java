/*
 * Keeps rendezvous sites with an on/off flag for each, held in two lists that share indexes, so
 * every add goes through addSite to keep the lists the same length. Sites can be looked up by
 * index or by object identity, and getActiveSites filters on the flags into a new list.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.RendezvousSite;

import java.util.ArrayList;
import java.util.List;

public class RendezvousSitePool {

    private List<RendezvousSite> sites;
    private List<Boolean> active;
    
    public RendezvousSitePool() {
        sites = new ArrayList<RendezvousSite>();
        active = new ArrayList<Boolean>();
    }
    
    public void addSite(RendezvousSite site, boolean isActive)
    {
        sites.add(site);
        active.add(isActive);
    }

    public void addSite(RendezvousSite site)
    {
        addSite(site,true);
    }
    
    /**
     * Matches by reference rather than equals, and updates every matching entry if the same site
     * was added more than once.
     */
    public void setActive(RendezvousSite site, boolean isActive)
    {
        for (int indx = 0;indx < sites.size();indx++){
            if (sites.get(indx) == site)
                active.set(indx, isActive);
        }
    }
    
    /**
     * Returns the flag of the first reference match, or false for a site that was never added.
     */
    public boolean isActive(RendezvousSite site)
    {
        for (int indx = 0;indx < sites.size();indx++){
            if (sites.get(indx) == site)
                return active.get(indx); 
        }
        return false;
    }
    
    public boolean isActive(int indx) {
        return active.get(indx);
    }
    
    public RendezvousSite getSite(int indx) {
        return sites.get(indx);
    }
    
    public List<RendezvousSite> getActiveSites()
    {
        List<RendezvousSite> activeSites = new ArrayList<RendezvousSite>();
        for (int indx = 0;indx < sites.size();indx++){
            if (active.get(indx))
                activeSites.add(sites.get(indx));
        }
        return activeSites;
    }

    /**
     * This is the field itself, not a copy, so changes made through it are seen by the pool.
     */
    public List<RendezvousSite> getSites() {
        return sites;
    }
    
    public int size () {
        return sites.size();
    }
    
    public void setActive(int row, Boolean value)
    {
        active.set(row,value);        
    }
    
}
