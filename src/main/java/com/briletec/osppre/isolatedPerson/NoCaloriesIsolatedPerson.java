/*
 * Models an isolated person whose calories never change: gain and expenditure both return zero, so
 * the fixed resource levels set in the constructor hold for the whole run.
 */
package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class NoCaloriesIsolatedPerson extends AbstractIsolatedPerson {

   private static double defaultBaseSoa = 0.0010; // meters/msec

   protected NoCaloriesIsolatedPerson(IsolatedPersonParameters ipp, Random rs) {

      super(ipp, rs);
      // These fixed values are set after super(), so they replace any the superclass assigned;
      // 0.0010 m/ms is 3.6 km/h.
      this.baseSoa = defaultBaseSoa;
      this.resourceLevel = 3000;
      this.baseResourceLevel = this.resourceLevel;
      this.exhaustionLevel = 500;
      this.recoveryLevel = 2000;
      this.maxResourceLevel = this.resourceLevel;
   }

   public AbstractIsolatedPerson duplicate() {
      return new NoCaloriesIsolatedPerson(ipp, this.random);
   }

   @Override
   protected int getResourceGained(long timeDelta) {
      return 0;
   }

   @Override
   protected int getResourceExpended(long timeDelta, double soa, double slope, double terrainResourceParameter) {
      return 0;
   }

   @Override
   public void reset() {
   }

}
