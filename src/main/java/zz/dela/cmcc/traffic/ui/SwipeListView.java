/*
 * Rows open by calling scrollTo on the row view itself, so the hidden right part scrolls into
 * view. Each down records the start point and the touched row (mDownRow), and it closes any other
 * open row. Once a move passes the slop sideways, mSwiping is set. onInterceptTouchEvent then
 * takes the gesture from the row's children, and onTouchEvent scrolls the row with the finger. On
 * release the row snaps open or shut, and mOpenRow remembers the single row left open.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show their right part. A row is a horizontal layout whose
 * last child (e.g. item_right, "退订") sits past the row's right edge; dragging a row left scrolls
 * it by up to that child's width, and it stays open if dragged past half of it. Touching another
 * row closes the open one.
 */
public class SwipeListView extends ListView {

    /**
     * This is the touch slop in pixels; a smaller movement does not count as a swipe.
     */
    private final int mSlop;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private View mDownRow;
    private View mOpenRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well, because a child that consumes the down keeps it from
        // reaching onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Returning true takes the rest of the gesture away from the child row.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // mSwiping is only ever set while mDownRow is non-null, so mDownRow is safe to use
                // below.
                if (mSwiping || startsSwipe(ev)) {
                    // The offset is how far the finger moved left, plus the full width when this
                    // row was already open, so the drag continues from the open position. Example:
                    // with a right part of 120 px, an open row and a 50 px move right, x = -50 +
                    // 120 = 70. The next line clamps it to 0..120.
                    int x = (int) (mDownX - ev.getX()) + (mDownRow == mOpenRow ? rightWidth(mDownRow) : 0);
                    mDownRow.scrollTo(Math.max(0, Math.min(x, rightWidth(mDownRow))), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row snaps by half the width: with 120 px, a scroll of 61 opens the row
                    // and a scroll of 60 closes it.
                    boolean open = mDownRow.getScrollX() > rightWidth(mDownRow) / 2;
                    mDownRow.scrollTo(open ? rightWidth(mDownRow) : 0, 0);
                    mOpenRow = open ? mDownRow : null;
                    // A copy of the event, turned into a cancel, goes to ListView. ListView then
                    // drops its pending click or long press instead of treating the lift as a tap
                    // on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // getChildAt counts only visible children, hence the position minus the first visible
        // position.
        mDownRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // A down on any other row, or on empty space where mDownRow is null, shuts the open row at
        // once.
        if (mOpenRow != null && mOpenRow != mDownRow) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        // Only rows with a right part can swipe, and the move must be more sideways than vertical,
        // in either direction.
        if (mDownRow != null && rightWidth(mDownRow) > 0 && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            // This keeps ancestors, such as a scrolling parent, from taking the gesture mid-swipe.
            requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    private static int rightWidth(View row) {
        // Rows that are not view groups, or that have fewer than two children, count as width 0
        // and never swipe.
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) return 0;
        ViewGroup g = (ViewGroup) row;
        return g.getChildAt(g.getChildCount() - 1).getWidth();
    }
}
