/*
 * Checks that the reports queued by the built-in ping case during start-up reach the test server.
 * The test waits for a new upload whose name contains the case id. It then decodes that upload's
 * Base64 data and expects a zip whose first entry is a CSV file.
 */
package com.chinamobile.ots.saga;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    /** The report of the built-in ping case (04002.9003) the platform holds, or null. */
    private static JsonObject pingReport(int after) throws Exception {
        // Skips the first "after" uploads (those present before start-up) and returns the first
        // later one whose name holds "_04002.9003_".
        int i = 0;
        for (JsonElement e : SagaTestSupport.state().getAsJsonArray("uploads")) {
            JsonObject file = e.getAsJsonObject();
            if (i++ >= after && file.get("name").getAsString().contains("_04002.9003_")) return file;
        }
        return null;
    }

    @After
    public void tearDown() {
        SagaTestSupport.stopLibrary();
    }

    @Test
    public void reportQueuedByACaseIsUploaded() throws Exception {
        SagaTestSupport.phone();
        int before = SagaTestSupport.count("uploads");
        // start-up runs the built-in ping case, which queues its reports
        SagaTestSupport.startLibrary();
        // Waits up to 90 s, since the case must run before its reports are queued and uploaded.
        assertTrue(SagaTestSupport.waitFor(() -> pingReport(before) != null, 90));
        JsonObject report = pingReport(before);
        // The upload's "data" field is a zip archive encoded as Base64.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(report.get("data").getAsString())))) {
            // Only the archive's first entry is checked.
            assertTrue(zip.getNextEntry().getName().endsWith(".csv"));
        }
    }
}
