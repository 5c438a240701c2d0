/*
 * Checks that settings made on FlowWarnActivity drive the notifications posted during a
 * home-screen refresh, with StatusBarService created by hand as the running service. Each test
 * sets a switch and a value on the settings screen, closes it, then builds NewMyActivity. It
 * advances the main looper past the home screen's delayed refresh and polls the
 * NotificationManager shadow for a notification by tag and id. The setup resets the server and
 * stores login, number, province and the over-use reminder flag. The teardown destroys the service
 * and clears its static instance.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.service.TrafficCounters;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class FlowWarnActivityTest {

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        SharedPreferencesUtil.setProvinceCode("371");
        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
    }

    @Test
    public void theUsageReminderFollowsTheScreensSwitchAndSliderOnAHomeRefresh() throws Exception {
        get("/admin/backend/set?path=accounts.0.plan.resources.3.remain&value=157"); // 457 of 1524 MB: 30% left
        Application app = RuntimeEnvironment.getApplication();
        // Ticking the reminder box and moving the slider to 60 sets the reminder. The screen is
        // then closed before the home refresh runs, so the refresh works from the settings alone.
        ActivityController<FlowWarnActivity> screen = Robolectric.buildActivity(FlowWarnActivity.class).setup();
        ((CheckBox) screen.get().findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind)).performClick();
        ((SeekBar) screen.get().findViewById(R.id.ActivitySetting_SeekBar)).setProgress(60);
        screen.pause().stop().destroy();
        Robolectric.buildService(StatusBarService.class).create(); // the service the application starts

        ActivityController<NewMyActivity> home = Robolectric.buildActivity(NewMyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the home's delayed refresh
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The usage reminder has tag "700" and id 7; polling allows for the plan request finishing
        // off the main thread.
        waitUntil(() -> shadowOf(nm).getNotification("700", 7) != null);
        Notification reminder = shadowOf(nm).getNotification("700", 7);
        TextView text = (TextView) reminder.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_custom_content);
        // The message states the used share, 70%, which is above the 60 set on the slider.
        assertEquals("您的数据流量已经使用70%", text.getText().toString());

        // Turning the switch back off and then sending the app's refresh-all broadcast must remove
        // the reminder.
        screen = Robolectric.buildActivity(FlowWarnActivity.class).setup();
        ((CheckBox) screen.get().findViewById(R.id.ActivitySetting_CheckBox_SetFlowRemind)).performClick(); // off
        screen.pause().stop().destroy();
        app.sendBroadcast(new Intent("com.notifications.intent.action.RefreshAllData"));
        waitUntil(() -> shadowOf(nm).getNotification("700", 7) == null);
        // Idling two more seconds lets any delayed repost run, so the null check shows the
        // reminder stays gone rather than coming back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(nm).getNotification("700", 7));
        home.pause().stop().destroy();
    }

    /**
     * The TrafficCounters shadow lets the test register the mobile network and an app and set
     * per-uid byte counts.
     */
    @Test
    @Config(shadows = TrafficCounters.class)
    public void aDayLimitSetOnTheScreenWarnsOnceAHomeRefreshPassesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FlowWarnActivity> screen = Robolectric.buildActivity(FlowWarnActivity.class).setup();
        ((CheckBox) screen.get().findViewById(R.id.ActivitySetting_CheckBox_DayFlowRemind)).performClick();
        ((EditText) screen.get().findViewById(R.id.ActivitySetting_EditText_DayRemind)).setText("4");
        screen.pause().stop().destroy();
        // an app has used 6.75 MB of mobile data since the last sample
        TrafficCounters.mobileNetwork(app);
        // The shutdown broadcast, handled when the main looper idles, takes the sample that the
        // later usage is measured from.
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // 6912 KiB is 6.75 MB, which passes the 4 MB day limit by 2.75 MB, the figure the warning
        // shows.
        TrafficCounters.use(10001, 6912 * 1024);
        Robolectric.buildService(StatusBarService.class).create(); // the service the application starts

        ActivityController<NewMyActivity> home = Robolectric.buildActivity(NewMyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the home's delayed refresh
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The day-limit warning has tag "200" and id 1.
        waitUntil(() -> shadowOf(nm).getNotification("200", 1) != null);
        assertEquals("您今日流量使用已超额:2.75M", shadowOf(nm).getNotification("200", 1).tickerText.toString());
        home.pause().stop().destroy();
    }

    @After
    public void stopStatusBarService() {
        // mServices is a static handle left by the service; destroying and clearing it keeps a
        // live service from carrying into the next test.
        if (StatusBarService.mServices != null) {
            StatusBarService.mServices.onDestroy();
            StatusBarService.mServices = null;
        }
    }
}
