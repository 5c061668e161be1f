/*
 * Opens an HTTP connection to a URL with one timeout, in milliseconds, for both connect and read,
 * and returns the response stream.
 */
package com.melvivio.nfilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the key-data URL for reading.
 */
public class UrlFetcher {
	/**
	 * Zero, the default, makes HttpURLConnection wait without a limit.
	 */
	private int timeout = 0;

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection.getInputStream();
	}
}
