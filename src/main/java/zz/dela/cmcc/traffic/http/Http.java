package zz.dela.cmcc.traffic.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The app's one HTTP client. get/post take a path on HOST; getTemp/postTemp take a whole URL.
 * Requests are tagged with the handler's context so that cancelRequests(context) stops them.
 */
public class Http {

	/** Origin of the app backend: the one server setting "server.address". */
	public static final String HOST = "http://" + System.getProperty("server.address", "127.0.0.1:18080");

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * async-http 1.4.4 holds a handler only weakly once its request has run, so a garbage collection
	 * before the answer reached the main thread lost every callback. Each handler is held here until
	 * its finish message has been handled.
	 */
	private static final Set<AsyncHttpResponseHandler> running = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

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
		client.get(contextOf(handler), url, params, held(handler));
	}

	public static void postTemp(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(contextOf(handler), url, params, held(handler));
	}

	public static void cancelRequests(Context context) {
		client.cancelRequests(context, true);
	}

	private static Context contextOf(AsyncHttpResponseHandler handler) {
		return handler instanceof MyTextAsyncResponseHandler ? ((MyTextAsyncResponseHandler) handler).context : null;
	}

	private static ResponseHandlerInterface held(final AsyncHttpResponseHandler h) {
		running.add(h);
		final Handler looper = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		return new ResponseHandlerInterface() {
			public void sendResponseMessage(HttpResponse response) throws IOException { h.sendResponseMessage(response); }
			public void sendStartMessage() { h.sendStartMessage(); }
			public void sendProgressMessage(int done, int total) { h.sendProgressMessage(done, total); }
			public void sendSuccessMessage(int code, Header[] headers, byte[] body) { h.sendSuccessMessage(code, headers, body); }
			public void sendFailureMessage(int code, Header[] headers, byte[] body, Throwable error) { h.sendFailureMessage(code, headers, body, error); }
			public void sendRetryMessage() { h.sendRetryMessage(); }
			public URI getRequestURI() { return h.getRequestURI(); }
			public Header[] getRequestHeaders() { return h.getRequestHeaders(); }
			public void setRequestURI(URI uri) { h.setRequestURI(uri); }
			public void setRequestHeaders(Header[] headers) { h.setRequestHeaders(headers); }
			public void setUseSynchronousMode(boolean sync) { h.setUseSynchronousMode(sync); }

			public void sendFinishMessage() {
				h.sendFinishMessage();
				// queued behind the finish message on the handler's looper
				looper.post(new Runnable() {
					public void run() {
						running.remove(h);
					}
				});
			}
		};
	}
}
