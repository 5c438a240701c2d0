/*
 * Static helpers that download one case file through a synchronous HTTP client and derive its zip
 * name or category path from the task id.
 */
package com.chinamobile.ots.saga.synccases.util;

import com.chinamobile.ots.conf.TestTypeManager;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;

import java.io.File;

public class SyncCasesDownloadUtil {
    /**
     * 通过URL下载单个的文件<br/>
     */
    public static boolean downloadSingleCase(String urlStr, String savePath) {
        boolean success = false;

        String httpStatus = OTSHttpClientManager.getSyncHttpClient().download(
                urlStr, savePath);

        // Success only for an exact "200" status string; null or any other code means failure.
        if ((httpStatus != null) && (httpStatus.equals("200"))) {
            // 下载正常
            success = true;
        }
        return success;
    }

    /**
     * 由任务id生成对应的文件名
     * 
     * @param taskID
     * @return
     */
    public static String getSaveNameByTaskID(String taskID) {
        // taskID格式不符时此处会抛出异常
        String[] parts = taskID.split("-");
        // Requires at least two dash-separated parts, with a second part of five or more
        // characters; otherwise an index exception is thrown.
        String prefix = parts[1].substring(0, 5);
        // The name is the id plus .zip; for example, "p-12345-9" gives "p-12345-9.zip".
        return taskID + ".zip";
    }

    /**
     * 由任务id保存对应的文件<br/>
     * 按照case类型分目录保存
     */
    public static String getSavePathByTaskID(String rootPath, String taskID) {
        // 按照case type分类保存
        String[] parts = taskID.split("-");
        // 转换为编号
        String protocolID = parts[1].substring(0, 5);
        String zipFile = taskID + ".zip";

        // The first five characters of the second id part select the type folder; for example,
        // "p-12345x" passes "12345".
        String testType = TestTypeManager.convertTestID2Type(protocolID);
        String relativePath = testType + File.separator + zipFile;

        // 拼接根路径
        if (rootPath.endsWith(File.separator)) {
            // zipFile is reused for the full path. A root that already ends in the separator does
            // not get a second one.
            zipFile = rootPath + relativePath;
        }
        else {
            zipFile = rootPath + File.separator + relativePath;
        }

        return zipFile;
    }

}
