/*
 * Reads int settings from the private preferences file face_settings; get returns the given
 * default when the key was never written.
 */
package com.valnovo.macfamily.face.example.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the face screens kept in shared preferences.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("face_settings", Context.MODE_PRIVATE);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
