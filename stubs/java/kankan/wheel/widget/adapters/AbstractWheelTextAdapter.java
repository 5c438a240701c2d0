// Stand-in for android-wheel (kankan.wheel), which no registry serves: written from its callers.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Gives the wheel one view per item: an inflated item layout, or a plain centred TextView. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** The view of item index, reusing convertView when given; null for an index out of range. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId != 0) {
                convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(0xFF101010);
                tv.setTextSize(textSize);
                tv.setLines(1);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad / 2, pad, pad / 2);
                convertView = tv;
            }
        }
        TextView text = itemTextResourceId != 0 ? (TextView) convertView.findViewById(itemTextResourceId)
                : convertView instanceof TextView ? (TextView) convertView : null;
        if (text != null) {
            text.setText(getItemText(index));
        }
        return convertView;
    }
}
