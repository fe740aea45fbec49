// Stand-in for the outside web services that the project's downloaders call, which can't be reached here:
// the ArcGIS elevation image service, the NLCD land cover GeoServer and the WorldWind elevation WMS, served on
// loopback from a synthetic world (see SyntheticWorld), and the HYCOM THREDDS catalog and subset service (see
// ThreddsCatalogHandler).
package localserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * The local data server: one JDK HTTP server on the loopback address with a path per service. A new service
 * is a {@link Service} added to {@link #start(int)}.
 */
public final class DataServer
{
	/** The port main uses when given none; stubs/localserver's WorldWind configuration names it. */
	public static final int DEFAULT_PORT = 8089;

	private DataServer()
	{
	}

	/**
	 * Starts the server on the loopback address.
	 *
	 * @param port the port, or 0 for any free one
	 * @return the running server; {@code getAddress().getPort()} tells its port, {@code stop(0)} ends it
	 */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ArcGISImageService.PATH, new ArcGISImageService());
		server.createContext(GeoServerWms.PATH, new GeoServerWms());
		server.createContext(WorldWindElevationWms.PATH, new WorldWindElevationWms());
		ThreddsCatalogHandler.register(server);
		server.setExecutor(Executors.newCachedThreadPool(task ->
		{
			Thread thread = new Thread(task, "localserver");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	/**
	 * @param args the port (default {@value #DEFAULT_PORT})
	 */
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		String root = "http://127.0.0.1:" + server.getAddress().getPort();
		System.out.println("Local data server running until stopped (Ctrl-C):");
		System.out.println("  ArcGIS elevation image service: " + root + ArcGISImageService.PATH);
		System.out.println("  NLCD GeoServer: " + root + GeoServerWms.PATH + " (layer " + GeoServerWms.LAYER + ")");
		System.out.println("  WorldWind elevation WMS: " + root + WorldWindElevationWms.PATH);
		System.out.println("  THREDDS catalog: " + root + ThreddsCatalogHandler.CONTEXT);
	}
}
