/*
 * Runs the additional service start-up as one handler job: handlerWorking first tells the optional
 * listener that launch has begun, then brings up server-state listening, device and environment
 * info, version checking, report upload, case configuration, installed-package checks, the report
 * database and license checking, in that fixed order, and returns true. Every step gets the
 * context held by the launch manager. The arguments passed to the handler are ignored.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.saga.license.LicenseStateChecker;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.util.ServerStateListener;
import com.chinamobile.ots.saga.version.VersionManager;
import com.chinamobile.ots.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.installedpackage.InstalledPackageUtil;

/**
 * 异步(事件)处理附加服务的初始化
 */
class AdditionalServiceInitWorker implements OnHandlerWorking
{

	/**
	 * Source of the mContext passed to every step below; it is read when the handler runs, not at
	 * construction.
	 */
	final OTSLaunchManager launchManager;

	/**
	 * 附加服务初始化的监听器
	 */
	private final OTSLaunchManager.AdditionalOTSServiceInitListener listener;

	AdditionalServiceInitWorker(OTSLaunchManager launchManager, OTSLaunchManager.AdditionalOTSServiceInitListener listener)
	{
		this.launchManager = launchManager;
		this.listener = listener;
	}

	@Override
	public Object handlerWorking(Object... args)
	{
		// 0. 附加服务启动
		if (listener != null)
		{
			listener.onLaunch();
		}
		// 4. 注册服务器状态监听
		ServerStateListener.getInstance().registerServerStateReceiver();
		// 5. 设备信息
		DeviceInfoManager.getInstance().initDeviceBean(launchManager.mContext);
		// 6. 环境信息
		EnvironmentMonitorManager.getInstance().init(launchManager.mContext).start();
		// 7. 检测更新
		VersionManager.getInstance().init(launchManager.mContext).startCheck();
		// 8. UploadReport初始化
		UploadReportManager.getInstance().init(launchManager.mContext, "");
		// 9.加载配置
		CaseExecutorConf.getInstance().init(launchManager.mContext);
		// 10.检查手机软件安装情况
		InstalledPackageUtil.getInstance().init(launchManager.mContext).checkInstalledPackage();
		// 11. 初始化报告数据库
		ReportDBCRUDUtil.init(launchManager.mContext, "");
		// 12. 检测授权用户
		LicenseStateChecker.getInstance().init(launchManager.mContext);

		// The result is always true; a step that throws ends the method before this point.
		return true;
	}

}
