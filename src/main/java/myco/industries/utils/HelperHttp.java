/*
 * Makes a GET request by adding the URL-encoded params to the URL, then reads the whole body into
 * memory as UTF-8 text. A non-200 status, a timeout or any exception gives null, and the
 * connection is closed on every path.
 */
package myco.industries.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Fetches a URL's body on the caller's (background) thread. The params go along in the query
 * string; a failed request gives null, which the callers treat as "Invalid".
 */
public class HelperHttp {

	public static String getJSONResponseFromURL(String url, Hashtable<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			// A null params table, key or value throws inside the try, so it also ends in a null
			// result.
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Pairs are joined with "&" in the Hashtable's own iteration order; for example,
				// {a=1, b=x y} gives a=1&b=x+y.
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			if (query.length() > 0) {
				// Keeps any query the URL already has: for example, p.php?x=1 with query a=1
				// becomes p.php?x=1&a=1.
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 15 s for each read wait, so a server that does not answer ends
			// the call instead of holding the background thread.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// getResponseCode sends the request. A status such as 500 returns null without reading
			// the error body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded only after all of them have arrived, so a UTF-8 character
			// split across two 4096-byte reads stays whole.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.d("HelperHttp", "request failed: " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
