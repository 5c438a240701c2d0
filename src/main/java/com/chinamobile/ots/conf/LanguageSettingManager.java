/*
 * Singleton that pairs language option keys with values from two string-array resources, stores
 * the chosen option's index and key in the language_conf preferences, and turns the stored key
 * into a Locale applied to a context's resources. Changing language saves the choice, tells the
 * registered listener, and can restart an activity so its text reloads; clear drops the singleton
 * so the next getInstance rebuilds it.
 */
package com.chinamobile.ots.conf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.chinamobile.ots.library.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageSettingManager {
    private static LanguageSettingManager instance = null;
    private Context context = null;
    private String[] languageKeys = null;
    private String[] languageValues = null;
    /**
     * Built once in the constructor by pairing keys[i] with values[i]; the values array must be at
     * least as long as keys.
     */
    private Map languageMap = null;
    public static final String language_sp_name = "language_conf";
    private SharedPreferences preferences = null;
    private LanguageChangeListener changeListener = null;

    public interface LanguageChangeListener {
        public void onLanguageChanged(String language);
    }

    private LanguageSettingManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences(language_sp_name, Context.MODE_PRIVATE);
        languageKeys = context.getResources().getStringArray(
                R.array.language_options_keys);
        languageValues = context.getResources().getStringArray(
                R.array.language_options_values);
        languageMap = new HashMap();
        for (int i = 0; i < languageKeys.length; i++) {
            languageMap.put(languageKeys[i], languageValues[i]);
        }
    }

    /**
     * NEW_TASK lets startActivity run from the application context; CLEAR_TOP removes activities
     * above an existing instance of the target.
     */
    private void launchActivity(Class launchClass) {
        Intent i = new Intent(context, launchClass);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The context argument is used only when no instance exists; later calls return the first
     * instance whatever context they pass.
     */
    public static LanguageSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageSettingManager(context);
        }
        return instance;
    }

    /**
     * Maps the stored key to its value: en gives English and zh Chinese, case-insensitively; an
     * unmapped key or any other value falls back to the device default locale.
     */
    private Locale getLocale() {
        String key = preferences.getString("language_current_name", "");
        String language = (String) languageMap.get(key);
        language = language == null ? "" : language;
        Locale locale = language.equalsIgnoreCase("en") ? Locale.ENGLISH
                : language.equalsIgnoreCase("zh") ? Locale.CHINESE
                        : Locale.getDefault();
        return locale;
    }

    /**
     * Negative indices are ignored; otherwise the index must be within languageKeys and a listener
     * must already be set, or this throws. Both preference writes finish before the listener is
     * told the new language code, and activity.finish is called before clazz is launched.
     */
    public void changeLanguage(int currentLanguage, Class clazz, Activity activity) {
        if (currentLanguage >= 0) {
            preferences.edit().putInt("language_current_id", currentLanguage).commit();
            preferences.edit().putString("language_current_name", languageKeys[currentLanguage]).commit();
            changeListener.onLanguageChanged(getCurrentLanguageValue());
            if (activity != null) {
                activity.finish();
            }
            launchActivity(clazz);
        }
    }

    /**
     * Same save and notify as changeLanguage without any restart; applying the new locale to
     * resources is left to the caller, for example through updateLanguageSetting.
     */
    public void changeLanguageWithoutReboot(int currentLanguage) {
        if (currentLanguage >= 0) {
            preferences.edit().putInt("language_current_id", currentLanguage).commit();
            preferences.edit().putString("language_current_name", languageKeys[currentLanguage]).commit();
            changeListener.onLanguageChanged(getCurrentLanguageValue());
        }
    }

    /**
     * After clear, methods on this instance that touch preferences or the map throw, so a fresh
     * instance must come from getInstance.
     */
    public void clear() {
        preferences = null;
        languageKeys = null;
        languageValues = null;
        if (languageMap != null) {
            languageMap.clear();
            languageMap = null;
        }
        instance = null;
    }

    public int getCurrentLanguage() {
        return preferences.getInt("language_current_id", 0);
    }

    public String getCurrentLanguageValue() {
        return this.getLocale().getLanguage();
    }

    public Locale getCurrentLocale() {
        return this.getLocale();
    }

    /**
     * Re-reads the key array from resources, refreshing the keys changeLanguage indexes into but
     * not languageMap.
     */
    public String[] getLanguage() {
        languageKeys = context.getResources().getStringArray(
                R.array.language_options_keys);
        return languageKeys;
    }

    /**
     * Resets only the index; the stored name, and so the locale, stay as they were.
     */
    public void restore() {
        preferences.edit().putInt("language_current_id", 0).commit();
    }

    public void setDefauleLanguage(Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, metrics);
    }

    public void setListener(LanguageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Unlike setDefauleLanguage, this works on the passed context, such as an Activity, and uses
     * the stored choice.
     */
    public void updateLanguageSetting(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.locale = getLocale();
        context.getResources().updateConfiguration(configuration, metrics);
    }
}
