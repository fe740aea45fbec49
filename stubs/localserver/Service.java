// Stand-in for the outside web services that the downloaders call: the common part of each service of
// the local data server (reading the query, sending the reply or the service's error).
package localserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import gov.nasa.worldwind.formats.tiff.GeotiffWriter;

/**
 * One web service: answers a GET from its path and query parameters (names taken in lower case, as the
 * services treat them case-blind). A request the service can't answer gets the service's own error reply.
 */
abstract class Service implements HttpHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(Service.class);

	/** A reply body and its content type. */
	record Reply(String contentType, byte[] body)
	{
	}

	/**
	 * @return the reply to a request
	 * @throws IllegalArgumentException for a request the service refuses; its message goes in the error reply
	 */
	abstract Reply answer(String path, Map<String, String> params) throws IOException;

	/**
	 * @return the service's error reply carrying the message
	 */
	abstract Reply error(String message);

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		LOGGER.debug("GET {}", exchange.getRequestURI());
		Reply reply;
		try
		{
			reply = answer(exchange.getRequestURI().getPath(), params(exchange.getRequestURI().getRawQuery()));
		}
		catch (IllegalArgumentException e)
		{
			LOGGER.info("Refused {}: {}", exchange.getRequestURI(), e.getMessage());
			reply = error(e.getMessage());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType());
		exchange.sendResponseHeaders(200, reply.body().length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(reply.body());
		}
	}

	/**
	 * @return the query parameters, names in lower case and values decoded
	 */
	static Map<String, String> params(String rawQuery)
	{
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq).toLowerCase(Locale.ROOT),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static String required(Map<String, String> params, String name)
	{
		String value = params.get(name);
		if (value == null || value.isEmpty())
			throw new IllegalArgumentException("Missing parameter " + name);
		return value;
	}

	/**
	 * @return the comma-separated numbers of the parameter, exactly count of them
	 */
	static double[] numbers(Map<String, String> params, String name, int count)
	{
		String[] parts = required(params, name).split(",");
		if (parts.length != count)
			throw new IllegalArgumentException("Parameter " + name + " needs " + count + " values");
		double[] values = new double[count];
		for (int i = 0; i < count; i++)
			values[i] = Double.parseDouble(parts[i].trim());
		return values;
	}

	/**
	 * @return the image size, each side between 1 and max pixels
	 */
	static int size(String value, String name, int max)
	{
		int n = Integer.parseInt(value.trim());
		if (n < 1 || n > max)
			throw new IllegalArgumentException(name + " must be between 1 and " + max + ", not " + n);
		return n;
	}

	/** What a GeoTIFF is written with. */
	interface TiffContent
	{
		void writeTo(GeotiffWriter writer) throws IOException;
	}

	/**
	 * @return the bytes of a GeoTIFF written by WorldWind's writer
	 */
	static byte[] geoTiff(TiffContent content) throws IOException
	{
		File file = File.createTempFile("localserver", ".tif");
		try
		{
			GeotiffWriter writer = new GeotiffWriter(file);
			try
			{
				content.writeTo(writer);
			}
			finally
			{
				writer.close();
			}
			return Files.readAllBytes(file.toPath());
		}
		finally
		{
			file.delete();
		}
	}

	/**
	 * @return an OGC service exception report, the error reply of the WMS services
	 */
	static Reply serviceException(String message)
	{
		String text = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return new Reply("application/vnd.ogc.se_xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<ServiceExceptionReport version=\"1.1.1\"><ServiceException>" + text
				+ "</ServiceException></ServiceExceptionReport>\n").getBytes(StandardCharsets.UTF_8));
	}
}
