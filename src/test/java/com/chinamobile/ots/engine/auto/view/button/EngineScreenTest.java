/*
 * Runs AutoEngineManager with the progress screen and the floating button service under
 * Robolectric. start puts a task whose top activity is in the traffic app at the head of the task
 * list and creates AutoEngineButtonService. It routes binding to that service instance, starts the
 * engine with its flag set to true, then builds the AutoEngineViewContainer that the engine
 * opened. The first test runs ping and browse cases with monitoring and capture on and checks the
 * screen, database rows, report files and uploads. The others stop a run by button click and from
 * inside onSingleCasePreStart.
 */
package com.chinamobile.ots.engine.auto.view.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.casefilecreator.BrowseCaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.HttpCaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.PingCaseCreator;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.db.tbbean.TBrowse;
import com.chinamobile.ots.engine.auto.db.tbbean.TPing;
import com.chinamobile.ots.engine.auto.db.tbbean.TToolRecordInfo;
import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;
import com.chinamobile.ots.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EngineScreenTest {

    private ActivityController<AutoEngineViewContainer> controller;
    private AutoEngineViewContainer screen;
    private AutoEngineButtonService buttons;

    /** Starts a run with the progress screen: the screen opens, binds the button service and the run starts. */
    private AutoEngineManager start(Application app, ArrayList<String> zips, List<String> events) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "zz.dela.cmcc.traffic.activity.StartActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // The service is created here and its binder is returned for the explicit intent, so the
        // engine binds to this instance and the test can later click its controlButton.
        buttons = Robolectric.setupService(AutoEngineButtonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoEngineButtonService.class),
                new ComponentName(app, AutoEngineButtonService.class), buttons.onBind(null));
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events));
        manager.startTestEngine("quick", zips, true);
        // The engine is expected to have launched the progress screen, and the screen is built
        // from that exact intent so it receives the engine's extras.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoEngineViewContainer.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(AutoEngineViewContainer.class, opened).setup();
        screen = controller.get();
        return manager;
    }

    @After
    public void close() {
        // The two flags are static, so they are reset to keep later tests in the same process from
        // running with monitoring or capture on.
        GlobalConf.BasicConfiguration.isMonitorWhenTesting = false;
        GlobalConf.BasicConfiguration.isCapturePacketWhenTesting = false;
        // The controller is null if start failed before the screen was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GB2312"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void runShowsCountsAndLinesAndRecordsAndUploadsResults() throws Exception {
        Application app = EngineTestSupport.setUp();
        GlobalConf.BasicConfiguration.isMonitorWhenTesting = true;
        GlobalConf.BasicConfiguration.isCapturePacketWhenTesting = true;
        PingCaseCreator ping = new PingCaseCreator();
        // Two pings to the loopback address keep the first case short.
        ping.setPingParamJsonStrWithAddr(2, "127.0.0.1");
        BrowseCaseCreator browse = new BrowseCaseCreator();
        // The browse case loads a page from the test server, so it needs no outside network.
        browse.setBrowseParamJsonStrWithUrl(1, "http://" + StandInServer.ADDRESS + "/gfms/app/apk/version.txt");
        List<String> events = EngineTestSupport.events();
        start(app, new ArrayList<>(Arrays.asList(ping.createCaseJsonFile(), browse.createCaseJsonFile())), events);

        // Waits until the screen names the first case, 04002.00000000.
        assertTrue(EngineTestSupport.waitFor(() -> text(R.id.test_count_current_value).contains("04002.00000000"), 20));
        assertEquals("2", text(R.id.test_count_total_value));
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 60));
        // The condition is never true, so this just pumps the main looper for 2 seconds, letting
        // the last screen updates land before they are read.
        EngineTestSupport.waitFor(() -> false, 2);
        assertEquals("正在执行第2个：02001.00000000，第1次", text(R.id.test_count_current_value));
        ListView summary = (ListView) screen.findViewById(R.id.test_resultTotal_list);
        assertEquals("02001.00000000", summary.getAdapter().getItem(summary.getCount() - 1));
        ListView detail = (ListView) screen.findViewById(R.id.test_result_list);
        assertTrue(String.valueOf(detail.getAdapter().getItem(0)).contains("start BROWSE"));

        assertEquals(1, ReportDBCRUDUtil.getInstance().queryAll(new TPing(), null).size());
        assertEquals(1, ReportDBCRUDUtil.getInstance().queryAll(new TBrowse(), null).size());
        List tools = ReportDBCRUDUtil.getInstance().queryAll(new TToolRecordInfo(), "time");
        assertEquals(4, tools.size()); // each case's row and its monitor's
        assertEquals("04002", ((TToolRecordInfo) tools.get(0)).getType());
        assertEquals(100.0, ((TToolRecordInfo) tools.get(0)).getP3(), 0.001);

        // each case's reports: detail, summary, device info, monitor, capture summary; all reach the test platform
        List<String[]> finished = new ArrayList<>();
        // The recorder joins arguments with spaces, so after splitting, index 0 is the event name
        // and indexes 1 to 5 are report paths; this relies on report paths containing no spaces.
        for (String e : events) if (e.startsWith("onSingleCaseFinish ")) finished.add(e.split(" "));
        assertEquals(2, finished.size());
        String[] pingReports = finished.get(0), browseReports = finished.get(1);
        // Index 2 is the browse summary report, which must hold the case id row and a 100% figure.
        assertTrue(read(browseReports[2]).contains("02001.00000000,BROWSE,") && read(browseReports[2]).contains("100.000(%)"));
        assertTrue(read(pingReports[3]).contains("IMEI"));
        assertTrue(read(pingReports[4]).split("\r\n").length > 1);
        assertTrue(read(pingReports[5]).contains("PCAP"));
        // The capture detail file name is derived from the summary file name by swapping its
        // suffix.
        assertTrue(read(pingReports[5].replace(".pcap.summary.csv", ".pcap.detail.csv")).startsWith("time,rxPackets"));
        assertTrue(EngineTestSupport.waitFor(() -> {
            String state = EngineTestSupport.get("/ctp/admin/state");
            // Every one of the five reports of both cases must appear on the server as its file
            // name plus ".zip", so ten uploads are awaited.
            for (String[] c : finished) for (int i = 1; i <= 5; i++) if (!state.contains(new File(c[i]).getName() + ".zip")) return false;
            return true;
        }, 60));
    }

    @Test
    public void theFloatingButtonStopsARun() throws Exception {
        Application app = EngineTestSupport.setUp();
        PingCaseCreator ping = new PingCaseCreator();
        // 60 pings make the run long enough for the click to land while the case is still running.
        ping.setPingParamJsonStrWithAddr(60, "127.0.0.1");
        List<String> events = EngineTestSupport.events();
        start(app, new ArrayList<>(Collections.singletonList(ping.createCaseJsonFile())), events);
        // A progress event shows the case is executing before the stop button is clicked.
        assertTrue(EngineTestSupport.waitFor(() -> events.stream().anyMatch(e -> e.contains("|progress$")), 20));

        long t0 = System.currentTimeMillis();
        buttons.controlButton.imageButton.performClick();
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 15));
        // The stop must take effect within 10 seconds, far sooner than 60 pings would take.
        assertTrue(System.currentTimeMillis() - t0 < 10000);
        assertTrue(events.contains("onCaseInterrupt"));
        // The interrupted ping is expected to report a fail KPI.
        assertTrue(events.stream().anyMatch(e -> e.contains("|kpi$PING$fail")));
    }

    @Test
    public void aStopBeforeTheCaseThreadRunsEndsTheRun() throws Exception {
        Application app = EngineTestSupport.setUp();
        HttpCaseCreator http = new HttpCaseCreator();
        http.setDownloadParamJsonStrWithUrl("http://" + StandInServer.ADDRESS + "/soft/stopped.apk");
        File folder = new File(app.getFilesDir(), "stop");
        List<String> events = EngineTestSupport.events();
        AutoEngineManager manager = new AutoEngineManager(app);
        // The hook calls stopTestEngine from inside onSingleCasePreStart, on whichever thread
        // delivers that event, before the case's work starts.
        manager.registerObserver(EngineTestSupport.recorder(events, "onSingleCasePreStart", manager::stopTestEngine));
        manager.setDownloadFolder(folder.getPath());
        // The run uses no progress screen, so start's screen and button set-up is not needed here.
        manager.startTestEngine(new ArrayList<>(Collections.singletonList(http.createCaseJson())), false);
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 20));
        assertTrue(events.contains("onCaseInterrupt"));
        // The stop came before the case ran, so the download never wrote its file.
        assertFalse(new File(folder, "stopped.apk").exists());
    }
}
