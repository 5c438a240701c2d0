package zz.dela.cmcc.traffic.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's one HTTP client. get/post take a path on HOST; getTemp/postTemp take a whole URL.
 * Requests are tagged with the handler's context so that cancelRequests(context) stops them.
 */
public class Http {

	/** Origin of the app backend: the one server setting "server.address". */
	public static final String HOST = "http://" + System.getProperty("server.address", "127.0.0.1:18080");

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(15 * 1000);
	}

	public static void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		getTemp(HOST + path, params, handler);
	}

	public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		postTemp(HOST + path, params, handler);
	}

	public static void getTemp(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(contextOf(handler), url, params, handler);
	}

	public static void postTemp(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(contextOf(handler), url, params, handler);
	}

	public static void cancelRequests(Context context) {
		client.cancelRequests(context, true);
	}

	private static Context contextOf(AsyncHttpResponseHandler handler) {
		return handler instanceof MyTextAsyncResponseHandler ? ((MyTextAsyncResponseHandler) handler).context : null;
	}
}
