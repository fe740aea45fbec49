/*
 * Starts the local data server once and points the forecast catalog at it through a system
 * property. It then builds an ocean-current cache into a shared temporary directory, and the tests
 * read the cache back and query the catalog. Reads are checked against the server's own current
 * formula, and lookups outside the cached regions or times must throw. Two tests swap the catalog
 * reply for a temporary handler, to check that a child that is no run is skipped and that a failed
 * refresh keeps the runs already known. The property is set before the downloader is created, and
 * its catalog then lists the local server's runs.
 */
package com.briletec.osppre.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import localserver.DataServer;
import localserver.NetcdfSubsetHandler;
import ucar.nc2.time.CalendarDate;

/**
 * A cache built from the forecast catalog and subset service of the local data server, read back.
 */
class OceanCurrentDataCacheTest {
	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 3_600_000L;

	private static HttpServer server;
	private static MaritimeNetCDFDownloader downloader;
	/**
	 * Run start times in the order the catalog's map yields them; index 0 is used as the older run
	 * and 1 as the newer.
	 */
	private static List<CalendarDate> runStarts;

	/**
	 * Static, so the cache built in buildCache lives across all tests of the class.
	 */
	@TempDir
	static File cacheDir;

	@BeforeAll
	static void buildCache() throws Exception {
		// Port 0 lets the system choose a free port.
		server = DataServer.start(0);
		System.setProperty("osppre.hycomCatalogURL", "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/thredds/catalog/GLBy0.08/expt_93.0/FMRC/runs/catalog.xml");
		downloader = new MaritimeNetCDFDownloader();
		runStarts = new ArrayList<>(downloader.hycomCatalog.getAllDataSets().keySet());
		// Writes the cache once; every test reads from this same directory.
		OceanCurrentDataCache.createOceanCurrentDataCache(cacheDir, downloader);
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void readsBackTheServersCurrentsForBoxAndWindow() throws Exception {
		// 1-degree server grid: the points spanning the box are lats 10..12 and lons -41..-38
		BoundingBox box = new BoundingBox(11.5, 10.5, -38.5, -40.2);
		// Seven hours into the first run, between its 06:00 and 09:00 outputs.
		long start = runStarts.get(0).getMillis() + 7 * HOUR;
		OceanCurrentDataSet data = OceanCurrentDataCache.loadFrom(cacheDir).getDataForLocationAndTime(box, start, 24,
				cacheDir);

		// outputs every 3 hours: the window 07:00 + 24 h is spanned by 06:00 to 09:00 the next day
		assertCurrent(10, -41, start - HOUR, data.getData(start)[0][0]);
		// Index [2][3] is the north-east point, lat 12 and lon -38.
		assertCurrent(12, -38, start - HOUR, data.getData(start)[2][3]);
		// Start plus 30 h lies past the window's last output at start plus 26 h, 09:00 the next
		// day, and that output's value is expected.
		assertCurrent(12, -38, start + 26 * HOUR, data.getData(start + 30 * HOUR)[2][3]);
		// One millisecond before the first output gives null.
		assertNull(data.getData(start - HOUR - 1));
	}

	/**
	 * Compares the east and north components with the server's formula to within 1e-6 m/s.
	 */
	private static void assertCurrent(double lat, double lon, long time, Velocity2d actual) {
		double[] expected = NetcdfSubsetHandler.currentAt(lat, lon, time);
		assertEquals(expected[0], actual.getEastMps(), 1e-6);
		assertEquals(expected[1], actual.getNorthMps(), 1e-6);
	}

	@Test
	void boxOutsideEveryRegionOrTimeNotCachedIsRefused() throws IOException {
		OceanCurrentDataCache cache = OceanCurrentDataCache.loadFrom(cacheDir);
		long start = runStarts.get(0).getMillis();
		// A box between 82 and 85 degrees south lies outside every cached region.
		assertThrows(IOException.class,
				() -> cache.getDataForLocationAndTime(new BoundingBox(-82, -85, 10, 5), start, 6, cacheDir));
		// A start 48 h before the first run has no cached data.
		assertThrows(NoKnownDataForTimeException.class, () -> cache.getDataForLocationAndTime(
				new BoundingBox(11, 10, -39, -40), start - 48 * HOUR, 6, cacheDir));
	}

	@Test
	void catalogLookupPicksTheRunCoveringStartAndDuration() throws Exception {
		HycomCatalog catalog = downloader.hycomCatalog;
		CalendarDate older = runStarts.get(0);
		CalendarDate newer = runStarts.get(1);
		// runs last 48 h and start a day apart
		assertEquals(catalog.getAllDataSets().get(older).uri,
				catalog.getDatasetURIForTimeDuration(older.getMillis() + 6 * HOUR, 12));
		// Newer run: 6 h plus 36 h ends 42 h in, past the older run's end 24 h earlier.
		assertEquals(catalog.getAllDataSets().get(newer).uri,
				catalog.getDatasetURIForTimeDuration(newer.getMillis() + 6 * HOUR, 36));
		// 6 h plus 48 h ends 54 h into the newer run, past its 48 h, and no run is expected to
		// cover that.
		assertThrows(NoKnownDataForTimeException.class,
				() -> catalog.getDatasetURIForTimeDuration(newer.getMillis() + 6 * HOUR, 48));
	}

	@Test
	void catalogSkipsAChildThatIsNoRun() throws Throwable {
		String runs;
		try (InputStream in = URI.create(HycomCatalog.GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG).toURL().openStream()) {
			runs = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// a child with neither a time coverage nor a subset access, after the runs
		String withOther = runs.replace("  </dataset>\n</catalog>", "    <dataset name=\"Other\" ID=\"other\"/>\n  </dataset>\n</catalog>");
		serveCatalog(exchange -> {
			byte[] body = withOther.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		}, () -> assertEquals(runStarts, new ArrayList<>(new HycomCatalog().getAllDataSets().keySet())));
	}

	@Test
	void failedCatalogRefreshKeepsTheKnownRuns() throws Throwable {
		HycomCatalog catalog = new HycomCatalog();
		// Pushes the last update time back, so that the lookup below goes to the server, which
		// answers 503.
		catalog.lastUpdatedDatasets = -1;
		serveCatalog(exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		}, () -> assertThrows(IOException.class,
				() -> catalog.getDatasetURIForTimeDuration(runStarts.get(0).getMillis() + 6 * HOUR, 12)));
		// After the failed refresh, the runs loaded earlier are still listed.
		assertEquals(runStarts, new ArrayList<>(catalog.getAllDataSets().keySet()));
	}

	/** Serves the catalog with the handler, in place of the server's, while the check runs. */
	private static void serveCatalog(HttpHandler handler, Executable check) throws Throwable {
		// HttpServer routes a request to the context with the longest matching path, so this exact
		// path takes over from the server's own handler.
		String path = URI.create(HycomCatalog.GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG).getPath();
		server.createContext(path, handler);
		try {
			check.execute();
		} finally {
			// Removed in finally, so that later tests get the server's normal catalog even when
			// the check fails.
			server.removeContext(path);
		}
	}
}
