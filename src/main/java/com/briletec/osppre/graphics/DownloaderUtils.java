/*
 * Shared download and raster helpers: fetching PNG images and GeoTIFF files over HTTP(S), Web
 * Mercator conversions, legend parsing, and decoding landcover grids cell by cell. getImageFromURL
 * and getGeotiffFromURL open a connection with the SSL context and optional Basic credentials from
 * AreaDataManager, then read the whole body into memory and check its leading signature bytes.
 * Anything else goes to parseResponseAsXML, which turns the server's XML error into an
 * IOException. getLegendValues produces the index-to-quantity list that getLandcoverFromGeoTiff
 * uses to map each pixel value while a thread pool fills a short grid.
 */
package com.briletec.osppre.graphics;

import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.JsonReader;
import com.briletec.osppre.util.Pair;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.GridFormatFinder;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.opengis.coverage.grid.GridCoordinates;
import org.opengis.coverage.grid.GridEnvelope;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.NoSuchAuthorityCodeException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DownloaderUtils
{
    
    private static final Logger logger = LoggerFactory.getLogger(DownloaderUtils.class);
    /**
     * Time in milliseconds to wait for a server response
     */
    public static final int TIMEOUT = 10000;
    
    /**
     * In metres; the Mercator helpers multiply radians by it.
     */
    public static final double EarthRadius = 6378137;

    
    /**
     * Compared against the first 8 bytes of a response in getBufferedImage.
     */
    public static final byte[] PNG_signature = { (byte)0x89,(byte)0x50,(byte)0x4e,(byte)0x47,(byte)0x0d,(byte)0x0a,(byte)0x1a,(byte)0x0a };
    /**
     * The three TIFF signatures are tested together in getGeotiffFromURL, and a match with any one
     * of them accepts the response.
     */
    public static final byte[] TIFF_SIG_LITTLE_ENDIAN = {(byte) 0x31,(byte) 0x31,(byte) 0x2a,(byte) 0x00};
    public static final byte[] TIFF_SIG_BIG_ENDIAN = {(byte) 0x4d,(byte) 0x4d,(byte) 0x00,(byte) 0x2a};
    public static final byte[] TIFF_SIG_LITTLE_ENDIAN_ALT = {(byte) 0x49,(byte) 0x49,(byte) 0x2a,(byte) 0x00};
    
    /**
     * Fetches a legend URL as JSON over AreaDataManager's SSL context and flattens it through
     * getLegendValues.
     */
    private static List<HashMap<String, String>> extractLandcoverLegend(String legendURL) throws JSONException, IOException {
        logger.debug("Looking for legend at {}", legendURL);
        JSONObject json = JsonReader.readJsonFromUrl(legendURL, AreaDataManager.getSslContextCACertificate());
        return getLegendValues(json);
    }
    
    @SuppressWarnings("unchecked")
    public static List<HashMap<String, String>> getLegendValues(JSONObject json) {
        List<HashMap<String, String>> legendValues = new ArrayList<HashMap<String, String>>();

        JSONArray entries = json
                .getJSONArray("Legend")
                .getJSONObject(0)
                .getJSONArray("rules")
                .getJSONObject(0)
                .getJSONArray("symbolizers")
                .getJSONObject(0)
                .getJSONObject("Raster")
                .getJSONObject("colormap")
                .getJSONArray("entries");

        Iterator<?> itr = entries.iterator();

        while (itr.hasNext()) {
            JSONObject obj = (JSONObject) itr.next();
            // Both values are kept as strings; quantity is parsed to a short only when pixels are
            // decoded.
            String color = obj.get("color").toString();
            String quantity = obj.get("quantity").toString();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("color", color);
            map.put("quantity", quantity);
            legendValues.add(map);
        }
        return legendValues;

    }
    
    /**
     * Spherical Mercator easting: longitude in radians times the radius, so 180 degrees gives
     * about 20,037,508 m and 0 degrees gives 0.
     */
    public static double getMercatorXFromLonDeg(double lonDeg)
    {
        return EarthRadius * Math.toRadians(lonDeg);
    }
    
    public static double getMercatorYFromLatDeg(double latDeg)
    {
        // Northing is ln(tan(pi/4 + lat/2)) times the radius. Latitude 0 gives ln(1) = 0, and the
        // value grows without bound as latitude approaches plus or minus 90.
        return EarthRadius * Math.log(Math.tan((Math.PI/4) + ( Math.toRadians(latDeg) / 2 ) ) );
    }
    
    /**
     * Uses GeoTools to transform from EPSG:4326 to EPSG:3857, looking up both systems and building
     * the transform again on every call. The point is created with x as longitude and y as
     * latitude.
     */
    public static Point getMercatorFromLonDeg(double lon, double lat) throws NoSuchAuthorityCodeException, FactoryException, MismatchedDimensionException, TransformException
    {

        CoordinateReferenceSystem sourceCRS = CRS.decode("EPSG:4326");
        CoordinateReferenceSystem targetCRS = CRS.decode("EPSG:3857");

        MathTransform transform = CRS.findMathTransform(sourceCRS, targetCRS, false);

        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), 4326);

        Point point = geometryFactory.createPoint(new Coordinate(lon, lat));
        Point targetPoint = (Point) JTS.transform(point, transform);

        return targetPoint;
    }
    
    
    public static BufferedImage getImageFromURL(URL url) throws IOException, FileNotFoundException
    {
        // This connection serves only to test the connection type; each branch then opens a fresh
        // one to configure.
        URLConnection urlConnection =  url.openConnection();

        if( urlConnection instanceof HttpsURLConnection )
        {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        
            // The custom socket factory and credentials are applied only when AreaDataManager
            // supplies an SSL context. Basic authorization needs both that context and non-null
            // credentials.
            if (AreaDataManager.getSslContextCACertificate()!=null)
            {
                connection.setSSLSocketFactory(AreaDataManager.getSslContextCACertificate().getSocketFactory());
                
                Pair<String,String> credentials = AreaDataManager.getLayerProtectedCredentials();
                
                if (credentials!=null)
                {
                    // Encodes user:password in Base64 from the bytes that getBytes() produces in
                    // the platform default charset.
                    connection.setRequestProperty("Authorization", 
                            "Basic " + Base64.getEncoder().encodeToString((credentials.getFirst()+":"+credentials.getSecond()).getBytes()));
                }
            }
            
            // Connecting and reading each wait up to TIMEOUT (10 s) before throwing
            // SocketTimeoutException.
            connection.setConnectTimeout(DownloaderUtils.TIMEOUT);
            connection.setReadTimeout(DownloaderUtils.TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}", connection.getConnectTimeout(), connection.getReadTimeout(), url);
            
            connection.connect();
    
            try(InputStream inputStream = new BufferedInputStream(connection.getInputStream())) {
                
                return getBufferedImage(inputStream, url);
            }
        }
        else
        {
            // Any URL that does not yield an HTTPS connection reaches this cast, so a scheme other
            // than http fails here with ClassCastException. Plain HTTP gets no custom SSL context
            // and no credentials.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        
            connection.setConnectTimeout(DownloaderUtils.TIMEOUT);
            connection.setReadTimeout(DownloaderUtils.TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}", connection.getConnectTimeout(), connection.getReadTimeout(), url);
            
            connection.connect();
    
            try(InputStream inputStream = new BufferedInputStream(connection.getInputStream())) {
                
                return getBufferedImage(inputStream, url);
            }
        }
    }

    /**
     * Reads the stream and decodes it as a PNG; any other response is reported as an error.
     */
    private static BufferedImage getBufferedImage(InputStream inputStream, URL url) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int numBytes = 0;

        // Buffers the entire body in memory, because both image decoding and error parsing need
        // the full bytes.
        while ((-1 != (numBytes = inputStream.read(buffer)))) {
            logger.trace("bytes : {}", numBytes);
            baos.write(buffer, 0, numBytes);
        }
        byte[] response = baos.toByteArray();
        
        // A body shorter than 8 bytes cannot hold the PNG signature, so it fails here with its
        // length in the message.
        if (response.length < 8)
        {
            throw new IOException("Expected a PNG, but response was "+response.length+" bytes. URL: "+url.toString());
        }
        
        byte[] first8 = Arrays.copyOf(response, 8);

        if( Arrays.equals(PNG_signature, first8) )
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(response);
            // ImageIO.read returns null if no installed reader accepts the bytes.
            return ImageIO.read(bais);
        }
        else
        {

            // parseResponseAsXML always throws, so the null below is never returned.
            parseResponseAsXML(url, response);
            return null;
        }
    }

    /**
     * Turns a body that is not an image into an IOException. If the body parses as XML, the
     * message uses the root element's text; otherwise it uses the raw body. The method never
     * returns normally.
     */
    private static File parseResponseAsXML(URL url, byte[] response) throws IOException 
    {
        String errorMessage;
        try {
            // new String decodes with the platform default charset.
            logger.debug("Raw response: {}", new String(response));
            errorMessage = getErrorFromXMLResponse(response);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            String responseStr = new String(response);
            logger.error("Expected an image, but response did not begin with expected Signature. Response: {}", responseStr);
            
            throw new IOException("Expected an image, but response did not begin with expected Signature. Response: "+responseStr+". URL: "+url.toString());
        }
        throw new IOException("Error fetching data: "+errorMessage+". URL: "+url.toString());
    }
    
    /**
     * Uses the same connection setup as getImageFromURL, but the body must start with one of the
     * TIFF signatures. It is then written to a temporary file whose path is returned, and the
     * caller owns that file.
     */
    public static File getGeotiffFromURL(URL url) throws IOException, FileNotFoundException
    {
        URLConnection urlConnection =  url.openConnection();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if( urlConnection instanceof HttpsURLConnection )
        {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        
            if (AreaDataManager.getSslContextCACertificate()!=null)
            {
                connection.setSSLSocketFactory(AreaDataManager.getSslContextCACertificate().getSocketFactory());
                
                Pair<String,String> credentials = AreaDataManager.getLayerProtectedCredentials();
                
                if (credentials!=null)
                {
                    connection.setRequestProperty("Authorization", 
                            "Basic " + Base64.getEncoder().encodeToString((credentials.getFirst()+":"+credentials.getSecond()).getBytes()));
                }
            }
            
            connection.setConnectTimeout(DownloaderUtils.TIMEOUT);
            connection.setReadTimeout(DownloaderUtils.TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}", connection.getConnectTimeout(), connection.getReadTimeout(), url);
            
            connection.connect();
    
            try(InputStream is = new BufferedInputStream(connection.getInputStream())) {
                readGeoTiffInput(is, baos);
            }
        }
        else
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        
            connection.setConnectTimeout(DownloaderUtils.TIMEOUT);
            connection.setReadTimeout(DownloaderUtils.TIMEOUT);
            logger.debug("Attempting connection. Timeout: {}, read timeout: {}, URL: {}", connection.getConnectTimeout(), connection.getReadTimeout(), url);
            
            connection.connect();
    
            try(InputStream is = new BufferedInputStream(connection.getInputStream())) {
                readGeoTiffInput(is, baos);
            }
        }
        
        byte[] response = baos.toByteArray();
        // A body shorter than 4 bytes cannot contain a signature.
        if (response.length < 4)
        {
            throw new IOException("Expected a TIFF, but response was {} bytes: "+response.length+" URL: "+url.toString());
        }
        
        byte[] first4 = Arrays.copyOf(response, 4);

        if( Arrays.equals(TIFF_SIG_LITTLE_ENDIAN, first4) || Arrays.equals(TIFF_SIG_BIG_ENDIAN, first4) || Arrays.equals(TIFF_SIG_LITTLE_ENDIAN_ALT, first4))
        {
            // Created in the default temporary directory, because the directory argument is null.
            File tempFile = File.createTempFile("image", "tif", null);
             
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(response);
            }
            return tempFile;
        }
        else
        {

            // A body without a TIFF signature, such as an XML error from the service, ends here in
            // an IOException.
            parseResponseAsXML(url, response);
            return null;
        }
    }

    /**
     * Copies the stream in 4 KB chunks. read on a non-empty buffer returns at least one byte or
     * -1, so the > 0 test stops only at end of stream.
     */
    private static void readGeoTiffInput(InputStream is, ByteArrayOutputStream baos) throws IOException {
        byte[] byteChunk = new byte[4096];
        int n;
        while ( (n = is.read(byteChunk)) > 0 ) {
            baos.write(byteChunk, 0, n);
        }
    }
    
    /**
     * Returns the root element's text content, which joins every text node beneath it; malformed
     * XML throws SAXException.
     */
    public static String getErrorFromXMLResponse(byte[] response) throws SAXException, IOException, ParserConfigurationException{
        // read 'response' as an XML document 
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // no DOCTYPE, so no external entities are resolved
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        
        ByteArrayInputStream input = new ByteArrayInputStream(response);
        
        Document doc = builder.parse(input);
        
        // extract the error message 
        // it's the only element text of the document 
        Element root = doc.getDocumentElement();
        return root.getTextContent();
    }

    /**
     * Carries the shared output grid, the coverage and the legend for one cell task. Its run is
     * empty, so it does work only through a subclass that overrides run, as
     * getLandcoverFromGeoTiff does.
     */
    public static class GeotiffRunnable implements Runnable
    {
        protected short[][] landcoverData;
        protected GridCoverage2D gridCoverage;
        protected List<HashMap<String, String>> legendValues;
        
        public GeotiffRunnable(short[][] landcoverData, 
                GridCoverage2D coverage, 
                List<HashMap<String, String>> legendValues) {
            this.landcoverData = landcoverData;
            this.gridCoverage = coverage;
            this.legendValues = legendValues;
        }
        @Override
        public void run() {
            
        }
    }
    
    /**
     * Decodes a landcover GeoTIFF into a short grid sized from the file, with one pool task per
     * cell. Each task reads band 0, uses that value as an index into legendValues, and stores the
     * parsed quantity. An I/O failure or a failing task surfaces as a RuntimeException.
     */
    public static short[][] getLandcoverFromGeoTiff(File file, List<HashMap<String, String>> legendValues)
    {


        // Twenty threads share the tasks; each task writes a distinct cell, so no two tasks touch
        // the same array element.
        ExecutorService executorService = Executors.newFixedThreadPool(20);
            
        final AbstractGridFormat format = GridFormatFinder.findFormat(file);
        

        final AbstractGridCoverage2DReader reader = format.getReader(file);
        short[][] landcoverData = null;
        List<Future<?>> cellTasks = new ArrayList<>();
        
        GridCoverage2D coverage = null;
        try {
            coverage = reader.read(null);
            
            GridEnvelope dimensions = reader.getOriginalGridRange();
            int numBands = reader.getGridCoverageCount();
            GridCoordinates maxDimensions = dimensions.getHigh();
            int w = maxDimensions.getCoordinateValue(0) + 1;
            int h = maxDimensions.getCoordinateValue(1) + 1;
            
            // Sized from the file's grid envelope, whose getHigh is inclusive: a high of (99, 49)
            // gives w = 100 and h = 50.
            landcoverData = new short[h][w];
            for(int i = 0; i < w; i++) {
                for(int j = 0; j < h; j++) {
                   // Copies of the loop counters, since the anonymous class can capture only
                   // effectively final locals.
                   final int x = i;
                   final int y = j;
                   cellTasks.add(executorService.submit(new GeotiffRunnable( 
                      landcoverData, 
                      coverage, 
                      legendValues){
                       @Override
                       public void run()
                       {
                           int[] vals = new int[numBands];
                           GridCoordinates2D coord = new GridCoordinates2D(x, y);
                           gridCoverage.evaluate(coord, vals);
                           Integer val = new Integer(vals[0]);
                           
                           // A pixel value outside the legend, or a quantity outside short range,
                           // throws inside the worker thread; the exception reaches the caller once
                           // every cell task has ended.
                           short key = Short.parseShort(this.legendValues.get(val).get("quantity"));
                           // Rows are flipped: raster row y lands in row h-1-y, so with h = 3,
                           // raster row 0 goes to index 2.
                           this.landcoverData[h-1-y][x] = key;
                       }}));
                }
            }
            
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            reader.dispose();
        }
     
        // shutdown stops the pool from taking new tasks, and awaitTermination then waits for every
        // submitted cell to finish.
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
            } 
            // Future.get rethrows a task's exception as an ExecutionException, so the first
            // failing cell in submission order becomes the cause of the RuntimeException.
            for (Future<?> cellTask : cellTasks) {
                cellTask.get();
            }
        } catch (InterruptedException ex) {
            // On interrupt, the pool is stopped and the interrupt flag restored, and the grid is
            // still returned even though some cells may be unfilled.
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            throw new RuntimeException(ex.getCause());
        }

               
        return landcoverData;
    }
    
   
    

}
