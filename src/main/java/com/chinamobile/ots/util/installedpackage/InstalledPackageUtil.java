/*
 * Keeps a process-wide snapshot of the non-system packages installed on the device. getInstance
 * returns a lazily created singleton, and init stores the Context once; init must run before
 * checkInstalledPackage, which reads the package manager through that Context and refills the
 * shared list. getAppInfoList and getInstalledAppInfo only read what the last scan produced. clear
 * drops both the list and the singleton, so the next getInstance starts fresh.
 */
package com.chinamobile.ots.util.installedpackage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 搜索已经安装应用 */
public class InstalledPackageUtil {
	private static volatile InstalledPackageUtil instance;
	private Context context = null;
	private boolean initialized = false;
	private ArrayList appInfoList;

	public static InstalledPackageUtil getInstance() {
		// The first check skips locking once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (InstalledPackageUtil.class) {
				if (instance == null)
					instance = new InstalledPackageUtil();
			}
		}
		return instance;
	}

	private InstalledPackageUtil() {
	}

	/**
	 * 程序初始化
	 * 
	 * @param context
	 */
	public InstalledPackageUtil init(Context context) {
		// Later calls keep the first Context until clear resets the flag.
		if (initialized) {
			return getInstance();
		}
		this.context = context;
		appInfoList = new ArrayList();
		initialized = true;

		return getInstance();
	}

	/** 检查安装的程序 */
	public synchronized void checkInstalledPackage() {
		if (appInfoList == null) {
			appInfoList = new ArrayList();
		} else {
			appInfoList.clear();
		}
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> newPackageList = context.getPackageManager()
				.getInstalledPackages(0);
		int newPackageCount = newPackageList.size();
		for (int i = 0; i < newPackageCount; i++) {
			PackageInfo packageInfo = newPackageList.get(i);
			InstalledAppInfo appInfo = new InstalledAppInfo();
			appInfo.appName = packageInfo.applicationInfo.loadLabel(pm)
					.toString();
			appInfo.packageName = packageInfo.packageName;
			appInfo.versionName = packageInfo.versionName;
			appInfo.versionCode = packageInfo.versionCode;
			appInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);
			// Only apps whose FLAG_SYSTEM bit is clear are kept; system apps are skipped.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				if (appInfoList == null) {
					appInfoList = new ArrayList();
				}
				appInfoList.add(appInfo);
			}
		}
	}

	public void clear() {
		if (appInfoList != null) {
			appInfoList.clear();
			appInfoList = null;
		}
		initialized = false;
		// Callers still holding the old object keep it, while the next getInstance builds a new
		// one that needs init again.
		instance = null;
	}

	public ArrayList getAppInfoList() {
		return appInfoList;
	}

	public InstalledAppInfo getInstalledAppInfo(String packageName) {
		if (appInfoList == null || appInfoList.isEmpty()) {
			return null;
		}
		for (Iterator iterator = appInfoList.iterator(); iterator.hasNext();) {
			InstalledAppInfo appInfo = (InstalledAppInfo) iterator.next();
			// Returns the first match; null when no scan has filled the list or no package name
			// matches.
			if (!appInfo.packageName.equals(packageName)) {
				continue;
			}
			return appInfo;
		}

		return null;
	}
}
