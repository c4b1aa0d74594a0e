/*
 * Thin wrapper over one private SharedPreferences file named at construction. Each call fetches
 * the file from the application context. Writes use apply, so a read sees the new value at once,
 * while the disk write happens in the background. put is the same as putString.
 */
package com.quavizo.app.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavizo.app.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One named SharedPreferences file.
 */
public class SpHelper {
    private final String name;

    public SpHelper(String name) {
        this.name = name;
    }

    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null, so missing and stored-empty
        // look alike; hasKey tells them apart.
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    /** Stores today's date (yyyy-MM-dd) under the key. */
    public void putDate(String key) {
        // Locale.US keeps the digits ASCII whatever the device language is; the day follows the
        // device time zone.
        putString(key, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    public boolean hasKey(String key) {
        return sp().contains(key);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
