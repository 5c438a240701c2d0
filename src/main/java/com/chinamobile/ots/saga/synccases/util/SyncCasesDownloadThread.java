/*
 * Background thread that downloads every leaf case in a map of case lists to save folders. run
 * first counts all leaves to report a total. It then flattens each list, skips ids not in
 * targetIDs, derives a zip path from each id and downloads it synchronously. Each attempt is
 * reported to the listener, and finally the list of saved paths. Listener callbacks therefore run
 * on this thread, and map entries are visited in HashMap iteration order.
 */
package com.chinamobile.ots.saga.synccases.util;

import com.chinamobile.ots.saga.synccases.bean.SyncCaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 进行用例批量下载的任务线程
 */
public class SyncCasesDownloadThread extends Thread {
    /**
     * Null means no id filter.
     */
    private List targetIDs;

    // 保存任务列表及对应的存储路径
    private HashMap taskMap;

    private ISyncCaseListener syncFinishListener;

    /**
     * 是否按用例类型分目录保存
     */
    private boolean saveByCategory = false;

    /**
     * Without target ids, every leaf case is downloaded.
     */
    public SyncCasesDownloadThread(HashMap taskMap) {
        this.taskMap = taskMap;
    }

    public SyncCasesDownloadThread(HashMap taskMap, List targetCaseIDs) {
        this.targetIDs = targetCaseIDs;
        this.taskMap = taskMap;
    }

    /**
     * Counts leaves before the id filter, so with targetIDs set the total can exceed the number of
     * onProgress calls. Example: 5 leaves with 2 targeted give a total of 5 and two progress
     * calls.
     */
    private int getSize() {
        Set<?> entrySet = taskMap.entrySet();
        Iterator<?> it = entrySet.iterator();
        List productCase = new ArrayList();
        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Entry<List, String> entry = (Entry<List, String>) it.next();
            productCase.addAll(SyncCasesListPaser.parseCases(entry.getKey()));
        }
        return productCase.size();
    }

    public ISyncCaseListener getSyncFinish() {
        return syncFinishListener;
    }

    /**
     * 下载器的实现逻辑
     */
    @Override
    public void run() {
        // 通过遍历每个key-value对保存用例
        Set<?> entrySet = taskMap.entrySet();
        Iterator<?> it = entrySet.iterator();

        ArrayList<String> downloadSuccessTasks = new ArrayList<String>();

        // The listener gets onStart before any download begins.
        int total = getSize();
        if (syncFinishListener != null) {
            syncFinishListener.onStart(total);
        }
        int downloadCurrent = 0;

        SyncCaseBean caseBean;

        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Entry<List, String> entry = (Entry<List, String>) it.next();

            String saveUnitPath = entry.getValue();

            // 解析列表
            List productCase = SyncCasesListPaser.parseCases(entry.getKey());
            for (int i = 0; i < productCase.size(); i++) {
                caseBean = (SyncCaseBean) productCase.get(i);

                // 注意此处的fileName,是名称而不是id
                String fileName = caseBean.getName();
                // 需要在此处做一下IDs的判断，确保包含此个id
                String taskID = caseBean.getId();

                // Skipped cases send no progress call and do not advance the counter.
                if (targetIDs != null && !targetIDs.contains(taskID)) {
                    // 跳过本次循环
                    continue;
                }

                String urlStr = caseBean.getUrl();

                // 保存名字的规则
                String fileSaveName = SyncCasesDownloadUtil
                        .getSaveNameByTaskID(taskID);
                // Example: saveUnitPath "/data/cases" and name "a-12345.zip" give
                // "/data/cases/a-12345.zip". A path that already ends in the separator does not
                // get a second one.
                String savePath = saveUnitPath;

                // 最基本的保存路径及文件名
                if (saveUnitPath.endsWith(File.separator)) {
                    savePath += fileSaveName;
                }
                else {
                    savePath += File.separator + fileSaveName;
                }

                // Category mode replaces the path built above with root, then type folder, then
                // zip name, all derived from the task id.
                if (saveByCategory) {
                    savePath = SyncCasesDownloadUtil.getSavePathByTaskID(
                            saveUnitPath, taskID);
                }
                // File names that hold a directory part are not downloaded and count as failures;
                // the && skips the download in that case.
                boolean downloadSuccess = isPlainFileName(fileSaveName)
                        && SyncCasesDownloadUtil.downloadSingleCase(urlStr,
                                savePath);
                if (downloadSuccess) {
                    downloadSuccessTasks.add(savePath);
                }
                if (syncFinishListener != null) {
                    // The counter increments once per attempted case, success or not, so it runs
                    // from 1 up to the number of non-skipped cases.
                    syncFinishListener.onProgress(++downloadCurrent, fileName,
                            taskID, savePath, downloadSuccess);
                }
            }
        }

        if (syncFinishListener != null) {
            // successTasks holds save paths, not ids.
            syncFinishListener.onFinish(total, downloadSuccessTasks);
        }
    }

    /**
     * True only when the name has no directory part, since File.getName drops everything up to the
     * last separator.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName());
    }

    public void setSaveByCategory(boolean saveByCategory) {
        this.saveByCategory = saveByCategory;
    }

    public void setSyncFinish(ISyncCaseListener syncFinishListener) {
        this.syncFinishListener = syncFinishListener;
    }

}
