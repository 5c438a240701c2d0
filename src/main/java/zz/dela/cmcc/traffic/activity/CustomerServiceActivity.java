/*
 * Customer-service screen: after the same login check as other screens, it shows a ViewPager
 * holding one CallServiceFragment, a two-tab strip, a call button and a text link. initView must
 * run before setListener, because the listener setup uses the views and the mTabsIds array that
 * initView assigns. Tabs and pager stay in step both ways: tapping a tab sets the pager item, and
 * a page selection calls changeTabs to mark the matching tab. onResume and onPause report to
 * UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MainFragmentPagerAdapter;
import zz.dela.cmcc.traffic.fragment.CallServiceFragment;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 在线客服主类
 */
@SuppressLint("NewApi")
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener{

	private ListView customerCallListView;

	private ImageButton btnCall;
	private ViewPager mViewPager;
	private TextView tv_yd;
	private Button hangupBtn;
	private View customerServicetitle;
	private LinearLayout mTabsLayout;
	private int[] mTabsIds;
	private boolean isCreateFloat = false;
	private static List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this,LoginActivity.class) );
			finish();
		} 
		else{
		setContentView(R.layout.fragment_customer_new);
		initView();
		setListener();
		getActionBar().hide();
		}
	}

	private void initView() {
		btnCall = (ImageButton) findViewById(R.id.btn_call);
		tv_yd = (TextView) findViewById(R.id.tv_yd);
		mViewPager = (ViewPager) findViewById(R.id.soft_viewpager);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new CallServiceFragment());
		MainFragmentPagerAdapter pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// Keeps up to two pages on either side of the current one alive, so their fragments are
		// not recreated on return.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(pagerAdapter);
		mTabsLayout = (LinearLayout) findViewById(R.id.soft_tabs_layout);
		// Tab index i maps to pager position i, so soft_tab02 is position 0 and soft_tab01 is
		// position 1; changeTabs(0) therefore marks soft_tab02 as selected at start.
		mTabsIds = new int[] {  R.id.soft_tab02,R.id.soft_tab01 };
		changeTabs(0);
	}

	/**
	 * Only onPageSelected does anything: it moves the tab highlight when the user swipes between
	 * pages.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			changeTabs(position);
		}
	}
	private void setListener() {
		btnCall.setOnClickListener(this);
		tv_yd.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		for (int i = 0; i < mTabsIds.length; i++) {
			// The anonymous listener needs a final copy of the loop index; each tab then jumps to
			// its own pager position.
			final int finalI = i;
			mTabsLayout.findViewById(mTabsIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(finalI);
				}
			});
		}
	}

	/**
	 * Looks up TelephonyManager's non-public getITelephony by reflection, makes it accessible,
	 * invokes it and calls endCall on the result; every exception is caught and printed, so the
	 * method never throws.
	 */
	private void endCall() {
		/* 挂断电话 */
		TelephonyManager telMag = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		Class<TelephonyManager> c = TelephonyManager.class;
		try {
			Method mthEndCall = c.getDeclaredMethod("getITelephony",(Class[]) null);
			mthEndCall.setAccessible(true);
			ITelephony iTel = (ITelephony) mthEndCall.invoke(telMag,(Object[]) null);
			iTel.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves both btnCall and tv_yd, so it dispatches on the view id; ACTION_CALL
		// dials at once, unlike ACTION_DIAL, and needs the CALL_PHONE permission.
		if (v.getId() == R.id.btn_call) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10086"));
			startActivity(intent);
		} 
		else if (v.getId()==R.id.tv_yd) {
			Intent intent=new Intent(this,SoftFragmentForActivityMyTest.class);
			startActivity(intent);
		}
	}

	/**
	 * Selects only the tab at index and clears every other one; an index outside 0..length-1
	 * leaves all tabs cleared.
	 */
	private void changeTabs(int index) {
		for (int i = 0; i < mTabsIds.length; i++) {
			if (i == index) {
				mTabsLayout.findViewById(mTabsIds[i]).setSelected(true);
			} else {
				mTabsLayout.findViewById(mTabsIds[i]).setSelected(false);
			}
		}
	}

	/**
	 * Declares only the endCall signature that endCall() invokes on the reflected object.
	 */
	interface ITelephony {
		boolean endCall();
	}

	@Override
	public void onResume() {	
		super.onResume();
		UEProbAgent.onResume(this);
	}  

	@Override
	public void onPause() {   
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
