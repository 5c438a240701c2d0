/*
 * Reacts to download events with toasts and, once downloads finish, drives the next steps in
 * order. The saved script files are parsed into tasks, and their script items are synced through
 * SyncCaseManager into the task folder. SyncFinishListener then starts the auto engine on the same
 * files through AutoEngineStarter, with an AutoEngineObserver registered on it. Toasts are skipped
 * when no context was given.
 */
package com.chinamobile.ots.saga.downloadtask;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.LanguageSettingManager;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.CaseFileParser;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.model.TaskObject.TaskItem;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.util.common.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskMsgDispatch implements IDownloadTaskListener {
	private Context context;
	
	public DownloadTaskMsgDispatch(Context context){
		this.context = context;
	}
	
	@Override
	public void onDownloadFinish(ArrayList arg0, ArrayList arg1) {
		if(context!=null){
			ToastUtil.getInstance(context).showToast(context.getString(R.string.DownloadTaskMsgDispatch_onDownloadFinish), 0);
			try {
				// Pauses the calling thread for 2.5 seconds after the toast, and only when a
				// context exists; an interrupt is swallowed.
				Thread.sleep(2500);
			} catch (InterruptedException e) {
			}
		}
		syncCases(arg0);
	}

	private void syncCases(ArrayList arg0) {
		HashMap caseMap = buildTaskScriptMap(arg0);
		// HashMap iteration order is unspecified, so the order of ids sent to sync need not match
		// the file order; repeated items are kept.
		List paramCases = flattenCodes(caseMap);
		SyncCaseManager syncCaseManager = new SyncCaseManager();
		syncCaseManager.setTargetCaseIDs(paramCases);
		String url = syncCaseManager.createSyncCaseUrl();
		String path = OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR);
		// The listener keeps the saved paths so the engine later runs on them, whatever the sync
		// returns.
		SyncFinishListener listener = new SyncFinishListener(this, arg0);
		syncCaseManager.setListener(listener);
		syncCaseManager.doSyncCase(url, path, null);
	}

	@Override
	public void onDownloading(String arg0, int arg1, List arg2, boolean arg3) {
		if(context!=null){
			// The message is the resource text, then the 1-based count of cases handled so far,
			// then the suffix text.
			ToastUtil.getInstance(context).showToast(context.getString(R.string.DownloadTaskMsgDispatch_onDownloading)+arg1+context.getString(R.string.DownloadTaskMsgDispatch_ge), 0);
		}
	}

	@Override
	public void onPreDownload(int arg0) {
		if(context!=null){
			ToastUtil.getInstance(context).showToast(context.getString(R.string.DownloadTaskMsgDispatch_onPreDownload)+arg0+context.getString(R.string.DownloadTaskMsgDispatch_ge), 0);
		}
	}
	
	/*注册执行观察者并启动测试引擎*/
	final AutoEngineManager startAutoEngine(ArrayList taskPathList) {
		final AutoEngineManager autoEngineManager = new AutoEngineManager(context);
    	AutoEngineObserver autoEngineExecutionObserver = new AutoEngineObserver(this, autoEngineManager);
		// The observer is registered before startTestEngine so it sees the run from its start; it
		// unregisters itself when all tasks finish.
		autoEngineManager.registerObserver(autoEngineExecutionObserver);
		autoEngineManager.setLanguage(LanguageSettingManager.getInstance(context).
				getCurrentLanguageValue());
		autoEngineManager.startTestEngine(context.getString(R.string.DownloadTaskMsgDispatch_doAuoEngine), taskPathList, 
				true, true);
		return autoEngineManager;
	}
	
	/*以任务对象为键，其脚本项列表作为该键的对应值*/
	private HashMap buildTaskScriptMap(ArrayList arg0) {
		HashMap codeMap = new HashMap<>();
		//将路径转换为文件
		ArrayList<File> scriptFileList = new ArrayList();
		for(int i=0; i<arg0.size(); i++){
			String path = (String) arg0.get(i);
			scriptFileList.add(new File(path));
		}
		//解析脚本文件为任务对象
		CaseFileParser caseFileParser = new CaseFileParser(context);
		// Each saved path becomes a File, and the parser turns the whole list into TaskObjects in
		// one call.
		List<TaskObject> taskObjectList = (List<TaskObject>) caseFileParser.parseFilesToTaskObjects(scriptFileList);
		for(TaskObject taskObject:taskObjectList){
			ArrayList<String> fileNameList = new ArrayList<>();
			List<TaskItem> taskItemList = (List<TaskItem>) taskObject.taskItemList;
			for(TaskItem taskItem:taskItemList){
				// Only the script item of each task item is kept, in the task's own order.
				fileNameList.add(taskItem.scriptitem);
			}
			codeMap.put(taskObject, fileNameList);
		}
		return codeMap;
	}

	private List flattenCodes(HashMap caseMap) {
		List paramCases = new ArrayList();
		for(Object object:caseMap.entrySet()){
			Map.Entry entry = (Map.Entry) object;
			Collection fileNameList = (Collection) entry.getValue();
			paramCases.addAll(fileNameList);
		}
		return paramCases;
	}
}
