/*
 * Wraps the private SharedPreferences file tinydb, storing ints directly and writing lists as one
 * JSON string that is read back as a typed list. Writes use apply, so later reads see them at once
 * while the disk write happens in the background.
 */
package com.brimerel.francetv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Small key-value store over SharedPreferences; lists are kept as JSON.
 */
public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("tinydb", Context.MODE_PRIVATE);
    }

    /**
     * 0 when the key is unset.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The stored list, or null when none is stored under the key.
     */
    public <T> ArrayList<T> getM3us(String key, Class<T> mClass) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The parameterized type makes Gson build T objects; a bare ArrayList type would give maps
        // instead.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, mClass).getType());
    }

    public <T> void putM3us(String key, ArrayList<T> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}
