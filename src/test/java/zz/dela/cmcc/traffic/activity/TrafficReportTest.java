/*
 * Robolectric tests of the traffic report screen and the floating window that leads to it, run
 * with the TrafficCounters shadow for TrafficStats. The first test stores a 1 GB plan and starts
 * NetWorkService, which files 5 MB of mobile bytes under a four-digit slot key in the
 * "trafficinfo" preferences. It then checks the figures the report fragments render from that
 * state. The second test drives a screen's lifecycle and checks that a FloatView is in the window
 * manager only while no screen is started, and that its popup starts TrafficReportActivity.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.service.NetWorkService;
import zz.dela.cmcc.traffic.service.TrafficCounters;
import zz.dela.cmcc.traffic.ui.FloatView;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficCounters.class)
public class TrafficReportTest {
    /**
     * Binary megabyte, 1,048,576 bytes, held as a long so the byte figures built from it are long
     * values.
     */
    private static final long MB = 1024 * 1024;

    @Test
    public void reportShowsThePlanUseAndTheBusiestHoursFromTheCounters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsLoginState(true);
        // the plan as the home screen stores it: 1 GB, 400 MB left
        EveryMealInfo pack = new EveryMealInfo();
        pack.setMealName("4G套餐-国内流量");
        pack.setMealTotalRes(1024 * MB);
        pack.setMealRemainRes(400 * MB);
        pack.setUnit("4");
        pack.setResourceCode("4");
        SharedPreferencesUtil.setFlowTotal(1024 * MB);
        SharedPreferencesUtil.setFlowRemain(400 * MB);
        // The one plan saved here is the single row the report's plan list is expected to show
        // further down.
        TrafficUtil.saveMealData(app, Arrays.asList(pack), 1024 * MB, 400 * MB);
        // the network service files the mobile counter under the current two-hour slot
        TrafficCounters.mobileNetwork(app);
        // The shadow setter takes an int, so the value is cast; 5 MB is 5,242,880, well within int
        // range. It must come after mobileNetwork, which zeroes the mobile counters.
        TrafficCounters.setMobileRxBytes((int) (5 * MB));
        // Only create is run. The service writes its slot asynchronously, so the loop below waits
        // for it.
        ServiceController<NetWorkService> service = Robolectric.buildService(NetWorkService.class).create();
        SharedPreferences info = app.getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
        String slot = null;
        // Polls up to 100 times at 50 ms, about 5 s, for a key made of exactly four digits, the
        // slot key; other keys in the same preferences are ignored and slot stays null if none
        // appears.
        for (int i = 0; i < 100 && slot == null; i++) {
            Thread.sleep(50);
            for (String key : info.getAll().keySet()) {
                slot = key.matches("\\d{4}") ? key : slot;
            }
        }
        service.destroy();
        assertEquals(5 * MB, info.getLong(slot, 0));

        // setup runs create, start, resume and visible; the idle after it runs main-looper work
        // the fragments posted while loading.
        TrafficReportActivity activity = Robolectric.buildActivity(TrafficReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View report1 = activity.getSupportFragmentManager().findFragmentById(R.id.traffic_report_fragment1).getView();
        assertEquals("1.00\nG", text(report1, R.id.report1_total_mb));
        assertTrue(text(report1, R.id.text_content1).contains("97.5%"));
        assertTrue(text(report1, R.id.text_content2).contains("52.2%"));
        assertEquals(1, ((ListView) report1.findViewById(R.id.taocan_list)).getAdapter().getCount());
        View report2 = activity.getSupportFragmentManager().findFragmentById(R.id.traffic_report_fragment2).getView();
        // 624 MB used of 1024 MB is 60.9 %, shown rounded as 61.
        assertEquals("61", text(report2, R.id.report2_percent_text));
        View report4 = activity.getSupportFragmentManager().findFragmentById(R.id.traffic_report_fragment4).getView();
        // Used amount: 1024 MB total minus 400 MB left gives 624.0M.
        assertEquals("624.0M", text(report4, R.id.report2_average_text));
        View report3 = activity.getSupportFragmentManager().findFragmentById(R.id.traffic_report_fragment3).getView();
        // The slot key's leading two digits are the end hour of its two-hour slot: "1600" gives
        // end 16 and an expected range of 14 to 16, while "0000" gives end 0, whose start wraps to
        // 22.
        int end = Integer.parseInt(slot) / 100;
        assertEquals(activity.getString(R.string.traffic_report_every_hour, "" + (end == 0 ? 22 : end - 2), "" + end),
                text(report3, R.id.traffic_report_every_hour));
    }

    @Test
    public void theFloatingWindowShowsWhileNoScreenIsStartedAndItsPopupOpensTheReport() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // setup leaves the screen started and resumed, so no floating view is expected yet.
        ActivityController<SoftFragmentForActivityMyTest> screen = Robolectric.buildActivity(SoftFragmentForActivityMyTest.class).setup();
        assertEquals(0, floatViews(windows).size());

        // Stopping the only started screen should add the floating window.
        screen.pause().stop();
        assertEquals(1, floatViews(windows).size());
        floatViews(windows).get(0).performClick();
        // The popup appears through posted work, so the main looper is advanced 200 ms before the
        // popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.float_pop_report_layout).performClick();
        assertEquals(TrafficReportActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // restart brings the screen back to started, which should remove the floating window
        // again.
        screen.restart();
        assertEquals(0, floatViews(windows).size());
    }

    /**
     * Keeps only FloatView instances among the views the shadow window manager holds, so other
     * windows added during the test are not counted.
     */
    private static List<View> floatViews(WindowManager windows) {
        List<View> found = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatView) found.add(view);
        }
        return found;
    }

    /**
     * Assumes id names a TextView inside root; any other view fails the cast and the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
