/*
 * With TrafficCounters shadowing the traffic counters, these tests fake a mobile network and apps
 * with uids, then let the app's sampler record counters on each ACTION_SHUTDOWN broadcast. The
 * resulting rankings are checked in SoftFragmentForActivityMyTest and AppDayFlowRankFragment. The
 * first sample yields no rows, and later samples show the use since then. Every broadcast is
 * followed by an idle of the main looper so the receivers actually run before the assertions.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.AppDayFlowRankFragment;
import zz.dela.cmcc.traffic.service.TrafficCounters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficCounters.class)
public class TrafficRankingTest {

    @Test
    public void rankingListsTodaysAppsByBytesWithTheirShare() {
        Application app = RuntimeEnvironment.getApplication();
        TrafficCounters.mobileNetwork(app);
        TrafficCounters.app(app, "com.example.news", "新闻", 10002, 2000);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        // This first sample only sets the starting point; the use that follows is what gets
        // ranked.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        TrafficCounters.use(10001, 3 * 1024 * 1024);
        TrafficCounters.use(10002, 1024 * 1024);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();

        SoftFragmentForActivityMyTest activity = Robolectric.buildActivity(SoftFragmentForActivityMyTest.class).setup().get();
        // The ranking list is the second child of ll_addlist.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ll_addlist)).getChildAt(1);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are ordered by bytes, largest first, and the share comes from the total: 3 MB out
        // of 3 + 1 = 4 MB gives 75, and 1 MB gives 25.
        assertRow(list, 0, "视频", "3.00MB", 75);
        assertRow(list, 1, "新闻", "1.00MB", 25);

        // After clicking tx_zz the list still shows the same first row.
        activity.findViewById(R.id.tx_zz).performClick();
        assertRow(list, 0, "视频", "3.00MB", 75);
    }

    @Test
    public void anOpenRankingShowsTheNextSample() {
        Application app = RuntimeEnvironment.getApplication();
        TrafficCounters.mobileNetwork(app);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        SoftFragmentForActivityMyTest activity = Robolectric.buildActivity(SoftFragmentForActivityMyTest.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ll_addlist)).getChildAt(1);
        // Only the starting sample exists here, so the list is empty.
        assertEquals(0, list.getAdapter().getCount());

        TrafficCounters.use(10001, 2048);
        // Because the open list refreshes on its own, no new activity is needed to see the change.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN)); // the sampler files it and sends ACTION_REFRESH
        shadowOf(Looper.getMainLooper()).idle();
        // 2048 bytes are shown as 2.00KB, and as the only app it has a share of 100.
        assertRow(list, 0, "视频", "2.00KB", 100);
    }

    @Test
    public void dayRankFragmentReloadsOnTheSamplersBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        TrafficCounters.mobileNetwork(app);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppDayFlowRankFragment.getAppDayFlowRankFragment()).commitNow();
        ListView list = activity.findViewById(R.id.soft_rank_listview);
        assertEquals(0, list.getAdapter().getCount());

        TrafficCounters.use(10001, 2048);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertRow(list, 0, "视频", "2.00KB", 100);
        // The static field is cleared so later tests do not start with this test's fragment.
        AppDayFlowRankFragment.fragment = null;
    }

    /**
     * Builds the row with a fresh getView call and checks its title, its size text and the share
     * held in its progress bar.
     */
    private static void assertRow(ListView list, int position, String name, String bytes, int share) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.soft_rank_item_title)).getText().toString());
        assertEquals(bytes, ((TextView) row.findViewById(R.id.soft_rank_item_info)).getText().toString());
        assertEquals(share, ((ProgressBar) row.findViewById(R.id.soft_rank_item_progress)).getProgress());
    }
}
