/*
 * Shows a list of suggestion texts, each with a checkbox, and records the checked ones in the
 * static string suggestContent, appending each selected text after a space. Because suggestContent
 * is static, every instance shares it and it outlives the adapter. getView rebuilds each box's
 * state from that string. The last row is shown without a checkbox.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;

public class NewFunctionSuggestAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Never cleared in this class. Rows read it to decide whether their box is checked.
     */
    public static String suggestContent = "";

    LayoutInflater inflater = null;
    private List<String> suggest_list_data = null;

    public NewFunctionSuggestAdapter(Context context,
                                     List<String> list_data) {
        super();

        this.context = context;
        this.suggest_list_data = list_data;
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged(List<String> data) {
        suggest_list_data = data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggest_list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return suggest_list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_function_suggest,
                    null);

            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView
                    .findViewById(R.id.function_suggest_item_tv);
            viewHolder.cb = (CheckBox) convertView
                    .findViewById(R.id.function_suggest_item_check_box);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset first, so a recycled view that last showed the final row gets its
        // box back.
        viewHolder.cb.setVisibility(View.VISIBLE);
        if (position == suggest_list_data.size() - 1) {
            viewHolder.cb.setVisibility(View.GONE);
        }

        String temp = suggest_list_data.get(position);
        viewHolder.tv.setText(temp);

        // The box shows whether this row's text is in the selection, without firing the old listener.
        viewHolder.cb.setOnCheckedChangeListener(null);
        viewHolder.cb.setChecked(suggestContent.contains(" " + temp));

        viewHolder.cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // The last row never adds text; checking or unchecking it goes to the else
                        // branch.
                        if (isChecked && position != suggest_list_data.size() - 1 ) {
                            suggestContent += " " + suggest_list_data.get(position);
                        } else {
                            // Unchecking removes every occurrence of the row's text but not the
                            // space before it. Example: checking "A" and then "B" gives " A B",
                            // and unchecking "A" then gives "  B".
                            suggestContent = suggestContent.replace(
                                    suggest_list_data.get(position), "");
                        }
                    }
                });

        return convertView;
    }

    /**
     * 内部 class 类
     */
    private class ViewHolder {
        CheckBox cb;
        TextView tv;
    }
}
