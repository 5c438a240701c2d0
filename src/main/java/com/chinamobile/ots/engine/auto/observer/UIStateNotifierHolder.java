package com.chinamobile.ots.engine.auto.observer;

/**
 * 引擎UI状态提醒机制单例持有类
 * 
 * 
 */
class UIStateNotifierHolder {

	// 负责单例初始化
	static final AutoEngineUIStateNotifier uiStateNotifier = new AutoEngineUIStateNotifier();
}
