/*
 * Watches call state and removes the call floating window once the call returns to idle; ringing
 * and off-hook states are left alone.
 */
package zz.dela.cmcc.traffic.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import zz.dela.cmcc.traffic.ui.CallFloatingWindow;

class TelListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                CallFloatingWindow.removeWindow();
                break;
        }
    }
}
