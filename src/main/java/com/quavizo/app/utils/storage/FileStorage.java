/*
 * Maps each key to a file named by the key's hashCode and stores the value as UTF-8 text.
 * getInstance uses a "FileStorage" folder in the internal cache, which the system may clear. I/O
 * failures are printed and swallowed: putString then stores nothing and getString returns null.
 * getAsString is the same as getString. key must not be null.
 */
package com.quavizo.app.utils.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Strings kept as files in one folder, one file per key.
 */
public class FileStorage {
    private final File dir;

    private FileStorage(File dir) {
        this.dir = dir;
        // Runs on every construction and ignores the result; a folder that already exists is fine.
        dir.mkdirs();
    }

    public static FileStorage getInstance(Context context) {
        return get(new File(context.getCacheDir(), "FileStorage"));
    }

    public static FileStorage get(File dir) {
        return new FileStorage(dir);
    }

    private File file(String key) {
        // The file name is the decimal hashCode. "Aa" and "BB" both hash to 2112, so such keys
        // share one file, and the later write replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void putString(String key, String value) {
        // Okio.sink truncates an existing file, so the new value replaces the old one entirely.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file(key)))) {
            sink.writeUtf8(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored string, or null when the key has none. */
    public String getString(String key) {
        File file = file(key);
        // A key that was never written reads as null.
        if (!file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        return getString(key);
    }
}
