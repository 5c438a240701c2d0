/*
 * Runs a plan's test items, given as File objects or CaseJsonBean objects, on a background thread
 * created by one of the start methods. Each item is parsed by CaseFileParser into
 * CaseExecutorThread objects, which are started one after another while the UI is told about each
 * step through AutoEngineExecutionStateNotifier. In sequential mode each thread is reported and
 * released right after it is started. In parallel mode the threads stay in executingThreads until
 * waitForAllCaseExecuteManagerThreadsEnd joins them. The volatile stopRequested flag is shared
 * between the caller's thread and the run loop, so stopLocalCases can halt launching from outside.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.util.common.AlertWakeLock;
import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试用例执行类
 */
public class CaseExecutor implements Runnable
{
    // 引擎管理类
    private AutoEngineManager engineManager;

    // 是否停止,false标识不需要停止，true标识停止
    private volatile boolean stopRequested;

    // 并行执行，默认false
    private boolean parallelExecute;

    // 测试用例文件列表，所有待执行的测试用例文件，封装在此列表中，每个元素是一个File对象
    private List caseFileList;

    // 待执行json用例
    private List caseJsonList;

    // 测试用例执行线程列表，每个线程对应一个待执行的测试用例
    private List executingThreads;

    // 测试用例文件解析类
    private CaseFileParser fileParser;

    // 重复次数
    private int repeatTimes = 0;

    // 远程用例的执行线程
    private Thread runThread;

    // Context
    private WeakReference contextRef;

    // 用例执行状态列表
    private List executeStatusList;

    // 构造方法
    public CaseExecutor(Context context, boolean mWhenTesting, List fileList,
            TaskObject taskObject, AutoEngineManager engineManager)
    {
        // Constructor for a downloaded task. engineManager must be assigned before init, because
        // init passes it to the new CaseFileParser.
        this.stopRequested = false;
        this.parallelExecute = false;
        this.engineManager = engineManager;
        init(context);
        // 设置执行目录和报告目录
        fileParser.setExecutePath(OTSDirManager
                .getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
        fileParser.setReportPath(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT));

        // Appending an empty string turns the task's ID values into the strings the parser
        // expects.
        fileParser.setPlanID(taskObject.getTaskID() + "");
        fileParser.setExecuteID(taskObject.getExcuteid() + "");
        fileParser.setTaskName(taskObject.getTaskname());

        // Each setting re-runs init(context) on the shared config singleton first. A result type
        // of 0 turns on automatic report upload; any other value turns it off.
        CaseExecutorConf.getInstance().init(context).setMonitorWhenTesting(mWhenTesting);
        CaseExecutorConf.getInstance().init(context).setUploadAnyNetwork(true);
        CaseExecutorConf.getInstance().init(context)
                .setUploadReportAuto((taskObject.getResultType() == 0 ? true : false));
        CaseExecutorConf.getInstance().init(context).setCapturePacketWhenTesting(false);

        // The task's repeat count is later handed to the parser for every item.
        this.repeatTimes = taskObject.getRepeattimes();
        this.caseFileList = fileList;
    }

    /**
     * Constructor for local or third-party runs. Config flags are copied from GlobalConf, and the
     * parser keeps its default paths unless an app ID is set.
     */
    public CaseExecutor(Context context, AutoEngineManager engineManager)
    {
        this.stopRequested = false;
        this.parallelExecute = false;
        this.engineManager = engineManager;
        init(context);

        // The report path is redirected into a per-app folder only when the app ID is neither null
        // nor empty.
        if (engineManager.getAppID() != null && !engineManager.getAppID().equals(""))
        {
            fileParser.setReportPath(OTSDirManager
                    .getFullPath(OTSDirManager.OTS_THIRDPART_REPORT + File.separator
                            + engineManager.getAppID()));
        }

        CaseExecutorConf.getInstance().init(context)
                .setMonitorWhenTesting(GlobalConf.BasicConfiguration.isMonitorWhenTesting);
        CaseExecutorConf.getInstance().init(context)
                .setUploadAnyNetwork(GlobalConf.BasicConfiguration.isUploadAnyNetwork);
        CaseExecutorConf.getInstance().init(context)
                .setUploadReportAuto(GlobalConf.BasicConfiguration.isUploadReportAuto);
        CaseExecutorConf.getInstance().init(context)
                .setCapturePacketWhenTesting(GlobalConf.BasicConfiguration.isCapturePacketWhenTesting);
    }

    // 初始化
    private void init(Context context)
    {
        // The context is held weakly, so contextRef.get() may return null once the caller's
        // context has been collected.
        contextRef = new WeakReference(context);
        fileParser = new CaseFileParser(context, this.engineManager);
        // CopyOnWriteArrayList lets stopLocalCases iterate from another thread while executeCases
        // adds and removes threads.
        executingThreads = new CopyOnWriteArrayList();
        executeStatusList = new ArrayList();
        stopRequested = false;
    }

    // 执行方法
    @Override
    public void run()
    {
        // 清除临时目录下的文件
        String deleteFilePath = Environment.getExternalStorageDirectory() + File.separator
                + OTSDirManager.OTS_TEMP_DIR;
        // The shared temp folder on external storage is emptied at the start of every run.
        FileUtils.delAllFile(deleteFilePath);

        // The wake lock is held for the whole of executeCases and released after it returns.
        AlertWakeLock.acquire((Context) contextRef.get());

        // 执行测试用例
        executeCases();

        // 释放锁
        AlertWakeLock.release();
    }

    // 开始执行本地测试用例文件路径列表
    public void startLocalCaseFiles(List fileList, boolean parallelExecute)
    {
        // Local runs force repeatTimes to 1. The new thread is not kept in runThread, so
        // waitForRemoteCasesEnd does not wait for it.
        this.parallelExecute = parallelExecute;
        this.caseFileList = fileList;
        this.repeatTimes = 1;
        new Thread(this).start();
    }

    // 开始执行本地测试用例Json列表
    public void startLocalCaseJson(List jsonList, boolean parallelExecute)
    {
        this.parallelExecute = parallelExecute;
        this.caseJsonList = jsonList;
        this.repeatTimes = 1;
        new Thread(this).start();
    }

    // 开始执行远程测试用例文件路径列表
    public void startRemoteCases()
    {
        // Remote cases always run sequentially, and their thread is stored so callers can join it.
        this.parallelExecute = false;
        runThread = new Thread(this);
        runThread.start();
    }

    // 等待远程用例执行线程结束
    public void waitForRemoteCasesEnd()
    {
        try
        {
            // Before startRemoteCases has been called this returns at once. An interrupt is
            // swallowed and ends the wait early.
            if (runThread != null)
            {
                runThread.join();
            }
        }
        catch (InterruptedException e)
        {
        }
    }

    // 停止测试用例执行
    public void stopLocalCases()
    {
        // The flag is set before the threads are stopped, so the run loop launches no new thread
        // afterwards. The field is read into a local first because
        // waitForAllCaseExecuteManagerThreadsEnd may set it to null.
        stopRequested = true;
        List threads = this.executingThreads;
        if (threads != null)
        {
            Iterator it = threads.iterator();
            while (it.hasNext())
            {
                CaseExecutorThread executorThread = (CaseExecutorThread) it.next();
                executorThread.stopCaseExecuteThread();
            }
        }
    }

    // 依次执行测试用例文件路径列表中的测试用例，每个测试用例分配一个线程测试用例执行线程
    private void executeCases()
    {
        // A non-empty file list takes precedence; otherwise the JSON list is run. For example,
        // with no files and three JSON beans, three items are processed.
        int repeatTime = this.repeatTimes;
        List taskItemList;
        if (caseFileList != null && !caseFileList.isEmpty())
        {
            taskItemList = this.caseFileList;
        }
        else
        {
            taskItemList = this.caseJsonList;
        }

        // The thread list and the status list are reset at the start of each run, so a reused
        // executor does not carry over entries from an earlier run.
        if (this.executingThreads == null)
        {
            this.executingThreads = new CopyOnWriteArrayList();
        }
        else
        {
            this.executingThreads.clear();
        }

        if (executeStatusList == null)
        {
            executeStatusList = new ArrayList();
        }
        else
        {
            executeStatusList.clear();
        }

        // 标识开始执行plan中第一条用例，此时要通知界面做相应的界面初始化工作
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseStart(engineManager,
                this.caseFileList);

        // "N/A" is a starting value that no real case matches, so the first case gets repeat
        // number 1. For base numbers A, A, B the numbers become 1, 2, 1.
        String lastbaseStandardNum = "N/A";
        List caseObjectList = null;
        int repeattime = 1;
        // stopRequested is checked before each item, so a stop ends the outer loop once the inner
        // loop breaks.
        for (int i = 0; i < taskItemList.size() && !stopRequested; i++)
        {
            if (taskItemList.get(i) instanceof File)
            {
                File caseFile = (File) taskItemList.get(i);
                // The item index and the repeat count go to the parser, which returns the threads
                // to run for this item.
                caseObjectList = this.fileParser.parseCaseFile(caseFile, i, repeatTime,
                        engineManager.getLanguage(), engineManager.getAppID());
            }
            else if (taskItemList.get(i) instanceof CaseJsonBean)
            {
                CaseJsonBean caseJsonBean = (CaseJsonBean) taskItemList.get(i);
                caseObjectList = this.fileParser.parseCaseJsonObject(caseJsonBean, i,
                        repeatTime, engineManager.getLanguage(), engineManager.getAppID());
            }

            Iterator it = caseObjectList.iterator();
            while (it.hasNext())
            {
                // This check covers each thread; break leaves only the inner loop.
                if (stopRequested)
                {
                    // 如果被强制停止，通知界面即将停止执行
                    AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(
                            engineManager);
                    break;
                }
                CaseExecutorThread executorThread = (CaseExecutorThread) it.next();
                CaseObject caseObject = executorThread.getCaseObject();
                // The thread is registered before it starts, so a concurrent stopLocalCases can
                // reach it.
                this.executingThreads.add(executorThread);

                CaseExecuteStatusObject statusObject = new CaseExecuteStatusObject();
                statusObject.setExecute_case_id(caseObject.getCaseItem().getBaseStandardNum());
                statusObject.setExecute_case_type(caseObject.getCaseItem().getTaskitemname());
                statusObject.setExecute_case_index(caseObject.getCaseIndexID());
                // The total counts items in the list, not the threads they expand into.
                statusObject.setTotal_case_count(taskItemList.size());
                if (!this.parallelExecute)
                {
                    if (lastbaseStandardNum.equals(caseObject.getCaseItem().getBaseStandardNum()))
                    {
                        repeattime++;
                    }
                    else
                    {
                        repeattime = 1;
                    }
                    statusObject.setExecute_case_repeattime(repeattime);
                    // 标识即将开始执行本条测试用例，此时要通知界面做相应的界面初始化工作
                    AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleCasePreStart(engineManager,
                            statusObject);

                }
                // 如果被强制停止，线程不启动，通知界面即将停止执行
                if (stopRequested)
                {
                    AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(
                            engineManager);
                    break;
                }
                // 某条测试用例执行文件所属线程启动
                executorThread.startCaseExecuteThread(this.parallelExecute);
                // 标识测试用例按顺序执行，同步执行，此时需要通知界面在某条测试用例执行结束后对结果的展示工作
                if (!this.parallelExecute)
                {
                    // The base number is stored only after the case has been started, so the next
                    // case can compare against it for repeat counting.
                    lastbaseStandardNum = caseObject.getCaseItem().getBaseStandardNum();
                    // 一条测试用例执行结束，此时要通知界面在某条测试用例执行结束后对结果的展示工作
                    String detailReportPath = caseObject.getCaseDetailReportFilePathAbsolute();
                    String fullReportPath = caseObject
                            .getCaseAbstractReportFilePathAbsolute();
                    // Empty strings are sent for the device-info, monitor and pcap reports when
                    // the case has no such object.
                    String deviceInfoReportFileFullPath = "";
                    String moniterFilePath = "";
                    String pcapFilePath = "";
                    if (caseObject.getDeviceInfoWriter() != null)
                    {
                        deviceInfoReportFileFullPath = caseObject.getDeviceInfoWriter()
                                .getReportOutputPath();
                    }
                    if (caseObject.getMonitorCaseObject() != null)
                    {
                        moniterFilePath = caseObject.getMonitorCaseObject()
                                .getMonitorConfiguration().reportFilePath;
                    }
                    if (caseObject.getPcapExecuteObject() != null)
                    {
                        pcapFilePath = caseObject.getPcapExecuteObject().getPcapConfiguration().reportAbstractFilePath;
                    }
                    AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleCaseFinish(
                            engineManager, detailReportPath, fullReportPath,
                            deviceInfoReportFileFullPath, moniterFilePath, pcapFilePath);
                }
                else
                {
                    // In parallel mode no finish notice is sent here; the status is recorded as
                    // unfinished instead.
                    statusObject.setExecuteFinish(false);
                    executeStatusList.add(statusObject);
                }
                
                try
                {
                    // Two one-second pauses around System.gc() add about two seconds between
                    // consecutive cases.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
                System.gc();
                
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
                // 并行执行的线程仍在运行，留给waitForAllCaseExecuteManagerThreadsEnd
                if (this.executingThreads != null && !this.parallelExecute)
                {
                    // In sequential mode the finished thread is dropped and cleared here, so the
                    // final wait only sees parallel threads.
                    if (this.executingThreads.contains(executorThread))
                    {
                        this.executingThreads.remove(executorThread);
                        executorThread.clear();
                    }
                }
            }
        }

        // 所有测试用例已经执行完毕，等待剩余的测试用例执行线程结束
        waitForAllCaseExecuteManagerThreadsEnd();
        // Only the list from the last parsed item is cleared here.
        if (caseObjectList != null)
        {
            caseObjectList.clear();
        }
        // After a stop, the interrupt notice comes before the finish notice. The loop may already
        // have sent it once.
        if (stopRequested)
        {
            // 如果被强制停止，通知界面停止执行
            AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
        }

        // 标识plan列表已经执行结束，通知界面
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseFinish(engineManager);
    }

    // 等待每个测试用例线程的结束
    public void waitForAllCaseExecuteManagerThreadsEnd()
    {
        // Each unfinished thread is awaited in list order and then cleared. The list is then set
        // to null, and executeCases recreates it on its next run.
        if (this.executingThreads != null)
        {
            Iterator it = this.executingThreads.iterator();
            while (it.hasNext())
            {
                CaseExecutorThread executorThread = (CaseExecutorThread) it.next();
                if (!executorThread.isCaseExecuteThreadFinish())
                {
                    executorThread.waitForCaseExecuteThreadEnd();
                }
                executorThread.clear();
            }
            this.executingThreads = null;
        }
    }
}
