/*
 * Singleton that zips test result files and uploads them, and that runs background searchers for
 * pending report and wav uploads. init stores the context and channel id, then builds the shared
 * UploadResultHandler through HandlerWorkingManager and HandlerWorkingCallback. Each uploadResult
 * overload ends in zipAndUpload, which passes resultHandler, or resultHandler with a caller's
 * handler set as its forward target, to UploadFilewrapper so results come back through it. The two
 * start methods launch FileSearching and FileSearchingWav once each until
 * stopTestReportUploadThread clears their flags. close resets the counters and state and drops the
 * singleton.
 */
package com.chinamobile.ots.saga.report.upload;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.saga.report.lookup.FileSearching;
import com.chinamobile.ots.saga.report.uploadutil.UploadFilewrapper;
import com.chinamobile.ots.saga.report.uploadwav.FileSearchingWav;
import com.chinamobile.ots.saga.report.uploadwav.IUploadWavListener;
import com.chinamobile.ots.saga.report.uploadwav.UploadWavFilewrapper;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.ZipUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class UploadReportManager {
	/**
	 * Created lazily by getInstance; close sets it back to null, so the next getInstance builds a
	 * fresh manager that needs init again.
	 */
	private static UploadReportManager instance = null;

	private Context context = null;

	/**
	 * Package-private so HandlerWorkingCallback can assign it; UploadResultHandler reads
	 * wavListener through the same package access.
	 */
	UploadResultHandler resultHandler = null;

	IUploadWavListener wavListener = null;

	private HandlerWorkingManager handlerWorkingManager = null;

	private FileSearching fileSearching;

	private FileSearchingWav fileSearchingWav;

	/**
	 * Guards startTestReportUploadThread so repeated calls don't start a second FileSearching;
	 * stopTestReportUploadThread clears it.
	 */
	private boolean uploadThreadRunning = false;

	private boolean uploadWavThreadRunning = false;

	/**
	 * While true, later init calls only replace the context and keep the first channelId and
	 * handler.
	 */
	private boolean initialized = false;

	/**
	 * Byte totals are split by the network that is connected when addUploadReportTraffic is
	 * called, not when the bytes were sent.
	 */
	private long mobileTraffic = 0;
	private long wifiTraffic = 0;

	private String channelId = "";

	private UploadReportManager() {
	};

	/**
	 * Synchronized on the singleton, so zip, delete and upload steps from different callers run
	 * one batch at a time.
	 */
	private synchronized void zipAndUpload(String userId, String type,
			List<String> oriFiles, String zipFile, boolean isTemp,
			Handler handler, boolean deleteOri) {
		List<String> list = new ArrayList<String>();
		for (String oriPath : oriFiles) {
			list.add(ZipUtil.doZipFile(oriPath, zipFile));
			// Each original is deleted right after its own zip call, before any upload is
			// attempted.
			if (deleteOri) {
				File ori = new File(oriPath);
				if (ori.exists()) {
					ori.delete();
				}
			}
		}


		String[] uploadFile = list.toArray(new String[list.size()]);

		// With an empty oriFiles list the array has length zero and nothing is sent.
		if (uploadFile != null && !uploadFile.equals("")
				&& uploadFile.length != 0) {

			// The type is lower-cased, so "manualTask" and "manualtask" both arrive as
			// "manualtask".
			UploadFilewrapper newUpload = new UploadFilewrapper(userId,
					type.toLowerCase(), "Mobile",
					DeviceInfoUtil.getDeviceModel(), "MAC_Adr",
					DeviceInfoUtil.getIMEI(context),
					SagaUrl.REPORT_UPLOAD_IP, SagaUrl.REPORT_UPLOAD_PORT, uploadFile, handler);
			newUpload.uploadFile(userId, isTemp);
		}
	}

	/**
	 * Whatever resultHandler holds once work returns is handed back to init, which assigns it to
	 * the same field again.
	 */
	private synchronized UploadResultHandler initResultHandler() {
		handlerWorkingManager = new HandlerWorkingManager(
				new HandlerWorkingCallback(UploadReportManager.this));

		handlerWorkingManager.work(-1, false, null);
		return resultHandler;
	}

	public static synchronized UploadReportManager getInstance() {
		if (instance == null) {
			instance = new UploadReportManager();
		}
		return instance;
	}

	/**
	 * Uses context, so init must have run; traffic seen while neither mobile nor wifi is connected
	 * is not counted.
	 */
	public synchronized void addUploadReportTraffic(long traffic) {
		if (NetworkUtil.isMobileConnected(context)) {
			mobileTraffic += traffic;
		} else if (NetworkUtil.isWifiConnected(context)) {
			wifiTraffic += traffic;
		}
	}

	/**
	 * Threads started by the start methods keep running; call stopTestReportUploadThread first to
	 * end them.
	 */
	public void close() {
		initialized = false;

		context = null;

		resultHandler = null;

		mobileTraffic = 0;

		wifiTraffic = 0;

		instance = null;
	}

	public long getUploadReportMobileTraffic() {
		return mobileTraffic;
	}

	public long getUploadReportWifiTraffic() {
		return wifiTraffic;
	}

	/**
	 * 设置通道号 channelId
	 */
	public UploadReportManager init(Context context, String channelId) {
		// The context is replaced on every call, even after initialization, while the channel id
		// and handler are set only the first time.
		this.context = context;
		if (!initialized) {
			this.channelId = channelId;
			resultHandler = initResultHandler();
			uploadThreadRunning = false;
			uploadWavThreadRunning = false;
			initialized = true;
		}
		// Returns the singleton so calls can be chained as getInstance().init(...).
		return instance;
	}

	public void setOnUploadWavListener(IUploadWavListener listener) {
		wavListener = listener;
	}

	public void startTestReportUploadThread() {
		if (!uploadThreadRunning) {
			uploadThreadRunning = true;
			// The channel id set by init is used as the user id, with a fixed type of "other".
			UploadFilewrapper newUpload = new UploadFilewrapper(channelId,
					"other", "Mobile", DeviceInfoUtil.getDeviceModel(),
					"MAC_Adr", DeviceInfoUtil.getIMEI(context),
					SagaUrl.REPORT_UPLOAD_IP, SagaUrl.REPORT_UPLOAD_PORT);

			fileSearching = new FileSearching(newUpload, context);
			fileSearching.start();
		}
	}

	public void startTestReportUploadWavThread() {
		if (!uploadWavThreadRunning) {
			uploadWavThreadRunning = true;

			// Stays empty if the MD5 algorithm is unavailable; the upload still starts with that
			// value.
			String appMD5 = "";
			try {
				appMD5 = MD5Builder.getMD5(ComponentUtil
						.getSelfVersionName(context));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			// resultHandler is handed over so wav results reach its handleMessage with the
			// isUploadWav flag.
			UploadWavFilewrapper newWavUpload = new UploadWavFilewrapper(
					context, "Mobile", DeviceInfoUtil.getDeviceModel(),
					DeviceInfoUtil.getIMEI(context), SagaUrl.IP, SagaUrl.PORT,
					appMD5, resultHandler);

			fileSearchingWav = new FileSearchingWav(context, newWavUpload);
			fileSearchingWav.start();
		}
	}

	/**
	 * Clears both flags so the start methods can create new searchers later; resultHandler itself
	 * stays assigned.
	 */
	public void stopTestReportUploadThread() {
		uploadThreadRunning = false;
		uploadWavThreadRunning = false;

		if (fileSearching != null) {
			fileSearching.stopThread();
		}

		if (fileSearchingWav != null) {
			fileSearchingWav.stopThread();
		}

		if (handlerWorkingManager != null) {
			handlerWorkingManager.quite();
		}
	}
	
	public void uploadManualReports(boolean isDeleteOri,
			String... oriFiles) {
		// External storage root plus the manual report zip folder, ending in a separator.
		String zipFile = Environment.getExternalStorageDirectory()
				+ OTSDirManager.OTS_MANUAL_REPORT_ZIP_DIR + File.separator;

		List<String> list = new ArrayList<String>();
		// Null and empty paths are dropped, so calling with no usable paths zips and uploads
		// nothing.
		for (String ori : oriFiles) {
			if (ori != null && !ori.equals("")) {
				list.add(ori);
			}
		}
		// Sent with an empty user id and isTemp true, through the overload without a handler, so
		// results go to resultHandler's current forward target.
		uploadResult("", "manualtask", list, zipFile, true, true,
				isDeleteOri);
	}

	public void uploadResult(String userId, String type, String oriFile,
			String zipFile, boolean isTemp, boolean isSynchronized,
			Handler handler, boolean isDeleteOri) {
		// Wraps the single path in a list so the list overloads do the work.
		List<String> list = new ArrayList<String>();
		list.add(oriFile);
		uploadResult(userId, type, list, zipFile, isTemp, isSynchronized,
				handler, isDeleteOri);
	}

	public void uploadResult(String userId, String type, String oriFile,
			String zipFile, boolean isTemp, boolean isSynchronized,
			boolean isDeleteOri) {
		List<String> list = new ArrayList<String>();
		list.add(oriFile);
		uploadResult(userId, type, list, zipFile, isTemp, isSynchronized,
				isDeleteOri);
	}

	/**
	 * setForwardHandler returns resultHandler itself, so the upload reports to resultHandler,
	 * which relays to the caller's handler; the target is one shared field, so a later call
	 * replaces it for uploads still pending.
	 */
	public void uploadResult(String userId, String type, List<String> oriFiles,
			String zipFile, boolean isTemp, boolean isSynchronized,
			Handler handler, boolean isDeleteOri) {
		Handler forwardHandler = null;
		// Before init, resultHandler is null and the upload runs with a null handler.
		if (resultHandler != null) {
			forwardHandler = resultHandler.setForwardHandler(handler);
		}

		zipAndUpload(userId, type, oriFiles, zipFile, isTemp, forwardHandler,
				isDeleteOri);
	}

	public void uploadResult(String userId, String type, List<String> oriFiles,
			String zipFile, boolean isTemp, boolean isSynchronized,
			boolean isDeleteOri) {
		// No target is set here, so results go to whichever forward handler an earlier call left
		// on resultHandler.
		Handler forwardHandler = null;
		if (resultHandler != null) {
			forwardHandler = resultHandler;
		}

		zipAndUpload(userId, type, oriFiles, zipFile, isTemp, forwardHandler,
				isDeleteOri);
	}



}
