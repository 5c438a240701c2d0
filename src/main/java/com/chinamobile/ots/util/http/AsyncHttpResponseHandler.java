/*
 * Turns request events into callbacks through Android Messages. Each send method packs a what code
 * and a payload, and sendMessage either posts it to a Handler or handles it at once. handleMessage
 * then unpacks it into onStart, onSuccess, onFailure or onFinish. AsyncHttpRequest drives the send
 * methods from its worker thread.
 */
package com.chinamobile.ots.util.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Response callbacks. Made on a thread with a Looper, the callbacks run on that thread; otherwise
 * on the request's thread. Statuses of 300 and up are failures.
 */
public class AsyncHttpResponseHandler {

	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;

	/**
	 * Null when the constructing thread had no Looper; every message is then handled on the
	 * sending thread.
	 */
	private Handler handler;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	protected void sendSuccessMessage(String content) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, content));
	}

	protected void sendFailureMessage(Throwable error, String content) {
		// The failure payload is a two-element array, the error and then the body text, unpacked
		// in that order by handleMessage.
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { error, content }));
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	/** Reads the body as text and reports success or failure by the status. */
	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String body = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			// A body that cannot be read ends as a failure with no content, before the status is
			// looked at.
			sendFailureMessage(e, (String) null);
			return;
		}
		// Any status of 300 or more, redirects included, fails with the body text kept; e.g. 404
		// gives an HttpResponseException with code 404 plus the server's error page.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
		} else {
			sendSuccessMessage(body);
		}
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			onSuccess((String) msg.obj);
			break;
		case FAILURE_MESSAGE:
			Object[] res = (Object[]) msg.obj;
			onFailure((Throwable) res[0], (String) res[1]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		}
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected Message obtainMessage(int what, Object obj) {
		// Taken from Android's shared message pool rather than newly allocated.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
