/*
 * Keeps boolean flags in the app's private SharedPreferences file, named after the package,
 * through one shared instance created on the first getInstance call.
 */
package com.solnoren.kbbridge.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static PreferenceUtil instance;

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the context passed in, so the
            // singleton does not hold on to the first Activity or Service that asks for it.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
