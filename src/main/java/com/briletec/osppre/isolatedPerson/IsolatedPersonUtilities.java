package com.briletec.osppre.isolatedPerson;

public class IsolatedPersonUtilities {

   static final double wattHrsToKcal = 0.85984522785899;
   static final double joulesToKcal = 0.000239005736;

   /**
    * Model of metabolic rate parameterized by person weight, load carried, speed and terrain.
    * 
    * @param weightKg
    * @param loadKg
    * @param speedMperSec
    * @param gradePercent
    * @param terrainResourceParameter
    * @return resource expended in watts
    */
   static double getMetabolicRateWatts(double weightKg, double loadKg, double speedMperSec, double gradePercent, double terrainResourceParameter) {
      double W = weightKg;
      double L = loadKg;
      double V = speedMperSec;
      double G = gradePercent;
      double n = terrainResourceParameter;
      double cf = 0;

      // The static flag is false by default, so cf stays 0 and only the base formula applies.
      if (IsolatedPersonUtilities.USE_DOWNHILL_CORRECTION) {
         cf = downhillCorrection(weightKg, loadKg, speedMperSec, gradePercent, terrainResourceParameter);
      }
      // Standing cost 1.5W, plus a load term 2(W+L)(L/W)², plus a walking term scaled by terrain
      // factor n, speed and grade. For W=70, L=10, V=1, G=0, n=1: 105 + 3.27 + 120 ≈ 228.3 W.
      return ((1.5 * W) + (2.0 * (W + L) * (L * L) / (W * W)) + ((n * (W + L)) * ((1.5 * V * V) + (.35 * V * G)))) + cf;
   }

   /**
    * Assign terrain parameter based on landcover characteristic factor value.
    * 
    * @param landcoverFactor
    * @return
    */
   static double getTerrainResourceParameter(int landcoverFactor) {
      // Factors not listed get 1, the same as 10. Factors 1 and 2 share 1.2.
      if (landcoverFactor == 100) {
         return 6;
      } else if (landcoverFactor == 20) {
         return 1.3;
      } else if (landcoverFactor == 10) {
         return 1;
      } else if (landcoverFactor == 1) {
         return 1.2;
      } else if (landcoverFactor == 2) {
         return 1.2;
      } else if (landcoverFactor == 5) {
         return 1.8;
      } else {
         return 1;
      }
   }

   static boolean USE_DOWNHILL_CORRECTION = false;

   /**
    * Correction to account for energy savings when walking downhill. Only a single form of the correction is
    * implemented here; exceptional cases at steep grades are ignored.
    * 
    * @param weightKg
    * @param loadKg
    * @param speedMperSec
    * @param gradePercent
    * @param terrainResourceParameter
    * @return
    */
   static double downhillCorrection(double weightKg, double loadKg, double speedMperSec, double gradePercent, double terrainResourceParameter) {
      double W = weightKg;
      double L = loadKg;
      double V = speedMperSec;
      double G = gradePercent;
      double n = terrainResourceParameter;
      double t1 = (G * (W + L) * V) / 3.5;
      // Precedence matters: only (W+L)(G+6)² is divided by W, and 25V² is added after that
      // division.
      double t2 = ((W + L) * ((G + 6) * (G + 6))) / W + 25 * (V * V);
      double cf = n * (t1 - t2);
      return cf;
   }

   /**
    * Energy expenditure factor for walking on a slope; NaN outside (-60, 60) degrees.
    * 
    * @param slopeDeg
    * @return
    */
   static double slopeEnergyExpenditureJobe(double slopeDeg) {

      double S = slopeDeg;
      double tanS = Math.tan(Math.toRadians(slopeDeg));
      // Slope -6 itself takes the downhill branch. Slopes at or beyond ±60, and NaN input, return
      // NaN, so callers must check for it.
      if (-60 < S && S <= -6) {
         return 20.9 * tanS * tanS + 4.18 * tanS + 1.38;
      } else if (-6 < S && S < 60) {
         return 52.1 * tanS * tanS + 10.4 * tanS + 2.65;
      } else {
         return Double.NaN;
      }
   }

}
