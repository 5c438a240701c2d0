/*
 * Shows and edits the traffic-reminder settings: a reminder switch with a percentage slider, a
 * switch for closing the network beyond the plan, a lock-screen traffic switch, and a daily
 * traffic limit edited through a dialog. Each change is written at once through
 * SharedPreferencesUtil. Some changes also log a timeline entry via MyDbDaoUtil and send broadcast
 * intents so the status bar service and the traffic fragment can refresh. A user who is not logged
 * in is sent to LoginActivity before any view is built, so the view fields stay null on that path.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.MyDbDaoUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private CheckBox trafficRemindCheckBox = null;// 流量提醒开关
	private CheckBox customCloseNetworkCheckBox = null;// 超套外关闭网络开关
	private CheckBox screenTrafficCheckBox = null;// 锁屏流量开关
	private TextView setDailyTrafficValueTv;// 设置每日使用的值
	private RelativeLayout dailyPlanLayout;
	private SeekBar setTrafficPerBar;
	private TextView setTrafficPerTv;
	private EditText dailyPlanEt;
	/**
	 * setTrafficRemindPec holds the slider percentage and is sent with the reminder broadcast.
	 * setDayPlanRemind holds the daily limit in MB: 0 is shown as 未设置, and -1 read from
	 * preferences means the limit is derived from the remaining traffic.
	 */
	private int setTrafficRemindPec, setDayPlanRemind;
	private LinearLayout trafficRemindLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			setTitle("流量提醒");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_setting);
			initView();
			// Listeners are attached after loadPerfer, so restoring a checkbox or the SeekBar
			// does not fire the handlers below.
			loadPerfer();
			setListener();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setTrafficPerTv = (TextView) findViewById(R.id.ActivitySetting_TextView_settraffic);
		setTrafficPerBar = (SeekBar) findViewById(R.id.ActivitySetting_SeekBar_settraffic);
		customCloseNetworkCheckBox = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_trafficnetwork);
		trafficRemindCheckBox = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_trafficremind);
		trafficRemindLayout = (LinearLayout) findViewById(R.id.ActivitySetting_linear);
		setDailyTrafficValueTv = (TextView) findViewById(R.id.set_daily_traffic_value_tv);
		dailyPlanLayout = (RelativeLayout) findViewById(R.id.ActivitySetting_relative_daily_plan);
		screenTrafficCheckBox = (CheckBox) findViewById(R.id.Activity_CheckBox_setscreen);
	}

	/**
	 * 给监听相关的控件控件添加监听
	 */
	private void setListener() {
		customCloseNetworkCheckBox.setOnCheckedChangeListener(this);
		trafficRemindCheckBox.setOnCheckedChangeListener(this);
		screenTrafficCheckBox.setOnCheckedChangeListener(this);
		setTrafficPerBar.setOnSeekBarChangeListener(this);
		dailyPlanLayout.setOnClickListener(this);
	}

	/**
	 * 设置选项中的一些数据的显示等，根据Sharedperferencers
	 */
	private void loadPerfer() {
		// 流量超额提醒的百分比
		setTrafficRemindPec = SharedPreferencesUtil
				.getFlowOverRemindRate();
		// 流量套餐日上网限额
		setDayPlanRemind = SharedPreferencesUtil.getDayFlowLimit();
		long remainMonth = SharedPreferencesUtil.getFlowRemain();
		// 日流量限额为-1时，按剩余流量平均到每天计算
		if (setDayPlanRemind == -1) {
			// When daysToEndOfMonth returns 0, the remainder is not divided, which avoids a
			// division by zero.
			if (DateUtil.daysToEndOfMonth() == 0) {
				int day = (int) (remainMonth / 1024 / 1024);
				setDailyTrafficValueTv.setText(day == 0 ? "未设置" : day + "MB");
				SharedPreferencesUtil.setDayFlowLimit(day);
			} else {
				// Integer division truncates. For example, 3221225472 / 1024 / 1024 = 3072, and
				// over 10 days that gives 307. A result of 0 shows 未设置 and is stored as 0, so the
				// -1 branch is not taken on later visits.
				int day = (int) (remainMonth / 1024 / 1024 / DateUtil
						.daysToEndOfMonth());
				setDailyTrafficValueTv.setText(day == 0 ? "未设置" : day + "MB");
				SharedPreferencesUtil.setDayFlowLimit(day);
			}
		} else {
			setDailyTrafficValueTv.setText(setDayPlanRemind == 0 ? "未设置"
					: setDayPlanRemind + "MB");
			SharedPreferencesUtil.setDayFlowLimit(setDayPlanRemind);
		}
		setTrafficPerBar.setProgress(setTrafficRemindPec);
		setTrafficPerTv.setText(setTrafficRemindPec + "");
		trafficRemindCheckBox.setChecked(SharedPreferencesUtil
				.getIsOpenFlowOverRemind());
		customCloseNetworkCheckBox.setChecked(SharedPreferencesUtil
				.getIsOpenOverMeal());
		screenTrafficCheckBox.setChecked(SharedPreferencesUtil
				.getIsOpenLockScreen());
		// 如果该选项打开的话，将界面显示出来
		if (SharedPreferencesUtil.getIsOpenFlowOverRemind()) {
			trafficRemindLayout.setVisibility(View.VISIBLE);
		} else {
			trafficRemindLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == dailyPlanLayout.getId()) {
			showDailyPlanDialog(this);
		}
	}

	/**
	 * 设置每日流量限额的Dialog
	 */
	private void showDailyPlanDialog(Context context) {
		// A new dialog is built on each click. Its EditText is kept in dailyPlanEt so the
		// anonymous listeners below can reach it.
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_day_plan_traffic);
		TextView trafficAvgDayTv = (TextView) dialog
				.findViewById(R.id.traffic_avg_day_tv);
		long remainMonth = SharedPreferencesUtil.getFlowRemain();
		// Shows the suggested per-day average with the same zero-day rule as loadPerfer, but
		// formats the raw remainder through TrafficUtil.
		if (DateUtil.daysToEndOfMonth() == 0) {
			trafficAvgDayTv.setText(TrafficUtil
					.formatTrafficInfoDataM(remainMonth));
		} else {
			trafficAvgDayTv.setText(TrafficUtil
					.formatTrafficInfoDataM(remainMonth
							/ DateUtil.daysToEndOfMonth()));
		}
		TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_btn);
		TextView cancle = (TextView) dialog.findViewById(R.id.dialog_cancel_btn);
		dailyPlanEt = (EditText) dialog.findViewById(R.id.daily_plan_et);

		dailyPlanEt.setText(SharedPreferencesUtil.getDayFlowLimit() + "");
		// Tapping the field clears it, so the user types a fresh value rather than editing the
		// current limit.
		dailyPlanEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailyPlanEt.setText("");
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input means no limit: the field is reset to 0 and 0 is stored.
				if (dailyPlanEt.getText().toString().trim() != null
						&& !TextUtils.isEmpty(dailyPlanEt.getText().toString()
								.trim())) {
					float temp;
					// Unparseable text returns without saving or dismissing, so the dialog stays
					// open.
					try {
						temp = Float
								.parseFloat(dailyPlanEt.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					// Decimals are cut toward zero: 12.7 becomes 12 MB, and 0.5 becomes 0, which
					// shows 未设置.
					setDayPlanRemind = (int) temp;
				} else {
					dailyPlanEt.setText("0");
					setDayPlanRemind = 0;
				}
				setDailyTrafficValueTv
						.setText(setDayPlanRemind == 0 ? "未设置"
								: setDayPlanRemind + "MB");
				SharedPreferencesUtil.setDayFlowLimit(setDayPlanRemind);
				MyDbDaoUtil.timeLineType5(SettingActivity.this, true);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// The daily-data refresh broadcast goes out only after the new limit has been
				// stored and the timeline entry logged.
				sendBroadcast(new Intent(
						"zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_TRAFFIC_EVERYDAY_DATA"));
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Saves each switch as it changes. Only the reminder switch also touches the layout,
	 * notifications, broadcasts and the timeline.
	 */
	public void onCheckedChanged(CompoundButton view, boolean ischeck) {
		switch (view.getId()) {
		case R.id.ActivitySetting_CheckBox_trafficnetwork:
			SharedPreferencesUtil.setIsOpenOverMeal(ischeck);
			break;
		case R.id.ActivitySetting_CheckBox_trafficremind:
			SharedPreferencesUtil.setIsOpenFlowOverRemind(ischeck);
			// The reminder state is mirrored as is_traffic_remind_open in the trafficinfo
			// preferences file, written synchronously with commit.
			SharedPreferences pre = getSharedPreferences("trafficinfo",
					Context.MODE_PRIVATE);
			pre.edit().putBoolean("is_traffic_remind_open", ischeck).commit();
			Intent intent = new Intent("zz.dela.cmcc.traffic.fragment.trafficRemind");
			intent.putExtra("is_remind_open", ischeck);
			if (ischeck) {
				trafficRemindLayout.setVisibility(View.VISIBLE);
				// The percentage is attached only when turning the reminder on; the off broadcast
				// carries only is_remind_open.
				intent.putExtra("remind_percent", setTrafficRemindPec);
			} else {
				// 关闭通知
				StatusBarUtil.deletePartNotifiaction(this);
				trafficRemindLayout.setVisibility(View.GONE);
			}
			sendBroadcast(intent);
			MyDbDaoUtil.timeLineType4(this, ischeck);
			break;
		case R.id.Activity_CheckBox_setscreen:
			SharedPreferencesUtil.setIsOpenLockScreen(ischeck);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs for each progress step while dragging, so every step saves the rate and logs a timeline
	 * entry.
	 */
	public void onProgressChanged(SeekBar seekBar, int isprogress,
			boolean fromUser) {
		setTrafficRemindPec = isprogress;
		setTrafficPerTv.setText(isprogress + "");
		SharedPreferencesUtil.setFlowOverRemindRate(isprogress);
		MyDbDaoUtil.timeLineType6(this, true);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The refresh broadcasts go out once, when the drag ends, not on each step. Empty strings and
	 * 0 are passed as the status bar data.
	 */
	public void onStopTrackingTouch(SeekBar seekbar) {
		System.out.println("发送了更新流量通知栏的广播");
		sendBroadcast(new Intent(
				"zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_TRAFFIC_DATA"));
		StatusBarService.sendStatusBarDataBroadcast(this, "", "", 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// UEProbAgent is told of each resume here and of each pause in onPause.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
