/*
 * Drives OTSEngine start-up under Robolectric against the local test server (StandInServer) and
 * checks what start-up leaves behind. The first test checks that initial copies the built-in case
 * zips, creates a third-party report folder for the app's package, and reads the shadow device id
 * as the IMEI. It also expects one login, one version-file fetch, and reports from the ping and
 * browse cases. The second test registers after login and expects the server's refusal to reach
 * the listener's onFailure, with no phone number kept. Server counters are read before each action
 * and compared after, so the tests check changes rather than absolute server state.
 */
package com.chinamobile.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.eventlogger.OTSEngine;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.license.LiscenseApplyListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import zz.dela.cmcc.traffic.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OTSLibraryInitTest {

    private Application app;

    /** One count of the test platform stand-in's state. */
    private static int count(String key) throws Exception {
        try (InputStream in = new URL("http://" + StandInServer.ADDRESS + "/ctp/admin/state").openStream()) {
            // The "\A" delimiter makes Scanner return the whole response as a single token, so the
            // full JSON body is parsed at once.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // getInt throws if the state lacks the key, so a misspelt counter name fails the test
            // instead of reading as zero.
            return new org.json.JSONObject(json).getInt(key);
        }
    }

    private static File caseReport(String caseDir) {
        // Case reports are expected under the case-report folder, in a fixed sub-folder, then in a
        // folder named after the case.
        return new File(OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_REPORT) + "/00000000/" + caseDir);
    }

    @Before
    public void startLibrary() throws Exception {
        StandInServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before initial, so start-up can read the device id that is
        // later asserted as the IMEI.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000014");
        shadowOf(tm).setSubscriberId("460000000000014");
    }

    @After
    public void closeLibrary() {
        // Closing after every test means the next test's initial starts from a closed engine
        // instead of one left running.
        OTSEngine.close();
    }

    /** The stand-in app backend's count of version-file fetches. */
    private static int versionFetches() throws Exception {
        return new org.json.JSONObject(AppTestSupport.get("/admin/backend/state")).getInt("versionFetches");
    }

    @Test
    public void startUpCopiesCasesLogsInAndRunsTheBuiltInCases() throws Exception {
        int logins = count("logins");
        int fetches = versionFetches();
        OTSEngine.initial(app);

        File buildIn = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN));
        assertTrue(new File(buildIn, "OSQ.V1.0-04002.9003.zip").isFile());
        assertTrue(new File(buildIn, "OSQ.V1.0-02001.9003.zip").isFile());
        assertTrue(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT), "zz.dela.cmcc.traffic").isDirectory());
        assertEquals("860000000000014", EnvironmentInfo.getInstance().getDeviceInfo().getImei());

        // Waits for all three signs together: a new login, the browse report folder, and a new
        // version fetch. The ping report is checked afterwards without a wait of its own.
        AppTestSupport.waitUntil(() -> count("logins") > logins && caseReport("BROWSE测试").isDirectory() && versionFetches() > fetches);
        // Exactly one more login, so start-up must not log in twice.
        assertEquals(logins + 1, count("logins"));
        // the engine ran the ping case and, for this app, the browse case, whose page is the stand-in's (server.address)
        assertTrue(caseReport("PING测试").isDirectory());
        assertEquals(fetches + 1, versionFetches());
    }

    @Test
    public void registrationAfterLoginIsRefusedAndTheListenerHearsIt() throws Exception {
        int logins = count("logins");
        OTSEngine.initial(app);
        // Polls up to 100 rounds of 100 ms (about 10 s), idling the main looper each round so
        // posted callbacks run; if no login arrives, the loop ends silently and later assertions
        // fail instead.
        for (int i = 0; i < 100 && count("logins") == logins; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The licence-apply baseline is taken only after login, so the later check counts only the
        // registerCTP call.
        int applies = count("licenceApplies");
        final CountDownLatch heard = new CountDownLatch(1);
        final AtomicReference<String> failure = new AtomicReference<String>();
        OTSRegister reg = new OTSRegister();
        reg.setPhoneNum("13800000014");
        reg.setProvince("371");
        // Each callback counts down the same latch, so the wait ends on either outcome; only
        // onFailure records its code, and a success leaves failure null.
        OTSEngine.registerCTP(reg, new LiscenseApplyListener() {
            @Override
            public void onSuccess(String result) {
                heard.countDown();
            }

            @Override
            public void onFailure(String errorCode) {
                failure.set(errorCode);
                heard.countDown();
            }
        });

        // Fails if neither callback arrives within 20 seconds.
        assertTrue(heard.await(20, TimeUnit.SECONDS));
        // The expected message embeds the server's 403 response code.
        assertEquals("注册失败，返回码：403", failure.get());
        assertEquals(applies + 1, count("licenceApplies"));
        // nothing is kept from a refused registration
        assertEquals("", OTSLibraryInit.getInstance().getOTSRegisterObject().getPhoneNum());
    }
}
