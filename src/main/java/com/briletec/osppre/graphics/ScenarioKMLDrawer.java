/*
 * Turns a lost-person multi-scenario state and the area data it names into KML text and KMZ zip
 * archives for map display. Each constructor loads the area data by the state's id and only logs a
 * failure, so `areaData` can be null afterwards. There are two ways in. `writeKMLorKMZFile`
 * produces one named layer: either a list of standalone KML documents, or a small KMZ written to
 * the caller's stream. `writeKMLFile` builds one full archive. In every archive, PNG entries
 * (icons, land cover, elevation, marginal images) are written to the zip as they are produced,
 * while the KML text builds up in a `StringWriter` and is written last as `doc.kml`. Marginal
 * probability images come from `DrawerUtils` for each time step, and each step adds a PNG entry
 * plus a time-stamped overlay in the KML.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.geospatial.RendezvousRegion;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.AbstractIntelReport;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScenarioKMLDrawer {
    /**
     * Icon images are read from the classpath under `OsppreConstants.RESOURCE_PATH_FOR_IMAGES` and
     * copied into archives by `addImageFileToZip`; the placemarks refer to them under
     * `MarginalImages/`.
     */
    public static final String rendezvousPointIconFileName = "RendezvousPointPlacemarkIcon.png";
    public static final String waypointsIconFileName = "WaypointPlacemarkIcon.png";

    /**
     * Layer keys accepted by `writeKMLorKMZFile`, whose switch decides whether a key yields KML
     * strings or a KMZ; `LANDCOVER` and `ELEVATION` also name the PNG entries, as in
     * `Landcover.png`.
     */
    public static final String BOUNDING_BOX = "BoundingBox";
    public static final String SEARCHES = "Searches";
    public static final String ELEVATION = "Elevation";
    public static final String LANDCOVER = "Landcover";
    public static final String CURRENTS = "Currents";

	public static final String INTEL_REPORTS = "IntelReports";
	private static final String DOT_KML = ".kml";
	public static final String INTEL_REPORTS_ALT = "LKP";
	public static final String MOVEMENT_MODEL_INFO = "MovementModelInfo";
	public static final String PATHS = "Paths";

	
	private static final Logger LOGGER = LoggerFactory.getLogger(ScenarioKMLDrawer.class);
    /**
     * Null when loading failed in the constructor.
     */
    private AreaData areaData;
    protected MultiScenarioState mss;
    protected TimeZone timeZone;
    /**
     * Passed with every path list to `KMLUtilities.pathsToKML`.
     */
    private int numPaths;
    /**
     * When false, the placemarks written here get `<visibility>0</visibility>`, and the flag is
     * also passed to the `KMLUtilities` helpers, so the layers load hidden.
     */
    private final boolean makeKMLsVisible;
    /**
     * Set only by the `LostPersonInstance` constructor; with the other constructors it stays null,
     * and the rendezvous and exclusion layers are skipped with a warning.
     */
    private LostPersonInfo lpiMetadata = null;
    
    /**
     * Takes the state, metadata and time zone from the instance; an area data load failure is
     * logged rather than thrown, so the drawer is still built, with null `areaData`.
     */
    public ScenarioKMLDrawer(LostPersonInstance lpi, int numPaths, boolean makeKMLsVisible) {
        mss = lpi.getMultiScenarioState();
        lpiMetadata = lpi.getMetadata();
        timeZone = lpi.getTimezone();
        this.numPaths = numPaths;
        this.makeKMLsVisible = makeKMLsVisible;

        try {
            this.areaData = AreaDataManager.loadAreaData(mss.getAreaDataId());
            LOGGER.debug("Scenario KML Drawer: areadata: {}", areaData);
        } catch (IOException e) {
            LOGGER.error("Error loading area data with id={}", mss.getAreaDataId(), e);
        }
    }

    /**
     * Same as the instance constructor but without metadata, so `lpiMetadata` stays null.
     */
    public ScenarioKMLDrawer(MultiScenarioState mss, TimeZone timeZone, int numPaths, boolean makeKMLsVisible) {
        super();
        this.mss = mss;
        this.timeZone = timeZone;
        this.numPaths = numPaths;
        this.makeKMLsVisible = makeKMLsVisible;
        try {
            this.areaData = AreaDataManager.loadAreaData(mss.getAreaDataId());
            LOGGER.debug("Scenario KML Drawer: areadata: {}", areaData);
        } catch (IOException e) {
            LOGGER.error("Error loading area data with id={}", mss.getAreaDataId(), e);
        }
    }
    
    /**
     * Defaults to visible layers.
     */
    public ScenarioKMLDrawer(MultiScenarioState scenarios, TimeZone timeZone, int numPaths) {
        this(scenarios, timeZone, numPaths, true);
    }

    /**
     * Every layer key, in an order a caller can walk to build one output per key through
     * `writeKMLorKMZFile`.
     */
    public static final String[] PER_SCENARIO_KMZ_ITEMS = new String[] {
            BOUNDING_BOX,
            SEARCHES,
            PATHS,
            LANDCOVER, 
            ELEVATION,
            INTEL_REPORTS,
            MOVEMENT_MODEL_INFO,
            CURRENTS
    };

    /**
     * Wraps one search in `kmlStart`/`kmlEnd` to form a whole document; the search is always drawn
     * visible here, unlike in `writeSearchesToWriter`, which follows `makeKMLsVisible`. Closing
     * the `PrintWriter` also closes the `StringWriter`, which keeps its buffer, so the caller can
     * still read it.
     */
    public void writeSearchKMLFile(StringWriter stringWriter, LandsarSearch search) {
        PrintWriter out = new PrintWriter(stringWriter);
        String kmlString = KMLUtilities.searchToKML(search, this.timeZone, true);
        out.println(KMLUtilities.kmlStart);
        out.println(kmlString);
        out.println(KMLUtilities.kmlEnd);
        out.flush();
        out.close();
    }

    /**
     * Returns whole KML documents: one for the bounding box, one per search, or one holding all
     * paths. The list is empty when there are no searches or paths, or when the key matches no
     * case.
     */
    private List<String> writeKMLFiles(String fileContents) throws IOException {
        List<String> kmlContent = new ArrayList<String>();
        StringWriter stringOut = new StringWriter();

        switch (fileContents) {
        case BOUNDING_BOX:
            BoundingBox boundingBox = areaData.getBoundingBox();
            stringOut = new StringWriter();
            PrintWriter out = new PrintWriter(stringOut);
            out.println(KMLUtilities.kmlStart);
            out.println(KMLUtilities.boundingBoxToKML(boundingBox, makeKMLsVisible));
            out.println(KMLUtilities.kmlEnd);
            out.flush();
            out.close();

            kmlContent.add(stringOut.toString());
            break;

        case SEARCHES:
            for (LandsarSearch search : this.mss.getSearches()) {
                stringOut = new StringWriter();
                writeSearchKMLFile(stringOut, search);
                kmlContent.add(stringOut.toString());
            }
            break;

        case PATHS:
            List<Path> paths = mss.getPaths();
            // With no paths, nothing is added, rather than an empty document.
            if (paths.size() > 0) {
                stringOut = new StringWriter();
                out = new PrintWriter(stringOut);
                out.println(KMLUtilities.kmlStart);
                out.println(KMLUtilities.pathsToKML(paths, this.numPaths));
                out.println(KMLUtilities.kmlEnd);
                out.flush();
                out.close();
                
                kmlContent.add(stringOut.toString());
            }
            break;

        }

        return kmlContent;
    }

    /**
     * Writes a KMZ for a single layer. Image entries go in first and `doc.kml` last. The archive
     * is finished only when some branch set `empty` to false; otherwise no `doc.kml` is written
     * and `zipOut` is neither finished nor closed.
     */
    private void writeKMZFile(String fileContents, OutputStream bytedestination) throws IOException {
        // Checked before any case runs, so a failed load in the constructor shows up here as an
        // `IOException` whatever layer is asked for.
        if (areaData == null) {
            throw new IOException("Null area data for area data id=" + mss.getAreaDataId());
        }

        ZipOutputStream zipOut = new ZipOutputStream(bytedestination);
        boolean empty = true;

        StringWriter stringOut = new StringWriter();
        // The KML is held in memory because `ZipOutputStream` writes one entry at a time;
        // `doc.kml` can only be opened once the image entries are closed.
        PrintWriter out = new PrintWriter(new BufferedWriter(stringOut));
        out.println(KMLUtilities.kmlStart);

        switch (fileContents) {
        case LANDCOVER:
            BufferedImage bufferedImage = null;
            // A null image means there is no land cover; the else branch logs this and leaves
            // `empty` true.
            bufferedImage = LandCoverFromImage.createAdjustedImage(areaData.getLandcoverData());
            if (bufferedImage != null) {
                empty = false;
                // The entry sits at the archive root, and `imageToKML` gets the same name, so the
                // overlay resolves to `Landcover.png` inside this KMZ.
                String imageName = LANDCOVER + ".png";
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(bufferedImage, "png", baos);
                    byte[] imageInByte = baos.toByteArray();
                    ZipEntry zipEntry = new ZipEntry(imageName);
                    zipOut.putNextEntry(zipEntry);
                    zipOut.write(imageInByte);
                    zipOut.closeEntry();
                } catch (IOException e) {
                    throw e;
                }

                out.println(KMLUtilities.imageToKML(imageName, areaData.getBoundingBox(), false));
            } else {
                LOGGER.debug("No land cover image");
            }
            break;

        case ELEVATION:
            // Same steps as land cover, but a null elevation image is skipped without logging.
            BufferedImage elvImage = ImageUtils.getImage(areaData.getElevationData());
            if (elvImage != null) {
                empty = false;
                String imageName = ELEVATION + ".png";
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(elvImage, "png", baos);
                    byte[] imageInByte = baos.toByteArray();
                    ZipEntry zipEntry = new ZipEntry(imageName);
                    zipOut.putNextEntry(zipEntry);
                    zipOut.write(imageInByte);
                    zipOut.closeEntry();
                } catch (IOException e) {
                    throw e;
                }

                out.println(KMLUtilities.imageToKML(imageName, areaData.getBoundingBox(), false));
            }
            break;

        case INTEL_REPORTS:
        	// Only the state's initializing report is drawn.
        	AbstractIntelReport intelReport = mss.getInitializingIntelReport();
            if (intelReport != null) {
                empty = false;
                out.println(KMLUtilities.intelReportToKML(intelReport, this.makeKMLsVisible));
            }
            break;

        case MOVEMENT_MODEL_INFO:
            // Of the three kinds drawn here, only rendezvous points set `empty` to false, so
            // metadata holding only exclusion zones gives KML text but no `doc.kml` entry.
            if (this.lpiMetadata != null) {
            	// Rendezvous points, exclusion areas and waypoints (things that have no intel report associated with them)
                List<LatLonGeo> rendezvousPoints = this.lpiMetadata.getRendezvousPoints();
                if ((rendezvousPoints != null) && (!rendezvousPoints.isEmpty())) {
                    empty = false;
                    List<RendezvousSite> sites = new ArrayList<RendezvousSite>();
                    for (LatLonGeo point : rendezvousPoints) {
                        sites.add(new RendezvousSite(point));
                    }

                    // An empty directory name puts the icon entry at
                    // `/RendezvousPointPlacemarkIcon.png`, since `addImageFileToZip` joins
                    // `dirName + "/" + file`. No folder is made because this KMZ holds just this
                    // one layer.
                    drawRendezvousSites("", zipOut, out, sites, false);
                }
                List<ScenarioInputs.ExcludedArea> exclusionAreas = this.lpiMetadata.getExclusionZones();
                List<PolygonalExclusionZone> polyExclZones = this.lpiMetadata.getPolyExclnZones();
                // Either list being non-empty is enough. Point-and-radius areas become
                // `ExclusionZone` objects that carry their known flag, while polygonal zones are
                // passed through as they are, possibly null.
                if (((exclusionAreas != null) && (!exclusionAreas.isEmpty())) ||
                    ((polyExclZones != null) && (!polyExclZones.isEmpty()))) {
                    List<ExclusionZone> exclZone = new ArrayList<ExclusionZone>();
                    if (exclusionAreas != null) {
                        for (ScenarioInputs.ExcludedArea area : exclusionAreas) {
                            exclZone.add(new ExclusionZone(area.getPt(),area.getRadius(), area.getKnown()));
                        }
                    }
                    drawExclusionZones(out, exclZone, polyExclZones, false);
                }
                
                //Add waypoints if they exist
                drawWaypoints("", zipOut, out, new ArrayList<Waypoint>(), false);
            }
            else {
                LOGGER.warn("Not logging {} because there is no LPI Metadata",MOVEMENT_MODEL_INFO);
            } 
            
            break;
        }

        out.println(KMLUtilities.kmlEnd);
        out.flush();
        out.close();

        if (empty == false) {
            ZipEntry zipEntry = new ZipEntry("doc.kml");
            zipOut.putNextEntry(zipEntry);
            zipOut.write(stringOut.toString().getBytes());
            zipOut.closeEntry();
            zipOut.close();
        }
    }

    /**
     * The KMZ keys write into `bytedestination` and return null; every other key leaves the stream
     * untouched and returns a list of KML documents. So a null return tells the caller the output
     * went to the stream.
     */
    public List<String> writeKMLorKMZFile(String fileContents, OutputStream bytedestination) throws IOException {
        // This lets a caller collect information that will go into multiple files for each kind - whether it needs to be kml or kmz
        switch (fileContents) {
        case LANDCOVER:
        case ELEVATION:
        case INTEL_REPORTS:
        case MOVEMENT_MODEL_INFO:
        case CURRENTS:
            writeKMZFile(fileContents, bytedestination); // These go into a kmz file
            return null;

        default:
            return writeKMLFiles(fileContents); // Area boundary, search and path kml files here
        }
    }

    // write kmz file with the marginals for a single time
    public void writeKMLFileForTime(String outputDirName, OutputStream bytedestination, long time, long interval) throws IOException
    {
        // Builds a KMZ with the marginal images for one time: motion only (prior) and all data
        // (posterior). For example, `outputDirName` "out" gives the entries `out/MotionOnly.png`
        // and `out/AllData.png`. Both are made only when an initializing intel report exists;
        // otherwise the prior folder is written empty and the posterior folder is left out.
        ZipOutputStream zipOut = new ZipOutputStream(bytedestination);

        PrintWriter out = null;
        StringWriter stringOut = null;

        stringOut = new StringWriter();
        out = new PrintWriter(new BufferedWriter(stringOut));
        out.println(KMLUtilities.kmlStart);

        String kmlForPrior = "";
        String kmlForPosterior = "";

        if (mss.getInitializingIntelReport() != null) {
            kmlForPrior = writeMarginalsToFilesAndGenerateKML(zipOut, true, makeKMLsVisible, time, interval, outputDirName + "/MotionOnly.png");
            kmlForPosterior = "";
            kmlForPosterior = writeMarginalsToFilesAndGenerateKML(zipOut, false, makeKMLsVisible, time, interval, outputDirName + "/AllData.png");

        }

        // only show the marginals.
        out.println("<Folder>");
        out.println("<name>Distribution without searches</name>");
        out.println(kmlForPrior);
        out.println("</Folder>");

        // Left out when the posterior KML is empty, either because there is no intel report or
        // because generating the image threw and the helper returned an empty string.
        if (kmlForPosterior.length() > 0)
        {
            out.println("<Folder>");
            out.println("<name>Distribution with searches</name>");
            out.println(kmlForPosterior);
            out.println("</Folder>");
        }
        out.println(KMLUtilities.kmlEnd);
        out.flush();
        out.close();

        // `doc.kml` goes last so that it follows every image entry. `ZipOutputStream.close`
        // finishes the archive and also closes `bytedestination`.
        try {
            ZipEntry zipEntry = new ZipEntry("doc.kml");
            zipOut.putNextEntry(zipEntry);
            zipOut.write(stringOut.toString().getBytes());
            zipOut.closeEntry();
            zipOut.close();
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Try-with-resources finishes the zip and closes the destination. `writeSearchesToStream`
     * flushes its `PrintWriter` without closing it, so the `doc.kml` entry is still open for the
     * trailing `kmlEnd` write.
     */
    public void writeSearchOnlyKmlFile(OutputStream bytedestination) throws IOException {
        try (ZipOutputStream zipOut = new ZipOutputStream(bytedestination)) {
            ZipEntry zipEntry = new ZipEntry("doc.kml");
            zipOut.putNextEntry(zipEntry);
            zipOut.write(KMLUtilities.kmlStart.getBytes());
            zipOut.write(System.lineSeparator().getBytes());
            writeSearchesToStream(zipOut);
            zipOut.write(System.lineSeparator().getBytes());
            zipOut.write(KMLUtilities.kmlEnd.getBytes());
            zipOut.closeEntry();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Builds the full archive. In `doc.kml` the folders come in this order: rendezvous and
     * exclusion layers, sample paths, searches, boundary, intel report, land cover, elevation, and
     * the distributions without and with searches. The marginal images cover the span from the
     * earliest time of any scenario to that time plus `duration`.
     */
    public void writeKMLFile(String outputDirName, OutputStream bytedestination, long duration, long interval) throws IOException {
        final ZipOutputStream zipOut = new ZipOutputStream(bytedestination);
        PrintWriter out = null;
        StringWriter stringOut = null;

        stringOut = new StringWriter();
        out = new PrintWriter(new BufferedWriter(stringOut));
        out.println(KMLUtilities.kmlStart);

        String kmlForPrior = "";
        String kmlForPosterior = "";

        AbstractIntelReport intelReport = mss.getInitializingIntelReport();
        if (intelReport != null) {
            // With `duration` 20 and `interval` 10, the times are start, start+10 and start+20,
            // which gives `out/MotionOnly0.png` to `out/MotionOnly2.png` for `outputDirName`
            // "out". The posterior uses the base `AllData` so its entry names don't clash in the
            // same zip.
            kmlForPrior = writeMarginalsToFilesAndGenerateKML(outputDirName, "MotionOnly", zipOut, true, makeKMLsVisible, duration, interval);
            kmlForPosterior = "";
            kmlForPosterior = writeMarginalsToFilesAndGenerateKML(outputDirName, "AllData", zipOut, false, makeKMLsVisible, duration, interval);

        }

        if (lpiMetadata != null) {
        	// Rendezvous points, exclusion areas and waypoints (things that have no intel report associated with them)
            List<LatLonGeo> rendezvousPoints = this.lpiMetadata.getRendezvousPoints();
            if ((rendezvousPoints != null) && (!rendezvousPoints.isEmpty())) {
                List<RendezvousSite> sites = new ArrayList<RendezvousSite>();
                for (LatLonGeo point : rendezvousPoints) {
                    sites.add(new RendezvousSite(point));
                }

                // Here the icon goes under `outputDirName` and the sites are grouped in a named
                // folder.
                drawRendezvousSites(outputDirName, zipOut, out, sites, true);
            }
            List<ScenarioInputs.ExcludedArea> exclusionAreas = this.lpiMetadata.getExclusionZones();
            List<PolygonalExclusionZone> polyExclZones = this.lpiMetadata.getPolyExclnZones();
            if (((exclusionAreas != null) && (!exclusionAreas.isEmpty())) ||
                ((polyExclZones != null) && (!polyExclZones.isEmpty()))) {
                List<ExclusionZone> exclZone = new ArrayList<ExclusionZone>();
                if (exclusionAreas != null) {
                    for (ScenarioInputs.ExcludedArea area : exclusionAreas) {
                        exclZone.add(new ExclusionZone(area.getPt(),area.getRadius(), area.getKnown()));
                    }
                }
                drawExclusionZones(out, exclZone, polyExclZones, true);
            }
            
            //Add waypoints if they exist
            drawWaypoints(outputDirName, zipOut, out, new ArrayList<Waypoint>(), true);
        }
        else {
            LOGGER.warn("Not drawing goal points, etc because lpiMetadata is null");
        }

        // show only the first few paths
        Scenario scenario = mss.getScenario();
        // The paths come from the state's current scenario, whereas `writeKMLFiles` reads
        // `mss.getPaths()`. The folder starts hidden whatever `makeKMLsVisible` says.
        if (scenario != null) {
            List<Path> paths = scenario.getPaths();
            if (paths.size() > 0) {
                out.println("<Folder>");
                out.println("<name>Sample paths</name>");
                out.println("  <visibility>0</visibility>");
                out.println(KMLUtilities.pathsToKML(paths, this.numPaths));
                out.println("</Folder>");
            }
        }

        // first the searches
        writeSearchesToWriter(out);

        // next the area boundary
        {
            BoundingBox boundingBox = areaData.getBoundingBox();
            out.println("<Folder>");
            out.println("<name>Boundary</name>");
            out.println(KMLUtilities.boundingBoxToKML(boundingBox, this.makeKMLsVisible));
            out.println();
            out.println("</Folder>");
        }

        // put out the intel reports
        if (intelReport != null) {
            out.println("<Folder>");
            // The folder name depends on the SAR build flag.
            if (OsppreConstants.isSARversion()) {
                out.println("<name>PLS/LKP</name>");
            }
            else {
                out.println("<name>Intel reports</name>");
            }
            out.println(KMLUtilities.intelReportToKML(intelReport, this.makeKMLsVisible));
            out.println("</Folder>");
        }

        // output a "png" file for the landcover data
        BufferedImage bufferedImage = LandCoverFromImage.createAdjustedImage(areaData.getLandcoverData());
        if (null != bufferedImage) {
            // Each entry name may appear only once in an archive, since a repeated name makes
            // `putNextEntry` throw `ZipException`. Land cover and elevation are each added once
            // here.
            String imageName = LANDCOVER + ".png";
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(bufferedImage, "png", baos);
                byte[] imageInByte = baos.toByteArray();
                ZipEntry zipEntry = new ZipEntry(imageName);
                zipOut.putNextEntry(zipEntry);
                zipOut.write(imageInByte);
                zipOut.closeEntry();
            } catch (IOException e) {
                throw e;
            }
            out.println("<Folder>");
            out.println("<name>Land Cover</name>");
            out.println(KMLUtilities.imageToKML(imageName, areaData.getBoundingBox(), false));
            out.println("</Folder>");
        }

        // output a "png" file for the elevation data
        BufferedImage elvImage = ImageUtils.getImage(areaData.getElevationData());
        if (null != elvImage) {
            String imageName = ELEVATION + ".png";
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(elvImage, "png", baos);
                byte[] imageInByte = baos.toByteArray();
                ZipEntry zipEntry = new ZipEntry(imageName);
                zipOut.putNextEntry(zipEntry);
                zipOut.write(imageInByte);
                zipOut.closeEntry();
            } catch (IOException e) {
                throw e;
            }
            out.println("<Folder>");
            out.println("<name>Elevation</name>");
            out.println(KMLUtilities.imageToKML(imageName, areaData.getBoundingBox(), false));
            out.println("</Folder>");
        }

        // finish up the kml file
        out.println("<Folder>");
        out.println("<name>Distribution without searches</name>");
        out.println(kmlForPrior);
        out.println("</Folder>");

        // As in `writeKMLFileForTime`, an empty posterior means no report or a failed image, and
        // the folder is left out.
        if (kmlForPosterior.length() > 0) {
            out.println("<Folder>");
            out.println("<name>Distribution with searches</name>");
            out.println(kmlForPosterior);
            out.println("</Folder>");
        }
        out.println(KMLUtilities.kmlEnd);
        out.flush();
        out.close();

        try {
            ZipEntry zipEntry = new ZipEntry("doc.kml");
            zipOut.putNextEntry(zipEntry);
            zipOut.write(stringOut.toString().getBytes());
            zipOut.closeEntry();
            zipOut.close();
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * The `PrintWriter` is flushed but never closed, so `os` stays open for the caller to keep
     * writing.
     */
    public void writeSearchesToStream(OutputStream os) {
        PrintWriter printWriter = new PrintWriter(os);
        writeSearchesToWriter(printWriter);
    }

    /**
     * Writes nothing when there are no searches; each search's visibility follows
     * `makeKMLsVisible`.
     */
    private void writeSearchesToWriter(PrintWriter out) {
        List<LandsarSearch> searches = mss.getSearches();
        if (searches.size() > 0) {
            out.println("<Folder>");
            out.println("<name>Searches</name>");
            for (LandsarSearch search : searches) {
                out.println(KMLUtilities.searchToKML(search, timeZone, this.makeKMLsVisible));
            }
            out.println("</Folder>");
        }
        out.flush();
    }

    /**
     * Circular zones get the known or discoverable style from their flag, while polygonal zones
     * always get the known style. An `UnsupportedOperationException` raised while writing one
     * circular zone is caught so the other zones are still written.
     */
    private void drawExclusionZones(PrintWriter out, List<ExclusionZone> exclusionZones, List<PolygonalExclusionZone> polyExclZones, boolean makeFolder) {
        if ((exclusionZones != null) && (!exclusionZones.isEmpty())) {
            if (makeFolder) {
                out.println("<Folder>");
                out.println("<name>Exclusion Zones</name>");
            }
            for (ExclusionZone zone : exclusionZones) {
                try {
                    out.println("<Placemark>");
                    out.println("<drawOrder>3</drawOrder>");
                    if (!this.makeKMLsVisible) {
                        out.println("<visibility>0</visibility>");
                    }
                    if (zone.isKnown()) {
                        out.println(KMLUtilities.knownExclusionZoneStyle);
                    }
                    else {
                        out.println(KMLUtilities.discoverableExclusionZoneStyle);
                    }
                    out.println(KMLUtilities.getGeographicGeometryString(zone.getGeographicGeometry()));
                    out.println("</Placemark>");                
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
            if (makeFolder) {
                out.println("</Folder>");
            }
        }
        
        // Polygonal zones are written without the `drawOrder` element that circular zones carry.
        if ((polyExclZones != null) && (!polyExclZones.isEmpty())) {
            if (makeFolder) {
                out.println("<Folder>");
                out.println("<name>Polygonal Exclusion Zones</name>");
            }
            for (PolygonalExclusionZone zone : polyExclZones) {
                out.println("<Placemark>");
                if (!this.makeKMLsVisible) {
                    out.println("<visibility>0</visibility>");
                }
                // Style {#knownExclusionZoneStyle} 
                out.println(KMLUtilities.knownExclusionZoneStyle);
                out.println(KMLUtilities.getGeographicGeometryString(zone.getGeographicGeometry()));
                out.println("</Placemark>");                
            }

            if (makeFolder) {
                out.println("</Folder>");
            }
        }
    }
    
    /**
     * The icon is copied only when there is a zip and at least one waypoint; a failed copy is
     * printed but the placemarks are still written. The placemark icon path is fixed at
     * `MarginalImages/`, so it names the copied entry only when `outputDirName` is
     * `MarginalImages`.
     */
    private void drawWaypoints(String outputDirName, ZipOutputStream zipOut, PrintWriter out, List<Waypoint> waypoints, boolean makeFolder) {
        if ((zipOut != null) && (!waypoints.isEmpty())) {
            try {
                addImageFileToZip(waypointsIconFileName, outputDirName, zipOut);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (waypoints.size() > 0) {
            if (makeFolder) {
                out.println("<Folder>");
                out.println("<name>Waypoints</name>");
            }
            for (Waypoint waypoint : waypoints) {
                out.println("<Placemark>");
                out.println("<drawOrder>3</drawOrder>");
                if (!this.makeKMLsVisible) {
                    out.println("<visibility>0</visibility>");
                }
                out.println(KMLUtilities.getIconLine("MarginalImages/"+waypointsIconFileName, .5));
                out.println(KMLUtilities.getPointLineFromLatLon(waypoint.getLocation()));
                out.println("</Placemark>");
            }
            if (makeFolder) {
                out.println("</Folder>");
            }
        }
    }
    
    /**
     * The icon is copied whenever a zip is given, even with no sites. A `RendezvousRegion` is
     * drawn as a polygon from its first geometry, and any other site as an icon at its location.
     * Any exception for one site is caught so the rest are still drawn.
     */
    private void drawRendezvousSites(String outputDirName, ZipOutputStream zipOut, PrintWriter out, List<RendezvousSite> sites, boolean makeFolder) {
        if (zipOut != null) {
            try {
                addImageFileToZip(rendezvousPointIconFileName, outputDirName, zipOut);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
		
        if (sites != null && sites.size() > 0) {
            if (makeFolder) {
                out.println("<Folder>");
                out.println("<name>Rendezvous Sites</name>");
            }
            for (RendezvousSite site : sites) {
                try {
                    // The cast to `Object` keeps this `instanceof` compiling however the two types
                    // are related.
                    if ((Object) site instanceof RendezvousRegion) {
                        out.println("<Placemark>");
                        out.println("<drawOrder>3</drawOrder>");
                        if (!this.makeKMLsVisible) {
                            out.println("<visibility>0</visibility>");
                        }
                        out.println(KMLUtilities.rendezvousSiteStyle);
                        String str = KMLUtilities.getPolyString((GeographicPolyPoints)site.getGeographicGeometry().get(0));
                        out.println(str);
                        out.println("</Placemark>");
                    }
                    else {
                        out.println("<Placemark>");
                        out.println("<drawOrder>3</drawOrder>");
                        if (!this.makeKMLsVisible) {
                            out.println("<visibility>0</visibility>");
                        }
                        out.println(KMLUtilities.getIconLine("MarginalImages/"+rendezvousPointIconFileName, 1.0));
                        out.println(KMLUtilities.getPointLineFromLatLon(site.getLocation()));
                        out.println("</Placemark>");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (makeFolder) {
                out.println("</Folder>");
            }
        }
    }

    /**
     * Steps from the earliest time of any scenario to that time plus `duration`, both ends
     * included, producing one image and one overlay per step; for example `out/AllData0.png`,
     * `out/AllData1.png`. `interval` must be positive, because zero or a negative value never
     * reaches `endTime`. Each call shares `zipOut`, so `nameBase` must differ between calls.
     */
    public String writeMarginalsToFilesAndGenerateKML(String dirName, 
            String nameBase, 
            ZipOutputStream zipOut,
            boolean drawPrior,
            boolean visible,
            long duration,
            long interval) {
        long startTime = mss.calcEarliestTimeForAnyScenario();
        long endTime = startTime + duration;

        // one image per time step: nameBase0.png, nameBase1.png, ...
        StringBuffer stringBuffer = new StringBuffer();
        int indx = 0;
        for (long time = startTime; time <= endTime; time += interval) {
            String imageName = dirName + "/" + nameBase + indx + ".png";
            stringBuffer.append(writeMarginalsToFilesAndGenerateKML(zipOut, drawPrior, visible, time, interval, imageName));
            indx++;
        }            
        return stringBuffer.toString();
    }
    
    /**
     * Renders the marginal on a 120 by 120 latitude/longitude grid and stores it as one PNG entry.
     * The returned overlay is placed on the image's own bounding box and tied to `time` and
     * `interval`. Any exception is printed and an empty string is returned, so that step has no
     * overlay.
     */
    public String writeMarginalsToFilesAndGenerateKML(ZipOutputStream zipOut, 
            boolean drawPrior, 
            boolean visible,
            long time,
            long interval,
            String imageName) {
        final int numLat = 120;
        final int numLon = 120;
        StringBuffer stringBuffer = new StringBuffer();

        try {
            ImageWithBounds imgWBds = DrawerUtils.getMarginalImage(mss, this.areaData, time, drawPrior, numLat, numLon);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(imgWBds.getImage(), "png", baos);
            byte[] imageInByte = baos.toByteArray();
            ZipEntry zipEntry = new ZipEntry(imageName);
            zipOut.putNextEntry(zipEntry);
            zipOut.write(imageInByte);
            zipOut.closeEntry();

            BoundingBox sector = imgWBds.getBoundingBox();
            stringBuffer.append(KMLUtilities.imageAtTimeToKML(imageName, sector, time, interval, this.timeZone, visible));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Reminder:  Marginal output still not well defined when intel reports are present");
        }                  
        
        return stringBuffer.toString();
    }
    
    /**
     * Reads the classpath image, decodes and re-encodes it as PNG, and stores it at
     * `dirName/imageFilename`. A missing resource gives a null URL, and `ImageIO.read` then throws
     * `IllegalArgumentException`. Adding the same icon twice to one zip throws `ZipException`.
     */
    static void addImageFileToZip(String imageFilename, String dirName, ZipOutputStream zipOut) throws IOException {
        URL imageURL = ScenarioKMLDrawer.class.getClassLoader().getResource(OsppreConstants.RESOURCE_PATH_FOR_IMAGES+imageFilename);
        BufferedImage bufferedImage = ImageIO.read(imageURL);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, "png", baos);
        byte[] imageInByte = baos.toByteArray();
        String zipEntryImageName = dirName+"/"+imageFilename;
        ZipEntry zipEntry = new ZipEntry(zipEntryImageName);
        zipOut.putNextEntry(zipEntry);
        zipOut.write(imageInByte);
        zipOut.closeEntry();
    }
    
    /**
     * Null if loading failed in the constructor.
     */
    public AreaData getAreaData() {
        return areaData;
    }
}
