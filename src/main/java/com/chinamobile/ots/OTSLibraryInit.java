/*
 * Drives the library's lifecycle through a lazily built singleton. init fills defaults into the
 * caller's OTSLibraryInitInfo. initLibrary then prepares directories, server addresses, device and
 * environment info, user info, upload, login, the device report, silent monitoring and the basic
 * test, and marks the object initialized. Later calls such as startMonitor, stopMonitor,
 * reportFeedback and the register methods reuse the context, appID, shared preferences and
 * connectionUtil set there, so init has to come first. close undoes the start-up only when
 * initialized and drops the singleton, so the next getInstance builds a fresh object.
 */
package com.chinamobile.ots;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.conf.GlobalConf.BasicConfiguration;
import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorItem;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestConnectionUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.proxy.ProxyManager;
import com.chinamobile.ots.proxy.i.AdditionalReporsListener;
import com.chinamobile.ots.saga.license.LicenseApply;
import com.chinamobile.ots.saga.license.LicenseStateChecker;
import com.chinamobile.ots.saga.license.LiscenseApplyListener;
import com.chinamobile.ots.saga.login.LoginBean;
import com.chinamobile.ots.saga.login.LoginListener;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.moscheck.IMosCheckLoopListener;
import com.chinamobile.ots.saga.moscheck.MosBean;
import com.chinamobile.ots.saga.moscheck.MosCheckManager;
import com.chinamobile.ots.saga.register.RegisterInfoObtain;
import com.chinamobile.ots.saga.register.RegisterInfoObtain.OnRegisterInfoListener;
import com.chinamobile.ots.saga.register.RegisterInfoObtain.RegisteredInfo;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.report.uploadwav.IUploadWavListener;
import com.chinamobile.ots.saga.synccases.SyncCaseGetListener;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.saga.synccases.util.ISyncCaseListener;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.saga.url.SagaUrl.ResourceUpdateUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class OTSLibraryInit
{
	// 单例
	private static volatile OTSLibraryInit instance = null;

	/**
	 * Created once in initLibrary and used for device, monitor and feedback uploads; each method
	 * that uses it skips that call while it is null.
	 */
	ServiceTestConnectionUtil connectionUtil;

	private Context mContext;

	/**
	 * Copied from the init info in init and used as the app key for uploads, login, license, sync
	 * and Mos calls.
	 */
	String appID = "";

	OTSLibraryInitInfo initInfo;

	/**
	 * Set only at the end of initLibrary; close does nothing while it is false and resets it to
	 * false.
	 */
	private boolean initialized = false;

	// 监控是否已经停止
	boolean monitorStopped = true;

	/**
	 * Replaced by a new manager on each getAutoEngineManager call.
	 */
	private AutoEngineManager autoEngineManager = null;

	/**
	 * Created in initLibrary under a fixed store name; getOTSRegisterObject returns null while it
	 * is null, that is before init and after close.
	 */
	OTSSharedPreferencesUtil sharedPreferences = null;

	// OTS库初始化的时间
	private long initTime = 0l;

	Timer timer = null;

	private LoginListener loginListener = new LoginSuccessHandler(this);

	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the second check inside the lock stops two threads that both saw null from creating two
	 * objects.
	 */
	public static OTSLibraryInit getInstance()
	{
		if (instance == null)
		{
			synchronized (OTSLibraryInit.class)
			{
				if (instance == null)
					instance = new OTSLibraryInit();
			}
		}

		return instance;
	}

	private OTSLibraryInit()
	{

	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 *            上下文
	 * @param appID
	 *            应用ID
	 * @return 第三方报告目录
	 */
	private String initLibrary(Context context, String appID)
	{

		// Context and shared preferences are set first because getOTSRegisterObject, called
		// further down, reads the preferences.
		mContext = context;

		sharedPreferences = new OTSSharedPreferencesUtil(mContext, "OTSSDKLibrarySP");

		// desPath is the third-party report directory for the app ID that init stored, and it is
		// what init finally returns.
		String desPath = new StringBuilder(String.valueOf(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)))
				.append(File.separator).append(this.appID).toString();
		// 1.1 建立日志文件夹
		OTSDirManager.initOTSRootDir();
		// 1.2 第三方报告目录
		OTSDirManager.checkDir(desPath);
		// 1.3 清空临时报告目录
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL));
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL));

		if (appID == null || appID.equals(""))
		{
			this.appID = this.mContext.getPackageName();
		}

		// 1.4 使能崩溃管理器
		OTSCrashManager.enable(mContext);
		// 1.5 拷贝各功能的配置文件
		try
		{
			// A failure while copying capability files is printed and start-up goes on.
			OTSLaunchManager.getInstance().init(mContext).copyCapability();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// 1.6 功能文件拷贝
		OTSLaunchManager.getInstance().copyTestData();
		// 2. CTP地址切换
		switch (GlobalConf.DebugCTPType)
		{
			// Only the values 0 and 1 repoint the server, resource and remote task URLs; any other
			// DebugCTPType keeps the addresses already configured.
			case 0:
				SagaUrl.updateIPAndPort("203.0.113.10", "8080");
				SagaUrl.ResourceUpdateUrl.updateResourceUrl("203.0.113.10", "8080");
				SagaUrl.updateRemoteTaskState("203.0.113.10", "8080");
				break;
			case 1:
				SagaUrl.updateIPAndPort("203.0.113.20", "80");
				SagaUrl.ResourceUpdateUrl.updateResourceUrl("203.0.113.20", "80");
				SagaUrl.updateRemoteTaskState("203.0.113.20", "80");
				break;
			default:
				break;
		}
		// 3. 设备信息初始化
		DeviceInfoManager.getInstance().initDeviceBean(mContext);
		// 4. 环境监控
		EnvironmentMonitorManager.getInstance().init(mContext).start();
		// 5. 设置SIM卡信息
		EnvironmentInfo.getInstance().getSimInfo()
				.setPhoneNum(initInfo == null ? "N/A" : initInfo.getPhoneNum());
		// The area code is taken from the province, and both SIM fields become N/A only when
		// initInfo is null.
		EnvironmentInfo.getInstance().getSimInfo()
				.setAreaCode(initInfo == null ? "N/A" : initInfo.getProvince());

		// 6. 注册信息设置
		OTSRegister info = getOTSRegisterObject();

		// When phone, province and district are all empty, user info comes from the locally
		// stored registration, or "N/A" if nothing is stored.
		if (initInfo == null
				|| (TextUtils.isEmpty(initInfo.getPhoneNum())
						&& TextUtils.isEmpty(initInfo.getProvince()) && TextUtils
							.isEmpty(initInfo.getDistrict())))
		{

			EnvironmentInfo.getInstance().getThirdPartUserInfo()
					.setPhoneNum(info == null ? "N/A" : info.getPhoneNum());
			EnvironmentInfo.getInstance().getThirdPartUserInfo()
					.setProvince(info == null ? "N/A" : info.getProvince());
			EnvironmentInfo.getInstance().getThirdPartUserInfo()
					.setDistrict(info == null ? "N/A" : info.getDistrict());
			EnvironmentInfo.getInstance().getThirdPartUserInfo()
					.setDescription(info == null ? "N/A" : info.getDescription());
			EnvironmentInfo.getInstance().getThirdPartUserInfo()
					.setUserRole(info == null ? "N/A" : info.getUserRole());
		}
		else
		{
			// 第三方在注册时会指定用户的角色
			if (initInfo == null
					|| (TextUtils.isEmpty(initInfo.getPhoneNum())
							&& TextUtils.isEmpty(initInfo.getProvince()) && TextUtils
								.isEmpty(initInfo.getDistrict())))
			{
				// NOOP
			}
			else
			{
				// Reached when the caller gave phone, province or district, so the caller's values,
				// user role included, take precedence over the stored ones.
				EnvironmentInfo.getInstance()
						.getThirdPartUserInfo()
						.setPhoneNum(initInfo == null ? "N/A" : initInfo.getPhoneNum());
				EnvironmentInfo.getInstance()
						.getThirdPartUserInfo()
						.setProvince(initInfo == null ? "N/A" : initInfo.getProvince());
				EnvironmentInfo.getInstance()
						.getThirdPartUserInfo()
						.setDistrict(initInfo == null ? "N/A" : initInfo.getDistrict());
				EnvironmentInfo.getInstance()
						.getThirdPartUserInfo()
						.setDescription(initInfo == null ? "N/A" : initInfo.getDescription());
				EnvironmentInfo.getInstance()
						.getThirdPartUserInfo()
						.setUserRole(initInfo == null ? "N/A" : initInfo.getUserRole());
			}
		}
		// 7.设置CaseExecutorConfig
		CaseExecutorConf.getInstance().init(mContext).setDeviceInfoWhenTesting(false);
		// 8. UploadReport初始化
		UploadReportManager.getInstance().init(mContext, this.appID);
		// 9. 是否记录数据库
		GlobalConf.BasicConfiguration.isUploadAnyNetwork = OTSLibraryConf.isUploadReportAnyNetwork;
		// Recording and database set-up follow the same static flag, so the report database is
		// initialized only when records will be written.
		CaseExecutorConf.getInstance().setRecordToDB(OTSLibraryConf.isRecordDB);
		if (OTSLibraryConf.isRecordDB)
		{
			ReportDBCRUDUtil.init(mContext, "");
		}
		// 10. 检测授权用户
		if (OTSLibraryConf.isCheckLicense)
		{
			LicenseStateChecker.getInstance().init(mContext);
		}
		// 11. 用户登录
		LoginManager.getInstance().setAppID(this.appID);
		// initInfo is not null here when reached through init, which substitutes an empty info
		// object.
		LoginManager.getInstance().setAppName(initInfo.getAppName());
		LoginManager.getInstance().setAppVersion(initInfo.getAppVersion());
		// License checking during login follows the same flag as the license checker above; the
		// login result arrives at loginListener.
		LoginManager.getInstance().login(mContext, true, OTSLibraryConf.isCheckLicense,
				loginListener);

		// initTime is taken after login starts and then names the connection session, the monitor
		// ID and the event logger prefix, so all three share one timestamp per init.
		this.initTime = System.currentTimeMillis();

		// 12.设备信息上传
		String reportDir = OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_REPORT);

		// The connection helper is built only once per object, so a second initLibrary on the same
		// instance keeps the first session name.
		if (connectionUtil == null)
		{
			connectionUtil = new ServiceTestConnectionUtil(mContext, reportDir,
					DateFormater.format4(initTime), null);
		}

		// 立即上传设备报告
		doDeviceInfo();

		// 13. 静默监控
		List<SystemMonitorItem> consumeItemList = new ArrayList<SystemMonitorItem>();
		// The single monitor item names the host app by its app name and package name, so silent
		// monitoring covers the app itself.
		SystemMonitorItem consumeItem = new SystemMonitorItem();
		consumeItem.setMonitorConsumeName(initInfo.getAppName());
		consumeItem.setMonitorConsumePackageName(mContext.getPackageName());
		consumeItemList.add(consumeItem);
		// 14. 启动静默监控
		OTSLaunchManager.getInstance().startSlientMonitor("zh",
				consumeItemList);

		String one = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN)
				+ File.separator + "OSQ.V1.0-04002.9003.zip";
		String two = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN)
				+ File.separator + "OSQ.V1.0-02001.9003.zip";

		ArrayList<String> taskTestCaseFilePaths = new ArrayList<String>();
		taskTestCaseFilePaths.add(one);

		// The app ID match ignores case, so the second built-in case file is added for that app ID
		// in any letter case.
		if (this.appID.equalsIgnoreCase("zz.dela.cmcc.traffic"))
		{
			taskTestCaseFilePaths.add(two);
		}

		OTSLaunchManager.getInstance().startBasicTest("zh",
				taskTestCaseFilePaths);

		// 初始化成功标志
		initialized = true;

		return desPath;
	}

	/**
	 * A record counts as empty when it is null or when phone, province and district are all empty;
	 * department, description and the other fields are ignored.
	 */
	private boolean isRegisterEmpty(OTSRegister reg)
	{ return reg == null || (TextUtils.isEmpty(reg.getPhoneNum()) && TextUtils.isEmpty(reg.getProvince()) && TextUtils.isEmpty(reg.getDistrict())); }

	/**
	 * Compares the stored record with the caller's info, province ignoring case and phone and
	 * district exactly: stored GD against given gd counts as unchanged, while any other difference
	 * counts as changed, and an empty record never counts as changed.
	 */
	private boolean isRegisterChanged(OTSRegister reg)
	{
		return isRegisterEmpty(reg) ? false : !(reg.getProvince().equalsIgnoreCase(initInfo
				.getProvince())
				&& reg.getPhoneNum().equals(initInfo.getPhoneNum()) && reg.getDistrict().equals(
				initInfo.getDistrict()));
	}

	/**
	 * 进行注册信息的校验与回写，条件为：手机号码、省份、地市任一非空
	 */
	final void registerInfo()
	{
		// With no init info, or with all three fields empty, the method returns without contacting
		// the server or touching the stored record.
		if (initInfo != null
				&& (!TextUtils.isEmpty(initInfo.getPhoneNum())
						|| !TextUtils.isEmpty(initInfo.getProvince()) || !TextUtils.isEmpty(initInfo
							.getDistrict())))
		{
			// The new record carries the caller's values; department, sub-department and
			// organization fields are sent as empty strings.
			OTSRegister reg = new OTSRegister();
			reg.setDepartment("");
			reg.setDescription(initInfo.getDescription());
			reg.setDistrict(initInfo.getDistrict());
			reg.setOrgCode("");
			reg.setOrgName("");
			reg.setPhoneNum(initInfo.getPhoneNum());
			reg.setProjectCode(initInfo.getProjectCode());
			reg.setProvince(initInfo.getProvince());
			reg.setSubDepartment("");

			OTSRegister r = getOTSRegisterObject();

			// A missing or changed stored record is written back at once through registerCTP
			// without a listener; an unchanged one first fetches the server's copy asynchronously
			// and hands it, with the new record, to RegisterInfoListener.
			if (isRegisterEmpty(r) || isRegisterChanged(r))
			{
				registerCTP(reg, null);
			}
			else
			{
				RegisterInfoObtain obtain = new RegisterInfoObtain(mContext);
				obtain.setAppid(this.appID);
				obtain.setCheckLicenseState(OTSLibraryConf.isCheckLicense);
				obtain.getRegisterInfoAsync(new RegisterInfoListener(this, reg));
			}
		}
	}

	/**
	 * 异步地获取注册信息
	 */
	public void obtainRegisterInfoAsync(RegisterInfoObtain.OnRegisterInfoListener listener)
	{
		// Each call builds a new fetcher set up with the app ID and the license flag; the listener
		// is only passed through.
		RegisterInfoObtain obtain = new RegisterInfoObtain(mContext);
		obtain.setAppid(this.appID);
		obtain.setCheckLicenseState(OTSLibraryConf.isCheckLicense);
		obtain.getRegisterInfoAsync(listener);
	}

	/**
	 * 通过调用CTP获取项目Code
	 * 
	 * @return 项目编码，获取失败时为空字符串
	 */
	public String obtainProjectCodeOfRegisterInfoSync()
	{
		// Starts empty and stays empty when the fetched info is null, has no || separator or has
		// too few parts.
		String ret = "";
		RegisterInfoObtain obtain = new RegisterInfoObtain(mContext);
		obtain.setAppid(this.appID);
		obtain.setCheckLicenseState(OTSLibraryConf.isCheckLicense);
		String registerJson = obtain.getRegisterInfo();
		RegisterInfoObtain.RegisteredInfo info = obtain.parseRegisterInfoJsonStr(registerJson);

		// 项目编号在Description之中
		if (info != null)
		{
			String des = info.description;

			if (des != null && des.contains("||"))
			{
				try
				{
					// The project code is the third ||-separated part: a||b||P01 gives P01, while
					// a||b, or a||b|| whose trailing empty part split drops, throws here and
					// leaves the empty result.
					String projectCode = des.split("\\|\\|")[2];

					ret = projectCode;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * 进行注册信息回写
	 */
	public void registerCTP(OTSRegister ret, LiscenseApplyListener listener)
	{
		// A null record does nothing, and then the listener is never called.
		if (ret != null)
		{
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setPhoneNum(ret.getPhoneNum());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setProvince(ret.getProvince());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setDistrict(ret.getDistrict());
			EnvironmentInfo.getInstance()
					.getThirdPartUserInfo()
					.setDescription(ret.getDescription());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setUserRole(ret.getUserRole());

			// The login bean gets the same values, so the license request below is built from the
			// new registration.
			LoginBean loginBean = LoginManager.getInstance().getLoginBean(mContext);

			loginBean.setPhoneNo(ret.getPhoneNum());
			loginBean.setDescription(ret.getDescription());
			loginBean.setBelongInfo(ret.getProvince());
			loginBean.setDistrictInfo(ret.getDistrict());
			loginBean.setDepartment(ret.getDepartment());
			loginBean.setSubDepartment(ret.getSubDepartment());
			loginBean.setTestProject(ret.getProjectCode());
			loginBean.setOrgCode(ret.getOrgCode());
			loginBean.setOrgName(ret.getOrgName());

			LicenseApply applyLicense = new LicenseApply(mContext, loginBean, this.appID);

			// The outcome goes to RegisterLicenseListener, which also receives the record and the
			// caller's listener, null when called from registerInfo.
			applyLicense.setOnApplyListener(new RegisterLicenseListener(this, ret, listener));
			applyLicense.start();
		}
	}

	/**
	 * 上报反馈消息
	 * 
	 * @param specMap
	 *            特殊反馈报告中的内容
	 */
	public void reportFeedback(Map<String, String> specMap)
	{
		// Feedback is dropped when no connection helper exists, as before initLibrary has run.
		if (connectionUtil != null)
		{
			connectionUtil.doIssueReportInfo("zh", specMap,
					new IssueReportUploadListener(this));
		}
	}

	/**
	 * doDeviceInfo() 上传设备报告(异步)
	 */
	public void doDeviceInfo()
	{
		if (connectionUtil != null)
		{
			connectionUtil.doDeviceInfo("zh", new DeviceInfoUploadListener(
					this));
		}
	}

	/**
	 * 停止设备信息监测
	 */
	public void stopDeviceInfo()
	{
		if (connectionUtil != null)
		{
			connectionUtil.stopDeviceInfo();
		}
	}

	/**
	 * 停止监测并上传报告 在开启停止监测界面停止触发 还负责对应报告上传
	 * 
	 * @return 监测停止时间
	 */
	public long stopMonitor()
	{
		if (connectionUtil != null)
		{
			// The monitor report path and the local monitor directory on external storage are
			// handed to the upload manager as a monitor upload.
			connectionUtil.stopMonitor();

			String filereportPath = Environment.getExternalStorageDirectory()
					+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;

			// 上传报告文件(停止测试时调用)
			UploadReportManager.getInstance().uploadResult(this.appID,
					"monitor",
					connectionUtil.getMonitorReportPath(), filereportPath, true, true, false);
		}

		// Marked stopped even when no connection helper exists; the returned stop time is the
		// moment of return.
		this.monitorStopped = true;

		return System.currentTimeMillis();
	}

	/**
	 * 在一个新的线程里停止监控并上传
	 */
	public void stopMonitorInThread(MonitorStopListener listener)
	{
		new MonitorStopThread(this, listener).start();
	}

	/**
	 * startMonitor() 开启监测报告
	 * 
	 */
	public String startMonitor()
	{
		// The ID is built from fixed parts and initTime, so every call after one init returns the
		// same value, and before init it is built from an initTime of 0.
		String aid = "00000000_09002.000_0-" + DateFormater.format4(this.initTime);

		// 开启监控
		if (connectionUtil != null)
		{
			connectionUtil.doMonitor("zh", "09002");

			// The flag changes only when monitoring was actually requested.
			monitorStopped = false;
		}

		return aid;
	}

	/**
	 * 获取本地保存的注册信息
	 */
	public OTSRegister getOTSRegisterObject()
	{
		// Returns null while no preferences exist, that is before init and after close; otherwise
		// the preferences helper builds the OTSRegister.
		return sharedPreferences != null ? (OTSRegister) sharedPreferences
				.getPreferencesObject(OTSRegister.class) : null;
	}

	/**
	 * 关闭SDK并释放资源
	 */
	public void close()
	{
		// Does nothing unless initLibrary finished; device info, basic testing and monitoring are
		// stopped first, then the upload thread, login and license checking.
		if (initialized)
		{
			stopDeviceInfo();
			OTSLaunchManager.getInstance().stopBasicTest();
			OTSLaunchManager.getInstance().stopSlientMonitor();
			EnvironmentMonitorManager.getInstance().stop();
			UploadReportManager.getInstance().stopTestReportUploadThread();
			LoginManager.getInstance().logout();
			LoginManager.getInstance().close();

			if (OTSLibraryConf.isCheckLicense)
			{
				LicenseStateChecker.getInstance().close();
			}
			OTSLaunchManager.getInstance().clear();

			// Further shutdown runs on its own thread, so close returns without waiting for it.
			new ShutdownThread(this).start();

			if (timer != null)
			{
				timer.cancel();
				timer.purge();
				timer = null;
			}

			mContext = null;
			// Clearing the singleton makes the next getInstance create a new object, so a later
			// init starts from fresh fields.
			instance = null;
			sharedPreferences = null;
			initialized = false;
		}
	}

	public String init(Context context, OTSLibraryInitInfo initInfo)
	{
		// A null info is replaced by an empty one, whose fields are all empty strings.
		if (initInfo == null)
		{
			initInfo = new OTSLibraryInitInfo();
		}

		// The package name is the default app ID; a null context gives an empty default.
		String defaultAppID = context != null ? context.getPackageName() : "";

		if (TextUtils.isEmpty(initInfo.getAppID()))
		{
			initInfo.setAppID(defaultAppID);
		}

		if (TextUtils.isEmpty(initInfo.getAppVersion()))
		{
			// The version is looked up for the default package, even when the caller set a
			// different app ID.
			initInfo.setAppVersion(ComponentUtil.getAPPVersionName(context, defaultAppID));
		}

		this.initInfo = initInfo;

		this.appID = initInfo.getAppID();

		if (appID.equals("com.example.datiba.servey"))
		{

		}
		else if (appID.equals("net.zdsoft.szxy.android"))
		{

		}
		else if (appID.equals("zz.dela.cmcc.traffic"))
		{

		}
		else
		{

		}

		// A null project code becomes an empty string; an empty one is rewritten unchanged.
		if (TextUtils.isEmpty(initInfo.getProjectCode()))
		{
			this.initInfo.setProjectCode("");
		}

		return this.initLibrary(context, this.appID);
	}

	/**
	 * 获取创建的ProxyManager
	 * 
	 * @param funcCode
	 *            功能码
	 * @param saveFilePaths
	 *            保存文件路径（绝对路径）
	 */
	public ProxyManager createAdditionalReport(int funcCode, String[] saveFilePaths)
	{
		// Each call returns a new proxy manager, which the caller keeps and later passes to
		// stopAdditionalReport.
		ProxyManager proxyManager = new ProxyManager(mContext);

		proxyManager.createAdditionalReport(this.appID, funcCode, saveFilePaths);
		return proxyManager;
	}

	/**
	 * 停止附加报告
	 * 
	 * @param proxyManager
	 * @param listener
	 *            报告停止的通知
	 */
	public void stopAdditionalReport(ProxyManager proxyManager, AdditionalReporsListener listener)
	{
		// A null manager is ignored, and the listener is then not notified by this method.
		if (proxyManager != null)
		{
			proxyManager.stopAdditionalReport(listener);
		}

	}

	public AutoEngineManager getAutoEngineManager()
	{
		// Each call builds a new engine for the current context and app ID and replaces the stored
		// one.
		autoEngineManager = new AutoEngineManager(mContext);
		autoEngineManager.setAppID(this.appID);
		autoEngineManager.setLanguage("zh");
		return autoEngineManager;
	}

	public void doSyncCases(ISyncCaseListener listener, SyncCaseGetListener getListener)
	{
		SyncCaseManager syncCaseManager = new SyncCaseManager();
		syncCaseManager.setAppID(this.appID);
		String url = syncCaseManager.createSyncCaseUrl();
		syncCaseManager.setListener(listener);
		// Cases are saved under a folder named after the app ID inside the sync directory.
		syncCaseManager.doSyncCase(url, OTSDirManager.getFullPath(OTSDirManager.OTS_SYNCCASE_DIR
				+ File.separator + this.appID), getListener);
	}

	/**
	 * 停止Mos检测循环
	 */
	public void checkMosLoopStop()
	{
		MosCheckManager.getInstance(mContext).stopMosCheckThread();
	}

	/**
	 * 开启Mos检测监测循环 不影响Mos一键检测
	 * 
	 * @param loopListener
	 *            检测循环的监听器
	 */
	public void checkMosLoopStart(IMosCheckLoopListener loopListener)
	{
		MosCheckManager.getInstance(mContext).startMosCheckThread(this.appID, loopListener);
	}

	/**
	 * 检测Mos
	 * 
	 * @param pesqpaths
	 *            参考文件路径
	 */
	public List<Float> checkMosOnce(String[] pesqpaths)
	{
		// the manager gives MosBeans; their scores are returned (a tag still "waiting" has none yet)
		List<Float> scores = new ArrayList<Float>();
		for (Object bean : MosCheckManager.getInstance(mContext).getMos(pesqpaths))
		{
			// Beans whose score does not parse as a number are skipped, so the result can be
			// shorter than the list the manager returned.
			try
			{
				scores.add(Float.valueOf(((MosBean) bean).getMosScore()));
			}
			catch (NumberFormatException e)
			{
			}
		}
		return scores;
	}

	/**
	 * 检测wav文件是否上传成功
	 */
	public void checkMosWavUploadSate(IUploadWavListener uploadWavListener)
	{
		// Only stores the listener on the upload manager; nothing is uploaded here.
		UploadReportManager.getInstance().setOnUploadWavListener(uploadWavListener);
	}

	/**
	 * 获取EventLogger报告名称的前缀 00000000_09000.000_0-
	 */
	public String getPrefixOfEventLoggerReportName()
	{
		// Same shape as the monitor ID in startMonitor but with a different middle part, and
		// likewise constant for one init.
		return new StringBuilder().append("00000000").append('_').append("09000.000").append('_')
				.append('0').append('-').append(DateFormater.format4(this.initTime)).toString();
	}

	/**
	 * 上报文件，一般为手动测试后的产生的文件上报
	 * 
	 * @param files
	 *            上报文件路径
	 */
	public void uploadReports(String... files)
	{
		// The given paths are queued as a manual task, with the same flags as the monitor upload
		// in stopMonitor.
		List<String> list = Arrays.asList(files);
		UploadReportManager.getInstance().uploadResult(this.appID,
				"manualtask", list,
				OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), true, true, false);
	}

	/**
	 * 监控停止监听类
	 */
	public interface MonitorStopListener
	{ public void onStop(); }
}
