/*
 * Round-trips a river network through RiverWayDataCache's files on disk. A stub downloader
 * supplies one way of two nodes, one cache downloads the cell into a temporary directory and
 * writes the way file, and a second, fresh cache reads the way file, then the cell, and then
 * builds its network. The rebuilt way list, node positions and node-to-way index must match what
 * was downloaded.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.AdditionalData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.RiverWayDownloader;

class RiverWayDataCacheTest {
    @Test
    void cellWaysWrittenToDiskAreReadBackWithoutTheDownloader(@TempDir File dir) {
        // Both nodes lie inside the area passed to downloadRiverWayCellData below, latitude 35.0
        // to 35.05 and longitude -111.05 to -111.0.
        Map<String, LatLonGeo> nodes = Map.of("river-node-1", new LatLonGeo(35.01, -111.02), "river-node-2",
                new LatLonGeo(35.03, -111.04));
        // The arguments are way id to its ordered node ids, node id to position, and node id to
        // the ways through that node.
        RiverNetworkData downloaded = new RiverNetworkData(
                Map.of("river-way-1", new LinkedList<>(List.of("river-node-1", "river-node-2"))), nodes,
                Map.of("river-node-1", Set.of("river-way-1"), "river-node-2", Set.of("river-way-1")));
        // The stub returns the same network whatever box it is asked for; its other two methods
        // return null and an empty set.
        RiverWayDownloader downloader = new RiverWayDownloader() {
            @Override
            public RiverNetworkData getRiverWayData(BoundingBox bbox) {
                return downloaded;
            }

            @Override
            public AdditionalData getData(BoundingBox bbox) {
                return null;
            }

            @Override
            public Set<String> getAreaDataTypes() {
                return Set.of();
            }
        };
        RiverWayDataCache downloading = new RiverWayDataCache();
        downloading.downloadRiverWayCellData(downloader, 35.05, 35.0, -111.0, -111.05, dir);
        downloading.createRiverWayFile(dir);

        // A separate instance, so the only link to the download is the files left in dir.
        RiverWayDataCache reading = new RiverWayDataCache();
        reading.readRiverWayFile(new File(dir, RiverWayDataCache.RIVER_WAY_PATHS_DATA));
        reading.populateDataStructureForCell(reading.readCellFromDisk(dir));
        RiverNetworkData read = reading.getRiverNetworkData();

        assertEquals(downloaded.getWayIdToNodeIds(), read.getWayIdToNodeIds());
        for (Map.Entry<String, LatLonGeo> node : nodes.entrySet()) {
            // Positions are compared by distance within 1e-6 rather than by equality of the
            // LatLonGeo objects.
            assertEquals(0, node.getValue().getDistanceTo(read.getNodesToLatLon().get(node.getKey())), 1e-6);
            assertEquals(Set.of("river-way-1"), read.getNodeIdToWayIds().get(node.getKey()));
        }
    }
}
