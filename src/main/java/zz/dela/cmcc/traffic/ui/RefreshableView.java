/*
 * Adds an upward-fling callback to the pull-to-refresh behaviour. setRefreshListener installs an
 * adapter on the parent so that refreshes report this view. Every touch passes through a gesture
 * detector before normal dispatch.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The pull-down-to-refresh container of RefreshableView2 whose listener also hears an upward
 * fling over the content (the older home screen opens its drawer with it).
 */
public class RefreshableView extends RefreshableView2 {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);

		void onFlingUp();
	}

	private RefreshListener listener;
	private final GestureDetector flingDetector;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Counts only upward flings (negative velocityY) that are more vertical than
				// horizontal.
				if (listener != null && velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
					listener.onFlingUp();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The one listener given here receives both flings and refreshes.
	 */
	public void setRefreshListener(final RefreshListener listener) {
		this.listener = listener;
		super.setRefreshListener(new RefreshableView2.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView2 view) {
				listener.onRefresh(RefreshableView.this);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before children or the pull logic handle it, so a fling is
		// noticed whichever view consumes it.
		flingDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
