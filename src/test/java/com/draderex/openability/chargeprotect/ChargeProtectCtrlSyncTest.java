/*
 * Checks that setting and then clearing a protected number through ChargeProtectCtrlSync moves the
 * count from the next query by one each way, against StandInServer.
 */
package com.draderex.openability.chargeprotect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeProtectCtrlSyncTest {

    @Test
    public void settingAProtectedNumberChangesTheNextQuery() throws Exception {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the device and subscriber ids are in place before
        // ChargeProtectCtrlSync is constructed with this app.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000002");
        shadowOf(tm).setSubscriberId("460000000000002");

        ChargeProtectCtrlSync sync = new ChargeProtectCtrlSync(app);
        // The count is read first because the server may already hold entries. Flag 1 adds the
        // number (before + 1), and flag 0 then removes it (back to before).
        int before = sync.getBouncersetnum().getnum();
        assertEquals(1, sync.getBouncerset("13800000002", "2015-06-01 08:00", 1).getupdate());
        assertEquals(before + 1, sync.getBouncersetnum().getnum());
        assertEquals(0, sync.getBouncerset("13800000002", "2015-06-01 09:00", 0).getRetcode());
        assertEquals(before, sync.getBouncersetnum().getnum());
    }
}
