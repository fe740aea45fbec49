package com.briletec.osppre.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object from a URL.
 */
public class JsonReader
{
	/** Connect and read timeout in milliseconds. */
	private static final int TIMEOUT = 10000;

	/**
	 * @param url an http or https URL whose body is a JSON object
	 * @param sslContext used for https when not null
	 * @throws IOException if the body can't be read
	 * @throws JSONException if the body is not a JSON object
	 */
	public static JSONObject readJsonFromUrl(String url, SSLContext sslContext) throws IOException, JSONException
	{
		URLConnection connection = new URL(url).openConnection();
		if (sslContext != null && connection instanceof HttpsURLConnection)
		{
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		}
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try (InputStream in = connection.getInputStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
