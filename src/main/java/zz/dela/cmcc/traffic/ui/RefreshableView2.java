/*
 * The header is inserted as child 0 with a negative top margin that hides it, and moving that
 * margin is how it is shown. onInterceptTouchEvent decides when a downward drag becomes a pull.
 * onTouchEvent moves the header and starts a refresh on release, and finishRefresh hides it again.
 * Between these, isRefreshing blocks both touch methods.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container. Its content (first child in the layout) is dragged down when it
 * is scrolled to the top; released past the header's height it calls the listener and shows
 * "正在刷新..." until finishRefresh().
 */
public class RefreshableView2 extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView2 view);
	}

	public boolean isRefreshing;

	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private RefreshListener refreshListener;
	private float downY;
	private boolean pulling;

	public RefreshableView2(Context context) {
		this(context, null);
	}

	public RefreshableView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setText("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		// Children from the layout are added after this, so the content ends up at index 1.
		addView(header, 0, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/** Ends a refresh: hides the header. */
	public void finishRefresh() {
		isRefreshing = false;
		header.setText("下拉刷新");
		setHeaderOffset(0);
	}

	private View content() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean contentAtTop() {
		View content = content();
		// With no content, the view counts as being at the top.
		return content == null || !content.canScrollVertically(-1);
	}

	private void setHeaderOffset(int offset) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// An offset of 0 hides the header, headerHeight shows it fully, and larger values push it
		// further down.
		lp.topMargin = offset - headerHeight;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull needs a downward move past the touch slop while the content cannot scroll up.
			// The downY set here is what onTouchEvent measures from once the pull is intercepted.
			pulling = ev.getY() - downY > touchSlop && contentAtTop();
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return false;
		}
		// The header follows half the finger's travel. At 56 dp on a density-3 screen the header
		// is 168 px, so a 400 px drag gives an offset of 200, enough for "松开刷新".
		int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Capped at twice the header's height.
			setHeaderOffset(Math.min(offset, headerHeight * 2));
			header.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Only a release starts a refresh; a cancel always hides the header.
			if (offset >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				isRefreshing = true;
				header.setText("正在刷新...");
				setHeaderOffset(headerHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderOffset(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
