package com.briletec.osppre.graphics;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import thredds.client.catalog.Catalog;
import thredds.client.catalog.Dataset;
import thredds.client.catalog.ServiceType;
import thredds.client.catalog.builder.CatalogBuilder;

import ucar.nc2.time.CalendarDate;
import ucar.nc2.time.CalendarPeriod;
import ucar.nc2.units.DateRange;

/**
 * Loads a THREDDS Data Server (TDS) HYCOM Forecast Model Run Collection Catalog
 * from Ncss.hycom.org NetCDF Subset Service
 */
public class HycomCatalog {
	private static final Logger LOGGER = LoggerFactory.getLogger(HycomCatalog.class);

	// NOTE: These HYCOM catalogs have a Forecast Model Run Collection
	// (FMRC) containing all available HYCOM datasets.

	long lastUpdatedDatasets = -1;
	NavigableMap<CalendarDate, OceanCurrentDataset> availableDatasets = new TreeMap<>();

	/** Service for submitting background downloads */
	private final ExecutorService executorService = Executors.newCachedThreadPool();

	/** The system property osppre.hycomCatalogURL overrides this, e.g. to point at a local server. */
	public static final String GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG = System.getProperty("osppre.hycomCatalogURL", "https://ncss.hycom.org/thredds/catalog/GLBy0.08/expt_93.0/FMRC/runs/catalog.xml");
	public static final String SCHEMA_FILE_NAME = "InvCatalog.1.0.7.xsd";

	/**
	 * A failed first load is only logged. The object is still usable: lastUpdatedDatasets stays
	 * -1, so the first query forces a refresh.
	 */
	public HycomCatalog() {
		try {
			updateDatasets();
		} catch (IOException e) {
			LOGGER.error("Error updating datasets", e);
		}
	}

	/**
	 * Wrapper class for individual datasets in the Catalog
	 */
	static class OceanCurrentDataset {
		final String name;
		DateRange timeCoverage;
		URI uri;

		public OceanCurrentDataset(String name, DateRange timeCoverage, URI uri) {
			this.name = name;
			this.timeCoverage = timeCoverage;
			this.uri = uri;
		}

		@Override
		public String toString() {
			return "OceanCurrentDataSet [name=" + name + ", timeCoverage=" + timeCoverage + ", uri=" + uri + "]";
		}
	}

	/**
	 * Means to see what's available
	 * Returns when finished, and throws if problem downloading datasets.
	 * @throws IOException
	 */
	private void updateDatasets() throws IOException {
		// This is run in both the constructor and for getDatasetURIForTimeDuration
		synchronized (this) {
			// Taken before the download starts, so the one-day staleness check in
			// getDatasetURIForTimeDuration measures from when the fetch began.
			long updateTime = System.currentTimeMillis();
			// The runs are collected in a new map that replaces the known one only once the catalog
			// is read. If the fetch throws, the known runs stay and lastUpdatedDatasets keeps its
			// old value, so a later stale check retries.
			NavigableMap<CalendarDate, OceanCurrentDataset> datasets = new TreeMap<>();

			Catalog catalog = getCatalog(GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG);
			if( catalog == null || catalog.getDatasets().isEmpty()) {
				throw new IOException("Unable to download HYCOM Forecast Model Run Collection Dataset.");
			}
			// Only the first top-level dataset is read; its children are the individual forecast
			// runs.
			Dataset fmrc = catalog.getDatasets().get(0);
			List<Dataset> nestedDatasets = fmrc.getDatasets();
			for (Dataset child : nestedDatasets) {
				// A child without a time coverage or a NetcdfSubset access is no run that can be
				// looked up or downloaded, so it is skipped.
				DateRange timeCoverage = child.getTimeCoverage();
				if (timeCoverage == null || child.getAccess(ServiceType.NetcdfSubset) == null) {
					continue;
				}
				CalendarDate startDateTime = timeCoverage.getStart().getCalendarDate();
				URI accessURI = child.getAccess(ServiceType.NetcdfSubset).getStandardUri();
				// Keyed by run start time, so two runs with the same start keep only the later one
				// seen.
				datasets.put(startDateTime, new OceanCurrentDataset(child.getName(), timeCoverage, accessURI));
			}
			availableDatasets = datasets;
			lastUpdatedDatasets = updateTime;
		}
	}

	public static void main(String[] args) throws IOException {

	}

	/**
	 * Runs the catalog build on the executor so getCatalog can bound it with a timeout.
	 */
	public static class CatalogBuilderCallable implements Callable<Catalog> {
		private URI uri;

		CatalogBuilderCallable(URI uri) {
			this.uri = uri;
		}

		@Override
		public Catalog call() throws Exception {
			CatalogBuilder builder = new CatalogBuilder();
			Catalog catalog = builder.buildFromURI(uri);
			if (catalog == null) {
				throw new IOException("Error creating catalog: " + builder.getErrorMessage());
			}
			return catalog;
		}
	}

	/**
	 * Parses a HYCOM catalog into a TDS representation
	 * @param uri location of the catalog
	 * @return the parsed catalog
	 * @throws IOException if the catalog can't be built within 30 seconds
	 */
	private Catalog getCatalog(URI uri) throws IOException {
		LOGGER.info("Trying to download HYCOM catalog from: {}", uri);
		CatalogBuilderCallable callable = new CatalogBuilderCallable(uri);
		Future<Catalog> task = executorService.submit(callable);
		try {
			// A build failure, a 30-second timeout and an interruption all surface as an
			// IOException wrapping the cause. An unfinished build is cancelled, and an
			// interruption stays set on the thread.
			Catalog result = task.get(30, TimeUnit.SECONDS);
			return result;
		} catch (ExecutionException | TimeoutException | InterruptedException e) {
			task.cancel(true);
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			throw new IOException(e);
		}

	}

	/**
	 * A public convenience method that allows for creation of catalog without knowledge of CatalogBuilder
	 * @param uri location of the catalog
	 * @return the parsed catalog
	 * @throws IOException if the catalog can't be built
	 */
	public Catalog getCatalog(String uri) throws IOException {
		return getCatalog(URI.create(uri));
	}

	/**
	 * Optimized for Osppre needs:
	 * @param startTime Unix time start
	 * @param durationHours Duration of dataset desired
	 * @return URI of available dataset that at least contains durationHours of data from startTime time
	 * @throws NoKnownDataForTimeException if no known local dataset can provide required info.
	 * @throws IOException if datasets can't update
	 */
	public URI getDatasetURIForTimeDuration(long startTime, int durationHours) throws NoKnownDataForTimeException, IOException {
		// startTime is in milliseconds since the epoch.
		CalendarDate requestedStartTime = CalendarDate.of(startTime);
		// For example, durationHours 48 gives an end two days after the start.
		CalendarDate requestedEndTime = requestedStartTime.add( CalendarPeriod.of(durationHours, CalendarPeriod.Field.Hour));

		LOGGER.debug("Requested data for startTime={} ({}), with a duration of {} hours (ending at: {})",
				startTime, requestedStartTime, durationHours, requestedEndTime);

		CalendarDate yesterday = CalendarDate.present().subtract( CalendarPeriod.of(1, CalendarPeriod.Field.Day));

		// Reentrant with the lock in updateDatasets, so the refresh and the lookup see one
		// consistent map.
		synchronized (this) {
			// If datasets older than a day, update.
			if (lastUpdatedDatasets < yesterday.getMillis()) {
				updateDatasets();
			}

			// TODO: does this catch entries where the end time matches exactly?
			// Datasets that start at or before the requested start time
			NavigableMap<CalendarDate, OceanCurrentDataset> datasetsIncludingStart =
					availableDatasets.headMap( requestedStartTime, true);


			if( datasetsIncludingStart.isEmpty()) {
				// No datasets start before the requested start time.
				throw new NoKnownDataForTimeException(requestedStartTime, availableDatasets.values().stream().map(dataset -> dataset.name).collect(Collectors.toList()).toArray(new String[0]));
			} else {
				// See if the last dataset also includes the end time. Otherwise work backwards until it does.
				OceanCurrentDataset lastDatasetThatIncludesStart = datasetsIncludingStart.lastEntry().getValue();
				if( lastDatasetThatIncludesStart.timeCoverage.contains(requestedEndTime.toDate())){
					return lastDatasetThatIncludesStart.uri;
				} else {
					// The most recent dataset with the appropriate start time doesn't cover the requested endTime.

					// try to find a one that does.
					Set<OceanCurrentDataset> selectableDatasets = new HashSet<>();

					// Then find the ones that include both the startTime and endTime:
					// Iterate backwards over the datasets that include the start, collecting those that include the end.

					for( Map.Entry<CalendarDate, OceanCurrentDataset> entry : datasetsIncludingStart.descendingMap().entrySet()) {
						OceanCurrentDataset oceanCurrentDataset = entry.getValue();
						if( oceanCurrentDataset.timeCoverage.contains(requestedEndTime.toDate())){
							// Found one!
							selectableDatasets.add(oceanCurrentDataset);
						}
					}


					// HashSet does not keep the newest-first order of the walk above. Any run
					// covering the end may be returned, not necessarily the most recent one.
					if( selectableDatasets.isEmpty()) {
						// If there are no datasets starting before the end time, throw an exception and list the
						// data sources that do have specified start time.
						throw new NoKnownDataForTimeException(true, requestedStartTime, false, requestedEndTime, availableDatasets.values().stream().map(dataset -> dataset.name).collect(Collectors.toList()).toArray(new String[0]));
					} else {
						// Any datasets with appropriate start and end time are sufficient.
						return selectableDatasets.iterator().next().uri;
					}
				}
			}
		}
	}

	public NavigableMap<CalendarDate, OceanCurrentDataset> getAllDataSets() {
		synchronized (this) {
			// Returns a copy of the map so callers can iterate without holding the lock. The
			// dataset objects themselves are shared.
			return new TreeMap<>(availableDatasets);
		}
	}
}
