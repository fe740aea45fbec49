/*
 * Holds the numbers that search generation works from: time on station and speed for foot and
 * helicopter searchers, multipliers for crew status, sensor, season and elevation band, and base
 * sweep widths. Values are set either all at once through the 22-argument constructor or one at a
 * time through setters after the no-argument constructor, and are read back through the matching
 * getters. The public string constants are labels, one worded after each of the 22 fields, but
 * nothing in this class reads them or maps them to fields. Instances are mutable and have no
 * synchronization, so every holder of a shared instance sees each setter's change.
 */
package com.briletec.osppre.search;

/**
 * Plain value holder that overrides neither equals nor hashCode, so two instances with identical
 * values are still unequal under equals because Object's identity comparison is inherited.
 */
public class DefaultSearchGenerationParameters
{
    /**
     * These strings are labels for the parameters. Any code that reads parameters by name depends
     * on this exact text.
     */
    public final static String CREW_STATUS_FRESH_FACTOR_PARAM                        = "Crew Status Factor - Fresh";
    /**
     * Only two crew states have a label and a field, so there is no factor for any third status.
     */
    public final static String CREW_STATUS_FATIGUED_FACTOR_PARAM                     = "Crew Status Factor - Fatigued";

    public final static String SEARCH_SENSOR_VISUAL_FACTOR_PARAM                     = "Search Sensor Factor - Visual";
    public final static String SEARCH_SENSOR_NIGHT_VISION_FACTOR_PARAM               = "Search Sensor Factor - Night Vision";
    /**
     * The label text spells the sensor FLIR in capitals; a lookup by label has to match that case
     * exactly.
     */
    public final static String SEARCH_SENSOR_FLIR_FACTOR_PARAM                       = "Search Sensor Factor - FLIR";

    /**
     * Four season labels, one per season factor field; nothing here picks a season from a date.
     */
    public final static String SEARCH_SEASON_SPRING_FACTOR_PARAM                    = "Search Season Factor - Spring";
    public final static String SEARCH_SEASON_SUMMER_FACTOR_PARAM                    = "Search Season Factor - Summer";
    public final static String SEARCH_SEASON_FALL_FACTOR_PARAM                       = "Search Season Factor - Fall";
    public final static String SEARCH_SEASON_WINTER_FACTOR_PARAM                     = "Search Season Factor - Winter";

    /**
     * The three elevation labels name bands only as text. This class holds one factor per band and
     * has no code that maps an elevation to a band, so it does not decide where exactly 500 or
     * exactly 1000 falls.
     */
    public final static String SEARCH_RWA_ELEVATION_UNDER_500_FACTOR_PARAM           = "Search RWA Elevation Factor - Under 500";
    public final static String SEARCH_RWA_ELEVATION_TO_1000_FACTOR_PARAM             = "Search RWA Elevation Factor - To 1000";
    public final static String SEARCH_RWA_ELEVATION_OVER_1000_FACTOR_PARAM           = "Search RWA Elevation Factor - Over 1000";

    /**
     * These four labels carry their units in the text ("Hrs", "(kph)"), while the sweep width
     * labels below state no unit.
     */
    public final static String FOOT_TIME_ON_STATION_PARAM                            = "Foot Time on Station Hrs";
    public final static String HELICOPTER_TIME_ON_STATION_PARAM                      = "Helicopter Time on Station Hrs";
    public final static String FOOT_SPEED_PARAM                                      = "Foot Speed (kph)";
    public final static String HELICOPTER_SPEED_PARAM                                = "Helicopter Speed (kph)";

    /**
     * FLIR has a single base sweep width shared by both searcher kinds, while night vision and
     * visual each have a helicopter and a foot variant.
     */
    public final static String BASE_SWEEP_WIDTH_FLIR_PARAM                           = "Base Sweep Width FLIR";
    public final static String BASE_SWEEP_WIDTH_NIGHT_VISION_HELICOPTER_PARAM        = "Base Sweep Width Night Vision Helicopter";
    public final static String BASE_SWEEP_WIDTH_NIGHT_VISION_FOOT_PARAM              = "Base Sweep Width Night Vision Foot";
    public final static String BASE_SWEEP_WIDTH_VISUAL_HELICOPTER_PARAM              = "Base Sweep Width Visual Helicopter";
    public final static String BASE_SWEEP_WIDTH_VISUAL_FOOT_PARAM                    = "Base Sweep Width Visual Foot";

    /**
     * Unlike the other constants, this one has no _PARAM suffix.
     */
    public final static String BASE_SWEEP_WIDTH_DEFAULT                              = "Base Sweep Width Default";

    /**
     * Times are held in hours and speeds in km/h, as the field names and label text say; no unit
     * conversion happens on set or get.
     */
    private double footTimeOnStationHours;
    private double footSpeedKmPerHour;
    private double helicopterTimeOnStationHours;
    private double helicopterSpeedKmPerHour;

    /**
     * Factors accept any double, whether 1.0, 0.0, negative or NaN, because neither the
     * constructor nor the setters check a range.
     */
    private double crewStatusFreshFactor;
    private double crewStatusFatiguedFactor;

    private double searchSensorVisualFactor;
    private double searchSensorNightVisionFactor;
    private double searchSensorFLIRFactor;

    private double searchSeasonSpringFactor;
    private double searchSeasonSummerFactor;
    private double searchSeasonFallFactor;
    private double searchSeasonWinterFactor;

    private double searchRWAElevationUnder500Factor;
    private double searchRWAElevationTo1000Factor;
    private double searchRWAElevationOver1000Factor;

    /**
     * Sweep widths are held in feet while speeds are in kilometres per hour; the class stores both
     * as given and converts neither.
     */
    private double baseSweepWidthFlirFt;
    private double baseSweepWidthNightVisionHelicopterFt;
    private double baseSweepWidthNightVisionFootFt;
    private double baseSweepWidthVisualHelicopterFt;
    private double baseSweepWidthVisualFootFt;
    private double baseSweepWidthDefaultFt;

    /**
     * The fields are never given initial values, so after this constructor every time, speed,
     * factor and sweep width is 0.0 until its setter is called.
     */
    public DefaultSearchGenerationParameters() {
        super();
    }

    public DefaultSearchGenerationParameters(double footTimeOnStationHours, double footSpeedKmPerHour,
                                             double helicopterTimeOnStationHours, double helicopterSpeedKmPerHour,
                                             double crewStatusFreshFactor, double crewStatusFatiguedFactor,
                                             double searchSensorVisualFactor, double searchSensorNightVisionFactor, double searchSensorFLIRFactor,
                                             double searchSeasonSpringFactor, double searchSeasonSummerFactor, double searchSeasonFallFactor,
                                             double searchSeasonWinterFactor, double searchRWAElevationUnder500Factor, double searchRWAElevationTo1000Factor,
                                             double searchRWAElevationOver1000Factor, double baseSweepWidthFlirFt, double baseSweepWidthNightVisionHelicopterFt,
                                             double baseSweepWidthNightVisionFootFt, double baseSweepWidthVisualHelicopterFt,
                                             double baseSweepWidthVisualFootFt, double baseSweepWidthDefaultFt) {

        // Arguments are copied positionally with no checks. All 22 are doubles, so a swapped
        // argument still compiles: for example, the 5th argument becomes crewStatusFreshFactor and
        // the 17th becomes baseSweepWidthFlirFt. This order differs from the order of the label
        // constants, which list crew, sensor, season and elevation before time and speed.
        this.footTimeOnStationHours = footTimeOnStationHours;
        this.footSpeedKmPerHour = footSpeedKmPerHour;
        this.helicopterTimeOnStationHours = helicopterTimeOnStationHours;
        this.helicopterSpeedKmPerHour = helicopterSpeedKmPerHour;
        this.crewStatusFreshFactor = crewStatusFreshFactor;
        this.crewStatusFatiguedFactor = crewStatusFatiguedFactor;
        this.searchSensorVisualFactor = searchSensorVisualFactor;
        this.searchSensorNightVisionFactor = searchSensorNightVisionFactor;
        this.searchSensorFLIRFactor = searchSensorFLIRFactor;
        this.searchSeasonSpringFactor = searchSeasonSpringFactor;
        this.searchSeasonSummerFactor = searchSeasonSummerFactor;
        this.searchSeasonFallFactor = searchSeasonFallFactor;
        this.searchSeasonWinterFactor = searchSeasonWinterFactor;
        this.searchRWAElevationUnder500Factor = searchRWAElevationUnder500Factor;
        this.searchRWAElevationTo1000Factor = searchRWAElevationTo1000Factor;
        this.searchRWAElevationOver1000Factor = searchRWAElevationOver1000Factor;
        this.baseSweepWidthFlirFt = baseSweepWidthFlirFt;
        this.baseSweepWidthNightVisionHelicopterFt = baseSweepWidthNightVisionHelicopterFt;
        this.baseSweepWidthNightVisionFootFt = baseSweepWidthNightVisionFootFt;
        this.baseSweepWidthVisualHelicopterFt = baseSweepWidthVisualHelicopterFt;
        this.baseSweepWidthVisualFootFt = baseSweepWidthVisualFootFt;
        this.baseSweepWidthDefaultFt = baseSweepWidthDefaultFt;
    }

    ////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ////////////////////////////////////////////////////////////////////////
    public double getFootTimeOnStationHours() {
        return footTimeOnStationHours;
    }

    /**
     * Like every setter here, this overwrites the field with no validation, so a zero or negative
     * time is stored unchanged.
     */
    public void setFootTimeOnStationHours(double footTimeOnStationHours) {
        this.footTimeOnStationHours = footTimeOnStationHours;
    }

    public double getFootSpeedKmPerHour() {
        return footSpeedKmPerHour;
    }

    /**
     * A speed of 0.0 is accepted here and is also the value left by the no-argument constructor.
     */
    public void setFootSpeedKmPerHour(double footSpeedKmPerHour) {
        this.footSpeedKmPerHour = footSpeedKmPerHour;
    }

    public double getHelicopterTimeOnStationHours() {
        return helicopterTimeOnStationHours;
    }

    public void setHelicopterTimeOnStationHours(double helicopterTimeOnStationHours) {
        this.helicopterTimeOnStationHours = helicopterTimeOnStationHours;
    }

    public double getHelicopterSpeedKmPerHour() {
        return helicopterSpeedKmPerHour;
    }

    /**
     * Helicopter speed is a separate field from foot speed; setting one leaves the other
     * unchanged.
     */
    public void setHelicopterSpeedKmPerHour(double helicopterSpeedKmPerHour) {
        this.helicopterSpeedKmPerHour = helicopterSpeedKmPerHour;
    }

    public double getCrewStatusFreshFactor() {
        return crewStatusFreshFactor;
    }

    public void setCrewStatusFreshFactor(double crewStatusFreshFactor) {
        this.crewStatusFreshFactor = crewStatusFreshFactor;
    }

    public double getCrewStatusFatiguedFactor() {
        return crewStatusFatiguedFactor;
    }

    /**
     * Fresh and fatigued factors are independent; nothing requires one to be larger than the
     * other.
     */
    public void setCrewStatusFatiguedFactor(double crewStatusFatiguedFactor) {
        this.crewStatusFatiguedFactor = crewStatusFatiguedFactor;
    }

    public double getSearchSensorVisualFactor() {
        return searchSensorVisualFactor;
    }

    public void setSearchSensorVisualFactor(double searchSensorVisualFactor) {
        this.searchSensorVisualFactor = searchSensorVisualFactor;
    }

    public double getSearchSensorNightVisionFactor() {
        return searchSensorNightVisionFactor;
    }

    public void setSearchSensorNightVisionFactor(double searchSensorNightVisionFactor) {
        this.searchSensorNightVisionFactor = searchSensorNightVisionFactor;
    }

    /**
     * The getter name uses "FLIR" in capitals, while the sweep width accessors further down use
     * "Flir".
     */
    public double getSearchSensorFLIRFactor() {
        return searchSensorFLIRFactor;
    }

    public void setSearchSensorFLIRFactor(double searchSensorFLIRFactor) {
        this.searchSensorFLIRFactor = searchSensorFLIRFactor;
    }

    public double getSearchSeasonSpringFactor() {
        return searchSeasonSpringFactor;
    }

    public void setSearchSeasonSpringFactor(double searchSeasonSpringFactor) {
        this.searchSeasonSpringFactor = searchSeasonSpringFactor;
    }

    public double getSearchSeasonSummerFactor() {
        return searchSeasonSummerFactor;
    }

    public void setSearchSeasonSummerFactor(double searchSeasonSummerFactor) {
        this.searchSeasonSummerFactor = searchSeasonSummerFactor;
    }

    public double getSearchSeasonFallFactor() {
        return searchSeasonFallFactor;
    }

    /**
     * Each season factor is stored on its own; nothing checks that the four values relate to one
     * another.
     */
    public void setSearchSeasonFallFactor(double searchSeasonFallFactor) {
        this.searchSeasonFallFactor = searchSeasonFallFactor;
    }

    public double getSearchSeasonWinterFactor() {
        return searchSeasonWinterFactor;
    }

    public void setSearchSeasonWinterFactor(double searchSeasonWinterFactor) {
        this.searchSeasonWinterFactor = searchSeasonWinterFactor;
    }

    public double getSearchRWAElevationUnder500Factor() {
        return searchRWAElevationUnder500Factor;
    }

    /**
     * The three elevation band factors are independent; nothing checks that they rise or fall from
     * one band to the next.
     */
    public void setSearchRWAElevationUnder500Factor(double searchRWAElevationUnder500Factor) {
        this.searchRWAElevationUnder500Factor = searchRWAElevationUnder500Factor;
    }

    public double getSearchRWAElevationTo1000Factor() {
        return searchRWAElevationTo1000Factor;
    }

    public void setSearchRWAElevationTo1000Factor(double searchRWAElevationTo1000Factor) {
        this.searchRWAElevationTo1000Factor = searchRWAElevationTo1000Factor;
    }

    public double getSearchRWAElevationOver1000Factor() {
        return searchRWAElevationOver1000Factor;
    }

    public void setSearchRWAElevationOver1000Factor(double searchRWAElevationOver1000Factor) {
        this.searchRWAElevationOver1000Factor = searchRWAElevationOver1000Factor;
    }

    public double getBaseSweepWidthFlirFt() {
        return baseSweepWidthFlirFt;
    }

    /**
     * This is the only FLIR sweep width, so it is used for helicopter and foot alike wherever a
     * caller reads it.
     */
    public void setBaseSweepWidthFlirFt(double baseSweepWidthFlirFt) {
        this.baseSweepWidthFlirFt = baseSweepWidthFlirFt;
    }

    public double getBaseSweepWidthNightVisionHelicopterFt() {
        return baseSweepWidthNightVisionHelicopterFt;
    }

    /**
     * The helicopter and foot night vision widths are separate fields, so changing one does not
     * affect the other.
     */
    public void setBaseSweepWidthNightVisionHelicopterFt(double baseSweepWidthNightVisionHelicopterFt) {
        this.baseSweepWidthNightVisionHelicopterFt = baseSweepWidthNightVisionHelicopterFt;
    }

    public double getBaseSweepWidthNightVisionFootFt() {
        return baseSweepWidthNightVisionFootFt;
    }

    public void setBaseSweepWidthNightVisionFootFt(double baseSweepWidthNightVisionFootFt) {
        this.baseSweepWidthNightVisionFootFt = baseSweepWidthNightVisionFootFt;
    }

    public double getBaseSweepWidthVisualHelicopterFt() {
        return baseSweepWidthVisualHelicopterFt;
    }

    public void setBaseSweepWidthVisualHelicopterFt(double baseSweepWidthVisualHelicopterFt) {
        this.baseSweepWidthVisualHelicopterFt = baseSweepWidthVisualHelicopterFt;
    }

    /**
     * Returns the value in feet as stored; a caller working in kilometres has to convert it.
     */
    public double getBaseSweepWidthVisualFootFt() {
        return baseSweepWidthVisualFootFt;
    }

    public void setBaseSweepWidthVisualFootFt(double baseSweepWidthVisualFootFt) {
        this.baseSweepWidthVisualFootFt = baseSweepWidthVisualFootFt;
    }

    /**
     * Its label constant, unlike the others, has no _PARAM suffix, so a search by name pattern for
     * "_PARAM" misses it.
     */
    public double getBaseSweepWidthDefaultFt() {
        return baseSweepWidthDefaultFt;
    }

    /**
     * Stored unchecked like the other widths; 0.0 is both a value this setter accepts and the
     * value left by the no-argument constructor.
     */
    public void setBaseSweepWidthDefaultFt(double baseSweepWidthDefaultFt) {
        this.baseSweepWidthDefaultFt = baseSweepWidthDefaultFt;
    }
}
