/*
 * Runs one test case, either on its own thread or inline on the caller's thread. The constructor
 * builds every report file path from the plan ID, base standard number, execute ID and one shared
 * timestamp, then stores those paths on the case object. run prepares a Looper when it is off the
 * main thread and creates the executor. It starts the optional monitor, packet-capture and
 * device-info helpers, executes the case and waits for it, then stops the helpers. It can also
 * upload each report. The volatile finished flag is what waitForCaseExecuteThreadEnd polls, and
 * clear drops the held references once the case is done.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.util.common.DateFormater;

import java.io.File;
import java.lang.ref.WeakReference;

public class CaseExecutorThread extends Thread {
	/**
	 * Held weakly, so get() can return null if the context has been collected; that value is
	 * passed on unchecked.
	 */
	private WeakReference contextRef = null;
	private CaseObject caseObject = null;

	private CaseExecutorImpl caseExecutor = null;
	private Looper looper = null;
	private AutoEngineManager engineManager = null;
	/**
	 * Volatile because the worker thread writes it while other threads poll it. It starts true, so
	 * waiting on a thread that was never started returns at once.
	 */
	private volatile boolean finished = true;
	private Handler handler;

	public CaseExecutorThread(Context context, CaseObject caseObject, Handler mainHandler, AutoEngineManager engineManager) {
		contextRef = new WeakReference(context);
		this.caseObject = caseObject;
		this.engineManager = engineManager;
		this.handler = mainHandler;
		finished = true;
		// Paths are fixed here, before run, so every report name carries the construction time.
		prepareReportFiles(caseObject,System.currentTimeMillis());
	}

	/**
	 * Example: plan P1, base standard 5 and execute E2 give "P1_5_E2-<format4 time>.summary.csv"
	 * and a matching ".detail.csv". The optional device-info, monitor and pcap files share that
	 * prefix.
	 */
	private void prepareReportFiles(CaseObject caseObject,long changeName) {

		// reportFileName: ${planID}_${baseStandardNum}_${executeID}-${timestamp}.summary.csv
		String taskID = caseObject.getPlanID();
		String originalTaskID = caseObject.getExecuteID();

		String reportFileName = caseObject.getPlanID()+"_"+caseObject.getCaseItem().getBaseStandardNum()+"_"+caseObject.getExecuteID()+"-"
                +DateFormater.format4(changeName)+".summary.csv";
        String logFileName = reportFileName.replace(".summary.csv",".detail.csv");

		caseObject.setCaseAbstractReportFilePathAbsolute(caseObject.getCaseReportOutputPath() + File.separator
                + reportFileName);
		caseObject.setCaseDetailReportFilePathAbsolute(caseObject.getCaseReportOutputPath() + File.separator
                + logFileName);

        if(caseObject.isDeviceInfo()) {
			String infoDetailFileName = taskID+"_"+caseObject.getCaseItem().getBaseStandardNum()+"_"+originalTaskID+"-"
					+DateFormater.format4(changeName)+".deviceinfo.csv";
			String infoDetailFilePath = caseObject.getCaseReportOutputPath() + File.separator + infoDetailFileName;

			// The writer is only created here; run is what starts it writing.
			caseObject.setDeviceInfoWriter(new DevicewriteCsv((Context)contextRef.get(), infoDetailFilePath,caseObject.getLanguage()));
		}

		if(caseObject.isMonitorCase()){
			String monitorDetailFileName = taskID+"_"+caseObject.getCaseItem().getBaseStandardNum()+"_"+originalTaskID+"-"
					+DateFormater.format4(changeName)+".monitor.csv";
			String monitorDetailFileName1 = caseObject.getCaseReportOutputPath()+File.separator+monitorDetailFileName;
			caseObject.getMonitorCaseObject().updateMonitorReportFilePath(monitorDetailFileName1);
		}

		if(caseObject.isCapturePacket()){
			String pcapDetailFileName = taskID+"_"+caseObject.getCaseItem().getBaseStandardNum()+"_"+originalTaskID+"-"
					+DateFormater.format4(changeName)+".pcap.detail.csv";
			String detailFileName1 = caseObject.getCaseReportOutputPath()+File.separator+pcapDetailFileName;

			String pcapSummaryFileName = taskID+"_"+caseObject.getCaseItem().getBaseStandardNum()+"_"+originalTaskID+"-"
					+DateFormater.format4(changeName)+".pcap.summary.csv";
			String summaryFileName1 = caseObject.getCaseReportOutputPath()+File.separator+pcapSummaryFileName;
			caseObject.getPcapExecuteObject().updatePcapReportFilePath(detailFileName1,summaryFileName1);
		}
	}

	/**
	 * Call only after the case has finished. Afterwards getCaseObject returns null and
	 * stopCaseExecuteThread does nothing.
	 */
	public void clear() {
		if (caseExecutor != null) {
			caseExecutor.clear();
			caseExecutor = null;
		}
		caseObject = null;
		handler  = null;
		contextRef = null;
	}

	public CaseObject getCaseObject() {
		return caseObject;
	}

	public boolean isCaseExecuteThreadFinish() {
		return finished;
	}

	@Override
	public void run() {
		// Looper.prepare throws if this thread already has a looper, for example when run is
		// called inline. That exception is swallowed, looper stays null, and the looper is then
		// not quit at the end.
		if(Looper.myLooper() != Looper.getMainLooper())
		{
			try
			{
				Looper.prepare();
				looper = Looper.myLooper();
			}catch(Exception e)
			{

			}
		}
		// finished starts true from the constructor and turns false once the case is started.
		finished = false;
		caseExecutor = new CaseExecutorImpl((Context)contextRef.get(), caseObject,engineManager);

		// The helpers start before executeCase so that they cover the whole case.
		if(caseObject.isMonitorCase()) {
			caseObject.getMonitorCaseObject().startMonitorThread();
		}
		if(caseObject.isCapturePacket()) {
			caseObject.getPcapExecuteObject().startPcapThread();
		}
		if(caseObject.isDeviceInfo()) {
            caseObject.getDeviceInfoWriter().writeCsvFile();
        }

		caseExecutor.executeCase();
		// Blocks until the executor's own work has ended, so the stop calls and uploads below only
		// see completed reports.
		caseExecutor.waitForThreadEnd();
		if(caseObject.isDeviceInfo()) {
            // Waits at most 10000 ms for the device-info writer before going on.
            caseObject.getDeviceInfoWriter().waitForWriterThreadEnd(10000L);
        }
		if(caseObject.isMonitorCase()) {
            caseObject.getMonitorCaseObject().stopMonitorThread();
        }
		if(caseObject.isCapturePacket()){
            caseObject.getPcapExecuteObject().stopPcapThread();
        }

		// Upload report files
		if (caseObject.isUploadReportAuto())
		{
			if(caseObject.isDeviceInfo()) {
				UploadReportManager.getInstance().uploadResult(caseObject.getAppID(), caseObject.getCaseItem()
						.getTaskitemname(), caseObject.getDeviceInfoWriter().getReportOutputPath(), caseObject
						.getCaseReportZipPath(), true, caseObject.isUploadReportAnyNW(),handler,false);
				try
				{
					Thread.sleep(200);
				} catch (InterruptedException e1)
				{
				}
			}

			if(caseObject.isMonitorCase()) {
				try {
					UploadReportManager.getInstance().uploadResult(caseObject.getAppID(), caseObject.getCaseItem()
							.getTaskitemname(), caseObject.getMonitorCaseObject().getMonitorConfiguration().reportFilePath,
                            caseObject.getMonitorCaseObject().getMonitorConfiguration().reportZipDirPath,true,caseObject.isUploadReportAnyNW(),handler,false);
				} catch (Exception e) {
				}

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			if(caseObject.isCapturePacket()){
				try {
					UploadReportManager.getInstance().uploadResult(caseObject.getAppID(), caseObject.getCaseItem().getTaskitemname(),
							caseObject.getPcapExecuteObject().getPcapConfiguration().reportAbstractFilePath,caseObject.getPcapExecuteObject().getPcapConfiguration().reportZipDirPath,true,caseObject.isUploadReportAnyNW(),handler,false);
				} catch (Exception e) {
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			// Upload the case abstract report file
            UploadReportManager.getInstance().uploadResult(caseObject.getAppID(), caseObject.getCaseItem()
                    .getTaskitemname(), caseObject.getCaseAbstractReportFilePathAbsolute(), caseObject
                    .getCaseReportZipPath(), true, caseObject.isUploadReportAnyNW(),handler,false);
			try {
				Thread.sleep(200);
			}catch (InterruptedException e){

			}

			UploadReportManager.getInstance().uploadResult(caseObject.getAppID(), caseObject.getCaseItem()
					.getTaskitemname(), caseObject.getCaseDetailReportFilePathAbsolute(), caseObject.getCaseReportZipPath(), true, caseObject.isUploadReportAnyNW(),handler,false);
		}
		// Set only after the uploads have been issued, so waiters also wait for that step.
		finished = true;
		if(Looper.myLooper() != Looper.getMainLooper() && looper != null) {
			// quit comes before loop, so loop returns instead of blocking this thread.
			looper.quit();
			Looper.loop();
		}
	}

	public void startCaseExecuteThread(boolean isUseThread) {
		// false runs the case on the caller's thread and blocks until it ends. true sets finished
		// before start, so a wait called right afterwards does not return early.
		if (isUseThread) {
			finished = false;
			this.start();
		} else {
			this.run();
		}
	}

	/**
	 * Does nothing before run has created the executor or after clear.
	 */
	public void stopCaseExecuteThread() {
		if (caseExecutor != null) {
			caseExecutor.stopTask();
		}
	}

	public void waitForCaseExecuteThreadEnd() {
		// Polls every 20 ms and ignores interrupts, so it returns only once finished is true.
		while (!isCaseExecuteThreadFinish()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}
}
