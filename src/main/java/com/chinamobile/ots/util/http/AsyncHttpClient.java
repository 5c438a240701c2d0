/*
 * Holds the shared HTTP machinery that subclasses build their requests on: one Apache client over
 * a thread-safe connection manager, one HttpContext and a cached thread pool. A subclass builds a
 * request and turns RequestParams into a query string or an entity with the helpers here. It then
 * passes the request to sendRequest, which sets the content type and submits an AsyncHttpRequest
 * to the pool. The client, context and pool are created once in the constructor and shared by
 * every request of the instance.
 */
package com.chinamobile.ots.util.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Base of the library's HTTP clients: one thread-safe Apache client, a request pool, and the
 * helpers that build URLs and bodies. The request methods are the subclasses'.
 */
public class AsyncHttpClient {

	/**
	 * Used for three limits: waiting for a pooled connection, opening a socket, and each socket
	 * read, all 10000 ms.
	 */
	private static final int TIMEOUT = 10 * 1000;

	protected final DefaultHttpClient httpClient;
	protected final HttpContext httpContext;
	protected final ExecutorService threadPool;
	protected final Map<Context, List<WeakReference<Future<?>>>> requestMap;

	public AsyncHttpClient() {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, TIMEOUT);
		// At most 10 open connections across all hosts; a further request waits up to TIMEOUT for
		// one to free.
		ConnManagerParams.setMaxTotalConnections(params, 10);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe manager is what lets the pool threads use this one client at the same
		// time.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		httpContext = new BasicHttpContext();
		threadPool = Executors.newCachedThreadPool();
		requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
	}

	/** Runs the request on the pool; the subclasses decide how. */
	protected void sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
			String contentType, AsyncHttpResponseHandler handler, Context ctx) {
		if (contentType != null) {
			request.addHeader("Content-Type", contentType);
		}
		// The returned Future is not kept; the request runs on a pool thread and reports only
		// through the handler.
		threadPool.submit(new AsyncHttpRequest(client, context, request, handler));
	}

	public static String getUrlWithQueryString(String url, RequestParams params) {
		if (params == null) {
			return url;
		}
		String query = params.getParamString();
		if (query.length() == 0) {
			return url;
		}
		// Uses & when the URL already has a query, e.g. a?x=1 plus y=2 gives a?x=1&y=2.
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	protected HttpEntity paramsToEntity(RequestParams params) {
		return params == null ? null : params.getEntity();
	}

	protected HttpEntityEnclosingRequestBase addEntityToRequestBase(HttpEntityEnclosingRequestBase request,
			HttpEntity entity) {
		if (entity != null) {
			request.setEntity(entity);
		}
		return request;
	}
}
