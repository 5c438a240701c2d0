/*
 * Singleton that shuts the library down. onExit first runs the caller's callback, then closes or
 * stops the login, server-state receiver, toast, environment monitor, version check, launch
 * manager, package cache, report database, license and report-upload singletons in a fixed order.
 * It ends by dropping its own context reference.
 */
package com.chinamobile.ots;

import android.content.Context;

import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.saga.license.LicenseStateChecker;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.util.ServerStateListener;
import com.chinamobile.ots.saga.version.VersionManager;
import com.chinamobile.ots.util.common.ToastUtil;
import com.chinamobile.ots.util.installedpackage.InstalledPackageUtil;

import java.lang.ref.WeakReference;

/**
 * TODO: Exit manager
 * */
public class OTSExitManager {
	/**
	 * Weak, so this manager doesn't keep the context alive; null before init and after clear.
	 */
	private WeakReference contextRef = null;
	
	private void setContext(Context context) {
		this.contextRef = new WeakReference(context);
	}
	
	OTSExitManager(){
		
	}
	
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialization
	 * makes that thread-safe.
	 */
	private static class HandlerHolder {
		public static final OTSExitManager exitManager = new OTSExitManager();
	}

	public static OTSExitManager getInstance() {
		return HandlerHolder.exitManager;
	}
	
	public void clear() {
		this.contextRef = null;
	}
	
	/**
	 * 
	 * @TODO: Engine get context
	 * @param context
	 */
	public OTSExitManager init(Context context) {
		// Always sets the context on the singleton, whichever instance init is called on.
		getInstance().setContext(context);
		return getInstance();
	}
	
	public void onExit(ExitListener listener) {
		// A null listener is allowed and only skips the callback, which runs before any shutdown
		// step.
		if (listener != null) {
			listener.onExit();
		}
		LoginManager.getInstance().close();
		ServerStateListener.getInstance().unRegisterServerStateReceiver();
		ToastUtil.clear();
		EnvironmentMonitorManager.getInstance().stop();
		VersionManager.getInstance().stopCheck();
		// Stops the launch manager's silent monitor and test engine and drops its context.
		OTSLaunchManager.getInstance().clear();
		InstalledPackageUtil.getInstance().clear();
		// ReportDBCRUDUtil.getInstance can return null here, so close is only called on a real
		// instance.
		if(ReportDBCRUDUtil.getInstance() != null) {
			ReportDBCRUDUtil.getInstance().close();
		}
		LicenseStateChecker.getInstance().close();
		LicenseHelper.getInstance().close();
		
		// The upload thread is stopped before the upload manager itself is closed.
		UploadReportManager.getInstance().stopTestReportUploadThread();
		UploadReportManager.getInstance().close();
		clear();
		
	}
	

	/**
	 * TODO: Exit callback
	 * 
	 * */
	public interface ExitListener {

		public void onExit();
	
	}
}
