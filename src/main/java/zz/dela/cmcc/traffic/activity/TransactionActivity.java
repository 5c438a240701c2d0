/*
 * Shows one promotion page chosen by the "youhui" int extra, after a login check that sends
 * logged-out users to LoginActivity. Types 1 to 3 load a promotion image from the server and show
 * either the action button or the nearby-transaction text. Type 4 and the button both forward to
 * LoadWebActivity, each with its own type, and finish this screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import com.nostra13.universalimageloader.core.ImageLoader;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 优惠活动
 */
public class TransactionActivity extends BaseActivity {
	private ImageView imageView;
	private Button transactonBt;
	private TextView nearTransactionTv;
	private int youhuoType;
	/**
	 * 根据不同的优惠活动显示不同的页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else{

			setTitle("优惠活动");
			setContentView(R.layout.activity_transaction);
			setTitleBackVisible(0);
			Intent intent = getIntent();
			if (intent != null) {
				// A missing extra defaults to 0, which matches no case in intView, so no image is
				// loaded and both views keep their layout visibility.
				youhuoType = intent.getIntExtra("youhui", 0);
			}
			intView(youhuoType);
		}
	}

	private void intView(int youhuoType) {
		imageView = (ImageView) findViewById(R.id.imageview);
		transactonBt = (Button) findViewById(R.id.transacton_bt);
		// Opens LoadWebActivity with TYPE_SHANGDONG_TUIGUANG and finishes, so pressing back does
		// not return here.
		transactonBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransactionActivity.this,LoadWebActivity.class);
				intent.putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_SHANGDONG_TUIGUANG);
				startActivity(intent);
				finish();
			}
		});
		nearTransactionTv = (TextView) findViewById(R.id.near_transaction_tv);
		switch (youhuoType) {
		// Only type 1 keeps the button; types 2 and 3 hide it and show the text view instead.
		case 1:
			ImageLoader.getInstance().displayImage(Http.HOST+"/img/specialOffer/531/shandongtuiguang1.jpg",imageView);
			transactonBt.setVisibility(View.VISIBLE);
			nearTransactionTv.setVisibility(View.GONE);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(Http.HOST+"/img/specialOffer/531/shandongtuiguang2.jpg",imageView);
			transactonBt.setVisibility(View.GONE);
			nearTransactionTv.setVisibility(View.VISIBLE);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(Http.HOST+"/img/specialOffer/531/shandongtuiguang3.jpg",imageView);
			transactonBt.setVisibility(View.GONE);
			nearTransactionTv.setVisibility(View.VISIBLE);
			break;
		case 4:
			// Type 4 never shows this layout's content: it hands off to LoadWebActivity with
			// TYPE_QINGHAI_TUIGUANG and finishes.
			Intent intent = new Intent(this, LoadWebActivity.class);
			intent.putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_QINGHAI_TUIGUANG);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to UEProbAgent in matching pairs.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}



}
