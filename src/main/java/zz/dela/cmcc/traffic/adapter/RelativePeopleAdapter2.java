/*
 * Displays related people as rows with avatar, role name, phone number, remaining traffic and
 * current fee. Each row also has a query button that expands or collapses an info panel inside it.
 * The list may be absent until setList supplies one and redraws; until then getCount reports zero.
 * getView looks up every child view on each call and rebinds all listeners, so a recycled row
 * takes on the current model's data and starts with its panel collapsed.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.RelativePeopleModel;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class RelativePeopleAdapter2 extends BaseAdapter{
	private List<RelativePeopleModel> list;
	private Context context;
	/**
	 * Leaves the list null until setList is called; getCount handles that case.
	 */
	public RelativePeopleAdapter2(Context context){
		this.context=context;
	}

	public RelativePeopleAdapter2(Context cxt, List<RelativePeopleModel> list) {
		this.context=cxt;
		this.list=list;
	}

	public void setList(List<RelativePeopleModel> list){
		this.list=list;
		notifyDataSetChanged();
	}
	public List<RelativePeopleModel> getList(){
		return list;
	}
	/**
	 * Clears the list object the adapter holds, which is the same one the caller passed in, and
	 * does not call notifyDataSetChanged. It throws NullPointerException when no list has been
	 * set.
	 */
	public void removeList(){
		list.clear();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public RelativePeopleModel getItem(int position) {
		// With no list, a new empty model is returned instead of null.
		return list==null?new RelativePeopleModel():list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relativepeople_list2, null);
		}

		// Reads the list directly. The list view only requests positions below getCount, which is
		// zero while the list is null.
		final RelativePeopleModel model = list.get(position);

		TextView name = (TextView)convertView.findViewById(R.id.item_relativepeople_name);//名称
		name.setText(model.getMEMBER_ROLE_NAME());
		ImageView image = (ImageView) convertView.findViewById(R.id.item_relativepeople_avatar);//头像
		// An empty EXT2 shows the bundled avatar. Otherwise EXT2 is loaded as an image address
		// through Universal Image Loader, cropped to a circle and kept in neither the memory nor
		// the disk cache. A null EXT2 throws here.
		if (model.getEXT2().length() == 0) {
			image.setImageResource(R.drawable.icon_avatar);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisc(false)
			.displayer(new CircleBitmapDisplayer())
			.build();
			ImageLoader.getInstance().displayImage(model.getEXT2(), image, options);
		}

		context.getResources().getStringArray(R.array.relative_label_items);

		String labelString = model.getEXT1();
		if (labelString != null && (labelString.equals("0") || labelString.equals("1") || labelString.equals("2") || labelString.equals("3"))) {
			model.getEXT1();
		}
		TextView phone = (TextView)convertView.findViewById(R.id.item_relativepeople_phone);//电话号码
		phone.setText(model.getMEMBER_PHONE_NUMBER());
		final TextView trafficTv = (TextView)convertView.findViewById(R.id.item_relativepeople_traffic_txt);
		String traffic = model.getRemain_res();
		// An empty value shows the layout's placeholder "--".
		if(!TextUtils.isEmpty(traffic)){
			trafficTv.setText(traffic);
		} else {
			trafficTv.setText("--");
		}
		final TextView huaFeiTv = (TextView)convertView.findViewById(R.id.item_relativepeople_huafei_txt);
		String huafei = model.getCur_fee();
		if(!TextUtils.isEmpty(huafei)){
			// The fee gets the "元" suffix, while the traffic value is shown as given.
			huaFeiTv.setText(huafei + "元");
		} else {
			huaFeiTv.setText("--");
		}

		LinearLayout traffic_btn = (LinearLayout)convertView.findViewById(R.id.item_relativepeople_traffic_btn);//流量
		// Both buttons only show a short toast; they start nothing.
		traffic_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "正在开发中，敬请期待~", Toast.LENGTH_SHORT).show();
				
			}
		});
		LinearLayout huafei_btn = (LinearLayout)convertView.findViewById(R.id.item_relativepeople_huafei_btn);//话费
		huafei_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "正在开发中，敬请期待~", Toast.LENGTH_SHORT).show();
						
					}
				});

		// 查询按钮
		final RelativeLayout item_relativepeople_query = (RelativeLayout)convertView.findViewById(R.id.item_relativepeople_query);
		final LinearLayout item_relativepeople_info = (LinearLayout)convertView.findViewById(R.id.item_relativepeople_info);
		final ImageView item_relativepeople_query_iv = (ImageView)convertView.findViewById(R.id.item_relativepeople_query_iv);
		final TextView item_relativepeople_query_tv = (TextView)convertView.findViewById(R.id.item_relativepeople_query_tv);
		// Reset on every bind, so a recycled row that was expanded starts collapsed with the "查询"
		// label.
		item_relativepeople_info.setVisibility(View.GONE);
		item_relativepeople_query_tv.setText("查询");
		// Returning true consumes every event, so this touch listener alone drives the button.
		// Down and move apply the pressed image and white text.
		item_relativepeople_query.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ColorStateList colors;

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						colors = context.getResources().getColorStateList(R.color.white);
						item_relativepeople_query_iv.setImageResource(R.drawable.relativeperple_btn_pressed);
						item_relativepeople_query_tv.setTextColor(colors);
						break;
					// Up and cancel both restore the default look; only up toggles the info panel,
					// switching the label between "查询" and "收起".
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						colors = context.getResources().getColorStateList(R.color.lin_blue_2);
						item_relativepeople_query_iv.setImageResource(R.drawable.relativeperple_btn_default);
						item_relativepeople_query_tv.setTextColor(colors);
						if (event.getAction() != MotionEvent.ACTION_UP) break;
						if (item_relativepeople_info.getVisibility() == View.VISIBLE) {
							item_relativepeople_info.setVisibility(View.GONE);
							item_relativepeople_query_tv.setText("查询");
						} else {
							item_relativepeople_info.setVisibility(View.VISIBLE);
							item_relativepeople_query_tv.setText("收起");
						}
						break;
				}
				return true;
			}
		});

		return convertView;
	}

}
