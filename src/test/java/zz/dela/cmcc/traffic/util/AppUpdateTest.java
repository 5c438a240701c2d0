/*
 * Drives AppUtil.Update.checkNewVersion against a backend whose version record each test rewrites
 * through /admin/backend/set, before it builds an activity and starts the check. A newer server
 * version shows the offer dialog, whose ok button downloads the apk and ends in an ACTION_VIEW
 * intent for the file. A link that is gone closes the progress dialog, and an unchanged version
 * broadcasts ACTION_CHECKVERSION_ISNEW. With login, Wi-Fi download and a Wi-Fi network, the path
 * runs through DownLoadService and DownloadNewVersionActivity instead. The work ends
 * asynchronously, so each test waits on a condition before asserting.
 */
package zz.dela.cmcc.traffic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.DownloadNewVersionActivity;
import zz.dela.cmcc.traffic.service.DownLoadService;

/** The version check against the stand-in's version file, as the personal centre's "check for updates" runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resetting the backend first discards version fields an earlier test changed, so every
        // test starts from the same record.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // what the application's onCreate sent and started
        shadowOf(app).clearBroadcastIntents();
        shadowOf(app).clearStartedServices();
    }

    /**
     * Returns the latest dialog only while it is showing and holds dialog_new_version_tv, so a
     * progress dialog or a dismissed offer gives null; the tests wait for a non-null result.
     */
    static Dialog versionDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_new_version_tv) != null ? d : null;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedThroughTheEngine() throws Exception {
        // numerically newer, though "1.10" < "1.9" as text
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        get("/admin/backend/set?path=version.version&value=%221.10%22");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUtil.Update.checkNewVersion(activity, false, true, true);
        waitUntil(() -> versionDialog() != null);
        Dialog offer = versionDialog();
        assertEquals("1.10", ((TextView) offer.findViewById(R.id.dialog_new_version_tv)).getText().toString());

        offer.findViewById(R.id.ok_tv).performClick();
        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/4GTraffic.apk");
        // Both conditions are needed: 65536 is the length the test expects of the served file, and
        // isDownLoading turning false shows the download has ended before the install intent is
        // read.
        waitUntil(() -> apk.length() == 65536 && !AppUtil.Update.isDownLoading);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk, install.getData().toString());
    }

    @Test
    public void aFailedDownloadClosesTheProgressDialog() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        get("/admin/backend/set?path=version.version&value=%221.10%22");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.Update.checkNewVersion(activity, false, true, true);
        waitUntil(() -> versionDialog() != null);

        // the offered file is gone from the server by the time it is fetched: its link answers 404
        get("/admin/backend/set?path=version.file&value=%22removed.apk%22");
        versionDialog().findViewById(R.id.ok_tv).performClick();
        // Taken right after the click, the latest dialog is the download's progress dialog;
        // holding it here keeps later dialogs from replacing it, and the test passes once
        // waitUntil sees it closed with no download running.
        Dialog downloading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !downloading.isShowing() && !AppUtil.Update.isDownLoading);
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.Update.checkNewVersion(activity, false, true, true);
        waitUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(AppUtil.ACTION_CHECKVERSION_ISNEW, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(versionDialog() != null);
    }

    @Test
    public void aForcedUpdateOnWifiIsDownloadedByTheDownloadService() throws Exception {
        get("/admin/backend/set?path=version.version&value=%221.1%22");
        get("/admin/backend/set?path=version.status&value=%221%22");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setIsOpenWifiDownload(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Unlike the other tests, this check passes false as its last argument, after which a
        // started service is expected instead of a dialog.
        AppUtil.Update.checkNewVersion(activity, false, true, false);
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records started services, so DownLoadService is built with the recorded
        // intent and its onStartCommand is run by hand with flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadNewVersionActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(DownloadNewVersionActivity.class, download).setup();

        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/DelaTraffic.apk");
        // The next started activity, the install intent, marks the end of the download; on this
        // path the apk is saved as DelaTraffic.apk, not the offer dialog's 4GTraffic.apk.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(65536, apk.length());
        assertEquals("file://" + apk, shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
