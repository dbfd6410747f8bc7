/*
 * Reads the OCR key pair from the application's manifest meta-data into a map under OCR_APPKEY and
 * OCR_SECRET.
 */
package com.belrario.common.ocr.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 文字识别（OCR）服务的 AK、SK：取自应用 manifest 的 meta-data，没有配置时为空串
 */
public class OrcInfo {
    public static final String APPKEY = "OCR_APPKEY";
    public static final String SECRET = "OCR_SECRET";

    /**
     * A failed package lookup leaves metaData null, so both values become empty strings. A missing
     * key also gives an empty string, so the map always holds both entries.
     */
    public static HashMap<String, Object> getOrcParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put(APPKEY, metaData == null ? "" : metaData.getString(APPKEY, ""));
        params.put(SECRET, metaData == null ? "" : metaData.getString(SECRET, ""));
        return params;
    }
}
