/*
 * Runs parsed remote tasks one after another on a background thread. startRemoteCases turns task
 * zips into TaskObjects through CaseFileParser, pairs each with a CaseExecutor in an
 * insertion-ordered map and hands that map to executeTaskMap. For each task the loop sends a start
 * status, launches its cases, optionally sends heartbeats, waits for the cases to end, sends an
 * end status and then sleeps for the task's interval. taskFinished and stopRequested are volatile
 * flags shared between the worker thread and callers of isTaskFinish and stopTasks.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.model.TaskObject.TaskItem;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskExecutor implements Runnable {
	private WeakReference<Context> contextRef;
	private CaseFileParser caseFileParser = null;
	private TaskStatusRepoter statusReporter = null;

	/**
	 * Holds every CaseExecutor created by any startRemoteCases call, and stopTasks stops all of
	 * them.
	 */
	private List executors = null;
	private List fileList = null;
	private List taskObjects = null;
	/**
	 * This is the map that run() executes. It starts empty and is replaced by the map of the
	 * latest startRemoteCases call.
	 */
	private Map executorTaskMap = null;
	
	/**
	 * True while no task loop is running. executeTaskMap clears it at entry and sets it again when
	 * the loop exits, whether all tasks finished or a stop was requested.
	 */
	private volatile boolean taskFinished = true;
	/**
	 * Once stopTasks sets this, only init clears it, so any later task loop on this instance ends
	 * before its first task.
	 */
	private volatile boolean stopRequested = false;
	private AutoEngineManager engineManager = null;

	/**
	 * engineManager is assigned before init so that the CaseFileParser created there receives it;
	 * the one-argument constructor leaves it null.
	 */
	public TaskExecutor(Context context, AutoEngineManager engineManager) {
		this.engineManager = engineManager;
		init(context);
	}

	public TaskExecutor(Context context) {
		init(context);
	}

	private void init(Context context) {
		contextRef = new WeakReference<Context>(context);
		// The parser gets the plan execute and report directories in place of its case defaults,
		// so the folders and reports of remote tasks go under the plan directories.
		caseFileParser = new CaseFileParser(context, engineManager);
		String executePath = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL);
		String reportPath = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT);
		caseFileParser.setExecutePath(executePath);
		caseFileParser.setReportPath(reportPath);

		statusReporter = new TaskStatusRepoter(context);
		taskFinished = true;
		stopRequested = false;
		executors = new ArrayList();
		executorTaskMap = new LinkedHashMap();
	}

	/**
	 * 判断任务是否执行结束
	 */
	public synchronized boolean isTaskFinish() {
		return taskFinished;
	}

	@Override
	public void run() {
		executeTaskMap(executorTaskMap);
	}

	/**
	 * 顺序执行处理 任务
	 * @param mapExecute
	 */
	private void executeTaskMap(Map mapExecute) {
		taskFinished = false;
		//通知外部开始执行任务
		AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskStart(engineManager, mapExecute.size());
		
		Map.Entry entry;
		CaseExecutor caseExecutor;
		TaskObject taskObject;
		// Entries come out in the order the tasks were parsed from the file list.
		Iterator iterator = mapExecute.entrySet().iterator();
		// The 1-based position of the current task, sent with the total as progress; it goes up by
		// one after each task finishes.
		int finishedTaskCount = 1;
		while (iterator.hasNext() && !stopRequested) {
			entry = (Map.Entry) iterator.next();
			caseExecutor = (CaseExecutor) entry.getKey();
			taskObject = (TaskObject) entry.getValue();
			//通知外部开始执行单个任务
			AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskStart(engineManager, taskObject, finishedTaskCount, mapExecute.size());
			String itemId = "";
			// The status item id is the scriptitem of the first task item, or empty when the task
			// has no items.
			if(taskObject.taskItemList != null && !taskObject.taskItemList.isEmpty()){
				itemId = ((TaskItem)taskObject.taskItemList.get(0)).scriptitem;
			}
			statusReporter.sendExecuteStatus(taskObject.getTaskname(),
					taskObject.getExcuteid() + "", "101",
					taskObject.getTaskID() + "",itemId);
			// A second check after the start status, so a stop requested in the meantime skips
			// launching the cases; the start status has already been sent by then.
			if (stopRequested)
				break;
			caseExecutor.startRemoteCases();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Heartbeat reports start only after the cases are launched and one second has passed.
			// They stop once the task's cases have ended; hbinterval is in seconds (5 s when unset).
			if (taskObject.getHeartbeat() == 1) {
				String statusCallbackJson = statusReporter.getStatusString(
						taskObject.getTaskname(), taskObject.getExcuteid()
								+ "", "102", taskObject.getTaskID() + "",itemId);
				statusReporter.startReportStatusTask(statusCallbackJson,
						taskObject.getHeartbeatInterval() > 0 ? taskObject.getHeartbeatInterval() * 1000 : 5000);
			}

			// Blocks this thread until the task's cases end.
			caseExecutor.waitForRemoteCasesEnd();

			if (taskObject.getHeartbeat() == 1) {
				statusReporter.stopReportStatusTask();
			}

			statusReporter.sendExecuteStatus(taskObject.getTaskname(),
					taskObject.getExcuteid() + "", "103",
					taskObject.getTaskID() + "",itemId);
			
			//通知外部当前任务已执行结束
			AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskFinish(engineManager, taskObject);
			finishedTaskCount++;
			
			taskObject.getHeartbeat();
			try {
				// The interval between tasks is in seconds. A negative interval throws
				// IllegalArgumentException.
				Thread.sleep(taskObject.getInterval() * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		taskFinished = true;
		
		//通知外部任务执行结束
		AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskFinish(engineManager);;
	}


	/**
	 * 执行选中的远程任务
	 * 
	 * @param fileList
	 *            远程用例文件列表
	 */
	public void startRemoteCases(List fileList) {
		// Each call parses the files and adds one CaseExecutor per task to the shared list and
		// to a new map of its own. It then starts a new thread that runs only that map.
		this.fileList = fileList;
		taskObjects = caseFileParser.parseFilesToTaskObjects(this.fileList);
		final Map taskMap = new LinkedHashMap();
		TaskObject taskObject;
		CaseExecutor caseExecutor;
		for(Iterator taskIterator = taskObjects.iterator(); taskIterator.hasNext();) {
			taskObject = (TaskObject) taskIterator.next();
			List scriptFiles = new ArrayList();
			for (Iterator scriptIterator = taskObject.taskItemList.iterator(); scriptIterator
					.hasNext();) {
				TaskItem item = (TaskItem) scriptIterator.next();
				if(item.scriptFile != null) {
					scriptFiles.add(item.scriptFile);
				}
			}
			caseExecutor = new CaseExecutor(contextRef.get(), true, scriptFiles, taskObject, this.engineManager);
			executors.add(caseExecutor);
			taskMap.put(caseExecutor, taskObject);
		}

		executorTaskMap = taskMap;
		new Thread(new Runnable() {
			@Override
			public void run() {
				executeTaskMap(taskMap);
			}
		}).start();
	}

	/**
	 * Sets the stop flag, calls stopLocalCases on every executor created so far, then polls every
	 * 50 ms until the loop reports that it has finished. If no loop is running it returns at once.
	 * A call from the loop thread itself would never return.
	 */
	public void stopTasks() {
		stopRequested = true;
		CaseExecutor caseExecutor = null;
		for (Iterator iterator = executors.iterator(); iterator.hasNext();) {
			caseExecutor = (CaseExecutor) iterator.next();
			caseExecutor.stopLocalCases();
		}
		while (!isTaskFinish()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
