package com.chinamobile.ots.saga;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.OTSLibraryInitInfo;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Shared set-up of the saga tests: the stand-in server, a phone with an IMEI, mounted storage; its state over HTTP. */
final class SagaTestSupport {

    static Application phone() throws Exception {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460001234567890");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return app;
    }

    /** The library's start-up, as the app's main screen runs it. */
    static Application startLibrary() throws Exception {
        Application app = phone();
        // the wav uploader an earlier test of this JVM started watches that test's storage
        UploadReportManager.getInstance().stopTestReportUploadThread();
        UploadReportManager.getInstance().close();
        OTSLibraryInit.getInstance().init(app, new OTSLibraryInitInfo());
        return app;
    }

    /** Ends the login's retries and heartbeat the start-up left running. */
    static void stopLibrary() {
        if (LoginManager.getInstance().isLogin()) LoginManager.getInstance().logout();
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** The test platform stand-in's state. */
    static JsonObject state() throws Exception {
        return JsonParser.parseString(http("GET", "/ctp/admin/state")).getAsJsonObject();
    }

    static int count(String key) throws Exception {
        JsonObject s = state();
        return s.get(key).isJsonArray() ? s.getAsJsonArray(key).size() : s.get(key).getAsInt();
    }

    static String http(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + StandInServer.ADDRESS + path).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
