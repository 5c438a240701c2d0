/*
 * Turns downloaded zip packages into runnable objects. A case zip is unzipped and its case.json
 * read into a CaseItem, which is wrapped in a CaseObject holding report, temp, data and log paths,
 * optional monitor and packet-capture helpers, and the plugin file and class for its task type;
 * each CaseObject then becomes a CaseExecutorThread. A task zip is unzipped into the plan execute
 * directory and its Task.json read into a TaskObject whose items point at script zips in the task
 * directory. The plan, execute and task identifiers and the execute and report directories are
 * fields, so the setters must run before parsing for their values to reach the built paths.
 * parseCaseFile records the folder it extracted, and later parseCaseJson calls derive parameter
 * and script paths from it.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExternalSettings;
import com.chinamobile.ots.engine.auto.model.CaseItem;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.model.TaskObject.TaskItem;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.ZipUtil;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseFileParser {
	/**
	 * Held weakly so the parser does not keep the Context alive; contextRef.get() returns null
	 * once the Context is collected, and that null is then passed on to executors and helpers.
	 */
	private WeakReference<Context> contextRef = null;
	private String planId = "00000000";
	private String executeId = "0";
	private String taskName = "";
	/**
	 * Directory that case zips are unzipped into; with a trailing separator it also becomes each
	 * case's report zip folder. It defaults to the local case execute directory, and TaskExecutor
	 * replaces it with the plan execute directory.
	 */
	private String executePath = null;
	private String reportPath = null;
	private CaseExecutorConf executorConf = null;
	private AutoEngineManager autoEngineManager = null;
	/**
	 * Folder of the last case zip unzipped by parseCaseFile, without the .zip suffix. While it is
	 * empty, parseCaseJson leaves the item's parameter and script paths empty.
	 */
	private String extractedPath;
	
	/**
	 * The manager is assigned after this(context) returns, so the setup in the other constructor
	 * runs with it still null; it is only read later, when executor threads are created.
	 */
	public CaseFileParser(Context context, AutoEngineManager autoEngineManager) {
		this(context);
		this.autoEngineManager = autoEngineManager;
	}

	/**
	 * 构造函数
	 * @param context
	 */
	public CaseFileParser(Context context) {
		contextRef = new WeakReference<Context>(context);
		// The upload, monitor, capture and device-info flags of every case built by this parser
		// are read from this configuration.
		executorConf = CaseExecutorConf.getInstance().init(context);
		this.executePath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
		this.reportPath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_REPORT);
		this.extractedPath = "";
	}

	private CaseExecutorThread createExecutorThread(CaseObject caseObject) {
		// Wraps one built case in its own executor thread object; nothing here starts the thread.
		return new CaseExecutorThread(contextRef.get(), caseObject, null, autoEngineManager);
	}

	/**
	 * Builds one CaseObject from a parsed item and the parser's current planId, executeId and
	 * taskName, then lets resolveCapacityApp choose its plugin, so the result is null when that
	 * step fails. One timestamp taken at entry is used in the report folder and in the monitor and
	 * capture file names, so all of them match.
	 */
	private CaseObject buildCaseObject(CaseItem caseItem, int caseIndex, String language, String appId) {
		long time = System.currentTimeMillis();
		CaseObject caseObject = new CaseObject();
		caseObject.setAppID(appId);
		caseObject.setLanguage(language);
		caseObject.setCaseItem(caseItem);
		caseObject.setPlanID(this.planId);
		caseObject.setExecuteID(this.executeId);
		caseObject.setTaskName(this.taskName);
		caseObject.setCaseIndexID(caseIndex);
		
		caseObject.setUploadReportAnyNW(executorConf.isUploadAnyNetwork());
		caseObject.setUploadReportAuto(executorConf.isUploadReportAuto());
		caseObject.setMonitorCase(executorConf.isMonitorWhenTesting());
		caseObject.setCapturePacket(executorConf.isCapturePacketWhenTesting());
        caseObject.setDeviceInfo(executorConf.isDeviceInfoWhenTesting());
		
		StringBuilder sb = new StringBuilder();
		// The report folder is reportPath/planId/childFileName/<format5 timestamp>; for plan P1
		// and child file name speed it becomes reportPath/P1/speed/<time>.
		String caseReportPath = sb.append(this.reportPath)
				.append(File.separator).append(this.planId)
				.append(File.separator).append(caseObject.getCaseItem().getChildFileName())
				.append(File.separator).append(DateFormater.format5(time)).toString();
		caseObject.setCaseReportOutputPath(caseReportPath);
		caseObject.setCaseReportZipPath(this.executePath + File.separator);
		// These three paths join the storage root and a constant with no separator between them,
		// so each constant must begin with one for the result to be a subpath.
		caseObject.setCaseTempPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_TEMP_DIR);
		caseObject.setCaseDataPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_DATA_DIR);
		caseObject.setCaseLogPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_LOG_DIR);
		
		// 如果需要监控，那么需要设置监控配置，以及创建监控对象
		if (caseObject.isMonitorCase()) {
			sb = new StringBuilder();
			// The monitor CSV name has the form planId_baseStandardNum_executeId-<format4
			// timestamp>.monitor.csv, for example P1_B7_3-<time>.monitor.csv, and the file sits
			// inside the case report folder.
			String reportFileName = sb.append(this.planId).append("_")
					.append(caseItem.getBaseStandardNum()).append("_")
					.append(this.executeId).append("-")
					.append(DateFormater.format4(time))
					.append(".monitor.csv").toString();
			SystemMonitorConf monitorConf = new SystemMonitorConf();
			sb = new StringBuilder();
			monitorConf.reportFilePath = sb.append(caseReportPath)
					.append(File.separator).append(reportFileName).toString();
			sb = new StringBuilder();
			monitorConf.reportZipDirPath = sb.append(this.executePath)
					.append(File.separator).toString();
			monitorConf.recordInterval = SystemMonitorExternalSettings.monitor_interval;
			monitorConf.writeReportInterval = 2;
			
			monitorConf.isconsum = true;
			monitorConf.isdischarge = true;
			monitorConf.isvillage = true;
			monitorConf.languageCode = language;
			// The monitor executor is only created and stored on the case here; nothing in this
			// method starts it.
			SystemMonitorExecutor monitorExecutor = new SystemMonitorExecutor(contextRef.get(), monitorConf);
			caseObject.setMonitorCaseObject(monitorExecutor);
		}
		
		if (caseObject.isCapturePacket()) {
			sb = new StringBuilder();
			// The capture base name already ends in .pcap, and the detail and summary names append
			// a further suffix, giving for example P1_B7_3-<time>.pcap.pcap.detail.csv and
			// P1_B7_3-<time>.pcap.pcap.summary.csv.
			String pcapFileName = sb.append(this.planId).append("_")
					.append(caseItem.getBaseStandardNum()).append("_")
					.append(this.executeId).append("-")
					.append(DateFormater.format4(time)).append(".pcap")
					.toString();
			PcapConfiguration pcapConfiguration =
					new PcapConfiguration();
			pcapConfiguration.reportDetailFilePath = new StringBuilder()
					.append(caseReportPath).append(File.separator)
					.append(pcapFileName).append(".pcap.detail.csv").toString();
			pcapConfiguration.reportAbstractFilePath = new StringBuilder()
					.append(caseReportPath).append(File.separator)
					.append(pcapFileName).append(".pcap.summary.csv").toString();
			sb = new StringBuilder();
			pcapConfiguration.reportZipDirPath = sb.append(this.executePath)
					.append(File.separator).toString();
			caseObject.setPcapExecuteObject(new PcapExecuteObject(contextRef.get(), 
					pcapConfiguration));
		}
		
		// The case is returned only through resolveCapacityApp, so a case whose task item name
		// cannot be read comes back as null.
		return resolveCapacityApp(caseObject);
	}
	
	private CaseObject buildCaseObjectFromJson(CaseJsonBean caseJsonBean,
			int caseIndex, String language, String appId) {
		// The item's parameter and script paths depend on extractedPath left by the last
		// parseCaseFile call, and are empty if no such call was made.
		CaseItem caseFileManager = parseCaseJson(caseJsonBean.getCaseJson());
		if (caseFileManager == null) {
			return null;
		}
		caseFileManager.setCaseParam(caseJsonBean.getCaseParamJson());
		return buildCaseObject(caseFileManager, caseIndex, language, appId);
	}
	
	/**
	 * The zip is unzipped and parsed anew on every call, so each built case gets its own freshly
	 * read CaseItem.
	 */
	private CaseObject buildCaseObjectFromFile(File caseFile, int caseIndex, 
			String language, String appId) {
		CaseItem caseFileManager = parseCaseFile(caseFile);
		if (caseFileManager == null) {
			return null;
		}
		return buildCaseObject(caseFileManager, caseIndex, language, appId);
	}
	
	/**
	 * Maps the lower-cased task item name to the plugin file and entry class the case needs, so
	 * "Ping" and "PING" both select the ping plugin. A name with no match leaves both values as
	 * empty strings instead of failing. A null name throws inside the try; the exception is logged
	 * and the method returns null, and the list-building callers then drop the case.
	 */
	private CaseObject resolveCapacityApp(CaseObject caseObject){
		String caseCapacityFileName = ""; // 能力文件名
		String caseCapacityClassName = ""; // 能力类名
		try {
			String taskName = caseObject.getCaseItem().getTaskitemname().toLowerCase();
			if (taskName.equals("speedtest")) {
	            caseCapacityFileName =  "Ots_speedtest.apk";
	            caseCapacityClassName = "com.evrerel.speedtest.SpeedTestManager";
			} else if (taskName.equals("ping")) {
	            caseCapacityFileName = "Ots_ping.apk";
	            caseCapacityClassName = "com.evrerel.ping.PingActivity";
			} else if (taskName.equals("ftp")) {
	            caseCapacityFileName =  "Ots_ftp.apk";
	            caseCapacityClassName = "com.evrerel.ftp.FtpActivity";
			} else if (taskName.equals("http")) {
	            caseCapacityFileName =  "Ots_http.apk";
	            caseCapacityClassName = "com.evrerel.http.HttpActivity";
			} else if (taskName.equals("reside")) {
	            caseCapacityFileName =  "OTS_NetworkLingering.apk";
	            caseCapacityClassName = "com.evrerel.networklingering.NetWorkLingeringActivity";
			} else if (taskName.equals("browse")) {
	            caseCapacityFileName =  "Ots_browse.apk";
	            caseCapacityClassName = "com.evrerel.browse.WebActivity";
			} else if (taskName.equals("sms")) {
	            caseCapacityFileName =  "OTS_SMS.apk";
	            caseCapacityClassName = "com.evrerel.sms.MainActivity";
			} else if (taskName.equals("mms")) {
	            caseCapacityFileName =  "OTS_MMS.apk";
	            caseCapacityClassName = "com.evrerel.mms.MainActivity";
			} else if (taskName.equals("dial")) {
	            caseCapacityFileName =  "OTS_Phone.apk";
	            caseCapacityClassName = "com.evrerel.phone.MainActivity";
			} else if (taskName.equals("answer")) {
	            caseCapacityFileName =  "OTS_Phone.apk";
	            caseCapacityClassName = "com.evrerel.phone.MainActivity";
			} else if (taskName.equals("dialmos")) {
	            caseCapacityFileName =  "OTS_MOSPhone.apk";
	            caseCapacityClassName = "com.chinamobile.ots.mosphone.MosMainActivity";
			} else if (taskName.equals("answermos")) {
	            caseCapacityFileName =  "OTS_MOSPhone.apk";
	            caseCapacityClassName = "com.chinamobile.ots.mosphone.MosMainActivity";
			} else if (taskName.equals("email")) {
	            caseCapacityFileName =  "Ots_email.apk";
	            caseCapacityClassName = "com.evrerel.email.EmailActivity";
			} else if (taskName.equals("ifly")) {
	            caseCapacityFileName =  "OTS_Lingxi.apk";
	            caseCapacityClassName = "com.evrerel.lingxi.LingxiActivity";
			} else if (taskName.equals("pcap")) {
	            caseCapacityFileName = "OTS_PCAP.apk";
	            caseCapacityClassName = "com.evrerel.ots_cap.MainActivity";
            } else if (taskName.equalsIgnoreCase("traceroute")) {
                caseCapacityFileName = "OTS_TraceRoute.jar";
                caseCapacityClassName = "com.evrerel.ots.plugin.traceroute.OTSTraceRoutePlug";
			} else if (taskName.equalsIgnoreCase("libpcap")) {
				caseCapacityFileName = "OTS_LibPCAP.apk";
                caseCapacityClassName = "com.chinamobile.otscatchpacket.LaunchActivity";
			} else if (taskName.equalsIgnoreCase("monitor")) {
                caseCapacityFileName = "OTS_Monitor.apk";
                caseCapacityClassName = "com.evrerel.monitor.CasesMonitor";
			} else if (taskName.equals("newdial")) {
                caseCapacityFileName = "OTS_NewPhone.apk";
                caseCapacityClassName = "com.chinamobile.ots.newcall.MainActivity";
			} else if (taskName.equals("newanswer")) {
                caseCapacityFileName = "OTS_NewPhone.apk";
                caseCapacityClassName = "com.chinamobile.ots.newcall.MainActivity";
			} else if (taskName.equals("smsquery")) {
                caseCapacityFileName = "OTS_SMSQuery.apk";
                caseCapacityClassName = "com.evrerel.sms.SMSQuery";
			} else if(taskName.equals("applist")){
			    caseCapacityFileName =  "OTS_Applist.apk";
	            caseCapacityClassName = "com.evrerel.ots.applist.ApplicationListActivity";
			}
		} catch (Exception e) {
			OTSLog.e("","111---dispathCaseCapacity---exception-->" + e.getMessage());
			return null;
		}
		caseObject.setCaseCapacityFileName(caseCapacityFileName);
		caseObject.setCaseCapacityClassName(caseCapacityClassName);
		
		return caseObject;
	}
	
	/**
	 * Unzips the file into executePath/<name without .zip>, reads case.json from that folder and
	 * parses it. The name must end in .zip, because the read path is built by cutting its last
	 * four characters; a name shorter than four characters throws StringIndexOutOfBoundsException.
	 * For case1.zip the JSON is read from executePath/case1/case.json.
	 */
	public CaseItem parseCaseFile(File file) {
		String outPath = file.getName();
		outPath = outPath.replace(".zip","");
		StringBuilder sb = new StringBuilder();
		ZipUtil.unZip(file.getAbsolutePath(),
				sb.append(this.executePath).append(File.separator).append(outPath).toString());
        sb = new StringBuilder();
        String filePathWithoutSuffix = sb.append(this.executePath).append(File.separator).append(file.getName().substring(0, file.getName().length() - ".zip".length())).toString();
		// This must be set before parseCaseJson runs, because that method builds the item's
		// parameter and script paths from it.
		extractedPath = filePathWithoutSuffix;
		System.out.println("---filePathWithoutSuffix-case.json->" + filePathWithoutSuffix+ "/case.json");
		sb = new StringBuilder();
		String filecontent = FileUtils.ReadFile(sb.append(filePathWithoutSuffix).append("/case.json").toString(), "");
		System.out.println("---filecontent-case->" + filecontent);
        return parseCaseJson(filecontent);
	}
	
	/**
	 * Returns up to count executor threads for the same case file, each with the same caseIndex.
	 * The zip is unzipped and parsed again for every copy, copies whose case object is null are
	 * left out, and a count of zero or less gives an empty list.
	 */
	public ArrayList parseCaseFile(File file, int caseIndex, int count, String language,  String appId) {
		ArrayList executors = new ArrayList();
		CaseObject caseObject = null;
		for (int i = 0; i < count; i++) {
			caseObject = buildCaseObjectFromFile(file, caseIndex, language, appId);
			if (caseObject != null) {
				executors.add(createExecutorThread(caseObject));
			}
		}
		return executors;
	}
	
	/**
	 * Reads the known keys of a case.json object, matching names without regard to case, and fills
	 * a new CaseItem; unknown keys are ignored and missing ones keep their empty or false
	 * defaults. The parameter path is extractedPath/Case<taskitemname>.json and the script path is
	 * extractedPath/<taskitemname>script.txt, so task item ping gives Caseping.json and
	 * pingscript.txt. If the text is not valid JSON or a value has the wrong type, the exception
	 * is caught and the item is returned with none of its setters called, so the result is never
	 * null.
	 */
	public CaseItem parseCaseJson(String filecontent) {
		CaseItem caseItem = new CaseItem();
		try {
				String baseStandardNum = "";
                String childFileName = "";
                boolean configflag = false;
                String createtime = "";
                String taskitemname = "";
                String testDomain = "";
                String version = "";
                String casenumber="";
	            JSONObject json = new JSONObject(filecontent);
	            Iterator<String> it = json.keys();
	            while (it.hasNext()) {
                    String key = it.next();
                    if (key.equalsIgnoreCase("basestandardnum")) {
                        baseStandardNum = (String) json.get(key);
                    } else if (key.equalsIgnoreCase("childfilename")) {
                        childFileName = (String) json.get(key);
                    } else if (key.equalsIgnoreCase("configflag")) {
                        // configflag must be a JSON boolean; a string such as "true" fails the
                        // cast, and parsing then ends with no fields set.
                        configflag = (Boolean) json.get(key);
                    } else if (key.equalsIgnoreCase("createtime")) {
                        createtime = (String) json.get(key);
                    } else if (key.equalsIgnoreCase("taskitemname")) {
                        taskitemname = (String) json.get(key);
                    }else if(key.equalsIgnoreCase("testdomain")){
                        testDomain = (String)json.get(key);
                    }else if(key.equalsIgnoreCase("version")){
                        version = (String)json.get(key);
                    }else if(key.equalsIgnoreCase("casenumber")){
                        casenumber = (String)json.get(key);
                    }
                }
	            String caseParamPath = TextUtils.isEmpty(extractedPath)?"":(extractedPath+ File.separator+"Case"+taskitemname+".json");
                String caseScriptPath = TextUtils.isEmpty(extractedPath)?"":(extractedPath+ File.separator+taskitemname+"script.txt");
                caseItem.setBaseStandardNum(baseStandardNum);
                caseItem.setChildFileName(childFileName);
                caseItem.setConfigflag(configflag);
                caseItem.setCreatetime(createtime);
                caseItem.setTaskitemname(taskitemname);
                caseItem.setTestDomain(testDomain);
                caseItem.setVersion(version);
                caseItem.setCasenumber(casenumber);
                //path
                caseItem.setCaseParamPath(caseParamPath);
                caseItem.setCaseScriptPath(caseScriptPath);
        }catch (JSONException jsone) {
        }catch (Exception e) {
        }
		return caseItem;
	}

	/**
	 * Works like the file-based overload but starts from an already loaded bean. Each of the count
	 * copies parses the bean's case JSON again and attaches its parameter JSON; a count of zero or
	 * less gives an empty list.
	 */
	public ArrayList parseCaseJsonObject(CaseJsonBean caseJsonBean,
			int caseIndex, int count, String language, String appId) {
		ArrayList executors = new ArrayList();
		CaseObject caseObject = null;
		for (int i = 0; i < count; i++) {
			caseObject = buildCaseObjectFromJson(caseJsonBean, caseIndex,
					language, appId);
			if (caseObject != null) {
				executors.add(createExecutorThread(caseObject));
			}
		}
		return executors;
	}
	
	/**
	 * Unzips a task package into the plan execute directory, reads Task.json from the extracted
	 * folder and builds a TaskObject. The returned object always has its file path set. A null
	 * file content is parsed as empty text, which org.json rejects with a JSONException, so in
	 * that case only the file path is set.
	 */
	public TaskObject parseFileToTaskObject(File file) {
		
		String taskDataPath = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL);
		String outPath = file.getName();
        outPath = outPath.replace(".zip","");
        StringBuilder sb = new StringBuilder();
        ZipUtil.unZip(file.getAbsolutePath(),
                sb.append(taskDataPath).append(File.separator).append(outPath).toString());

        sb = new StringBuilder();
        String filePathWithoutSuffix = sb.append(taskDataPath).append(File.separator).append(file.getName().substring(0, file.getName().length() - ".zip".length())).toString();
        System.out.println("---filePathWithoutSuffix-->" + filePathWithoutSuffix);
        String filecontent = FileUtils.ReadFile(filePathWithoutSuffix+"/Task.json",null);
        System.out.println("---filecontent-->" + filecontent);
        TaskObject taskObject = new TaskObject();
        taskObject.setFilePath(file.getAbsolutePath());
        try {
        	JSONObject json = new JSONObject(filecontent == null ? "" : filecontent);
        	// Each scalar field is read in its own try, so one missing or mistyped key leaves only
        	// that field at its default: 0 for most fields and 1 for interval, execorder and
        	// repeattimes.
        	long taskID = 0;
        	try{
                taskID = json.getLong("taskid");
            }catch(Exception e){

            }
            String taskname = "";
            try{
                taskname = json.getString("taskname");
            }catch(Exception e){

            }
            int exectype = 0;
            try{
                exectype = json.getInt("exectype");
            }catch(Exception e){

            }
            long exectime = 0;
            try{
                exectime = json.getLong("exectime");
            }catch(Exception e){

            }
            int resultType = 0;
            try{
                resultType = json.getInt("resultType");
            }catch(Exception e){

            }
            int interval = 1;
            try{
                interval = json.getInt("interval");
            }catch(Exception e){

            }
            int execorder = 1;
            try{
                execorder = json.getInt("execorder");
            }catch(Exception e){

            }
            int repeattimes = 1;
            try{
                repeattimes = json.getInt("repeattimes");
            }catch(Exception e){

            }
            int taskitemnum = 0;
            try{
                taskitemnum = json.getInt("taskitemnum");
            }catch(Exception e){

            }
        	int excuteid = 0;
        	try{
                excuteid = json.getInt("excuteid");
            }catch(Exception e){

            }
        	int heartbeat = 0;
        	try{
                heartbeat = json.getInt("heartbeat");
            }catch(Exception e){

            }
            int hbinterval = 0;
            try{
                hbinterval = json.getInt("hbinterval");
            }catch(Exception e){

            }
        	
            taskObject.setTaskID(taskID);
            taskObject.setTaskname(taskname);
            taskObject.setExectype(exectype);
            taskObject.setExectime(exectime);
            taskObject.setResultType(resultType);
            taskObject.setInterval(interval);
            taskObject.setExecorder(execorder);
        	taskObject.setRepeattimes(repeattimes);
        	taskObject.setTaskitemnum(taskitemnum);
        	taskObject.setExcuteid(excuteid);
        	taskObject.setHeartbeat(heartbeat);
                taskObject.setHeartbeatInterval(hbinterval);
        	
        	String reportPath = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT);
            taskObject.setReportPath(reportPath);
            taskObject.setZipLogPath(taskDataPath+File.separator);
            
            // taskitem is required. If it is absent, the JSONException skips the item loop, but
            // the scalar fields set above are kept.
            JSONArray jsonArray = json.getJSONArray("taskitem");
            for(int i = 0;i < jsonArray.length();i ++) {
            	TaskItem taskItem = taskObject.new TaskItem();
            	JSONObject json2 =  (JSONObject) jsonArray.opt(i);
                // taskItemid must be a JSON string holding a decimal integer, because it is cast
                // to String and then parsed; taskitemname must also be a string. A missing key
                // throws JSONException, which ends the loop but keeps the items already added.
                String taskItemID = (String)json2.get("taskItemid");
                String taskitemname1 = (String)json2.get("taskitemname");
                String scriptitem = json2.getString("scriptitem");
                
                taskItem.taskID = taskObject.getTaskID();
                taskItem.taskItemid = Integer.parseInt(taskItemID);
                taskItem.taskitemname = taskitemname1;
                taskItem.scriptitem = scriptitem;

                File scriptFile = null;
                String taskDir = OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR);
                // The script is looked up as <task dir>/<scriptitem>.zip; for example, scriptitem
                // S12 gives taskDir/S12.zip.
                String scriptPath = taskDir+File.separator+taskItem.scriptitem+".zip";
                scriptFile = new File(scriptPath);
                // The zip is kept only if it exists and its canonical path lies inside the task
                // directory. A scriptitem such as ../x that resolves outside the directory gives a
                // null scriptFile, and TaskExecutor leaves null script files out of the script
                // list.
                if(scriptFile.exists() && isInsideDir(new File(taskDir + File.separator), scriptFile)) {
                    taskItem.scriptFile = scriptFile;
                } else {
                    taskItem.scriptFile = null;
                }

                taskObject.taskItemList.add(taskItem);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		
		return taskObject;
	}
	
	/**
	 * Compares canonical paths so that .. segments and symbolic links are resolved first. A
	 * separator is appended to the base so that /data/task does not match /data/task2/a.zip, while
	 * /data/task/a.zip does match. An IOException while resolving either path counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Parses each file in list order and adds one TaskObject per file, so the result has the same
	 * length and order as the input; every element of fileList must be a File.
	 */
	public List parseFilesToTaskObjects(List fileList) {
		List taskObjectList = new ArrayList();
		TaskObject taskObject = null;
		File file = null;
		for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
			file = (File) iterator.next();
			taskObject = parseFileToTaskObject(file);
			taskObjectList.add(taskObject);
		}
		return taskObjectList;
	}

	/**
	 * These setters feed buildCaseObject and must be called before the parse methods to affect the
	 * objects they build.
	 */
	public void setExecuteID(String executeId) {
		this.executeId = executeId;
	}

	public void setExecutePath(String executePath) {
		this.executePath = executePath;
	}

	public void setPlanID(String planId) {
		this.planId = planId;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
		
	}
}
