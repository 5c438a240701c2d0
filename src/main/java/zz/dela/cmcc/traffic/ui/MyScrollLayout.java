/*
 * Turns touch gestures into page changes. onInterceptTouchEvent takes over a gesture once it moves
 * past the touch slop. onTouchEvent drags the content with the finger and, on release, picks the
 * next, previous or current page. snapToScreen animates there through the Scroller, which
 * computeScroll advances each frame. mCurScreen is the page index that measuring, dragging and
 * snapping all share.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-width pages (the start guide). A swipe turns one page and reports it
 * through OnViewChange; a swipe left on the last page reports OnToDestination.
 */
public class MyScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		void OnViewChange(int view);

		void OnToDestination();
	}

	/**
	 * Fling speed in pixels per second that turns a page whatever the distance dragged.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private int mCurScreen;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child is forced to exactly the pager's size, so every page is one full view wide.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		// Keeps the current page in view after a size change: page 2 at width 1080 scrolls to
		// 2160.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			}
		}
	}

	/** Scrolls to a page and reports it. */
	public void snapToScreen(int whichScreen) {
		// Clamps to an existing page; with no children the index becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so a 1080 px turn lasts 1080
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// Reported even when the page is unchanged, as after a snap back.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mDownX = ev.getX();
			// A touch that lands while a page is still settling is taken over at once, so
			// onTouchEvent can stop the animation.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created at the start of a gesture and recycled on up or cancel, so it holds one
		// gesture's motion only.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = mDownX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// Dragging is clamped between the first and last page, so the content never pulls past
			// either end.
			int max = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(getScrollX() + deltaX, max));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A page turns on a fast fling or on a drag longer than a third of the width. At width
			// 1080, a 400 px drag to the left goes to the next page.
			boolean towardsNext = velocityX < -SNAP_VELOCITY || mDownX - x > getWidth() / 3;
			boolean towardsPrevious = velocityX > SNAP_VELOCITY || x - mDownX > getWidth() / 3;
			// Going forward from the last page leaves the pager where it is and only calls
			// OnToDestination.
			if (towardsNext && mCurScreen == getChildCount() - 1) {
				if (mOnViewChangeListener != null) {
					mOnViewChangeListener.OnToDestination();
				}
			} else if (towardsNext) {
				snapToScreen(mCurScreen + 1);
			} else if (towardsPrevious && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else {
				snapToScreen(mCurScreen);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
