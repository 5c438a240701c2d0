/*
 * Turns one value into a quoted CSV field: each double quote is doubled and the result is wrapped
 * in quotes, so She said "hi" becomes "She said ""hi""".
 */
package com.chinamobile.ots.util.common;

import android.text.TextUtils;

/**
 * .CSV格式的信息工具类
 * 
 */
public class CSVFormatUtil {
    /**
     * 将所有引号"转换为两个引号"" 并在结果两端加引号
     * 
     * @param CSVFormatString
     * @return
     */
    public static String formatCommaAndQuoToken(String CSVFormatString) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input skips replacement; append then writes null as the text null, and
        // empty input gives two quote characters.
        if (!TextUtils.isEmpty(CSVFormatString)) {
            if (CSVFormatString.contains("\"")) {
                CSVFormatString = CSVFormatString.replaceAll("\"", "\"\"");
            }
        }
        sb.append("\"").append(CSVFormatString).append("\"");
        return sb.toString();
    }
}
