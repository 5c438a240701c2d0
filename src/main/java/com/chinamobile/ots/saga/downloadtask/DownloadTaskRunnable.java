/*
 * Thread body for DownloadTaskManager.startDownload that runs downloadTasks on the given message.
 */
package com.chinamobile.ots.saga.downloadtask;

class DownloadTaskRunnable implements Runnable {
    final DownloadTaskManager taskManager;
    private final String content;

    DownloadTaskRunnable(DownloadTaskManager param, String content) {
        taskManager = param;
        this.content = content;
    }

    @Override
    public void run() {
        String str = content;
        try {
            // Any failure, such as bad JSON, is printed and ends the run without onDownloadFinish.
            taskManager.downloadTasks(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
