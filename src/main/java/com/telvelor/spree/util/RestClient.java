package com.telvelor.spree.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * One GET request to the REST server.
 */
public class RestClient {

	private final String mUrl;

	private RestClient(String url) {
		mUrl = url;
	}

	public static RestClient newInstance(Context context, String url) {
		return new RestClient(url);
	}

	/**
	 * The response body, or "" when the request fails or the server answers with an error.
	 * Characters a URL can't hold, such as a Chinese app name, are sent percent-encoded as UTF-8.
	 */
	public String connect() {
		HttpURLConnection conn = null;
		try {
			String url = new URI(mUrl.replace(" ", "%20")).toASCIIString();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException | URISyntaxException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
