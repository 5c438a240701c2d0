/*
 * Estimates overall CPU use by running top once and summing the percentages on the second line of
 * its output. getCPUPercent goes through computeCpuPercent to readTopOutput, which passes the
 * command to run; run starts a child process and collects its standard output line by line. The
 * result is a string such as "23%", never above "99%".
 */
package com.chinamobile.ots.util.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CPUUtil {

    private static String computeCpuPercent() {
        String topCpuPercent = readTopOutput();
        // Splits on runs of newlines, so blank lines do not change which line counts as the
        // second.
        String[] resultArr = topCpuPercent.split("[\n]+");
        // 5 is the fallback value when the output has fewer than two lines or cannot be parsed.
        int cpuPercent = 5;
        if (resultArr.length >= 2) {
            String tmp = resultArr[1];
            // Each piece before a '%' should end in a number, parsed from after its last space;
            // for "User 12%, System 3%" the pieces are "User 12" and ", System 3", giving 12 + 3 =
            // 15.
            String[] tmpLines = tmp.split("%");
            int cpu = 0;
            try {
                for (int i = 0; i < tmpLines.length; i++) {
                    cpu += Integer.valueOf(tmpLines[i].substring(tmpLines[i].lastIndexOf(" ") + 1));
                }
                // cpuPercent is replaced only after every piece parsed; a single unparsable piece
                // leaves the fallback value.
                cpuPercent = cpu;
            } catch (NumberFormatException e) {
                Log.i("fetch_process_info", "ex=" + e.toString());
            }
        }
        // Example: a sum of 130 is reported as "99%".
        if (cpuPercent >= 100) {
            cpuPercent = 99;
        }
        return cpuPercent + "%";
    }

    private static String readTopOutput() {
        String lines = null;
        // With -n 1, top prints one snapshot and exits, so the read loop in run reaches end of
        // stream.
        String[] top = { "/system/bin/top", "-n", "1" };
        // location is passed only to satisfy run's non-null check.
        String location = "/system/bin/";
        try {
            lines = CPUUtil.run(top, location);
        } catch (IOException ex) {
            Log.i("fetch_process_info", "ex=" + ex.toString());
        }
        // Stays null if run throws.
        return lines;
    }

    public static String getCPUPercent() {
        return computeCpuPercent();
    }

    /**
     * synchronized, so only one command runs at a time across all callers. workdirectory is only
     * tested for null; when it is null nothing runs and "" is returned. Each line ends with "\n".
     */
    public static synchronized String run(String[] cmd, String workdirectory) throws IOException {
        String result = "";
        InputStream inputStream = null;
        Process process = null;
        if (workdirectory != null) {
            try {
                process = Runtime.getRuntime().exec(cmd);
                inputStream = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String info = "";
                // All output is read before waitFor, so the child cannot stall on a full output
                // pipe while this thread waits for it.
                while ((info = reader.readLine()) != null) {
                    result = result + info + "\n";
                }
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null)
                    inputStream.close();
                // destroy runs even after a normal exit, so the process handle is always released.
                if (process != null)
                    process.destroy();
            }
        }
        return result;
    }
}
