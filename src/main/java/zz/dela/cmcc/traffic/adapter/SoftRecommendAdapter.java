/*
 * Shows recommended apps with an icon, a name, a blurb and one button that reads 打开 when the app's
 * package is installed and 下载 otherwise. The installed packages are read once in the constructor
 * and joined into appPNames, so apps installed or removed later show up only in a newly built
 * adapter. Pressing the button tries to launch the package and falls back to opening its download
 * URL.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.SoftRecommendActivity;
import zz.dela.cmcc.traffic.bean.SoftRecommend;

/**
 * 推荐软件列表的适配器
 *
 */
public class SoftRecommendAdapter extends BaseAdapter {
	private Context context = null;
	private List<SoftRecommend> list_data = null;

	private List<PackageInfo> apps;
	/**
	 * Package names, each followed by "|"; two installed packages give "a.b|c.d|".
	 */
	String appPNames = "";
	LayoutInflater inflater = null;

	public SoftRecommendAdapter(Context context,
			List<SoftRecommend> list_data) {
		this.context = context;
		this.list_data = list_data;

		inflater = LayoutInflater.from(context);

		apps = SoftRecommendActivity.getAllApps(context);
		//安装的软件
		for (int i = 0; i < apps.size(); i++) {// 获取安装应用的包名
			PackageInfo pinfo = apps.get(i);
			String appPName = pinfo.applicationInfo.packageName;
			appPNames += appPName + "|";
		}
	}

	/** 添加数据刷新列表接口 */
	public void notifyDataSetChanged(List<SoftRecommend> list_data) {
		this.list_data = list_data;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list_data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_soft_recommend, null);
			viewHolder = new ViewHolder();
			viewHolder.soft_recommend_iv = (ImageView) convertView.findViewById(R.id.soft_recommend_iv);
			viewHolder.btn_down = (Button) convertView.findViewById(R.id.btn_down);
			viewHolder.soft_recommend_tv = (TextView) convertView.findViewById(R.id.soft_recommend_tv);
			viewHolder.soft_recommend_tv_next = (TextView) convertView.findViewById(R.id.soft_recommend_tv_next);


			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final SoftRecommend softRecommend = list_data.get(position);
		viewHolder.soft_recommend_iv.setImageResource(softRecommend.getIcon());
		viewHolder.soft_recommend_tv.setText(softRecommend.getName());
		viewHolder.soft_recommend_tv_next.setText(softRecommend.getRecommend());

		// The name is matched whole against the joined names, bounded by "|" on both sides.
		if(("|" + appPNames).contains("|" + softRecommend.getPackName() + "|")){
			viewHolder.btn_down.setBackgroundResource(R.drawable.bg_circle_blue_selector);
			viewHolder.btn_down.setText("打开");
			// Padding is zeroed in both branches because setting a background drawable can apply
			// that drawable's own padding to the button.
			viewHolder.btn_down.setPadding(0, 0, 0, 0);
		}else{
			viewHolder.btn_down.setBackgroundResource(R.drawable.bg_circle_green_selector);
			viewHolder.btn_down.setText("下载");
			viewHolder.btn_down.setPadding(0, 0, 0, 0);
		}
		// A new listener is set on every bind and captures this row's softRecommend, so a recycled
		// button acts on its current item.
		viewHolder.btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View V) {
				// 已安装则直接打开，打开失败时转去下载
				try {
					// Any exception thrown by the lookup or by the launch is caught and sends the
					// user to the download URL instead.
					Intent intent = context
							.getPackageManager().getLaunchIntentForPackage(softRecommend.getPackName());
						context
							.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					downLoadApks(softRecommend.getDownUrl());
				}
			}
		});
		return convertView;
	}

	private void downLoadApks(String urlApk ){
		// The URL string is parsed as given and opened with ACTION_VIEW, so whichever app handles
		// that link type shows it.
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(urlApk));  
		context.startActivity(intent); 
	}
	private class ViewHolder {
		ImageView soft_recommend_iv;
		Button btn_down;
		TextView soft_recommend_tv;
		TextView soft_recommend_tv_next;
	}

}
