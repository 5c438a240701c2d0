package cmcc.ueprob.agent;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The probe's preferences: the app statement (user id, session id, last resume and pause) and
 * the last complete header.
 */
public class Util_SPTools {

	private static final String SP_APP_STATEMENT = "ueprob_app_statement";
	private static final String SP_HEADER = "ueprob_header";
	private static final String KEY_HEADER = "header";

	public static SharedPreferences GetAppStatement(Context ctx) {
		return ctx.getSharedPreferences(SP_APP_STATEMENT, Context.MODE_PRIVATE);
	}

	public static void WriteHeaderFileSP(Context ctx, JSONObject header) {
		ctx.getSharedPreferences(SP_HEADER, Context.MODE_PRIVATE).edit().putString(KEY_HEADER, header.toString())
				.commit();
	}

	/** The stored header, or null. */
	public static JSONObject ReadHeaderFileSP(Context ctx) {
		String text = ctx.getSharedPreferences(SP_HEADER, Context.MODE_PRIVATE).getString(KEY_HEADER, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void DelHeaderFileSP(Context ctx) {
		ctx.getSharedPreferences(SP_HEADER, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
