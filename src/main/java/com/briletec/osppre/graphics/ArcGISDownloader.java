/*
 * Fetches elevation grids from a remote image service and serves them through the
 * ElevationDownloader interface. getElevationData forwards to getElevations. That method builds
 * request parameters with formatParams, downloads a GeoTIFF through tryToGetArcGisData and
 * DownloaderUtils.getGeotiffFromURL, prints the file's metadata, and samples the first band of
 * each cell into a double grid wrapped in ElevationData. The endpoint comes from ALASKA_DATA_URL,
 * read once when the class loads. getLegend and main stand on their own: one prints the service
 * legend, the other renders a sample area to a PNG file.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationData;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.util.JsonReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.GridFormatFinder;
import org.geotools.coverage.grid.io.imageio.IIOMetadataDumper;
import org.geotools.gce.geotiff.GeoTiffReader;
import org.geotools.util.factory.Hints;
import org.json.JSONException;
import org.json.JSONObject;
import org.opengis.coverage.grid.GridCoordinates;
import org.opengis.coverage.grid.GridEnvelope;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: the two interface methods are the only non-static members, and both go
 * through the static helpers.
 */
public class ArcGISDownloader implements ElevationDownloader {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ArcGISDownloader.class);
    /**
     * Read at class load from the osppre.alaskaDataURL system property, with a built-in service
     * address as the fallback. It must end with a slash, because endpoint names such as legend?
     * and exportImage? are appended to it directly.
     */
    public static final String ALASKA_DATA_URL = System.getProperty("osppre.alaskaDataURL", "https://geoportal.dggs.dnr.alaska.gov/arcgis/rest/services/elevation/IFSAR_DTM/ImageServer/");
    
    /**
     * Requests the service legend as JSON over the SSL context from AreaDataManager and prints it
     * to standard output; nothing is returned to the caller.
     */
    public static void getLegend() throws JSONException, IOException {
      StringBuilder request = new StringBuilder();
      request.append(ALASKA_DATA_URL);
      request.append("legend?");
      
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("f", "json");
      
      for (Map.Entry<String, String> param : parameters.entrySet()) {
        request.append(param.getKey())
          .append('=').append(param.getValue()).append('&');
      }
      
      // Drops the trailing '&' left by the loop, so the single parameter f=json yields
      // legend?f=json rather than legend?f=json&.
      request.deleteCharAt(request.length()-1);
      
      JSONObject json = JsonReader.readJsonFromUrl(request.toString(), AreaDataManager.getSslContextCACertificate());
      System.out.println(json);
    }
    
    /**
     * Values are appended without URL encoding, so they must already be valid in a query string.
     * With an empty map, the deleteCharAt below removes the '?' instead, leaving the bare endpoint.
     */
    public static File tryToGetArcGisData(Map<String, String> parameters) throws FileNotFoundException, MalformedURLException, IOException {
        
        StringBuilder request = new StringBuilder();
        request.append(ALASKA_DATA_URL);
        request.append("exportImage?");
        
        
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            request.append(param.getKey())
                   .append('=').append(param.getValue()).append('&');
        }
        
        // Removes the final '&'. Because a HashMap has no fixed key order, the order of parameters
        // in the query can differ from the order in which they were put.
        request.deleteCharAt(request.length() - 1);
        // Either returns a temporary TIFF file or throws an IOException that carries the service's
        // error text, because any response that is not a TIFF goes through parseResponseAsXML,
        // which always throws.
        File geotiff = DownloaderUtils.getGeotiffFromURL(new URL(request.toString()));
        return geotiff;
    }
    
    /**
     * Prints the coordinate reference system as WKT, then the grid geometry and the raw TIFF
     * metadata tree. The longitude-first hint makes the reader take x as longitude.
     */
    public static void printMetadata(File file) throws IOException {
        
        StringBuilder buffer = new StringBuilder();

        // read metadata from tiff
        GeoTiffReader reader = new GeoTiffReader(file, 
                new Hints(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, Boolean.TRUE));
    
        try {
            if (reader != null) {
    
              GridCoverage2D coverage = reader.read(null);
          
              buffer.append("CRS: ").append(coverage.getCoordinateReferenceSystem2D().toWKT()).append("\n");
              buffer.append("GG: ").append(coverage.getGridGeometry().toString()).append("\n");
            }

            IIOMetadataDumper metadataDumper = new IIOMetadataDumper(reader.getMetadata().getRootNode());

            buffer.append("TIFF metadata: ").append(metadataDumper.getMetadata()).append("\n");
        } finally {
            // Releases the reader's file resources even when reading the coverage or the metadata
            // fails.
            reader.dispose();
        }
        System.out.println(buffer.toString());
    }
    /**
     * Takes arguments in the order north, south, east, west. This differs from both formatParams
     * (west, south, east, north) and the interface method, so callers must match it. width and
     * height are the cell counts requested from the service, and they also fix the size of the
     * returned array.
     */
    public static ElevationData getElevations(double north, double south,
            double east, double west,
            int width, int height) throws ElevationDataUnavailableException,
                                          FileNotFoundException, 
                                          MalformedURLException, 
                                          IOException {
        
        File geotiff = tryToGetArcGisData(formatParams(west, south, east, north, width, height));
        
        // Diagnostic output only; printMetadata opens and disposes its own reader, so the file is
        // read twice.
        printMetadata(geotiff);
        
        final AbstractGridFormat format = GridFormatFinder.findFormat(geotiff);

        final AbstractGridCoverage2DReader reader = format.getReader(geotiff);
        double[][] elevationData = new double[height][width];
        
        try {
            GridCoverage2D coverage = reader.read(null);
        
            // The file's own grid size is computed only for logging; the sampling loops below use
            // the requested width and height instead.
            GridEnvelope dimensions = reader.getOriginalGridRange();
            int numBands = reader.getGridCoverageCount();
            LOGGER.info("numbands: {}", numBands);
            GridCoordinates maxDimensions = dimensions.getHigh();
            int w = maxDimensions.getCoordinateValue(0) + 1;
            int h = maxDimensions.getCoordinateValue(1) + 1;
            LOGGER.info("H={}, height={}, w={}, width={}", h, height, w, width);
        
            int countNoValues = 0;
        
            for(int x = 0; x < width; x++) {
                for(int y = 0; y < height; y++) {
                   double[] vals = new double[numBands];
                   GridCoordinates2D coord = new GridCoordinates2D(x, y);
                   // Fills one value per band for this pixel; only band 0 is kept as the
                   // elevation.
                   coverage.evaluate(coord, vals);
               
                   Double val = new Double(vals[0]);
                   // -32768 is the noData value sent in formatParams. Cells equal to it are
                   // counted as missing but are still stored.
                   if (val==-32768)
                   {
                       countNoValues++;
                   }
                   // The row index y follows the raster's rows, so the array is laid out
                   // [row][column] in the same way as the image.
                   elevationData[y][x] = val;
                }
            }
            // Example: 2,000 missing cells in a 100 by 200 request give 2000*100/20000 = 10%.
            LOGGER.info("Count of no values: {} = {}%", 
                    countNoValues, ((double) countNoValues)*100/((double) (width*height)));
        } finally {
            reader.dispose();
        }
        
        // Passes the same -32768 used in the request as the no-data argument.
        return new ElevationData(elevationData, south, north, west, east, -32768);
    }
    
    
    /**
     * Builds the exportImage query: bbox in xmin,ymin,xmax,ymax order, EPSG:4326 for both the box
     * and the image, the pixel size as width,height, TIFF output and -32768 as no-data. For
     * example, (-151.5, 61, -150.5, 61.38, 1800, 1400) gives bbox=-151.5,61.0,-150.5,61.38 and
     * size=1800,1400, since Double.toString prints 61 as 61.0.
     */
    public static Map<String, String> formatParams(double xmin, double ymin, double xmax, double ymax, 
            int width, int height) {
        
        Map<String, String> parameters = new HashMap<String, String>();
        
        parameters.put("f", "image");
        parameters.put("bbox", Double.toString(xmin)+','+Double.toString(ymin)+','+Double.toString(xmax)+','+Double.toString(ymax));
        parameters.put("bboxSR", "4326");
        parameters.put("imageSR", "4326");
        parameters.put("size", String.valueOf(width)+','+height);
        parameters.put("adjustAspectRatio", "false");
        parameters.put("format", "tiff");
        parameters.put("noData", String.valueOf(-32768));
                
        return parameters;
    }
    
    /**
     * Fetches the legend, then requests a sample area with cells of about 30 m and writes it as an
     * image under src/test/resources/output.
     */
    public static void main(String[] args) throws JSONException, IOException, ElevationDataUnavailableException {
        
        
        getLegend();
        double south = 61;
        double north = 61.38;
        double west = -151.5;
        double east = -150.5;
        // Get ewDist and nsDist
        double minCellSide = 30; // m
        int maxCellsOnSide = 2000;
        LatLonGeo c0 = new LatLonGeo(south, west);
        LatLonGeo c1 = new LatLonGeo(south, east);
        LatLonGeo c2 = new LatLonGeo(north, west);
        
        double ewDist = c0.getDistanceTo(c1); // m
        double nsDist = c0.getDistanceTo(c2); // m
        
        LOGGER.debug("ewDist: {}, nsDist: {}", ewDist, nsDist);
        
        // Cell counts round up, so no cell is larger than 30 m. For instance, a 42,000 m
        // north-south span gives 1400 rows, and 42,010 m gives ceil(1400.33) = 1401.
        int numLat = (int) Math.ceil(nsDist / minCellSide);
        int numLon = (int) Math.ceil(ewDist / minCellSide);
        
        // Arguments go north, south, east, west to match getElevations; numLon is the width and
        // numLat the height.
        ElevationData elevationData = getElevations(north, south, east, west, numLon, numLat);
        
        File out = new File("src/test/resources/output/alaskadata.png");
        // Creates any missing parent directories so that writing the image does not fail when the
        // output folder is absent.
        out.getParentFile().mkdirs();
        ImageUtils.writeImageFile(out, 
                ImageUtils.getImage(elevationData));
        
    }
    
    /**
     * Adapts the interface's south, north, west, east order to getElevations. It wraps every
     * IOException, including URL, download and service errors, in
     * ElevationDataUnavailableException.
     */
    @Override
    public AbstractElevationData getElevationData(double south, double north, double west, double east, int width,
            int height) throws ElevationDataUnavailableException {
        try {
            return getElevations(north, south, east, west, width, height);
        } catch (IOException e) {
            throw new ElevationDataUnavailableException(e);
        }
    }
    
    
    /**
     * Reports every bounding box as covered without inspecting it, so a caller that relies on this
     * sees any area as available.
     */
    @Override
    public boolean elevationDataContainsBBox(BoundingBox bbox) {
        
        return true;
    }
}
