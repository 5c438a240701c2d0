/*
 * Shows the general settings: a traffic notification switch, a pull-down notice switch, an
 * auto-download switch, and three checkboxes that choose the notification background color. Each
 * toggle is saved through SharedPreferencesUtil, and the notification-related toggles also
 * broadcast so the status bar and the traffic fragment update. Unlike SettingActivity, listeners
 * are attached before loadPerfer. As a result, restoring a switch to a state that differs from its
 * layout default runs onCheckedChanged, with its saves and broadcasts.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;

public class SettingActivity1 extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox allowed_to_inform = null;// 允许流量通知开关
	private CheckBox notice_color_0 = null;// 通知栏背景颜色选项0
	private CheckBox notice_color_1 = null;// 通知栏背景颜色选项1
	private CheckBox notice_color_2 = null;// 通知栏背景颜色选项2
	private CheckBox drop_down_notice = null;// 下拉通知开关
	private CheckBox automatically_download = null;// 自动下载开关
	private boolean isStatusOPen;
	private boolean isTrafficRemindOpen, isWifiDwonLoadOpen, isHarass;
	private LinearLayout bottomLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			setTitle("设置");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_setting1);
			initView();
			setListener();
			loadPerfer();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		bottomLinearLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
		allowed_to_inform = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_allowedinform);
		drop_down_notice = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_dropdown);
		automatically_download = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_automaticallydownload);
		notice_color_0 = (CheckBox) findViewById(R.id.notice_color_0);
		notice_color_1 = (CheckBox) findViewById(R.id.notice_color_1);
		notice_color_2 = (CheckBox) findViewById(R.id.notice_color_2);
		// The color choice is restored before setListener, so these setChecked calls fire no
		// handler. The stored value is a string: 0, 1 or 2 checks that box alone, any other number
		// checks box 0, and empty or non-numeric text leaves the layout's own states.
		String types = SharedPreferencesUtil.getNoticeBgColor();
		if (!TextUtils.isEmpty(types)) {
			try {
				int type = Integer.parseInt(types);
				switch (type) {
				case 0:
					notice_color_0.setChecked(true);
					notice_color_1.setChecked(false);
					notice_color_2.setChecked(false);
					break;
				case 1:
					notice_color_0.setChecked(false);
					notice_color_1.setChecked(true);
					notice_color_2.setChecked(false);
					break;
				case 2:
					notice_color_0.setChecked(false);
					notice_color_1.setChecked(false);
					notice_color_2.setChecked(true);
					break;
				default:
					notice_color_0.setChecked(true);
					notice_color_1.setChecked(false);
					notice_color_2.setChecked(false);
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// bottomLinearLayout is shown only while the pull-down notice setting is on; the dropdown
		// case keeps it in step later.
		boolean isNotifyOpen = SharedPreferencesUtil.getIsOpenNotifyStatus();
		if (isNotifyOpen) {
			bottomLinearLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLinearLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 给监听相关的控件控件添加监听
	 */
	private void setListener() {
		allowed_to_inform.setOnCheckedChangeListener(this);
		drop_down_notice.setOnCheckedChangeListener(this);
		automatically_download.setOnCheckedChangeListener(this);
		notice_color_0.setOnCheckedChangeListener(this);
		notice_color_1.setOnCheckedChangeListener(this);
		notice_color_2.setOnCheckedChangeListener(this);
	}

	/**
	 * 设置选项中的一些数据的显示等，根据Sharedperferencers
	 */
	private void loadPerfer() {
		isStatusOPen = SharedPreferencesUtil.getIsOpenNotifyStatus();
		isTrafficRemindOpen = SharedPreferencesUtil.getIsOpenFlowOverRemind();
		isWifiDwonLoadOpen = SharedPreferencesUtil.getIsOpenWifiDownload();
		isHarass = SharedPreferencesUtil.getIsOpenHarass();
		drop_down_notice.setChecked(isStatusOPen);
		allowed_to_inform.setChecked(isTrafficRemindOpen);
		automatically_download.setChecked(isWifiDwonLoadOpen);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		switch (compoundButton.getId()) {
		case R.id.ActivitySetting_CheckBox_automaticallydownload:// 自动下载开关
			SharedPreferencesUtil.setIsOpenWifiDownload(isChecked);
			break;
		case R.id.ActivitySetting_CheckBox_allowedinform: // 允许流量通知开关
			// Uses the same preference keys as SettingActivity's reminder switch, so either screen
			// changes the same setting. Unlike there, the broadcast carries no remind_percent.
			SharedPreferencesUtil.setIsOpenFlowOverRemind(isChecked);
			SharedPreferences pre = getSharedPreferences("trafficinfo",
					Context.MODE_PRIVATE);
			pre.edit().putBoolean("is_traffic_remind_open", isChecked).commit();
			if (!isChecked) {
				StatusBarUtil.deletePartNotifiaction(this);
			}
			Intent intent = new Intent(
					"zz.dela.cmcc.traffic.fragment.trafficRemind");
			intent.putExtra("is_remind_open", isChecked);
			sendBroadcast(intent);
			break;
		case R.id.ActivitySetting_CheckBox_dropdown:
			// Visibility, the saved flag and the visibility-refresh broadcast come first. Then the
			// last traffic figures cached in trafficinfo (used_day, remain_traffic,
			// traffic_degress, defaulting to empty and 0) are resent to the status bar.
			if (isChecked) {
				bottomLinearLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLinearLayout.setVisibility(View.GONE);
			}
			SharedPreferencesUtil.setIsOpenNotifyStatus(isChecked);
			sendBroadcast(new Intent(
					"zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_VISIBLE"));
			SharedPreferences pre1 = getSharedPreferences("trafficinfo",
					Context.MODE_PRIVATE);
			String dayUsedTraffic = pre1.getString("used_day", "");
			String remainTraffic = pre1.getString("remain_traffic", "");
			int traffic_degress = pre1.getInt("traffic_degress", 0);
			StatusBarService.sendStatusBarDataBroadcast(
					this, dayUsedTraffic, remainTraffic,
					traffic_degress);
			break;
		// The three color boxes act as one radio group. Checking one unchecks the others, which
		// re-enters this method with false; that call finds another box checked and only
		// broadcasts. For example, tapping box 1 while box 0 is on gives two broadcasts: box 0's
		// false call sends one, then box 1 saves 1 and sends another.
		case R.id.notice_color_0:
			if (isChecked) {
				notice_color_1.setChecked(false);
				notice_color_2.setChecked(false);
				SharedPreferencesUtil.setNoticeBgColor(0);
			} else {
				// Unchecking the only checked box re-checks it, which re-enters with true and
				// saves the same color again, so a selected box cannot be cleared by tapping it.
				if (notice_color_1.isChecked() || notice_color_2.isChecked()) {

				} else {
					notice_color_0.setChecked(true);
					notice_color_1.setChecked(false);
					notice_color_2.setChecked(false);
				}
			}

			// Each call, whether checking or unchecking, asks the status bar to refresh, passing
			// empty strings and 0.
			StatusBarService.sendStatusBarDataBroadcast(
					this, "", "", 0);
			break;
		// Same radio-group rules as box 0, saving 1.
		case R.id.notice_color_1:
			if (isChecked) {
				notice_color_0.setChecked(false);
				notice_color_2.setChecked(false);
				SharedPreferencesUtil.setNoticeBgColor(1);
			} else {
				if (notice_color_0.isChecked() || notice_color_2.isChecked()) {

				} else {
					notice_color_1.setChecked(true);
					notice_color_0.setChecked(false);
					notice_color_2.setChecked(false);
				}
			}

			StatusBarService.sendStatusBarDataBroadcast(
					this, "", "", 0);
			break;
		// Same radio-group rules as box 0, saving 2.
		case R.id.notice_color_2:
			if (isChecked) {
				notice_color_0.setChecked(false);
				notice_color_1.setChecked(false);
				SharedPreferencesUtil.setNoticeBgColor(2);
			} else {
				if (notice_color_0.isChecked() || notice_color_1.isChecked()) {

				} else {
					notice_color_2.setChecked(true);
					notice_color_0.setChecked(false);
					notice_color_1.setChecked(false);
				}
			}

			StatusBarService.sendStatusBarDataBroadcast(
					this, "", "", 0);
			break;
		default:
			break;
		}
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
