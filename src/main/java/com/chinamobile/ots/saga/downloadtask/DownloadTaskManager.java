/*
 * Downloads the case scripts listed in a JSON message, one after another on a background thread.
 * startDownload hands the message to DownloadTaskRunnable, which calls downloadTasks. That method
 * picks the cases not yet in DownloadCodeSet and sorts them by numeric id. For each case it loads
 * the shared DownloadBean and calls downloadFile, which posts the bean's body to the script URL
 * and saves the response under savePath. The listener hears the new-case count, each result, and
 * finally the saved and failed path lists.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskManager {
    private String savePath = "";
    private DownloadBean downloadBean = new DownloadBean();
    private IDownloadTaskListener listener;

    public DownloadTaskManager(String str) {
        savePath = str;
    }

    public DownloadTaskManager(String savePath, IDownloadTaskListener listener) {
        this(savePath);
        this.listener = listener;
    }

    /**
     * Adds a trailing separator so the path joins cleanly; an existing file of that name is left
     * untouched and the call returns normally, so the caller still reports it as saved.
     */
    private void saveStream(InputStream inputStream, String dirPath, String fileName) throws Exception {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (!FileUtils.isExists(dirPath + fileName) && FileUtils.WriteFile(dirPath, fileName, inputStream) == null) {
            throw new Exception("Writing file error!");
        }
    }

    private ArrayList downloadFile() throws Exception {
        ArrayList arrayList = new ArrayList<>();
        if (downloadBean == null) {
            throw new Exception("Download information is not complete!");
        }
        // The URL is the case's script field; the one bean is reused for every case, so downloads
        // have to run one at a time.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadBean.getDownloadUrl()).openConnection();
        try {
            httpURLConnection.addRequestProperty("Content-type", "application/json");
            httpURLConnection.addRequestProperty("Accept", "application/x-gzip");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), "utf8");
            try {
                outputStreamWriter.write(downloadBean.postStr());
                outputStreamWriter.flush();
            } finally {
                outputStreamWriter.close();
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                // Header name as sent by the server, matched case-insensitively
                String dispositionKey = "Content-Disposition";
                // Finds the header key as the map actually spells it, since the later lookup by
                // name needs that exact key.
                if (headerFields != null) {
                    Iterator<String> it = headerFields.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key != null && key.toLowerCase().contains("content-disposition")) {
                            dispositionKey = key;
                            break;
                        }
                    }
                }
                // A timestamp name is kept when the header is missing or cannot be parsed; a
                // missing header throws a NullPointerException below, which is caught.
                String filename = System.currentTimeMillis() + "";
                try {
                    String headerField = httpURLConnection.getHeaderField(dispositionKey);
                    // Header values arrive decoded as ISO-8859-1; re-encoding them restores the
                    // raw bytes, so a UTF-8 file name reads correctly.
                    String disposition = new String(headerField.getBytes("ISO-8859-1"), "utf8");
                    // Skips filename=" and drops the last character; for attachment;
                    // filename="a.zip" indexOf gives 12, the substring starts at 22, and the
                    // result is a.zip.
                    filename = disposition.substring(disposition.indexOf("filename") + 10, disposition.length() - 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Keeps only the last path segment so the file lands directly in savePath; empty,
                // dot or dot-dot names fall back to a timestamp.
                filename = new File(filename).getName();
                if (filename.length() == 0 || filename.equals(".") || filename.equals("..")) {
                    filename = System.currentTimeMillis() + "";
                }
                // savePath is changed in place, so it keeps the separator for all later cases.
                if (!savePath.endsWith(File.separator)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(savePath);
                    stringBuilder.append(File.separator);
                    savePath = stringBuilder.toString();
                }
                saveStream(inputStream, savePath, filename);
                arrayList.add(savePath + filename);
            } finally {
                inputStream.close();
            }
        } finally {
            httpURLConnection.disconnect();
        }
        return arrayList;
    }

    /**
     * Expects an object with an mbox array whose items carry caseid and script strings; a null or
     * empty message does nothing and reports nothing.
     */
    final void downloadTasks(String str) throws InterruptedException, JSONException {
        if (str != null && !str.equals("")) {
            JSONArray jsonArray = new JSONObject(str).getJSONArray("mbox");
            if (jsonArray != null) {
                if (!(str == null || "".equals(str))) {
                    int newCount = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!DownloadCodeSet.contains(jsonArray.getJSONObject(i).getString("caseid").trim())) {
                            newCount++;
                        }
                    }
                    // onPreDownload fires only when at least one case is new.
                    if (newCount > 0) {
                        listener.onPreDownload(newCount);
                    }
                }
                // Sorted by case id; only cases not downloaded yet
                Map treeMap = new TreeMap();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!(str == null || "".equals(str))
                            && !DownloadCodeSet.contains(jsonArray.getJSONObject(i).getString("caseid").trim())) {
                        // A non-numeric caseid throws NumberFormatException out of this method.
                        // Integer keys sort numerically, so ids 10 and 9 download as 9 then 10,
                        // and a repeated id keeps its last script.
                        int caseId = Integer.parseInt(jsonArray.getJSONObject(i).getString("caseid").trim());
                        String string = jsonArray.getJSONObject(i).getString("script");
                        treeMap.put(caseId, string);
                    }
                }
                Iterator it = treeMap.entrySet().iterator();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                int index = 0;
                while (it.hasNext()) {
                    boolean z;
                    ArrayList saveFile = null;
                    Map.Entry entry = (Map.Entry) it.next();
                    // The stored key is the parsed integer's decimal text, so a caseid of 007 is
                    // recorded as 7.
                    String str2 = "" + entry.getKey();
                    String str3 = (String) entry.getValue();
                    downloadBean.setTaskid(str2);
                    downloadBean.setDownloadUrl(str3);
                    try {
                        saveFile = downloadFile();
                        if (saveFile == null || saveFile.size() == 0) {
                            if (saveFile != null) {
                                arrayList2.addAll(saveFile);
                            }
                            z = false;
                        } else {
                            DownloadCodeSet.add(str2, saveFile);
                            arrayList.addAll(saveFile);
                            z = true;
                        }
                    } catch (Exception e) {
                        // A download that throws leaves saveFile null, so it is reported with no
                        // path and z false.
                        if (saveFile != null) {
                            arrayList2.addAll(saveFile);
                        }
                        z = false;
                    }
                    index++;
                    listener.onDownloading(str2, index, saveFile, z);
                }
                Thread.sleep(2000);
                // The first list holds every saved path in case-id order; the second holds paths
                // gathered from failed downloads.
                listener.onDownloadFinish(arrayList, arrayList2);
            }
        }
    }

    public IDownloadTaskListener getListener() {
        return listener;
    }

    public void setListener(IDownloadTaskListener iDownloadTaskListener) {
        listener = iDownloadTaskListener;
    }

    public void startDownload(String str) {
        // Returns at once; all listener callbacks arrive on the new thread.
        new Thread(new DownloadTaskRunnable(this, str)).start();
    }
}
