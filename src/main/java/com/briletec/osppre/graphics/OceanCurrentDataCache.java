package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.graphics.HycomCatalog.OceanCurrentDataset;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ucar.nc2.time.CalendarDate;
import ucar.nc2.time.CalendarPeriod;
import ucar.nc2.units.DateType;

/**
 * Methods for loading a cache of ocean current data files, and providing fast access to ocean current data on disk
 */
public class OceanCurrentDataCache implements OceanCurrentDataProvider
{

    /** Extension of the cached NetCDF files, whose names begin with 'startTime_duration' */
    private final static String FILE_EXTENSION_DOT_NC4 = ".nc4";

    private final static String GEO_DIR_EAST_LAT_NEG_80_TO_00 = "east_lat-80_to_00";
    private final static String GEO_DIR_WEST_LAT_NEG_80_TO_00 = "west_lat-80_to_00";
    private final static String GEO_DIR_WEST_LAT00_TO_90 = "west_lat00_to_90";
    private final static String GEO_DIR_EAST_LAT00_TO_90 = "east_lat00_to_90";

    private final static Logger LOGGER = LoggerFactory.getLogger(OceanCurrentDataCache.class);
    public final static CalendarPeriod ONE_DAY = CalendarPeriod.of(1, CalendarPeriod.Field.Day);
    /**
     * The span of each downloaded file when creating a cache.
     */
    private final static CalendarPeriod DEFAULT_TIME_DIV = CalendarPeriod.of(12, CalendarPeriod.Field.Hour);

    /** This top directory should have one or more geospatial subdirectory. */
    private File cacheTopDirectory;
    /**
     * Read from the first cached file name rather than DEFAULT_TIME_DIV, so a cache written with
     * another duration is read with that duration.
     */
    final CalendarPeriod timeDiv;

    private List<GeospatialDirectory> geospatialDirectories = new ArrayList<>();

    /**
     * A cached file paired with the start time parsed from the first field of its name.
     */
    static class FileWithStartTime {
        File file;
        CalendarDate startTime;

        FileWithStartTime(File file) {
            this.file = file;
            startTime = getStartTimeFromFilename(this.file);
        }

        FileWithStartTime(File file, CalendarDate startTime) {
            this.file = file;
            this.startTime = startTime;
        }

        /**
         * @param desiredDate The time that this File should contain
         * @param timeDiv The amount of time (e.g., 1 day) that the file covers
         * @return true if desiredDate lies between this File's startTime (inclusive) and
         *           startTime plus timeDiv (exclusive), else false
         */
        public boolean contains(CalendarDate desiredDate, CalendarPeriod timeDiv) {
            // ensure the date is neither too early (e.g., 1 milli before this file begins) 
            // nor too late (first second of the next day, if this were a 1 day file)
            if (desiredDate.isBefore(startTime)) {
                return false;
            }
            // The end is exclusive. With a 00:00 start and a 12 hour timeDiv, 11:59:59.999 is
            // contained but 12:00 belongs to the next file.
            return startTime.add(timeDiv).isAfter(desiredDate);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("FileWithStartTime [file=");
            builder.append(file);
            builder.append(", startTime=");
            builder.append(startTime);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Not static, because lookups use the cache's timeDiv.
     */
    class GeospatialDirectory {
        File directory;
        BoundingBox bounds;

        GeospatialDirectory(File directory, BoundingBox bounds) {
            this.directory = directory;
            this.bounds = bounds;
        }

        /** 
         * @param date
         * @return Ocean current data file that covers the provided {@link CalendarDate}
         * @throws NoKnownDataForTimeException
         */
        public FileWithStartTime getFileForTime(CalendarDate date) throws NoKnownDataForTimeException {
            File monthDir = getMonthDirectory(this.directory,
                    getFieldValue(date, CalendarPeriod.Field.Year),
                    getFieldValue(date, CalendarPeriod.Field.Month));
            if (!monthDir.isDirectory()) {
                LOGGER.warn("directory for month {} doesn't exist", monthDir);
                throw new NoKnownDataForTimeException(date, this.directory.list());
            }

            String fullDateString = date.toString();
            // CalendarDate.toString is ISO form, so the text before 'T' is the year-month-day
            // part. Cached names begin with their start time in the same form, so this prefix
            // selects the files starting on that day.
            String dayString = fullDateString.substring(0, fullDateString.indexOf("T"));

            // Retrieve all files that reasonably correspond to the provided day
            String[] dayFiles = monthDir.list((dir, name) -> name.startsWith(dayString));

            switch (dayFiles.length)
            {
                case 0:
                    LOGGER.error("No file for day '{}' in directory: {}", dayString, monthDir, Arrays.toString(dayFiles));
                    throw new NoKnownDataForTimeException(date, monthDir.list());
                case 1:
                    // only one file starting on this day - just assume the requested date is in that file.
                    // If this is a 1 day duration file then the date must be in it.
                    return new FileWithStartTime(new File(monthDir, dayFiles[0]));
                default:
                    // several files start on this day; keep the ones whose time span contains the date
                    LOGGER.trace("Found {} files for day: {}", dayFiles.length, dayString);
                    
                    // gather all the potentially containing files into a set
                    Set<FileWithStartTime> files = new HashSet<>();
                    for (String dayFilename : dayFiles) {
                        FileWithStartTime fileWithTime = new FileWithStartTime(new File(monthDir, dayFilename));
                        if (fileWithTime.contains(date, timeDiv)) {
                            files.add(fileWithTime);
                        }
                    }

                    // most of the time the set should contain a single containing file
                    switch (files.size())
                    {
                        case 0:
                            throw new NoKnownDataForTimeException(date, dayFiles);
                        case 1:
                            return files.iterator().next();
                        default:
                            // TODO: broaden this check to find files by the requested date's
                            //          month/day/hour/... and ensure the requested time falls within 
                            //          the current found potential contain file
                            LOGGER.error("multiple files contain date: {}, {}", date, files);
                            return files.iterator().next();
                    }
            }
        }

        public FileWithStartTime getFileForDay(CalendarDate date) throws NoKnownDataForTimeException {
            // Midnight of the requested day, so the prefix below comes from a time with zeroed
            // hour fields.
            CalendarDate zeroedTime = CalendarDate.of(
                    null,
                    getFieldValue(date, CalendarPeriod.Field.Year),
                    getFieldValue(date, CalendarPeriod.Field.Month),
                    date.getDayOfMonth(),
                    0, 0, 0);

            File monthDir = getMonthDirectory(this.directory,
                    getFieldValue(date, CalendarPeriod.Field.Year),
                    getFieldValue(date, CalendarPeriod.Field.Month));
            if (!monthDir.isDirectory()) {
                LOGGER.warn("directory for month {} doesn't exist", monthDir);
                throw new NoKnownDataForTimeException(date, directory.list());
            }

            // Retrieve the one file that reasonably corresponds to the provided day
            String fullDateString = zeroedTime.toString();
            String dayString = fullDateString.substring(0, fullDateString.indexOf("T"));
            String[] dayFiles = monthDir.list((dir, name) -> name.startsWith(dayString));

            switch (dayFiles.length)
            {
                case 0:
                    LOGGER.error("No file for day '{}' in directory: {}", dayString, monthDir, Arrays.toString(dayFiles));
                    throw new NoKnownDataForTimeException(date, monthDir.list());
                case 1:
                    return new FileWithStartTime(new File(monthDir, dayFiles[0]));
                default:
                    LOGGER.error("Multiple files have day prefix '{}' in directory: {}\n\tFiles: {}", dayString, monthDir, Arrays.toString(dayFiles));
                    // use the last listed file
                    return new FileWithStartTime(new File(monthDir, dayFiles[dayFiles.length - 1]));
            }
        }

        /**
         * Returns the files covering startTime to endTime, both epoch millis, in time order. Both
         * month directories must exist.
         */
        public List<File> getFilesForTimeRange(long startTime, long endTime) throws NoKnownDataForTimeException
        {
            CalendarDate startDateTime = CalendarDate.of(startTime);
            CalendarDate endDateTime = CalendarDate.of(endTime);

            // directory corresponding to year-month of startTime
            File monthDirStart = getMonthDirectory(this.directory,
                    getFieldValue(startDateTime, CalendarPeriod.Field.Year),
                    getFieldValue(startDateTime, CalendarPeriod.Field.Month));
            // directory corresponding to year-month of endTime
            File monthDirEnd = getMonthDirectory(this.directory,
                    getFieldValue(endDateTime, CalendarPeriod.Field.Year),
                    getFieldValue(endDateTime, CalendarPeriod.Field.Month));

            LOGGER.debug("monthDirStart: {}, monthDirEnd: {}", monthDirStart, monthDirEnd);

            if (monthDirStart.isDirectory() && monthDirEnd.isDirectory())
            {
                // Find the day of the startTime with hour/minute/etc zeroed.
                CalendarDate startDayZeroedTime = CalendarDate.of(
                        null,
                        getFieldValue(startDateTime, CalendarPeriod.Field.Year),
                        getFieldValue(startDateTime, CalendarPeriod.Field.Month),
                        startDateTime.getDayOfMonth(),
                        0, 0, 0);

                String dayString = startDayZeroedTime.toString();
                dayString = dayString.substring(0, dayString.indexOf("T"));

                List<File> dataFiles = new ArrayList<>();
                CalendarDate nextDataTime;

                // Adding first file (and maybe previous if query startTime is before its start time)
                FileWithStartTime cacheFile = getFileForTime(startDateTime);
                // A file found by day prefix alone may start after the requested time, for example
                // a lone file starting at 12:00 for a 06:00 request. The file one timeDiv earlier
                // is added first so the range start is still covered.
                if (startDateTime.isBefore(cacheFile.startTime)) {
                    // getFileForTime with the time of the file that contains current startDateTime
                    dataFiles.add(getFileForTime(startDateTime.subtract(timeDiv)).file);
                }
                dataFiles.add(cacheFile.file);
                // appending the next file's start time (our cache files cover some arbitrary 
                // amount of time and they tell us how much time is covered in their names)
                nextDataTime = cacheFile.startTime.add(timeDiv);

                // Adding subsequent files while they fall before the endDateTime
                while (nextDataTime.isBefore(endDateTime)) {
                    // The factor is timeDiv expressed in days, for example 0.5 for 12 hours. Below
                    // 1, a day holds several files and each step needs a time lookup; otherwise
                    // one file per day is expected.
                    double conversionFactor = ONE_DAY.getConvertFactor(timeDiv);
                    if (conversionFactor < 1) {
                        // grab the file that covers this time
                        cacheFile = getFileForTime(nextDataTime);
                    } else {
                        // grab the file that covers this day
                        cacheFile = getFileForDay(nextDataTime);
                    }
                    dataFiles.add(cacheFile.file);
                    nextDataTime = nextDataTime.add(timeDiv);
                }
                LOGGER.info("Found {} files associated with requested time range", dataFiles.size());
                return dataFiles;
            }
            // This is reached when either month directory is missing. The listing is of the start
            // time's year directory.
            throw new NoKnownDataForTimeException(
                    monthDirStart.isDirectory(),
                    startDateTime,
                    monthDirEnd.isDirectory(),
                    endDateTime,
                    monthDirStart.getParentFile().list());
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("GeospatialDirectory [directory=");
            builder.append(directory);
            builder.append(", bounds=");
            builder.append(bounds);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Loads all the metadata of the cache (geospatial bounds and NetCDF files) of an
     * OceanCurrentDataCache
     * @param cacheTopDirectory
     * @throws IOException
     */
    public OceanCurrentDataCache(File cacheTopDirectory) throws IOException {
        this.cacheTopDirectory = cacheTopDirectory;
        LOGGER.info("Creating {} from {}", getClass().getSimpleName(), cacheTopDirectory);

        // find the geospatial directories within our cache top directory, and 
        // load their associated bounds file if it exists
        for (File subfolder : cacheTopDirectory.listFiles())
        {
            if (subfolder.isDirectory())
            {
                File boundsFile = new File(subfolder, "ElevationLatLon.txt");
                try
                {
                    BoundingBox bounds = AreaData.readBoundsFile(boundsFile);
                    geospatialDirectories.add(new GeospatialDirectory(subfolder, bounds));
                }
                catch (IOException e)
                {
                    LOGGER.warn("Unable to read bounds file for directory: {}", subfolder);
                }
            }
        }
        // This must run after the loop above, since it reads the first collected geospatial
        // directory. If no subfolder had a readable bounds file, get(0) throws
        // IndexOutOfBoundsException rather than IOException.
        timeDiv = determineTimeDivForCache();
        LOGGER.info("Found {} geospatial directories: {}", geospatialDirectories.size(), geospatialDirectories);
    }

    private CalendarPeriod determineTimeDivForCache() throws IOException {
        // This relies on the fact that all geospatial directories are cached over the same duration
        // and that the install organization, as well as the netcdf name, follows what was generated
        // by createOceanCurrentDataCache.
        File[] subDirectories = getSubDirectories(geospatialDirectories.get(0).directory);
        String netcdfFilename = null;
        for (File subdirectory : subDirectories) {
            // go into each month directory until we find a filename or until none are left in which case
            // we have an empty cache and will throw an IOException
            File[] monthDirectories = getSubDirectories(subdirectory);
            for (File monthDirectory : monthDirectories) {
                String[] nc4filenames = monthDirectory.list((dir, name) -> name.endsWith(FILE_EXTENSION_DOT_NC4));
                if (nc4filenames.length == 0) {
                    continue;
                }
                netcdfFilename = nc4filenames[0];
                break;
            }
            // we only need one file and we've found it
            if (netcdfFilename != null) {
                break;
            }
        }
        if (netcdfFilename == null) {
            // no month directory held a NetCDF file - this cache is empty
            throw new IOException("there are no NetCDF Files in this cache!");
        }
        // return the duration portion of this file - this indicates how much time this file covers
        return getDurationFromFileName(netcdfFilename);
    }

    public static File[] getSubDirectories(File directory) {
        return directory.listFiles(x -> x.isDirectory());
    }

    /**
     * @param cacheTopDirectory
     * @return {@code OceanCurrentDataCache} holding the given directory's geospatial
     *           sub-directories and their {@link BoundingBox}
     * @throws IOException
     */
    static public OceanCurrentDataCache loadFrom(File cacheTopDirectory) throws IOException
    {
        // Rejects null and non-directories before the constructor lists the folder.
        if (cacheTopDirectory == null || !cacheTopDirectory.isDirectory())
        {
            throw new IOException("File " + cacheTopDirectory + " is not a directory!");
        }

        OceanCurrentDataCache dataCache = new OceanCurrentDataCache(cacheTopDirectory);

        return dataCache;
    }

    @Override
    public OceanCurrentDataSet getDataForLocationAndTime(
            BoundingBox requestedBbox,
            long startTime,
            int durationHours,
            File directory) throws URISyntaxException, IOException, NoKnownDataForTimeException
    {
        CalendarDate startDateTime = CalendarDate.of(startTime);
        // The end is startTime plus durationHours, passed on as epoch millis.
        CalendarDate endDateTime = startDateTime.add(CalendarPeriod.of(durationHours, CalendarPeriod.Field.Hour));
        return loadDataFromDisk(requestedBbox, startTime, endDateTime.getMillis(), directory);
    }

    /**
     * From disk, get HYCOM ocean current dataset that matches the given geospatial {@link BoundingBox},
     * start time, and end time
     * @param requestedBbox
     * @param startTime
     * @param endTime
     * @param directory
     * @throws NoKnownDataForTimeException
     */
    public OceanCurrentDataSet loadDataFromDisk(BoundingBox requestedBbox, long startTime, long endTime, File directory)
    throws IOException, NoKnownDataForTimeException
    {
        // ensure that this bounding box is present and well-formed
        if (requestedBbox == null)
        {
            LOGGER.error("Null requested bounding box!");
            throw new IllegalArgumentException("Requested bounding box is null");
        }
        // East below west is rejected, so a box crossing the antimeridian cannot be requested.
        if (requestedBbox.getNorthLatDeg() < requestedBbox.getSouthLatDeg() ||
            requestedBbox.getEastLonDeg() < requestedBbox.getWestLonDeg()) {
            throw new IllegalArgumentException("Bounding box invalid: " + requestedBbox.toString());
        }

        // find which data directory holds the bounding box
        GeospatialDirectory geospatialDirectory = getGeospatialDirectory(requestedBbox);
        List<File> dataFiles = geospatialDirectory.getFilesForTimeRange(startTime, endTime);
        return new MaritimeNetCDFParserWithSubsetting(requestedBbox, startTime, endTime).readFiles(dataFiles, directory);
    }

    /**
     * @param requestedBbox
     * @return The geospatial directory that the requested bounding box is contained within
     * @throws IOException if no geospatial directory contains the bounding box
     */
    private GeospatialDirectory getGeospatialDirectory(BoundingBox requestedBbox) throws IOException {
        for (GeospatialDirectory geoDir : geospatialDirectories) {
            // The first region, in listFiles order, whose bounds contain the whole box wins. A box
            // overlapping two regions without fitting in either is rejected.
            if (geoDir.bounds.contains(requestedBbox))
            {
                return geoDir;
            }
        }
        LOGGER.error("No geospatial directory contains requested bounding box: {}. Have geospatial directories: {}", requestedBbox, geospatialDirectories);
        throw new IOException("No geospatial directory contains requested bounding box: " + requestedBbox.toString());
    }

    /**
     * Usage: [configurationCacheDirectory]?
     * If [configurationCacheDirectory] is not provided, defaults to src/test/resources/oceanCurrentDataCache-12-hour
     */
    public static void main(String[] args) throws Exception
    {
        File file = new File("src/test/resources/oceanCurrentDataCache-12-hour");
        if (args.length == 1)
        {
            file = new File(args[0]);
        }
        if (!file.exists()){
            file.mkdirs();
        }
        createOceanCurrentDataCache(file, new MaritimeNetCDFDownloader());
    }

    public static void createOceanCurrentDataCache(File directory, MaritimeNetCDFDownloader downloader)
    throws URISyntaxException, IOException {
        String EXTRA_PARAMS = "timeStride=1";

        // Places to cache HYCOM geospatial data
        Map<String, BoundingBox> geospatialSubsets = new HashMap<>();
        // Adjacent regions overlap between -1 and 1 degrees of latitude and of longitude. A small
        // box straddling the equator or the prime meridian therefore still fits inside one region.
        BoundingBox positiveLatWestLon = new BoundingBox(90, -1, 1, -181);
        BoundingBox positiveLatEastLon = new BoundingBox(90, -1, 180.92, -1);

        // attempting to give coverage slightly farther out
        BoundingBox negativeLatWestLon = new BoundingBox(1, -80, 1, -181);
        BoundingBox negativeLatEastLon = new BoundingBox(1, -80, 180.92, -1);

        geospatialSubsets.put(GEO_DIR_EAST_LAT00_TO_90, positiveLatEastLon);
        geospatialSubsets.put(GEO_DIR_WEST_LAT00_TO_90, positiveLatWestLon);
        geospatialSubsets.put(GEO_DIR_WEST_LAT_NEG_80_TO_00, negativeLatWestLon);
        geospatialSubsets.put(GEO_DIR_EAST_LAT_NEG_80_TO_00, negativeLatEastLon);

        for (Entry<String, BoundingBox> entry : geospatialSubsets.entrySet())
        {
            // create a new sub-directory for each area to cache data
            File geospatialDirectory = new File(directory, entry.getKey());
            geospatialDirectory.mkdirs();
            BoundingBox bbox = entry.getValue();

            AreaData.writeBoundsFile(geospatialDirectory, bbox);

            downloader.restoreInProgressFiles(geospatialDirectory);

            // Downloads latest ocean current data first
            NavigableMap<CalendarDate, OceanCurrentDataset> datasets = downloader.hycomCatalog.getAllDataSets();
            // Newest dataset first. Its files are created first, and createFile then returns null
            // for the same start and duration from any older dataset, so older data never replaces
            // newer.
            datasets = datasets.descendingMap();

            for (Entry<CalendarDate, OceanCurrentDataset> datasetEntry : datasets.entrySet())
            {
                CalendarDate datasetCreationTime = datasetEntry.getKey();
                OceanCurrentDataset dataset = datasetEntry.getValue();
                CalendarPeriod timeDiv = DEFAULT_TIME_DIV;

                List<CalendarDate> timesForDataset = getTimesForDataset(dataset, timeDiv);
                // Each file spans times[i] to times[i+1], so the final element, the dataset end,
                // only closes the last span.
                for (int i = 0; i < timesForDataset.size() - 1; i++) {
                    CalendarDate startTime = timesForDataset.get(i);
                    File fileLocation = createFile(geospatialDirectory,
                            getFieldValue(startTime, CalendarPeriod.Field.Year),
                            getFieldValue(startTime, CalendarPeriod.Field.Month),
                            startTime, timeDiv, datasetCreationTime);
                    if (fileLocation == null) {
                        // This file is already cached
                        continue;
                    }
                    CalendarDate endTime = timesForDataset.get(i + 1);
                    String startString = Instant.ofEpochMilli(startTime.getMillis()).toString();
                    String endString = Instant.ofEpochMilli(endTime.getMillis()).toString();

                    // The format placeholders take north, south, west and east in that order.
                    // time_start and time_end are the ISO instants of this file's span.
                    URI remoteFileLocation = new URI(dataset.uri.toString() + 
                            String.format(MaritimeNetCDFDownloader.DEFAULT_QUERY_PARAMETERS + '&' + EXTRA_PARAMS,
                                    bbox.getNorthLatDeg(),
                                    bbox.getSouthLatDeg(),
                                    bbox.getWestLonDeg(),
                                    bbox.getEastLonDeg())
                            + '&' + "time_start=" + startString + '&' + "time_end=" + endString);

                    
                    if (fileLocation.exists())
                    {
                        // TODO: check that this is up to date
                        LOGGER.info("File {} already exists", fileLocation);
                    }

                    LOGGER.info("Downloading current data for {} to {} from {}", startString, endString, remoteFileLocation);
                    LOGGER.info("Saving to file {}", fileLocation);
                    downloader.downloadToFile(remoteFileLocation, fileLocation, true);
                }
            }
        }
    }

    private static List<CalendarDate> getTimesForDataset(OceanCurrentDataset dataset, CalendarPeriod timeDiv) {
        // Times from the dataset's start, stepping by timeDiv, followed by the dataset's end time
        DateType startDate = dataset.timeCoverage.getStart();
        CalendarDate endDate = dataset.timeCoverage.getEnd().getCalendarDate();
        CalendarDate currentDate = startDate.getCalendarDate();

        List<CalendarDate> times = new ArrayList<>();
        // With a 12 hour step and coverage from 00:00 to 30:00, the times are 00:00, 12:00, 24:00
        // and 30:00. The last file then spans only 6 hours yet is still named with the 12 hour
        // duration. If the start is not before the end, the list holds only the end time and no
        // file is created.
        while (currentDate.isBefore(endDate))
        {
            times.add(currentDate);
            currentDate = currentDate.add(timeDiv);
        }
        times.add(endDate);

        return times;
    }

    /*
     * Find the earliest start time in any file in the input directory and its subdirectories
     */
    public static long findEarliestTime(Path parentDir) throws IOException {
        if (parentDir == null) {
            throw new NullPointerException("Parent directory cannot be null");
        }

        List<Long> earliestTimes = new ArrayList<>();
        Set<Long> earliestTimeSet = new HashSet<>();

        // Files.walk with depth 1 yields parentDir itself first, then its direct subdirectories.
        // The first helper call therefore scans the whole tree, and earliestTimes.get(0) is the
        // earliest start time over all regions.
        try (Stream<Path> walk = Files.walk(parentDir, 1)) {
            List<Path> regionDirs = walk.filter(dir -> Files.isDirectory(dir))
                                        .collect(Collectors.toList());

            for (Path regionDir : regionDirs) {
                long earliestTime = findEarliestTimeHelper(regionDir);
                earliestTimes.add(earliestTime);
                earliestTimeSet.add(earliestTime);
            }
        }

        if (earliestTimeSet.size() > 1) {
            LOGGER.warn("Earliest times for regions differ");
        }

        // Never empty, since the walk includes parentDir itself.
        return earliestTimes.get(0);
    }

    public static long findEarliestTimeHelper(Path parentDir) throws IOException {
        CalendarDate earliestStartTime = null;
        long result = 0;

        try (Stream<Path> walk = Files.walk(parentDir)) {
            List<Path> files = walk.filter(p -> Files.isRegularFile(p))
                                   .filter(path -> path.getFileName().toString().endsWith(FILE_EXTENSION_DOT_NC4))
                                   .collect(Collectors.toList());
        
            for (Path file : files) {
                CalendarDate fileStartTime = getStartTimeFromPath(file);
    
                if (earliestStartTime == null) {
                    earliestStartTime = fileStartTime;
                }
                else if (fileStartTime.isBefore(earliestStartTime)) {
                    earliestStartTime = fileStartTime;
                }
            }
        }
        
        // The result is 0 when no .nc4 file exists under parentDir.
        result = (earliestStartTime != null) ? earliestStartTime.getMillis() : 0;

        return result; 
    }

    /**
     * Find the latest start time in any file in the input directory and its subdirectories
     */
    public static long findLatestTime(Path parentDir) throws IOException {
        if (parentDir == null) {
            throw new NullPointerException("Parent directory cannot be null");
        }

        List<Long> latestTimes = new ArrayList<>();
        Set<Long> latestTimeSet = new HashSet<>();

        // As in findEarliestTime, the first walked path is parentDir itself, so latestTimes.get(0)
        // covers every region below it. The per-region values only feed the mismatch warning.
        try (Stream<Path> walk = Files.walk(parentDir, 1)) {
            List<Path> regionDirs = walk.filter(dir -> Files.isDirectory(dir))
                                        .collect(Collectors.toList());

            for (Path regionDir: regionDirs) {
                long latestTime = findLatestTimeHelper(regionDir);
                latestTimes.add(latestTime);
                latestTimeSet.add(latestTime);
            }

            if (latestTimeSet.size() > 1) {
                LOGGER.warn("Latest times for regions differ");
            }
        }

        return latestTimes.get(0);
    }

    private static long findLatestTimeHelper(Path parentDir) throws IOException {
        CalendarDate latestStartTime = null;
        Path latestFile = null;
        try (Stream<Path> walk = Files.walk(parentDir)) {
            List<Path> files = walk.filter(p -> Files.isRegularFile(p))
                                   .filter(f -> f.getFileName().toString().endsWith(FILE_EXTENSION_DOT_NC4))
                                   .collect(Collectors.toList());

            for (Path file: files) {
                CalendarDate fileStartTime = getStartTimeFromPath(file);

                if (latestStartTime == null) {
                    latestStartTime = fileStartTime;
                    latestFile = file;
                }
                else if (fileStartTime.isAfter(latestStartTime)) {
                    latestStartTime = fileStartTime;
                    latestFile = file;
                }
            }
        }
        long latestStartTimeMillis = (latestStartTime != null) ? latestStartTime.getMillis() : 0;

        if (latestFile != null) {
            String durationStr = getDurationFromPath(latestFile);
            // Only a 1 Day duration extends the result to the end of the latest file; any other
            // duration returns that file's start time. 1000*60*60*24 is 86,400,000 ms, within int
            // range.
            if (durationStr.equals("1 Day")) {
                latestStartTimeMillis += 1000 * 60 * 60 * 24; // Adds one day to latest start time
            }
            else {
                LOGGER.warn("Unrecognized duration: \"{}\"", durationStr);
            }
        } else {
            LOGGER.warn("No latest file set");
        }

        return latestStartTimeMillis;
    }

    /** Year or month (1-12) of the date in UTC; stands in for CalendarDate.getFieldValue, absent from cdm 4.5.5. */
    private static int getFieldValue(CalendarDate date, CalendarPeriod.Field field) {
        java.time.ZonedDateTime utc = Instant.ofEpochMilli(date.getMillis()).atZone(java.time.ZoneOffset.UTC);
        return field == CalendarPeriod.Field.Year ? utc.getYear() : utc.getMonthValue();
    }

    private static File getMonthDirectory(File parentDir, int year, int month)
    {
        File yearDir = new File(parentDir, Integer.toString(year));
        // The month is zero padded, so March is year/03, matching the directories createFile
        // makes.
        File monthDir = new File(yearDir, String.format("%02d", month));
        return monthDir;
    }

    /**
     * Create a dataset file in the correct subdirectory for the given start time
     * 
     * @param dataDirectory Directory containing the cached HYCOM data
     * @param year The year of data stored by the given File
     * @param month The month of data stored by the given File
     * @param startTime The time of the first data in the File
     * @param duration The duration of the file - how long is the time span for the data
     * @param downloadTime The creation time of the dataset the file's data comes from
     * @return A File to use for downloading the given data subset, or null if an existing file is at least as recent
     */
    public static File createFile(
            File dataDirectory,
            int year,
            int month,
            CalendarDate startTime,
            CalendarPeriod duration,
            CalendarDate downloadTime) {
        File monthDir = getMonthDirectory(dataDirectory, year, month);

        // A new month directory cannot hold an older copy, so no comparison is needed.
        if (!monthDir.exists()) {
            monthDir.mkdirs();
            return new File(monthDir, createFileName(year, month, startTime, duration, downloadTime));
        }

        // The creation time is the last name field, so this prefix matches every creation time for
        // this start and duration.
        File[] existingFilesOverSameDuration = monthDir.listFiles((dir, name) ->
            name.startsWith(startTime + "_" + duration));

        if (existingFilesOverSameDuration.length != 0)
        {
            LOGGER.trace("Found {} files with same duration: {}", existingFilesOverSameDuration.length, Arrays.toString(existingFilesOverSameDuration));

            // There are existing files, lets check if they should be replaced
            CalendarDate fileDownloadTime = getLatestDatasetCreationTimeFromFilenames(existingFilesOverSameDuration);
            // Only a strictly later creation time replaces a file. An equal creation time keeps
            // the existing file and returns null, which is how reruns skip files already
            // downloaded.
            if (downloadTime.isAfter(fileDownloadTime)) {
                // Delete other, starting with same time, duration files that were created before this update
                for (File oldFile : existingFilesOverSameDuration)
                    oldFile.delete();
                return new File(monthDir, createFileName(year, month, startTime, duration, downloadTime));
            }
            return null;
        }

        return new File(monthDir, createFileName(year, month, startTime, duration, downloadTime));
    }

    private static CalendarDate getLatestDatasetCreationTimeFromFilenames(File[] existingFilesOverSameDuration)
    {
        // Callers pass a non-empty array; createFile checks the length first.
        if (existingFilesOverSameDuration.length == 1) {
            return getDatasetCreationTimeFromFilename(existingFilesOverSameDuration[0]);
        }
        LOGGER.info("Clean up your files!");
        CalendarDate latest = getDatasetCreationTimeFromFilename(existingFilesOverSameDuration[0]);
        for (int i = 1; i < existingFilesOverSameDuration.length; i++) {
            CalendarDate otherDate = getDatasetCreationTimeFromFilename(existingFilesOverSameDuration[i]);
            if (otherDate.isAfter(latest)) {
                latest = otherDate;
            }
        }
        return latest;
    }

    private static CalendarDate getStartTimeFromFilename(File file)
    {
        String filename = file.getName();
        // remove the file extension from the filename
        filename = filename.substring(0, filename.length() - FILE_EXTENSION_DOT_NC4.length());
        // The limit of 3 keeps the creation time whole in parts[2]; the start time is parts[0] and
        // the duration parts[1].
        String[] parts = filename.split("_", 3); // get parts of the filename minus extension
        return CalendarDate.parseISOformat(null, parts[0]);
    }

    private static CalendarDate getStartTimeFromPath(Path path)
    {
        String filename = path.getFileName().toString();
        filename = filename.substring(0, filename.length() - FILE_EXTENSION_DOT_NC4.length());
        String[] parts = filename.split("_", 3); // get parts of the filename minus extension
        return CalendarDate.parseISOformat(null, parts[0]);
    }

    private static String getDurationFromPath(Path path) {
        String filename = path.getFileName().toString();
        filename = filename.substring(0, filename.length() - FILE_EXTENSION_DOT_NC4.length());
        String[] parts = filename.split("_", 3); // get parts of the filename minus extension
        return parts[1];
    }

    private static CalendarDate getDatasetCreationTimeFromFilename(File file)
    {
        String filename = file.getName();
        // remove the file extension from the filename
        filename = filename.substring(0, filename.length() - FILE_EXTENSION_DOT_NC4.length());
        String[] parts = filename.split("_", 3); // get parts of the filename minus extension
        return CalendarDate.parseISOformat(null, parts[2]);
    }

    private static CalendarPeriod getDurationFromFileName(String filename)
    {
        // remove the file extension from the filename
        filename = filename.substring(0, filename.length() - FILE_EXTENSION_DOT_NC4.length());
        String[] parts = filename.split("_", 3); // get parts of the filename minus extension
        return CalendarPeriod.of(parts[1]);
    }

    /**
     * @param startTime
     * @param duration
     * @param datasetCreationTime
     * @return Filename used to store HYCOM data
     */
    public static String createFileName(
            int year,
            int month,
            CalendarDate startTime,
            CalendarPeriod duration,
            CalendarDate datasetCreationTime)
    {
        // Encode creation time in the filename: startTime_duration_creationTime.nc4
        StringBuilder names = new StringBuilder();
        // The ISO start time comes first so that day-prefix matching in GeospatialDirectory finds
        // the file.
        names.append(startTime.toString());
        names.append('_');
        names.append(duration.toString());
        names.append('_');
        names.append(datasetCreationTime.toString());
        names.append(FILE_EXTENSION_DOT_NC4);
        return names.toString();
    }
}
