/*
 * Drives the event logger end to end. Host events, given as key/value maps, and one event from a
 * WebView script are written as JSON lines into a CSV report under the third-party report
 * directory. A summary line closes the report, and the file is then expected to be uploaded to the
 * test server. Helpers build the event maps, read the server's upload list over HTTP, and parse
 * each line's Time field into milliseconds so that durations can be checked against the summary.
 */
package com.chinamobile.ots.eventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.ifunction.EventLoggerJsInterface;
import com.chinamobile.ots.utils.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    /**
     * Runs after each test, so an engine started here does not carry over into the next test in
     * the same JVM.
     */
    @After
    public void tearDown() {
        OTSEngine.close();
    }

    /**
     * Arguments come in key, value pairs, so event("EVENT_TAG", "home") gives {EVENT_TAG=home}. An
     * odd count makes the last key's value lookup throw ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its later value.
     */
    private static void event(String... keyValues) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        OTSEngine.addEventLogger(map);
    }

    private static JsonArray uploads() throws Exception {
        // Reads the server's admin state and returns its "uploads" array, whose elements each
        // carry a "name".
        try (InputStream in = new URL("http://" + StandInServer.ADDRESS + "/ctp/admin/state").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("uploads");
        }
    }

    private static boolean uploaded(String name) throws Exception {
        // Matching is by prefix, so a stored name that begins with the report name but has more
        // after it still counts as uploaded.
        for (JsonElement e : uploads()) if (e.getAsJsonObject().get("name").getAsString().startsWith(name)) return true;
        return false;
    }

    /**
     * Converts the line's "Time" string to milliseconds with the library's parser, so the times of
     * two lines can be subtracted.
     */
    private static long time(JsonObject line) {
        return JsonUtils.convertString2Millisecond(line.get("Time").getAsString());
    }

    @Test
    public void eventsBecomeCsvLinesWithTheirSummaryAndTheFileIsUploaded() throws Exception {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission, a fixed device id and mounted external storage give the
        // report header an IMEI to show and a place to write the file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000015");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OTSEngine.initial(app);
        // The report is expected in a folder named after the app's package, under the third-party
        // report directory.
        File dir = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT), app.getPackageName());

        OTSEngine.startEventLogger();
        event("EVENT_LOG_TYPE", "TYPE_PAGE", "EVENT_TAG", "home", "PAGE_EVENT_TYPE", "PAGE_RESUME");
        event("EVENT_LOG_TYPE", "TYPE_CUSTOM", "EVENT_TAG", "share");
        event("EVENT_LOG_TYPE", "TYPE_CUSTOM", "EVENT_TAG", "share");
        event("EVENT_LOG_TYPE", "TYPE_STATIS", "EVENT_TAG", "dl", "OPER_STATIS_TYPE", "STATIS_DOWNLOAD",
                "OPER_STATIS_START", "OPER_STATIC_START");
        // The 100 ms pause keeps the download's end time after its start, so the delay used in the
        // speed check below is not zero.
        Thread.sleep(100);
        event("EVENT_LOG_TYPE", "TYPE_STATIS", "EVENT_TAG", "dl", "OPER_STATIS_TYPE", "STATIS_DOWNLOAD",
                "OPER_STATIS_START", "OPER_STATIC_END", "OPER_STATIC_STATUS", "1", "OPER_STATIC_KPI", "2MB");
        // lines are written and summed in the order the host logged them, right up to the stop
        event("EVENT_LOG_TYPE", "TYPE_PAGE", "EVENT_TAG", "home", "PAGE_EVENT_TYPE", "PAGE_PAUSE");
        // a page's script reaches the logger through the WebView interface
        WebView web = new WebView(app);
        OTSEngine.initialWebViewLogger(web);
        ((EventLoggerJsInterface) shadowOf(web).getJavascriptInterface("eventLoggerJs"))
                .OTS_HTML_Logger("{\"EVENT_TAG\":\"banner\"}");
        OTSEngine.stopEventLogger();

        // The file name is the library's report-name prefix plus ".eventlogger.csv", and its lines
        // are read as GB2312.
        String name = OTSLibraryInit.getInstance().getPrefixOfEventLoggerReportName() + ".eventlogger.csv";
        List<String> lines = Files.readAllLines(new File(dir, name).toPath(), Charset.forName("GB2312"));
        // Nine lines are expected. They are a header with device info, then seven events: page
        // resume, two custom shares, download start, download end, page pause and the script's
        // banner. The closing summary comes last.
        assertEquals(9, lines.size());
        JsonObject head = JsonParser.parseString(lines.get(0)).getAsJsonObject();
        assertEquals("860000000000015", head.getAsJsonObject("deviceInfo").get("IMEI").getAsString());
        JsonObject resume = JsonParser.parseString(lines.get(1)).getAsJsonObject();
        JsonObject dlStart = JsonParser.parseString(lines.get(4)).getAsJsonObject();
        JsonObject dlEnd = JsonParser.parseString(lines.get(5)).getAsJsonObject();
        JsonObject pause = JsonParser.parseString(lines.get(6)).getAsJsonObject();
        assertEquals("banner", JsonParser.parseString(lines.get(7)).getAsJsonObject()
                .getAsJsonObject("appEvent").get("EVENT_TAG").getAsString());

        JsonObject end = JsonParser.parseString(lines.get(8)).getAsJsonObject();
        JsonObject page = end.getAsJsonArray("pageSummary").get(0).getAsJsonObject();
        // The page's total duration must equal the pause time minus the resume time, over one page
        // count.
        assertEquals(time(pause) - time(resume), page.get("TOTAL_DURATION").getAsLong());
        assertEquals("1", page.get("PAGE_COUNTS").getAsString());
        // The two "share" events are summed into a single custom entry with a count of 2.
        assertEquals("2", end.getAsJsonArray("customSummary").get(0).getAsJsonObject().get("PAGE_COUNTS").getAsString());
        long delay = time(dlEnd) - time(dlStart);
        JsonObject io = end.getAsJsonArray("operEventSummary").get(0).getAsJsonObject();
        // The expected speed is the KPI value 2 divided by the delay in ms, times 1000 for seconds
        // and 8 for bits. For example, a 125 ms delay gives 2/125*1000*8 = 128. The average delay
        // must equal that same delay.
        assertEquals(2.0 / delay * 1000 * 8, io.get("OPER_STATIC_AVG_KPI_SPEED").getAsDouble(), 0.01);
        assertEquals(delay, io.get("OPER_STATIS_AVG_KPI_DELAY").getAsDouble(), 0.01);

        // Polls up to 600 times, 100 ms apart (about a minute), idling the main looper each round
        // so that posted upload work can run.
        for (int i = 0; i < 600 && !uploaded(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(uploaded(name));
    }
}
