/*
 * Turns a license state code from the server into a stored state and an action, keeping one shared
 * instance. check maps the code to one of five known codes, treating unknown codes as 404, and
 * saves it under LICENSESTATE_CURRENT. applyState then deletes the license file for 404 or starts
 * a LicenseDownloader for 100. init must supply a Context before check, which needs it for
 * preferences. check throws unless the code is 200, and close drops the instance so the next
 * getInstance starts unchecked.
 */
package com.chinamobile.ots.saga.license;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.saga.url.SagaUrl;

public class LicenseStateChecker {
	private Context mContext;
	/**
	 * Set after the first applyState; from then on only 100 reruns the handlers.
	 */
	private boolean checked = false;
	public static final String LEGAL = "200";
	public static final String INVALID = "201";
	public static final String UNCHECKED = "104";
	public static final String TOUPDATE = "100";
	public static final String ILLEGAL = "404";

	private static LicenseStateChecker instance = null;

	private LicenseStateChecker() {
	}

	private void startLicenseDownload() {
		String url = SagaUrl.LicenseUrl.LISCENSE_DOWNLOAD_URL;
		LicenseDownloader downloader = new LicenseDownloader(mContext, url);
		downloader.start();
	}

	private void deleteLicense() {
		LicenseHelper.getInstance().deleteLicenseFile();
	}

	private void handleLegal() {
	}

	private void handleUnchecked() {
	}

	private void handleInvalid() {
	}

	public static LicenseStateChecker getInstance() {
		if (instance == null) {
			synchronized (LicenseStateChecker.class) {
				if (instance == null) {
					instance = new LicenseStateChecker();
				}
			}
		}
		return instance;
	}

	// 保存当前license状态
	private void saveLicenseState(String licenseCurrentMark) {
		SharedPreferences licenseshared = mContext.getApplicationContext()
				.getSharedPreferences(LicensePreference.LICENSECONFIGFILENAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = licenseshared.edit();
		editor.putString(LicensePreference.LICENSESTATE_CURRENT,
				licenseCurrentMark);
		editor.commit();
	}

	/**
	 * 该方法产生的反映服务器状态的响应
	 * 
	 * @param state
	 * @throws Exception
	 */
	private void applyState(String state) throws Exception {
		// After the first check, a code other than 100 does nothing more: 200 returns, and any
		// other code throws here, before check's own exception. For example, a second call with
		// 201 throws this message and skips the handlers.
		if (checked && !state.equals(LicenseStateChecker.TOUPDATE)) {
			if (state.equals(LicenseStateChecker.LEGAL)) {
				return;
			} else {
				throw new Exception("license state-->" + state
						+ ", 每打开程序，检查一次状态,当审批通过时，再继续检查操作");
			}
		}
		if (state.equalsIgnoreCase(LicenseStateChecker.LEGAL)) {
			handleLegal();
		} else if (state.equalsIgnoreCase(LicenseStateChecker.ILLEGAL)) {
			deleteLicense();
		} else if (state.equalsIgnoreCase(LicenseStateChecker.TOUPDATE)) {
			// The download runs on its own thread, so check still throws for 100 while the
			// download proceeds.
			startLicenseDownload();
		} else if (state.equalsIgnoreCase(LicenseStateChecker.UNCHECKED)) {
			handleUnchecked();
		} else if (state.equalsIgnoreCase(LicenseStateChecker.INVALID)) {
			handleInvalid();
		}
		checked = true;
	}

	/**
	 * state must not be null, since equalsIgnoreCase is called on it. Example: 500 matches none of
	 * the codes, so 404 is saved, the license file is deleted and an exception is thrown.
	 */
	public void check(String state) throws Exception {
		String licenseCurrentMark = null;
		if (state.equalsIgnoreCase(LEGAL)) {
			licenseCurrentMark = LEGAL;
		} else if (state.equalsIgnoreCase(ILLEGAL)) {
			licenseCurrentMark = ILLEGAL;
		} else if (state.equalsIgnoreCase(TOUPDATE)) {
			licenseCurrentMark = TOUPDATE;
		} else if (state.equalsIgnoreCase(UNCHECKED)) {
			licenseCurrentMark = UNCHECKED;
		} else if (state.equalsIgnoreCase(INVALID)) {
			licenseCurrentMark = INVALID;
		}
		/* 默认初始状态 */
		if (licenseCurrentMark == null) {
			licenseCurrentMark = ILLEGAL;
		}
		saveLicenseState(licenseCurrentMark);
		applyState(licenseCurrentMark);
		if (!licenseCurrentMark.equals(LicenseStateChecker.LEGAL)) {
			throw new Exception("license 无效！");
		}
	}

	public void close() {
		instance = null;
	}

	public void init(Context context) {
		this.mContext = context;
	}
}
