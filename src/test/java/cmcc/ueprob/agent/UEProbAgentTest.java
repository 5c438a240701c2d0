/*
 * Runs the probe through a real resume, event and pause on a Robolectric activity. The upload goes
 * to a local collector started by StandInServer, and the test then reads that collector's records
 * to check the posted log. It counts records first, so posts from earlier tests do not matter.
 * Each step waits on a visible side effect before the next step starts.
 */
package cmcc.ueprob.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import zz.dela.cmcc.traffic.http.Http;

/** The usage probe: a screen's visit reaches the collector when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
public class UEProbAgentTest {

    @Test
    public void aPausedScreenIsPostedToTheCollectorAndTheCacheCleared() throws Exception {
        StandInServer.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        // The permissions let the probe read the device id, which is set to the value the header
        // check expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        JSONObject config = new JSONObject();
        // This points the probe's uploads at the local collector.
        config.put("service_api", Http.HOST + "/TRACEProbeService/accept");
        config.put("upload_policy", 29);
        UEProbAgent.InitialConfig(config);
        // The baseline lets the test expect exactly one new record.
        int before = records().size();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // each call runs on its own thread, in no fixed order: let each one land before the next
        UEProbAgent.onResume(screen);
        // The resume shows up in the app statement kept by Util_SPTools.
        waitUntil(() -> Util_SPTools.GetAppStatement(app).contains("resume_activity"));
        UEProbAgent.onEvent(screen, "login", null, "13800000001", 1);
        // String.valueOf turns an empty cache (null) into "null", which never contains the number.
        waitUntil(() -> String.valueOf(Util_JsonTools.CreateBodyJsonFormFileCache(app)).contains("13800000001"));
        UEProbAgent.onPause(screen);

        // This waits for the pause's upload to reach the collector.
        waitUntil(() -> records().size() > before);
        JsonArray records = records();
        assertEquals(before + 1, records.size());
        // The newest record is the last element.
        JsonObject log = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("zz.dela.cmcc.traffic", log.getAsJsonObject("header").get("appkey").getAsString());
        assertEquals("867530900000001", log.getAsJsonObject("header").get("device_id").getAsString());
        JsonObject body = log.getAsJsonObject("body");
        assertEquals(Activity.class.getName(),
                body.getAsJsonArray("activities").get(0).getAsJsonObject().get("activity").getAsString());
        assertEquals("13800000001", body.getAsJsonArray("events").get(0).getAsJsonObject().get("label").getAsString());
        // One resume and pause pair makes one session.
        assertEquals(1, body.getAsJsonArray("sessions").size());
        // the collector answered 200, so nothing stays cached
        waitUntil(() -> Util_JsonTools.CreateBodyJsonFormFileCache(app) == null);
    }

    private static JsonArray records() throws Exception {
        // The records path is parsed as a JSON array with one element per posted log.
        return JsonParser.parseString(get("/TRACEProbeService/records")).getAsJsonArray();
    }
}
