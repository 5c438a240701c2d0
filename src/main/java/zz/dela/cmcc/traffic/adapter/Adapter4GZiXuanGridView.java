/*
 * A GridView adapter that shows FourGChooseMealBySelfModel options as tiles, each with a price and
 * a value split into its leading digits and a trailing unit. The type given to the constructor
 * picks one of four background and text-colour schemes. clickTemp marks the one highlighted
 * position, which gets the "select" background and white text. setList and setSelection each store
 * their state and then call notifyDataSetChanged, so the grid rebinds every visible tile through
 * getView.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FourGChooseMealBySelfModel;

/**
 * 自由组合4G选项
 */
public class Adapter4GZiXuanGridView extends BaseAdapter {

    /**
     * Null until setList is called; getCount reports 0 while it is null, so no tiles are drawn.
     */
    private List<FourGChooseMealBySelfModel> list;
    private Context context;
    /**
     * Only values 1 to 4 are styled in getView; any other value leaves the background and text
     * colours as inflated, or as a recycled view last had them.
     */
    private int type;
    /**
     * Scratch value, overwritten on every bind and read only within the same getView call.
     */
    private ColorStateList colors;
    /**
     * Starts at -1, which matches no position because positions start at 0, so initially no tile
     * is highlighted.
     */
    private int clickTemp = -1;

    public Adapter4GZiXuanGridView(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public List<FourGChooseMealBySelfModel> getList() {
        return list;
    }

    public void setList(List<FourGChooseMealBySelfModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not check the range; a position outside 0..getCount()-1 highlights nothing.
     */
    public void setSelection(int position) {
        clickTemp = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns a fresh empty model when the list is null, although getCount already reports 0
        // in that case.
        return list == null ? new FourGChooseMealBySelfModel() : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses a recycled tile and its ViewHolder from the tag, so findViewById runs only once
        // per inflated tile.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_4g_zixuan_gridview2, null);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.Item4GZiXuanGridView_LinearLayout);
            viewHolder.tvMoney = (TextView) view.findViewById(R.id.Item4GZiXuanGridView_TextView_Money);
            viewHolder.tvDisPlayValue = (TextView) view.findViewById(R.id.Item4GZiXuanGridView_TextView_DisplayValue);
            viewHolder.tvDisPlayUnit = (TextView) view.findViewById(R.id.Item4GZiXuanGridView_TextView_DisplayUnit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every branch sets both the selected and the default style, because a recycled tile keeps
        // whatever background and colours it had for its previous position.
        if (type == 1) { //语音通话
            if (i == clickTemp) {
                viewHolder.layout.setBackgroundResource(R.drawable.yyth_select_icon);
                colors = context.getResources().getColorStateList(R.color.white);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.yyth_default_icon);
                colors = context.getResources().getColorStateList(R.color.yyth);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            }
        } else if (type == 2) { // 上网流量
            if (i == clickTemp) {
                viewHolder.layout.setBackgroundResource(R.drawable.swll_select_icon);
                colors = context.getResources().getColorStateList(R.color.white);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.swll_default_icon);
                colors = context.getResources().getColorStateList(R.color.swll);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            }
        } else if (type == 3) { //短信
            if (i == clickTemp) {
                viewHolder.layout.setBackgroundResource(R.drawable.dx_select_icon);
                colors = context.getResources().getColorStateList(R.color.white);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.dx_default_icon);
                colors = context.getResources().getColorStateList(R.color.dx);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            }
        } else if (type == 4) { //彩信
            if (i == clickTemp) {
                viewHolder.layout.setBackgroundResource(R.drawable.cx_select_icon);
                colors = context.getResources().getColorStateList(R.color.white);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.cx_default_icon);
                colors = context.getResources().getColorStateList(R.color.cx);
                viewHolder.tvMoney.setTextColor(colors);
                viewHolder.tvDisPlayValue.setTextColor(colors);
                viewHolder.tvDisPlayUnit.setTextColor(colors);
            }
        }
        FourGChooseMealBySelfModel fourGChooseMealBySelfModel = (FourGChooseMealBySelfModel) getItem(i);
        String money = fourGChooseMealBySelfModel.getMONEY();
        // Appends 元 only when it is missing, so "10" shows as "10元" and "10元" stays as it is.
        viewHolder.tvMoney.setText(money.contains("元") ? money : fourGChooseMealBySelfModel.getMONEY() + "元");
        String displayMessage = fourGChooseMealBySelfModel.getMINUTES();
        // 拆分开头的数值部分和其后的单位部分
        Pattern pt = Pattern.compile("([0-9])*");
        Matcher m = pt.matcher(displayMessage);
        m.find();
        int numericalLength = m.group().length();
        viewHolder.tvDisPlayValue.setText(displayMessage.substring(0, numericalLength));
        viewHolder.tvDisPlayUnit.setText(displayMessage.substring(numericalLength, displayMessage.length()));
        return view;
    }

    /**
     * Caches the four child views of one tile; it is stored as the view's tag when the tile is
     * inflated.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView tvMoney;
        TextView tvDisPlayValue;
        TextView tvDisPlayUnit;
    }

}
