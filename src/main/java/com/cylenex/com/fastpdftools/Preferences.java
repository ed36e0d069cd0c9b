package com.cylenex.com.fastpdftools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects in a named SharedPreferences file as JSON. putObject only stages a value; commit
 * writes it.
 */
public class Preferences {

    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Preferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public static Preferences getComplexPreferences(Context context, String name, int mode) {
        return new Preferences(context, name, mode);
    }

    public void putObject(String key, Object object) {
        if (editor == null) editor = preferences.edit();
        editor.putString(key, GSON.toJson(object));
    }

    public void commit() {
        if (editor != null) editor.commit();
    }

    /**
     * Null when the key is not stored.
     */
    public <T> T getObject(String key, Class<T> a) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, a);
    }
}
