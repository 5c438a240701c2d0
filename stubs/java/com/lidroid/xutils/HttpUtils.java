// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from its callers
// (AppUtil.Update). send() fetches the URL as text on a worker thread over HttpURLConnection and
// calls the callback's onStart/onSuccess/onFailure on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT = 15 * 1000;

    /**
     * send returns nothing in this stub, unlike xUtils 2, which returns an HttpHandler that the
     * caller can use to cancel the request.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
                new Thread("HttpUtils") {
                    @Override
                    public void run() {
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                            conn.setRequestMethod(method.name());
                            conn.setConnectTimeout(TIMEOUT);
                            conn.setReadTimeout(TIMEOUT);
                            final int code = conn.getResponseCode();
                            if (code >= 300) {
                                conn.disconnect();
                                fail(new HttpException(conn.getResponseMessage()), "HTTP " + code);
                                return;
                            }
                            InputStream in = conn.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                            }
                            in.close();
                            conn.disconnect();
                            final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) out.toString("UTF-8"));
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(info);
                                }
                            });
                        } catch (final Exception e) {
                            fail(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    }

                    private void fail(final HttpException e, final String msg) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e, msg);
                            }
                        });
                    }
                }.start();
            }
        });
    }
}
