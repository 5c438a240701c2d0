package com.chinamobile.ots.engine.auto.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteTaskTest {

    private static String fetch(String path, String name) throws Exception {
        File file = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR), name);
        try (InputStream in = new URL("http://" + StandInServer.ADDRESS + path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    private static List<String> statuses() throws Exception {
        JSONArray all = new JSONObject(EngineTestSupport.get("/ctp/admin/state")).getJSONArray("taskStatus");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject log = new JSONObject(all.getString(i)).getJSONObject("devicelog");
            if ("101".equals(log.getString("task_id"))) list.add(log.getString("test_status"));
        }
        return list;
    }

    @Test
    public void aTaskFromTheStandInRunsItsCaseAndReportsItsState() throws Exception {
        Application app = EngineTestSupport.setUp();
        String task = fetch("/ctp/task/101", "task101.zip");
        fetch("/ctp/case/OSQ.V1.0-04002.9003.zip", "OSQ.V1.0-04002.9003.zip");
        int before = statuses().size();

        List<String> events = EngineTestSupport.events();
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events));
        manager.startTestEngine("remote", new ArrayList<>(Collections.singletonList(task)), false, true);
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onTaskFinish"), 60));

        // the case ran inside the task
        int caseDone = events.indexOf("onCaseFinish"), taskDone = events.indexOf("onTaskFinish");
        assertTrue(caseDone > 0 && caseDone < taskDone);
        assertTrue(events.stream().anyMatch(e -> e.contains("|kpi$PING$success")));
        assertTrue(EngineTestSupport.waitFor(() -> statuses().size() >= before + 2, 10));
        List<String> states = statuses().subList(before, statuses().size());
        assertEquals("101", states.get(0));
        assertEquals("103", states.get(states.size() - 1));
    }
}
