/*
 * Feeds sender and text pairs to SmsFilterCtrlSync.SmsFilter and checks each true or false
 * verdict. It reads the smsfilter click counter from StandInServer's state page to see whether a
 * call was reported.
 */
package com.draderex.openability.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterCtrlSyncTest {

    private SmsFilterCtrlSync sync;

    @Before
    public void setUp() throws Exception {
        StandInServer.ensureRunning();
        sync = new SmsFilterCtrlSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void blackNumberOrKeywordIsInterceptedAndTheCallCountIsReported() throws Exception {
        // Of the four messages, only the first raises the counter. So it is read before the first
        // call, after it, and again after the last, expecting before + 1 both times.
        int before = reported();
        assertTrue(sync.SmsFilter("13900000000", "周末一起吃饭"));
        assertEquals(before + 1, reported());
        assertTrue(sync.SmsFilter("10657000123", "周末一起吃饭"));
        assertTrue(sync.SmsFilter("13700000000", "代开发票，增值税专用"));
        // An ordinary sender with ordinary text passes, and the counter stays at before + 1.
        assertFalse(sync.SmsFilter("13700000000", "周末一起吃饭"));
        assertEquals(before + 1, reported());
    }

    @Test
    public void whiteListedSenderPassesEvenWithABlackKeyword() {
        // The same keyword text passes from one sender but is intercepted from another, so the
        // sender check takes precedence over the keyword.
        assertFalse(sync.SmsFilter("10086", "恭喜中奖，请领取"));
        assertTrue(sync.SmsFilter("13700000000", "恭喜中奖，请领取"));
    }

    private static int reported() throws Exception {
        URL url = new URL("http://" + StandInServer.ADDRESS + "/opencapacity/state");
        JsonObject clicks = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("clicks");
        // A missing smsfilter key means no click has been recorded yet, and it counts as 0.
        return clicks.has("smsfilter") ? clicks.get("smsfilter").getAsInt() : 0;
    }
}
