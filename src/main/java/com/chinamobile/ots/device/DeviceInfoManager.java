/*
 * Builds and caches a DeviceBean for the running device. A single shared manager comes from
 * DeviceInfoManagerHolder, and init stores a weak Context reference and a preferences helper named
 * deviceInfo on it. getDeviceBean returns the stored bean when it has a non-empty IMEI. Otherwise
 * it calls initDeviceBean, which calls init, queries DeviceInfoUtil for each field and saves the
 * new bean over the stored one.
 */
package com.chinamobile.ots.device;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileSizeFormatter;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

public class DeviceInfoManager {

	/**
	 * Weak, so holding it here does not keep the Context alive; getContext returns null once the
	 * Context has been collected.
	 */
	private WeakReference contextRef;

	private OTSSharedPreferencesUtil prefs;

	DeviceInfoManager() {
	}

	private void setPrefs(OTSSharedPreferencesUtil prefs) {
		this.prefs = prefs;
	}
	public static DeviceInfoManager getInstance() {
		return DeviceInfoManagerHolder.manager;
	}

	private OTSSharedPreferencesUtil getPrefs() {
		return prefs;
	}

	private void setContext(Context context) {
		this.contextRef = new WeakReference(context);
	}

	public Context getContext() {
		Context context = (Context) this.contextRef.get();
		return context;
	}

	/**
	 * With no preferences helper yet, the fresh bean has a null IMEI, so the first call always
	 * falls through to initDeviceBean.
	 */
	public DeviceBean getDeviceBean(Context context) {
		DeviceBean bean = new DeviceBean();
		if (DeviceInfoManager.getInstance().getPrefs() != null) {
			bean = (DeviceBean) DeviceInfoManager.getInstance().getPrefs()
					.getPreferencesObject(DeviceBean.class);
		}

		if (bean.getImei() == null || bean.getImei().equals("")) {
			bean = initDeviceBean(context);
		}
		return bean;
	}

	/**
	 * Acts on the shared instance whatever object it is called on, and replaces the preferences
	 * helper on each call.
	 */
	public DeviceInfoManager init(Context context) {
		DeviceInfoManager.getInstance().setContext(context);
		DeviceInfoManager.getInstance().setPrefs(
				new OTSSharedPreferencesUtil(context, "deviceInfo"));
		return DeviceInfoManager.getInstance();
	}

	public DeviceBean initDeviceBean(Context context) {
		init(context);
		DeviceBean mBean = new DeviceBean();
		String md5encode = "";
		// A missing MD5 algorithm is swallowed, so authKey keeps the initial value of md5encode.
		try {
			md5encode = MD5Builder.getMD5(Build.MODEL
					+ DeviceInfoUtil.getIMEI(context));
		} catch (NoSuchAlgorithmException e) {
		}
		mBean.setAuthKey(md5encode);
		mBean.setModel(DeviceInfoUtil.getDeviceModel());
		mBean.setInfo("");
		mBean.setType("");
		mBean.setMfr(DeviceInfoUtil.getManufacturer());
		mBean.setBelong("");
		mBean.setOs("android");
		mBean.setOsVer(DeviceInfoUtil.getOSVersionName());
		mBean.setOsVerCode(DeviceInfoUtil.getSDKVersionNumber()+"");
		mBean.setImei(DeviceInfoUtil.getIMEI(context));
		mBean.setMac(DeviceInfoUtil.getMacAddress(context));
		mBean.setHwVer("");
		mBean.setFwVer(DeviceInfoUtil.getOSSystemVersion());
		mBean.setKernelVer(DeviceInfoUtil.getKernelVersion());
		mBean.setInternalVer(DeviceInfoUtil.getInternalVersion());
		mBean.setBbVer(DeviceInfoUtil.getBaseVersion());
		mBean.setDistinguish(DeviceInfoUtil.getResolution(context));
		mBean.setCpu(DeviceInfoUtil.getCpuName() + ","
				+ DeviceInfoUtil.getCurCpuFreq());
		mBean.setMemory(FileSizeFormatter.formatFileSize(context,DeviceInfoUtil.getTotalRAMMemory()));
		mBean.setImg("");
		mBean.setMoreinfo("");
		mBean.setLastUpdateTime(null);

		DeviceInfoManager.getInstance().getPrefs()
				.setPreferencesObject(mBean);
		return mBean;
	}
}
