/*
 * Streams a successful response body into a file and reports through its own message codes 4 to 6,
 * which follow the base class's 0 to 3. Start and finish still reach the base callbacks through
 * the default branch. Because sendMessage is overridden to handle each message at once, every
 * callback runs on the thread that executes the request. All failures, including those raised in
 * AsyncHttpRequest, arrive at onFailure(Throwable, byte[]) with a null body.
 */
package com.chinamobile.ots.util.http;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * Writes the response body to a file, reporting progress. Its callbacks run on the request's
 * thread, so a blocking caller has the outcome when the request returns.
 */
public class FileHttpResponseHandler extends AsyncHttpResponseHandler {

	private static final int PROGRESS_MESSAGE = 4;
	private static final int FILE_SUCCESS_MESSAGE = 5;
	private static final int FILE_FAILURE_MESSAGE = 6;

	private final File file;

	public FileHttpResponseHandler(String filePath) {
		super();
		this.file = new File(filePath);
	}

	/** total and current in bytes, speed in bytes per second */
	public void onProgress(long total, long current, long speed) {
	}

	public void onSuccess(int statusCode, byte[] body) {
	}

	public void onFailure(Throwable error, byte[] body) {
	}

	@Override
	protected void sendFailureMessage(Throwable error, String content) {
		// The content argument is dropped, so the byte[] passed on is always null.
		sendMessage(obtainMessage(FILE_FAILURE_MESSAGE, new Object[] { error, null }));
	}

	@Override
	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		if (status.getStatusCode() >= 300) {
			if (entity != null) {
				try {
					// The error body is discarded to release the connection; an error while
					// discarding is ignored.
					entity.consumeContent();
				} catch (IOException ignored) {
				}
			}
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), null);
			return;
		}
		// Missing parent folders are created first; an existing file is overwritten.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		long start = System.currentTimeMillis();
		// getContentLength is negative when the length is unknown, so total may be -1 in progress
		// reports.
		long total = entity == null ? 0 : entity.getContentLength();
		long current = 0;
		try (OutputStream out = new FileOutputStream(file)) {
			if (entity != null) {
				try (InputStream in = entity.getContent()) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						current += n;
						// At least 1 ms, so the speed never divides by zero; e.g. 16384 bytes
						// after 500 ms reports 16384 * 1000 / 500 = 32768 bytes per second.
						long ms = Math.max(1, System.currentTimeMillis() - start);
						sendMessage(obtainMessage(PROGRESS_MESSAGE, new long[] { total, current, current * 1000 / ms }));
					}
				}
			}
		} catch (IOException e) {
			sendFailureMessage(e, null);
			return;
		}
		// A response without an entity still succeeds and leaves an empty file.
		sendMessage(obtainMessage(FILE_SUCCESS_MESSAGE, new Object[] { status.getStatusCode(), null }));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case PROGRESS_MESSAGE:
			long[] p = (long[]) msg.obj;
			onProgress(p[0], p[1], p[2]);
			break;
		case FILE_SUCCESS_MESSAGE:
			Object[] s = (Object[]) msg.obj;
			onSuccess((Integer) s[0], (byte[]) s[1]);
			break;
		case FILE_FAILURE_MESSAGE:
			Object[] f = (Object[]) msg.obj;
			onFailure((Throwable) f[0], (byte[]) f[1]);
			break;
		default:
			super.handleMessage(msg);
		}
	}

	@Override
	protected void sendMessage(Message msg) {
		handleMessage(msg);
	}
}
