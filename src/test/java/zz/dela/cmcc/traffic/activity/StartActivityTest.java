package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** The start: StartActivity (guide on the first run, welcome later) leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Kept as fields only for teardown; a field stays null when a test never builds that activity.
     */
    private ActivityController<StartActivity> start;
    private ActivityController<NewMyActivity> main;

    @Before
    public void server() throws Exception {
        StandInServer.ensureRunning();
    }

    @After
    public void close() {
        // The null checks let tests that build only one of the two activities share this teardown.
        if (main != null) main.pause().stop().destroy();
        if (start != null) start.pause().stop().destroy();
    }

    @Test
    public void firstRunShowsTheGuideAndItsButtonOpensTheMainScreen() {
        start = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = start.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ActivityStart_MyScrollLayout).getVisibility());
        activity.findViewById(R.id.ActivityStart_Button_Start).performClick();
        // The guide button both finishes StartActivity and clears the first-run flag, so the next
        // launch takes the welcome path.
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getIsFirstIntoAppState());
        // getNextStartedActivity returns the intent StartActivity fired; openMain fails if it is
        // null.
        NewMyActivity home = openMain(shadowOf(activity).getNextStartedActivity());
        assertNotNull(home.findViewById(R.id.my_round_progressbar));
        assertNotNull(home.findViewById(R.id.down_gridview));
    }

    @Test
    public void swipingPastTheLastGuidePageAlsoEndsTheFirstRun() {
        start = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = start.get();
        View guide = activity.findViewById(R.id.ActivityStart_MyScrollLayout);
        // Three left swipes, each followed by 500 ms of looper time for the page scroll to settle,
        // carry the guide past its last page, which ends the first run just as the button does.
        for (int page = 0; page < 3; page++) {
            swipeLeft(guide);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.getIsFirstIntoAppState());
    }

    @Test
    public void laterRunShowsTheWelcomeThenTheMainScreen() {
        // Clearing the first-run flag before setup selects the welcome branch.
        SharedPreferencesUtil.setIsFirstIntoAppState(false);
        start = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = start.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ActivityStart_RelativeLayout_Welcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ActivityStart_MyScrollLayout).getVisibility());
        // 900 ms of looper time is enough for the welcome screen's delayed move to the main screen
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(activity.isFinishing());
        NewMyActivity home = openMain(shadowOf(activity).getNextStartedActivity());
        assertNotNull(home.findViewById(R.id.refresh_root));
    }

    @Test
    public void theTimelineImageOpensTheLeftMenu() {
        NewMyActivity home = openMain(new Intent());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.NewMyActivity_DrawerLayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.FragmentHome_ImageView_OpenLeftMenu).performClick();
        // 60 steps of 16 ms give about 960 ms for the slide, and computeScroll advances the drawer
        // on each step.
        for (int frame = 0; frame < 60; frame++) { // frames of the slide (nothing draws the window here)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // opening it tells the home fragment that the timeline was seen
        boolean sent = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The |= keeps the result true once any broadcast has the timeline-state action.
            sent |= HomeFragment.Action_Time_Line_State.equals(broadcast.getAction());
        }
        assertTrue(sent);
        assertNotNull(home.findViewById(R.id.FragmentLeftMenu_ListView));
    }

    /**
     * Fakes a quick leftward fling at half height: DOWN at width − 10, MOVE to the middle after 50
     * ms, UP at x = 10 after 100 ms.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private NewMyActivity openMain(Intent intent) {
        assertNotNull(intent);
        // setClass retargets whatever intent is given to NewMyActivity, so the bare new Intent()
        // used in the drawer test works as well.
        main = Robolectric.buildActivity(NewMyActivity.class, intent.setClass(
                RuntimeEnvironment.getApplication(), NewMyActivity.class)).setup();
        // Running the posted main-looper work lets the activity finish its deferred setup before
        // the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }
}
