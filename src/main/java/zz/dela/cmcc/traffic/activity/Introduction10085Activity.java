/*
 * Shows offer images chosen by province code and opens TransactionActivity for the tapped image.
 * Users who are not logged in go to LoginActivity instead. Province 531 sees the three-image
 * layout, 971 sees the single-image layout, and any other or null code sees only the text view.
 * All four images are requested from Http.HOST in initView, whichever layout is visible.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class Introduction10085Activity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout layout;
	private LinearLayout layout2;
	private ImageView youhui1;
	private ImageView youhui2;
	private ImageView youhui3;
	private TextView tv_text;
	private ImageView youhui_qh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			Intent intent = new Intent(Introduction10085Activity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			setTitle("优惠活动");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_introduction_10085);
			initView();
			setListener();
			// mProvinceCode is not declared in this class; its value comes from the inherited
			// BaseActivity state.
			if (mProvinceCode != null && "531".equals(mProvinceCode)) {
				layout.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				tv_text.setVisibility(View.GONE);
			} else if (mProvinceCode != null && "971".equals(mProvinceCode)) {
				layout.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				tv_text.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				tv_text.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Views must be looked up here before setListener and the visibility switch in onCreate use
	 * them.
	 */
	private void initView() {
		layout = (LinearLayout) findViewById(R.id.youhuihuodong);
		youhui1 = (ImageView) findViewById(R.id.youhui1_iv);
		youhui2 = (ImageView) findViewById(R.id.youhui2_iv);
		youhui3 = (ImageView) findViewById(R.id.youhui3_iv);
		tv_text = (TextView) findViewById(R.id.textview);
		layout2 = (LinearLayout) findViewById(R.id.youhui);
		youhui_qh = (ImageView) findViewById(R.id.youhui_qh);
		// 网络请求图片
		ImageLoader.getInstance().displayImage(
				Http.HOST + "/img/specialOffer/531/youhui_1.jpg", youhui1);
		ImageLoader.getInstance().displayImage(
				Http.HOST + "/img/specialOffer/531/youhui_2.jpg", youhui2);
		ImageLoader.getInstance().displayImage(
				Http.HOST + "/img/specialOffer/531/youhui_3.jpg", youhui3);
		// This path uses 971, the code whose layout holds youhui_qh, while the three above use
		// 531.
		ImageLoader.getInstance().displayImage(
				Http.HOST + "/img/specialOffer/971/activity1.jpg", youhui_qh);
	}

	private void setListener() {
		youhui1.setOnClickListener(this);
		youhui2.setOnClickListener(this);
		youhui3.setOnClickListener(this);
		youhui_qh.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Only the four images register this listener, so each click adds a "youhui" extra from 1
		// to 4: youhui1_iv gives 1 and youhui_qh gives 4.
		Intent mIntent = new Intent(Introduction10085Activity.this,
				TransactionActivity.class);
		switch (arg0.getId()) {
		case R.id.youhui1_iv:
			mIntent.putExtra("youhui", 1);

			break;
		case R.id.youhui2_iv:
			mIntent.putExtra("youhui", 2);
			break;
		case R.id.youhui3_iv:
			mIntent.putExtra("youhui", 3);
			break;
		case R.id.youhui_qh:
			mIntent.putExtra("youhui", 4);
			break;
		}
		// The same target activity handles all four offers and tells them apart only by this
		// extra.
		startActivity(mIntent);
	}

}
