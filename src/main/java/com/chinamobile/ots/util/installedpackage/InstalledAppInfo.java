package com.chinamobile.ots.util.installedpackage;

import android.graphics.drawable.Drawable;

/**
 * One installed app as InstalledPackageUtil lists it.
 */
public class InstalledAppInfo {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public Drawable appIcon;
}
