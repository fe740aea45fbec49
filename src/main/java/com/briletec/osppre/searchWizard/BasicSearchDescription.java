/*
 * Carries one search's settings between the wizard panel and its callers, keeping distances in km,
 * speed in km/h and time on station in hours while the panel shows feet and mph. Values are set
 * only by the constructor here; the panel returns edits as a new instance rather than changing
 * one.
 */
package com.briletec.osppre.searchWizard;

import java.util.List;

public class BasicSearchDescription {
    String platformDescription;
    String sensorDescription;
    /**
     * The panel's demo fills this with System.currentTimeMillis() and hands it to a DateTimeEntry.
     */
    long time;
    /**
     * Effective width; in the panel's adjust mode it equals the base width times the product of
     * the adjustments, but a directly typed value need not.
     */
    double sweepWidthKm;
    double baseSweepWidthKm;
    double timeOnStationHrs;
    double speedKmPerHr;
    boolean orientationConstrained;
    /**
     * Stored as given; the panel reads it through the field and pairs each entry with its edit
     * field by index.
     */
    List<AdjustmentFactor> adjustments;

    public BasicSearchDescription(String platformDescription, String sensorDescription, long time, double sweepWidthKm,
            double baseSweepWidthKm, double timeOnStationHrs, double speedKmPerHr, boolean orientationConstrained,
            List<AdjustmentFactor> adjustments) {
        this.platformDescription = platformDescription;
        this.sensorDescription = sensorDescription;
        this.time = time;
        this.sweepWidthKm = sweepWidthKm;
        this.baseSweepWidthKm = baseSweepWidthKm;
        this.timeOnStationHrs = timeOnStationHrs;
        this.speedKmPerHr = speedKmPerHr;
        this.orientationConstrained = orientationConstrained;
        this.adjustments = adjustments;
    }

    public String getPlatformDescription() {
        return platformDescription;
    }
    public String getSensorDescription() {
        return sensorDescription;
    }
    public long getTime() {
        return time;
    }
    public double getSweepWidthKm() {
        return sweepWidthKm;
    }
    public double getBaseSweepWidthKm() {
        return baseSweepWidthKm;
    }
    public double getTimeOnStationHrs() {
        return timeOnStationHrs;
    }
    public double getSpeedKmPerHr() {
        return speedKmPerHr;
    }
    public boolean isOrientationConstrained() {
        return orientationConstrained;
    }
    public List<AdjustmentFactor> getAdjustments() {
        return adjustments;
    }
    
}
