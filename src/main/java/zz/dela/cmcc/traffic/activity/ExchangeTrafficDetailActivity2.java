/*
 * A second gift detail screen on the same layout that also shows the product image and lets the
 * user redeem by SMS without a confirmation dialog. As in the first version, a missing login sends
 * the user to LoginActivity. Points are read in onCreate before the views are bound and filled,
 * and the click handler only checks that they parse to a number above zero, not that they cover
 * the gift's POINT.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.lidroid.xutils.BitmapUtils;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.ExchangeTrafficModel;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class ExchangeTrafficDetailActivity2 extends BaseActivity {

	/**
	 * Same extra key as in the first detail activity, holding the user's points as a String.
	 */
	public static final String Bundle_JiFen = "JiFen";
	private TextView integral_traffic_info, integral_traffic_name, integral_traffic_msn,
			 integral_traffic_des,integral_traffic_integral,integral_traffic_sjll;
	private ImageView integral_traffic_packge;
	private String currentPoint;
	private ImageView send_msn_btn;
	ExchangeTrafficModel etm;
	private TextView tvSjllB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {

			startActivity(new Intent(ExchangeTrafficDetailActivity2.this,LoginActivity.class));
			finish();

		} else{
			setTitle("积分兑换");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_jf_details2);
			// Without the extra the points default to "0", so a tap on redeem then shows the
			// zero-points toast.
			if (getIntent() != null && getIntent().hasExtra(Bundle_JiFen)) {
				currentPoint = getIntent().getStringExtra(Bundle_JiFen);
		} else {
			currentPoint = "0";
		}
		initView();
		getIntegralDate();
		setListener();
		}
	}

	private void initView() {

		integral_traffic_sjll = (TextView)this.findViewById(R.id.tv_sjll);
		integral_traffic_name = (TextView) this.findViewById(R.id.tv_name);
		integral_traffic_integral = (TextView) this.findViewById(R.id.integral_traffic_integral);
		send_msn_btn = (ImageView) this.findViewById(R.id.tv_bills_total);
		integral_traffic_packge = (ImageView) this.findViewById(R.id.integral_traffic_packge);
		integral_traffic_info = (TextView) this
				.findViewById(R.id.integral_traffic_info);
		tvSjllB = (TextView) this
		.findViewById(R.id.tv_sjllb);
	}

	private void getIntegralDate() {
		etm= (ExchangeTrafficModel) getIntent().getSerializableExtra("ExchangeTrafficModel");
			
			// BitmapUtils from xUtils loads the image at PRODUCT_IMG into integral_traffic_packge,
			// which initView must have bound first.
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(integral_traffic_packge, etm.getPRODUCT_IMG());
			Log.i("integral_traffic_des", ""+integral_traffic_des);
			Log.i("etm.getPRODUCT_NAME()", ""+etm.getPRODUCT_NAME());
			String name = etm.getPRODUCT_NAME();
			// Only the bare POINT value is shown here, without the label the first detail activity
			// puts in front of it.
			integral_traffic_integral.setText(etm.getPOINT());
			integral_traffic_info.setText(etm.getDESC());
			tvSjllB.setText(name);
	}

	private void setListener() {
		send_msn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any positive parsed value passes: "5" opens the SMS app even for a gift costing
				// more, while "0" or an empty string shows the toast.
				if (currentPoint != null && !currentPoint.equals("")
						&& Integer.parseInt(currentPoint) > 0) {
					// With no SMS_CODE the tap passes the points check but opens nothing.
					if (etm != null && etm.getSMS_CODE() != null) {
						Intent _Intent = new Intent();
						// SMS_CODE becomes the recipient and EXCHANGE_CODE the prefilled body, as
						// in the confirmed path of the first detail activity.
						Uri uri = Uri.parse("smsto:" + etm.getSMS_CODE());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.putExtra("sms_body", etm.getEXCHANGE_CODE());
						startActivity(it);
					}
				} else {
					Toast.makeText(ExchangeTrafficDetailActivity2.this,"您当前积分为0,不能参与兑换!", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported to UEProbAgent as a matching pair.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
