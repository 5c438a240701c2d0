/*
 * Shows the remaining-allowance screen. If the stored login state is false, it opens the login
 * screen and closes itself. Otherwise it reads a BillBean built by MyUtil.getBillBean from the
 * static HomeFragment.everyMealInfos and hands it to a YuLiangAdapter for the list. It shows a
 * notice panel when there is nothing to list, and wires four panels to open other screens.
 * refresh() only redraws the adapter.
 */
package zz.dela.cmcc.traffic.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.BaseActivity;
import zz.dela.cmcc.traffic.activity.DetailsPhoneActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MealTransactAcitvity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.adapter.YuLiangAdapter;
import zz.dela.cmcc.traffic.bean.BillBean;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.util.MyUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class TaoCanYuLiangActivity extends BaseActivity{

	private ListView listView;
	/**
	 * Only set on the logged-in branch of onCreate, so it stays null when the login redirect ran.
	 */
	YuLiangAdapter myYuLiangAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() right after starting the login screen means no content view or listeners are
		// set up on this path.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(TaoCanYuLiangActivity.this,
					LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.taocan_yuliang);
			setTitleBackVisible(View.VISIBLE);
			setTitle("套餐余量");// 子类的标题由子类Activity指定
			listView = (ListView) findViewById(R.id.lv);
			myYuLiangAdapter = new YuLiangAdapter(this);
			// The static meal list is read only once, here. refresh() does not fetch a new bean;
			// it only redraws the one stored at creation.
			BillBean billBean = MyUtil
					.getBillBean(HomeFragment.everyMealInfos);
			myYuLiangAdapter.setBillBean(billBean);
			LinearLayout myinfo_ll = (LinearLayout) findViewById(R.id.ll_noti);
			// The null check comes first so getBillBeanlist() is never called on a null bean. The
			// notice is only made visible here; any other visibility comes from the layout.
			if (billBean == null ||billBean.getBillBeanlist().size() == 0) {
				myinfo_ll.setVisibility(View.VISIBLE);
			}
			listView.setAdapter(myYuLiangAdapter);
			LinearLayout liuliangbao_ll = (LinearLayout) findViewById(R.id.liuliangbao_ll);
			// Each panel starts its target screen without finishing this one, so Back returns
			// here.
			liuliangbao_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TaoCanYuLiangActivity.this,
							FlowSupplyActivity.class);
					startActivity(intent);
				}
			});
			LinearLayout yidinggou_ll = (LinearLayout) findViewById(R.id.yidinggou_ll);
			yidinggou_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TaoCanYuLiangActivity.this,
							DetailsPhoneActivity.class);
					startActivity(intent);
				}
			});
			LinearLayout genghuantaocan_ll = (LinearLayout) findViewById(R.id.genghuantaocan_ll);
			genghuantaocan_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TaoCanYuLiangActivity.this,
							MealTransactAcitvity.class);
					startActivity(intent);
				}
			});
			LinearLayout chongzhijiaofei_ll = (LinearLayout) findViewById(R.id.chongzhijiaofei_ll);
			chongzhijiaofei_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TaoCanYuLiangActivity.this,
							MobilePayActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Does nothing when the login redirect ran, because the adapter was never created.
	 */
	public void refresh() {
		if (myYuLiangAdapter != null) {
			myYuLiangAdapter.notifyDataSetChanged();
		}
	}
}
