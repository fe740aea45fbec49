/*
 * A ground movement model for paths supplied in a user-chosen file, which produces no paths
 * itself. It stores the file given to setInputFile and reports that it uses no rendezvous points,
 * exclusion zones or waypoints. generatePath returns null for each landing point and generatePaths
 * returns an empty list. The model has no fallback model and its person type is DEFAULT.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExternalPathsMovementModelCore extends CoreGroundMovementModel {

    private File inputFile;
    private List<PathBuilder> paths;

    public ExternalPathsMovementModelCore(AreaData areaData) {
        super(areaData);
    }

    @Override
    public boolean usesRendezvousPoints() { return false;}

    @Override
    public boolean usesExclusionZones() { return false;}

    @Override
    public boolean usesWaypoints() { return false;}

    @Override
    PathBuilder generatePath(Random rs, LatLonGeo landingPoint, AreaData areaData, MovementModelParameters params) {
        // PathGeneratorThread.run adds only non-null results to its path list and counts them in
        // numGenerated, so each landing point handled here ends with no path and no recorded
        // problem.
        return null;
    }

    // paths are not read from the input file yet, so none are produced
    public List<PathBuilder> generatePaths(List<LatLonGeo> landingPoints) {
        // A new list is made on each call, so a caller may add to it without affecting later
        // calls.
        return new ArrayList<>();
    }

    @Override
    CoreGroundMovementModel getFallbackMovementModel() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return "Paths from file";
    }

    @Override
    public String getBriefDescription() {
        return "Reads paths from file";
    }

    @Override
    public IsolatedPersonType getIsolatedPersonType() {
        return IsolatedPersonType.DEFAULT;
    }

    /**
     * Only the reference is stored; the file is not opened or checked here.
     */
    public void setInputFile(File userFile) {
        inputFile = userFile;
    }
}
