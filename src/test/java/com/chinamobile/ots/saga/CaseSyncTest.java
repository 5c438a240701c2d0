/*
 * Checks case synchronisation. The device info the library would sample is set on EnvironmentInfo
 * and the OTS root directory is created. A SyncCaseManager for one app id then downloads the
 * listed cases into the sync-case directory. The listener's onFinish collects the saved paths
 * followed by a "total N" marker, which the test waits on before opening the zip.
 */
package com.chinamobile.ots.saga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.saga.synccases.util.ISyncCaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CaseSyncTest {

    @Test
    public void listedCasesAreDownloaded() throws Exception {
        // the device bean, as the library's start-up samples it
        EnvironmentInfo.getInstance().setDeviceInfo(DeviceInfoManager.getInstance().getDeviceBean(SagaTestSupport.phone()));
        OTSDirManager.initOTSRootDir();
        String dir = OTSDirManager.getFullPath(OTSDirManager.OTS_SYNCCASE_DIR);
        // A copy-on-write list, since onFinish may add entries from another thread while the test
        // polls.
        List<String> saved = new CopyOnWriteArrayList<>();
        SyncCaseManager sync = new SyncCaseManager();
        sync.setAppID("zz.dela.cmcc.traffic");
        sync.setListener(new ISyncCaseListener() {
            public void onStart(int total) {
            }

            public void onProgress(int value, String name, String id, String path, boolean success) {
            }

            public void onFinish(int total, ArrayList<String> successTasks) {
                saved.addAll(successTasks);
                saved.add("total " + total);
            }
        });
        // The URL is built from the app id set above.
        sync.doSyncCase(sync.createSyncCaseUrl(), dir);

        // Waits up to 20 s for a finish that reports exactly one case in total.
        assertTrue(SagaTestSupport.waitFor(() -> saved.contains("total 1"), 20));
        File zip = new File(dir, "OSQ.V1.0-04002.9003.zip");
        // The single saved path comes first and the total marker after it, so index 0 is the
        // archive's absolute path.
        assertEquals(zip.getAbsolutePath(), saved.get(0));
        try (ZipFile z = new ZipFile(zip)) {
            // The archive must hold both case.json and Caseping.json.
            assertTrue(z.getEntry("case.json") != null && z.getEntry("Caseping.json") != null);
        }
    }
}
