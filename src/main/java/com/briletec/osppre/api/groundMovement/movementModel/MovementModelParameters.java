/*
 * Holds the tunable distances and turn angles used when ground movement paths are built. Each
 * field is written to JSON under its description string. A shared default instance is created
 * lazily by getDefaultInstance or replaced through setDefaultInstance. adjustParametersForArea
 * builds a separate instance whose leg length and radii are scaled by the job's bounding-box area
 * relative to a reference area. Those scaled values are capped at the field defaults.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.osppre.api.OsppreConstants;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A set of parameters that can be passed throughout GroundMovementModel
 * generation.
 */
public class MovementModelParameters implements Serializable {

    private static final long serialVersionUID = 8640914624596162626L;

    /**
     * These strings are also the JSON property names, so changing the text changes the key used to
     * read and write saved parameters.
     */
    public static final String TURN_ANGLE_MAX_DESC = "Maximum turn angle (deg)";
    public static final String TURN_ANGLE_MIN_DESC = "Minimum turn angle (deg)";
    public static final String LEG_LENGTH_MAX_DESC = "Maximum leg length (m)";
    public static final String AWARENESS_RADIUS_DESC = "Awareness radius (m)";
    public static final String MOVE_RADIUS_DESC = "Move radius (m)";
    public static final String INITIAL_MOVE_RADIUS_DESC = "Initial move radius (m)";
    public static final String DIST_WAYPOINT_DESC = "Maximum distance to waypoint/water (m)";
    public static final String DEFAULT_MAX_DIST_DESC = "Default max distance (m)";
    public static final String DEFAULT_MIN_DIST_DESC = "Default min distance (m)";

    private static final Logger LOGGER = LoggerFactory.getLogger(MovementModelParameters.class);

    /**
     * Public, so code can assign it directly without going through setDefaultInstance;
     * getDefaultInstance replaces a null value with a new default.
     */
    public static MovementModelParameters instance;

    /**
     * Distances are in metres and turn angles in degrees, as the description strings state; each
     * field's starting value is the default used by new instances.
     */
    @JsonProperty(AWARENESS_RADIUS_DESC)
    double awarenessR = 3000;

    @JsonProperty(MOVE_RADIUS_DESC)
    double moveR = 2000;

    @JsonProperty(INITIAL_MOVE_RADIUS_DESC)
    private double initialMoveDistance = 1;

    @JsonProperty(TURN_ANGLE_MAX_DESC)
    double maxTurnDeg = 45;

    @JsonProperty(TURN_ANGLE_MIN_DESC)
    double minTurnDeg = 15;

    @JsonProperty(LEG_LENGTH_MAX_DESC)
    double maxLegLength = 5000;

    @JsonProperty(DIST_WAYPOINT_DESC)
    double maxDistToWater = 50000;

    @JsonProperty(DEFAULT_MAX_DIST_DESC)
    double defaulMaxDistMeters = 80000;

    @JsonProperty(DEFAULT_MIN_DIST_DESC)
    double defaultMinDistMeters = 40000;

    /*
     * The default instance is kept in a static field so that it is available
     * wherever the parameters are needed.
     */
    public static void setDefaultInstance(MovementModelParameters inst) {
        // Every later getDefaultInstance call returns this object; passing null makes the next
        // call build a fresh default.
        instance = inst;
    }

    public static MovementModelParameters getDefaultInstance() {
        // The object is created on the first call and the same one is returned afterwards, so
        // changes made through its setters are seen by every holder.
        if (instance == null )
            instance = new MovementModelParameters();
        return instance;
    }

    public double getAwarenessR() {
        return awarenessR;
    }

    public void setAwarenessR(double awarenessR) {
        this.awarenessR = awarenessR;
    }

    public double getMoveR() {
        return moveR;
    }

    public void setMoveR(double moveR) {
        this.moveR = moveR;
    }

    public double getInitialMoveDistance() {
        return initialMoveDistance;
    }
    public void setInitialMoveDistance(double initialMoveDistanceIn) {
        this.initialMoveDistance = initialMoveDistanceIn;
    }

    public double getMaxTurnDeg() {
        return maxTurnDeg;
    }

    public void setMaxTurnDeg(double maxTurnDeg) {
        this.maxTurnDeg = maxTurnDeg;
    }

    public double getMinTurnDeg() {
        return minTurnDeg;
    }

    public void setMinTurnDeg(double minTurnDeg) {
        this.minTurnDeg = minTurnDeg;
    }

    public double getMaxLegLength() {
        return maxLegLength;
    }

    public void setMaxLegLength(double maxLegLength) {
        this.maxLegLength = maxLegLength;
    }

    public double getMaxDistToWater() {
        return maxDistToWater;
    }

    public void setMaxDistToWater(double maxDistToWater) {
        this.maxDistToWater = maxDistToWater;
    }

    public double getDefaulMaxDistMeters() {
        return defaulMaxDistMeters;
    }

    public void setDefaulMaxDistMeters(double defaulMaxDistMeters) {
        this.defaulMaxDistMeters = defaulMaxDistMeters;
    }

    public double getDefaultMinDistMeters() {
        return defaultMinDistMeters;
    }

    public void setDefaultMinDistMeters(double defaultMinDistMeters) {
        this.defaultMinDistMeters = defaultMinDistMeters;
    }

    // values used to establish relation between movement model parameters and area size
    private static final double referenceArea = 814648178.0229974;
    /**
     * Each reference value is what its parameter becomes at factor 1, that is, when the bounding
     * box area equals referenceArea.
     */
    private static final double referenceMaxLeg = 1_000D;
	private static final double referenceAwareRadius = 500;
	private static final double referenceMoveRadius = 250;
	private static final double referenceInitialMove = 250;

    /**
	 * Method to calibrate some movement model parameters to incorporate a
	 * relation to the area size of the job.
	 *
	 */
	public static MovementModelParameters adjustParametersForArea(AreaData areaData) {

	    // Under FINDER the shared default instance itself is returned, so a caller that changes it
	    // changes the defaults for everyone.
	    if (OsppreConstants.isFINDER()) {
	        LOGGER.error("Shouldn't be adjusting parameters for FINDER, ignoring");
	        return getDefaultInstance();
	    }

		double areaMetersSquare = areaData.getBoundingBox().calcApproximateAreaMetersSq();

		// Example: a box of about 407,324,089 m² gives a factor of 0.5; a box four times
		// referenceArea gives 4.
		double factor = areaMetersSquare / referenceArea;

        // This only logs; the Math.min caps below apply for any factor.
        if (factor < 1 ) {
            LOGGER.info("Adjusting MovementModel Params for smaller area.");
        }

		// The new instance starts from the field defaults, not from the shared instance, so each
		// cap is against those defaults and the fields not scaled here keep their defaults.
		MovementModelParameters adjusted = new MovementModelParameters();

		// Math.round returns a long, which is widened back to double. At factor 0.5: maxLegLength
		// is min(5000, 500) = 500, awarenessR is min(3000, 250) = 250, moveR is min(2000, 125) =
		// 125, and initialMoveDistance is min(1, 125) = 1. At factor 10, each result is its
		// default, since 10000, 5000 and 2500 exceed the caps. A zero area sets all four to 0.
		adjusted.maxLegLength = Math.min(adjusted.maxLegLength, Math.round(factor * referenceMaxLeg));
		adjusted.awarenessR = Math.min(adjusted.awarenessR, Math.round(factor * referenceAwareRadius));
		adjusted.moveR = Math.min(adjusted.moveR, Math.round(factor * referenceMoveRadius));
        adjusted.initialMoveDistance = Math.min(adjusted.initialMoveDistance, Math.round(factor * referenceInitialMove));

		// The shared default instance is left unchanged by this method.
		return adjusted;
	}

}
