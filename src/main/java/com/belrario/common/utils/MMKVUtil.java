/*
 * Caches home page data in the default MMKV instance as fastjson strings under two fixed keys.
 * Encoding null stores an empty string, which the decode methods read as absent. Decoding also
 * returns null when parsing fails, so callers treat null as a cache miss.
 */
package com.belrario.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 首页数据的本地缓存（MMKV，JSON 存取）
 */
public class MMKVUtil {
    private static final String HOME_BASIC = "home_basic";
    private static final String HOME_LELEQUAN = "home_lelequan";

    /**
     * 保存首页基础数据；null 时清除
     */
    public static void encodeHomeBasic(NewHomeInfoEntity entity) {
        MMKV.defaultMMKV().encode(HOME_BASIC, entity == null ? "" : JSON.toJSONString(entity));
    }

    public static NewHomeInfoEntity decodeHomeBasic() {
        // The "" default covers a key that was never written.
        String json = MMKV.defaultMMKV().decodeString(HOME_BASIC, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, NewHomeInfoEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存首页乐乐圈数据；null 时清除
     */
    public static void encodeHomeLeLeQuan(List<HomeLeLeQuanEntity> list) {
        MMKV.defaultMMKV().encode(HOME_LELEQUAN, list == null ? "" : JSON.toJSONString(list));
    }

    public static List<HomeLeLeQuanEntity> decodeHomeLeLeQuan() {
        String json = MMKV.defaultMMKV().decodeString(HOME_LELEQUAN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, HomeLeLeQuanEntity.class);
        } catch (Exception e) {
            return null;
        }
    }
}
