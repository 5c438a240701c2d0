/*
 * Shows bill entries as rows with two optional lines: a second-level item name with its amount,
 * and a third-level item name with its amount. A line appears only when its name is non-empty and
 * its value parses to a number above zero. Amounts are shown with the "元" suffix. On rows after
 * the first, the second-level line is hidden when its name equals the previous item's, so
 * consecutive entries under one heading show that heading once.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BillMaterialInfo;

public class MyBillListAdapter extends BaseAdapter {
    private Context context;
    private List<BillMaterialInfo> items;
    LayoutInflater inflater;

    public MyBillListAdapter(Context context, List<BillMaterialInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHodler hodler = null;
        // Views are inflated only when no recycled view is passed in; a recycled view must carry a
        // ViewHodler tag set by this method.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_my_bill_list, null);
            hodler = new ViewHodler();
            hodler.second_LinearLayout = (LinearLayout) v
                    .findViewById(R.id.second_linearLayout);
            hodler.second_bill_name = (TextView) v
                    .findViewById(R.id.second_bill_name);
            hodler.second_bill_value = (TextView) v
                    .findViewById(R.id.second_bill_value);
            hodler.third_LinearLayout = (LinearLayout) v
                    .findViewById(R.id.third_linearLayout);
            hodler.bill_name = (TextView) v.findViewById(R.id.bill_name);
            hodler.bill_value = (TextView) v.findViewById(R.id.bill_value);
            v.setTag(hodler);
        } else {
            hodler = (ViewHodler) v.getTag();
        }
        BillMaterialInfo info = items.get(position);
        // Every branch below sets the visibility of both lines explicitly. A recycled row
        // therefore never keeps a line shown or hidden from the item it displayed before.
        if (position == 0) {
            // Double.parseDouble throws NumberFormatException for a non-numeric value. The
            // greater-than-zero check hides values such as "0" or negative amounts.
            if (info.getSecond_name() != null
                    && !TextUtils.isEmpty(info.getSecond_name())
                    && info.getBill_entries_value() != null
                    && Double.parseDouble(info.getBill_entries_value()) > 0) {
                hodler.second_bill_name.setText(info.getSecond_name());
                hodler.second_bill_value.setText(info.getBill_entries_value() + "元");
                hodler.second_LinearLayout.setVisibility(View.VISIBLE);
            } else {
                hodler.second_LinearLayout.setVisibility(View.GONE);
            }
            if (info.getThird_items_name() != null
                    && !TextUtils.isEmpty(info.getThird_items_name())
                    && info.getThird_items_value() != null
                    && Double.parseDouble(info.getThird_items_value()) > 0) {
                hodler.bill_name.setText(info.getThird_items_name());
                hodler.bill_value.setText(info.getThird_items_value() + "元");
                hodler.third_LinearLayout.setVisibility(View.VISIBLE);
            } else {
                hodler.third_LinearLayout.setVisibility(View.GONE);
            }
        } else {
            if (info.getSecond_name() != null
                    && !TextUtils.isEmpty(info.getSecond_name())
                    && info.getBill_entries_value() != null
                    && Double.parseDouble(info.getBill_entries_value()) > 0) {
                hodler.second_bill_name.setText(info.getSecond_name());
                hodler.second_bill_value.setText(info.getBill_entries_value() + "元");
                // Example: for items whose second names are A, A, B, row 0 shows A, row 1 hides it
                // because row 0 is also A, and row 2 shows B. Grouping only works when equal names
                // sit next to each other in the list.
                if (info.getSecond_name().equals(items.get(position - 1).getSecond_name())) {
                    hodler.second_LinearLayout.setVisibility(View.GONE);
                } else {
                    hodler.second_LinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hodler.second_LinearLayout.setVisibility(View.GONE);
            }
            // The third-level line follows the same rule as on the first row and is never compared
            // with the previous item.
            if (info.getThird_items_name() != null
                    && !TextUtils.isEmpty(info.getThird_items_name())
                    && info.getThird_items_value() != null
                    && Double.parseDouble(info.getThird_items_value()) > 0) {
                hodler.bill_name.setText(info.getThird_items_name());
                hodler.bill_value.setText(info.getThird_items_value() + "元");
                hodler.third_LinearLayout.setVisibility(View.VISIBLE);
            } else {
                hodler.third_LinearLayout.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Holds the six child views, which are looked up once per inflated row.
     */
    class ViewHodler {
        LinearLayout second_LinearLayout;
        TextView second_bill_name;
        TextView second_bill_value;
        LinearLayout third_LinearLayout;
        TextView bill_name;
        TextView bill_value;
    }
}
