/*
 * Holds one sweep-width adjustment: a category, a name and a multiplier; the panel labels each
 * field with category and name and multiplies the values together.
 */
package com.briletec.osppre.searchWizard;

public class AdjustmentFactor {
    String category;
    String name;
    double adjustment;
    
    public AdjustmentFactor(String category, String name, double adjustment) {
        this.category = category;
        this.name = name;
        this.adjustment = adjustment;
    }
    
    public String getName() {
        return name;
    }
    
    public double getAdjustment() {
        return adjustment;
    }
    

}
