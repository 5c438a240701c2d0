package com.chinamobile.ots.engine.auto.observer;

/**
 * 负责初始化一个新的实例,这个类和执行状态相关
 * 
 */
class ExecutionStateNotifierHolder {

	// 负责单例初始化
	static final AutoEngineExecutionStateNotifier executionStateNotifier = new AutoEngineExecutionStateNotifier();

}
