/*
 * Shared base for the app's text HTTP callbacks: when a loading message is given, it shows a
 * cancelable spinner from onStart to onFinish and turns failures into toasts. Without a loading
 * message, requests run with no dialog and no error toasts, and failures are only logged.
 * sendMessage and handleMessage keep each handler in the static pending set from the first posted
 * message until its finish message is handled. Subclasses supply only onSuccess.
 */
package zz.dela.cmcc.traffic.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 响应处理
 */
public abstract class MyTextAsyncResponseHandler extends
		TextHttpResponseHandler {

	private static final String TAG = "MyTextAsyncResponseHandler";

	/** The library's looper handler holds a response handler only weakly: each is kept here until its finish message is handled, or a collected handler's answer is lost. */
	private static final Set<MyTextAsyncResponseHandler> pending = Collections.synchronizedSet(new HashSet<MyTextAsyncResponseHandler>());

	/**
	 * Set to true only when the user cancels the spinner, and reset to false on each start that
	 * has a loading message.
	 */
	private boolean cancel;
	/**
	 * Stays null when no loading message is given or when ProgressDialog.show throws.
	 */
	private ProgressDialog loading;

	protected Context context;
	private String loadingMessage;

	/**
	 *
	 * @param context
	 *            上下文
	 * @param loadingMessage
	 *            loading提示信息，如果为空，表示不需要loading显示
	 */
	protected MyTextAsyncResponseHandler(Context context, String loadingMessage) {
		super();
		// The context is needed for the dialog and toasts, so it is rejected at construction
		// rather than failing later.
		if (context == null) {
			throw new IllegalArgumentException("context can't be null");
		}
		this.context = context;
		this.loadingMessage = loadingMessage;
	}

	@Override
	public void onStart() {
		// A null or empty message means a request with no dialog.
		if (!TextUtils.isEmpty(loadingMessage)) {
			try {
                // Indeterminate and cancelable, so the back key or an outside tap triggers the
                // listener below.
                loading = ProgressDialog.show(context, "", loadingMessage, true, true,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								try {
									loading.dismiss();
									cancel = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even if show threw, so cancel is cleared for every start that has a message.
			cancel = false;
		}
	}

	@Override
	public void onFinish() {
		if (!TextUtils.isEmpty(this.loadingMessage)) {
			// With a loading message, the context must be an Activity or this cast throws.
			Activity activity = (Activity) context;
			// Skipped while the activity is finishing, or when show failed and left loading null.
			if (!activity.isFinishing() && loading != null) {
				loading.dismiss();
			}
		}
	}

	@Override
	public void onFailure(String responseBody, Throwable error) {
		Log.i(TAG, "错误：" + error.getMessage());
		// Toasts only for requests that showed a spinner.
		if (!TextUtils.isEmpty(this.loadingMessage)) {
			// Order matters because several of these types are IOException subclasses, and
			// HttpHostConnectException is a SocketException. It must be tested before the
			// SocketException branch, and all of them before the IOException branch.
			if (error instanceof ConnectTimeoutException) {
				Toast.makeText(context, "网络超时，请重试", Toast.LENGTH_LONG).show();
			} else if (error instanceof SocketTimeoutException) {
				Toast.makeText(context, "网络超时，请重试", Toast.LENGTH_LONG).show();
			} else if (error instanceof HttpResponseException) {
				Toast.makeText(
						context,
						"服务器错误：code="
								+ ((HttpResponseException) error)
										.getStatusCode(), Toast.LENGTH_LONG)
						.show();
			} else if (error instanceof HttpHostConnectException) {
				Toast.makeText(context, "无网络连接，请连接WIFI或打开数据连接",
						Toast.LENGTH_LONG).show();
			} else if (error instanceof NoHttpResponseException) {
				Toast.makeText(context, "服务器未响应，请重试", Toast.LENGTH_LONG)
						.show();
			} else if (error instanceof SocketException) {
				Toast.makeText(context, "连接错误，请重试", Toast.LENGTH_LONG).show();
			} else if (error instanceof UnknownHostException) {
				Toast.makeText(context, "未知主机，请重试", Toast.LENGTH_LONG).show();
			} else if (error instanceof IOException) {
			} else {
				// Reached only for errors that are not IOExceptions. Any other IOException falls
				// into the empty branch above and shows nothing.
				Toast.makeText(context, error.getClass().getName(),
						Toast.LENGTH_LONG).show();
				Toast.makeText(context, responseBody, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void sendMessage(Message msg) {
		// Registered before posting, so the handler is held from its first message on.
		pending.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Removed only after the finish message, so the handler is held through the start, success
		// and failure messages that come before it.
		if (msg.what == FINISH_MESSAGE) {
			pending.remove(this);
		}
	}

	@Override
	public abstract void onSuccess(String content);
}
