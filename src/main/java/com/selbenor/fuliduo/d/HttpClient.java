/*
 * Sends GET and POST requests through HttpURLConnection and returns the response body as a UTF-8
 * string. get appends the URL-encoded map to the query, and post sends it as a form body.
 * postEntity copies an HttpEntity's bytes and content type. Both posts go through send, and every
 * request passes through open for its timeouts and read for its body. An error status returns the
 * error body instead of throwing.
 */
package com.selbenor.fuliduo.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * HTTP over HttpURLConnection, so the JVM's proxy settings apply.
 */
public class HttpClient {

	public static String get(String url, Map<String, String> params) throws IOException {
		String query = encodeParams(params);
		// An empty map keeps the URL as it is. Otherwise the query joins with & if the URL already
		// has a ?, so "a?x=1" with {y:2} gives "a?x=1&y=2".
		return read(open(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query));
	}

	public static String post(String url, Map<String, String> params) throws IOException {
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8",
				encodeParams(params).getBytes("UTF-8"));
	}

	public static String postEntity(String url, HttpEntity entity) throws IOException {
		// The whole entity is buffered in memory before it is sent.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		entity.writeTo(body);
		return send(url, entity.getContentType().getValue(), body.toByteArray());
	}

	/** null goes as "" */
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Pairs follow the map's iteration order, and a null value encodes as empty, so
			// {k:null} gives "k=".
			sb.append(encodeParam(entry.getKey())).append('=').append(encodeParam(entry.getValue()));
		}
		return sb.toString();
	}

	private static String send(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect timeout is 15 s and the read timeout 30 s; a timeout reaches the caller as
		// an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// A status of 400 or more reads the error stream, which can be null; the loop then returns
		// an empty string instead of failing.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while (in != null && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		conn.disconnect();
		return out.toString("UTF-8");
	}
}
