/*
 * Shows and edits the traffic reminder settings, or sends the user to LoginActivity instead when
 * not logged in. onCreate reads the notification master switch once, then runs initView,
 * setListener and getDataFromSPToInitView in that order, so widgets exist before listeners attach
 * and listeners are attached before stored states are applied. Each checkbox change and each seek
 * bar move is written to SharedPreferencesUtil at once, while the daily limit text is saved only
 * in onDestroy. The daily average divides remaining traffic by the days left in the month, floored
 * at 1 so a zero day count cannot divide by zero; e.g. 3000 over 10 days shows 300.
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.MySeekBar;
import zz.dela.cmcc.traffic.ui.StringUtil;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
* 功能：流量提醒Activity界面类. <br/>
*/
public class FlowWarnActivity extends BaseActivity implements OnCheckedChangeListener
{
	// 周期外流量提醒 和流量护航提醒 条状
	private CheckBox outOfMealFlowRemind, setFlowRemind, dayFlowLimit, alarm;
	private EditText setDayRemindData;
	private RelativeLayout setFlowGuard, setDayFlowGuard;
	/**
	 * Shows the remaining traffic averaged over the days left in the month, filled once when the
	 * screen is created.
	 */
	private TextView dayRemindAverage;
	private MySeekBar mySeekBar;
	/**
	 * Last known seek bar percentage, kept in step by onProgressChanged; read when the reminder
	 * box is rechecked to decide whether the bar label shows.
	 */
	private int progress;
	/**
	 * Read once in onCreate, so a change made elsewhere while this screen stays alive is not seen
	 * until it is recreated.
	 */
	private boolean isOpenAllowNotify;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When not logged in, the layout is never inflated and all view fields stay null, which is
		// why onDestroy checks for null.
		if (!SharedPreferencesUtil.getIsLoginState())
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{
			setTitle("流量提醒");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_mysetting);
			isOpenAllowNotify = SharedPreferencesUtil.getIsOpenFlowOverRemind();
			// Keeps the keyboard hidden on entry even though the layout holds an EditText.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			initView();
			setListener();
			getDataFromSPToInitView();
		}

	}

	private void initView()
	{
		outOfMealFlowRemind = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_OutOfMealFlowRemind);
		setFlowRemind = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind);
		setFlowGuard = (RelativeLayout) findViewById(R.id.ActivitySetting_RelativeLayout_SetFlowGuard);
		mySeekBar = (MySeekBar) findViewById(R.id.ActivitySetting_SeekBar);
		dayFlowLimit = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_DayFlowRemind);
		dayRemindAverage = (TextView) findViewById(R.id.ActivitySetting_TextView_DayRemindAverage);
		setDayRemindData = (EditText) findViewById(R.id.ActivitySetting_EditText_DayRemind);
		setDayFlowGuard = (RelativeLayout) findViewById(R.id.ActivitySetting_RelativeLayout_SetDayFlowGuard);
		alarm = (CheckBox) findViewById(R.id.ActivitySetting_CheckBox_Alarm);

		// The bar text joins the percentage with the traffic it stands for, flowTotal * progress /
		// 100; e.g. a total of 2000 at 25% gives 500, which is formatted and rendered from HTML.
		progress = SharedPreferencesUtil.getLinFlowLimit();
		Spanned spanned = Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize((SharedPreferencesUtil.getFlowTotal() * progress)
				/ 100l));
		mySeekBar.setSeekBarText(progress + "%   " + spanned);
		mySeekBar.setProgress(progress);
		// A zero threshold hides the progress label.
		if (progress > 0)
		{
			mySeekBar.setMTvProgress(View.VISIBLE);
		} else
		{
			mySeekBar.setMTvProgress(View.GONE);
		}
		mySeekBar.invalidate();
	}

	private void setListener()
	{
		outOfMealFlowRemind.setOnCheckedChangeListener(this);
		setFlowRemind.setOnCheckedChangeListener(this);
		dayFlowLimit.setOnCheckedChangeListener(this);
		alarm.setOnCheckedChangeListener(this);
		mySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser)
			{
				// Runs for user drags and for setProgress calls alike; each value is saved at
				// once, so the start and stop tracking callbacks have nothing to do.
				Spanned spanned = Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize((SharedPreferencesUtil.getFlowTotal() * pro) / 100l));
				mySeekBar.setSeekBarText(pro + "%   " + spanned);
				SharedPreferencesUtil.setLinFlowLimit(pro);
				mySeekBar.setMTvProgress(View.VISIBLE);
				mySeekBar.invalidate();
				// Stored so onCheckedChanged can tell whether a nonzero threshold exists.
				progress = pro;
			}
		});
	}

	//从存储中取得数据 设置页面 显示
	private void getDataFromSPToInitView()
	{
		// 显示日均剩余流量 （月单位）
		dayRemindAverage.setText("当前日均剩余: " + Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowRemain()
				/ Math.max(1, DateUtil.daysToEndOfMonth()))));
		// 设置日流量提醒上限数据
		setDayRemindData.setText("" + SharedPreferencesUtil.getDayFlowLimit());

		//根据是否开启推送设置各项设置显示状态
		if (!isOpenAllowNotify)
		{
			// Master switch off: all boxes are cleared and both panels hidden whatever the stored
			// flags say; the flags themselves are not changed here.
			outOfMealFlowRemind.setChecked(false);
			setFlowRemind.setChecked(false);
			dayFlowLimit.setChecked(false);
			alarm.setChecked(false);
			setFlowGuard.setVisibility(View.GONE);
			setDayFlowGuard.setVisibility(View.GONE);
		} else
		{
			// Listeners are already attached, so each setChecked that changes a box's state calls
			// onCheckedChanged, which writes the same flag back; the visibility code below also
			// covers boxes whose state does not change.
			outOfMealFlowRemind.setChecked(SharedPreferencesUtil.getIsOpenOutOfMealFlowRemind());
			setFlowRemind.setChecked(SharedPreferencesUtil.getIsOpenSetFlowRemind());
			dayFlowLimit.setChecked(SharedPreferencesUtil.getIsOpenDayFlowLimit());
			alarm.setChecked(SharedPreferencesUtil.getIsOpenFlowAlarm());

			if (SharedPreferencesUtil.getIsOpenSetFlowRemind())
			{
				setFlowGuard.setVisibility(View.VISIBLE);
			} else
			{
				setFlowGuard.setVisibility(View.GONE);
			}

			if (SharedPreferencesUtil.getIsOpenDayFlowLimit())
			{
				setDayFlowGuard.setVisibility(View.VISIBLE);
			} else
			{
				setDayFlowGuard.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// With notifications off, the box is forced back to unchecked and the user is told to
		// enable them in settings; nothing is saved.
		if (!isOpenAllowNotify)
		{
			buttonView.setChecked(false);
			Toast.makeText(this, "请先到设置页面打开允许通知开关", Toast.LENGTH_SHORT).show();
		} else
		{
			// Each box stores its own flag; the threshold and daily limit boxes also show or hide
			// the panel they control.
			switch (buttonView.getId())
			{
				case R.id.ActivitySetting_CheckBox_OutOfMealFlowRemind:
					SharedPreferencesUtil.setIsOpenOutOfMealFlowRemind(isChecked);
					break;
				case R.id.ActivitySetting_CheckBox_SetFlowRemind:
					SharedPreferencesUtil.setIsOpenSetFlowRemind(isChecked);
					if (isChecked)
					{
						setFlowGuard.setVisibility(View.VISIBLE);
						// Rechecking shows the label only when a nonzero threshold is saved, the
						// same rule initView applies.
						if (progress > 0)
						{
							mySeekBar.setMTvProgress(View.VISIBLE);
						} else
						{
							mySeekBar.setMTvProgress(View.GONE);
						}
						mySeekBar.invalidate();
					} else
					{
						setFlowGuard.setVisibility(View.GONE);
						mySeekBar.setMTvProgress(View.GONE);
						mySeekBar.invalidate();
					}
					break;
				case R.id.ActivitySetting_CheckBox_DayFlowRemind:
					SharedPreferencesUtil.setIsOpenDayFlowLimit(isChecked);
					if (isChecked)
					{
						setDayFlowGuard.setVisibility(View.VISIBLE);
					} else
					{
						setDayFlowGuard.setVisibility(View.GONE);
					}
					break;
				case R.id.ActivitySetting_CheckBox_Alarm:
					SharedPreferencesUtil.setIsOpenFlowAlarm(isChecked);
					break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Null when onCreate redirected to login before initView ran.
		if (setDayRemindData != null)
		{
			String value = setDayRemindData.getText().toString();
			// Empty text or "0" stores 0; other text has blanks removed by StringUtil.replaceBlank
			// and is parsed, e.g. "50" stores 50. Text that still is not an integer is logged and
			// leaves the stored limit unchanged.
			if (value != null && !"".equals(value) && !"0".equals(value))
			{
				try
				{
					SharedPreferencesUtil.setDayFlowLimit(Integer.parseInt(StringUtil.replaceBlank(value)));
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			} else
			{
				SharedPreferencesUtil.setDayFlowLimit(0);
			}
		}
		// Called after the save so the view text is read before the activity is torn down.
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    // Reports the resume to UEProbAgent; onPause below sends the matching pause.
	    UEProbAgent.onResume(this);
	}


	@Override
	public void onPause()
	{
	    super.onPause();
	    UEProbAgent.onPause(this);
	}

}
