package com.briletec.osppre.graphics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads ocean current subsets from the NetCDF Subset Service (NCSS) of the HYCOM forecast runs that its
 * {@link HycomCatalog} lists.
 */
public class MaritimeNetCDFDownloader
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MaritimeNetCDFDownloader.class);

	/**
	 * NCSS query for the eastward and northward surface currents in a box, as NetCDF-4. Its placeholders take
	 * north, south, west and east in degrees.
	 */
	static final String DEFAULT_QUERY_PARAMETERS = "?var=water_u&var=water_v&north=%s&south=%s&west=%s&east=%s&vertCoord=0&accept=netcdf4";

	/** Appended to a file's name while it is being downloaded. */
	static final String IN_PROGRESS_SUFFIX = ".inprogress";

	private static final int TIMEOUT_MS = 60_000;

	/** The forecast runs available for download. */
	final HycomCatalog hycomCatalog;

	public MaritimeNetCDFDownloader()
	{
		hycomCatalog = new HycomCatalog();
	}

	/**
	 * Deletes the partial downloads that an interrupted run left below a directory, so it holds only complete
	 * files and the same files can be downloaded again.
	 * @param directory a region directory of the cache
	 * @throws IOException if the directory can't be walked or a partial file can't be deleted
	 */
	public void restoreInProgressFiles(File directory) throws IOException
	{
		List<Path> inProgress;
		try (Stream<Path> walk = Files.walk(directory.toPath()))
		{
			inProgress = walk.filter(p -> p.getFileName().toString().endsWith(IN_PROGRESS_SUFFIX)).collect(Collectors.toList());
		}
		for (Path path : inProgress)
		{
			LOGGER.info("Deleting partial download {}", path);
			Files.delete(path);
		}
	}

	/**
	 * Saves what a URL returns to a file.
	 * @param remote the URL to get
	 * @param destination the file to write
	 * @param inProgressName true to write under the destination's name plus {@value #IN_PROGRESS_SUFFIX} and
	 *        rename to the destination only once the download is complete
	 * @throws IOException if the server does not answer 200 OK or the transfer fails; no destination file is left
	 */
	public void downloadToFile(URI remote, File destination, boolean inProgressName) throws IOException
	{
		Path target = inProgressName ? new File(destination.getPath() + IN_PROGRESS_SUFFIX).toPath() : destination.toPath();
		HttpURLConnection connection = (HttpURLConnection) remote.toURL().openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try
		{
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("Download of " + remote + " failed: " + connection.getResponseCode() + " "
						+ connection.getResponseMessage());
			}
			try (InputStream in = connection.getInputStream())
			{
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e)
			{
				Files.deleteIfExists(target);
				throw e;
			}
		}
		finally
		{
			connection.disconnect();
		}
		if (inProgressName)
		{
			Files.move(target, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
