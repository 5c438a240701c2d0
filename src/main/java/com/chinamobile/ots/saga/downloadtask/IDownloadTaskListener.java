/*
 * Callbacks for a download run: the new-case count, one call per case, then the saved and failed
 * paths.
 */
package com.chinamobile.ots.saga.downloadtask;

import java.util.ArrayList;
import java.util.List;

public interface IDownloadTaskListener {
    void onDownloadFinish(ArrayList arrayList, ArrayList arrayList2);

    void onDownloading(String str, int i, List list, boolean z);

    void onPreDownload(int i);
}
