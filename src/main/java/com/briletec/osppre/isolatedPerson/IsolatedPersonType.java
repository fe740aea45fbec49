/*
 * Names each kind of isolated person and its concrete class; IsolatedPersonGenerator switches on
 * these constants to build instances, and DEFAULT maps to IsolatedPerson.
 */
package com.briletec.osppre.isolatedPerson;

public enum IsolatedPersonType {
   HIKER(HikerIsolatedPerson.class),
   DEMENTIA(DementiaIsolatedPerson.class),
   INJURED(InjuredIsolatedPerson.class),
   NO_CALORIES(NoCaloriesIsolatedPerson.class),
   DEFAULT(IsolatedPerson.class);

   private final Class<? extends AbstractIsolatedPerson> ipClass;

   private IsolatedPersonType(Class<? extends AbstractIsolatedPerson> representativeClass) {
      this.ipClass = representativeClass;
   }

   public Class<? extends AbstractIsolatedPerson> getIpClass() {
      return ipClass;
   }
}
