/*
 * Starts and finishes an add-on test report. createAdditionalReport picks a report directory and
 * case serial from the tag, applies overrides from additionalInfo, and opens a
 * ServiceTestConnectionUtil that begins device-info and monitor collection. stopAdditionalReport
 * then hands this manager to a ReportsCreateThread to finish. The connection lives in a field, so
 * each create replaces the previous one.
 */
package com.chinamobile.ots.proxy;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestConnectionUtil;
import com.chinamobile.ots.proxy.i.AdditionalReporsListener;
import com.chinamobile.ots.saga.moscheck.db.Mos_Database;
import com.chinamobile.ots.util.common.DateFormater;

import java.io.File;

public class ProxyManager {
	private Context context=null;
	ServiceTestConnectionUtil connectionUtil=null;
	public ProxyManager(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * additionalInfo must be non-null because its length is read. Without a matching tag or
	 * overrides, the report goes to the manual other-report directory, named by the current time,
	 * with serial "00000000".
	 */
	public void createAdditionalReport(String tag,int defaultTag,String[] additionalInfo){
		
		String reportPath=OTSDirManager.getFullPath(OTSDirManager.OTS_OTHER_REPORT_MANUAL);
		String additionalRoute=DateFormater.format4(System.currentTimeMillis());
		String testCaseSerial="00000000";
		switch (defaultTag) {
		//ots拨测第三方外挂数据
		case ProxyValues.THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_LX:
			reportPath=OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)+File.separator+tag;
			testCaseSerial="02100";
			break;
		case ProxyValues.THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_SPEEDTEST:
			reportPath=OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)+File.separator+tag;
			testCaseSerial="01001";
			break;
			//答题外挂
		case ProxyValues.THIRD_PARTY_CAPACITY_CODE_ANSWER:
			reportPath=OTSDirManager.getFullPath(OTSDirManager.OTS_ANSWER_REPORT_MANUAL);
			testCaseSerial="05004";
			//增强mos答题外挂数据插入数据库
			if(additionalInfo.length==5)
				Mos_Database.getInstance(context).insertmosstatus(additionalInfo[0], "", "",additionalInfo[4], additionalInfo[2],additionalInfo[3]);
			break;
		default:
			break;
		}

		
		// Overrides win over the switch. For the answer tag with five entries, the MOS row is
		// written first; then entry 0 becomes the route and entry 1 replaces "05004" as the
		// serial.
		if(additionalInfo.length==1){
			additionalRoute=additionalInfo[0];
		}else if(additionalInfo.length>1){
			additionalRoute=additionalInfo[0];
			testCaseSerial=additionalInfo[1];
		}
		connectionUtil=new ServiceTestConnectionUtil(context, reportPath, additionalRoute, testCaseSerial);
		connectionUtil.doDeviceInfo("zh",null);
		connectionUtil.doMonitor("zh", "04001");
	}
	
	public void stopAdditionalReport(AdditionalReporsListener listener){
		// Without an earlier createAdditionalReport nothing starts, and the listener is never
		// called.
		if(connectionUtil!=null){
			ReportsCreateThread reportsCreateThread = new ReportsCreateThread(this, listener);
			reportsCreateThread.start(); 
		}
	}
	
}
