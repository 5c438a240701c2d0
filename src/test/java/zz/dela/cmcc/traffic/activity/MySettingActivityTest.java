/*
 * One Robolectric test of the settings screen's reminder switches, with no server involved. It
 * builds the screen twice, first with the notification-allowed flag off and then on. Both times it
 * checks the widgets and the values saved through SharedPreferencesUtil.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void remindersAreKeptOnlyWhileNotificationsAreAllowed() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenFlowOverRemind(false);
        MySettingActivity off = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        CheckBox alarm = (CheckBox) off.findViewById(R.id.ActivitySetting_CheckBox_Alarm);
        // With notifications not allowed, the alarm click is undone and nothing is saved. A toast
        // points the user to the settings page instead.
        alarm.performClick();
        assertFalse(alarm.isChecked());
        assertFalse(SharedPreferencesUtil.getIsOpenFlowAlarm());
        assertEquals("请先到设置页面打开允许通知开关", ShadowToast.getTextOfLatestToast());

        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
        SharedPreferencesUtil.setLinFlowLimit(40);
        // A second screen is built so it reads the changed flag and the limit of 40 when it is
        // created.
        MySettingActivity on = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        SeekBar bar = (SeekBar) on.findViewById(R.id.ActivitySetting_SeekBar);
        assertEquals(40, bar.getProgress());
        ((CheckBox) on.findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind)).performClick();
        // setProgress from code still reaches the seek bar's change listener, which saves 75 as
        // the limit.
        bar.setProgress(75);
        assertTrue(SharedPreferencesUtil.getIsOpenSetFlowRemind());
        assertEquals(75, SharedPreferencesUtil.getLinFlowLimit());
    }
}
