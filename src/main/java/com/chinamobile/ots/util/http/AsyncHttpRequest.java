/*
 * Runs one HTTP request on a pool thread and reports it to an optional handler in a fixed order:
 * start, then either the response or a failure, then finish.
 */
package com.chinamobile.ots.util.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * One request: executes it and hands the response or the failure to the handler.
 */
public class AsyncHttpRequest implements Runnable {

	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final AsyncHttpResponseHandler handler;

	public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
			AsyncHttpResponseHandler handler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler != null) {
			handler.sendStartMessage();
		}
		try {
			HttpResponse response = client.execute(request, context);
			// A response is handed on only if there is a handler and the thread was not
			// interrupted; otherwise its body is consumed so the connection goes back to the pool.
			if (handler != null && !Thread.currentThread().isInterrupted()) {
				handler.sendResponseMessage(response);
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (IOException | RuntimeException e) {
			if (handler != null) {
				handler.sendFailureMessage(e, (String) null);
			}
		} finally {
			// Finish is sent after success and failure alike.
			if (handler != null) {
				handler.sendFinishMessage();
			}
		}
	}
}
