/*
 * Decides at launch whether to show a paged intro guide or a short welcome screen, then opens
 * NewMyActivity and finishes itself. onCreate saves the screen size to preferences, picks the path
 * from two preference flags, and starts push registration on a background thread. The guide's page
 * dots are tracked by count, currentItem and imgs. openGuide fills these, and setcurrentPoint
 * keeps them in step with the scroll layout's page callbacks. Leaving the guide by the start
 * button or by scrolling past its last page clears the first-run flag, so later launches take the
 * welcome path unless the open-guide flag is set.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cmcc.ueprob.agent.UEProbAgent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import zz.dela.cmcc.traffic.AppManager;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.RequestData;
import zz.dela.cmcc.traffic.service.MyPushIntentService;
import zz.dela.cmcc.traffic.ui.MyScrollLayout;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class StartActivity extends Activity implements View.OnClickListener {
	private MyScrollLayout mScrollLayout;
	/**
	 * One entry per child of the dot layout, in child order, so an array index equals a page
	 * position.
	 */
	private ImageView[] imgs;
	// 点的数量
	private int count;
	/**
	 * Index of the dot that is currently selected; setcurrentPoint relies on it to deselect the
	 * old dot.
	 */
	private int currentItem;
	// 点的layout
	private LinearLayout pointLLayout;

	private Button btnStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		AppManager.getAppManager().addActivity(this);
		init();
		initUmengPush();
	}

	private void init() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;

		// The size is stored before either branch runs, so it is saved on every launch whichever
		// screen follows.
		SharedPreferencesUtil.setScreenWidth(W);
		SharedPreferencesUtil.setScreenHeight(H);

		btnStart = (Button) findViewById(R.id.ActivityStart_Button_Start);
		btnStart.setOnClickListener(this);
		// The first-run flag is cleared when the guide is left, by the start button or past its
		// last page.
		if (SharedPreferencesUtil.getIsFirstIntoAppState()) {
			// Only on a first run is the phone number requested by IMSI, and this happens before
			// the guide is shown.
			RequestData.getPhoneNumByImsi(this);
			openGuide();
		} else {
			if (SharedPreferencesUtil.getIsOpenGuide()) {
				// The open-guide flag works once: it is reset before the guide opens, so the next
				// launch goes to the welcome page.
				SharedPreferencesUtil.setIsOpenGuide(false);
				openGuide();
			} else {
				openHomePage();
			}
		}
	}

	private void initUmengPush() {
		final PushAgent mPushAgent = PushAgent
				.getInstance(getApplicationContext());
		mPushAgent.enable();
		String device_token = UmengRegistrar
				.getRegistrationId(getApplicationContext());
		System.out.println("device_token::::" + device_token);

		// Both values are read on the calling thread and captured as finals for the worker thread
		// below.
		final String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		final String provinceCode = SharedPreferencesUtil.getProvinceCode();

		new Thread() {
			@Override
			public void run() {
				super.run();
				// Tagging with the province code and aliasing with the phone number run off the
				// main thread; any exception is only printed, so a push setup failure does not
				// change the start flow.
				try {
					mPushAgent.getTagManager().add(provinceCode);
					mPushAgent.addAlias(phoneNumber,
							"RENREN");
					mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
					mPushAgent.setMuteDurationSeconds(30);
					System.out.println("ALIAS_TYPE.RENREN:::"
							+ "RENREN");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (btnStart.getId() == v.getId()) {
			// Clearing the first-run flag here means the next launch skips the IMSI request and
			// the guide.
			SharedPreferencesUtil.setIsFirstIntoAppState(false);
			startActivity(new Intent(this, NewMyActivity.class));
			this.finish();
		}
	}

	/**
	 * 显示欢迎页，稍后跳转到首页
	 */
	private void openHomePage() {
		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.ActivityStart_RelativeLayout_Welcome);
		mRelativeLayout.setVisibility(View.VISIBLE);

		ImageView imageViewProgress = (ImageView) findViewById(R.id.ActivityStart_ImageView_Progress);
		// The progress image is hidden, yet the rotation is still started on it.
		imageViewProgress.setVisibility(View.GONE);
		anim(imageViewProgress);

		// The Handler is created on the main thread, so the switch runs there after 800 ms;
		// finish() keeps Back from returning to this screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartActivity.this, NewMyActivity.class));
				finish();
			}
		}, 800);
	}

	private void anim(ImageView imageView) {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imageView.startAnimation(operatingAnim);
	}

	/**
	 * 打开引导页面
	 */
	private void openGuide() {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ActivityStart_MyScrollLayout);
		mScrollLayout.setVisibility(View.VISIBLE);
		pointLLayout = (LinearLayout) findViewById(R.id.ActivityStart_LinearLayout_Point);
		pointLLayout.setVisibility(View.VISIBLE);
		count = pointLLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setSelected(false);
			imgs[i].setTag(i);
		}

		currentItem = 0;
		imgs[currentItem].setSelected(true);

		mScrollLayout
				.SetOnViewChangeListener(new MyScrollLayout.OnViewChangeListener() {
					@Override
					public void OnViewChange(int position) {
						setcurrentPoint(position);
					}

					@Override
					public void OnToDestination() {
						SharedPreferencesUtil.setIsFirstIntoAppState(false);
						Intent intent = new Intent(StartActivity.this,
								NewMyActivity.class);
						startActivity(intent);
						finish();
					}

				});
	}

	/**
	 * 开始页帮助
	 */
	private void openGuideHelp() {
		// Sets up the same guide as openGuide, but reaching the end does not clear the first-run
		// flag.
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ActivityStart_MyScrollLayout);
		mScrollLayout.setVisibility(View.VISIBLE);
		pointLLayout = (LinearLayout) findViewById(R.id.ActivityStart_LinearLayout_Point);
		pointLLayout.setVisibility(View.VISIBLE);
		count = pointLLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setSelected(false);
			imgs[i].setTag(i);
		}

		currentItem = 0;
		imgs[currentItem].setSelected(true);

		mScrollLayout
				.SetOnViewChangeListener(new MyScrollLayout.OnViewChangeListener() {
					@Override
					public void OnViewChange(int position) {
						setcurrentPoint(position);
					}

					@Override
					public void OnToDestination() {
						Intent intent = new Intent(StartActivity.this,
								NewMyActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}

	/**
	 * 根据传递的position设置当前点为选中，其他为未选中
	 */
	private void setcurrentPoint(int position) {
		// Out-of-range and unchanged positions are ignored. With count 3 and currentItem 0,
		// position 2 moves the selection from dot 0 to dot 2, while position 3 does nothing.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setSelected(false);
		imgs[position].setSelected(true);
		currentItem = position;
	}

	@Override
	public void onResume() {
		super.onResume();
		// UEProbAgent gets paired resume and pause calls for this activity.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
