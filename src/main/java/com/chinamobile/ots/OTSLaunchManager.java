/*
 * Singleton that boots the library. init stores the context, and initSystem needs it because
 * nearly every step reads mContext. initSystem prepares the storage root, empties the local
 * execution directories and migrates the old report database. It then starts a background worker
 * with the caller's listener, and inside one try block sets up license paths, preferences, bundled
 * assets and test data, the device list and the test server. Last, it starts a silent monitor and
 * a built-in test plan. clear, which OTSExitManager calls on exit, stops both and drops the
 * context.
 */
package com.chinamobile.ots;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.conf.GlobalConf.BasicConfiguration;
import com.chinamobile.ots.conf.GlobalConf.PrivateConfiguration;
import com.chinamobile.ots.conf.LanguageSettingManager;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SlientMonitor;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorItem;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.saga.license.LicenseMetaData;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.saga.updateres.OTSCTPServerCheckManager;
import com.chinamobile.ots.saga.updateres.ResourceUpdateManager;
import com.chinamobile.ots.saga.updateres.ResourceUpdateManager.ServerObject;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.saga.url.SagaUrl.ResourceUpdateUrl;
import com.chinamobile.ots.util.common.AssertUtils;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.ToastUtil;
import com.chinamobile.ots.util.common.ZipUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TODO：Initiate the manager
 * */
public class OTSLaunchManager {
	/**
	 * mContext keeps a strong reference to the same object, so this weak reference alone doesn't
	 * decide the context's lifetime.
	 */
	private WeakReference contextRef = null;
	/**
	 * Created by startInitWorker during initSystem; clear quits it if it exists.
	 */
	private HandlerWorkingManager workingManager = null;
	Context mContext = null;
	/**
	 * Set by startSlientMonitor and startBasicTest, a new object on every call; the stop methods
	 * act on the latest one.
	 */
	private SlientMonitor silentMonitor = null;
	private AutoEngineManager engineManager = null;

	private void setContext(Context context) {
		contextRef = new WeakReference(context);
		mContext = (Context) contextRef.get();
	}
	
	/**
	 * @TODO:Engine get context
	 * @param context
	 */
	public OTSLaunchManager init(Context context) {
		getInstance().setContext(context);
		return getInstance();
	}

	/**
	 * The context the library's start-up handed to init, or null before it.
	 */
	public Context getContext() {
		// Reads the singleton's field, so every instance gives the same answer; also null after
		// clear.
		return getInstance().mContext;
	}

	public void clear() {
		// Both stop calls do nothing when the monitor or engine was never started.
		this.stopSlientMonitor();
		this.stopBasicTest();
		if (null != workingManager) {
			workingManager.quite();
		}
		this.mContext = null;
		this.contextRef = null;
	}

	/**
	 * TODO 初始化worker
	 * */
	private void startInitWorker(
			AdditionalOTSServiceInitListener additionalOTSServiceInitListener) {
		workingManager = new HandlerWorkingManager(
				new AdditionalServiceInitWorker(this,
						additionalOTSServiceInitListener));
		// The worker receives this manager and the caller's listener, so the listener lives as
		// long as the worker does.
		workingManager.work(-1L, false, null);
	}


	public boolean initSystem(
			AdditionalOTSServiceInitListener additionalOTSServiceInitListener) {

		// Stays false if the root directory can't be made or any step in the try block throws;
		// exceptions from the steps before the try block propagate to the caller.
		boolean isPrepared = false;

		// checkPrerequisites always returns true, so this branch is always taken.
		boolean isPreareFiner = checkPrerequisites();
		if (isPreareFiner) {

			boolean isRootDirReady = initRootDir();
			if (isRootDirReady) {

				// Leftovers from an earlier run are removed before any engine or monitor is
				// started.
				FileUtils.delAllFile(OTSDirManager
						.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL));
				FileUtils
						.delAllFile(OTSDirManager
								.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
				FileUtils
						.delAllFile(OTSDirManager
								.getFullPath(OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL));

				migrateReportDb(); // 迁移report_db

				// TODO:This is a worker for initiating.
				startInitWorker(additionalOTSServiceInitListener);

				onPreLaunch();

				// An exception stops the chain at that step and is only printed; earlier steps
				// keep their effects, and the method returns false.
				try {

					// Must come before copyLicenseFiles, which copies to the paths set here.
					initLicense();
					loadConfiguration();
					copyCapability();
					copyLicenseFiles();
					// Case placeholders are filled with SagaUrl.IP and PORT at copy time, so they
					// get the values held before setOptimumServer runs below.
					copyTestData();
					onTestDataCopied();
					onConfigLoaded();
					updateDeviceList();
					setOptimumServer();

					// A single monitor item that names the host app's own package.
					List<SystemMonitorItem> monitorItemList = new ArrayList<SystemMonitorItem>();
					SystemMonitorItem monitemItem = new SystemMonitorItem();
					monitemItem.setMonitorConsumeName("OpenTestingSystem_V2.0");
					monitemItem.setMonitorConsumePackageName(mContext
							.getPackageName());
					monitorItemList.add(monitemItem);

					// 开启批量监控
					this.startSlientMonitor(LanguageSettingManager.getInstance(mContext).getCurrentLanguageValue(), monitorItemList);
					// The built-in plan zip is looked for in the directory copyTestData just
					// unpacked buildin.zip into.
					String flowPlanFilePath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN) + File.separator + "OSQ.V1.0-04002.9003.zip";
					ArrayList<String> compressFileList = new ArrayList<String>();
					compressFileList.add(flowPlanFilePath);
					this.startBasicTest(LanguageSettingManager.getInstance(mContext).getCurrentLanguageValue(), compressFileList);

					isPrepared = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return isPrepared;
	}

	/**
	 * @TODO : 设置最优测试服务器
	 */
	public void setOptimumServer() {
		// Values 1 and 0 select fixed address pairs; every other value takes the default branch,
		// which picks a server. Java matches case labels before default, whatever their order.
		switch (GlobalConf.DebugCTPType) {
		default:
			List<String> serverList = new ArrayList<String>();
			// Unless defaults are forced, the candidates come from the cloud server JSON's "ctp"
			// entries; an empty result falls back to the bundled ctpServer_list array.
			if (!GlobalConf.isUseDefaultCTPServers) {
				ResourceUpdateManager resourceUpdateManager = ResourceUpdateManager.getInstance();
				List<ResourceUpdateManager.ServerObject> serverObjects = resourceUpdateManager.queryServerObjects(resourceUpdateManager.updateCloudServerJsonStr(),"ctp");
				for (ResourceUpdateManager.ServerObject object : serverObjects) {
					serverList.add(object.value);
				}
				if (serverList.isEmpty()) {
					serverList = Arrays.asList(mContext.getResources().getStringArray(R.array.ctpServer_list));
				}
			} else {
				serverList = Arrays.asList(mContext.getResources().getStringArray(R.array.ctpServer_list));
			}
			String optimumServer = OTSCTPServerCheckManager.getAvailableServer(serverList);
			String ip = "";
			String port = "";
			// Example: "host:8080" gives ip "host" and port "8080"; "host" gives port "", which
			// keeps the current SagaUrl.PORT. Anything after a second colon is dropped.
			if (!optimumServer.contains(":")) {
				ip = optimumServer;
			} else {
				String[] ipAndPortString = optimumServer.split(":");
				ip = ipAndPortString[0].trim();
				port = ipAndPortString[1].trim();
			}
			// Empty parts leave SagaUrl's current values in place; all three URL sets below are
			// then rebuilt from SagaUrl.IP and PORT.
			if (!ip.equals(""))
				SagaUrl.IP = ip;
			if (!port.equals(""))
				SagaUrl.PORT = port;
			SagaUrl.updateIPAndPort(SagaUrl.IP, SagaUrl.PORT);
			SagaUrl.ResourceUpdateUrl.updateResourceUrl(SagaUrl.IP, SagaUrl.PORT);
			SagaUrl.updateRemoteTaskState(SagaUrl.IP, SagaUrl.PORT);
			break;
		case 1:
			SagaUrl.updateIPAndPort("203.0.113.20","80");
			SagaUrl.ResourceUpdateUrl.updateResourceUrl("203.0.113.20", "80");
			SagaUrl.updateRemoteTaskState("203.0.113.20", "80");
			break;
		case 0:
			SagaUrl.updateIPAndPort("203.0.113.10","8080");
			SagaUrl.ResourceUpdateUrl.updateResourceUrl("203.0.113.10", "8080");
			SagaUrl.updateRemoteTaskState("203.0.113.10", "8080");
			break;
		}
	}

	/**
	 * 
	 * @TODO : 检查运行环境
	 */
	private boolean checkPrerequisites() {
		return true;
	}

	/**
	 * 
	 * @TODO： Initialize root directory and request permission
	 */
	private boolean initRootDir() {

		boolean isInitiaReady = false;

		// On failure a short toast is shown through mContext and false is returned, which ends
		// initSystem.
		boolean isRootDirReady = OTSDirManager.initOTSRootDir();

		if (!isRootDirReady) {
			ToastUtil
					.getInstance(mContext)
					.showToast(
							mContext.getString(R.string.open_testing_system_sdcard_folder_create_fail),
							Toast.LENGTH_SHORT);
		} else {
			isInitiaReady = true;
		}

		return isInitiaReady;

	}

	/**
	 * TODO：Pre initialization completed
	 * */
	private void onPreLaunch() {
	}

	private static class LaunchManagerHolder {
		public static final OTSLaunchManager launchManager = new OTSLaunchManager();
	}

	/*
	 * Package-private constructor; use getInstance().
	 */
	OTSLaunchManager() {

	};

	public static OTSLaunchManager getInstance() {
		return LaunchManagerHolder.launchManager;
	}

	/**
	 * @TODO ： Copy capacities
	 * @throws java.lang.Exception
	 */
	public void copyCapability() throws Exception {
		// Runs only when the inner-capacity flag is set; each name is copied from assets to the
		// app's files directory under the same name.
		if (GlobalConf.isUseInnerCapacity) {
			copyAssetsToPhone(
					"Ots_ping.apk",
					"Ots_speedtest.apk",
					"OTS_Monitor.apk",
					"Ots_http.apk",
					"Ots_ftp.apk",
					"Ots_browse.apk",
					"OTS_SMS.apk",
					"OTS_MMS.apk",
					"OTS_Phone.apk",
					"OTS_Phone.apk",
					"OTS_MOSPhone.apk",
					"OTS_MOSPhone.apk",
					"Ots_email.apk",
					"OTS_PCAP.apk",
					"OTS_TraceRoute.jar",
					"OTS_DnsPlug.jar",
					"OTS_NewPhone.apk",
					"OTS_SMSQuery.apk",
					"OTS_Applist.apk");
		}

	}
	
	/**
	 * @TODO : Copy test case
	 */
	public void copyTestData() {
		// 拷贝内置用例
		this.copyTestDataFromAPK2Phone(
				"buildin.zip",
				OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN),OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN),true);

		// Built-in and ad packages pass true and are unpacked on every launch; each recommended
		// package passes false and is skipped once its language directory exists and is not empty.
		this.copyTestDataFromAPK2Phone(
				"recommendedcases.zip",
				OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_DIR),OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_CASE_DIR_ZH),false);

		this.copyTestDataFromAPK2Phone(
				"recommendedcases_en.zip",
				OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_DIR),OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_CASE_DIR_EN),false);

		this.copyTestDataFromAPK2Phone(
				"ad.zip",
				OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), OTSDirManager.getFullPath(OTSDirManager.OTS_AD_DIR),OTSDirManager.getFullPath(OTSDirManager.OTS_AD_DIR),true);
	}

	/**
	 * Copies an asset zip to tempPath, unpacks it into unzipDirPath, then fills server
	 * placeholders in the case zips found there. It is skipped when isAlwaysCopy is false and
	 * judgeDirPath is a file or a directory with entries.
	 */
	public void copyTestDataFromAPK2Phone(String testDataPackageName, String tempPath,
			String unzipDirPath,String judgeDirPath,boolean isAlwaysCopy) {
		String testDataFilePath = null;
		File file = new File(judgeDirPath);

		// 当为false时，目标本身是文件或者是非空目录就不再继续操作
		// 当为true时，直接强制拷贝
		if (!isAlwaysCopy && file.exists()) {

			if (file.isFile())
				return;
			File[] fileArray = file.listFiles();

			// 当为空目录时，继续拷贝
			if (fileArray == null || fileArray.length == 0)
				;
			else {
				System.out.println("---");
				return;
			}
		}

		// Avoids a doubled separator in the copy destination.
		if (tempPath.endsWith(File.separator)) {
			testDataFilePath = tempPath + testDataPackageName;
		} else {
			testDataFilePath = tempPath + File.separator + testDataPackageName;
		}
		// A failed copy is only printed; the unzip below still runs on whatever that path holds.
		try {
			AssertUtils.copyDateFromAssetToPhone(mContext,
					testDataPackageName, testDataFilePath);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		ZipUtil.unZip(tempPath + File.separator + testDataPackageName,
				unzipDirPath);

		// The cases in the package name their server as {server.address}: it becomes SagaUrl's
		// address (the one server setting) in each case zip that holds it.
		File[] caseZips = new File(unzipDirPath).listFiles();
		// Every .zip directly in unzipDirPath is processed, including ones left by other packages;
		// other entries are skipped.
		for (int i = 0; caseZips != null && i < caseZips.length; i++) {
			if (!caseZips[i].getName().endsWith(".zip"))
				continue;
			String caseDir = tempPath + File.separator + caseZips[i].getName().replace(".zip", "");
			// Clears the temp case directory so files from a previous run can't be mixed in.
			FileUtils.delAllFile(caseDir);
			ZipUtil.unZip(caseZips[i].getAbsolutePath(), caseDir);
			boolean filled = false;
			for (File f : new File(caseDir).listFiles()) {
				String text = FileUtils.ReadFile(f.getAbsolutePath(), "");
				// Example: with IP "h" and PORT "80", the text "{server.address}" becomes "h:80"
				// and the file is rewritten.
				if (text != null && text.contains("{server.address}")) {
					FileUtils.WriteFile(caseDir, f.getName(), text.replace("{server.address}", SagaUrl.IP + ":" + SagaUrl.PORT), false);
					filled = true;
				}
			}
			// Only case zips where a substitution was made are zipped again into unzipDirPath.
			if (filled)
				ZipUtil.doZipFolder(caseDir, unzipDirPath, false);
		}
	}

	/**
	 * 
	 * @TODO:Copy filesin the Assets directory to the specified directory in the mobile phone
	 * @param fileNames
	 * @throws java.lang.Exception
	 */
	private void copyAssetsToPhone(String... fileNames) throws Exception {
		/*
		 * 处理的是asset文件夹上面的文件，没有其他文件夹
		 */
		for (String fileName : fileNames) {
			String absolutePath = mContext.getFilesDir().getAbsolutePath()
					+ java.io.File.separator + fileName;
			try {
				AssertUtils
						.copyDateFromAssetToPhone(mContext, fileName,
								absolutePath);
			} catch (IOException e) {
				// The first failed copy aborts the rest, and the IOException's detail is not
				// carried by the new Exception.
				throw new Exception("复制能力到手机失败！");
			}
		}
	}

	/**
	 * 从SharedPreferences加载配置
	 * */
	private void loadConfiguration() {
		// Mode 0 is MODE_PRIVATE. Missing keys take the defaults given, e.g. automatic report
		// upload on and monitoring while testing off.
		SharedPreferences settings = mContext.getSharedPreferences(
				"configuration", 0);
		GlobalConf.BasicConfiguration.isUploadReportAuto = settings
				.getBoolean("isUploadReportAuto_key", true);
		GlobalConf.BasicConfiguration.isUploadAnyNetwork = settings.getBoolean(
				"isUploadAnyNetwork_key", true);
		GlobalConf.BasicConfiguration.isMonitorWhenTesting = settings
				.getBoolean(
						"isMonitorWhenTesting_key",
						false);
		GlobalConf.BasicConfiguration.isCapturePacketWhenTesting = settings
				.getBoolean(
						"isCapturePacketWhenTesting_key",
						false);
		GlobalConf.BasicConfiguration.isAutoStartAppWhenBooting_value = settings
				.getBoolean("isAutoStartAppWhenBooting_key",
						false);
		GlobalConf.BasicConfiguration.isAutoStartTestWhenBooting_value = settings
				.getBoolean("isAutoStartTestWhenBooting_key",
						true);
		// Defaults to 80 when never saved.
		GlobalConf.BasicConfiguration.showRateOfProgress = settings.getInt(
				"showRateOfProgress", 80);
		GlobalConf.PrivateConfiguration.isUseDefaultSpeedtestServers = settings
				.getBoolean("isUseDefaultSpeedtestServers_key",
						true);
		GlobalConf.BasicConfiguration.selfphonenumber = settings.getString("selfphonenumber_key", "");
		GlobalConf.BasicConfiguration.targetphonenumber = settings.getString("targetphonenumber_key", "");

	}

	/**
	 * 更新设备列表
	 * */
	private void updateDeviceList() {
		ResourceUpdateManager resourceUpdateManager = ResourceUpdateManager
				.getInstance();
		// init must get the context before the device-list JSON is updated.
		resourceUpdateManager.init(mContext).updateDeviceListJsonStr();
	}
	
	/**
	 * 配置文件加载完成
	 * */
	private void onConfigLoaded() {

	}

	private void initLicense() {
		// All three license paths sit in the app's files directory; LicenseHelper is then started
		// with the license and public-key paths.
		LicenseMetaData.getInstance().setFunction_capacities_file_path(
				mContext.getFilesDir() + java.io.File.separator
						+ "license_capacities.xml");
		LicenseMetaData.getInstance().setLicense_file_path(
				mContext.getFilesDir() + java.io.File.separator + "lic_ctp.out");
		LicenseMetaData.getInstance().setPublic_key_for_license_file_path(
				mContext.getFilesDir() + java.io.File.separator
						+ "ctp_pubring.asc");

		LicenseHelper.getInstance().init(
				LicenseMetaData.getInstance().getLicense_file_path(),
				LicenseMetaData.getInstance()
						.getPublic_key_for_license_file_path());
	}

	/**
	 * TODO：各引擎进行初始化
	 * */
	private void onTestDataCopied() {

	}

	/**
	 * 
	 * @TODO 复制证书，文件，能力文件
	 * @throws java.io.IOException
	 */
	private void copyLicenseFiles() throws IOException {
		// The capacities file is copied on every launch; the public key only when it is missing,
		// so an existing key is kept.
		AssertUtils
				.copyDateFromAssetToPhone(
						mContext,
						"license_capacities.xml",
						LicenseMetaData.getInstance()
								.getFunction_capacities_file_path());
		if (!new File(LicenseMetaData.getInstance()
				.getPublic_key_for_license_file_path()).exists()) {
			AssertUtils
					.copyDateFromAssetToPhone(
							mContext,
							"ctp_pubring.asc",
							LicenseMetaData
									.getInstance()
									.getPublic_key_for_license_file_path());
		}
	}

	/**
	 * TODO：迁移老的测试报告
	 * */
	private void migrateReportDb() {
		String sourceFilePath = OTSDirManager
				.getFullPath(OTSDirManager.OTS_OLD_REPORT_DB_FILE);
		String targetFilePath = OTSDirManager
				.getFullPath(OTSDirManager.OTS_DB_DIR) + File.separator
				+ "report_db";

		File targetFile = new File(targetFilePath);
		File sourceFile = new File(sourceFilePath);

		// Copies only when the old file exists and the new one doesn't, so an existing new
		// database is never overwritten; the old file stays in place.
		if (sourceFile.exists() && !targetFile.exists()) {
			FileUtils.copyFile(sourceFilePath, targetFilePath);
		}
	}
	
	/**
	* TODO 开启测试
	*/
	public void startBasicTest(String language,ArrayList<String> compressFileList) {
		// A new engine is built on each call with the current language.
		engineManager = new AutoEngineManager(mContext);
		engineManager.setLanguage(language);
		engineManager.startTestEngine("", compressFileList, false);
	}

	/**
	* TODO 开启批量监控
	*/
	public void startSlientMonitor(String language,List<SystemMonitorItem> monitorItemList) {
		silentMonitor = new SlientMonitor(mContext);
		silentMonitor.setMonitorConfig(monitorItemList);
		silentMonitor.startSlientMonitor(language);
	}
	
	/**
	* TODO 停止测试
	*/
	public void stopBasicTest() {
		if (engineManager != null) {
			engineManager.stopTestEngine();
		}
	}

	/**
	* TODO 停止批量监控
	*/
	public void stopSlientMonitor() {
		if (silentMonitor != null) {
			silentMonitor.stopSlientMonitor();
		}
	}

	/**
	 * Callback handed to the init worker created in startInitWorker.
	 */
	public interface AdditionalOTSServiceInitListener {
	
		public void onLaunch();
	
	}
}
