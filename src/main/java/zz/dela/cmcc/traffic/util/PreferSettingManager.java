/*
 * Stores a handful of floating-display and layout settings as key-value pairs in the
 * shared-preferences file named "setting": the x and y position, the right-side flag, the
 * home-only flag, the scroll state and a status flag. Each setter writes one key and commits at
 * once. Each getter fetches the file on every call and falls back to a fixed default for a key
 * never written.
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import zz.dela.cmcc.traffic.activity.DelaTrafficApplication;

public class PreferSettingManager {
    
    private Context mContext;
    
    public PreferSettingManager(Context context) {
        // The context argument is not kept; the application singleton is stored instead, so every
        // instance reads and writes the same file.
        mContext = DelaTrafficApplication.getInstance();
    }
    
    private SharedPreferences getSharedPreferences() {
        // MODE_MULTI_PROCESS asks the platform to check for changes made by other processes when
        // the file is fetched.
        return mContext != null ? mContext.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS) : null;
    }
    
    private Editor getEditer() {
        return getSharedPreferences().edit();
    }

    public float getFloatX() {
        return getSharedPreferences().getFloat("float_x", 0);
    }
    
    
    public void setFloatX(float x) {
        Editor editor = getEditer();
        editor.putFloat("float_x", x);
        // commit writes synchronously and reports success as a boolean, which is ignored here.
        editor.commit();
    }
    
    public float getFloatY() {
        return getSharedPreferences().getFloat("float_y", 0);
    }
    
    public void setFloatY(float y) {
        Editor editor = getEditer();
        editor.putFloat("float_y", y);
        editor.commit();
    }
    
    public boolean isDisplayOnHome() {
        return getSharedPreferences().getBoolean("float_display_on_home", false);
    }
    
    public void setDisplayOnHome(boolean onlyDisplayOnHome) {
        Editor editor = getEditer();
        editor.putBoolean("float_display_on_home", onlyDisplayOnHome);
        editor.commit();
    }
    public boolean isScrollViewUp() {
        // Unlike the other flags, scrollview_is_up reads as true until it is first written.
        return getSharedPreferences().getBoolean("scrollview_is_up", true);
    }
    public void setScrollViewStatus(boolean scrollviewIsUp) {
        Editor editor = getEditer();
        editor.putBoolean("scrollview_is_up", scrollviewIsUp);
        editor.commit();
    }
    
    public boolean isDisplayRight() {
        return getSharedPreferences().getBoolean("float_is_right", false);
    }
    
    public void setDisplayRight(boolean isRight) {
        Editor editor = getEditer();
        editor.putBoolean("float_is_right", isRight);
        editor.commit();
    }
    public void setStatus(boolean isStatusOPen) {
        Editor editor = getEditer();
        editor.putBoolean("is_status_open", isStatusOPen);
        editor.commit();
    }
    public boolean isStatusOPen() {
        return getSharedPreferences().getBoolean("is_status_open", false);
    }
    
}
