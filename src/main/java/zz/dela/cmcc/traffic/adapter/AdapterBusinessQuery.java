/*
 * A list adapter that binds each BusinessQuery to a row showing the business name, order time,
 * valid date and expiry date. The fee is appended to the name unless it is "-". The list passed to
 * the constructor is used directly, so changes to it show after notifyDataSetChanged, and it must
 * not be null because getCount calls size() on it.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BusinessQuery;

public class AdapterBusinessQuery extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<BusinessQuery> items;

    public AdapterBusinessQuery(Context context, List<BusinessQuery> items) {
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
        ViewHolder holder = null;
        // Inflates a row and caches its TextViews in a ViewHolder only for new rows; recycled rows
        // get their holder back from the tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_business_order_modify, null);
            holder = new ViewHolder();
            holder.tv_busi_name = (TextView) v.findViewById(R.id.busi_name);
            holder.tv_order_time = (TextView) v.findViewById(R.id.order_time);
            holder.tv_valid_date = (TextView) v.findViewById(R.id.valid_date);
            holder.tv_expire_date = (TextView) v.findViewById(R.id.expire_date);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        BusinessQuery businessQuery = items.get(position);
        String busi_fee = businessQuery.getBusi_fee();
        // A fee of "-" means no fee, so only the name is shown. Otherwise the fee text is joined
        // straight onto the name. equals is called on the fee, so the fee must not be null.
        if (busi_fee.equals("-")) {
            holder.tv_busi_name.setText(businessQuery.getBusi_name());
        }
        if (!busi_fee.equals("-")) {
            holder.tv_busi_name.setText(businessQuery.getBusi_name() + busi_fee);
        }
        // All three date fields are set on every bind, so a recycled row never keeps text from its
        // previous position.
        holder.tv_order_time.setText(businessQuery.getOrder_time());
        holder.tv_valid_date.setText(businessQuery.getValid_date());
        holder.tv_expire_date.setText(businessQuery.getExpire_date());
        return v;
    }

    class ViewHolder {
        TextView tv_busi_name;
        TextView tv_busi_fee;
        TextView tv_order_time;
        TextView tv_valid_date;
        TextView tv_expire_date;
    }
}
