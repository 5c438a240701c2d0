/*
 * Receives upload result messages on its Handler's thread and routes them by kind. Wav results,
 * flagged by isUploadWav, go to the manager's wavListener as a file and id pair. All other results
 * are passed on to the handler last given to setForwardHandler as a message with the isUpload and
 * uploadFiles keys.
 */
package com.chinamobile.ots.saga.report.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 上传结果处理Handler
 */
class UploadResultHandler extends Handler {

	final UploadReportManager manager;

	private Handler forwardHandler = null;

	public UploadResultHandler(UploadReportManager upRepMan) {
		manager = upRepMan;
		forwardHandler = null;
	}

	/**
	 * uploadFiles must be non-null whenever isSuccess is, since the loop walks it; isSuccess must
	 * be a Boolean for the cast below.
	 */
	private void sendUploadResult(Object isSuccess, String[] uploadFiles) {
		if (isSuccess != null) {
			String fileStr = "";
			for (String filePath : uploadFiles) {
				if (filePath != null && !filePath.equals("")) {
					File temp = new File(filePath);
					fileStr += temp.getName() + ",";
				}
			}

			if (forwardHandler != null) {
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isUpload", (Boolean) isSuccess);
				bundle.putStringArray("uploadFiles", uploadFiles);
				msg.setData(bundle);
				forwardHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns this so the manager can pass the handler on to the uploader while the caller's
	 * handler is stored as the forward target.
	 */
	public UploadResultHandler setForwardHandler(Handler forwardHandler) {
		this.forwardHandler = forwardHandler;
		return this;
	}

	public void handleMessage(Message msg) {
		// Missing keys read as false, so a message with no flags is treated as a failed report
		// upload.
		boolean isUploadWav = msg.getData().getBoolean("isUploadWav", false);

		boolean isUploadFile = msg.getData().getBoolean("isUpload", false);

		if (isUploadWav) {
			// The listener receives a two-element array: the file at index 0 and its id at index
			// 1.
			String[] uploadWav = { msg.getData().getString("uploadWavFile"),
					msg.getData().getString("uploadWavId") };

			if (manager.wavListener != null) {
				manager.wavListener.onUploadFinish(isUploadFile, uploadWav);
			}
		} else {
			String[] uploadFiles = msg.getData().getStringArray("uploadFiles");
			sendUploadResult(isUploadFile, uploadFiles);
		}
		super.handleMessage(msg);
	}

}
