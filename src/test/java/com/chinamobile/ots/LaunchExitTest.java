/*
 * Launches the OTS framework and then shuts it down in one test. It checks that the launch and
 * exit listeners each run once and that the manager context is set and then cleared. Finally it
 * checks that no non-daemon thread started during the test outlives the exit.
 */
package com.chinamobile.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.saga.url.SagaUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchExitTest {

    /** Non-daemon threads alive now that were not in before (the framework's own Wi-Fi thread left aside). */
    private static List<String> newThreads(Set<Thread> before) {
        // Daemon threads are left out, since they do not keep the process alive.
        List<String> names = new ArrayList<String>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && !t.isDaemon() && !before.contains(t) && !t.getName().equals("WifiManagerThread")) {
                names.add(t.getName());
            }
        }
        return names;
    }

    @Test
    public void launchThenExitStartsAndStopsTheManagers() throws Exception {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the fixed device id let launch code that reads the phone's identity
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000017");
        // Reporting external storage as mounted lets code that needs it find it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The snapshot is taken before init, so only threads the managers start count later.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

        final AtomicInteger launched = new AtomicInteger();
        // initSystem must return true, and it must call the listener before returning, since the
        // count is checked right after.
        assertTrue(OTSLaunchManager.getInstance().init(app).initSystem(new OTSLaunchManager.AdditionalOTSServiceInitListener() {
            @Override
            public void onLaunch() {
                launched.incrementAndGet();
            }
        }));
        assertEquals(1, launched.get());
        // The manager keeps the application context after launch.
        assertSame(app, OTSLaunchManager.getInstance().mContext);
        // the test platform is the stand-in that server.address names (the default list holds no address of its own)
        assertEquals(StandInServer.ADDRESS, SagaUrl.IP + ":" + SagaUrl.PORT);

        final AtomicInteger exited = new AtomicInteger();
        OTSExitManager.getInstance().init(app).onExit(new OTSExitManager.ExitListener() {
            @Override
            public void onExit() {
                exited.incrementAndGet();
            }
        });
        // The exit listener has run by the time onExit returns.
        assertEquals(1, exited.get());
        // Exit clears the context the launch set.
        assertNull(OTSLaunchManager.getInstance().mContext);
        // This polls up to 100 times, 100 ms apart (about 10 s). Each pass idles the main looper
        // so posted shutdown work runs, and the loop stops early once no new threads remain.
        for (int i = 0; i < 100 && !newThreads(before).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Comparing with an empty list makes a failure print the names of the threads left over.
        assertEquals(new ArrayList<String>(), newThreads(before));
    }
}
