/*
 * Shows the user's points and three exchange pages in a ViewPager with a matching row of tabs.
 * Users who are not logged in go to LoginActivity. An empty stored point value shows a toast and
 * finishes instead of building the pages. Each fragment gets the same point string under the
 * "JiFen" argument key. Tab clicks move the pager, and every page change calls changeTabs, so the
 * tab highlight follows the visible page.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MainFragmentPagerAdapter;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment2;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment3;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 积分兑换流量
 */
public class IntegralToTrafficActivity extends BaseActivity {
	private String jifen = "";
	private ViewPager mViewPager;
	private TextView mTextView_JiFen;
	private LinearLayout mTabsLayout;
	/**
	 * Tab view ids in the same order as the fragments, so index i here is page i.
	 */
	private int[] mTabsIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			Intent intent = new Intent(IntegralToTrafficActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			setTitle("积分兑换");
			jifen = SharedPreferencesUtil.getPoint();
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_integral_traffic);

			// initView must run before setListener, which uses mViewPager and mTabsIds.
			if (!TextUtils.isEmpty(jifen)) {
				initView();
				setListener();
			} else {
				Toast.makeText(this, "网速异常，请稍后重试！", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	private void initView() {
		mTabsLayout = (LinearLayout) findViewById(R.id.exchange_tabs_layout);
		mTabsIds = new int[] { R.id.exchange_tab01, R.id.exchange_tab02,
				R.id.exchange_tab03 };
		mViewPager = (ViewPager) findViewById(R.id.exchange_viewpager);
		mTextView_JiFen = (TextView) findViewById(R.id.exchange_tv_point);
		mTextView_JiFen.setText(jifen);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		ExchangeTrafficFragment mFragment = new ExchangeTrafficFragment();
		Bundle bundle = new Bundle();
		bundle.putString("JiFen", jifen);
		mFragment.setArguments(bundle);
		fragmentList.add(mFragment);

		ExchangeTrafficFragment2 mFragment2 = new ExchangeTrafficFragment2();
		Bundle bundle2 = new Bundle();
		bundle2.putString("JiFen", jifen);
		mFragment2.setArguments(bundle2);
		fragmentList.add(mFragment2);

		ExchangeTrafficFragment3 mFragment3 = new ExchangeTrafficFragment3();
		Bundle bundle3 = new Bundle();
		bundle3.putString("JiFen", jifen);
		mFragment3.setArguments(bundle3);
		fragmentList.add(mFragment3);

		MainFragmentPagerAdapter pagerAdapter = new MainFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		// With three pages, a limit of 3 keeps every fragment alive, so switching pages does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);

		// Highlights tab 0 directly to match the pager's first page.
		changeTabs(0);
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		for (int i = 0; i < mTabsIds.length; i++) {
			// A copy of the loop index for the anonymous listener to capture.
			final int finalI = i;
			mTabsLayout.findViewById(mTabsIds[i]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// For example, tapping exchange_tab03 sets item 2, and the pager then
							// calls onPageSelected(2), which highlights tab03.
							mViewPager.setCurrentItem(finalI);
						}
					});
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			changeTabs(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Marks only the tab at index as selected and clears the rest, so an index outside 0..2 clears
	 * all tabs.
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
