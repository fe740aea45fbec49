/*
 * Builds a state on a stationary scenario at one point, then adds a rotated search followed by a
 * set of two searches. It checks that the search table has one row per single search, with the
 * set's members flattened in order after the first search. Column 2 must hold the search's class
 * name and the last column its location.
 */
package com.briletec.osppre.graphics.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.StationaryMovementModelCore;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.intelReports.PointIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.RotatedRectangleSearch;
import com.briletec.osppre.search.SearchSet;
import com.briletec.osppre.search.SimpleSearch;

class SearchTableTest {
    private static final BoundingBox BOX = new BoundingBox(35.1, 35.0, -111.0, -111.1);
    private static final long TIME = 1_600_000_000_000L;

    @Test
    void rowForEachSearchOfTheStateWithItsKindAndCentre() throws Exception {
        // No land cover is given to the area.
        AreaDataImpl areaData = new AreaDataImpl(new TrivialElevationData(BOX), null, BOX);
        ScenarioInputs.PointScenarioInputs inputs = new ScenarioInputs.PointScenarioInputs();
        inputs.setStartTime(TIME);
        inputs.setListPoints(List.of(new LatLonGeo(35.05, -111.05)));
        PointIntelReport report = new PointIntelReport(inputs);
        Scenario scenario = new Scenario(report, new StationaryMovementModelCore(areaData),
                ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous,
                        TimeZone.getTimeZone("UTC")),
                10, 1, areaData, MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters());
        MultiScenarioState mss = new MultiScenarioState(report, scenario, areaData.getId());
        // Rotated search at the scenario's point, added to the state first.
        SimpleSearch rotated = new RotatedRectangleSearch(new LatLonGeo(35.05, -111.05), 1.0, 0.4, 0.3, 0.5, TIME, null);
        // The set's first member is a lat-lon aligned rectangle; a rotated one is added as its
        // second.
        SearchSet<SimpleSearch> set = new SearchSet<>(new LatLonAlignedRectangleSearch(new LatLonGeo(35.02, -111.08),
                new LatLonGeo(35.04, -111.06), 0.5, TIME, null));
        set.addSearch(new RotatedRectangleSearch(new LatLonGeo(35.07, -111.03), 1.0, 0.4, 0.3, 0.5, TIME, null));
        mss.addSearch(rotated);
        mss.addSearch(set);

        SearchTable table = new SearchTable(mss);

        // Expected row order: the single search, then the set's members in the order they were
        // added.
        List<AbstractSearch> rows = List.of(rotated, set.getSearches().get(0), set.getSearches().get(1));
        assertEquals(rows.size(), table.getRowCount());
        // Location is read from the last column, whatever the column count.
        int location = table.getColumnCount() - 1;
        for (int row = 0; row < rows.size(); row++) {
            // Column 2 holds the class's simple name, such as RotatedRectangleSearch.
            assertEquals(rows.get(row).getClass().getSimpleName(), table.getValueAt(row, 2));
            assertEquals(rows.get(row).getLocation(), table.getValueAt(row, location));
        }
    }
}
