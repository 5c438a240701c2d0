/*
 * Drives a capture plugin loaded from an apk through DexClassLoader and calls it only by
 * reflection. The constructors load the plugin and run its setup through a LoadTask. Later, start
 * and setup reruns are handed to HandlerWorkingManager as ExecuteTask or SetupTask, while stop,
 * teardown and the waits run on the caller's thread. loadTestDex fills in testClass and
 * testInstance, which the task classes in this package share.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PcapExecuteThread extends Thread {
    Context context;
    private PcapConfiguration pcapConfiguration;
    /**
     * Null until loadTestDex loads the class; both waitForPcapEnd methods return at once while it
     * is null.
     */
    Class testClass;
    Object testInstance;
    String apkPath;
    String dexDirPath;
    private Bundle setupBundle;
    /**
     * Assigned only after launchSetup has returned.
     */
    Handler handler;

    public PcapExecuteThread(Context mActivity, PcapConfiguration mPcapConfiguration) {
        context = mActivity;
        pcapConfiguration = mPcapConfiguration;
        launchSetup();
    }

    public PcapExecuteThread(Context mActivity, PcapConfiguration mPcapConfiguration, Handler handler) {
        context = mActivity;
        pcapConfiguration = mPcapConfiguration;
        launchSetup();
        this.handler = handler;
    }

    /**
     * Gathers the report paths, log directory, cloud server address, package name and version for
     * setup4test; the manual-only keys are added only in manual mode, so an automatic run leaves
     * them out.
     */
    private Bundle buildSetupBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("taskItemOutputPath", pcapConfiguration.reportAbstractFilePath);
        bundle.putString("taskItemOutputDetailReportPath", pcapConfiguration.reportDetailFilePath);
        bundle.putString("taskItemLogPath", OTSDirManager.SD_PATH + OTSDirManager.OTS_LOG_DIR);
        bundle.putString("OTSCloudServerIP", SagaUrl.IP);
        bundle.putString("OTSCloudServerPort", SagaUrl.PORT);
        bundle.putString("OTSPackageName", context.getPackageName());
        bundle.putString("OTSVersionName", ComponentUtil.getSelfVersionName(context));
        bundle.putString("OTSLanguageCode", "zh");
        if (pcapConfiguration.isManual()) {
            bundle.putBoolean("isManual", pcapConfiguration.isManual());
            bundle.putString("stopType", pcapConfiguration.getStopType());
            bundle.putString("taskTime", pcapConfiguration.getTaskTime());
            bundle.putString("packageSize", pcapConfiguration.getPackageSize());
            bundle.putString("timeOut", pcapConfiguration.getTimeOut());
        }
        return bundle;
    }

    private void launchSetup() {
        // Loading and the first setup are handed to a LoadTask run by HandlerWorkingManager.
        HandlerWorkingManager workingManager = new HandlerWorkingManager(new LoadTask(this));
        workingManager.work(-1, null);
    }

    /**
     * Package-private so that LoadTask and SetupTask can call it; the bundle is rebuilt on every
     * call, so it picks up report paths changed since the last setup.
     */
    final void runSetup() {
        try {
            Method method = testClass.getDeclaredMethod("setup4test", Context.class, Bundle.class);
            method.setAccessible(true);
            setupBundle = buildSetupBundle();
            // The plugin's result is cast to String and only printed.
            String setupRes = (String) method.invoke(testInstance, context, setupBundle);
            System.out.println("--setupRes-->" + setupRes);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Loads the capture plugin from the given apk and instantiates its entry class
    final Object loadTestDex(Context context, String apkPath, String dexDirPath) {
        ClassLoader classload = context.getClassLoader();
        // Optimized dex files go to dexDirPath, no native library path is given, and the app's own
        // class loader is the parent, so classes it already has resolve there first.
        DexClassLoader dex = new DexClassLoader(apkPath, dexDirPath, null, classload);

        try {
            testClass = dex.loadClass("com.evrerel.ots_cap.MainActivity");
            Constructor con = testClass.getConstructor();
            // The plugin needs a public no-argument constructor; if loadClass succeeds but
            // construction fails, testClass is set while testInstance keeps its earlier value.
            testInstance = con.newInstance();
            return testInstance;
        } catch (Exception e) {
            e.printStackTrace();
            return testInstance;
        }
    }

    /**
     * Each call starts a new polling thread.
     */
    public void checkPcapStatus() {
        new Thread(new StatusPoller(this)).start();
    }

    public void clear4Pcap() {
        try {
            // getMethod finds only public methods, so teardown4test must be public, unlike the
            // methods reached through getDeclaredMethod and setAccessible.
            Method method = testClass.getMethod("teardown4test");
            method.invoke(testInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPcap() {
        HandlerWorkingManager workingManager = new HandlerWorkingManager(new ExecuteTask(this));
        workingManager.work(-1, null);
    }

    public void stopPcap() {
        try {
            // getDeclaredMethod with setAccessible reaches the method even if it is private, but
            // not one the class only inherits.
            Method method = testClass.getDeclaredMethod("stopTask");
            method.setAccessible(true);
            method.invoke(testInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new paths into the shared configuration, then runs setup again so the plugin
     * receives them.
     */
    public void updatePcapReportFilePathConfiguration(String detail_report_file_path, String abstract_report_file_path) {
        pcapConfiguration.reportDetailFilePath = detail_report_file_path;
        pcapConfiguration.reportAbstractFilePath = abstract_report_file_path;
        HandlerWorkingManager workingManager = new HandlerWorkingManager(new SetupTask(this));
        workingManager.work(-1, null);
    }

    /**
     * Blocks the caller with no time limit: after a 50 ms delay, isTestFinish is checked every 20
     * ms; an interrupt or a reflective failure ends the wait early and is only printed.
     */
    public void waitForPcapEnd() {
        if (testClass == null) {
            return;
        }
        try {
            Thread.sleep(50);
            Method method = testClass.getMethod("isTestFinish");
            boolean state_flag = (Boolean) method.invoke(testInstance);
            if (!state_flag) {
                do {
                    Thread.sleep(20);
                    state_flag = (Boolean) method.invoke(testInstance);
                } while (!state_flag);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same polling but with a bound: with a timeout of 10000, a plugin that never
     * finishes is checked about every 20 ms for roughly 10 s, and the method then returns without
     * saying whether it finished.
     */
    public void waitForPcapEnd(long timeout) {
        if (testClass == null) {
            return;
        }
        try {
            Thread.sleep(50);
            Method method = testClass.getMethod("isTestFinish");
            boolean state_flag = (Boolean) method.invoke(testInstance);
            // The clock starts after the first check, so the 50 ms delay and that first call are
            // outside the timeout.
            long start_time = System.currentTimeMillis();
            long now_time = System.currentTimeMillis();

            while (!state_flag && ((now_time - start_time) <= timeout)) {
                Thread.sleep(20);
                state_flag = (Boolean) method.invoke(testInstance);
                if (state_flag) {
                    break;
                }
                now_time = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
