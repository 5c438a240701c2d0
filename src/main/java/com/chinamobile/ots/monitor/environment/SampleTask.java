/*
 * Takes one snapshot on the Timer thread: it reads cell, SIM, RAM, battery, CPU, signal, network
 * and optional location data and writes them into the shared EnvironmentInfo, overwriting the
 * previous sample. It relies on EnvironmentMonitorManager.start() having registered the battery
 * receiver and SignalInfoManager. Without that, the battery stays at the receiver's last or
 * initial "N/A" value and the signal readings are not refreshed.
 */
package com.chinamobile.ots.monitor.environment;

import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil;
import com.chinamobile.ots.util.common.CPUUtil;
import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileSizeFormatter;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

import java.util.TimerTask;

class SampleTask extends TimerTask {
	/**
	 * Supplies the context and location settings; the battery value is read through getInstance()
	 * instead.
	 */
	final EnvironmentMonitorManager manager;
	SampleTask(EnvironmentMonitorManager manager){
		super();
		this.manager=manager;
	}
	@Override
	public void run() {
		//环境信息里面添加sim卡 小区信息
		EnvironmentInfo.getInstance().getCellInfo().setBid(CellUtil.getBID(manager.context));
		EnvironmentInfo.getInstance().getCellInfo().setCi(CellUtil.getCi(manager.context));
		EnvironmentInfo.getInstance().getCellInfo().setCid(CellUtil.getCid(manager.context));
		EnvironmentInfo.getInstance().getCellInfo().setLac(CellUtil.getLac(manager.context));
		EnvironmentInfo.getInstance().getCellInfo().setPci(CellUtil.getPci(manager.context));
		EnvironmentInfo.getInstance().getCellInfo().setTac(CellUtil.getTac(manager.context));
		EnvironmentInfo.getInstance().getSimInfo().setImsi(SIMUtil.getIMSI(manager.context));
		// init normally sets the device info; this fills it on demand so the setters below have an
		// object to write to.
		if(EnvironmentInfo.getInstance().getDeviceInfo()==null){
			EnvironmentInfo.getInstance().setDeviceInfo(DeviceInfoManager.getInstance().getDeviceBean(manager.context));
		}
		//设备状态
		EnvironmentInfo.getInstance().getDeviceInfo().setFreeRAM(FileSizeFormatter.formatFileSize(manager.context,DeviceInfoUtil.getAvailRAMMemory(manager.context)));
		EnvironmentInfo.getInstance().getDeviceInfo().setOccupyRAM(FileSizeFormatter.formatFileSize(manager.context,DeviceInfoUtil.getOccupyRAMMemory(manager.context)));
		EnvironmentInfo.getInstance().getDeviceInfo().setBattery(EnvironmentMonitorManager.getInstance().getReceiver().getBatteryLevel());
		EnvironmentInfo.getInstance().getDeviceInfo().setCpuPercent(CPUUtil.getCPUPercent());
		//环境信息里面添加信号强度等信息
		EnvironmentInfo.getInstance().getSignalInfo().setCdmaRSSI(SignalInfoManager.getInstance().getCDMASignal().getCDMA_RSSI());
		EnvironmentInfo.getInstance().getSignalInfo().setGsmRSSI(SignalInfoManager.getInstance().getGSMSignal().getGSM_RSSI());
		EnvironmentInfo.getInstance().getSignalInfo().setLteRSRP(SignalInfoManager.getInstance().getLTESignal().getLTE_RSRP());
		EnvironmentInfo.getInstance().getSignalInfo().setLteSINR(SignalInfoManager.getInstance().getLTESignal().getLTE_SNR());
		//环境信息添加网络信息
		EnvironmentInfo.getInstance().setNetworkInfo(NetworkStandbyUtil.getInstance().getNetworkInfo());
		//位置信息
		if(!manager.locationDisabled){
			EnvironmentInfo.getInstance().setLocationData(manager.locationUtil.getLocationData());
		}
	}
}
