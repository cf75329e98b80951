/*
 * Every call opens the same private preferences file, so saveString and the getters share one
 * store.
 */
package com.velvaza.pocket.tvonline.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences. getString and getPreference read the same value.
 */
public class PreferencesHelper {
    private static final String FILE = "tvonline";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never saved gives null.
        return preferences(context).getString(key, null);
    }

    public static String getPreference(Context context, String key) {
        return getString(context, key);
    }
}
