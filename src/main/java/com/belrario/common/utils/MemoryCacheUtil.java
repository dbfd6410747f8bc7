/*
 * Process-wide map from string key to any object, reached through a lazily created singleton.
 * getInstance, put and get are synchronized, so calls from several threads are serialized. get
 * returns null for an absent key, and put replaces an existing value.
 */
package com.belrario.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的内存缓存
 */
public class MemoryCacheUtil {

    private static MemoryCacheUtil instance;
    private final Map<String, Object> cache = new HashMap<>();

    public static synchronized MemoryCacheUtil getInstance() {
        if (instance == null) {
            instance = new MemoryCacheUtil();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }
}
