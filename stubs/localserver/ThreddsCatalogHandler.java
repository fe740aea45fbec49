// Stand-in for the outside HYCOM THREDDS Data Server (ncss.hycom.org, reached over the internet): its catalog of
// forecast model runs (InvCatalog 1.0 XML), computed here for runs around the present, never stored answers.
package localserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /thredds/catalog/.../catalog.xml: one top-level dataset whose children are the forecast runs, each with its
 * time coverage and its path on the NetCDF Subset Service ({@link NetcdfSubsetHandler}).
 */
final class ThreddsCatalogHandler implements HttpHandler
{
	/** Where the catalog is served; a request for any catalog.xml below it gets the runs catalog. */
	static final String CONTEXT = "/thredds/catalog/";
	/** The runs: one starting at 00:00 UTC on each of the last RUN_COUNT days, today included. */
	static final int RUN_COUNT = 2;
	/** How long each run's forecast covers from its start. */
	static final Duration RUN_LENGTH = Duration.ofHours(48);
	/** Prefix of the run paths on the subset service. */
	static final String RUN_PATH = "GLBy0.08/expt_93.0/FMRC/runs/GLBy0.08_930_FMRC_RUN_";

	/**
	 * Registers the catalog and the subset service on a server.
	 */
	static void register(com.sun.net.httpserver.HttpServer server)
	{
		server.createContext(CONTEXT, new ThreddsCatalogHandler());
		server.createContext(NetcdfSubsetHandler.CONTEXT, new NetcdfSubsetHandler());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		if (!exchange.getRequestURI().getPath().endsWith("catalog.xml"))
		{
			send(exchange, 404, "text/plain", "No catalog at " + exchange.getRequestURI().getPath());
			return;
		}
		send(exchange, 200, "application/xml", catalogXml(Instant.now()));
	}

	/**
	 * @return the catalog of the runs that exist at the given time
	 */
	static String catalogXml(Instant now)
	{
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<catalog xmlns=\"http://www.unidata.ucar.edu/namespaces/thredds/InvCatalog/v1.0\""
				+ " name=\"FMRC runs (local stand-in)\" version=\"1.0.1\">\n");
		xml.append("  <service name=\"ncss\" serviceType=\"NetcdfSubset\" base=\"").append(NetcdfSubsetHandler.CONTEXT)
				.append("\"/>\n");
		xml.append("  <dataset name=\"FMRC Runs\" ID=\"runs\">\n");
		Instant today = now.truncatedTo(ChronoUnit.DAYS);
		for (int i = RUN_COUNT - 1; i >= 0; i--)
		{
			Instant start = today.minus(Duration.ofDays(i));
			String name = "GLBy0.08_930_FMRC_RUN_" + start;
			xml.append("    <dataset name=\"").append(name).append("\" ID=\"").append(name).append("\" urlPath=\"")
					.append(RUN_PATH).append(start).append("\">\n");
			xml.append("      <serviceName>ncss</serviceName>\n");
			xml.append("      <timeCoverage><start>").append(start).append("</start><end>").append(start.plus(RUN_LENGTH))
					.append("</end></timeCoverage>\n");
			xml.append("    </dataset>\n");
		}
		xml.append("  </dataset>\n</catalog>\n");
		return xml.toString();
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
	{
		send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
