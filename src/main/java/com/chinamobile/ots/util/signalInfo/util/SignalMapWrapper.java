/*
 * Splits a cleaned array of signal strings among per-network ISignal holders keyed by NetworkType,
 * and exposes them as a read-only map or as one merged map of relative values. Each Signal
 * constant takes the array entry at its own position and goes to the holder of its network.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.NetworkType;
import com.chinamobile.ots.util.signalInfo.enums.Signal;
import com.chinamobile.ots.util.signalInfo.signals.CdmaInfo;
import com.chinamobile.ots.util.signalInfo.signals.GsmInfo;
import com.chinamobile.ots.util.signalInfo.signals.ISignal;
import com.chinamobile.ots.util.signalInfo.signals.LteInfo;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SignalMapWrapper
{
    private final Map signalMap;

    public SignalMapWrapper (Map delegate)
    {
        // Throws IllegalArgumentException for an empty delegate that is not an EnumMap.
        signalMap = new EnumMap(delegate);
    }

    public SignalMapWrapper (String[] rawData, TelephonyManager telephonyManager)
    {
        signalMap = buildSignalMap(telephonyManager, rawData);
    }

    private static Map createSignalMap (TelephonyManager telephonyManager)
    {
        Map signalMap = new EnumMap<NetworkType, ISignal>(NetworkType.class);

        signalMap.put(NetworkType.CDMA, new CdmaInfo(telephonyManager));
        signalMap.put(NetworkType.LTE, new LteInfo(telephonyManager));
        signalMap.put(NetworkType.GSM, new GsmInfo(telephonyManager));

        return signalMap;
    }

    private Map buildSignalMap (TelephonyManager telephonyManager, String[] rawData)
    {
        String data;
        Map map = createSignalMap(telephonyManager);
        Signal[] sigs = Signal.values();

        // With 3 values and 5 constants, the last 2 get N/A; values past the last constant are
        // ignored.
        for (int x = 0; x < sigs.length; ++x) {
            if (x < rawData.length) {
                data = rawData[x];
            } else {
                data = "N/A";
            }
            // Each Signal's type() must be CDMA, LTE or GSM, or the holder here is null.
            ISignal sigType = (ISignal) map.get(sigs[x].type());
            sigType.addSignalValue(sigs[x], data);
        }

        return map;
    }

    public Map getNetworkMap ()
    {
        return Collections.unmodifiableMap(signalMap);
    }

    public Map getPercentSignalMap (boolean addPadding)
    {
        ISignal sig;
        Map ret = new LinkedHashMap();

        for (Map.Entry entry : (Set<Map.Entry>) signalMap.entrySet()) {
            sig = (ISignal) entry.getValue();
            // A key from two networks keeps the later network's value.
            ret.putAll(sig.getRelativeEfficiencyMap(addPadding));
        }

        return ret;
    }

    public boolean hasData ()
    {
        // True when at least one network is present; the array constructor always adds three.
        return !signalMap.isEmpty() && signalMap.entrySet().iterator().hasNext();
    }
}
