/*
 * Robolectric test of screen-off traffic over the TrafficCounters shadow. With lock-screen
 * tracking on, StatusBarService sees the screen go off and two apps use 3 MB in all while it is
 * locked. The screen-on broadcast then leads to a notification reporting the total. The same usage
 * then feeds ScreenTrafficFragment's ranked list, added to a plain FragmentActivity.
 */
package zz.dela.cmcc.traffic.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.ScreenTrafficFragment;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.service.TrafficCounters;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficCounters.class)
public class ScreenOffTrafficTest {

    @Test
    public void bytesUsedWhileLockedAreNotifiedAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsOpenLockScreen(true);
        TrafficCounters.mobileNetwork(app);
        // Both apps start with small nonzero counters: 2000 bytes for uid 10002, 1000 for uid
        // 10001.
        TrafficCounters.app(app, "com.example.news", "新闻", 10002, 2000);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        ServiceController<StatusBarService> service = Robolectric.buildService(StatusBarService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the screen-off broadcast be handled before any usage is added, so the
        // baseline is taken first.
        shadowOf(Looper.getMainLooper()).idle();
        // 2 MB for the video app plus 1 MB for the news app also raise the mobile counter by 3 MB,
        // the total the notification reports.
        TrafficCounters.use(10001, 2 * 1024 * 1024);
        TrafficCounters.use(10002, 1024 * 1024);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        // mServices is a static field; clearing it keeps the destroyed service from being seen by
        // later tests.
        StatusBarService.mServices = null;

        // The notification is looked up by tag "400" and id 3, then its RemoteViews are inflated
        // to read the text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("400", 3);
        TextView content = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_custom_content);
        assertEquals("4G管家提醒您:锁屏期间，你共消耗流量3MB", content.getText().toString());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScreenTrafficFragment()).commitNow();
        ListView list = activity.findViewById(R.id.soft_rank_listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.soft_rank_item_title);
        // The video app, at 2 MB while locked against 1 MB, is expected as the first row.
        assertEquals("视频", first.getText().toString());
    }
}
