/*
 * Static helpers shared by the engine tests. setUp must run first in each test: it starts the
 * server, marks storage mounted, creates the OTS folders, and grants the phone permission and
 * device id. It also restores CaseExecutorConf flags, reopens ReportDBCRUDUtil and restarts
 * UploadReportManager, so state from an earlier test in the same process does not carry over.
 * waitFor pumps the main looper while polling a condition. recorder builds a dynamic-proxy
 * observer that writes every callback as text into a list made by events, and get reads a server
 * path as UTF-8.
 */
package com.chinamobile.ots.engine.auto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** Shared set-up of the engine tests: stand-in server, a phone with storage, OTS folders, report database and uploader. */
public final class EngineTestSupport {

    public static Application setUp() throws Exception {
        StandInServer.ensureRunning();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Folders are created only after storage is marked mounted, so the folder set-up sees
        // mounted storage.
        OTSDirManager.initOTSRootDir();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000016");
        // the engine's own defaults (the library start-up may have changed them in this process)
        CaseExecutorConf.getInstance().setRecordToDB(true);
        CaseExecutorConf.getInstance().setDeviceInfoWhenTesting(true);
        // Any open instance is closed before init, so each test gets a newly initialised report
        // database instead of the previous test's instance.
        if (ReportDBCRUDUtil.getInstance() != null) ReportDBCRUDUtil.getInstance().close();
        ReportDBCRUDUtil.init(app, "");
        // the report uploader an earlier test of this process started watches that test's storage
        UploadReportManager.getInstance().stopTestReportUploadThread();
        UploadReportManager.getInstance().close();
        UploadReportManager.getInstance().init(app, "").startTestReportUploadThread();
        return app;
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // The multiplication is done in long, so a large seconds value cannot overflow int; with
        // seconds of zero or less, the loop never runs and false is returned without calling the
        // condition.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Idling before every check lets callbacks posted to the main thread run, since
            // conditions often depend on them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** An engine observer that records "method arg0 arg1 ..." per event. */
    public static AutoEngineExecutionObserver recorder(final List<String> events) {
        return recorder(events, null, null);
    }

    /** The same, also running hook when the named event arrives. */
    public static AutoEngineExecutionObserver recorder(final List<String> events, String on, Runnable hook) {
        // The proxy implements every observer method with one handler, so new observer methods are
        // recorded without changes here.
        return (AutoEngineExecutionObserver) Proxy.newProxyInstance(AutoEngineExecutionObserver.class.getClassLoader(),
                new Class[] {AutoEngineExecutionObserver.class}, (proxy, m, args) -> {
                    // equals, hashCode and toString are answered by identity and are not recorded,
                    // so registering the observer in collections does not add events.
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (m.getName().equals("toString")) return "recorder";
                    StringBuilder sb = new StringBuilder(m.getName());
                    // Argument arrays are flattened, so onFinish("a", "b") is recorded as
                    // "onFinish a b"; methods with no arguments get null args and are recorded as
                    // the bare name.
                    for (Object a : args == null ? new Object[0] : args) {
                        for (Object v : a instanceof Object[] ? (Object[]) a : new Object[] {a}) sb.append(' ').append(v);
                    }
                    events.add(sb.toString());
                    // The hook runs after the event is recorded, on whichever thread delivered the
                    // callback; with on set to null, no name matches and the hook never runs.
                    if (m.getName().equals(on)) hook.run();
                    // Every call returns null, which suits void observer methods; a method
                    // returning a primitive would fail on unboxing.
                    return null;
                });
    }

    public static List<String> events() {
        // A copy-on-write list lets engine threads add events while the test thread reads or
        // streams the list.
        return new CopyOnWriteArrayList<>();
    }

    public static String get(String path) throws Exception {
        try (InputStream in = new URL("http://" + StandInServer.ADDRESS + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
