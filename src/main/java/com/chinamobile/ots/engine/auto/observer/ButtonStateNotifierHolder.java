package com.chinamobile.ots.engine.auto.observer;

/**
 * 负责初始化一个新的AutoEngineButtonStateNotifier和他对应的对象
 * 
 */
class ButtonStateNotifierHolder {

	// 静态的单例初始化AutoEngineButtonStateNotifier
	static final AutoEngineButtonStateNotifier buttonStateNotifier = new AutoEngineButtonStateNotifier();
}
