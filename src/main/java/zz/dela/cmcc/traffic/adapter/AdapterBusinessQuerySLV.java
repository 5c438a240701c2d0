/*
 * A list adapter for BusinessQuery rows that is split into a left content area and a right action
 * area labelled "退订". The right area's width comes from the constructor. Each bind resets both
 * layout params, fills the same text fields as the plain business adapter, and attaches a click
 * listener to the right area. That listener reports the clicked view and the row position to
 * IOnItemRightClickListener.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BusinessQuery;

public class AdapterBusinessQuerySLV extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<BusinessQuery> items;
    /**
     * Width given to the right action area in LayoutParams, which are measured in pixels.
     */
    private int mRightWidth = 0;
    /**
     * May be null; clicks on the right area are then ignored.
     */
    private IOnItemRightClickListener mListener = null;

    public AdapterBusinessQuerySLV(Context context, List<BusinessQuery> items, int rightWidth, IOnItemRightClickListener l) {
        this.context = context;
        this.items = items;
        mRightWidth = rightWidth;
        mListener = l;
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
        ViewHolder holder = null;
        // Captured by the anonymous click listener. The listener is created again on every bind,
        // so a recycled row reports its current position, not the one it was first inflated for.
        int thisPosition = position;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_business_order_modify, null);
            holder = new ViewHolder();
            holder.tv_busi_name = (TextView) v.findViewById(R.id.busi_name);
            holder.item_left = v.findViewById(R.id.item_left);
            holder.item_right = v.findViewById(R.id.item_right);
            holder.item_right_txt = (TextView) v.findViewById(R.id.item_right_txt);
            holder.tv_order_time = (TextView) v.findViewById(R.id.order_time);
            holder.tv_valid_date = (TextView) v.findViewById(R.id.valid_date);
            holder.tv_expire_date = (TextView) v.findViewById(R.id.expire_date);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        BusinessQuery businessQuery = items.get(position);
        String busi_fee = businessQuery.getBusi_fee();
        // Putting the constant first means a null fee does not throw here.
        if ("-".equals(busi_fee)) {
            holder.tv_busi_name.setText(businessQuery.getBusi_name());
        }

        // New params are set on each bind: the left area fills the row, and the right area keeps
        // exactly mRightWidth pixels at full height.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);

        // 添加计费类型
        String feeText = businessQuery.getBusi_fee();
        // Reads the same value as busi_fee, so exactly one of the two branches sets the name text.
        if (!"-".equals(busi_fee)) {
            holder.tv_busi_name.setText(businessQuery.getBusi_name() + feeText);
        }
        holder.tv_order_time.setText(businessQuery.getOrder_time());
        holder.tv_valid_date.setText(businessQuery.getValid_date());
        holder.tv_expire_date.setText(businessQuery.getExpire_date());

        holder.item_right_txt.setText("退订");
        // Replaces any listener left on a recycled row, so a click always maps to the position
        // just bound.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v, thisPosition);
                }
            }

        });
        return v;
    }

    class ViewHolder {
        TextView tv_busi_name;
        TextView tv_busi_fee;
        TextView tv_order_time;
        TextView tv_valid_date;
        TextView tv_expire_date;
        TextView item_right_txt;
        View item_right;
        View item_left;
    }


    /**
     * Callback for clicks on a row's right action area; position is the adapter position of that
     * row.
     */
    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }
}
