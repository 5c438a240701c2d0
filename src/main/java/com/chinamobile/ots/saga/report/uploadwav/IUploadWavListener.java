/*
 * Callback for an upload's success flag and the file names involved.
 */
package com.chinamobile.ots.saga.report.uploadwav;

public interface IUploadWavListener {
	public void onUploadFinish(boolean isUpload, String[] filenames);
}
