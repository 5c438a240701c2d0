package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class FlowWarnActivityTest {

    @Test
    public void thresholdsSetOnTheScreenAreSavedAndDriveTheStatusBarWarning() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
        ActivityController<FlowWarnActivity> screen = Robolectric.buildActivity(FlowWarnActivity.class).setup();
        FlowWarnActivity activity = screen.get();
        ((CheckBox) activity.findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind)).performClick();
        ((SeekBar) activity.findViewById(R.id.ActivitySetting_SeekBar)).setProgress(60);
        ((CheckBox) activity.findViewById(R.id.ActivitySetting_CheckBox_DayFlowRemind)).performClick();
        ((EditText) activity.findViewById(R.id.ActivitySetting_EditText_DayRemind)).setText(" 50 ");
        screen.pause().stop().destroy();

        assertEquals(true, SharedPreferencesUtil.getIsOpenSetFlowRemind());
        assertEquals(60, SharedPreferencesUtil.getLinFlowLimit());
        assertEquals(50, SharedPreferencesUtil.getDayFlowLimit());

        Robolectric.setupService(StatusBarService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferencesUtil.setFlowRestRate(50); // 50% used: under the threshold
        StatusBarService.showTrafficRemind();
        assertNull(shadowOf(nm).getNotification("700", 7));
        SharedPreferencesUtil.setFlowRestRate(30); // 70% used
        StatusBarService.showTrafficRemind();
        Notification warning = shadowOf(nm).getNotification("700", 7);
        TextView text = (TextView) warning.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_custom_content);
        assertEquals("您的数据流量已经使用70%", text.getText().toString());
    }
}
