/*
 * Describes one task: its ids, execution order, time, type, repeat count, heartbeat and interval
 * settings, result type, item count, and file, report and zipped-log paths, together with a raw
 * list of task items. The inner TaskItem class holds per-item script and output data and keeps a
 * link to the TaskObject it was created from, so it can only be built from an existing task
 * instance.
 */
package com.chinamobile.ots.engine.auto.model;

import java.util.ArrayList;
import java.util.List;
import java.io.File;

public class TaskObject {

	private int excuteid;
	private int execorder;
	private long exectime;
	private int exectype;
	private String filePath;
	private int heartbeat;
	private int heartbeatInterval;
	private int interval;
	private int repeattimes;
	/**
	 * Public and raw-typed, so its elements are unchecked and callers may reach it directly as
	 * well as through the accessors.
	 */
	public List taskItemList;
	private String taskname;
	/**
	 * Stored as a long, though the three-argument constructor takes an int id and setTaskID takes
	 * a Long.
	 */
	private long taskID;
	/**
	 * Distinct from excuteid above: getExecuteID and setExecuteID read and write this field, while
	 * getExcuteid and setExcuteid use the other one.
	 */
	private int executeId;
	private int resultType;
	private int taskitemnum;
	private String reportPath;
	private String zipLogPath;
	
	public TaskObject() {
		taskItemList = new ArrayList();
	}
	
	/**
	 * Copies scriptID into taskID and executeID into executeId; taskItemList is not created here,
	 * so it stays null until setTaskItemList runs.
	 */
	public TaskObject(int index, int scriptID, int executeID) {
		taskID = scriptID;
		this.executeId = executeID;
	}

	public int getExcuteid() {
		return excuteid;
	}
	public int getExecorder() {
		return execorder;
	}
	public long getExectime() {
		return exectime;
	}
	public int getExectype() {
		return exectype;
	}
	public int getExecuteID() {
		return executeId;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getHeartbeat() {
		return heartbeat;
	}
	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}
	public int getInterval() {
		return interval;
	}
	public int getRepeattimes() {
		return repeattimes;
	}
	public String getReportPath() {
		return reportPath;
	}
	public int getResultType() {
		return resultType;
	}
	public long getTaskID() {
		return taskID;
	}
	public List getTaskItemList() {
		return taskItemList;
	}
	public int getTaskitemnum() {
		return taskitemnum;
	}
	public String getTaskname() {
		return taskname;
	}
	public String getZipLogPath() {
		return zipLogPath;
	}
	public void setExcuteid(int excuteid) {
		this.excuteid = excuteid;
	}
	public void setExecorder(int execorder) {
		this.execorder = execorder;
	}
	public void setExectime(long exectime) {
		this.exectime = exectime;
	}
	public void setExectype(int exectype) {
		this.exectype = exectype;
	}
	public void setExecuteID(int executeID) {
		this.executeId = executeID;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}
	public void setHeartbeatInterval(int heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setRepeattimes(int repeattimes) {
		this.repeattimes = repeattimes;
	}
	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}
	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
	/**
	 * Auto-unboxes the Long, so passing null throws NullPointerException.
	 */
	public void setTaskID(Long taskID) {
		this.taskID = taskID;
	}
	public void setTaskItemList(List taskItemList) {
		this.taskItemList = taskItemList;
	}
	public void setTaskitemnum(int taskitemnum) {
		this.taskitemnum = taskitemnum;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public void setZipLogPath(String zipLogPath) {
		this.zipLogPath = zipLogPath;
	}
	

	public class TaskItem {
		public File scriptFile;
		public String scriptitem;
		public String taskitemfile;
		public long taskID;
		public int taskItemid;
		public String taskitemname;
		public String taskItemOutputPath;
		public String taskItemParamPath;
		public String taskItemScriptPath;
		/**
		 * Set from TaskObject.this in the constructor, tying each item to its enclosing task;
		 * creating one needs the form task.new TaskItem().
		 */
		final TaskObject taskObject;

		public TaskItem()
		{
			taskObject = TaskObject.this;
		}
	}
}
