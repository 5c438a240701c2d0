/*
 * Builds a two-wheel picker for a year and a month. The layout is inflated into this vertical
 * LinearLayout, and each WheelView gets a NumericWheelAdapter: months 1 to 12, and the last ten
 * years. The selection is not stored. Year and month are recomputed on demand from the wheels'
 * current indices plus the year read from the calendar at construction. Turning either wheel
 * recomputes both values and passes them to the single optional OnTimeChangedListener, and getText
 * formats the same values as a compact string.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.R;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MonthWheel extends LinearLayout {
    /**
     * Read only for the current year and month; the year offset formula used by both listeners and
     * getText depends on this same instance.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private WheelView months;
    private OnTimeChangedListener timeChangedListener = null;
    private WheelView years;

    public interface OnTimeChangedListener {
        void onTimeChanged(int year, int month);
    }

    public MonthWheel(Context context) {
        this(context, null);
    }

    /**
     * Inflation with attachToRoot true must come before the findViewById calls, which look up the
     * wheels inside this layout.
     */
    public MonthWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(1);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.month_wheel, this, true);
        this.months = (WheelView) findViewById(R.id.months);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%2d 月");
        monthAdapter.setItemResource(R.layout.wheel_text_item);
        monthAdapter.setItemTextResource(R.id.text);
        this.months.setViewAdapter(monthAdapter);
        this.months.setCyclic(false);
        // Calendar.MONTH is 0-based, like the wheel's item index, so index 0 is month 1 and the
        // wheel opens on the current month.
        this.months.setCurrentItem(this.calendar.get(2));
        this.years = (WheelView) findViewById(R.id.years);
        // The year wheel covers the last ten years, ending with the current one
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, this.calendar.get(1) - 9, this.calendar.get(1), "%4d 年");
        yearAdapter.setItemResource(R.layout.wheel_text_item);
        yearAdapter.setItemTextResource(R.id.text);
        this.years.setViewAdapter(yearAdapter);
        this.years.setCyclic(false);
        // Selecting the last index starts the wheel on the current year.
        this.years.setCurrentItem(yearAdapter.getItemsCount() - 1);
        this.months.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 of the year wheel maps to the current year minus 9, and index 9 maps to
                // the current year; month index 0 is reported as month 1.
                Log.e("MonthWheel", String.valueOf(MonthWheel.this.calendar.get(1) - 9 + MonthWheel.this.years.getCurrentItem()) + "年" + (MonthWheel.this.months.getCurrentItem() + 1) + "月");
                MonthWheel.this.fireTimeChanged(MonthWheel.this.calendar.get(1) - 9 + MonthWheel.this.years.getCurrentItem(), MonthWheel.this.months.getCurrentItem() + 1);
            }
        });
        this.years.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.e("MonthWheel", String.valueOf(MonthWheel.this.calendar.get(1) - 9 + MonthWheel.this.years.getCurrentItem()) + "年" + (MonthWheel.this.months.getCurrentItem() + 1) + "月");
                MonthWheel.this.fireTimeChanged(MonthWheel.this.calendar.get(1) - 9 + MonthWheel.this.years.getCurrentItem(), MonthWheel.this.months.getCurrentItem() + 1);
            }
        });
        this.years.setWheelBackground(R.drawable.wheel_bg_holo);
        this.years.setWheelForeground(R.drawable.wheel_val_holo);
        this.years.setShadowColor(-1, -1426063361, 16777215);
        this.months.setWheelBackground(R.drawable.wheel_bg_holo);
        this.months.setWheelForeground(R.drawable.wheel_val_holo);
        this.months.setShadowColor(-1, -1426063361, 16777215);
    }

    public String getText() {
        // The year takes at least four characters and the month is zero-padded to two, so month
        // index 2 ends the text in 03.
        return String.format("%4d%02d", Integer.valueOf(this.calendar.get(1) - 9 + this.years.getCurrentItem()), Integer.valueOf(this.months.getCurrentItem() + 1));
    }

    /**
     * Does nothing until a listener has been set; only one listener is kept, and setting another
     * replaces it.
     */
    private void fireTimeChanged(int year, int month) {
        if (this.timeChangedListener != null) {
            this.timeChangedListener.onTimeChanged(year, month);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }
}
