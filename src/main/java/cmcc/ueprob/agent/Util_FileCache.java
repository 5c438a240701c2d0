package cmcc.ueprob.agent;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The probe's cache of records not yet uploaded: one private file holding one JSON object
 * {"sessions":[..],"activities":[..],"events":[..],"errors":[..]}.
 */
public class Util_FileCache {

	private static final String CACHE_FILE = "ueprob_log.cache";

	public static String GetCacheFileName(Context ctx) {
		return CACHE_FILE;
	}

	public static void DelCacheFile(Context ctx) {
		ctx.deleteFile(GetCacheFileName(ctx));
	}

	/** Appends one record to the named list of the cache. */
	public static void AppendRecord(Context ctx, String list, JSONObject record) throws JSONException, IOException {
		JSONObject cache = Util_JsonTools.CreateBodyJsonFormFileCache(ctx);
		if (cache == null) {
			cache = new JSONObject();
		}
		JSONArray array = cache.optJSONArray(list);
		if (array == null) {
			array = new JSONArray();
			cache.put(list, array);
		}
		array.put(record);
		FileOutputStream out = ctx.openFileOutput(GetCacheFileName(ctx), Context.MODE_PRIVATE);
		try {
			out.write(cache.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
