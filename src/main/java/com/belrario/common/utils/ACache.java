/*
 * Stores strings as files in an "ACache" folder under the app cache directory, one file per key,
 * and reads or deletes them again. get keeps one instance per folder path in a static map, so
 * every caller shares the same object and therefore the same lock. put, getAsString and remove are
 * synchronized on that instance, so operations through it never interleave.
 */
package com.belrario.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by the absolute path of the cache folder. Reads and writes are guarded by
     * synchronizing on the map itself.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File newFile(String key) {
        // The file name is the decimal hashCode of the key; for example, key "a" is stored as file
        // "97". A null key throws NullPointerException here.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        // Checked again because the system may clear the app cache directory after this instance
        // was built.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            // A null value writes an empty file, so getAsString later returns "" rather than null.
            // Each put replaces the earlier content. Write errors are only printed.
            out.write(value == null ? new byte[0] : value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的字符串，没有时为 null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop is needed because read may return
            // fewer bytes than asked. At end of stream it stops, and only the bytes actually read
            // are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // false when no file exists for the key.
        return newFile(key).delete();
    }
}
