/*
 * Shows web pages with a drawn load indicator. loadUrl rewrites the address with onServer and
 * resets progress to 0. The chrome client then stores each reported progress and redraws, and
 * onDraw paints the indicator only while progress is below 100. The starting value of 100 keeps
 * the indicator hidden until the first loadUrl.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import zz.dela.cmcc.traffic.http.Http;

/**
 * WebView with a loading indicator (a bar along the top, or a circle in the middle) and a listener told when a
 * page has loaded. Settings are passed through to its WebSettings. Pages on hosts other than the app's server
 * are asked of that server under /web/&lt;host&gt;&lt;path&gt; (the one server setting, see Http.HOST).
 */
public class LJWebView extends WebView {

	public interface OnWebViewLoadCompleteListen {
		void onWebViewLoadCompleteListen();
	}

	/**
	 * Values for setProgressStyle; onDraw only checks for Circle, so any other value draws the top
	 * bar.
	 */
	public static int Horizontal = 0;
	public static int Circle = 1;

	private OnWebViewLoadCompleteListen listener;
	private int progressStyle = Horizontal;
	/**
	 * Height of the top bar in pixels, also used as the stroke width of the circle.
	 */
	private int barHeight = 4;
	private int progress = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LJWebView(Context context) {
		this(context, null);
	}

	public LJWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff1b8fd8);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
				invalidate();
				// Every report at 100 or above calls the listener, not only the first one for a
				// page.
				if (newProgress >= 100 && listener != null) {
					listener.onWebViewLoadCompleteListen();
				}
			}
		});
	}

	@Override
	public void loadUrl(String url) {
		progress = 0;
		super.loadUrl(onServer(url));
	}

	static String onServer(String url) {
		Uri u = Uri.parse(url == null ? "" : url);
		if (u.getHost() == null || url.startsWith(Http.HOST + "/")
				|| !("http".equals(u.getScheme()) || "https".equals(u.getScheme()))) {
			return url;
		}
		return Http.HOST + "/web/" + u.getHost() + (u.getPort() > 0 ? "_" + u.getPort() : "")
				+ (u.getEncodedPath() == null ? "" : u.getEncodedPath())
				+ (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery());
	}

	public void setOnWebViewLoadCompleteListen(OnWebViewLoadCompleteListen listener) {
		this.listener = listener;
	}

	public void setProgressStyle(int style) {
		progressStyle = style;
	}

	public void setBarHeight(int height) {
		barHeight = height;
	}

	public void setUseWideViewPort(boolean use) {
		getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		getSettings().setBuiltInZoomControls(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		getSettings().setJavaScriptEnabled(enabled);
	}

	public void setDomStorageEnabled(boolean enabled) {
		getSettings().setDomStorageEnabled(enabled);
	}

	public void setDatabaseEnabled(boolean enabled) {
		getSettings().setDatabaseEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		getSettings().setCacheMode(mode);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress >= 100) {
			return;
		}
		// Offset by the scroll position so the indicator stays at the visible top or centre.
		int x = getScrollX(), y = getScrollY();
		if (progressStyle == Circle) {
			float r = Math.min(getWidth(), getHeight()) / 10f;
			float cx = x + getWidth() / 2f, cy = y + getHeight() / 2f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(barHeight);
			canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / 100, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			// The width grows with progress: a view 1080 px wide at 40 gives a 432 px bar.
			canvas.drawRect(x, y, x + getWidth() * progress / 100f, y + barHeight, paint);
		}
	}
}
