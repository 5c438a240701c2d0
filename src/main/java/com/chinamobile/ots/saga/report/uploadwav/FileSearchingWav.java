/*
 * Runs a background thread that, after a 6-second delay and then every 30 seconds, walks the
 * upload directory and its subdirectories and sends each file whose stored flag is true to
 * UploadWavFilewrapper.uploadFile. A name with no stored flag counts as true, so new files are
 * picked up. Before each upload the flag is set to false, and the WavUploadListener passed along
 * sets it back to true on failure or removes it on success. The flags live in the prefs field,
 * which this class and the listener share. stopThread ends the loop only after the current scan
 * and sleep finish.
 */
package com.chinamobile.ots.saga.report.uploadwav;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.File;

public class FileSearchingWav extends Thread {

	private String uploadDir = Environment.getExternalStorageDirectory()
			+ OTSDirManager.OTS_UPLOADWAV_DIR  + System.getProperty("file.separator");;

	private UploadWavFilewrapper wrapper = null;

	/**
	 * Pause between scans, in milliseconds.
	 */
	private long time = 30 * 1000;

	/**
	 * Volatile so that a stopThread call from another thread is seen by the run loop.
	 */
	private volatile boolean running = true;

	private IUploadWavListener listener = null;

	private File currentfile = null;

	private String fileName = null;

	private boolean isUpload = false;

	private String[] audioFiles = null;

	private String[] audioFilesAbsolutePath = null;

	/**
	 * Package-visible so WavUploadListener can update the flags; it stays null without a context,
	 * and then no file is uploaded.
	 */
	OTSSharedPreferencesUtil prefs;

	public FileSearchingWav(Context context, UploadWavFilewrapper wrapper) {
		this.wrapper = wrapper;

		if (context != null) {
			prefs = new OTSSharedPreferencesUtil(context, "uploadwav");
		}

		this.uploadDir = Environment.getExternalStorageDirectory()
				+OTSDirManager.OTS_UPLOADWAV_DIR  + System.getProperty("file.separator");
	}

	/**
	 * 上传upload文件夹里面的所有文件
	 */
	public void findFile() {
		findFile(uploadDir);
	}

	public void findFile(String rootdir) {
		File[] files = new File(rootdir).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {

				currentfile = files[i];

				if (currentfile == null) {
					continue;
				}
				if (files[i].isDirectory()) {
					try {
						// A failure inside one subdirectory is printed, and the scan goes on with
						// the remaining entries.
						findFile(files[i].getAbsolutePath());

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (files[i].isFile()) {
					fileName = files[i].getName();

					if (prefs != null) {
						isUpload = prefs.getBoolean(fileName,true);
					} else {
						isUpload = false;
					}

					if ( isUpload  ) {

						audioFiles = new String[1];
						audioFilesAbsolutePath = new String[1];

						audioFilesAbsolutePath[0] = files[i].getAbsolutePath();

						listener = new WavUploadListener ( this) ;

						// mark as in progress; the listener resets it on failure
						prefs.setBoolean(
								new File(audioFilesAbsolutePath[0]).getName(),
								false);
						// The call is synchronous, and the wrapper calls the listener before it
						// returns, so the flag is settled before the next file.
						wrapper.uploadFile(audioFiles, audioFilesAbsolutePath,
								listener);

					}
				}
			}
		}
	}

	@Override
	public void run() {
		super.run();

		try {
			Thread.sleep(6 * 1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// Interrupting the sleeps does not stop the loop; only running does.
		while (running) {

			findFile();

			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void stopThread() {
		this.running = false;
	}

}
