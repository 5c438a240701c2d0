/*
 * Binds a horizontal option list where each entry is a map holding "traffic" and "level" texts and
 * a numeric "state". Rows with state 0 are enabled, and the row at selectIndex is drawn selected.
 * Each bind also picks the row background from provinceCode, so setProvinceCode affects only rows
 * bound afterwards. The list constructor sets list_data; the titles/contents constructor leaves it
 * null, so getCount reports zero until setList_data supplies data.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;

public class HorizontalListViewAdapter2 extends BaseAdapter {

    private List<Map<String, Object>> list_data = null;
    /**
     * -1 selects no row. setSelectIndex does not redraw, so call notifyDataSetChanged to show the
     * change.
     */
    private int selectIndex = -1;
    private Bitmap iconBitmap;

    public HorizontalListViewAdapter2(Context context,
                                      List<Map<String, Object>> listviewData) {
        super();

        this.mContext = context;
        this.list_data = listviewData;

        mInflater = LayoutInflater.from(context);

    }

    private Context mContext;
    private String[] mTitles;
    private String[] mContents;
    private LayoutInflater mInflater;

    public HorizontalListViewAdapter2(Context context, String[] titles,
                                      String[] contents) {
        this.mContext = context;
        this.mTitles = titles;
        this.mContents = contents;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list_data == null ? 0 : list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        // "state" must be present and parse as an integer: "0" enables the row, any other number
        // disables it, and a non-numeric value throws NumberFormatException.
        int state = Integer.valueOf(map.get("state").toString());

        return state == 0 ? true : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item2, null);
            holder.mLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_kexuan_list_item_bg);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.text_kexuan_list_item_title);
            holder.mContent = (TextView) convertView
                    .findViewById(R.id.text_kexuan_list_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }

        // "891" picks the promotion selector, and any other value, including null, picks
        // refuel_selector_two. It is set on every bind because a recycled row may still carry the
        // other background.
        if (provinceCode != null && "891".equals(provinceCode)) {
            holder.mLayout.setBackgroundResource(R.drawable.refuel_selector_promotion);
        } else {
            holder.mLayout.setBackgroundResource(R.drawable.refuel_selector_two);
        }

        Map<String, Object> map = this.list_data
                .get(position);
        // Each map needs non-null "traffic" and "level" entries, because toString is called on
        // both.
        holder.mTitle.setText(map.get("traffic").toString());
        holder.mContent.setText(map.get("level").toString());

        return convertView;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    public List<Map<String, Object>> getList_data() {
        return list_data;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged for the list to redraw.
     */
    public void setList_data(List<Map<String, Object>> list_data) {
        this.list_data = list_data;
    }

    private static class ViewHolder {
        private LinearLayout mLayout;
        private TextView mTitle;
        private TextView mContent;
    }

    /**
     * @return the provinceCode
     */
    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * @param provinceCode the provinceCode to set
     */
    public void setProvinceCode(String provinceCode) {
        // Takes effect when rows are next bound, for example after notifyDataSetChanged.
        this.provinceCode = provinceCode;
    }

    // 省份编码，用于选择条目背景
    private String provinceCode;
}
