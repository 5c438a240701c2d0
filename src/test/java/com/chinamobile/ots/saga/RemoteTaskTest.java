/*
 * Drives a remote task end to end. After start-up and login, a task for case 101 is queued on the
 * test server and handed out by the next heartbeat. Its files are then downloaded into the task
 * directory and the automatic engine screen is started. The test runs that screen and expects
 * status reports and uploaded case reports. Robolectric shadows supply the top running activity
 * and bind the engine's button service. statuses() extracts task 101's test_status values from the
 * server, and only the part added after the test began is examined.
 */
package com.chinamobile.ots.saga;

import static com.chinamobile.ots.saga.SagaTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;
import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonService;
import com.chinamobile.ots.saga.login.LoginManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RemoteTaskTest {

    /** Test states the engine reported for task 101. */
    private static String statuses() throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each status entry is a JSON string whose "devicelog" object is re-serialised, and
        // entries for other tasks are skipped.
        for (JsonElement s : state().getAsJsonArray("taskStatus")) {
            String log = JsonParser.parseString(s.getAsString()).getAsJsonObject().get("devicelog").toString();
            // The regex keeps only the test_status digits plus a space, so a log holding
            // "test_status":"103" yields "103 ".
            if (log.contains("\"task_id\":\"101\"")) sb.append(log.replaceAll(".*\"test_status\":\"(\\d+)\".*", "$1 "));
        }
        return sb.toString();
    }

    @After
    public void tearDown() {
        SagaTestSupport.stopLibrary();
    }

    @Test
    public void heartbeatTaskIsDownloadedRunAndReported() throws Exception {
        Application app = SagaTestSupport.startLibrary();
        assertTrue(SagaTestSupport.waitFor(() -> LoginManager.getInstance().isLoginSuccess(), 20));
        // the engine's screen and its button service, as the device shows them
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Reports this app's start activity as the top task, as the device would show it while the
        // app is open.
        top.topActivity = new ComponentName(app, "zz.dela.cmcc.traffic.activity.StartActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        AutoEngineButtonService buttons = Robolectric.setupService(AutoEngineButtonService.class);
        // Binding to the button service returns the binder of the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoEngineButtonService.class),
                new ComponentName(app, AutoEngineButtonService.class), buttons.onBind(null));
        // The upload count and status text are taken before the task is queued, so later checks
        // see only what this task adds.
        int reports = state().getAsJsonArray("uploads").size();
        String before = statuses();

        // A POST with an empty body queues case 101 on the server.
        SagaTestSupport.http("POST", "/ctp/admin/task?caseid=101");
        // the next heartbeat hands the task out; its file and its case are downloaded, then the engine opens
        AtomicReference<Intent> screen = new AtomicReference<>();
        assertTrue(SagaTestSupport.waitFor(() -> {
            // Started activities are consumed one at a time, and only an AutoEngineViewContainer
            // intent is kept.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AutoEngineViewContainer.class.getName())) {
                screen.set(next);
            }
            return screen.get() != null;
        }, 40));
        // Both the task archive and the case archive must be in the task directory before the
        // screen runs.
        assertTrue(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR), "task101.zip").exists());
        assertTrue(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR), "OSQ.V1.0-04002.9003.zip").exists());
        // Creates and starts the activity with the captured intent, which runs the task.
        Robolectric.buildActivity(AutoEngineViewContainer.class, screen.get()).setup();

        // Waits up to 60 s for status 103 among the statuses added since the start.
        assertTrue(SagaTestSupport.waitFor(() -> statuses().substring(before.length()).contains("103"), 60));
        // The first new status must be "101 ", which is four characters: the value and its
        // trailing space.
        assertEquals("101 ", statuses().substring(before.length()).substring(0, 4));
        // its reports reach the platform
        assertTrue(SagaTestSupport.waitFor(() -> state().getAsJsonArray("uploads").size() > reports
                && state().getAsJsonArray("uploads").toString().contains("04002.9003"), 30));
    }
}
