/*
 * Checks that a notification colour picked in SettingActivity1 is restored when the screen is
 * opened again, even after a screen width and height have been stored, and that clicking the
 * dropdown check box turns notification status off and hides the bottom layout. The two activity
 * instances share state only through SharedPreferencesUtil.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity1Test {

    @Test
    public void notificationColourSurvivesTheScreenSizeSavedAtStartAndDropDownHidesIt() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenNotifyStatus(true);
        SettingActivity1 first = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        ((CheckBox) first.findViewById(R.id.notice_color_2)).performClick();
        // Clicking colour box 2 unchecks box 0, so the colour boxes behave as a single choice.
        assertFalse(((CheckBox) first.findViewById(R.id.notice_color_0)).isChecked());
        // StartActivity saves the screen size on every launch
        SharedPreferencesUtil.setScreenWidth(1080);
        SharedPreferencesUtil.setScreenHeight(1920);

        SettingActivity1 again = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        // The new instance reads the stored colour, and "2" matches the index of the box clicked
        // on the first instance.
        assertTrue(((CheckBox) again.findViewById(R.id.notice_color_2)).isChecked());
        assertEquals("2", SharedPreferencesUtil.getNoticeBgColor());

        ((CheckBox) again.findViewById(R.id.ActivitySetting_CheckBox_dropdown)).performClick();
        // The status was set true before setup, so this click is what turns it off.
        assertFalse(SharedPreferencesUtil.getIsOpenNotifyStatus());
        assertEquals(View.GONE, again.findViewById(R.id.bottomLinearLayout).getVisibility());
    }
}
