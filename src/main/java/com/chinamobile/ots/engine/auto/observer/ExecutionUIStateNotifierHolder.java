package com.chinamobile.ots.engine.auto.observer;

/**
 * 引擎执行UI状态提醒机制单例持有类
 * 
 * 
 */
class ExecutionUIStateNotifierHolder {

	/**
	 * 初始化引擎执行UI状态提醒机制
	 */
	static final AutoEngineExecutionUIStateNotifier executionUIStateNotifier = new AutoEngineExecutionUIStateNotifier();

}
