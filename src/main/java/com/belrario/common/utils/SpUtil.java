/*
 * Stores and restores a tracking entity and a contrast city code in one private SharedPreferences
 * file, "im_big", using the key constants below. saveBingData and getIMBigData are a pair: each
 * entity field is written and read under the same key, and 0 or "" stand in when nothing was
 * saved. Writes use apply, which updates the in-memory preferences at once and writes to disk in
 * the background.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrario.common.entity.IMBigDataEntity;

public class SpUtil {
    //大数据跟踪文件名
    private final static String IMBIGDATA_FILE = "im_big";
    private final static String IMBIGDATA = "IMBigDataEntity";

    /**
     * The city code key shares the im_big file with the entity keys, so each key name must stay
     * distinct.
     */
    private final static String ADDHOUSINGCONTRASTCITYCODE = "addhousingcontrastcitycode";
    private final static String MDTYPE = "mdType";
    private final static String FHID = "fId";
    private final static String TYPE = "type";
    private final static String DICID = "dicId";
    private final static String ORDERID = "orderId";
    private final static String ORDERTYPE = "orderType";
    private final static String HOUSECARD = "houseCard";

    //保存大数据
    public static void saveBingData(Context context, IMBigDataEntity imBigDataEntity) {
        // A null entity writes nothing and leaves any earlier values in place.
        if (imBigDataEntity == null) return;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(IMBIGDATA_FILE, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(MDTYPE, imBigDataEntity.mdType);
            editor.putInt(FHID, imBigDataEntity.fId);
            editor.putInt(TYPE, imBigDataEntity.type);
            // Null and empty strings are both stored as "", so a null field comes back from
            // getIMBigData as "".
            editor.putString(DICID, TextUtils.isEmpty(imBigDataEntity.dicId) ? "" : imBigDataEntity.dicId);
            editor.putString(ORDERID, TextUtils.isEmpty(imBigDataEntity.orderId) ? "" : imBigDataEntity.orderId);
             editor.putString(ORDERTYPE, TextUtils.isEmpty(imBigDataEntity.orderType) ? "" : imBigDataEntity.orderType);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static IMBigDataEntity getIMBigData(Context context) {
        try {
            // A fresh entity is filled with 0 or "" for absent keys. null is returned only when an
            // exception occurs, for example with a null context.
            IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
            SharedPreferences sharedPreferences = context.getSharedPreferences(IMBIGDATA_FILE, context.MODE_PRIVATE);
            imBigDataEntity.mdType = sharedPreferences.getInt(MDTYPE, 0);
            imBigDataEntity.fId = sharedPreferences.getInt(FHID, 0);
            imBigDataEntity.type = sharedPreferences.getInt(TYPE, 0);
            imBigDataEntity.dicId = sharedPreferences.getString(DICID, "");
            imBigDataEntity.orderId = sharedPreferences.getString(ORDERID, "");
            imBigDataEntity.orderType = sharedPreferences.getString(ORDERTYPE, "");
            return imBigDataEntity;
        } catch (Exception e) {
            return null;
        }
    }
    public  static  void saveContrastCityCode(Context context, String city){
        // A non-null context is required here. A null city removes the key, because putString with
        // null acts as remove, and the getter then returns "".
        SharedPreferences sharedPreferences = context.getSharedPreferences(IMBIGDATA_FILE, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString(ADDHOUSINGCONTRASTCITYCODE,city);
        editor.apply();
    }
    public  static String getContrastCityCode(Context context){
        // A null context yields "" instead of reaching getSharedPreferences.
        if (context==null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(IMBIGDATA_FILE, context.MODE_PRIVATE);
        // An absent key and a stored empty value both come back as "".
        return  TextUtils.isEmpty(sharedPreferences.getString(ADDHOUSINGCONTRASTCITYCODE,""))?"":sharedPreferences.getString(ADDHOUSINGCONTRASTCITYCODE,"");
    }
}
