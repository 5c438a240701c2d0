/*
 * Robolectric tests of NewMyActivity, the main screen, against the local server from
 * StandInServer. Each test's server data is reset through /admin/backend/reset and then adjusted
 * with /set or /expire before the screen is built. Screens are built through start, which keeps
 * the controller in main so close can tear the screen down after each test. waitUntil from
 * AppTestSupport is used for anything that arrives from the server. Covered: the home figures,
 * timeline entries driven by the balance, a session-expired reply, pull to refresh while logged
 * out, logout, the version check and the recharge entry.
 */
package zz.dela.cmcc.traffic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.NewMyActivity;
import zz.dela.cmcc.traffic.dao.TimeLine;
import zz.dela.cmcc.traffic.ui.RoundProgressBar2;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** The main screen logged in as 13800000001 (stand-in data): home figures, the timeline menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {

    /**
     * Controller of the screen the current test built; null when a test built none, which close
     * checks.
     */
    private ActivityController<NewMyActivity> main;

    @Before
    public void loggedIn() throws Exception {
        // ensureRunning is called before every test, and the reset right after it clears changes
        // the previous test made to the server's data.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        // Login state, phone and province are stored before any screen is built, so the screen
        // starts logged in as that number.
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        SharedPreferencesUtil.setProvinceCode("371");
    }

    @Test
    public void homeShowsTheAccountsPlanFeeAndPoints() throws Exception {
        Activity home = start();
        // The fee text is awaited first; the figures below are then read without further waiting.
        waitUntil(() -> text(home, R.id.hfsy_tv_1).contains("45.60"));
        // 300 + 420 MB left of 1024 + 500 MB
        assertEquals(47, ((RoundProgressBar2) home.findViewById(R.id.my_round_progressbar)).getProgress());
        assertEquals("720.00", text(home, R.id.syll_tv_1));
        assertEquals("MB", text(home, R.id.danwei_tv));
        // The total, 1024 + 500 = 1524 MB, is shown in gigabytes: 1524 / 1024 = 1.488, shown as
        // 1.49GB.
        assertEquals("1.49GB", text(home, R.id.zll_tv_1));
        assertEquals("126分钟", text(home, R.id.yysy_tv_1));
        assertEquals("45.60元", text(home, R.id.hfsy_tv_1));
        // Points and the real-time fee flag are saved separately from the displayed figures, so
        // they are awaited rather than asserted at once.
        waitUntil(() -> "3280".equals(SharedPreferencesUtil.getPoint()) && SharedPreferencesUtil.getIsRealTimeGetFeeProvince());
    }

    @Test
    public void aLowBalanceAddsATimelineEntryThatGoesOnceToppedUp() throws Exception {
        get("/admin/backend/set?path=accounts.0.balance&value=" + URLEncoder.encode("\"3.00\"", "UTF-8"));
        // The balance is a JSON string, hence the quoted "3.00", URL-encoded into the set request;
        // below 5 it should add the low-fee entry to the timeline.
        Activity home = start();
        ListView timeline = home.findViewById(R.id.FragmentLeftMenu_ListView);
        waitUntil(() -> timelineHas(timeline, "您的话费已不足5元"));

        get("/admin/backend/set?path=accounts.0.balance&value=" + URLEncoder.encode("\"50.00\"", "UTF-8"));
        // The broadcast asks the open screen to fetch again. Requiring the 3000分 entry alongside
        // the missing low-fee entry keeps an empty, still-loading list from satisfying the check.
        home.sendBroadcast(new Intent("com.notifications.intent.action.RefreshAllData"));
        waitUntil(() -> !timelineHas(timeline, "您的话费已不足5元") && timelineHas(timeline, "3000分"));
    }

    @Test
    public void aSessionExpiredReplySendsTheUserToLogin() throws Exception {
        get("/admin/backend/expire?phone=13800000001");
        // The server has already expired this number's session, so the first reply should finish
        // the screen, clear the login flag and start LoginActivity.
        Activity home = start();
        waitUntil(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getIsLoginState());
    }

    @Test
    public void loggedOutAPullToRefreshAsksForLogin() throws Exception {
        SharedPreferencesUtil.setIsLoginState(false);
        Activity home = start();
        View root = home.findViewById(R.id.refresh_root);
        // All events share one down time. Each pair is an action code, cast to int, and a y value
        // at x = 100: down at 10, moves to 60 and 400, up at 400, a 390 px pull downward.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}})
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        // With the login flag false, the pull shows the 请登陆! toast and starts LoginActivity.
        assertEquals("请登陆!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheRightMenuClearsTheLoginAndOpensLogin() throws Exception {
        Activity home = start();
        // Waiting for the fee makes sure the account data has loaded before logout clears it.
        waitUntil(() -> text(home, R.id.hfsy_tv_1).contains("45.60"));
        assertEquals("13800000001", text(home, R.id.mine_login_tel));
        home.findViewById(R.id.mine_loginout_btn).performClick();
        // Logout goes through a confirm dialog, and its OK button is what is pressed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        assertFalse(SharedPreferencesUtil.getIsLoginState());
        // The phone number may come back null or empty once cleared, so both are accepted.
        assertTrue(SharedPreferencesUtil.getPhoneNumber() == null || SharedPreferencesUtil.getPhoneNumber().isEmpty());
        assertEquals(0, SharedPreferencesUtil.getFlowTotal());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home and menu fragments are shared instances: each test's screen is destroyed before the next. */
    private Activity start() {
        main = Robolectric.buildActivity(NewMyActivity.class).setup();
        return main.get();
    }

    @After
    public void close() {
        // Runs pause, stop and destroy so the shared fragments are released before the next test
        // builds its screen.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void theVersionCheckStillWorksOnTheNextMainScreen() throws Exception {
        // The first screen is closed right after its click, so the second click checks that the
        // shared right menu now acts for the new screen.
        start().findViewById(R.id.checkingver_layout).performClick(); // the right menu is one shared instance
        close();
        Activity home = start();
        home.findViewById(R.id.checkingver_layout).performClick();
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        // The expected text is built from the package's own versionName, so it follows whatever
        // version the build carries.
        waitUntil(() -> ("当前版本 " + version).equals(text(home, R.id.current_version_tv)));
    }

    @Test
    public void theRechargeEntryOpensTheOperatorsRechargePage() {
        Activity home = start();
        home.findViewById(R.id.relative_huafei_chongzhi).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MobilePayActivity.class.getName(), next.getComponent().getClassName());
        // Building MobilePayActivity from the captured intent gives it the same extras, which
        // should make its WebView load the recharge page.
        Activity pay = Robolectric.buildActivity(MobilePayActivity.class, next).setup().get();
        assertEquals("https://wap.10086.cn/czjf/czjf.jsp", shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Scans every adapter item, skips anything that is not a TimeLine, and matches words as a
     * substring of its content.
     */
    private static boolean timelineHas(ListView list, String words) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof TimeLine && ((TimeLine) adapter.getItem(i)).getContent().contains(words)) return true;
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
