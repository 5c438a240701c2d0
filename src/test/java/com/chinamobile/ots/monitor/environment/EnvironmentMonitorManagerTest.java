/*
 * Checks the environment monitor's sampling against Robolectric shadows of the telephony, battery
 * and location services. Preset cell info, the SIM id, a battery broadcast and a GPS fix, plus a
 * signal change made after start, must all appear in the shared EnvironmentInfo singleton. A
 * second test turns GPS on only after init and checks that the fix still arrives. It also checks
 * that the heartbeat bean renders the fix in degrees, minutes and seconds. Both tests poll the
 * main looper until the sampled values appear, and stop the monitor in a finally block.
 */
package com.chinamobile.ots.monitor.environment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.saga.heartbeat.HeartbeatBean;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentMonitorManagerTest {

    @Test
    public void samplesCellSignalSimBatteryAndLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // One registered LTE cell with CI 4321, PCI 77 and TAC 1234; these values are read back
        // below as strings.
        shadowOf(tm).setAllCellInfo(Collections.<CellInfo>singletonList(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(4321).setPci(77).setTac(1234).build())
                .build()));
        // A sticky battery broadcast with level 42 out of scale 100, which is expected back as
        // "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2);
        fix.setLongitude(112.9);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);

        // sampled every 200 ms instead of 10 s
        EnvironmentMonitorManager.getInstance().init(app).reStartSampleWithPeriod(200);
        // Idling runs whatever work init posted to the main looper before the signal strength
        // changes below.
        shadowOf(Looper.getMainLooper()).idle();
        // the radio reports a new signal to the registered listener
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRssnr(13).build()))
                .build());
        EnvironmentInfo info = EnvironmentInfo.getInstance();
        try {
            // Polls up to 100 rounds of 50 ms (about 5 s) until the RSRP, the battery and a
            // non-zero latitude are all present. Device info can still be null early on, so it is
            // checked before its battery is read.
            for (int i = 0; i < 100 && !("-95".equals(info.getSignalInfo().getLteRSRP())
                    && info.getDeviceInfo() != null && "42%".equals(info.getDeviceInfo().getBattery())
                    && info.getLocationData().latitude != 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // Stopping in finally ends the 200 ms sampling even when the polling throws.
            EnvironmentMonitorManager.getInstance().stop();
        }

        // The loop's exit is not checked here; if it timed out, these asserts fail showing the
        // stale value.
        assertEquals("4321", info.getCellInfo().getCi());
        assertEquals("77", info.getCellInfo().getPci());
        assertEquals("1234", info.getCellInfo().getTac());
        assertEquals("460001234567890", info.getSimInfo().getImsi());
        assertEquals("-95", info.getSignalInfo().getLteRSRP());
        // SINR is expected to carry the LTE RSSNR value 13.
        assertEquals("13", info.getSignalInfo().getLteSINR());
        assertEquals(28.2, info.getLocationData().latitude, 1e-6);
        assertEquals(112.9, info.getLocationData().longitude, 1e-6);
        assertEquals("42%", info.getDeviceInfo().getBattery());
    }

    @Test
    public void gpsTurnedOnAfterInitIsLocatedAndTheHeartbeatShowsTheFixInDegreesMinutesSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // GPS starts disabled, so init sees no enabled provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        EnvironmentMonitorManager.getInstance().init(app);
        // the user turns GPS on before the sampling starts
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.25);
        fix.setLongitude(112.9);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);

        EnvironmentInfo info = EnvironmentInfo.getInstance();
        try {
            EnvironmentMonitorManager.getInstance().reStartSampleWithPeriod(200);
            // Exits once the latitude equals exactly 28.25, the value of the fix.
            for (int i = 0; i < 100 && info.getLocationData().latitude != 28.25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            EnvironmentMonitorManager.getInstance().stop();
        }

        // update() returns the heartbeat as a JSON string.
        JSONObject beat = new JSONObject(HeartbeatBean.getInstance().update());
        // 112.9° becomes 112° plus 0.9*60 = 54′ with no seconds, and 28.25° becomes 28° plus
        // 0.25*60 = 15′. Both are positive, so they are east and north.
        assertEquals("112°54′0.0″E", beat.getString("longitude"));
        assertEquals("28°15′0.0″N", beat.getString("latitude"));
    }
}
