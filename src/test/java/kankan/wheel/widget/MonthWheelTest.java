/*
 * Drives the year wheel of a MonthWheel with synthetic touch drags under Robolectric. It then
 * checks the item the wheel settles on, the year and month the change listener receives, and the
 * text the widget shows.
 */
package kankan.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.R;

@RunWith(RobolectricTestRunner.class)
public class MonthWheelTest {

    /** Drags a wheel by the given number of items (down is positive) and lets it settle. */
    public static void drag(WheelView wheel, float items, int visibleItems) {
        // Example: a 500 px wheel with 5 visible items gives 100 px per item, so items 2.4 ends
        // the drag 240 px below the centre.
        float itemHeight = wheel.getHeight() / (float) visibleItems;
        float y0 = wheel.getHeight() / 2f, y1 = y0 + items * itemHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        // The distance is covered in quarter steps 300 ms apart. The finger then holds at the end
        // until 1800 ms and lifts at 2400 ms.
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, 10, y0 + (y1 - y0) * i / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1800, MotionEvent.ACTION_MOVE, 10, y1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2400, MotionEvent.ACTION_UP, 10, y1, 0));
        // Two seconds of main looper time let scrolling and snapping finish before the caller
        // reads the current item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void draggingTheYearWheelSnapsToAnEarlierYearAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonthWheel monthWheel = new MonthWheel(activity);
        activity.setContentView(monthWheel);
        // Layout must run first so the wheel has a height for drag to divide.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] reported = new int[2];
        monthWheel.setOnTimeChangedListener(new MonthWheel.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int year, int month) {
                reported[0] = year;
                reported[1] = month;
            }
        });
        Calendar now = Calendar.getInstance(Locale.CHINA);
        WheelView years = (WheelView) monthWheel.findViewById(R.id.years);

        // A drag of 2.4 items down settles on a whole item.
        drag(years, 2.4f, 5);

        assertEquals(7, years.getCurrentItem());
        // The reported year is two before the current one, and the month is the current month
        // counted from 1, since Calendar.MONTH starts at 0.
        assertEquals(now.get(Calendar.YEAR) - 2, reported[0]);
        assertEquals(now.get(Calendar.MONTH) + 1, reported[1]);
        // The text is the year in four places followed by the two-digit month; for example, year
        // 2024 and month 3 give 202403.
        assertEquals(String.format("%4d%02d", now.get(Calendar.YEAR) - 2, now.get(Calendar.MONTH) + 1), monthWheel.getText());
        // past the first year the non-cyclic wheel stops at it
        drag(years, 12f, 5);
        assertEquals(0, years.getCurrentItem());
    }
}
