/*
 * Message codes exchanged as Message.what between the manager and the floating-button service;
 * codes 8 and 9 are accepted by the manager and ignored.
 */
package com.chinamobile.ots.engine.auto.view.button;

public class AutoEngineButtonModel {
	
	//当前操作
	public static final int SHOWBUTTON = 1; //显示当前按钮
	public static final int HIDEBUTTON = 2; //隐藏当前按钮
	
	//连接
	public static final int CONNECT = 3;
	
	public static final int STARTTEST = 4;   //开始测试
	public static final int STOPTEST = 5;    //结束测试
	/**
	 * The service treats this as test running: it sets testRunning and shows the stop icon.
	 */
	public static final int CONTROLBUTTON_STOPICON = 6;    //把测试按钮改为开始状态
	public static final int CONTROLBUTTON_STARTICON = 7;	   //把测试按钮改为停止状态
	
	public static final int DIRECTIONBUTTON_LEFT = 8;    //点击方向左
	public static final int DIRECTIONBUTTON_RIGHT = 9;	 //点击方向右
	
	
}
