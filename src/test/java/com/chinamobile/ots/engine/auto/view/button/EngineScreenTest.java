package com.chinamobile.ots.engine.auto.view.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.casefilecreator.BrowseCaseCreator;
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
        buttons = Robolectric.setupService(AutoEngineButtonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoEngineButtonService.class),
                new ComponentName(app, AutoEngineButtonService.class), buttons.onBind(null));
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events));
        manager.startTestEngine("quick", zips, true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoEngineViewContainer.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(AutoEngineViewContainer.class, opened).setup();
        screen = controller.get();
        return manager;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void runShowsCountsAndLinesAndRecordsResults() throws Exception {
        Application app = EngineTestSupport.setUp();
        PingCaseCreator ping = new PingCaseCreator();
        ping.setPingParamJsonStrWithAddr(2, "127.0.0.1");
        BrowseCaseCreator browse = new BrowseCaseCreator();
        browse.setBrowseParamJsonStrWithUrl(1, "http://" + StandInServer.ADDRESS + "/gfms/app/apk/version.txt");
        List<String> events = EngineTestSupport.events();
        start(app, new ArrayList<>(Arrays.asList(ping.createCaseJsonFile(), browse.createCaseJsonFile())), events);

        assertTrue(EngineTestSupport.waitFor(() -> text(R.id.test_count_current_value).contains("04002.00000000"), 20));
        assertEquals("2", text(R.id.test_count_total_value));
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 60));
        EngineTestSupport.waitFor(() -> false, 2);
        assertEquals("正在执行第2个：02001.00000000，第1次", text(R.id.test_count_current_value));
        ListView summary = (ListView) screen.findViewById(R.id.test_resultTotal_list);
        assertEquals("02001.00000000", summary.getAdapter().getItem(summary.getCount() - 1));
        ListView detail = (ListView) screen.findViewById(R.id.test_result_list);
        assertTrue(String.valueOf(detail.getAdapter().getItem(0)).contains("start BROWSE"));

        assertEquals(1, ReportDBCRUDUtil.getInstance().queryAll(new TPing(), null).size());
        assertEquals(1, ReportDBCRUDUtil.getInstance().queryAll(new TBrowse(), null).size());
        List tools = ReportDBCRUDUtil.getInstance().queryAll(new TToolRecordInfo(), "time");
        assertEquals(2, tools.size());
        assertEquals("04002", ((TToolRecordInfo) tools.get(0)).getType());
        assertEquals(100.0, ((TToolRecordInfo) tools.get(0)).getP3(), 0.001);
    }

    @Test
    public void theFloatingButtonStopsARun() throws Exception {
        Application app = EngineTestSupport.setUp();
        PingCaseCreator ping = new PingCaseCreator();
        ping.setPingParamJsonStrWithAddr(60, "127.0.0.1");
        List<String> events = EngineTestSupport.events();
        start(app, new ArrayList<>(Collections.singletonList(ping.createCaseJsonFile())), events);
        assertTrue(EngineTestSupport.waitFor(() -> events.stream().anyMatch(e -> e.contains("|progress$")), 20));

        long t0 = System.currentTimeMillis();
        buttons.controlButton.imageButton.performClick();
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 15));
        assertTrue(System.currentTimeMillis() - t0 < 10000);
        assertTrue(events.contains("onCaseInterrupt"));
        assertTrue(events.stream().anyMatch(e -> e.contains("|kpi$PING$fail")));
    }
}
