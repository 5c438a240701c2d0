package com.chinamobile.ots.engine.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.engine.auto.casefilecreator.BrowseCaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.HttpCaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.PingCaseCreator;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CasePackageRunTest {

    @After
    public void restore() {
        GlobalConf.BasicConfiguration.isMonitorWhenTesting = false;
        GlobalConf.BasicConfiguration.isCapturePacketWhenTesting = false;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GB2312"));
    }

    @Test
    public void pingAndBrowsePackagesFromTheCreatorsRunWithMonitorAndCapture() throws Exception {
        Application app = EngineTestSupport.setUp();
        GlobalConf.BasicConfiguration.isMonitorWhenTesting = true;
        GlobalConf.BasicConfiguration.isCapturePacketWhenTesting = true;
        PingCaseCreator ping = new PingCaseCreator();
        ping.setPingParamJsonStrWithAddr(2, "127.0.0.1");
        BrowseCaseCreator browse = new BrowseCaseCreator();
        browse.setBrowseParamJsonStrWithUrl(1, "http://" + StandInServer.ADDRESS + "/gfms/app/apk/version.txt");
        ArrayList<String> zips = new ArrayList<>(Arrays.asList(ping.createCaseJsonFile(), browse.createCaseJsonFile()));

        List<String> events = EngineTestSupport.events();
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events));
        manager.startTestEngine("cases", zips, false);
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 90));

        List<String[]> finished = new ArrayList<>();
        for (String e : events) if (e.startsWith("onSingleCaseFinish ")) finished.add(e.split(" "));
        assertEquals(2, finished.size());
        // detail, summary, device info, monitor, capture summary
        String[] p = finished.get(0), b = finished.get(1);
        assertTrue(read(p[2]).contains("04002.00000000,PING,1,2,100.000(%)"));
        assertTrue(read(p[1]).contains("127.0.0.1,2,true"));
        assertTrue(read(b[2]).contains("02001.00000000,BROWSE,"));
        assertTrue(read(b[2]).contains("100.000(%)"));
        assertTrue(read(p[3]).contains("IMEI"));
        assertTrue(read(p[4]).split("\r\n").length > 1);
        String pcapDetail = p[5].replace(".pcap.summary.csv", ".pcap.detail.csv");
        assertNotEquals(p[5], pcapDetail);
        assertTrue(read(pcapDetail).startsWith("time,rxPackets"));
        assertTrue(read(p[5]).contains("PCAP"));
        // the reports reach the test platform through the upload queue
        assertTrue(EngineTestSupport.waitFor(() -> {
            String state = EngineTestSupport.get("/ctp/admin/state");
            for (String[] c : finished) for (int i = 1; i <= 5; i++) if (!state.contains(new File(c[i]).getName() + ".zip")) return false;
            return true;
        }, 60));
    }

    /** The app's update download (AppUtil.downloadApkWithEngin): the file lands in the folder, with the lines it reads. */
    @Test
    public void theUpdateFileIsDownloadedThroughTheEngine() throws Exception {
        Application app = EngineTestSupport.setUp();
        String link = new JSONObject(EngineTestSupport.get("/gfms/app/apk/version.txt")).getString("download_link");
        HttpCaseCreator http = new HttpCaseCreator();
        http.setDownloadParamJsonStrWithUrl(link);
        File folder = new File(app.getFilesDir(), "update");
        List<String> events = EngineTestSupport.events();
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events));
        manager.setDownloadFolder(folder.getPath());
        manager.startTestEngine(new ArrayList<>(Collections.singletonList(http.createCaseJson())), false);
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 30));
        assertEquals(65536, new File(folder, link.substring(link.lastIndexOf('/') + 1)).length());
        // the last status list, read as AppUtil reads it
        String last = events.get(events.size() - 3);
        String progress = "", result = "";
        for (String line : last.substring(last.indexOf('[') + 1, last.length() - 1).split(", ")) {
            if (line.contains("progress")) progress = line.split("\\$")[4];
            else if (line.contains("|kpi")) result = line.split("\\$")[5];
        }
        assertEquals("100.0(%)", progress);
        assertEquals("success", result);
    }

    @Test
    public void aStopBeforeTheCaseThreadRunsEndsTheRun() throws Exception {
        Application app = EngineTestSupport.setUp();
        HttpCaseCreator http = new HttpCaseCreator();
        http.setDownloadParamJsonStrWithUrl("http://" + StandInServer.ADDRESS + "/soft/stopped.apk");
        File folder = new File(app.getFilesDir(), "stop");
        List<String> events = EngineTestSupport.events();
        AutoEngineManager manager = new AutoEngineManager(app);
        manager.registerObserver(EngineTestSupport.recorder(events, "onSingleCasePreStart", manager::stopTestEngine));
        manager.setDownloadFolder(folder.getPath());
        manager.startTestEngine(new ArrayList<>(Collections.singletonList(http.createCaseJson())), false);
        assertTrue(EngineTestSupport.waitFor(() -> events.contains("onCaseFinish"), 20));
        assertTrue(events.contains("onCaseInterrupt"));
        assertFalse(new File(folder, "stopped.apk").exists());
    }
}
