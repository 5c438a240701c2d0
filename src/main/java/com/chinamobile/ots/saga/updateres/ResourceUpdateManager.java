/*
 * Caches JSON resources sent by the server in the "serverRes" preferences and refreshes them over
 * HTTP. The single instance comes from getInstance and must be given a Context by init before any
 * get or update method runs, because those methods read the preferences store without checking it.
 * Each getX returns the cached string for its key and, with fetchIfMissing set, calls the matching
 * updateX when that string is empty. Each updateX builds a URL with ResourceUpdateUrlFactory,
 * fetches it through fetchFromServer and stores the reply. queryServerObjects turns a stored reply
 * into ServerObject entries.
 */
package com.chinamobile.ots.saga.updateres;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUpdateManager
{
    /**
     * Cache keys and request values; the methods below use the same literals directly.
     */
    public static final String ALLTESTSERVER = "all";
    public static final String CTPSERVER = "ctp";
    public static final String FTPSERVER = "ftp";
    public static final String LANGUAGE_PARAM = "zh";
    public static final String LANGUAGE_PARAM_EN = "en";
    public static final String LICENSEINFOJSON = "license";
    public static final int LICENSE_PARAM = 101;
    public static final int LICENSE_PARAM_EN = 10001;
    public static final String SPEEDTESTSERVER = "speedtest";
    public static final String VIDEOJSON = "video";
    public static final String WEBJSON = "web";
    private OTSSharedPreferencesUtil preferences = null;
    private Context mContext = null;

    ResourceUpdateManager()
    {
    }

    private OTSSharedPreferencesUtil getPreferences()
    {
        return this.preferences;
    }

    private void setPreferences(OTSSharedPreferencesUtil preferences) {
        this.preferences = preferences;
    }

    private synchronized void savePreference(String key, String value) {
        getInstance().getPreferences().setString(key, value);
    }

    private Context getContext() {
        return mContext;
    }

    public static ResourceUpdateManager getInstance() {
        return ResourceUpdateManagerHolder.instance;
    }

    private void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The key is a full URL, which ResourceUpdateWorker receives as parameters[0] and fetches with
     * a GET; the result is cast to String. When the online check fails, no request is made and ""
     * comes back, and the update methods store that like any other reply.
     */
    private String fetchFromServer(String key) {
        String str = "";
        if (!NetworkUtil.isCouldConnectToServer(SagaUrl.DEVICE_ONLINE_CHECK_SERVER, "{}"))
            return str;
        HandlerWorkingManager worker = new HandlerWorkingManager(new ResourceUpdateWorker(this));
        str = (String)worker.workInNewThread(10000L, new Object[] { key });
        // a failure or timeout is no server data
        if (str == null || str.startsWith("errotMsg"))
            str = "";
        return str;
    }

    public void clear() {
        clearData();
    }

    /**
     * Of the methods here, only this one creates the store when init has not run; it builds the
     * store from whatever Context is currently set.
     */
    public synchronized void clearData()
    {
        if (getInstance().getPreferences() == null)
            getInstance().setPreferences(new OTSSharedPreferencesUtil(getInstance().getContext(), "serverRes"));
        getInstance().getPreferences().clear();
    }

    public String getCloudServerJsonStr(boolean fetchIfMissing)
    {
        String str;
        // With fetchIfMissing set, an empty cache triggers a network fetch on the calling thread.
        str = getInstance().getPreferences().getString("ctp", "");

        if (fetchIfMissing && (str == null || str.equals("")))
            return updateCloudServerJsonStr();

        return str;
    }

    public String getDeviceListJsonStr(boolean fetchIfMissing)
    {
        // Keyed by the device's Build.MODEL, so each model caches its own list.
        String str = getInstance().getPreferences().getString(Build.MODEL, "");
        if (fetchIfMissing && (str == null || str.equals("")))
            str = updateDeviceListJsonStr();
        return str;
    }

    public String getLicenseDepartmentJsonStr(String language, boolean fetchIfMissing)
    {
        // Any language other than "en" maps to "zh".
        String languageParam = "zh";
        if (language.equals("en")) {
            languageParam = "en";
        } else if (language.equals("zh")) {
            languageParam = "zh";
        }
        // The cache key has no language in it, so a reply cached for one language is also returned
        // for the other. With fetchIfMissing set, a cached reply that contains the literal error
        // text is treated as missing.
        String str = getInstance().getPreferences().getString("license", "");
        if (fetchIfMissing && (str == null || str.equals("") || str.contains("操作异常")))
            str = updateLicenseDepartmentJsonStr(languageParam);

        return str;
    }

    public String getTestServerJsonStr(String testType, boolean fetchIfMissing)
    {
        // testType is both the cache key and the URL suffix, for example "speedtest".
        String str = getInstance().getPreferences().getString(testType, "");
        if (fetchIfMissing && (str == null || str.equals("") ))
            str = updateTestServerJsonStr(testType);
        return str;
    }

    public String getVideoJsonStr(String language, boolean fetchIfMissing)
    {
        String languageParam = "zh";

        if (language.equals("en")) {
            languageParam = "en";
        } else if (language.equals("zh"))
            languageParam = "zh";

        String str = getInstance().getPreferences().getString("video", "");
        if (fetchIfMissing && (str == null || str.equals("")))
            str = updateVideoJsonStr(languageParam);
        return str;
    }

    public String getWebJsonStr(String language, boolean fetchIfMissing)
    {
        String languageParam = "zh";

        if (language.equals("en")) {
            languageParam = "en";
        } else if (language.equals("zh")) {
            languageParam = "zh";
        }
        String str = getInstance().getPreferences().getString("web", "");
        if (fetchIfMissing && (str == null || str.equals("")))
            str = updateWebJsonStr(languageParam);
        return str;
    }

    /**
     * Sets the Context and a new "serverRes" store on the singleton and returns the singleton, so
     * init(context) can be chained with other calls.
     */
    public ResourceUpdateManager init(Context context) {
        getInstance().setContext(context);
        getInstance().setPreferences(new OTSSharedPreferencesUtil(context, "serverRes"));
        return getInstance();
    }

    /**
     * Expects an object with an integer "status", a "message" equal to the literal below, and a
     * "detail" object that holds an array under key, where each element has string id, name and
     * value. An empty jsonStr, a different message or a missing key gives an empty list. If a
     * JSONException occurs partway through, the list keeps the entries parsed before it.
     */
    public List<ResourceUpdateManager.ServerObject> queryServerObjects(String jsonStr, String key)
    {
        List<ServerObject> serverObjects = new ArrayList<>();
        if (!jsonStr.equals("")) {
            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(jsonStr);
                // The value is unused, but a missing or non-integer status throws and ends
                // parsing.
                jsonObject.getInt("status");
                String message = jsonObject.getString("message");
                if (!message.equals("成功"))
                    return serverObjects;
                jsonObject = jsonObject.getJSONObject("detail");
                for (int i = 0; ; i++) {
                    if (i >= jsonObject.getJSONArray(key).length())
                        return serverObjects;
                    ServerObject serverObject = new ServerObject();
                    JSONObject jsonObject2 = jsonObject.getJSONArray(key).getJSONObject(i);
                    serverObject.id = jsonObject2.getString("id");
                    serverObject.name = jsonObject2.getString("name");
                    serverObject.value = jsonObject2.getString("value");
                    serverObjects.add(serverObject);
                }
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return serverObjects;
    }

    /**
     * With async set, the refresh runs on a new thread and this method returns at once; otherwise
     * it runs on the calling thread.
     */
    public boolean updateAll(boolean async) {
        UpdateAllThread updateAllThread = new UpdateAllThread(this);
        if (async)
            updateAllThread.start();
        else
            updateAllThread.run();

        if (!updateAllThread.hasFailed())
            return true;

        return false;
    }

    public String updateCloudServerJsonStr()
    {
        String serverJsonStr = "";
        try {
            serverJsonStr = fetchFromServer(ResourceUpdateUrlFactory.getCTPServerFullUri("ctp"));
            // An empty reply is stored too, so the next get with fetchIfMissing set fetches again. If the
            // fetch throws, the old value is kept and "" is returned.
            savePreference("ctp", serverJsonStr);
        } catch (Exception exception) {
        }
        return serverJsonStr;
    }

    public String updateDeviceListJsonStr()
    {
        String jsonStr = "";
        String model = Build.MODEL;
        try {
            jsonStr = fetchFromServer(ResourceUpdateUrlFactory.getDeviceListFullUri(model));
            // Saved under the model name, which getDeviceListJsonStr reads back.
            savePreference(model, jsonStr);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return jsonStr;
    }

    public String updateLicenseDepartmentJsonStr(String language)
    {
        // "en" selects 10001 and any other value selects 101, matching LICENSE_PARAM_EN and
        // LICENSE_PARAM.
        int n = 101;
        if (language.equals("en")) {
            n = 10001;
        } else if (language.equals("zh")) {
            n = 101;
        }

        String str = "";
        try {
            str = this.fetchFromServer(ResourceUpdateUrlFactory.getLicenseInfoUri(n));
            savePreference("license", str);
        } catch (Exception exception) {
        }
        return str;
    }

    public String updateTestServerJsonStr(String testType)
    {
        String serverJsonStr = "";
        try {
            serverJsonStr = fetchFromServer(ResourceUpdateUrlFactory.getTestServerFullUri(testType));
            savePreference(testType, serverJsonStr);
        } catch (Exception exception) {
        }
        return serverJsonStr;
    }

    public String updateVideoJsonStr(String language)
    {
        String languageParam = "zh";
        if (language.equals("en")) {
            languageParam = "en";
        } else if (language.equals("zh")) {
            languageParam = "zh";
        }
        String jsonStr = "";
        try {
            jsonStr = fetchFromServer(ResourceUpdateUrlFactory.getVideoUri(languageParam));
            savePreference("video", jsonStr);
        } catch (Exception exception) {
        }
        return jsonStr;
    }

    public String updateWebJsonStr(String language)
    {
        String languageParam = "zh";
        if (language.equals("en")) {
            languageParam = "en";
        } else if (language.equals("zh")) {
            languageParam = "zh";
        }
        String jsonStr = "";
        try {
            jsonStr = fetchFromServer(ResourceUpdateUrlFactory.getWebUri(languageParam));
            savePreference("web", jsonStr);
        } catch (Exception exception) {
        }
        return jsonStr;
    }

    /**
     * A non-static inner class, so each instance is tied to a ResourceUpdateManager; each one
     * holds one element of a detail array from queryServerObjects.
     */
    public class ServerObject
    {
        public String id;
        public String name;
        public String value;

        public ServerObject()
        {
        }
    }
}
