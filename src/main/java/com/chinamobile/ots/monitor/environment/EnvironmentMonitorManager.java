/*
 * Coordinates periodic environment sampling. init(Context) fills the static device and app fields
 * of EnvironmentInfo and creates the battery receiver and location helper. start() registers the
 * listeners and schedules a SampleTask on a Timer, and stop() undoes both. init must run before
 * start, because start dereferences the context and receiver that init stores; the task and
 * receiver read this state back from the shared instance.
 */
package com.chinamobile.ots.monitor.environment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.gps.AndroidLocationUtil;
import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

import java.util.Timer;

public class EnvironmentMonitorManager {

	/*
	 * 采样时间间隔
	 */
	private long sampleInterval = 10*1000;// 采样时间间隔 单位ms
	
	Context context=null;
	
	private Timer timer=null;//定时采样任务
	
	private BatteryReceiver receiver=null; //电量监听
	
	AndroidLocationUtil locationUtil=null;
	/**
	 * Package-visible flag. When true before init, no location helper is created, and start, stop
	 * and SampleTask skip location.
	 */
	boolean locationDisabled=false;
	
	/**
	 * Package-private; EnvironmentMonitorHolder creates the shared instance.
	 */
	EnvironmentMonitorManager(){
		
	}

	private void setSampleInterval(long sampleInterval) {
		this.sampleInterval = sampleInterval;
	}

	private void setReceiver(BatteryReceiver receiver) {
		this.receiver = receiver;
	}

	private void setTimer(Timer timer) {
		this.timer = timer;
	}
	
	private Timer getTimer(){
		return this.timer;
	}
	
	final BatteryReceiver getReceiver(){
		return this.receiver;
	}

	private long getSampleInterval() {
		return sampleInterval;
	}

	private Context getContext() {
		return context;
	}
	
	public static EnvironmentMonitorManager getInstance(){
		return EnvironmentMonitorHolder.instance;
	}

	private void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Setters go through getInstance(), while the receiver gets this and locationUtil is stored on
	 * this. Calling it on the shared instance keeps all of them on one object.
	 */
	public EnvironmentMonitorManager init(Context context) {
		// 初始化内部变量
		getInstance().setContext(context);
		getInstance().setReceiver(new BatteryReceiver(this));
		// 初始化EnvironmentInfo
		DeviceBean deviceBean = DeviceInfoManager.getInstance().initDeviceBean(context);
		
		EnvironmentInfo.getInstance().setDeviceInfo(deviceBean);
		EnvironmentInfo.getInstance().getOtsInfo().setOtsRevision(ComponentUtil.getSelfRevision(context));
		EnvironmentInfo.getInstance().getOtsInfo().setOtsVersion(ComponentUtil.getSelfVersionName(context));
		EnvironmentInfo.getInstance().getOtsInfo().setOtsPackageName(context.getPackageName());
		
		//初始化SiganlInfoManager
		SignalInfoManager.getInstance().init(context);
		
		//初始化locationUtil
		if(!locationDisabled)
			this.locationUtil=new AndroidLocationUtil(getContext());
		return getInstance();
	}
	
	/**
	 * 
	 * @param sampleInterval 单位ms
	 */
	public void reStartSampleWithPeriod(long sampleInterval){
		setSampleInterval(sampleInterval);
		stop();
		start();
	}
	
	public void start(){
		// 注册信息监听 电量 信号强度等
		getInstance().getContext().registerReceiver(getInstance().getReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		SignalInfoManager.getInstance().register();
		NetworkStandbyUtil.getInstance().init(context);
		if(!locationDisabled&&locationUtil!=null)
			this.locationUtil.startLocate();
		// Cancelling an earlier timer stops repeated start() calls from leaving two sampling tasks
		// running.
		if(getInstance().getTimer()!=null){
			getInstance().getTimer().cancel();
			getInstance().setTimer(null);
		}
		getInstance().setTimer(new Timer());
		
		// The first sample runs after 10 ms, then one every sampleInterval ms; with the default
		// 10000 that is about 0.01 s, 10.01 s, 20.01 s.
		getInstance().getTimer().schedule(new SampleTask(this), 10, getSampleInterval());
	}
	
	public void stop(){
		//停止sampletask
		if(getInstance().getTimer()!=null){
			getInstance().getTimer().cancel();
			getInstance().setTimer(null);
		}
		// unregisterReceiver throws if the receiver was never registered, for example when stop()
		// runs before start(). That case is ignored so the rest of the teardown still runs.
		try{
			getInstance().getContext().unregisterReceiver(getInstance().getReceiver());
		}catch(Exception e){
			//未注册
		}
		SignalInfoManager.getInstance().unregister();
		if(!locationDisabled&&locationUtil!=null)
			this.locationUtil.stopLocate();
	}
	
}
