/*
 * Runs a background loop that watches a state file in the upload directory listing "path&APPID;"
 * entries and uploads each listed file through the wrapper. The loop polls every two seconds and
 * starts a pass when the file is non-empty and either its modification time has changed or thirty
 * seconds have passed since the last pass. A pass uploads each existing file and counts the bytes
 * of successful uploads as report traffic. It then rewrites the state file, keeping only entries
 * whose files still exist. stopThread ends the loop and wakes it from sleep.
 */
package com.chinamobile.ots.saga.report.lookup;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.report.uploadutil.UploadFilewrapper;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传队列的监视线程: 读取上传目录中的状态文件 ("路径&APPID;"...), 逐个申请并上传,
 * 上传成功的文件被删除, 状态文件中只留下尚未上传的条目。
 */
public class FileSearching extends Thread {

	/** 状态文件有变化时立即上传, 否则每隔此时间重试一次 */
	private static final long RETRY_TIME = 30 * 1000;
	/**
	 * Poll period in milliseconds: 2000 ms between checks of the state file.
	 */
	private static final long CHECK_TIME = 2 * 1000;

	private UploadFilewrapper wrapper = null;
	private Context context = null;
	private boolean running = true;

	public FileSearching(UploadFilewrapper wrapper, Context context) {
		this.wrapper = wrapper;
		this.context = context;
	}

	private File stateFile() {
		return new File(OTSDirManager.getFullPath(OTSDirManager.OTS_UPLOAD_DIR), OTSDirManager.UPLOAD_STATE_FILENAME);
	}

	/** 状态文件中的条目: 路径 -> APPID, 去重 */
	private Map<String, String> readEntries() {
		Map<String, String> entries = new LinkedHashMap<String, String>();
		File state = stateFile();
		if (!state.exists()) {
			return entries;
		}
		String content = FileUtils.ReadFile(state.getAbsolutePath(), "UTF-8");
		if (content == null) {
			return entries;
		}
		// A trailing ';' leaves an empty last piece, which contains no '&' and is skipped.
		for (String entry : content.split(";")) {
			// Splitting at the last '&' lets paths contain '&': "/sd/a&b.zip&APP1" gives path
			// "/sd/a&b.zip" and APPID "APP1". A piece with no '&', or one that starts with '&', is
			// dropped. A repeated path takes the later APPID but keeps its first position.
			int split = entry.lastIndexOf('&');
			if (split > 0) {
				entries.put(entry.substring(0, split).trim(), entry.substring(split + 1).trim());
			}
		}
		return entries;
	}

	/** 重写状态文件, 只保留文件仍存在的条目 (包括上传期间新加入的) */
	private synchronized void writeRemaining() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : readEntries().entrySet()) {
			if (new File(entry.getKey()).exists()) {
				sb.append(entry.getKey()).append("&").append(entry.getValue()).append(";");
			}
		}
		FileOutputStream out = null;
		try {
			// Opening with append false truncates the file. If no entry survives, the file is left
			// empty, and run then skips it because its length is 0.
			out = new FileOutputStream(stateFile(), false);
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			OTSLog.e("FileSearching", "111---write upload state fail-->" + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** 上传状态文件中的所有文件 */
	public void uploadAll() {
		for (Map.Entry<String, String> entry : readEntries().entrySet()) {
			// Checked before each file so that stopping ends a pass between uploads. Returning
			// here also skips writeRemaining, which leaves the state file untouched.
			if (!running) {
				return;
			}
			File file = new File(entry.getKey());
			if (!file.exists()) {
				continue;
			}
			// The length is read before the upload, so the counted traffic is the file's size at
			// upload time.
			long length = file.length();
			String[] files = new String[] { file.getAbsolutePath() };
			if (wrapper.uploadFile(entry.getValue(), files, files)) {
				UploadReportManager.getInstance().addUploadReportTraffic(length);
			}
		}
		writeRemaining();
	}

	@Override
	public void run() {
		long lastModified = -1;
		long lastPass = 0;
		while (running) {
			File state = stateFile();
			long now = System.currentTimeMillis();
			// At start, lastModified is -1 and lastPass is 0, so the first non-empty state file
			// triggers a pass right away.
			if (state.exists() && state.length() > 0
					&& (state.lastModified() != lastModified || now - lastPass >= RETRY_TIME)) {
				uploadAll();
				// Read after the pass's own rewrite, so that rewrite does not count as a change
				// and start an immediate second pass.
				lastModified = stateFile().lastModified();
				lastPass = now;
			}
			try {
				Thread.sleep(CHECK_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void stopThread() {
		// The flag alone could leave the thread asleep for up to two seconds; the interrupt ends
		// the sleep, and run returns.
		running = false;
		interrupt();
	}
}
