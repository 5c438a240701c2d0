/*
 * Fills a list of nearby business entries with name, address, approximate distance in metres and
 * phone number, plus an icon chosen from the phone number. Callers replace the data through the
 * notifyDataSetChanged overload, which stores the new list and then redraws.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.NearbyBusinessInfo;

/**
 * 附近商圈信息列表适配器
 *
 */
public class NearbyBusinesInfoItemAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;

    /**
     * Items are read by position with no null check, so this list must be non-null whenever the
     * list view asks for rows.
     */
    private List<NearbyBusinessInfo> list_data = null;

    public NearbyBusinesInfoItemAdapter(Context context,
                                        List<NearbyBusinessInfo> data) {
        super();

        this.context = context;
        this.list_data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the new list before notifying observers, so the redraw that follows reads the new
     * data.
     */
    public void notifyDataSetChanged(List<NearbyBusinessInfo> data) {
        this.list_data = data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled view reuses the holder in its tag, so the five child lookups happen once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nearby_business_,
                    null);

            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.business_name_tv);
            viewHolder.addrTv = (TextView) convertView
                    .findViewById(R.id.business_addr_tv);
            viewHolder.distanceTv = (TextView) convertView
                    .findViewById(R.id.business_distance_tv);
            viewHolder.phoneNumTv = (TextView) convertView
                    .findViewById(R.id.business_phone_num_tv);
            viewHolder.businessIv = (ImageView) convertView.findViewById(R.id.business_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NearbyBusinessInfo info = list_data.get(position);

        viewHolder.nameTv.setText(info.getName());
        viewHolder.addrTv.setText(info.getAddr());
        // The raw distance value is followed by "米左右", and the phone label gets the "电话：" prefix.
        viewHolder.distanceTv.setText(info.getDistance() + "米左右");
        viewHolder.phoneNumTv.setText("电话：" + info.getPhoneNum());

        // The phone line stays visible in both branches. The else branch overwrites the label set
        // above, so a null phone never appears as "电话：null".
        if (info.getPhoneNum() != null && !"".equals(info.getPhoneNum())) {
            viewHolder.phoneNumTv.setVisibility(View.VISIBLE);

            // Only the exact string "10086" selects pic_own. Any other non-empty number, and a
            // missing one, gets pic_other.
            if (info.getPhoneNum().equals("10086")) {
                viewHolder.businessIv.setImageResource(R.drawable.pic_own);
            } else {
                viewHolder.businessIv.setImageResource(R.drawable.pic_other);
            }
        } else {
            viewHolder.phoneNumTv.setVisibility(View.VISIBLE);
            viewHolder.phoneNumTv.setText("电话：暂未登记");
            viewHolder.businessIv.setImageResource(R.drawable.pic_other);
        }

        return convertView;
    }

    /**
     * 内部 class 类
     */
    private class ViewHolder {
        TextView nameTv;
        TextView addrTv;
        TextView distanceTv;
        TextView phoneNumTv;
        ImageView businessIv;
    }

}
