// Stand-in for android-wheel (kankan.wheel), which no registry serves: written from its callers
// (MonthWheel, ProvinceSelectDialog). A vertical wheel: draws the adapter's items, scrolls by drag
// and fling, snaps to the nearest item, wraps when cyclic and reports each change of item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.R;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** How far (px) the items are moved down from where the current item sits centred. */
    private int scrollingOffset;
    private int itemHeight;
    private final Map<Integer, View> itemViews = new HashMap<Integer, View>();
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int lastScrollY;
    private boolean justifying;
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            lastScrollY = y;
            if (dy != 0) {
                doScroll(dy);
            }
            if (running && !scroller.isFinished()) {
                handler.postDelayed(this, 16);
            } else if (!justifying) {
                justify();
            } else {
                justifying = false;
                if (scrollingOffset != 0) {
                    scrollingOffset = 0;
                    invalidate();
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        setWheelBackground(R.drawable.wheel_bg);
        setWheelForeground(R.drawable.wheel_val);
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        stopScrolling();
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /** Colours of the shades at the top and bottom edges: from the edge to the middle. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    private View itemView(int index) {
        View cached = itemViews.get(index);
        View v = adapter.getItem(index, cached, null);
        if (v != null && v != cached) {
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemViews.put(index, v);
        }
        return v;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && itemsCount() > 0) {
            View v = itemView(0);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = v.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = getHeight() > 0 ? getHeight() / visibleItems
                    : (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = Math.min(itemsCount(), 100);
        for (int i = 0; i < count; i++) {
            View v = itemView(i);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, v.getMeasuredWidth());
        }
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getItemHeight();
        int centerTop = (getHeight() - h) / 2;
        int count = itemsCount();
        if (count > 0) {
            int half = visibleItems / 2 + 1;
            for (int k = -half; k <= half; k++) {
                int index = currentItem + k;
                if (cyclic) {
                    index = wrap(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View v = itemView(index);
                v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                v.layout(0, 0, w, h);
                canvas.save();
                canvas.translate(0, centerTop + k * h + scrollingOffset);
                v.draw(canvas);
                canvas.restore();
            }
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, w, centerTop + h);
            centerDrawable.draw(canvas);
        }
        topShadow.setBounds(0, 0, w, centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + h, w, getHeight());
        bottomShadow.draw(canvas);
    }

    /** Moves the items by dy px (down is positive, towards earlier items). */
    private void doScroll(int dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += dy;
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        int offset = scrollingOffset - steps * h;
        if (offset > h / 2) {
            pos--;
            offset -= h;
        } else if (offset < -h / 2) {
            pos++;
            offset += h;
        }
        if (cyclic) {
            pos = wrap(pos, count);
        } else if (pos < 0 || pos >= count) {
            // At either end of a non-cyclic wheel, this stub drops the offset and stops any fling
            // at once. android-wheel instead lets the items be pulled past the end and then
            // springs them back.
            pos = pos < 0 ? 0 : count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = offset;
        changeItem(pos);
        invalidate();
    }

    private void stopScrolling() {
        handler.removeCallbacks(animation);
        scroller.forceFinished(true);
        justifying = false;
    }

    /** Snaps to the nearest item. */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -scrollingOffset, 250);
        handler.post(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    doScroll(dy);
                    lastTouchY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewConfiguration conf = ViewConfiguration.get(getContext());
                velocityTracker.computeCurrentVelocity(1000, conf.getScaledMaximumFlingVelocity());
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(vy) > conf.getScaledMinimumFlingVelocity()) {
                    justifying = false;
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    handler.post(animation);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }
}
