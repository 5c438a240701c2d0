package com.chinamobile.ots.engine.auto.model;

import java.io.File;

/**
 * Task item record bound to the TaskObject given at construction. That owner reference is final,
 * and every other field is public and left unset by the constructor.
 */
public class TaskObject$TaskItem {
	public File scriptFile;
	public String scriptitem;
	public String taskitemfile;
	public long taskID;
	public int taskItemid;
	public String taskitemname;
	public String taskItemOutputPath;
	public String taskItemParamPath;
	public String taskItemScriptPath;
	final TaskObject taskObject;

	public TaskObject$TaskItem(TaskObject taskobject)
	{
		taskObject = taskobject;
	}
}
