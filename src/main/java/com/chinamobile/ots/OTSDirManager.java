/*
 * Names the library's folders as paths relative to external storage, mostly under the versioned
 * base "/OTS/V2.0". getFullPath joins a relative path onto the storage root when it is called,
 * while SD_PATH holds the root taken once when the class loads. initOTSRootDir builds the full
 * path of each listed folder and creates the folders that are missing.
 */
package com.chinamobile.ots;

import android.os.Environment;

import java.io.File;

/**
 * The library's folders. Each constant is a path under external storage starting with "/";
 * getFullPath adds the storage root.
 */
public class OTSDirManager {

	/**
	 * This is evaluated once, at class initialization, so it keeps that root even if storage later
	 * changes; getFullPath reads the root again on each call.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String OTS_VERSION_CODE = "V2.0";

	public static final String OTS_ROOT_DIR = "/OTS";

	/**
	 * For example, OTS_LOG_DIR is "/OTS/V2.0/Log".
	 */
	private static final String BASE = OTS_ROOT_DIR + "/" + OTS_VERSION_CODE;

	public static final String OTS_TEMP_DIR = BASE + "/Temp";
	public static final String OTS_LOG_DIR = BASE + "/Log";
	public static final String OTS_DB_DIR = BASE + "/DB";
	public static final String OTS_DATA_DIR = BASE + "/Data";
	public static final String OTS_AD_DIR = BASE + "/Ad";
	public static final String OTS_TASK_DIR = BASE + "/Task";
	public static final String OTS_CAPACITY_DIR = BASE + "/Capacity";
	public static final String OTS_UPLOAD_DIR = BASE + "/Upload";
	public static final String OTS_UPLOADWAV_DIR = BASE + "/UploadWav";
	/**
	 * A bare file name with no leading "/", so it has to be joined onto one of the folders before
	 * use.
	 */
	public static final String UPLOAD_STATE_FILENAME = "upload_state.txt";
	/**
	 * This path sits directly under the root, outside the versioned base.
	 */
	public static final String OTS_OLD_REPORT_DB_FILE = OTS_ROOT_DIR + "/report_db";

	public static final String OTS_CASE_FILE_BUILDIN = BASE + "/Case/BuildIn";
	public static final String OTS_SYNCCASE_DIR = BASE + "/Case/Sync";
	public static final String OTS_RECOMMENDED_DIR = BASE + "/Case/Recommended";
	public static final String OTS_RECOMMENDED_CASE_DIR_ZH = OTS_RECOMMENDED_DIR + "/zh";
	public static final String OTS_RECOMMENDED_CASE_DIR_EN = OTS_RECOMMENDED_DIR + "/en";

	public static final String OTS_CASE_EXECUTE_DIR_LOCAL = BASE + "/Execute/Case";
	public static final String OTS_PLAN_EXECUTE_DIR_LOCAL = BASE + "/Execute/Plan";
	public static final String OTS_MONITOR_EXECUTE_DIR_LOCAL = BASE + "/Execute/Monitor";

	public static final String OTS_REPORT_DIR = BASE + "/Report";
	public static final String OTS_CASE_REPORT = OTS_REPORT_DIR + "/Case";
	public static final String OTS_PLAN_REPORT = OTS_REPORT_DIR + "/Plan";
	public static final String OTS_MONITOR_REPORT = OTS_REPORT_DIR + "/Monitor";
	public static final String OTS_THIRDPART_REPORT = OTS_REPORT_DIR + "/ThirdPart";
	public static final String OTS_OTHER_REPORT_MANUAL = OTS_REPORT_DIR + "/Manual/Other";
	public static final String OTS_ANSWER_REPORT_MANUAL = OTS_REPORT_DIR + "/Manual/Answer";
	public static final String OTS_FETION_REPORT_MANUAL = OTS_REPORT_DIR + "/Manual/Fetion";
	public static final String OTS_MANUAL_REPORT_ZIP_DIR = OTS_REPORT_DIR + "/Manual/Zip";

	/**
	 * The root, the base and the middle folders such as Case and Report are not listed, but mkdirs
	 * creates them as parents of the listed folders.
	 */
	private static final String[] ALL_DIRS = { OTS_TEMP_DIR, OTS_LOG_DIR, OTS_DB_DIR, OTS_DATA_DIR,
			OTS_AD_DIR, OTS_TASK_DIR, OTS_CAPACITY_DIR, OTS_UPLOAD_DIR, OTS_UPLOADWAV_DIR,
			OTS_CASE_FILE_BUILDIN, OTS_SYNCCASE_DIR, OTS_RECOMMENDED_CASE_DIR_ZH,
			OTS_RECOMMENDED_CASE_DIR_EN, OTS_CASE_EXECUTE_DIR_LOCAL, OTS_PLAN_EXECUTE_DIR_LOCAL,
			OTS_MONITOR_EXECUTE_DIR_LOCAL, OTS_CASE_REPORT, OTS_PLAN_REPORT, OTS_MONITOR_REPORT,
			OTS_THIRDPART_REPORT, OTS_OTHER_REPORT_MANUAL, OTS_ANSWER_REPORT_MANUAL,
			OTS_FETION_REPORT_MANUAL, OTS_MANUAL_REPORT_ZIP_DIR };

	public static String getFullPath(String dir) {
		// If the storage root were "/storage/emulated/0", getFullPath(OTS_LOG_DIR) would give
		// "/storage/emulated/0/OTS/V2.0/Log".
		return Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
	}

	/** Creates every folder; false when one cannot be made. */
	public static boolean initOTSRootDir() {
		boolean ok = true;
		for (String dir : ALL_DIRS) {
			// The &= operator does not short-circuit, so every folder is still attempted after one
			// fails.
			ok &= checkDir(getFullPath(dir));
		}
		return ok;
	}

	public static boolean checkDir(String path) {
		File dir = new File(path);
		// A folder that already exists counts as success. A path taken by a regular file fails,
		// because it is not a directory and mkdirs returns false.
		return dir.isDirectory() || dir.mkdirs();
	}
}
