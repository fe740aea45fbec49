package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.util.MonitorableThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for generating a set of paths from a particular ground
 * movement model, one per landing point. Paths that fail to generate are
 * skipped; the paths that were built can be retrieved after execution with
 * getActualPaths.
 */
public class PathGeneratorThread implements MonitorableThread {
    
    public static final String PATH_GENERATION = "path-gen";
    /**
     * Logs under the name "path-gen", not the class name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PATH_GENERATION);
    
    private final CoreGroundMovementModel model;
    private final Random rs;
    private final List<LatLonGeo> landingPoints; // possible Starts
    private final List<PathBuilder> actualPaths = new ArrayList<>(); // Sometimes code errors in creating path, we want to return what worked
    private final CountDownLatch latch;
    /**
     * numCompleted - numGenerated is the count of points that threw or gave a null path.
     */
    private int numGenerated = 0; // How many actually got paths built
    private int numCompleted = 0; // How many Starts were processed
    private boolean finished = false;
    private boolean hadProblems = false; // Set to true if any path has problems building
    private Exception latestProblem = null;
    private String stackTrace = null;
    private AreaData areaData;
    private MovementModelParameters params;
    
    /**
     * Primary constructor for PathGeneratorThread
     * @param model            GroundMovementModel (instance) to use to generate paths
     * @param localStartPoints List of starting points
     * @param randomSeed       Random number seed
     * @param areaData         AreaData that contains/is the estimate of the job
     * @param params           parameters passed to the model for each path
     * @param latch            counted down once all paths have been attempted
     */
    public PathGeneratorThread(CoreGroundMovementModel model, List<LatLonGeo> localStartPoints, long randomSeed, AreaData areaData,
            MovementModelParameters params, CountDownLatch latch) {
        this.model = model;
        this.landingPoints = localStartPoints;
        // A seeded Random gives the same paths for the same seed, model and landing point order.
        this.rs = new Random(randomSeed);
        this.areaData = areaData;
        this.params = params;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // One buffer for the whole run; only the first failure's trace is written to it.
            StringWriter sw = new StringWriter();
            PrintWriter out = new PrintWriter(sw);
            for (LatLonGeo landingPoint : landingPoints) {
                PathBuilder path = null;
                try {
                    path = model.generatePath(rs, landingPoint, areaData, params);
                }
                catch (Exception e) {
                    // Only the first failure is logged with its trace; later ones just update
                    // latestProblem.
                    if (!hadProblems) {
                        LOGGER.error("Error generating path for movement model={}", model, e);
                        if (stackTrace == null) {
                            e.printStackTrace(out);
                            out.flush();
                            stackTrace = sw.toString();
                        }
                    }
                    hadProblems = true;
                    latestProblem = e;
                    path = null;
                }
                // A null path from the model is skipped without setting hadProblems.
                if (path != null) {
                    actualPaths.add(path);
                    ++numGenerated;
                }
                ++numCompleted;
            }
            // stackTrace ends as the buffer text, an empty string when nothing failed.
            stackTrace = sw.toString();
            // Set before countDown: threads returning from the latch's await see finished, the
            // counters and actualPaths.
            finished = true;
        } finally {
            // Counted down even when a generator ends the thread with an Error, so the wait in
            // generatePaths always returns.
            latch.countDown();
        }
    }

    @Override
    public int getNumCompleted() {
        return numCompleted;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean hadProblems() {
        return hadProblems;
    }

    @Override
    public Exception getLatestException() {
        return latestProblem;
    }

    /**
     * Returns the internal list itself; before the run ends it holds only the paths built so far.
     */
    public List<PathBuilder> getActualPaths() {
        if (!finished) {
            LOGGER.error("Getting paths when this thread is not finished! Generated {} / {} paths. {} paths had errors", numGenerated, landingPoints.size(), 
                    numCompleted - numGenerated);
        }
        else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Generated {} / {} paths. {} paths had errors", numGenerated, landingPoints.size(), (numCompleted - numGenerated) );
        }
        
        // An empty trace with hadProblems false means no failures, so nothing is logged.
        if (hadProblems || (stackTrace != null && !stackTrace.isEmpty())) {
            LOGGER.error("Most recent error: {}, all errors: {}", latestProblem, stackTrace);
        }

        return actualPaths;
    }

    public String getStackTrace() {
        return stackTrace;
    }

}
