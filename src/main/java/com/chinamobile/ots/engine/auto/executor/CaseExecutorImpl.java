/*
 * Loads one test-capacity class from a jar or dex file through DexClassLoader and drives it by
 * reflection through setup4test(Context, Bundle), executeTest, teardown4test and stopTask.
 * executeCaseAction runs setup and, only if the returned string shows no failure, calls
 * executeTest and then starts a TestFinishWatcher thread. The synchronized taskThreadFinish flag
 * is the shared state: it is cleared before executeTest, set through setTaskThreadFinish, and
 * polled by waitForThreadEnd. clear drops every reflective reference once the case is done.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo.ThirdPartUserInfo;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DateFormater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用例执行类
 */
public class CaseExecutorImpl
{
    // Test关联
    Class testClass;

    /**
     * Created with the public no-argument constructor in loadTestClass. It stays null if loading
     * fails, and the reflective calls then end in their catch blocks.
     */
    Object testInstance;

    /**
     * Built afresh in each setupTest call and passed to setup4test.
     */
    private Bundle testBundle;

    // 测试用例对象
    private CaseObject caseObject;

    // 测试失败标识符
    private boolean taskFailed = false;

    // 测试结束标识符
    private boolean taskThreadFinish = true;

    // 测试平台所在Context
    private WeakReference contextRef;

    // 素材jar包或者dex文件路径
    private String capacityFilePath;

    /**
     * Output folder for DexClassLoader's optimized dex: the app's files folder with a trailing
     * separator.
     */
    private String tempDirPath;

    // runtest的方法
    private Method teardownMethod = null;

    private Method setupMethod = null;

    private Method stopTaskMethod = null;

    private Method executeTestMethod = null;

    // 扩展方法
    Method getParamMethod = null;

    Method setParamMethod = null;

    private AutoEngineManager engineManager = null;

    // 构造方法
    public CaseExecutorImpl(Context context, CaseObject caseObject, AutoEngineManager engineManager)
    {
        this.contextRef = new WeakReference(context);
        this.caseObject = caseObject;
        this.engineManager = engineManager;

        // 任务开始标识符
        this.taskFailed = false;
        // Starting as true means waitForThreadEnd returns at once unless setup succeeds.
        this.taskThreadFinish = true;

        // 加载测试工程
        String filesDir = context.getFilesDir().getAbsolutePath();
        // The capacity file comes from the app's files folder when isUseInnerCapacity is set,
        // otherwise from the OTS capacity folder. Either way this replaces the first assignment.
        if (GlobalConf.isUseInnerCapacity)
        {
            filesDir = context.getFilesDir().getAbsolutePath();
        }
        else
        {
            filesDir = OTSDirManager.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
        }
        this.capacityFilePath = filesDir + File.separator + caseObject.getCaseCapacityFileName();
        this.tempDirPath = context.getFilesDir().getAbsolutePath() + File.separator;
        loadTestClass(context, capacityFilePath, tempDirPath);
    }

    /**
     * Returns "fail" when any reflective step throws, so executeCaseAction treats an exception as
     * a failed setup.
     */
    private String setupTest()
    {
        String result = "fail";
        try
        {
            // 获取setup4test方法
            setupMethod = testClass.getDeclaredMethod("setup4test",
                    new Class[] { Context.class, Bundle.class });
            // 设置访问权限
            setupMethod.setAccessible(true);
            // 初始化测试用例所需参数
            testBundle = buildTestBundle();
            // 运行setup4test方法
            result = (String) setupMethod.invoke(testInstance, contextRef.get(), testBundle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    // 用例结束
    final void teardownTest()
    {
        // 获取teardown4test方法
        try
        {
            // getMethod finds only a public method, inherited ones included, whereas the other
            // calls use getDeclaredMethod with setAccessible.
            teardownMethod = testClass.getMethod("teardown4test");
            // 运行teardown4test方法
            teardownMethod.invoke(testInstance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 创建Bundle对象
    private Bundle buildTestBundle()
    {
        Bundle mBundle = new Bundle();
        mBundle.putString("taskItemChildFileName", caseObject.getCaseItem().getChildFileName());
        mBundle.putString("taskItemParamPath", caseObject.getCaseItem().getCaseParamPath());
        mBundle.putString("taskItemParam", caseObject.getCaseItem().getCaseParam());
        mBundle.putString("taskItemScriptPath", caseObject.getCaseItem().getCaseScriptPath());
        mBundle.putString("taskItemOutputPath", caseObject.getCaseAbstractReportFilePathAbsolute());
        mBundle.putString("taskItemOutputDetailReportPath",
                caseObject.getCaseDetailReportFilePathAbsolute());
        // The engine's download folder, when set and non-empty, replaces the case's own temp path.
        mBundle.putString(
                "taskItemTempPath",
                this.engineManager == null || TextUtils.isEmpty(engineManager.getDownloadFolder()) ? caseObject
                        .getCaseTempPath() : engineManager.getDownloadFolder());
        mBundle.putString("taskItemDataPath", caseObject.getCaseDataPath());
        mBundle.putString("taskItemLogPath", caseObject.getCaseLogPath());
        mBundle.putString("OTSPackageName", ((Context) contextRef.get()).getPackageName());
        mBundle.putString("OTSVersionName", ComponentUtil.getSelfVersionName((Context) contextRef.get()));
        mBundle.putString("baseStandardNum", caseObject.getCaseItem().getBaseStandardNum());
        mBundle.putString("localPhoneNum", GlobalConf.BasicConfiguration.selfphonenumber);
        mBundle.putString("targetPhoneNum", GlobalConf.BasicConfiguration.targetphonenumber);
        mBundle.putString("OTSCloudServerIP", SagaUrl.IP);
        mBundle.putString("OTSCloudServerPort", SagaUrl.PORT);
        mBundle.putString("DetailReportPath", OTSDirManager.OTS_REPORT_DIR);
        mBundle.putString("OTSLanguageCode", caseObject.getLanguage());
        // Third-party user info is optional. If it throws or is null these keys are left out; when
        // present, each empty field becomes "N/A".
        ThirdPartUserInfo thirdPartUserInfo = null;
        try
        {
            thirdPartUserInfo = EnvironmentInfo.getInstance().getThirdPartUserInfo();
        }
        catch (Exception e)
        {

        }
        if (thirdPartUserInfo != null)
        {
            mBundle.putString(
                    "TestPhoneNumber",
                    !TextUtils.isEmpty(thirdPartUserInfo.getPhoneNum()) ? thirdPartUserInfo
                            .getPhoneNum() : "N/A");
            mBundle.putString(
                    "TestProvince",
                    !TextUtils.isEmpty(thirdPartUserInfo.getProvince()) ? thirdPartUserInfo
                            .getProvince() : "N/A");
            mBundle.putString(
                    "TestDistrict",
                    !TextUtils.isEmpty(thirdPartUserInfo.getDistrict()) ? thirdPartUserInfo
                            .getDistrict() : "N/A");
            mBundle.putString(
                    "TestDescription",
                    !TextUtils.isEmpty(thirdPartUserInfo.getDescription()) ? thirdPartUserInfo
                            .getDescription() : "N/A");
            mBundle.putString(
                    "UserRole",
                    !TextUtils.isEmpty(thirdPartUserInfo.getUserRole()) ? thirdPartUserInfo
                            .getUserRole() : "N/A");
        }

        try
        {
            // If network info is unavailable or throws, the DualStandby key is simply absent.
            mBundle.putBoolean("DualStandby", EnvironmentInfo.getInstance().getNetworkInfo()
                    .isDualStandby());
        }
        catch (Exception e)
        {

        }
        return mBundle;
    }

    // 启动测试项
    private void runExecuteTest()
    {
        // 获取executeTest方法
        try
        {
            // executeTest runs on the caller's thread and must return before the watcher thread
            // starts. Exceptions are only printed.
            executeTestMethod = testClass.getDeclaredMethod("executeTest");
            // 设置访问权限
            executeTestMethod.setAccessible(true);
            // 执行executeTest方法
            executeTestMethod.invoke(testInstance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 开启测试线程
    private void startTaskThread()
    {
        Thread taskWatcherThread = new Thread(new TestFinishWatcher(this));
        taskWatcherThread.start();
    }

    // 加载测试工程
    private void loadTestClass(Context context, String aTestFilePath, String aTempDir)
    {
        // 应用的加载器作为父加载器，能力类看到的Context/Bundle与引擎相同
        ClassLoader localClassLoader = context.getClassLoader();
        if (aTestFilePath.endsWith(".jar"))
        {
            // .jar文件用应用的加载器作为父加载器
            localClassLoader = context.getClassLoader();
        }
        // No native library path is given. The app's loader is the parent, so the loaded class
        // shares the engine's Context and Bundle classes.
        final DexClassLoader localDexClassLoader = new DexClassLoader(aTestFilePath, aTempDir, null,
                localClassLoader);
        try
        {
            // 加载测试工程类
            testClass = localDexClassLoader.loadClass(caseObject.getCaseCapacityClassName());
            // 创建测试工程类实例
            testInstance = testClass.getConstructor().newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 设置测试线程状态
    final synchronized void setTaskThreadFinish(boolean taskThreadFinish)
    {
        // Synchronized together with isTaskThreadFinish, so a value written on one thread is seen
        // on the other.
        this.taskThreadFinish = taskThreadFinish;
    }

    // 通知用例执行进度
    final void notifyCaseProgress(List items)
    {
        // The list is cast to ArrayList, so callers must pass an ArrayList or a ClassCastException
        // is thrown.
        AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleCaseProgress(this.engineManager, this.caseObject,
                (ArrayList) items);
    }

    // 移除测试相关类对象
    public void clear()
    {
        // Releasing the class, instance and methods lets the loaded capacity code be collected.
        // The case object is also cleared, and clear is skipped when it is already null.
        this.testClass = null;
        this.testInstance = null;
        this.testBundle = null;
        if (this.caseObject != null)
        {
            this.caseObject.clear();
            this.caseObject = null;
        }
        this.teardownMethod = null;
        this.setupMethod = null;
        this.stopTaskMethod = null;
        this.executeTestMethod = null;
        this.getParamMethod = null;
        this.setParamMethod = null;
    }

    public void executeCase()
    {
        executeCaseAction();
    }

    // 执行某项测试任务
    public void executeCaseAction()
    {
        String setupResult = setupTest();
        // Any result that is null or contains "fail" in any letter case counts as a failure. For
        // "no sim|fail" the text before the bar, "no sim", is prefixed with a formatted timestamp.
        if (setupResult == null || setupResult.toLowerCase().contains("fail"))
        {
            // 设置测试失败标识符
            this.taskFailed = true;
            this.taskThreadFinish = true;
            String mStatus = "";
            if (setupResult != null && setupResult.contains("|fail"))
            {

                String headContent = DateFormater.format11(System.currentTimeMillis()) + ": "
                        + setupResult.split("\\|")[0];
                mStatus = headContent;
            }
        }
        else
        {
            // 设置测试成功标识符
            this.taskFailed = false;
            // The flag is cleared before executeTest, so waitForThreadEnd blocks until
            // setTaskThreadFinish(true) is called.
            this.taskThreadFinish = false;
            runExecuteTest();
            startTaskThread();
        }
    }

    // 获取测试任务线程状态
    public synchronized boolean isTaskThreadFinish()
    {
        return this.taskThreadFinish;
    }

    // 停止测试任务
    public void stopTask()
    {

        try
        {
            // Asks the capacity class to stop. The finish flag is not changed here.
            stopTaskMethod = testClass.getDeclaredMethod("stopTask");
            // 设置访问权限
            stopTaskMethod.setAccessible(true);
            // 执行stopTask方法
            stopTaskMethod.invoke(testInstance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // 等待线程执行结束
    public void waitForThreadEnd()
    {
        // Polls once per second and ignores interrupts, so it returns only after the flag becomes
        // true.
        while (!isTaskThreadFinish())
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
