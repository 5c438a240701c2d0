/*
 * Robolectric tests of the notifications GuardService and StatusBarService post, over the
 * TrafficCounters shadow. setUp turns on login and the overuse reminder, then records 2 MB of
 * mobile data for today through two shutdown broadcasts around one counter increase. The tests
 * then check GuardService's ongoing notification, the services it keeps running and restarts, and
 * StatusBarService's static warning methods, each called only after the service is created.
 * tearDown destroys and clears the static StatusBarService instance so the next test starts
 * without it.
 */
package zz.dela.cmcc.traffic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficCounters.class)
public class TrafficNotificationTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
        // 2 MB used today on mobile data
        TrafficCounters.mobileNetwork(app);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        // The first shutdown sample takes the baselines and the second, after 2 MB of use, stores
        // that 2 MB as today's usage. Idling after each broadcast handles it before the next step.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        TrafficCounters.use(10001, 2 * 1024 * 1024);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ongoingNotificationFlagsADayOverTheLimitAndALowBalance() {
        // A daily limit of 1 is below the 2 MB used, and a fee of 3.50 counts as low, so both
        // warnings should show.
        SharedPreferencesUtil.setIsOpenDayFlowLimit(true);
        SharedPreferencesUtil.setDayFlowLimit(1);
        SharedPreferencesUtil.setFeeRemain("3.50");
        GuardService guard = Robolectric.buildService(GuardService.class).create().get();
        // OPEN_TO_REFRESH makes the guard redraw its ongoing notification; idling runs that on the
        // main looper.
        app.sendBroadcast(new Intent(GuardService.OPEN_TO_REFRESH));
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(guard).getLastForegroundNotification();
        View view = n.contentView.apply(app, new FrameLayout(app));
        TextView today = view.findViewById(R.id.tv_today_flow);
        assertEquals("2.00MB", today.getText().toString());
        // Today's figure is red because it is over the daily limit.
        assertEquals(Color.RED, today.getCurrentTextColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_add_money).getVisibility());
        assertEquals("3.50元", ((TextView) view.findViewById(R.id.tv_spend_remainder)).getText().toString());
        view.findViewById(R.id.ll_today_flow).performClick();
        assertEquals(SoftFragmentForActivityMyTest.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // onDestroy is called directly, not through a controller, so the guard's cleanup runs
        // before the next test.
        guard.onDestroy();
    }

    @Test
    public void guardServiceKeepsItselfAndTheSamplersRunning() throws Exception {
        shadowOf(app).clearStartedServices(); // the application's own start
        GuardService guard = Robolectric.buildService(GuardService.class).create().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The guard schedules a repeating alarm every 60 s.
        assertEquals(60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        Set<String> started = new HashSet<>();
        // The two services start asynchronously, so started services are drained every 50 ms for
        // about 5 s at most, until both names are seen.
        for (int i = 0; i < 100 && started.size() < 2; i++) {
            Thread.sleep(50);
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(NetWorkService.class.getName(), StatusBarService.class.getName())), started);
        guard.onDestroy();
        // Destroying the guard starts GuardService again, so it keeps itself alive.
        assertEquals(GuardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void dayOverTheLimitRaisesTheDailyWarning() {
        Robolectric.buildService(StatusBarService.class).create();
        SharedPreferencesUtil.setIsOpenDayFlowLimit(true);
        SharedPreferencesUtil.setDayFlowLimit(1);
        // The static call posts under tag "200", id 1; with 2 MB used and a limit of 1, its ticker
        // names the limit as 1.0M.
        StatusBarService.showTrafficOutOfSetDialog();
        assertEquals("您今日流量使用已超额:1.0M", shadowOf(notifications).getNotification("200", 1).tickerText.toString());
    }

    @Test
    public void usageWarningsFireOnTheirThresholdsAndClearWhenSwitchedOff() {
        Robolectric.buildService(StatusBarService.class).create();
        // With the remind rate at 80, a use of 85 posts nothing under tag "600", id 6, while 90
        // posts the 90% warning.
        SharedPreferencesUtil.setFlowOverRemindRate(80);
        StatusBarService.showTrafficOutOfWarn(85);
        assertNull(shadowOf(notifications).getNotification("600", 6));
        StatusBarService.showTrafficOutOfWarn(90);
        assertEquals("您的数据流量已使用90%", text(shadowOf(notifications).getNotification("600", 6), R.id.statusBar_tv));
        // With the rate at 70, a use of 87 posts the remind under tag "700", id 7, whose text
        // names 85%.
        SharedPreferencesUtil.setFlowOverRemindRate(70);
        StatusBarService.showTrafficRemind(87);
        assertEquals("您的数据流量使用已超过85%", text(shadowOf(notifications).getNotification("700", 7), R.id.tv_custom_content));

        // Switching the reminder off and calling both methods again leaves neither notification,
        // so the ones posted earlier are removed as well.
        SharedPreferencesUtil.setIsOpenFlowOverRemind(false);
        StatusBarService.showTrafficOutOfWarn(95);
        StatusBarService.showTrafficRemind(95);
        assertNull(shadowOf(notifications).getNotification("600", 6));
        assertNull(shadowOf(notifications).getNotification("700", 7));
    }

    @After
    public void tearDown() {
        // mServices is static, so a service a test created would outlive that test unless it is
        // destroyed and cleared here.
        if (StatusBarService.mServices != null) {
            StatusBarService.mServices.onDestroy();
            StatusBarService.mServices = null;
        }
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway FrameLayout to read one TextView.
     */
    private String text(Notification n, int id) {
        return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }
}
