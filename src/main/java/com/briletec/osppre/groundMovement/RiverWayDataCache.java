package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.RiverWayCell;
import com.briletec.osppre.graphics.RiverWayDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The node maps are static and shared by every instance. The way-to-nodes map belongs to each
 * instance.
 */
@ThreadSafe
public class RiverWayDataCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(RiverWayDataCache.class);

    public static final String RIVER_WAY_PATHS_DATA = "riverway.txt";
    public static final String RIVER_WAY_CELL_DATA = "riverway_cell.txt";

    // maps waterway nodes to their respective lat/lon
    private static final Map<String, LatLonGeo> nodesToLatLon = new ConcurrentHashMap<>();
    // maps waterway nodes to their respective way ids
    private static final Map<String, Set<String>> nodeIdToWayId = new ConcurrentHashMap<>();

    private volatile Map<String, LinkedList<String>> riverWayIdToNodeIds = new ConcurrentHashMap<>();

    private static final Gson gson = new Gson();

    /**
     * reads the given file off disk to populate the river way data cache
     * 
     * @param riverWayFile the file representing the river way data on disk
     */
    public void readRiverWayFile(File riverWayFile) {
        // Replaces the way map instead of merging into it, so ways added by earlier downloads are
        // dropped. On IOException the previous map is kept.
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(riverWayFile.getPath()));
            String content = new String(bytes, StandardCharsets.UTF_8);

            Type type = new TypeToken<ConcurrentHashMap<String, LinkedList<String>>>() {}.getType();
            riverWayIdToNodeIds = gson.fromJson(content, type);

        } catch (IOException e) {
            LOGGER.error("Could not load river way data", e);
        }
    }

    /**
     * creates a river way file from the existing way id to node list mapping.
     * 
     * @param cacheDir the directory to place the river way file in
     */
    public void createRiverWayFile(File cacheDir) {
        // Only the way-to-nodes map is written here. Node coordinates and node-to-way ids go to
        // the per-cell files.
        String serializedJson = gson.toJson(riverWayIdToNodeIds);

        Path path = Paths.get(cacheDir + File.separator + RIVER_WAY_PATHS_DATA);
        byte[] bytes = serializedJson.getBytes(StandardCharsets.UTF_8);

        try {
            Files.write(path, bytes);
        } catch (IOException e) {
            LOGGER.error("Could not write riverway data to file", e);
        }
    }

    /**
     * Downloads the river way data for a cell and dumps it to disk.
     * 
     * @param riverWayDownloader the downloader that can acquire the river way data
     * @param maxLat the max north lat value of the cell
     * @param minLat the min south lat value of the cell
     * @param maxLon the max east lon value of the cell
     * @param minLon the min west lon value of the cell
     * @param dir the directory to place the river way data in
     */
    public void downloadRiverWayCellData(RiverWayDownloader riverWayDownloader, double maxLat, double minLat,
            double maxLon, double minLon, File dir) {
        RiverNetworkData riverNetworkData =
                riverWayDownloader.getRiverWayData(new BoundingBox(maxLat, minLat, maxLon, minLon));

        // putIfAbsent keeps the first node list seen for a way, so a way repeated in a later cell
        // is not overwritten.
        for (Map.Entry<String, LinkedList<String>> entry : riverNetworkData.getWayIdToNodeIds().entrySet()) {
            String wayId = entry.getKey();
            LinkedList<String> nodeIds = entry.getValue();
            riverWayIdToNodeIds.putIfAbsent(wayId, nodeIds);
        }

        // convert from LatLonGeos to Double[] for json
        Map<String, Double[]> map = new HashMap<>();
        for (Map.Entry<String, LatLonGeo> nodeEntry : riverNetworkData.getNodesToLatLon().entrySet()) {
            map.put(nodeEntry.getKey(),
                    new Double[] { nodeEntry.getValue().getLatDeg(), nodeEntry.getValue().getLonDeg() });
        }

        // The cell file holds only this download's node-to-way ids and coordinates. Its ways stay
        // in memory until createRiverWayFile.
        RiverWayCell riverWayCell = new RiverWayCell(riverNetworkData.getNodeIdToWayIds(), map);

        String serializedJson = gson.toJson(riverWayCell);

        // Overwrites any existing riverway_cell.txt, so each directory holds one cell.
        Path path = Paths.get(dir + File.separator + RIVER_WAY_CELL_DATA);
        byte[] bytes = serializedJson.getBytes(StandardCharsets.UTF_8);

        try {
            Files.write(path, bytes);
        } catch (IOException e) {
            LOGGER.error("Could not write riverway data to file", e);
        }
    }

    /**
     * Reads in river way cell data file from a disk if it exists.
     * 
     * @param dir the directory for the riverway_cell.txt file
     * @return the RiverWayCell read from disk
     */
    public RiverWayCell readCellFromDisk(File dir) {
        // Returns null after a warning when the file is missing or unreadable, so callers must
        // check for null.
        File riverWayCellFile = new File(dir, RIVER_WAY_CELL_DATA);
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(riverWayCellFile.getPath()));
            String content = new String(bytes, StandardCharsets.UTF_8);
            return gson.fromJson(content, RiverWayCell.class);
        } catch (IOException e) {
            LOGGER.warn("Error reading river data file, {}", riverWayCellFile);
            return null;
        }
    }

    /**
     * Populates the datastructures that back the cell map for a read in RiverWayCell.
     * 
     * @param riverWayCell the RiverWayCell to add to datastructure
     */
    public synchronized void populateDataStructureForCell(RiverWayCell riverWayCell) {
        for (Map.Entry<String, Double[]> entry : riverWayCell.getNodeIdToLatLonGeo().entrySet()) {
            nodesToLatLon.putIfAbsent(entry.getKey(), new LatLonGeo(entry.getValue()[0], entry.getValue()[1]));
        }

        // A node on the border of two cells keeps the ways of both.
        for (Map.Entry<String, Set<String>> entry : riverWayCell.getNodeIdToWayIds().entrySet()) {
            nodeIdToWayId.computeIfAbsent(entry.getKey(), k -> ConcurrentHashMap.newKeySet())
                    .addAll(entry.getValue());
        }
    }

    /**
     * @return the RiverNetworkData for all saved and unsaved waterways
     */
    public RiverNetworkData getRiverNetworkData() {
        // The node maps hold data from every cell populated through any instance, not just this
        // one.
        return new RiverNetworkData(riverWayIdToNodeIds, nodesToLatLon, nodeIdToWayId);
    }
}
