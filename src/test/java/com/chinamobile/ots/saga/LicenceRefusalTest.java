/*
 * Checks start-up with the licence check switched on. Start-up still calls the login endpoint but
 * records licence state "104". It stays logged out with the heartbeat stopped, and tries to log in
 * again later. Login attempts are counted on the test server before start-up, so attempts from
 * earlier tests in the JVM are ignored.
 */
package com.chinamobile.ots.saga;

import static com.chinamobile.ots.saga.SagaTestSupport.count;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.chinamobile.ots.OTSLibraryConf;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.license.LicensePreference;
import com.chinamobile.ots.saga.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceRefusalTest {

    @After
    public void tearDown() {
        // The flag is static, so it is reset here; otherwise later tests would also run with the
        // licence check.
        OTSLibraryConf.isCheckLicense = false;
        SagaTestSupport.stopLibrary();
    }

    @Test
    public void withTheLicenceCheckOnLoginIsRefusedAndRetried() throws Exception {
        SagaTestSupport.phone();
        // Stops any heartbeat an earlier test left running, so isHeartbeatStop below reflects this
        // start-up alone.
        HeartBeatManager.getInstance().stopHeartbeat();
        int logins = count("logins");
        OTSLibraryConf.isCheckLicense = true;
        Application app = SagaTestSupport.startLibrary();

        // the platform answers, but its licence state is never "200": no login, no heartbeat
        assertTrue(SagaTestSupport.waitFor(() -> count("logins") > logins, 20));
        // The licence state is read from the shared preferences file the library writes; this
        // waits up to 10 s for "104".
        assertTrue(SagaTestSupport.waitFor(() -> "104".equals(app.getSharedPreferences(
                LicensePreference.LICENSECONFIGFILENAME, Context.MODE_PRIVATE)
                .getString(LicensePreference.LICENSESTATE_CURRENT, null)), 10));
        assertFalse(LoginManager.getInstance().isLoginSuccess());
        assertTrue(HeartBeatManager.getInstance().isHeartbeatStop());

        // the code tries again 30 s later, and is refused again
        assertTrue(SagaTestSupport.waitFor(() -> count("logins") > logins + 1, 40));
        assertFalse(LoginManager.getInstance().isLoginSuccess());
    }
}
