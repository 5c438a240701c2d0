/*
 * Builds display strings from numeric text and byte counts. The fractional part and the unit go
 * inside two nested small tags, so they render smaller than the whole number. Each public
 * formatter scales the value or picks a unit, then passes a prefix and suffix to one of the two
 * formatData overloads, which splice them in at the first decimal point. formatTraffic2 and
 * getDanwei split formatTraffic's output into a number and a unit using the same byte thresholds,
 * while bytes2kb returns plain text with no tags.
 */
package zz.dela.cmcc.traffic.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;

public class DataFormatUtil {

    /**
     * Splits at the first '.', so "12.50" with prefix P and suffix S gives "12" + P + ".50" + S,
     * and "7" gives "7" + P + S. Null or empty input gives "0" + P + S.
     */
    private static String formatData(String data, String prefix, String suffix) {
        String result = "";
        if (data != null && !"".equals(data)) {
            if (data.contains(".")) {
                int point = data.indexOf(".");
                result = data.substring(0, point) + prefix + data.substring(point, data.length()) + suffix;
            } else {
                result = data + prefix + suffix;
            }
        } else {
            result = 0 + prefix + suffix;
        }
        return result;
    }

    /**
     * Same split as the three-argument overload, with nothing appended after the fractional part.
     */
    private static String formatData(String data, String prefix) {
        String result = "";
        if (data != null && !"".equals(data)) {
            if (data.contains(".")) {
                int point = data.indexOf(".");
                result = data.substring(0, point) + prefix + data.substring(point, data.length());
            } else {
                result = data + prefix;
            }
        } else {
            result = 0 + prefix;
        }
        return result;
    }

    public static String formatFee(String fee) {
        // 嵌套两层small标签可缩小2号字。
        String prefix = "<small><small>";
        String suffix = "元</small></small>";
        return formatData(fee, prefix, suffix);
    }

    public static String formatIntegral(String integral) {
        // 嵌套两层small标签可缩小2号字。
        String prefix = "<small><small>";
        String suffix = "分</small></small>";
        return formatData(integral, prefix, suffix);
    }

    public static String formatVoiceRemaining(String voiceRemaining) {
        // 嵌套两层small标签可缩小2号字。
        String prefix = "<small><small>";
        String suffix = "分钟</small></small>";
        // parseLong throws NumberFormatException on null, empty or non-integer text, because this
        // formatter has no empty check. For example, 250000 becomes 25 with the 万分钟 suffix, since
        // integer division drops the remainder; exactly 10000 stays 10000 because both tests are
        // strict.
        long num = Long.parseLong(voiceRemaining);
        if (num > 100000000) {// 亿分钟。
            num = (int) (num / 100000000);
            suffix = "亿分钟</small></small>";
        } else if (num > 10000) {// 万分钟
            num = (int) (num / 10000);
            suffix = "万分钟</small></small>";
        }
        return formatData(num + "", prefix, suffix);
    }

    @SuppressLint("DefaultLocale")
    public static String formatTraffic(String traffic) {
        System.out.println("traffic:::" + traffic);
        // 嵌套两层small标签可缩小2号字。
        String prefix = "<small><small>";
        String suffix = "B</small></small>";
        String trafficTmp = null;
        if (traffic != null && !"".equals(traffic)) {
            // Long.valueOf throws on non-numeric text. Null or empty input skips this block,
            // leaves trafficTmp null, and formatData returns "0" with the B suffix. For example,
            // 1536 falls in the KB branch, formats as "1.50", and comes out as "1" + prefix +
            // ".50KB" + closing tags.
            long tmp = Long.valueOf(traffic);
            if (tmp < 1024) {
                trafficTmp = String.format("%.2f", (float) tmp);
                suffix = "B</small></small>";
            } else if (tmp >= 1024 && tmp < 1024 * 1024) {
                // The cast binds before the division, so the division is done in floating point
                // and the fraction is kept.
                trafficTmp = String.format("%.2f", (float) tmp / 1024);
                suffix = "KB</small></small>";
            } else if (tmp >= 1024 * 1024 && tmp < 1024 * 1024 * 1024) {
                trafficTmp = String.format("%.2f", (float) tmp / 1024 / 1024);
                suffix = "MB</small></small>";
            } else {
                trafficTmp = String.format("%.2f", (float) tmp / 1024 / 1024 / 1024);
                suffix = "GB</small></small>";
            }
        }
        return formatData(trafficTmp, prefix, suffix);
    }

    @SuppressLint("DefaultLocale")
    public static String formatTraffic2(String traffic) {
        String prefix = "<small><small>";
        String trafficTmp = null;
        if (traffic != null && !"".equals(traffic)) {
            // Same thresholds and scaling as formatTraffic but yields only the number; getDanwei
            // supplies the matching unit for the same input.
            long tmp = Long.valueOf(traffic);
            if (tmp < 1024) {
                trafficTmp = String.format("%.2f", (float) tmp);
            } else if (tmp >= 1024 && tmp < 1024 * 1024) {
                trafficTmp = String.format("%.2f", (float) tmp / 1024);
            } else if (tmp >= 1024 * 1024 && tmp < 1024 * 1024 * 1024) {
                trafficTmp = String.format("%.2f", (float) tmp / 1024 / 1024);
            } else {
                trafficTmp = String.format("%.2f", (float) tmp / 1024 / 1024 / 1024);
            }
        }
        return formatData(trafficTmp, prefix);
    }

    @SuppressLint("DefaultLocale")
    public static String getDanwei(String traffic) {
        // Picks the unit by the same thresholds as formatTraffic2, e.g. 5242880 gives "MB"; null
        // or empty input gives "B".
        String suffix = "B";
        if (traffic != null && !"".equals(traffic)) {
            long tmp = Long.valueOf(traffic);
            if (tmp < 1024) {
                String.format("%.2f", (float) tmp);
                suffix = "B";
            } else if (tmp >= 1024 && tmp < 1024 * 1024) {
                String.format("%.2f", (float) tmp / 1024);
                suffix = "KB";
            } else if (tmp >= 1024 * 1024 && tmp < 1024 * 1024 * 1024) {
                String.format("%.2f", (float) tmp / 1024 / 1024);
                suffix = "MB";
            } else {
                String.format("%.2f", (float) tmp / 1024 / 1024 / 1024);
                suffix = "GB";
            }
        }
        return suffix;
    }

    public static String bytes2kb(long bytes) {
        // Divides by 1048576 to two decimals, rounding up, and uses MB only when the result
        // exceeds 1. For example, 1572864 gives "1.5MB". Exactly 1048576 gives 1.0, which is not
        // above 1, so it falls through to "1024.0KB". 2048 gives "2.0KB".
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "KB");
    }
}
