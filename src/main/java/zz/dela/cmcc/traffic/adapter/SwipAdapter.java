/*
 * Base adapter for rows made of two side-by-side views: each getView call builds a new
 * LinearLayout holding the subclass's left view and then its right view, ignoring convertView, so
 * no row is reused.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class SwipAdapter extends BaseAdapter {
	public Context mContext;

	public SwipAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(mContext);
		ll.addView(generateLeftView(position));
		ll.addView(generateRightView(position));
		return ll;
	}

	protected abstract View generateLeftView(int position);

	protected abstract View generateRightView(int position);
}
