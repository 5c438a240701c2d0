/*
 * Lets the logged-in user switch traffic reminders on and off and set their limits, storing every
 * choice through SharedPreferencesUtil. onCreate reads the "allow notification" flag once, then
 * binds the views and attaches the listeners, and only afterwards loads the stored values. Because
 * of that order, loading the checkboxes and the seek bar runs the same listeners that save user
 * changes. While the flag is off, every checkbox is forced unchecked and both limit panels stay
 * hidden. The seek bar saves its percentage on every move, while the daily limit typed into the
 * EditText is saved only in onDestroy.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.MySeekBar;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class MySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox outOfMealFlowRemind;		// 超出套餐流量提醒CheckBox
	private CheckBox setFlowRemind;				// 设置流量提醒CheckBox
	private RelativeLayout setFlowGuard;		// 设置流量提醒，滑动条
	private MySeekBar mySeekBar;
	private CheckBox dayFlowLimit;				// 日流量限制提醒CheckBox
	private TextView dayRemindAverage;			// 日平均
	private EditText setDayRemindData;			// 日提醒流量
	private RelativeLayout setDayFlowGuard;		// 日流量限制提醒，输入框
	private CheckBox alarm;						// 提醒策略CheckBox
	/**
	 * Read once in onCreate, so a change to the stored flag is not seen until the screen is
	 * created again.
	 */
	private boolean isOpenAllowNotify;			// 是否开启了“允许通知”

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(MySettingActivity.this,LoginActivity.class));
			this.finish();
		} else {
			setTitle("流量提醒");
			setTitleBackVisible(RelativeLayout.VISIBLE);
			setContentView(R.layout.activity_mysetting);
			isOpenAllowNotify = SharedPreferencesUtil.getIsOpenFlowOverRemind();	// 用来判断是否开启了流量通知开关，有些功能需要开启这个开关才可以打开，否则自动关闭
			// Keeps the keyboard closed for the daily-limit EditText when the screen first
			// appears.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			initView();
			setListener();
			getDataFromSPToInitView();
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		outOfMealFlowRemind = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_OutOfMealFlowRemind);
		setFlowRemind = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind);
		setFlowGuard = (RelativeLayout) findViewById(R.id.ActivitySetting_RelativeLayout_SetFlowGuard);
		mySeekBar = (MySeekBar) findViewById(R.id.ActivitySetting_SeekBar);
		dayFlowLimit = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_DayFlowRemind);
		dayRemindAverage = (TextView) findViewById(R.id.ActivitySetting_TextView_DayRemindAverage);
		setDayRemindData = (EditText) findViewById(R.id.ActivitySetting_EditText_DayRemind);
		setDayFlowGuard = (RelativeLayout) findViewById(R.id.ActivitySetting_RelativeLayout_SetDayFlowGuard);
		alarm = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_Alarm);
	}
	
	/**
	 * 监听器
	 */
	private void setListener() {
		outOfMealFlowRemind.setOnCheckedChangeListener(this);
		setFlowRemind.setOnCheckedChangeListener(this);
		dayFlowLimit.setOnCheckedChangeListener(this);
		alarm.setOnCheckedChangeListener(this);
		
		/* SeekBar滑动监听 */
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			/**
			 * 滑动时回调的方法
			 * @param seekBar		滑动条
			 * @param progress		当前滑动点的位置（百分比）
			 * @param fromUser
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label is the stored total scaled by the percentage: a total of 2048 at 25
				// gives 2048*25/100 = 512, formatted as HTML by TrafficUtil and then joined into
				// plain text with the percentage.
				Spanned trafficTextWithSizeColor = Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowTotal()*progress/100L)); // 带有颜色和不同字体大小的流量总额
				mySeekBar.setSeekBarText(progress+"%   "+trafficTextWithSizeColor);
				// The percentage itself is stored, not the traffic amount, and this happens on
				// every change, including changes made by setProgress.
				SharedPreferencesUtil.setLinFlowLimit(progress);
			}
		});
		// Set after the listener is attached, so when the stored value differs from the current
		// position, onProgressChanged refreshes the label and writes the preference again.
		mySeekBar.setProgress(SharedPreferencesUtil.getLinFlowLimit());
	}
	
	/**
	 * 更新界面数据：流量设置数据、CheckBox状态等
	 */
	private void getDataFromSPToInitView() {
		// Remaining traffic is spread over the days left in the month, and Math.max keeps the
		// divisor at least 1: 3000 remaining with 10 days left shows 300, and with 0 days left
		// shows 3000 instead of dividing by zero.
		dayRemindAverage.setText("当前日均剩余: "+Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowRemain() / Math.max(1, DateUtil.daysToEndOfMonth()))));
		setDayRemindData.setText(""+SharedPreferencesUtil.getDayFlowLimit());
		
		// The listeners are already attached here, so each box whose state changes also runs
		// onCheckedChanged.
		if (!isOpenAllowNotify) {
			outOfMealFlowRemind.setChecked(false);
			setFlowRemind.setChecked(false);
			dayFlowLimit.setChecked(false);
			alarm.setChecked(false);
			setFlowGuard.setVisibility(View.GONE);
			setDayFlowGuard.setVisibility(View.GONE);
		} else {
			// 这四个开关状态来自SharedPreference
			outOfMealFlowRemind.setChecked(SharedPreferencesUtil.getIsOpenOutOfMealFlowRemind());
			setFlowRemind.setChecked(SharedPreferencesUtil.getIsOpenSetFlowRemind());
			dayFlowLimit.setChecked(SharedPreferencesUtil.getIsOpenDayFlowLimit());
			alarm.setChecked(SharedPreferencesUtil.getIsOpenFlowAlarm());
			
			// Panel visibility follows the stored flags directly, matching what onCheckedChanged
			// does when the user clicks.
			if (SharedPreferencesUtil.getIsOpenSetFlowRemind()) {
				setFlowGuard.setVisibility(View.VISIBLE);
			} else {
				setFlowGuard.setVisibility(View.GONE);
			}
			
			if (SharedPreferencesUtil.getIsOpenDayFlowLimit()) {
				setDayFlowGuard.setVisibility(View.VISIBLE);
			} else {
				setDayFlowGuard.setVisibility(View.GONE);
			}
			
		}
	}

	/** CheckBox状态改变时调用本方法 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With notifications not allowed, any attempt to check a box is undone and nothing is
		// stored.
		if (!isOpenAllowNotify) {
			buttonView.setChecked(false);
			Toast.makeText(this, "请先到设置页面打开允许通知开关", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Each box writes its own preference, and the two limit boxes also show or hide their
		// input panel.
		switch (buttonView.getId()) {
		// -------------------------- 	超出套餐流量提醒	--------------------------
		case R.id.ActivitySetting_CheckBox_OutOfMealFlowRemind:
			SharedPreferencesUtil.setIsOpenOutOfMealFlowRemind(isChecked);
			break;
		// -------------------------- 			设置流量提醒		--------------------------
		case R.id.ActivitySetting_CheckBox_SetFlowRemind:
			SharedPreferencesUtil.setIsOpenSetFlowRemind(isChecked);
			if (isChecked) {
				setFlowGuard.setVisibility(View.VISIBLE);
			} else {
				setFlowGuard.setVisibility(View.GONE);
			}
			break;
		// -------------------------- 			日流量限制提醒		--------------------------
		case R.id.ActivitySetting_CheckBox_DayFlowRemind:
			SharedPreferencesUtil.setIsOpenDayFlowLimit(isChecked);
			if (isChecked) {
				setDayFlowGuard.setVisibility(View.VISIBLE);
			} else {
				setDayFlowGuard.setVisibility(View.GONE);
			}
			break;
		// -------------------------- 	提醒策略（是否推送）	--------------------------
		case R.id.ActivitySetting_CheckBox_Alarm:
			SharedPreferencesUtil.setIsOpenFlowAlarm(isChecked);
			break;

		default:
			break;
		}
	}
	
	/** 当退出日流量提醒Activity时 */
	@Override
	protected void onDestroy() {
		// The field is null when a logged-out user was sent to login before initView could run.
		if (setDayRemindData != null) {
			String dataString = setDayRemindData.getText().toString();
			// An empty entry or "0" stores 0; any other text is parsed as an int.
			if (dataString!=null&&!"".equals(dataString)&&!"0".equals(dataString)) {
				SharedPreferencesUtil.setDayFlowLimit(Integer.parseInt(dataString));
			} else {
				SharedPreferencesUtil.setDayFlowLimit(0);
			}
		}
		super.onDestroy();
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
