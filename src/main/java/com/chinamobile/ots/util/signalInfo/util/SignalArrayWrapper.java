/*
 * Cleans a raw text dump of signal readings into an array of strings in the background. The
 * constructor starts a SignalFilterTask at once. When the task ends, it sets filteredArray on the
 * main thread and passes this wrapper to the listener's setData, which is the point at which
 * results can be read.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.os.Build;

import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;

import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/*
 * SignalArrayWrapper performs the filtering/cleaning of the raw string of
 * signal values. Instances of this class rely on the object implementing the
 * SignalListener.UpdateSignal interface being updated with the filtered list.
 */
public class SignalArrayWrapper
{
    private String rawData;
    public final static String[] EMPTY_SIGNAL_ARRAY = new String[0];
    /**
     * Empty until the first task completes.
     */
    String[] filteredArray = EMPTY_SIGNAL_ARRAY;

    /**
     * Turns -1, 99, -99, 0x followed by digits, and any run of four or more digits into N/A.
     */
    final static Pattern invalidValuePattern = Pattern.compile("-1\\b|-?99\\b|0x[\\d]+|-?[4-9][0-9]{3,}|-?[0-9]{4,}");
    /**
     * Strips words with one leading space, leaving numbers, minus signs and spaces.
     */
    final static Pattern wordPattern = Pattern.compile("\\s?[^- \\d]+", Pattern.CASE_INSENSITIVE);
    final static Pattern separatorPattern = Pattern.compile(" ");
    private SignalListener.UpdateSignal updateListener;

    private final static String TAG = SignalArrayWrapper.class.getSimpleName();

    public SignalArrayWrapper (String origin, SignalListener.UpdateSignal listener)
    {
        rawData = origin;
        updateListener = listener;
        filterSignals(origin);
    }

    // 过滤在后台任务中进行，处理完毕后结果交给监听器
    public final void filterSignals (String rawData)
    {
        SignalFilterTask filter = new SignalFilterTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                filter.executeOnExecutor(
                    Executors.newCachedThreadPool(), rawData, updateListener);
            } catch (NoSuchMethodError er) {
                // fall back when executeOnExecutor is unavailable
                filter.execute(rawData, updateListener);
            }
        } else {
            filter.execute(rawData, updateListener);
        }
    }

    public String[] getFilteredArray ()
    {
        return java.util.Arrays.copyOf(filteredArray, filteredArray.length);
    }

    public String getRawData ()
    {
        return rawData;
    }
}
