/*
 * Lists how much data each app used while the screen was locked, or shows a message instead. Each
 * load reads all ScreenOTraffic rows through xUtils DbUtils, sorted by traffic. It resolves each
 * package to its label and icon and hands the resulting maps to a new SoftRankFragmentAdapter.
 * suoping then chooses between the list and tv_sp, based on the lock-screen setting and the list's
 * item count, so it must run after a load. Both steps run in onActivityCreated and again in
 * onResume.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRankFragmentAdapter;
import zz.dela.cmcc.traffic.bean.ScreenOTraffic;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class ScreenTrafficFragment extends Fragment {
	private SoftRankFragmentAdapter mAdapter;
	private ListView soft_rank_listview;
	private SharedPreferences preferences;
	private TextView tv_sp;
	/**
	 * Rows for the adapter, largest traffic first; cleared and refilled on each load.
	 */
	private List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_soft_rank, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		soft_rank_listview = (ListView) getView().findViewById(
				R.id.soft_rank_listview);
		soft_rank_listview.setPadding(10, 10, 10, 10);
		soft_rank_listview.setVerticalScrollBarEnabled(false);
		tv_sp = (TextView) getView().findViewById(R.id.tv_view);
		loadTrafficDbData();
		suoping();

	}
	//锁屏
	private void suoping() {
		//是否已开启
		boolean isOpen = SharedPreferencesUtil.getIsOpenLockScreen();
		if(!isOpen){//没有开启锁屏
			soft_rank_listview.setVisibility(View.GONE);
			tv_sp.setVisibility(View.VISIBLE);
			tv_sp.setText("您没有开启锁屏流量提醒请到“我的—设置”中开启锁屏流量提醒");
		}else{//有开启
			soft_rank_listview.setVisibility(View.VISIBLE);
			tv_sp.setVisibility(View.GONE);
			// getCount reflects the adapter set by the load that ran just before; it is 0 when
			// there are no rows or when no adapter was ever set.
			int a = soft_rank_listview.getCount();
			Log.i("a", "a="+a);
			if(a==0){
				// INVISIBLE rather than GONE keeps the list's space in the layout while the
				// message shows.
				soft_rank_listview.setVisibility(View.INVISIBLE);
				tv_sp.setVisibility(View.VISIBLE);
				tv_sp.setText("锁屏期间无流量消耗\n");
			}
		}
		
	}

	//从数据库统计
	private void loadTrafficDbData() {
		try {
			// 初始化数据库
			DbUtils dbUtils = DbUtils.create(getActivity());
			// 程序列表
			PackageManager pm = getActivity().getPackageManager();
			String pkgName;
			String label;
			Drawable icon;
			long rx_tx;
			
			// Sorted ascending by traffic, and each row is inserted at index 0 below, which
			// reverses the order: rows of 10, 50 and 200 end up in tempList as 200, 50, 10.
			List<ScreenOTraffic> screenOTraffics = dbUtils.findAll(Selector.from(ScreenOTraffic.class).orderBy("traffic"));
			tempList.clear();
			Iterator<ScreenOTraffic> iterator = screenOTraffics.iterator();// 获得迭代器
			while (iterator.hasNext()) {
				ScreenOTraffic screenOTraffic = iterator.next();
				pkgName = screenOTraffic.getPackName();
				try {
					ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
					label = applicationInfo.loadLabel(pm).toString();
					icon = applicationInfo.loadIcon(pm);
				} catch (PackageManager.NameNotFoundException e) {
					label = "已卸载未知应用";
					icon = getResources().getDrawable(R.drawable.icon_android);
				}
				rx_tx  =screenOTraffic.getTraffic();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("icon", icon);
				map.put("name", label);
				map.put("rx_tx", rx_tx);
				tempList.add(0, map);
				
			}
			// A new adapter is built and set on each load instead of refreshing the old one.
			mAdapter = new SoftRankFragmentAdapter(getActivity(), tempList, 0L);
			soft_rank_listview.setAdapter(mAdapter);
		} catch (SQLiteException e) {
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}

	}
	/**刷新加载数据库
	 * 
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the first display loads twice. suoping is rerun after it, so
		// the message follows each load.
		Log.i("super.onResume()", "super.onResume()");
		// 从数据库统计
		loadTrafficDbData();
		suoping();

	}
	

}
