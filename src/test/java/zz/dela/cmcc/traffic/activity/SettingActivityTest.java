/*
 * Drives SettingActivity under Robolectric. Moving the over-use seek bar stores the remind rate.
 * Confirming the daily plan dialog stores a whole-megabyte limit, updates the shown value and
 * broadcasts one timeline entry. Each test opens the dialog by clicking the daily plan row and
 * then takes it from ShadowDialog.getLatestDialog(), so the row click must come first. Preferences
 * are set before setup so the activity starts from known values.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.MyDbDaoUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void remindRateAndDailyLimitAreSaved() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
        SharedPreferencesUtil.setDayFlowLimit(0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.ActivitySetting_SeekBar_settraffic)).setProgress(80);
        // Seek bar progress 80 is stored as rate 80, with no scaling.
        assertEquals(80, SharedPreferencesUtil.getFlowOverRemindRate());

        activity.findViewById(R.id.ActivitySetting_relative_daily_plan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.daily_plan_et)).setText("30.7");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        // "30.7" becomes 30, so the fraction is dropped rather than rounded.
        assertEquals(30, SharedPreferencesUtil.getDayFlowLimit());
        // The label shows the stored whole number followed by "MB".
        assertEquals("30MB", ((TextView) activity.findViewById(R.id.set_daily_traffic_value_tv)).getText().toString());
    }

    @Test
    public void confirmingADailyLimitWritesItsTimelineEntryOnce() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setDayFlowLimit(0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Broadcasts sent during setup are cleared, so only those caused by confirming the dialog
        // are counted below.
        shadowOf(activity.getApplication()).clearBroadcastIntents();

        activity.findViewById(R.id.ActivitySetting_relative_daily_plan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.daily_plan_et)).setText("50");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        assertEquals(50, SharedPreferencesUtil.getDayFlowLimit());
        // Exactly one Action_Time_Line_New broadcast must be sent; a repeated send would make the
        // count 2 and fail.
        assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MyDbDaoUtil.Action_Time_Line_New.equals(i.getAction())).count());
    }

    @Test
    public void aLoneDecimalPointKeepsTheDailyLimit() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setDayFlowLimit(30);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.ActivitySetting_relative_daily_plan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the field's decimal keypad lets "." be typed alone
        ((EditText) dialog.findViewById(R.id.daily_plan_et)).setText(".");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        // A lone "." is not taken as a number, so the earlier limit of 30 stays in preferences and
        // on the label.
        assertEquals(30, SharedPreferencesUtil.getDayFlowLimit());
        assertEquals("30MB", ((TextView) activity.findViewById(R.id.set_daily_traffic_value_tv)).getText().toString());
    }
}
