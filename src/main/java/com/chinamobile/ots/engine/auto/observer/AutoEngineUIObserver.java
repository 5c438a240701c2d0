package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;

/**
 * 引擎UI状态观察者
 * 
 */
public interface AutoEngineUIObserver {
	/**
	 * ui开始创建
	 */
	public void onCreate(AutoEngineViewContainer autoEngineViewControl);

	/**
	 * ui关闭
	 */
	public void onDestory();

	/**
	 * ui pause
	 */
	public void onPause();

	/**
	 * ui resume
	 */
	public void onResume();

	/**
	 * ui开始
	 */
	public void onStart();

	/**
	 * ui stop
	 */
	public void onStop();
}
