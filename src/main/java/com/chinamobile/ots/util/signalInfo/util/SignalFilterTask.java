/*
 * Parses raw signal text off the main thread and publishes the result on the main thread.
 * parseSignals returns the array and the listener together, so onPostExecute can store the array
 * in the owner and then notify the listener.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.os.AsyncTask;

import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;

class SignalFilterTask extends AsyncTask
{
    final SignalArrayWrapper owner;

    SignalFilterTask (SignalArrayWrapper owner)
    {
        this.owner = owner;
    }

    protected Object[] parseSignals (Object... params)
    {
        String rawData = (String) params[0];
        SignalListener.UpdateSignal sucker = (SignalListener.UpdateSignal) params[1];
        // "SignalStrength: 14 99 -1 -105" becomes "14 99 -1 -105", then "14 N/A N/A -105", which
        // gives four items padded with N/A to 14.
        String filtered = SignalArrayWrapper.wordPattern.matcher(rawData).replaceAll("").trim();
        filtered = SignalArrayWrapper.invalidValuePattern.matcher(filtered).replaceAll("N/A");
        String[] parsedSignals = SignalArrayWrapper.separatorPattern.split(filtered);
        // Longer input is truncated; the null padding from copyOf is filled below.
        String[] out = java.util.Arrays.copyOf(parsedSignals, 14);
        if (parsedSignals.length < out.length) {
            java.util.Arrays.fill(out, parsedSignals.length, out.length, "N/A");
        }
        return new Object[]{out, sucker};
    }

    protected void applyResult (Object... result)
    {
        owner.filteredArray = (String[]) result[0];
        SignalListener.UpdateSignal sucker = (SignalListener.UpdateSignal) result[1];
        sucker.setData(owner);
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        return parseSignals(params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        applyResult((Object[]) result);
    }
}
