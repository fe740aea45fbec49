/*
 * Lays out a parallel-sweep (ladder) search over a rectangle from a sweep width w, a total track
 * length L and a leg count. The constructors derive the rectangle (length L/numLegs, width
 * w·numLegs), the inset delta and the detection probability pd. getRotatedSearch and
 * getRandomRotatedSearch wrap those dimensions in a RotatedRectangleSearch, and getRotatedPath
 * turns them into track points around a center at a given orientation. addSearchPath chains these
 * steps for an existing search, taking leg count, sweep width and path length from its generation
 * parameters.
 */
package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SweepWidthSearchBoxTemplate {
    private static final Logger LOGGER = LoggerFactory.getLogger(SweepWidthSearchBoxTemplate.class);

    /* Total search path length in km */
    double L;
    /* Sweep width in km */
    double w;
    
    /**
     * Number of parallel long legs; the path has numLegs long legs joined by numLegs-1 crossovers
     * of length w.
     */
    int numLegs;    

    /*
     * Physical dimensions of rectangle in km
     * 
     */
    double lengthKm;
    double widthKm;   
    
    /**
     * Distance each long leg starts in from the rectangle's short edge, (numLegs-1)·w/(2·numLegs),
     * which centres legs shorter than lengthKm; for L=100, w=2, numLegs=5 it is 8/10 = 0.8 km.
     */
    double delta;

    /**
     * Probability of detection 1 - e^(-c) for coverage c; c is 1 except in the coverage-factor
     * constructor, giving about 0.632.
     */
    double pd;
    
    /**
     * Set only by the parameter-based constructor; it stays null after the other constructors.
     */
    private SearchGenerationParameters searchGenerationParameters;
    
    /**
     * Delegates for sweep width and path length, then keeps the parameters so the template can
     * report them.
     */
    public SweepWidthSearchBoxTemplate(int numLegs, SearchGenerationParameters searchGenerationParameters) {
        this(searchGenerationParameters.getSweepWidthKm(),
                        searchGenerationParameters.calcSearchPathLengthKm(),
                        numLegs);
        this.searchGenerationParameters = searchGenerationParameters;
    }
    

    public SweepWidthSearchBoxTemplate(double sweepWidthKm, double searchPathLengthKm, int numLegs) {
        this.numLegs = numLegs;
        L = searchPathLengthKm;
        w = sweepWidthKm;

        // One full leg spans the length and numLegs sweeps span the width, so lengthKm × widthKm =
        // L × w; L=100, w=2, numLegs=5 gives a 20 × 10 km box.
        lengthKm = L / numLegs;
        widthKm = w * numLegs;
        
        pd = (1.0 - Math.exp(-1));
        delta = ((numLegs - 1) * w) / (2 * numLegs);
        
        LOGGER.trace("w={}, L={}, lengthKm={}, widthKm={}, numLegs={}",
                        w,
                        L,
                        lengthKm,
                        widthKm,
                        numLegs);
    }
    
    
    /**
     * Reads the leg count from the search's own parameters, builds a template and stores the
     * rotated path it produces for the search's center and orientation.
     */
    public static void addSearchPath(RotatedRectangleSearch search) {
        SearchGenerationParameters genParam = search.getSearchGenerationParameters();
        int numLegs = genParam.getNumLegs();
        SweepWidthSearchBoxTemplate template = new SweepWidthSearchBoxTemplate(numLegs, genParam);
        LatLonGeo center = search.getCenter();
        double thetaRadMath = search.getOrientRad();
        List<LatLonGeo> path = template.getRotatedPath(center, thetaRadMath);
        search.setSearchPath(path);
    }
    
    public SearchGenerationParameters getSearchGenerationParameters() {
        return searchGenerationParameters;
    }
    

    /**
     * Sizes the box from L divided by the coverage factor, then replaces the pd set by the chained
     * constructor; a factor of 2 gives pd = 1 - e^-2 ≈ 0.865.
     */
    public SweepWidthSearchBoxTemplate(double sweepWidthKm, double searchPathLengthKm, int numLegs, int coverageFactor) {
    
        this(sweepWidthKm, searchPathLengthKm / coverageFactor, numLegs);
        pd = (1.0 - Math.exp(-coverageFactor));
    }
    
    /**
     * Works backward from an existing rectangle: L is the track needed to sweep its area once, and
     * numLegs is how many lengthKm legs fit in L; area 200 km², w=2 and lengthKm=20 give L=100 and
     * 5 legs.
     */
    public SweepWidthSearchBoxTemplate(double sweepWidthKm, SimpleSearch search) {
        
        w = sweepWidthKm;
        double searchRegionArea = search.getSearchRegionArea();
        L =  searchRegionArea / sweepWidthKm;
        
        lengthKm = search.getLengthKm();
        widthKm = search.getWidthKm();
        
        /* NumLegs is rounded to nearest integer */
        numLegs = (int) Math.round(L / lengthKm);
        // A rounded count of zero occurs when L is under half of lengthKm; it is logged and
        // construction carries on.
        if(numLegs < 1) {
            LOGGER.warn(
                    "Num legs ({}) should not be less than one!"
                    + "\nNumlegs = L / lengthKm = {} / {}"
                    + "\n\tnumlegs from search={}",
                    numLegs,
                    L,
                    lengthKm,
                    search.getSearchGenerationParameters().getNumLegs()
                    );
        }
       
        pd = (1.0 - Math.exp(-1));
        delta = ((numLegs - 1) * w) / (2 * numLegs);

        LOGGER.info("w={}, L={}, lengthKm={}, widthKm={}, numLegs={}",
                        w,
                        L,
                        lengthKm,
                        widthKm,
                        numLegs);

    }
    
    
    /**
     * Uses the template's dimensions and pd unchanged; only position, orientation, time and
     * parameters come from the caller.
     */
    public RotatedRectangleSearch getRotatedSearch(LatLonGeo center,
                    double thetaRadMath,
                    long time,
                    SearchGenerationParameters searchGenerationParameters) {
        
        return new RotatedRectangleSearch(center, lengthKm, widthKm, thetaRadMath, pd, time, searchGenerationParameters);
        
    }
    
    RotatedRectangleSearch getRandomRotatedSearch(LatLonGeo includedPoint,
                    double thetaRadMath,
                    long time,
                    Random random,
                    SearchGenerationParameters searchGenerationParameters) {
        
        // Both factors fall in [-1, 1), so the offset below stays within half the length and half
        // the width.
        double lengthAlpha = 2.0 * random.nextDouble() - 1.0; 
        double widthAlpha = 2.0 * random.nextDouble() - 1.0; 
        
        double deltax = lengthAlpha * 0.5 * lengthKm;
        double deltay = widthAlpha * 0.5 * widthKm;
        
        // The offset is taken in the rectangle's own frame and rotated by thetaRadMath; since the
        // new center lies within half a side of includedPoint on each axis, includedPoint falls
        // inside the rectangle.
        double offsetDist = 1000.0 * Math.hypot(deltax, deltay);
        double offsetTheta = Math.atan2(deltay, deltax) ;
        LatLonGeo center = includedPoint.displacedBy(offsetDist, offsetTheta + thetaRadMath);
        
        return new RotatedRectangleSearch(center, lengthKm, widthKm, thetaRadMath, pd, time, searchGenerationParameters);
    }
    
    
    /**
     * Largest n with L/n ≥ w·n, so the box is at least as long as it is wide, truncated and never
     * below 1; L=100, w=2 gives floor(√50) = 7.
     */
    public static int getMaxLegs(double searchPathLengthKm, double sweepWidthKm) {
        return Math.max(1, (int) Math.sqrt(searchPathLengthKm / sweepWidthKm));
    }

    
    /**
     * Heading changes applied before each path step, cycling every four steps: clockwise into a
     * long leg, counterclockwise into a crossover and into the return leg, clockwise into the next
     * crossover.
     */
    static double T = Math.PI /  2;
    static double turns[] = {-T, T, T, -T};
 
    
    /**
     * Return path  starting in a corner 
     * @param center
     * @param thetaRadMath orientation
     */
    public List<LatLonGeo> getRotatedPath(LatLonGeo center, double thetaRadMath) {
        
        List<LatLonGeo> path = new ArrayList<>();

        // Long legs share what remains of L after the numLegs-1 crossovers, so the whole track
        // sums to L; L=100, w=2, numLegs=5 gives 18.4 km legs and 5·18.4 + 4·2 = 100.
        double legLengths[] = { (L - (numLegs-1) * w) / numLegs,
                        w};        
        LOGGER.info("Leg lengths: {}. Calculated from L={}, numLegs={}, w={}",
                legLengths, L, numLegs, w);
        
        
        // The start is the corner (-x0, -y0) moved in by delta along the length and w/2 across, so
        // tracks lie w/2 from the long edges and w apart; the 20 × 10 example starts at (-9.2, -4)
        // from the center.
        double x0 = lengthKm / 2;
        double y0 = widthKm / 2;
        
        double x1 = delta;
        double y1 = w/2;
        
       
        double deltax = x1 - x0; 
        double deltay = y1 - y0;
        
        
        /*
         * The offset vector (deltax, deltay) from the search center is in the
         * SimpleSearch coord. system, in which the orientation is theta=0.
         */
        double offsetDist = 1000.0 * Math.hypot(deltax, deltay);
        double offsetTheta = Math.atan2(deltay, deltax) ;
        LatLonGeo pt = center.displacedBy(offsetDist, offsetTheta + thetaRadMath);
        path.add(pt);
        
        // Undoing turns[0] first makes the first long leg head along thetaRadMath; every crossover
        // then heads thetaRadMath + π/2 and long legs alternate direction.
        double theta = thetaRadMath - turns[0];
        // Even steps are long legs and odd steps crossovers, giving 2·numLegs points including the
        // start.
        for (int indx = 0; indx < 2 * numLegs - 1; indx += 1) {

            theta += turns[indx % 4];   
            // Scaled from km by 1000, as for the start offset.
            double dist = 1000.0 * legLengths[indx % 2];
            pt = pt.displacedBy(dist, theta);
            path.add(pt);
        }
        return path;
        
        
    }


    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SweepWidthSearchBoxTemplate [L=");
        builder.append(L);
        builder.append(", w=");
        builder.append(w);
        builder.append(", numLegs=");
        builder.append(numLegs);
        builder.append(", lengthKm=");
        builder.append(lengthKm);
        builder.append(", widthKm=");
        builder.append(widthKm);
        builder.append(", delta=");
        builder.append(delta);
        builder.append(", pd=");
        builder.append(pd);
        builder.append(", searchGenerationParameters=");
        builder.append(searchGenerationParameters);
        builder.append("]");
        return builder.toString();
    }
 
    

}
