/*
 * Client side of the floating-button service: binds to AutoEngineButtonService, forwards show,
 * hide and icon commands as Message codes, and routes its STARTTEST and STOPTEST replies to an
 * AutoEngineButtonCallBack. Replies arrive on a handler tied to the main looper when the manager
 * is built on the main thread, or otherwise on a MessageLooperThread that fills in replyMessenger
 * and looperHandler once it runs. Commands sent before onServiceConnected sets serviceMessenger,
 * or after unbinding, are silently dropped.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class AutoEngineButtonServiceManager {
	//目标服务的Messenger对象。
	Messenger serviceMessenger = null;
	//所在的Activity上下文
	public Context context = null;
	//是否并发测试
	private boolean executeConcurrently = false;
	//通知结果
	AutoEngineButtonCallBack callback = null;
	//收到服务的回复
	Messenger replyMessenger = null;
	//消息循环线程
	private Thread looperThread = null;
	//发送quit消息的handler，主要在断开连接时，传递quit消息给looperThread。
	Handler looperHandler = null;
	//服务连接
	private ServiceConnection serviceConnection = new ManagerServiceConnection(this);
	
	public AutoEngineButtonServiceManager(Context context)
	{
		this.context = context;
		initMessaging();
	}
	
	private void initMessaging()
	{
		// A Handler needs a looper; on the main thread the existing one serves, otherwise a new
		// thread must prepare its own.
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			replyMessenger = new Messenger(new ManagerMessageHandler(this));
		}
		else
		{
			looperThread = new MessageLooperThread(this);
			looperThread.start();
		}
	}
	//关闭线程中的消息循环。
	private void quitLooper()
	{
		// looperHandler stays null until the looper thread runs and is never set on the
		// main-thread path, so nothing is sent then.
		if(looperHandler != null)
			looperHandler.sendEmptyMessage(0);
	}
	
	public void setCallback(AutoEngineButtonCallBack callback)
	{
		this.callback = callback;
	}
	
	public void setExecuteConcurrently(boolean executeConcurrently)
	{
		this.executeConcurrently = executeConcurrently;
	}
	
	public void showSuspensionControlButton()
	{
		sendMessage(AutoEngineButtonModel.SHOWBUTTON);
	}
	
	public void hideSuspensionControlButton()
	{
		sendMessage(AutoEngineButtonModel.HIDEBUTTON);
	}
	
	public void setSuspensionControlButtonStart()
	{
		sendMessage(AutoEngineButtonModel.CONTROLBUTTON_STARTICON);
	}
	
	public void setSuspensionControlButtonStop()
	{
		sendMessage(AutoEngineButtonModel.CONTROLBUTTON_STOPICON);
	}
	
	public void bindSuspensionControlBtnService()
	{
		Intent intent = new Intent(context, AutoEngineButtonService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void unBindSuspensionControlBtnService()
	{
		if(serviceConnection != null)
		{
			try
			{
				context.unbindService(serviceConnection);
			} 
			catch (Exception e)
			{
			}
		}
		serviceMessenger = null;
		quitLooper();
	}
	
	private void sendMessage(int what)
	{
		if(serviceMessenger != null)
		{
			Message m = Message.obtain(null, what, 0, 0);
			try
			{
				serviceMessenger.send(m);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

}
