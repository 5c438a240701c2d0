/*
 * Adapts the async HTTP client's callbacks to an InverseGeocoderListener, passing the body on
 * success and a combined error text on failure; a null listener makes both callbacks do nothing.
 */
package com.chinamobile.ots.util.gps;

import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;

import org.apache.http.HttpResponse;

class GeocoderResponseHandler extends AsyncHttpResponseHandler {

	private final BDWebServiceUtil.InverseGeocoderListener listener;

	GeocoderResponseHandler(BDWebServiceUtil.InverseGeocoderListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Example: error message "timeout" and a null body give "failure: timeout, content: null".
		content = "failure: " + error.getMessage() + ", content: " + content;
		if (listener != null) {
			listener.onFailure(content);
		}
	}

	@Override
	public void onSuccess(String content) {
		if (listener != null) {
			listener.onSuccess(content);
		}
	}

	@Override
	protected void sendResponseMessage(HttpResponse response) {
		response.getStatusLine().getStatusCode();
		super.sendResponseMessage(response);
	}
}
