package com.gallavik.ktuonlinestudy.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored values in one SharedPreferences file. A missing String is
 * "" and a missing boolean is false, since AuthorizationInterceptor puts the values in headers.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "ktuonlinestudy";
    private final SharedPreferences mPreferences;

    public PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return mPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
