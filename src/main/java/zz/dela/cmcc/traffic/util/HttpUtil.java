/*
 * Builds the URL by appending encoded query pairs, opens a connection with connect and read
 * timeouts, and reads the whole body into memory as UTF-8. Any exception, or any status other than
 * 200, returns "", so an empty body and a failure look the same to a caller.
 */
package zz.dela.cmcc.traffic.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain blocking HTTP GET (call it off the main thread). The query map is URL-encoded onto the URL.
 */
public class HttpUtil {

	/**
	 * The limit applies separately to connecting and to each read, 10 seconds each.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/** Returns the body of a 200 answer, "" on any failure. */
	public String doGet(String url, Map<String, String> query) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(url);
			if (query != null) {
				char sep = url.contains("?") ? '&' : '?';
				for (Map.Entry<String, String> e : query.entrySet()) {
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
					sep = '&';
				}
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Other success codes, such as 204, also give "".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			// The finally block runs on every path, the early returns included, so the connection
			// is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
