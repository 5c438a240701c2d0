/*
 * Checks three platform lookups against the test server. ResourceUpdateManager fetches and caches
 * the cloud server and device lists. VersionManager stores the latest version in shared
 * preferences. RegisterInfoObtain parses the registration info for one app id. Each test starts
 * from phone(), which starts the server and prepares the device.
 */
package com.chinamobile.ots.saga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.chinamobile.ots.saga.register.RegisterInfoObtain;
import com.chinamobile.ots.saga.updateres.ResourceUpdateManager;
import com.chinamobile.ots.saga.version.VersionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {

    @Test
    public void serverListsAreFetchedAndCached() throws Exception {
        Application app = SagaTestSupport.phone();
        ResourceUpdateManager res = ResourceUpdateManager.getInstance().init(app);
        // Clearing first makes the fetching call below reach the network rather than a cache an
        // earlier test filled.
        res.clear();
        // With true the list is fetched; queryServerObjects keeps the entries of type "ctp", and
        // the first one's value must be the server address.
        List<ResourceUpdateManager.ServerObject> ctp = res.queryServerObjects(res.getCloudServerJsonStr(true), "ctp");
        assertEquals(StandInServer.ADDRESS, ctp.get(0).value);
        assertTrue(res.getDeviceListJsonStr(true).contains("voicemode"));
        // cached: read back without the network
        assertEquals(1, res.queryServerObjects(res.getCloudServerJsonStr(false), "ctp").size());
    }

    @Test
    public void versionFileIsRead() throws Exception {
        Application app = SagaTestSupport.phone();
        VersionManager.getInstance().init(app).startCheck();
        try {
            assertTrue(SagaTestSupport.waitFor(() -> "1.0".equals(app.getSharedPreferences(VersionManager.PREF_NAME,
                    Context.MODE_PRIVATE).getString(VersionManager.KEY_LATEST_VERSION, null)), 10));
        } finally {
            // Stopped in finally so the check does not keep running into later tests.
            VersionManager.getInstance().stopCheck();
        }
    }

    @Test
    public void registrationInfoIsObtained() throws Exception {
        RegisterInfoObtain obtain = new RegisterInfoObtain(SagaTestSupport.phone());
        obtain.setAppid("zz.dela.cmcc.traffic");
        RegisterInfoObtain.RegisteredInfo info = obtain.parseRegisterInfoJsonStr(obtain.getRegisterInfo());
        assertEquals("public", info.name);
        // The description is expected as three "public" parts joined by "||".
        assertEquals("public||public||public", info.description);
    }
}
