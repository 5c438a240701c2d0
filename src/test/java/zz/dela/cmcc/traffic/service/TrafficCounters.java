package zz.dela.cmcc.traffic.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The phone's counters for the traffic tests: Robolectric's TrafficStats shadow plus per-UID bytes
 * (it has no setter for those), installed apps with the INTERNET permission, the active network.
 */
@Implements(TrafficStats.class)
public class TrafficCounters extends ShadowTrafficStats {
    private static final Map<Integer, Long> UID_BYTES = new HashMap<>();

    @Resetter
    public static void reset() {
        UID_BYTES.clear();
        restoreDefaults();
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        Long bytes = UID_BYTES.get(uid);
        return bytes == null ? TrafficStats.UNSUPPORTED : bytes;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return UID_BYTES.containsKey(uid) ? 0 : TrafficStats.UNSUPPORTED;
    }

    /** Installs an app using the network, with its byte counter. */
    public static void app(Application app, String pkg, String label, int uid, long bytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        UID_BYTES.put(uid, bytes);
    }

    /** Adds bytes to an app's counter and to the phone's mobile counter. */
    public static void use(int uid, long bytes) {
        UID_BYTES.put(uid, UID_BYTES.get(uid) + bytes);
        setMobileRxBytes((int) (TrafficStats.getMobileRxBytes() + bytes));
    }

    /** On mobile data, the phone's mobile counters at 0. */
    public static void mobileNetwork(Application app) {
        setMobileRxBytes(0);
        setMobileTxBytes(0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }
}
