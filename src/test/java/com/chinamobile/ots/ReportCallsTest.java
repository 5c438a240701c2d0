/*
 * Exercises three reporting calls of OTSLibraryInit after OTSEngine.initial, in sequence on one
 * started engine: reportFeedback, startMonitor with stopMonitorInThread, and
 * createAdditionalReport with stopAdditionalReport. Feedback and monitor reports are checked by
 * polling the test server's admin state for an uploaded zip whose name contains a marker, then
 * reading its first entry as GB2312 text. The additional report is checked only through its
 * listener's file names. tearDown closes the engine so a later test can start it afresh.
 */
package com.chinamobile.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.eventlogger.OTSEngine;
import com.chinamobile.ots.proxy.ProxyManager;
import com.chinamobile.ots.proxy.ProxyValues;
import com.chinamobile.ots.proxy.i.AdditionalReporsListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportCallsTest {

    @After
    public void tearDown() {
        OTSEngine.close();
    }

    /** The first upload the test platform stand-in holds whose name contains part, unzipped; null if none. */
    private static String uploaded(String part) throws Exception {
        String json;
        try (InputStream in = new URL("http://" + StandInServer.ADDRESS + "/ctp/admin/state").openStream()) {
            json = new String(in.readAllBytes(), "UTF-8");
        }
        // Uploads are scanned in the order the server lists them and the first name match wins, so
        // a marker shared with an earlier upload would return that older file.
        for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("uploads")) {
            JsonObject file = e.getAsJsonObject();
            if (!file.get("name").getAsString().contains(part)) continue;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                    Base64.getDecoder().decode(file.get("data").getAsString())))) {
                // Only the first zip entry is read; any further entries are ignored.
                zip.getNextEntry();
                // GB2312 decoding lets the Chinese feedback text be matched as written.
                return new String(zip.readAllBytes(), Charset.forName("GB2312"));
            }
        }
        return null;
    }

    private static String waitForUpload(String part) throws Exception {
        // Up to 600 rounds of 100 ms (about 60 s), idling the main looper each round; the final
        // call returns null if nothing arrived.
        for (int i = 0; i < 600 && uploaded(part) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return uploaded(part);
    }

    @Test
    public void feedbackMonitorAndAdditionalCallsGiveTheirReports() throws Exception {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000016");
        // External storage is marked mounted before initial, so start-up sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OTSEngine.initial(app);
        OTSLibraryInit lib = OTSLibraryInit.getInstance();

        Map<String, String> feedback = new HashMap<String, String>();
        // The nanoTime suffix makes the problem text unique, so an older feedback upload on the
        // same server cannot satisfy the contains check.
        feedback.put("problem", "网页打不开-" + System.nanoTime());
        lib.reportFeedback(feedback);
        String report = waitForUpload(".feedback.csv");
        assertTrue(report, report != null && report.contains(feedback.get("problem")));

        // The returned monitor id is later used as the name marker of that monitor's upload.
        String id = lib.startMonitor();
        final CountDownLatch stopped = new CountDownLatch(1);
        lib.stopMonitorInThread(new OTSLibraryInit.MonitorStopListener() {
            @Override
            public void onStop() {
                stopped.countDown();
            }
        });
        // stopMonitorInThread returns at once and stops on another thread, so the latch is the
        // only sign that the stop has finished.
        assertTrue(stopped.await(20, TimeUnit.SECONDS));
        assertTrue(waitForUpload(id) != null);

        ProxyManager proxy = lib.createAdditionalReport(ProxyValues.THIRD_PARTY_CAPACITY_CODE_ANSWER, new String[] {"answer1"});
        final AtomicReference<String[]> files = new AtomicReference<String[]>();
        final CountDownLatch created = new CountDownLatch(1);
        lib.stopAdditionalReport(proxy, new AdditionalReporsListener() {
            @Override
            public void onReportsCreate(String reportDir, String[] fileNames) {
                files.set(fileNames);
                created.countDown();
            }
        });
        assertTrue(created.await(20, TimeUnit.SECONDS));
        // Two file names are expected, and the first must contain the code 05004.
        assertEquals(2, files.get().length);
        assertTrue(files.get()[0], files.get()[0].contains("05004"));
    }
}
