/*
 * Checks how UserBehaviorMonitor stores traffic and dial rows. The network type and
 * ShadowTrafficStats counters are set around pairs of recordBeginningAction and
 * recordEndingActionIntoDB, then TTrafficInfo and TDial rows are read back through
 * ReportDBCRUDUtil. The first test expects two LTE runs of 10240 bytes each to add up in one day
 * row, while each run keeps its own dial row. The second test expects a Wi-Fi run after an LTE run
 * to add only its own 512 bytes, to the Wi-Fi field of the same day row.
 */
package com.chinamobile.ots.engine.auto.db.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.db.tbbean.TDial;
import com.chinamobile.ots.engine.auto.db.tbbean.TTrafficInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserBehaviorMonitorTest {

    @Test
    public void theDayRowAddsUpEveryRunAndDialRowsKeepTheirCount() throws Exception {
        Application app = EngineTestSupport.setUp();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        UserBehaviorMonitor monitor = new UserBehaviorMonitor(app);
        for (int run = 1; run <= 2; run++) {
            // The mobile counter is reset before each begin and set to 10240 before each end, so
            // each run measures 10 KB. Two runs give the 20.0 asserted for 4G downlink.
            ShadowTrafficStats.setMobileRxBytes(0);
            monitor.recordBeginningAction("05001", 3, app.getPackageName());
            // Only the last field of the KPI string differs between runs; the expected connecting
            // time of 2.0 matches its leading 2(s).
            monitor.insertKpiToDB("2(s)$30(s)$100%$" + run, monitor.getStartTime());
            ShadowTrafficStats.setMobileRxBytes(10240);
            monitor.recordEndingActionIntoDB(new String[] {""});
        }
        List days = ReportDBCRUDUtil.getInstance().queryAll(new TTrafficInfo(), null);
        assertEquals(1, days.size());
        assertEquals(20.0, ((TTrafficInfo) days.get(0)).getDownlink4G(), 0.001);
        // Queried with "counts" as the second argument, the row at index 1 is expected to hold a
        // count of 2.
        List dials = ReportDBCRUDUtil.getInstance().queryAll(new TDial(), "counts");
        assertEquals(2, dials.size());
        assertEquals(2.0, ((TDial) dials.get(1)).getCounts(), 0.001);
        assertEquals(2.0, ((TDial) dials.get(1)).getConnectingTime(), 0.001);
    }

    @Test
    public void aWifiRunAfterAnLteRunAddsOnlyItsOwnTrafficEvenUnderOneKb() throws Exception {
        Application app = EngineTestSupport.setUp();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        UserBehaviorMonitor monitor = new UserBehaviorMonitor(app);
        ShadowTrafficStats.setMobileRxBytes(0);
        // The total counter is reset too, because the Wi-Fi run below is measured by total bytes
        // changing while mobile bytes stay put.
        ShadowTrafficStats.setTotalRxBytes(0);
        monitor.recordBeginningAction("05001", 3, app.getPackageName());
        ShadowTrafficStats.setMobileRxBytes(10240);
        ShadowTrafficStats.setTotalRxBytes(10240);
        monitor.recordEndingActionIntoDB(new String[] {""});
        // the phone moves to Wi-Fi, and the next run there downloads 512 bytes
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This second begin happens after the switch to Wi-Fi.
        monitor.recordBeginningAction("05001", 3, app.getPackageName());
        // Only the total counter moves, from 10240 to 10752, so the Wi-Fi run adds 512 bytes = 0.5
        // KB and 4G stays at 10.0, not the cumulative 10.5.
        ShadowTrafficStats.setTotalRxBytes(10240 + 512);
        monitor.recordEndingActionIntoDB(new String[] {""});
        List days = ReportDBCRUDUtil.getInstance().queryAll(new TTrafficInfo(), null);
        assertEquals(1, days.size());
        assertEquals(10.0, ((TTrafficInfo) days.get(0)).getDownlink4G(), 0.001);
        assertEquals(0.5, ((TTrafficInfo) days.get(0)).getDownlinkwifi(), 0.001);
    }
}
