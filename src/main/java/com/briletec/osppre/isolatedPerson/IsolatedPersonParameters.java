package com.briletec.osppre.isolatedPerson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.osppre.api.OsppreConstants;

import java.io.Serializable;

/**
 * Holds isolated person parameters in internal units: speeds in meters per millisecond, weights in
 * kg, durations in milliseconds, resource levels in calories. equals and hashCode cover every
 * field except wanderingParameters.
 */
public class IsolatedPersonParameters implements Serializable {

   /**
    * Parameter descriptions for display in IP parameter panels.
    */
   public static final String weightString = "Lost Person Weight Kg";
   public static final String gearWeightString = "Gear Weight Kg";
   public static final String minMovementSpeedString = "Min Movement Speed (kph)";
   public static final String maxMovementSpeedString = "Max Movement Speed (kph)";
   public static final String baseSOAString = "Base speed of advance (kmph)";
   public static final String maxStealthSpdString = "Max stealth speed (kmph)";
   public static final String maxDurationString = "Maximum duration (hr)";
   public static final String baseResourceString = "Base resource level (cal)";
   public static final String exhaustionString = "Exhaustion level (cal)";
   public static final String maxResourceString = "Maximum resource level (cal)";
   public static final String recoveryLevelString = "Recovery level (cal)";
   public static final String initialResourceString = "Initial resource level (cal)";

   /**
    * Conversion factors into internal units of kg, mSec, hours
    */
   public static final double pounds2kg = 0.453592;
   /**
    * mSec2Hr is 1/3,600,000, and mPerMsec2kph is 3600 because 1 m/ms = 3,600,000 m/h = 3600 km/h.
    */
   public static final double kg2pounds = 1 / pounds2kg;
   public static final double mSec2Hr = 2.7777777777777776e-07;
   public static final double hr2mSec = 1 / mSec2Hr;

   /**
    * Convert meters per millisecond to km per hour
    */
   public static final double mPerMsec2kph = 3600.0;

   private static final long serialVersionUID = 9160075587820338556L;

   /**
    * speed of advance (meters per millisecond)
    */
   private double minBaseSoa = AbstractIsolatedPerson.DEFAULT_MIN_BASE_SOA;
   private double maxBaseSoa = AbstractIsolatedPerson.DEFAULT_MAX_BASE_SOA;
   /**
    * Static, so it is shared by every instance. It is stored in m/ms once
    * setDefaultMaxStealthSpeed has run. The no-argument and four-argument constructors read it.
    */
   private static double default_max_stealth_speed = Double.MAX_VALUE;

   /**
    * 5 km/h. No constructor changes it; only setBaseSoa does.
    */
   private double baseSoa = 5 / mPerMsec2kph;
   private double maxStealthSpeed;

   /**
    * resource level (metabolic components)
    */
   private int initialResourceLevel = 3000;
   /**
    * These copy initialResourceLevel, so they must stay declared after it. All of them start at
    * 3000 unless the full constructor overrides them.
    */
   private int resourceLevel = initialResourceLevel;
   private int maxResourceLevel = resourceLevel;
   private int baseResourceLevel = resourceLevel;
   private int exhaustionLevel = 500;
   private int recoveryLevel = 2500;

   private double wgtKg = 70;
   private double loadKg = 10;

   private WanderingParameters wanderingParameters = new WanderingParameters();

   /**
    * Long.MAX_VALUE stands for no time limit.
    */
   private long maximumDuration = Long.MAX_VALUE; // milli-Seconds

   /**
    * Uses default values, with the default maximum stealth speed.
    */
   public IsolatedPersonParameters() {
      // The static default is read once, here. Calling setDefaultMaxStealthSpeed later does not
      // change instances that already exist.
      this.maxStealthSpeed = default_max_stealth_speed;
   }

   /**
    * Constructor (limited, no resource fields). Fields that are omitted will revert to default values. Note that
    * duplicates the constructor with all fields, except has no resource fields.
    * 
    * @param baseSOA
    *           - base speed of advance entered in km/hr
    * @param wgt
    *           - weight of person, entered in pounds
    * @param load
    *           - gear weight carried, entered in pounds
    * @param maxDuration
    *           - maximum time, in hours, to run search or -1 for no time limit
    */
   public IsolatedPersonParameters(double baseSOA, double wgt, double load, long maxDuration) {

      // km/h to m/ms is a division by 3600 (1000 m per km, 3,600,000 ms per hour), so 5 km/h
      // becomes 0.0013889 m/ms. Min and max are set equal, which fixes the speed.
      this.minBaseSoa = baseSOA / mPerMsec2kph;
      this.maxBaseSoa = minBaseSoa;
      // Inputs are in pounds, so 150 lb becomes 68.04 kg.
      this.wgtKg = wgt * pounds2kg;
      this.loadKg = load * pounds2kg;
      // -1 or Long.MAX_VALUE means no limit. Any other value is hours converted to ms, so 24 h
      // becomes 86,400,000 ms. Values above about 2.56e12 hours overflow the long product.
      if (maxDuration == Long.MAX_VALUE || maxDuration == -1) {
         this.maximumDuration = Long.MAX_VALUE;
      } else {
         this.maximumDuration = maxDuration * 3600000;
      }
      // Omitted, so it takes the default, as in the no-argument constructor.
      this.maxStealthSpeed = default_max_stealth_speed;
   }

   /**
    * Constructor with all fields. Note that this duplicates the constructor with no resource fields.
    * 
    * @param baseSOA
    *           - base speed of advance entered in km/hr
    * @param wgt
    *           - weight of person, entered in pounds
    * @param load
    *           - gear weight carried, entered in pounds
    * @param maxDuration
    *           - maximum time, in hours, to run search or -1 for no time limit
    * @param maxStealthSpeed
    *           - maximum allowed speed if sneaky (in km/hr)
    * @param baseResourceLevel
    *           - base resource level (cal)
    * @param exhaustionLevel
    *           - level when individual needs to stop and camp (cal)
    * @param maxResourceLevel
    *           - maximum amount of calories stored (cal)
    * @param recoveryLevel
    *           - calories level where individual can stop resting and resume moving (cal)
    * @param initialResourceLevel
    *           - amount of calories initially 'stored' (cal)
    */
   public IsolatedPersonParameters(double baseSOA, double wgt, double load, long maxDuration, double maxStealthSpeed, int baseResourceLevel, int exhaustionLevel,
         int maxResourceLevel, int recoveryLevel, int initialResourceLevel) {

      // Same unit conversions as the four-argument constructor.
      this.minBaseSoa = baseSOA / mPerMsec2kph;
      this.maxBaseSoa = minBaseSoa;
      this.wgtKg = wgt * pounds2kg;
      this.loadKg = load * pounds2kg;
      if (maxDuration == Long.MAX_VALUE || maxDuration == -1) {
         this.maximumDuration = Long.MAX_VALUE;
      } else {
         this.maximumDuration = maxDuration * 3600000;
      }

      // Input is km/h and is stored as m/ms. 3.6 km/h becomes 0.001 m/ms.
      this.maxStealthSpeed = maxStealthSpeed / mPerMsec2kph;

      this.baseResourceLevel = baseResourceLevel;
      this.exhaustionLevel = exhaustionLevel;
      this.maxResourceLevel = maxResourceLevel;
      this.recoveryLevel = recoveryLevel;
      this.initialResourceLevel = initialResourceLevel;
      // The current level starts equal to the initial level.
      this.resourceLevel = initialResourceLevel;
   }

   /**
    * Must use the same fields as equals. wanderingParameters is left out of both, so two objects
    * that differ only there are equal and hash alike.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + baseResourceLevel;
      long temp;
      temp = Double.doubleToLongBits(baseSoa);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      result = prime * result + exhaustionLevel;
      result = prime * result + initialResourceLevel;
      temp = Double.doubleToLongBits(loadKg);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(maxBaseSoa);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      result = prime * result + maxResourceLevel;
      temp = Double.doubleToLongBits(maxStealthSpeed);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      result = prime * result + (int) (maximumDuration ^ (maximumDuration >>> 32));
      temp = Double.doubleToLongBits(minBaseSoa);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      result = prime * result + recoveryLevel;
      result = prime * result + resourceLevel;
      temp = Double.doubleToLongBits(wgtKg);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      IsolatedPersonParameters other = (IsolatedPersonParameters) obj;
      if (baseResourceLevel != other.baseResourceLevel)
         return false;
      // Doubles are compared by bit pattern to match hashCode. As a result, NaN equals NaN and 0.0
      // differs from -0.0.
      if (Double.doubleToLongBits(baseSoa) != Double.doubleToLongBits(other.baseSoa))
         return false;
      if (exhaustionLevel != other.exhaustionLevel)
         return false;
      if (initialResourceLevel != other.initialResourceLevel)
         return false;
      if (Double.doubleToLongBits(loadKg) != Double.doubleToLongBits(other.loadKg))
         return false;
      if (Double.doubleToLongBits(maxBaseSoa) != Double.doubleToLongBits(other.maxBaseSoa))
         return false;
      if (maxResourceLevel != other.maxResourceLevel)
         return false;
      if (Double.doubleToLongBits(maxStealthSpeed) != Double.doubleToLongBits(other.maxStealthSpeed))
         return false;
      if (maximumDuration != other.maximumDuration)
         return false;
      if (Double.doubleToLongBits(minBaseSoa) != Double.doubleToLongBits(other.minBaseSoa))
         return false;
      if (recoveryLevel != other.recoveryLevel)
         return false;
      if (resourceLevel != other.resourceLevel)
         return false;
      if (Double.doubleToLongBits(wgtKg) != Double.doubleToLongBits(other.wgtKg))
         return false;
      return true;
   }

   /**
    * The label depends on OsppreConstants.isSARversion(). Its unit is pounds, matching the
    * constructor inputs, not the kg stored.
    */
   public static String getWeightString() {
      if (OsppreConstants.isSARversion()) {
         return "Lost Person/Person of Interest Weight (lb)";
      } else {
         return "IP weight (lb)";
      }
   }

   public static String getLoadString() {
      if (OsppreConstants.isSARversion()) {
         return "Lost Person/Person of Interest Personal Gear Weight (lb)";
      } else {
         return "IP load (lb)";
      }
   }

   public double getMinBaseSoa() {
      return minBaseSoa;
   }

   public double getMaxBaseSoa() {
      return maxBaseSoa;
   }

   public double getBaseSoa() {
      return baseSoa;
   }

   public double getMaxStealthSpeed() {
      return maxStealthSpeed;
   }

   public int getInitialResourceLevel() {
      return initialResourceLevel;
   }

   public int getResourceLevel() {
      return resourceLevel;
   }

   public int getMaxResourceLevel() {
      return maxResourceLevel;
   }

   public int getBaseResourceLevel() {
      return baseResourceLevel;
   }

   public int getExhaustionLevel() {
      return exhaustionLevel;
   }

   public int getRecoveryLevel() {
      return recoveryLevel;
   }

   public double getWgtKg() {
      return wgtKg;
   }

   public double getLoadKg() {
      return loadKg;
   }

   public long getMaximumDuration() {
      return maximumDuration;
   }

   /**
    * Setters store values as given, with no unit conversion. Speeds must already be in m/ms and
    * weights in kg, unlike the constructor inputs.
    */
   public void setMinBaseSoa(double minBaseSoa) {
      this.minBaseSoa = minBaseSoa;
   }

   public void setMaxBaseSoa(double maxBaseSoa) {
      this.maxBaseSoa = maxBaseSoa;
   }

   public void setBaseSoa(double baseSoa) {
      this.baseSoa = baseSoa;
   }

   public void setMaxStealthSpeed(double maxStealthSpeed) {
      this.maxStealthSpeed = maxStealthSpeed;
   }

   public void setInitialResourceLevel(int initialResourceLevel) {
      this.initialResourceLevel = initialResourceLevel;

   }

   public void setResourceLevel(int resourceLevel) {
      this.resourceLevel = resourceLevel;
   }

   public void setMaxResourceLevel(int maxResourceLevel) {
      this.maxResourceLevel = maxResourceLevel;
   }

   public void setBaseResourceLevel(int baseResourceLevel) {
      this.baseResourceLevel = baseResourceLevel;
   }

   public void setExhaustionLevel(int exhaustionLevel) {
      this.exhaustionLevel = exhaustionLevel;
   }

   public void setRecoveryLevel(int recoveryLevel) {
      this.recoveryLevel = recoveryLevel;
   }

   public void setWgtKg(double wgtKg) {
      this.wgtKg = wgtKg;
   }

   public void setLoadKg(double loadKg) {
      this.loadKg = loadKg;
   }

   /**
    * Takes milliseconds directly, unlike the constructors, which take hours. -1 maps to no limit.
    */
   public void setMaximumDuration(long maximumDuration) {
      if (maximumDuration == -1) {
         this.maximumDuration = Long.MAX_VALUE;
      } else {
         this.maximumDuration = maximumDuration;
      }
   }

   /**
    * Input is km/h and is stored as m/ms. It affects only instances made by the no-argument or
    * four-argument constructor after this call.
    */
   public static void setDefaultMaxStealthSpeed(double maxStealthSpeed) {
      IsolatedPersonParameters.default_max_stealth_speed = maxStealthSpeed / mPerMsec2kph;
   }

   public WanderingParameters getWanderingParameters() {
      // Recreated with defaults when null, for example after setWanderingParameters(null), so
      // callers never receive null.
      if (this.wanderingParameters == null) {
         wanderingParameters = new WanderingParameters();
      }
      return wanderingParameters;
   }

   public void setWanderingParameters(WanderingParameters wanderingParameters) {
      this.wanderingParameters = wanderingParameters;
   }

   /**
    * The JSON property names are the display description strings, so editing those constants
    * changes the serialized JSON keys.
    */
   public static class WanderingParameters implements Serializable {

      public static final String INCREMENT_DIST_DESC = "Distance increment (m)";
      public static final String NUM_SEGMENTS_DESC = "Number of segments";
      public static final String NUM_PATHS_CONSD_DESC = "Number options (paths) considered";
      public static final String COURSE_CHANGE_STDV_DESC = "Course change stdev (deg)";

      private static final long serialVersionUID = 7226740553393001462L;

      @JsonProperty(INCREMENT_DIST_DESC)
      double incrementDistMeters = 100;

      @JsonProperty(NUM_SEGMENTS_DESC)
      int numSegments = 90;

      @JsonProperty(NUM_PATHS_CONSD_DESC)
      int numberPathsConsidered = 20;

      @JsonProperty(COURSE_CHANGE_STDV_DESC)
      double courseChangeSigmaDegrees = 45;

      public WanderingParameters() {
      }

      /**
       * The overloads differ only in the second argument. An int is taken as numSegments; a double
       * is taken as maxDistance in km.
       */
      public WanderingParameters(double incrementDistMeters, int numSegments, int numberPathsConsidered, double courseChangeSigmaDegrees) {
         super();
         this.incrementDistMeters = incrementDistMeters;
         this.numSegments = numSegments;
         this.numberPathsConsidered = numberPathsConsidered;
         this.courseChangeSigmaDegrees = courseChangeSigmaDegrees;
      }

      /**
       * Note: pass the maximum horizon value (km) of interest to this constructor rather than the exact number of
       * segments
       * 
       * @param incrementDistMeters
       * @param maxDistance
       * @param numberPathsConsidered
       * @param courseChangeSigmaDegrees
       */
      public WanderingParameters(double incrementDistMeters, double maxDistance, int numberPathsConsidered, double courseChangeSigmaDegrees) {
         super();
         this.incrementDistMeters = incrementDistMeters;
         // The km horizon is divided into increments and truncated toward zero, so 9 km at 100 m
         // gives 90 segments and 9.05 km also gives 90.
         this.numSegments = (int) ((maxDistance * 1000) / this.incrementDistMeters); // convert maxDistance from km to m.
         // Forces at least one segment when maxDistance is shorter than one increment or is zero.
         this.numSegments = Math.max(this.numSegments, 1);
         this.numberPathsConsidered = numberPathsConsidered;
         this.courseChangeSigmaDegrees = courseChangeSigmaDegrees;
      }

      public double getIncrementDistMeters() {
         return incrementDistMeters;
      }

      public void setIncrementDistMeters(double incrementDistMeters) {
         this.incrementDistMeters = incrementDistMeters;
      }

      public int getNumSegments() {
         return numSegments;
      }

      public void setNumSegments(int numSegments) {
         this.numSegments = numSegments;
      }

      public int getNumberPathsConsidered() {
         return numberPathsConsidered;
      }

      public void setNumberPathsConsidered(int numberPathsConsidered) {
         this.numberPathsConsidered = numberPathsConsidered;
      }

      public double getCourseChangeSigmaDegrees() {
         return courseChangeSigmaDegrees;
      }

      public void setCourseChangeSigmaDegrees(double courseChangeSigmaDegrees) {
         this.courseChangeSigmaDegrees = courseChangeSigmaDegrees;
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("WanderingParameters [incrementDistMeters=");
         builder.append(incrementDistMeters);
         builder.append(", numSegments=");
         builder.append(numSegments);
         builder.append(", numberPathsConsidered=");
         builder.append(numberPathsConsidered);
         builder.append(", courseChangeSigmaDegrees=");
         builder.append(courseChangeSigmaDegrees);
         builder.append("]");
         return builder.toString();
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("IsolatedPersonParameters [minBaseSoa=");
      builder.append(minBaseSoa);
      builder.append(", maxBaseSoa=");
      builder.append(maxBaseSoa);
      builder.append(", baseSoa=");
      builder.append(baseSoa);
      builder.append(", maxStealthSpeed=");
      builder.append(maxStealthSpeed);
      builder.append(", initialResourceLevel=");
      builder.append(initialResourceLevel);
      builder.append(", resourceLevel=");
      builder.append(resourceLevel);
      builder.append(", maxResourceLevel=");
      builder.append(maxResourceLevel);
      builder.append(", baseResourceLevel=");
      builder.append(baseResourceLevel);
      builder.append(", exhaustionLevel=");
      builder.append(exhaustionLevel);
      builder.append(", recoveryLevel=");
      builder.append(recoveryLevel);
      builder.append(", wgtKg=");
      builder.append(wgtKg);
      builder.append(", loadKg=");
      builder.append(loadKg);
      builder.append(", wanderingParameters=");
      builder.append(wanderingParameters);
      builder.append(", maximumDuration=");
      builder.append(maximumDuration); //milli-seconds
      builder.append("]");
      return builder.toString();
   }

}
