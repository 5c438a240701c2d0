/*
 * Binds a list of activity entries, each a map with "name", "imageUrl" and "imageLink" keys, to
 * rows that show a preview image and a title. getView reuses a row only when its tag holds this
 * adapter's ViewHolder. It then fills the title, starts an image load through xUtils BitmapUtils,
 * and installs a click listener that opens LoadWebActivity with the entry's link. The list may be
 * null, in which case the adapter reports zero rows. setMyList swaps the list without notifying
 * observers.
 */
package zz.dela.cmcc.traffic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.LoadWebActivity;

public class HuoDongListViewAdapter extends BaseAdapter {

    private List<Map<String, Object>> myList = null;
    private LayoutInflater mInflater;

    /**
     * Scratch values that every getView call rewrites; they carry nothing from one row to the
     * next.
     */
    private String name, imageUrl, imageLink;
    private Activity activity;
    private long id;

    public HuoDongListViewAdapter(Activity context,
                                  List<Map<String, Object>> myList) {
        this.myList = myList;
        this.mInflater = LayoutInflater.from(context);
        this.activity = context;
    }

    public void setMyList(List<Map<String, Object>> myList) {
        this.myList = myList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return this.myList == null ? 0 : myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList == null ? null : myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The instanceof check also rejects a recycled view whose tag was set by other code, which
        // forces a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_huodong, null);
            viewHolder = new ViewHolder();

            viewHolder.previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);

            convertView.setTag(viewHolder);
        }

        Map<String, Object> map = (Map<String, Object>) getItem(position);

        // These are reset first so that a row whose map is null ends up with an empty title rather
        // than the previous row's text.
        name = "";
        imageUrl = "";
        imageLink = "";

        if (map != null) {

            // Each key must be present with a non-null value, because calling toString on a
            // missing entry throws NullPointerException.
            name = map.get("name").toString();
            imageUrl = map.get("imageUrl").toString();
            imageLink = map.get("imageLink").toString();

            // The listener is replaced on every bind, so a recycled row opens the link of the
            // entry it now shows. With a null map, no listener or image is set on this pass.
            initClickListener(convertView, imageLink);

            // get image

            if (activity != null) {
                BitmapUtils bitmapUtils = new BitmapUtils(activity);
                bitmapUtils.display(viewHolder.previewIcon, imageUrl);

            }

        }

        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameTV.setText(name);
        } else {
            viewHolder.nameTV.setText("");
        }

        return convertView;
    }

    private class ViewHolder {

        ImageView previewIcon;
        TextView nameTV;
    }

    private void initClickListener(View view, final String link) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty link, or a missing activity, makes the click do nothing.
                if (!TextUtils.isEmpty(link) && activity != null) {

                    Intent intent = new Intent(activity, LoadWebActivity.class);
                    intent.putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_HUODONG);
                    intent.putExtra(LoadWebActivity.URL, link);
                    activity.startActivity(intent);
                }
            }
        });
    }

}
