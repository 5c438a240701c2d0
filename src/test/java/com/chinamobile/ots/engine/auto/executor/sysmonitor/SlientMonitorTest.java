/*
 * Starts a SlientMonitor and waits until the report database holds at least one TMonitor row
 * before stopping it. It then polls the server's uploads for the zipped CSV and checks that the
 * file has its header followed by data. The report is picked by name: it must contain the
 * monitor's "_09002.000_0-" marker and sort after a name built from the start time, so uploads
 * from earlier runs are skipped.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.db.tbbean.TMonitor;
import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.util.common.DateFormater;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SlientMonitorTest {

    /** The uploaded monitor report newer than the given name, unzipped; null while none arrived. */
    private static String uploadedReport(String after) throws Exception {
        JSONArray uploads = new JSONObject(EngineTestSupport.get("/ctp/admin/state")).getJSONArray("uploads");
        for (int i = 0; i < uploads.length(); i++) {
            JSONObject f = uploads.getJSONObject(i);
            // Names are compared as plain strings, so a name counts as newer when its text after
            // the shared prefix is greater than that of after.
            if (f.getString("name").contains("_09002.000_0-") && f.getString("name").compareTo(after) > 0) {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(f.getString("data"))));
                zip.getNextEntry();
                // ISO-8859-1 maps each byte to one char, so the ASCII header compares correctly
                // whatever the file's actual encoding.
                return new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    @Test
    public void theReportIsUploadedWhenTheMonitorHasStopped() throws Exception {
        Application app = EngineTestSupport.setUp();
        // One second is subtracted, so a report stamped within the second the test started still
        // sorts after this name.
        String after = "00000000_09002.000_0-" + DateFormater.format4(System.currentTimeMillis() - 1000);
        SlientMonitor monitor = new SlientMonitor(app);
        monitor.startSlientMonitor("en");
        // Waiting for a stored sample before stopping gives the report at least one data row.
        assertTrue(EngineTestSupport.waitFor(() -> !ReportDBCRUDUtil.getInstance().queryAll(new TMonitor(), null).isEmpty(), 10));
        monitor.stopSlientMonitor();

        assertTrue(EngineTestSupport.waitFor(() -> uploadedReport(after) != null, 30));
        String csv = uploadedReport(after);
        assertTrue(csv.startsWith("time,cpu(%),memory(%),uplink(KB),downlink(KB)\r\n"));
        // If the text does not end with the header's last column, something follows the header, so
        // the report is more than a bare header.
        assertFalse(csv.endsWith("(KB)\r\n"));
    }
}
