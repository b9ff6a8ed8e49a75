/*
 * A lazily created singleton over one private preferences file, with typed put and get pairs for
 * strings, ints and booleans. Each put commits its own edit.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (file "shared_preference_service").
 */
public class SharedPreferenceService {

    private static final String NAME = "shared_preference_service";
    private static SharedPreferenceService instance;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // Built from the application context, so the singleton never holds an activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while readers see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return preferences.getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
