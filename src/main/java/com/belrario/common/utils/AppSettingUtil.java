/*
 * Wraps one app-wide SharedPreferences file, PRIVATELY_FILE, behind static getter and setter pairs
 * that fix each value's key and default; a few methods also touch a separate LOOKHOUSE_RECORD
 * file, a "userInfo" file and the application's database session. Most writes use apply(), which
 * updates the in-memory copy at once and saves to disk later, so a get right after a set already
 * sees the new value. City lookups layer a set of LS override keys over the saved city: getCity,
 * getCityNo, getCityLatLng, getHomePageModel, getHomeOpenQrqm and getIsZfy read the LS value first
 * and fall back to the saved one, and onClearLsInfo resets the overrides so the fallbacks win
 * again. Structured values are kept as JSON text, as Base64-encoded Java serialization, or as an
 * "@"-joined id list.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HomePageModelResult;
import com.belrario.common.entity.HouseScanHistoryEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so no instance state is shared between calls and every value lives in
 * the preferences files. The String constants below are keys, or file names for PRIVATELY_FILE and
 * LOOKHOUSE_RECORD; changing a key's text leaves data already saved under the old text unread, and
 * the getter then returns its default.
 */
public class AppSettingUtil {
    /**
     * Name of the preferences file that almost every method here opens in MODE_PRIVATE; changing
     * it makes every value saved so far unreachable, since all getters would open an empty file.
     */
    public final static String PRIVATELY_FILE = "privacy";
    public final static String IS_FIRST_USE = "isFirstUse";
    public final static String IS_FIRST_USE_SELF_HELP = "isFirstUseSelfHelp";
    public final static String IS_HOST_INPUT = "isHostInput";
    public final static String CITY = "city";
    public final static String CITYNO = "cityno";
    /**
     * Fallback city name, used by getCity when the context is null or no non-empty LS name and
     * saved name exist. setCity writes the same text as a literal rather than through this
     * constant, so both places must change together.
     */
    public final static String DEFCITY = "深圳";
    public final static String SYNC_CITY_DATE = "syncCityDate";
    public final static String SYNC_CITY_SELECTION_DATE = "syncCitySelectionDate";
    public final static String SYNC_SUBWAY_DATE = "syncSubwayDate";
    public final static String CUR_SEARCH_TAB = "cur_search_tab";
    public final static String DEAL_UPDATE_TIME = "dealUpdateTime";
    public final static String DEAL_UPDATE_DATA = "dealUpdateData";
    public final static String APP_VERSION = "appVersion";
    public final static String APP_HOST = "appHost";
    public final static String IS_NEW_USER = "isNewUser";
    public final static String SERVER_NEW_USER = "serverNewUser";
    public final static String APP_IMAGE_HOST = "appImageHost";
    public final static String APP_WAPS_HOST = "appWapsHost";
    public final static String APP_SHUNDOU_WAPS_HOST = "appShundouWapsHost";
    public final static String APP_BUILD_TYPE = "appBuildType";
    public final static String FIRST_DATE = "FirstDate";
    public final static String IMG_THUMBNAIL = "imgThumbnail";
    public final static String IS_SHOW_WELCOME_PAGE = "isShowWelcomePage";
    public final static String IS_SHOW_HOUSE_DYNAMIC_ESF = "houseDynamicEsf";
    public final static String IS_SHOW_HOUSE_DYNAMIC_XF = "houseDynamicXf";
    public final static String IS_SHOW_HOUSE_DYNAMIC_XQ = "houseDynamicXq";
    public final static String IS_SHOW_HOUSE_DYNAMIC_ZF = "houseDynamicZf";
    public final static String IS_SHOW_BWZF_HOUSE_DYNAMIC_ESF = "bwzfHouseDynamicEsf";
    public final static String IS_SHOW_BWZF_HOUSE_DYNAMIC_XF = "bwzfHouseDynamicXf";
    public final static String IS_SHOW_FANGCHAN_DYNAMIC_ESF = "fangchanDynamicEsf";
    public static final String IS_SHOW_CONSULT = "isShowConsult";
    public static final String IS_SHOW_HOUSE_DYNAMIC_SHIELD = "houseDynamicShield";
    public final static String IS_SYSTEM_PUSH = "isSystemPush";
    public final static String IS_PROMOTIONAL = "isPromotional";
    public final static String GEETESTTYPE = "jyLoginType";
    public final static String IS_SHOW_CONSULT_GUIDE = "isShowConsultGuide";
    public final static String IS_SHOW_HOUSING_CONTRAST_TIP = "housingContrastTip";

    /**
     * Key for the separator text that get400Comma returns, which defaults to two commas when
     * nothing has been saved.
     */
    public final static String COMMA = "comma";
    public final static String IS_SYSTEM_PUSH_CONTENT = "isSystemPushContent";
    public final static String IS_SYSTEM_PUSH_TIEM = "isSystemPushTime";
    public final static String ZHAOFAN_SWITCH_BTN = "zhaoFangBtn";
    public final static String JID = "jid";
    public static final String IS_IM_PUSH = "isImPush";
    public static final String IS_IM_VOICE = "isImVoice";
    /**
     * Fallback city code returned by getCityNo when no LS code or saved code is present; setCityNo
     * repeats the same literal instead of using this constant, so the two must be kept equal.
     */
    public final static String DEFCITYNO = "000002";
    /**
     * Default coordinates substituted by setCityLatLng when input is missing and returned by
     * getCityLatLng when nothing is stored; both are narrowed to float when saved, so reading them
     * back gives float precision.
     */
    public final static double DEF_CITY_LNG = 114.066112;
    public final static double DEF_CITY_LAT = 22.548515;
    public static final String IS_SHOW_COLLECTION_TIP = "isShowCollectionTip";
    public static final String IS_ACTIVATE_GDT = "isActivateGDT";
    public static final String IS_SHOW_WNSB = "is_show_wnsb";
    public static final String IS_SHOW_ZFY = "is_show_zfy";
    public static final String HOME_PAGER_INFO = "homepagerInfo";
    public static final String HOME_PAGE_MODEL = "home_page_model";
    public static final String HOME_AD_RATIO = "homeAdRatio";

    public static final String BACK_TYPE = "backType";
    public static final String TONG_QIN_TYPE = "tongQinType";
    public static final String IS_HOUSE_RECOMMEND = "isHouseRecommend";
    public static final String CONFIG_ZF_CASE2_FILTER = "configZfCase2Filter";
    public static final String SAVE_OPEN_QRQM = "save_open_qrqm";

    //筷子浮层
    public static final String HOME_DIALOG_ACTIVITY = "homeDialogActivity";
    public static final String LAST_UPLOAD_APPINFO_TIME = "last_upload_appinfo_time";
    public static final String HAS_NEW_WELCOME_PAGE = "hasNewWelcomePage";
    public static final String IS_SHOW_LE_ICON = "IsShowLeIcon";
    public static final String IS_SHOW_LE_ICON_ANIM = "IsShowLeIconAnim";

    //用户浏览记录
    public static final String LOOKHOUSE_RECORD = "lookhouseRecord";

    //搜房匹配
    public static final String AI_FIND_HOUSE_DATA = "AIFindHouseData";

    public static final String ZHUANTI_DATE = "zhuantiDate";
    public static final String JPUSH_REGISTER = "jpush_register";
    public static final String JPUSH_REGISTER_ID = "jpush_register_id";
    public static final String INFORMATION_NEW = "information_new";//资讯红点
    public static final String INFORMATION_HAS_LOOKED = "information_has_looked";//已读的咨询
    public final static String HOME_TOP_BANNER = "homeTopBanner";
    public static final String HAOFANFZHIJIAN = "haofangzhijian";
    public final static String HOME_MIDDLE_BANNER = "homeMiddleBanner";
    /**
     * The key text itself marks the policy version read; changing it makes isReadPolicy return
     * false again for everyone, because the entry written under the old text is no longer looked
     * up.
     */
    public static final String IS_READ_POLICY = "isReadNewPolicy1";
    public static final String IS_RECOMMEND_HOUSE = "isRecommendHouse";
    public static final String IS_RECOMMEND_AGENT = "isRecommendAgent";
    public static final String IS_RECOMMEND_AGENT_TOAST = "isRecommendAgentToast";
    public static final String IS_SHOW_HFZJ = "isShowFHZJ";
    public static final String FOCUS_STATUS = "focus_status";
    public static final String CHAT_QUICK_MSG_LIST = "chat_quick_msg_list";
    public static final String ESF_SCAN_HISTORY = "esf_scan_history";
    public static final String LEAVE_ESF_LIST_TIME = "leave_esf_list_time";

    /**
     * Stores the caller's timestamp unchanged; getLastUploadAppinfoTime returns 0 until this has
     * run once.
     */
    public static void setLastUploadAppinfoTime(Context context, long time) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_UPLOAD_APPINFO_TIME, time)
                .apply();
    }

    public static long getLastUploadAppinfoTime(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getLong(LAST_UPLOAD_APPINFO_TIME, 0);
    }

    /**
     * Stores the integer under JID; getJId returns -1 until this has run, so -1 is the value that
     * means never set.
     */
    public static void setJId(Context context, int jid) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(JID, jid)
                .apply();
    }

    public static int getJId(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(JID, -1);
    }

    public static void setCity(Context context, String city) {
        // 当city为空时，保存的值为深圳
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        if (city == null || "".equals(city)) {
            city = "深圳";
        }
        // The saved name is only read back by getCity when the LS city name is empty, so an active
        // LS override hides whatever is written here.
        sharedPreferences.edit().putString(CITY, city).apply();
    }

    /**
     * Resolution order: a null context gives DEFCITY at once; otherwise a non-empty LS city name
     * wins, then a non-empty saved CITY value, then DEFCITY. getLSCityName reads through the
     * application instance, so it opens the same file whichever context is passed.
     */
    public static String getCity(Context context) {
        //判断使用哪个city
        String city;
        if (context != null) {
            if (!TextUtils.isEmpty(getLSCityName(context))) {
                city = getLSCityName(context);
            } else {
                SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);

                // An empty string stored directly under CITY is returned by getString instead of
                // its default, so emptiness is checked again here and DEFCITY is substituted in
                // that case.
                if (!TextUtils.isEmpty(lSharedPreferences.getString(CITY, DEFCITY)))
                    city = lSharedPreferences.getString(CITY, DEFCITY);
                else
                    city = DEFCITY;
            }

        } else {
            city = DEFCITY;
        }

        return city;
    }

    public static void setCurSearchTab(Context context, int tab) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(CUR_SEARCH_TAB, tab)
                .apply();
    }

    /**
     * Returns 0 when no tab has been saved, so tab 0 doubles as the first-run value.
     */
    public static int getCurSearchTab(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(CUR_SEARCH_TAB, 0);
    }

    /**
     * 用户偏好设置-二手房
     */
    public static final String SAVE_USER_PREFERFNCE_ESF = "save_user_preferfnce_esf";

    /**
     * 用户偏好设置-租房
     */
    public static final String SAVE_USER_PREFERFNCE_ZF = "save_user_preferfnce_zf";


    /**
     * Writes the preference flag with apply(); getUserPreferenceEsf returns true when this has
     * never run.
     */
    public static void setUserPreferenceEsf(Context context, boolean esf) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SAVE_USER_PREFERFNCE_ESF, esf)
                .apply();
    }

    public static void setUserPreferenceZf(Context context, boolean zf) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SAVE_USER_PREFERFNCE_ZF, zf)
                .apply();
    }

    /**
     * Both user preference getters default to true, so a user who never saved a choice is treated
     * as having it switched on.
     */
    public static boolean getUserPreferenceEsf(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(SAVE_USER_PREFERFNCE_ESF, true);

    }

    public static boolean getUserPreferenceZf(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(SAVE_USER_PREFERFNCE_ZF, true);

    }

    /**
     * Null or empty codes are replaced by the default code literal before saving, so this method
     * never stores an empty CITYNO.
     */
    public static void setCityNo(Context context, String cityNo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        if (cityNo == null || "".equals(cityNo)) {
            cityNo = "000002";
        }
        sharedPreferences.edit().putString(CITYNO, cityNo).apply();
    }

    /**
     * Same lookup order as getCity, using the LS code, then the saved CITYNO, then DEFCITYNO; the
     * difference is that a null context yields an empty string rather than the default code.
     * getSelectedCityLatLng and getCurrentCity filter the city table by this result.
     */
    public static String getCityNo(Context context) {

        String cityNo;
        if (context != null) {
            if (!TextUtils.isEmpty(getLSCityCode(context))) {
                cityNo = getLSCityCode(context);
            } else {
                SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
                if (!TextUtils.isEmpty(lSharedPreferences.getString(CITYNO, DEFCITYNO)))
                    cityNo = lSharedPreferences.getString(CITYNO, DEFCITYNO);
                else
                    cityNo = DEFCITYNO;
            }

        } else {
            cityNo = "";
        }
        return cityNo;
    }
    /**
     * 设置当前城市的主城区中心经纬度
     */
    public static void setCityLatLng(Context context, double cityLat, double cityLng) {
        // Both coordinates are replaced together whenever either one is missing, so a real
        // latitude is never saved next to the default longitude or the other way round.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        // Double.MIN_VALUE is the smallest positive double, not the most negative, so this test
        // matches zero or that one exact value; any other coordinate, including a negative one, is
        // stored as given.
        if (cityLat == Double.MIN_VALUE || cityLat == 0 || cityLng == Double.MIN_VALUE || cityLng == 0) {
            cityLat = DEF_CITY_LAT;
            cityLng = DEF_CITY_LNG;
        }
        // Float.valueOf(String.valueOf(d)) rounds the double to the nearest float, which keeps
        // roughly seven significant digits, so coordinates are stored with less precision than the
        // caller passed in. Each line runs its own edit and apply, so the two keys are written as
        // two separate changes.
        sharedPreferences.edit().putFloat("cityLat", Float.valueOf(String.valueOf(cityLat))).apply();
        sharedPreferences.edit().putFloat("cityLng", Float.valueOf(String.valueOf(cityLng))).apply();
    }

    /**
     * 获取当前城市的主城区中心经纬度
     */
    public static LatLng getCityLatLng(Context context) {
        // LS coordinates win whenever getLSCityLatLng finds both of them non-zero; otherwise the
        // saved pair is read, with the float-narrowed default coordinates used for any key that is
        // absent.
        if (getLSCityLatLng(context) != null) {
            return getLSCityLatLng(context);
        }else {
            SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
            float lat = lSharedPreferences.getFloat("cityLat", Float.valueOf(String.valueOf(DEF_CITY_LAT)));
            float lng = lSharedPreferences.getFloat("cityLng", Float.valueOf(String.valueOf(DEF_CITY_LNG)));
            // Converting through String keeps the float's short decimal form: 0.1f becomes the
            // double 0.1, whereas a plain widening cast would give 0.10000000149011612.
            return new LatLng(Double.valueOf(String.valueOf(lat)), Double.valueOf(String.valueOf(lng)));
        }

    }

    /**
     * Queries the city selection table for rows whose Code equals getCityNo(context) and returns
     * the coordinates of the first match. With no match it returns a LatLng of (0, 0) rather than
     * null, unlike getCurrentCity, so callers must test for zero rather than null. The list()
     * query runs synchronously on the calling thread.
     */
    public static LatLng getSelectedCityLatLng(Context context) {
        List<CitySelectionRecord> lCityList = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().where(CitySelectionRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(context))).list();
        if (lCityList != null && lCityList.size() > 0) {
            CitySelectionRecord record = lCityList.get(0);
            return new LatLng(record.getLat(), record.getLng());
        }

        return new LatLng(0, 0);
    }

    public static void setIsFirstUse(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_FIRST_USE, flag)
                .apply();
    }

    /**
     * Returns the caller's flag until setIsFirstUse has stored a value, so the caller decides what
     * an unset first-use state means.
     */
    public static boolean getIsFirstUse(Context context, boolean flag) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_FIRST_USE, flag);
    }

    public static void setIsFirstUseSelfHelp(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_FIRST_USE_SELF_HELP, flag)
                .apply();
    }

    /**
     * Same pattern as getIsFirstUse for the self-help flag: the caller's flag is returned until
     * setIsFirstUseSelfHelp has run.
     */
    public static boolean getIsFirstUseSelfHelp(Context context, boolean flag) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_FIRST_USE_SELF_HELP, flag);
    }


    /**
     * 保存已看新房楼盘标识
     *
     * @param fhId
     */
    public static void setLookHouseRecordByFhId(Context context, String fhId, int id) {
        // Uses its own file, named by LOOKHOUSE_RECORD, with fhId as the key, so these entries
        // never share names with PRIVATELY_FILE keys.
        SharedPreferences lSharedPreferences = context.getSharedPreferences(LOOKHOUSE_RECORD, context.MODE_PRIVATE);
        SharedPreferences.Editor lEditor = lSharedPreferences.edit();
        lEditor.putInt(fhId, id);
        // commit() writes to disk synchronously before returning, unlike the apply() calls
        // elsewhere in this class; its boolean success result is ignored here.
        lEditor.commit();
    }

    /**
     * 获取已看新房楼盘标识
     *
     * @param fhId
     */
    public static int getLookHouseRecordByFhId(Context context, String fhId) {
        // Returns -1 when no id has been saved for this fhId.
        return context.getSharedPreferences(LOOKHOUSE_RECORD, context.MODE_PRIVATE).getInt(fhId, -1);
    }

    public static void setSyncCityDate(Context context, long syncCityDate) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(SYNC_CITY_DATE, syncCityDate)
                .apply();
    }

    /**
     * Each sync-date getter takes its default from the caller, so the caller chooses the value
     * that stands for never synced.
     */
    public static long getSyncCityDate(Context context, long syncCityDate) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getLong(SYNC_CITY_DATE, syncCityDate);
    }

    public static void setSyncCitySelectionDate(Context context, long syncCitySelectionDate) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(SYNC_CITY_SELECTION_DATE, syncCitySelectionDate)
                .apply();
    }

    /**
     * Same rule as getSyncCityDate: the caller's default is returned until
     * setSyncCitySelectionDate has stored a time.
     */
    public static long getSyncCitySelectionDate(Context context, long syncCitySelectionDate) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getLong(SYNC_CITY_SELECTION_DATE, syncCitySelectionDate);
    }

    public static void setSyncSubwayDate(Context context, long syncSubwayDate) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(SYNC_SUBWAY_DATE, syncSubwayDate)
                .apply();
    }

    /**
     * Same rule for the subway sync time: the caller's default comes back until setSyncSubwayDate
     * has run.
     */
    public static long getSyncSubwayDate(Context context, long syncSubwayDate) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getLong(SYNC_SUBWAY_DATE, syncSubwayDate);
    }

    /**
     * Generic string read from PRIVATELY_FILE that returns an empty string for absent keys. A key
     * whose value was saved as a boolean, int, long or float makes getString throw
     * ClassCastException, so use it only for string-typed keys.
     */
    public static String getPreferncesInfo(Context context, String key) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * When UserInfoUtil reports a non-empty phone, the flag is stored under that phone followed by
     * a fixed suffix, giving each phone its own setting; without a phone it falls back to the
     * shared IS_IM_PUSH key.
     */
    public static void setIsIMPush(Context context, boolean isPush) {
        SharedPreferences sharePreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(context))) {
            sharePreferences.edit().putBoolean(UserInfoUtil.getPhone(context) + "JPush", isPush).apply();
        } else {
            sharePreferences.edit().putBoolean(IS_IM_PUSH, isPush).apply();
        }
    }

    /**
     * Chooses its key by the same phone test as setIsIMPush, so a value written before a phone was
     * known is not found once one is, and the caller's default is returned instead.
     */
    public static boolean getIsIMPush(Context context, boolean defValue) {
        SharedPreferences sharePreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(context))) {
            return sharePreferences.getBoolean(UserInfoUtil.getPhone(context) + "JPush", defValue);
        } else {
            return sharePreferences.getBoolean(IS_IM_PUSH, defValue);
        }
    }

    /**
     * Unlike the IM push flag, the voice flag uses one shared key regardless of which user is
     * signed in.
     */
    public static void setIsIMVoice(Context context, boolean isPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_IM_VOICE, isPush)
                .apply();
    }

    public static boolean getIsIMVoice(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_IM_VOICE, defValue);
    }

    /**
     * @param context
     * @param appVersion 设置当前APP版本号
     */
    public static void setAppVersion(Context context, String appVersion) {
        // No typed getter for APP_VERSION exists in this class; the value can be read with
        // getPreferncesInfo(context, APP_VERSION).
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_VERSION, appVersion)
                .apply();
    }

    /**
     * @param context
     * @param hostUrl 设置当前APP URL
     */
    public static void setHostUrl(Context context, String hostUrl) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_HOST, hostUrl)
                .apply();
    }

    /**
     * Host getters return an empty string until the matching setter has run, so callers must
     * handle an empty host.
     */
    public static String getHostUrl(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(APP_HOST,"");
    }

    public static void setImageHostUrl(Context context, String imageHostUrl) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_IMAGE_HOST, imageHostUrl)
                .apply();
    }
    /**
     * Returns an empty string until setImageHostUrl has stored a host.
     */
    public static String getImageHostUrl(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(APP_IMAGE_HOST,"");
    }

    /**
     * APP_WAP HOST
     */

    public static void setWapHostUrl(Context context, String WapHostUrl) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_WAPS_HOST, WapHostUrl)
                .apply();
    }
    /**
     * Returns an empty string until setWapHostUrl has stored a host.
     */
    public static String getWapHostUrl(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(APP_WAPS_HOST, "");
    }

    /**
     * Shundou_WAPS_HOST
     */
    public static void setShundouWapHostUrl(Context context, String shundouWapsHostUrl) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_SHUNDOU_WAPS_HOST, shundouWapsHostUrl)
                .apply();
    }
    /**
     * Returns an empty string until setShundouWapHostUrl has stored a host.
     */
    public static String getShundouWapHostUrl(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(APP_SHUNDOU_WAPS_HOST, "");
    }

    /**
     * @param context
     * @param buildType 设置当前APP BUILD TYPE
     */
    public static void setBuildType(Context context, String buildType) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_BUILD_TYPE, buildType)
                .apply();
    }

    /**
     * Returns an empty string until setBuildType has stored a value.
     */
    public static String getBuildType(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(APP_BUILD_TYPE, "");
    }

    /**
     * @param context
     * @param isActivate 设置是否激活成功
     */
    public static void setIsActivateGDT(Context context, boolean isActivate) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_ACTIVATE_GDT, isActivate)
                .apply();
    }

    /**
     * Defaults to false, so IS_ACTIVATE_GDT reads as not activated until setIsActivateGDT(context,
     * true) runs.
     */
    public static boolean getIsActivateGDT(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_ACTIVATE_GDT, false);
    }


    /**
     * 保存安装日期
     *
     * @param context
     */
    public static void setFirstInstallDate(Context context) {
        // Overwrites FIRST_DATE with the current wall-clock milliseconds on each call; nothing
        // here stops a later call from replacing the earlier time.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(FIRST_DATE, System.currentTimeMillis())
                .apply();
    }

    /**
     * @param context
     * @param thumbnail 保存缩略图路径
     */
    public static void setImgThumbnail(Context context, String thumbnail) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(IMG_THUMBNAIL, thumbnail)
                .apply();
    }

    public static String getImgThumbnail(Context context) {
        // The default is a query-string template carrying {wide} and {high} placeholders, returned
        // whenever no template has been saved.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(IMG_THUMBNAIL, "?imageView2/2/w/{wide}/h/{high}");
    }

    /**
     * @param context
     * @param isSystemPush 设置系统推送
     */
    public static void setIsSystemPush(Context context, boolean isSystemPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SYSTEM_PUSH, isSystemPush)
                .apply();
    }

    /**
     * @param context
     * @param houseDynamicEsfPush 设置二手房系统推送
     */

    public static void setHouseDynamicEsfPush(Context context, boolean houseDynamicEsfPush) {
        // Each house-dynamic setter writes its own boolean key; the matching getters below read
        // the same keys with a default supplied by the caller.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_HOUSE_DYNAMIC_ESF, houseDynamicEsfPush)
                .apply();
    }

    /**
     * @param context
     * @param houseDynamicXfPush 设置新房系统推送
     */
    public static void setHouseDynamicXfPush(Context context, boolean houseDynamicXfPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_HOUSE_DYNAMIC_XF, houseDynamicXfPush)
                .apply();
    }

    /**
     * @param context
     * @param houseDynamicXQPush 设置小区系统推送
     */

    public static void setHouseDynamicXQPush(Context context, boolean houseDynamicXQPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_HOUSE_DYNAMIC_XQ, houseDynamicXQPush)
                .apply();
    }

    /**
     * @param context
     * @param houseDynamicZfPush 设置租房系统推送
     */

    public static void setHouseDynamicZfPush(Context context, boolean houseDynamicZfPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_HOUSE_DYNAMIC_ZF, houseDynamicZfPush)
                .apply();
    }

    /**
     * @param context
     * @param fangchanDynamicEsfPush 设置房产类型的二手房系统推送
     */
    public static void setFangChanDynamicEsfPush(Context context, boolean fangchanDynamicEsfPush) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_FANGCHAN_DYNAMIC_ESF, fangchanDynamicEsfPush)
                .apply();
    }

    /**
     * The house-dynamic getters return the caller's default only while the matching setter has
     * never run; once any value is stored, the default is ignored.
     */
    public static boolean getFangChanDynamicEsfPush(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_FANGCHAN_DYNAMIC_ESF, defValue);
    }

    public static boolean getHouseDynamicEsfPush(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_HOUSE_DYNAMIC_ESF, defValue);
    }

    public static boolean getHouseDynamicZfPush(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_HOUSE_DYNAMIC_ZF, defValue);
    }

    public static boolean getHouseDynamicXfPush(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_HOUSE_DYNAMIC_XF, defValue);
    }

    public static boolean getHouseDynamicXQPush(Context context, boolean defValue) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_HOUSE_DYNAMIC_XQ, defValue);
    }

    /**
     * @param context
     * @param systemTime 设置系统推送时间
     */
    public static void setSystemPushTime(Context context, String systemTime) {
        // The time is stored as the caller's string, with no parsing or format check.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(IS_SYSTEM_PUSH_TIEM, systemTime)
                .apply();
    }

    /**
     * @param context
     * @param systemText 设置系统推送文字类容
     */
    public static void setSystemPushContent(Context context, String systemText) {
        // Stores the caller's text as given; there is no getter for it in this class, so
        // getPreferncesInfo(context, IS_SYSTEM_PUSH_CONTENT) reads it back.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(IS_SYSTEM_PUSH_CONTENT, systemText)
                .apply();
    }

    /**
     * Returns the caller's flag until setIsSystemPush has stored a value.
     */
    public static boolean getIsSystemPush(Context context, boolean flag) {

        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SYSTEM_PUSH, flag);

    }

    /**
     * @param context
     * @param isPromotional 设置是否推送营销信息
     */
    public static void setPromotionalPush(Context context, boolean isPromotional) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_PROMOTIONAL, isPromotional)
                .apply();
    }

    /**
     * 设置显示欢迎页
     *
     * @param context
     */
    public static void setShowWelcome(Context context) {
        // Always stores true, so this method can switch IS_SHOW_WELCOME_PAGE on but never off.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_WELCOME_PAGE, true)
                .apply();
    }

    /***
     *  设置400电话逗号处理方式
     */
    public static void set400Comma(Context context, String comma) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(COMMA, comma)
                .apply();
    }

    public static String get400Comma(Context context) {
        // Returns two commas when no separator has been saved.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(COMMA, ",,");
    }

    /**
     * geetestType
     *
     * @param context
     * @param type
     */
    public static void setGeetestType(Context context, int type) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(GEETESTTYPE, type)
                .apply();
    }

    public static int getGeetestType(Context context) {
        // Returns 0 until setGeetestType stores a type under GEETESTTYPE.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(GEETESTTYPE, 0);
    }


    /**
     * 设置住宅招房切换开关按钮
     *
     * @param context
     * @param type
     */
    public static void setZhaoFangSwitchBtn(Context context, int type) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(ZHAOFAN_SWITCH_BTN, type)
                .apply();
    }

    /**
     * 获取住宅招房切换开关按钮
     *
     * @param context
     * @return
     */
    public static int getZhaoFangSwitchBtn(Context context) {
        // Returns 1 until setZhaoFangSwitchBtn stores a value, so 1 is the first-run state of this
        // switch.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(ZHAOFAN_SWITCH_BTN, 1);
    }


    /**
     * 设置已展示过消息提示引导
     *
     * @param context
     * @param isShowConsultGuide
     */
    public static void setIsShowConsultGuide(Context context, boolean isShowConsultGuide) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_CONSULT_GUIDE, isShowConsultGuide)
                .apply();
    }

    /**
     * 获取是否已展示过消息提示引导
     *
     * @param context
     * @return
     */
    public static boolean getIsShowConsultGuide(Context context) {
        // Defaults to true until setIsShowConsultGuide has stored a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_CONSULT_GUIDE, true);
    }

    /**
     * 浮层字典是否已经获取
     *
     * @param context
     * @param key
     * @return
     */
    public static ButtonsEntity getHFZJBtn(Context context, String key) {
        // Reverses setHFZJBtn: the string under key is Base64-decoded and read back with
        // ObjectInputStream as a ButtonsEntity. Any IOException or ClassNotFoundException during
        // that is swallowed and null returned, so callers must null-check; an object of a
        // different class under the key would instead throw ClassCastException from the cast.
        SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        String lBtnBase64 = lSharedPreferences.getString(key, "");
        //read base64, and deserialization
        ByteArrayInputStream lByteArrayInputStream = new ByteArrayInputStream(Base64.decode(lBtnBase64.getBytes(), Base64.DEFAULT));
        ObjectInputStream lObjectInputStream = null;
        ButtonsEntity lBoolean = null;
        try {
            lObjectInputStream = new ObjectInputStream(lByteArrayInputStream);
            lBoolean = (ButtonsEntity) lObjectInputStream.readObject();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
        return lBoolean;
    }

    /**
     * @param context
     * @param key
     * @param entity
     */
    public static void setHFZJBtn(Context context, String key, ButtonsEntity entity) {
        // Serializes entity with ObjectOutputStream and saves it as Base64 with the DEFAULT flag,
        // whose line breaks Base64.decode in getHFZJBtn accepts. If the entity's class is not
        // Serializable, writeObject throws NotSerializableException, an IOException, so the stack
        // trace is printed and nothing is stored.
        SharedPreferences.Editor lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream lByteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream lObjectOutputStream;
        try {
            lObjectOutputStream = new ObjectOutputStream(lByteArrayOutputStream);
            lObjectOutputStream.writeObject(entity); // 将entity对象转换成byte数组，写入缓存
            String btnBase64 = new String(Base64.encode(lByteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            lSharedPreferences.putString(key, btnBase64);
            lSharedPreferences.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取当前选择的城市
     *
     * @return
     */
    public static CitySelectionRecord getCurrentCity() {
        // Runs the same city-code query as getSelectedCityLatLng but resolves the code through the
        // application instance, and returns the first matching record or null when the table has
        // no row for that code.
        List<CitySelectionRecord> lCityList = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao()
                .queryBuilder()
                .where(CitySelectionRecordDao.Properties.Code.eq(
                        AppSettingUtil.getCityNo(BaseApplication.getInstance()))).list();
        if (lCityList != null && lCityList.size() > 0) {
            return lCityList.get(0);
        }
        return null;
    }


    /**
     * 保存房源查看次数
     *
     * @param id
     */
    public static void setHouseSeeCount(Context context, String id) {
        // Read-then-increment on a key equal to the raw id: the first call stores 1, the next 2.
        // The id shares the key namespace of PRIVATELY_FILE, so an id equal to another key in this
        // class would overwrite that entry.
        SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        int count = lSharedPreferences.getInt(id, 0);
        lSharedPreferences.edit().putInt(id, count + 1).apply();
    }

    /**
     * 获取房源查看次数
     *
     * @param context
     * @param id
     * @return
     */
    public static int getHouseSeeCount(Context context, String id) {
        // Returns 0 for an id that setHouseSeeCount has never counted.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(id, 0);
    }

    /**
     * @param context
     * @param isShow  设置是否展示房源详情页收藏引导
     */
    public static void setIsShowCollectionTip(Context context, boolean isShow) {
        // Writes the tip flag; getIsShowCollectionTip returns true until this has stored false.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_COLLECTION_TIP, isShow)
                .apply();
    }

    /**
     * @param context
     * @return 获取 是否展示房源详情页收藏引导
     */
    public static boolean getIsShowCollectionTip(Context context) {
        // Defaults to true, so the tip is shown until setIsShowCollectionTip(context, false) is
        // called.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_COLLECTION_TIP, true);
    }

    /**
     * @param context
     * @brief 租房当天收藏引导展示标志
     */
    public static void setIsZFShowCollectionTip(Context context) {
        // Records today's date, formatted as yyyy-MM-dd by TimeUtil, as the day the tip was shown.
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString("zfShowDate", dateFormat)
                .apply();
    }

    /**
     * Returns true when no date is stored or the stored date differs from today's, so after
     * setIsZFShowCollectionTip runs this returns false for the rest of that day and true again
     * from the next calendar day on.
     */
    public static boolean isZFShowCollectionTip(Context context) {
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String date = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("zfShowDate", "");
        if (TextUtils.isEmpty(date)) {
            return true;
        }
        return !date.equals(dateFormat);
    }


    /**
     * @param context
     * @brief 小区当天展示标志
     */
    public static void setIsXQExpertDialogShow(Context context, String broker) {
        // Counts per broker per day under a key made of today's yyyy-MM-dd text, an underscore and
        // the broker string; a new day gives a new key, so counts restart at 0 while earlier days'
        // entries stay in the file.
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        SharedPreferences lSharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        int count = lSharedPreferences.getInt(dateFormat + "_" + broker, 0);
        lSharedPreferences.edit().putInt(dateFormat + "_" + broker, count + 1).apply();
    }

    /**
     * True only while today's count for this broker is still 0; one call to
     * setIsXQExpertDialogShow makes it false until the date changes.
     */
    public static boolean isXQExpertDialogShow(Context context, String broker) {
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        int date = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(dateFormat + "_" + broker, 0);
        return date < 1;
    }

    /**
     * @param context
     * @param isWnsb
     * @brief M版是否显示我能省不
     */
    public static void setIsWnsb(Context context, boolean isWnsb) {
        // Writes the saved flag only; the LS counterpart is set by setLSWnsb.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_WNSB, isWnsb)
                .apply();
    }

    /**
     * @param context
     * @param isZfy
     * @brief M版是否显示房源诊断语
     */
    public static void setIsZfy(Context context, boolean isZfy) {
        // Writes the saved flag that getIsZfy returns when no LS city code is set.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_ZFY, isZfy)
                .apply();
    }

    /**
     * 保存首页模板
     *
     * @param context
     * @param homePageModel
     */
    public static void setHomePageModel(Context context, int homePageModel) {
        // Writes the saved model; getHomePageModel returns it only while the LS model is not
        // positive.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(HOME_PAGE_MODEL, homePageModel)
                .apply();
    }

    /**
     * @brief 获取首页模板
     */
    public static int getHomePageModel(Context context) {
        // The LS model is used only when it is positive; its default -1 and the 0 written by
        // onClearLsInfo both fall through to the saved model, which defaults to 1.
        if (getLSHomePageModel(context) > 0) {
            return getLSHomePageModel(context);
        } else {
            return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(HOME_PAGE_MODEL, 1);
        }

    }

    /**
     * 获取是否展开其他功能
     *
     * @param context
     * @return
     */
    public static boolean getHomeOpenQrqm(Context context) {
        // The LS flag is chosen whenever an LS city code is set, even if the LS flag itself was
        // never written, in which case false is returned; otherwise the saved SAVE_OPEN_QRQM value
        // is read, defaulting to false.
        if (!TextUtils.isEmpty(getLSCityCode(context))) {
            return getLSQRQM(context);
        } else {
            return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(SAVE_OPEN_QRQM, false);
        }

    }

    /**
     * 保存住宅版首页其他选项默认状态，当前城市支不支持
     *
     * @param context
     * @param openQrqm
     */
    public static void setHomeOpenQrqm(Context context, boolean openQrqm) {

        // Writes the saved flag; getHomeOpenQrqm returns it only while the LS city code is empty.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(SAVE_OPEN_QRQM, openQrqm).apply();
    }


    /**
     * 当前城市支不支持住房质检
     *
     * @param context
     * @return
     */

    public static boolean getIsZfy(Context context) {
        // Same rule as getHomeOpenQrqm: a non-empty LS city code selects the LS flag, otherwise
        // the saved IS_SHOW_ZFY value, both defaulting to false.
        if (!TextUtils.isEmpty(getLSCityCode(context))) {
            return getLSZfy(context);
        } else {
            return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_ZFY, false);
        }

    }

    /**
     * 设置首页相关信息
     */
    public static void setHomeInfo(Context context, HomePageModelResult.CityConfigInfoBean homeInfo) {
        // A null homeInfo or context is ignored; otherwise four fields of the city config are
        // written to the saved, non-LS keys, so an active LS override still shadows them in the
        // getters.
        if (homeInfo == null || context == null) {
            return;
        }
        setIsWnsb(context, homeInfo.openWnsb);
        setIsZfy(context, homeInfo.openZfy);
        setHomePageModel(context, homeInfo.templateNumber);
        setHomeOpenQrqm(context, homeInfo.openQrqm);

    }
    /*
    存储摇一摇房源id
     */

    public static void setShakyHouseId(String houseId) {
        // Opens the file through the application instance, so no context is needed; the fixed key
        // "houseId" holds one id, and each call replaces the previous one.
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString("houseId", houseId).apply();
    }

    /**
     * Returns an empty string until setShakyHouseId has stored an id.
     */
    public static String getShakyHouseId() {
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("houseId", "");
    }

    //---临时-利用同一份本地缓存来传递临时城市。

    //=====城市的名称
    public static final String LS_CITY_NAME = "ls_city_name";

    public static void setLSCityName(Context context, String city) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(LS_CITY_NAME, city)
                .apply();
    }

    /**
     * The context argument is not used for the read; the application instance opens the file, so
     * getCity and getCityNo see the same value however they were called.
     */
    public static String getLSCityName(Context context) {
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(LS_CITY_NAME, "");
    }

    //=====城市的Code
    public static final String LS_CITY_CODE = "ls_city_code";

    /**
     * An empty code written here makes getCityNo, getHomeOpenQrqm and getIsZfy fall back to their
     * saved values.
     */
    public static void setLSCityCode(Context context, String cityNo) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(LS_CITY_CODE, cityNo)
                .apply();
    }

    /**
     * Like getLSCityName, this reads through the application instance and ignores the context
     * argument.
     */
    public static String getLSCityCode(Context context) {
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(LS_CITY_CODE, "");
    }

    //=====城市的经纬度
    public static final String LS_CITY_LAT = "ls_city_lat";
    public static final String LS_CITY_LNG = "ls_city_lng";

    /**
     * Stores the pair with no default substitution, unlike setCityLatLng; writing 0 for either
     * coordinate makes getLSCityLatLng return null, which is how onClearLsInfo switches the
     * coordinate override off. The literal keys match LS_CITY_LAT and LS_CITY_LNG.
     */
    public static void setLSCityLatLng(Context context, double cityLat, double cityLng) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat("ls_city_lat", Float.valueOf(String.valueOf(cityLat))).apply();
        sharedPreferences.edit().putFloat("ls_city_lng", Float.valueOf(String.valueOf(cityLng))).apply();
    }

    //=====我能省不
    public static final String LS_CITY_WNSB = "ls_city_wnsb";

    public static void setLSWnsb(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(LS_CITY_WNSB, flag)
                .apply();
    }

    public static boolean getLSWnsb(Context context) {
        // Defaults to false until setLSWnsb has stored a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(LS_CITY_WNSB, false);
    }

    //=====房源诊断
    public static final String LS_CITY_ZFY = "ls_city_zfy";

    public static void setLSZfy(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(LS_CITY_ZFY, flag)
                .apply();
    }

    public static boolean getLSZfy(Context context) {
        // Returned by getIsZfy whenever an LS city code is set; defaults to false.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(LS_CITY_ZFY, false);
    }


    //=====首页模板
    public static final String LS_CITY_MODEL = "ls_city_model";

    /**
     * Returns null when either stored coordinate is exactly 0, which includes the never-set case,
     * and getCityLatLng treats null as no override.
     */
    public static LatLng getLSCityLatLng(Context context) {
        SharedPreferences sharedPreferences =context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
        float lat = sharedPreferences.getFloat(LS_CITY_LAT, 0.0f);
        float lng = sharedPreferences.getFloat(LS_CITY_LNG, 0.0f);
        if (lat == 0.0f||lng==0.0f){
            return  null;
        }else {
            return new LatLng(Double.valueOf(String.valueOf(lat)), Double.valueOf(String.valueOf(lng)));
        }

    }

    public static void setLSHomePageModel(Context context, int model) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(LS_CITY_MODEL, model)
                .apply();
    }

    public static int getLSHomePageModel(Context context) {
        // Defaults to -1, which getHomePageModel, like any value not above 0, treats as no
        // override.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(LS_CITY_MODEL, -1);
    }


    //=====首页其他功能是否展开
    public static final String LS_CITY_QRQM = "ls_city_qrqm";

    public static void setLSQRQM(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(LS_CITY_QRQM, flag)
                .apply();
    }

    public static boolean getLSQRQM(Context context) {
        // Returned by getHomeOpenQrqm whenever an LS city code is set; defaults to false.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(LS_CITY_QRQM, false);
    }


    /**
     * Resets each LS value to the state the LS-first getters treat as absent: empty name and code,
     * zero coordinates, model 0 and false flags. Each setter runs its own edit, so the seven
     * writes are separate changes rather than one.
     */
    public static void onClearLsInfo(Context context){
        setLSCityName(context,"");
        setLSCityCode(context,"");
        setLSCityLatLng(context,0,0);
        setLSHomePageModel(context,0);
        setLSZfy(context,false);
        setLSWnsb(context,false);
        setLSQRQM(context,false);
    }
    //------------临时城市相关
    //极光上传
    public static void setJPushUpLoad(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(JPUSH_REGISTER, value)
                .apply();
    }

    /**
     * Defaults to false until setJPushUpLoad stores true.
     */
    public static boolean getJPushUpLoad(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(JPUSH_REGISTER, false);
    }

    //存储极光registerId
    public static void setJPushRegisterId(Context context, String value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(JPUSH_REGISTER_ID, value)
                .apply();
    }

    public static String getJPushRegisterId(Context context) {
        // Returns an empty string until a register id has been stored.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(JPUSH_REGISTER_ID, "");
    }

    //newsRead 资讯是否阅读过
    public static void setInformationNew(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(INFORMATION_NEW, value)
                .apply();
    }

    public static boolean getInformationNew(Context context) {
        // Defaults to true until setInformationNew stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(INFORMATION_NEW, true);
    }

    //设置已经被查看过的资讯
    public static void setInformationLooked(Context context,String id) {
        // Adds id to the JSON list of looked-at items only when it is absent, then rewrites the
        // whole list; a repeated id returns before any write. The list has no size limit.
        List<String> beanList = getInformationLooked(context);
        if (beanList != null && beanList.size() > 0
                && beanList.contains(id)) {
            return;
        } else {
            // Guards against getInformationLooked handing back null from the parser, so add always
            // has a list to work on.
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            beanList.add(id);
        }
        String articleJson  = JSON.toJSONString(beanList);
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit()
                .putString(INFORMATION_HAS_LOOKED, articleJson)
                .apply();
    }

    /**
     * Returns a new empty list when nothing is stored; otherwise the list parsed from the stored
     * JSON array of strings.
     */
    public static List<String> getInformationLooked(Context context) {
        List<String> articleList = new ArrayList<>();
        String articleJson = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(INFORMATION_HAS_LOOKED, "");
        if (!TextUtils.isEmpty(articleJson)) {
            articleList = JSON.parseArray(articleJson, String.class);
        }
        return articleList;
    }

    /**
     * Returns without writing when the context is null; the key is the literal "unReadCount1".
     */
    public static void setTotalChat1UnReadCount(Context context,int value) {
        if (context==null)
            return;
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt("unReadCount1", value).apply();
    }

    public static int getTotalChat1UnReadCount(Context context) {
        // Returns 0 until setTotalChat1UnReadCount has stored a count.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt("unReadCount1", 0);
    }

    public static void setTotalChat2UnReadCount(Context context,int value) {
        if (context==null)
            return;
        // Returns without writing when the context is null; the key is the literal "unReadCount2",
        // separate from the first counter.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt("unReadCount2", value).apply();
    }

    public static int getTotalChat2UnReadCount(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt("unReadCount2", 0);
    }

    // 首页个人政策，隐私策略
    public static void setIsReadPolicy(Context context) {
        // Only ever stores true; isReadPolicy returns false until this runs.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_READ_POLICY, true).apply();
    }

    public static boolean isReadPolicy(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_READ_POLICY, false);
    }

    //推荐房源包含周边楼盘、推荐经纪人
    public static void setIsRecommendHouse(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_RECOMMEND_HOUSE, value).apply();
    }

    public static boolean getIsRecommendHouse(Context context) {
        // Defaults to false until setIsRecommendHouse stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_RECOMMEND_HOUSE, false);
    }

    //缓存接口返回json
    public static void setRecommendAgentJson(Context context, String json) {
        // Stores the caller's JSON text unparsed; getRecommendAgenteJson returns an empty string
        // until this runs.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(IS_RECOMMEND_AGENT, json).apply();
    }

    public static String getRecommendAgenteJson(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(IS_RECOMMEND_AGENT, "");
    }

    //发现经纪人弹窗
    public static void setRecommendAgentToast(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_RECOMMEND_AGENT_TOAST
                , value).apply();
    }

    public static boolean getRecommendAgenteToast(Context context) {
        // Defaults to false until setRecommendAgentToast stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_RECOMMEND_AGENT_TOAST, false);
    }

    //乐活图标
    public static void setIsShowLeIcon(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_SHOW_LE_ICON, value).apply();
    }

    public static boolean getIsShowLeIcon(Context context) {
        // Both icon flags default to false until their setters store a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_LE_ICON, false);
    }

    public static void setIsShowLeIconAnim(Context context, boolean value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_SHOW_LE_ICON_ANIM, value).apply();
    }

    public static boolean getIsShowLeIconAnim(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_LE_ICON_ANIM, false);
    }

    public static void setAiFindHouseData(Context context, String json) {
        // Stores the caller's JSON text unparsed; getAiFindHouseData returns an empty string until
        // this runs.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(AI_FIND_HOUSE_DATA, json).apply();
    }

    public static String getAiFindHouseData(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(AI_FIND_HOUSE_DATA, "");
    }

    /**
     * Generic counterpart of getHFZJBtn: returns null for a null context, for a missing or empty
     * entry, or for any exception while decoding or deserializing, whose stack trace is printed.
     * The caller must cast the returned object to the type it saved.
     */
    public static Object getObject(Context context, String key) {
        if (context == null) return null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
            String Base64String = preferences.getString(key, "");
            if (TextUtils.isEmpty(Base64String)) {
                return null;
            }
//读取字节
            byte[] base64 = Base64.decode(Base64String.getBytes(), Base64.DEFAULT);
// 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = new ObjectInputStream(bais);
// 反序列化出对象
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes any object to Base64 text under key; a null context is ignored, and an
     * IOException, including NotSerializableException for an unserializable object, is printed
     * with nothing written.
     */
    public static void putObject(Context context, String key, Object object) {
        if (context == null) return;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object); // 将 Object 对象转换成byte数组，写入缓存
            String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            preferences.edit().putString(key, objectBase64).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录是否进行过经纪人邀因存储时间
     */
    public static void setInvitedAgentDate(long date) {
        // The key is the current user id turned into text by concatenation with an empty string,
        // so each user keeps a separate date and switching users changes which entry is read.
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putLong("" + UserInfoUtil.getId(BaseApplication.getInstance()), date).apply();
    }

    public static long getInvitedAgentDate() {
        // Returns 0 when no date has been stored for the current user id.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getLong("" + UserInfoUtil.getId(BaseApplication.getInstance()), 0);
    }

    /**
     * 存储本地显示新人政策，只显示一遍
     */
    public static void setIsNewUser(boolean isNew) {
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_NEW_USER, isNew).apply();
    }

    public static boolean isNewUser() {
        // Defaults to true, so a user counts as new until setIsNewUser(false) runs.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_NEW_USER, true);
    }

    /**
     * 存储服务端返回的新人标志
     *
     * @param serverNewUser
     */
    public static void setNewUserTag(int serverNewUser) {
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt(SERVER_NEW_USER, serverNewUser).apply();
    }

    public static int getNewUserTag() {
        // Returns 0 until setNewUserTag stores the server's value.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(SERVER_NEW_USER, 0);
    }

    /**
     * 乐圈动态tag
     */
    public static boolean getLeLeQuanNewUserTag() {
        // Reads from a different preferences file, "userInfo", not PRIVATELY_FILE; no setter for
        // this flag exists in this class.
        return BaseApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("lelequanNewUser", false);
    }


    /**
     * 是否"不再询问“
     */
    public static void setIsACMeetingPermissionNeverAskAgain(boolean isNeverAsk) {
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean("isNeverAskAgain", isNeverAsk).apply();
    }

    public static boolean getIsACMeetingPermissionNeverAskAgain() {
        // Defaults to false until setIsACMeetingPermissionNeverAskAgain stores a value.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean("isNeverAskAgain", false);
    }

    /**
     * 定位权限引导弹窗是否展示
     */
    public static void setIsLocationPermissionShow(boolean isShow) {
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean("isLocationShow", isShow).apply();
    }

    public static boolean getIsLocationPermissionShow() {
        // Defaults to false until setIsLocationPermissionShow stores a value.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean("isLocationShow", false);
    }

    /**
     * 房源列表Tips弹窗
     *
     * @param curTab
     */
    public static void setIsHouseTipPopShow(String curTab, boolean isShow) {
        // The curTab text is used directly as the key, so each tab gets its own flag in
        // PRIVATELY_FILE.
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(curTab, isShow).apply();
    }

    public static boolean getIsHouseTipPopShow(String curTab) {
        // Returns false for any tab whose flag has never been stored.
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(curTab, false);
    }

    /**
     * Keeps a most-recent-last list of ids, each followed by "@". The id is first removed wherever
     * it appears and then appended, so revisiting moves it to the end: stored "a@b@" with id "a"
     * becomes "b@a@".
     */
    public static void setXQListBroswIds(String id) {
        String ids = getXQListBroswIds();
        if (!TextUtils.isEmpty(ids)) {
            // split drops trailing empty strings, so "a@b@" yields just the two ids and the final
            // "@" adds no empty element.
            String[] idsArry = ids.split("@");
            int size = 0;
            StringBuilder sb = new StringBuilder();
            for (String string : idsArry) {
                if (!string.equals(id)) {
                    sb.append(string);
                    sb.append("@");
                    size++;
                }
            }
            ids = sb.toString();
            // 超过50条时去掉最早的一条
            if (size >= 50) {
                // With 50 other ids kept, cutting through the first "@" drops the oldest, and
                // appending the new id leaves 50 entries in the list.
                ids = ids.substring(ids.indexOf("@") + 1);
            }

        }
        // When nothing was stored yet, ids is empty and the saved list is just the id followed by
        // "@".
        BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString("xqBrowsId", ids + id + "@").apply();

    }

    /**
     * Returns the raw "@"-joined list, empty when nothing has been browsed.
     */
    public static String getXQListBroswIds() {
        return BaseApplication.getInstance().getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("xqBrowsId", "");
    }

    /**
     * Splits the stored list on "@" and compares each element with equals, so only an exact match
     * counts as browsed.
     */
    public static boolean isXQBroswed(String id) {
        String ids = getXQListBroswIds();
        if (!TextUtils.isEmpty(ids)) {
            String[] idsArry = ids.split("@");
            for (String string : idsArry) {
                if (string.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存服务端返回的房源推荐开关
     *
     * @param isRecommend
     */
    public static void setHouseRecommend(Context context, boolean isRecommend) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean(IS_HOUSE_RECOMMEND, isRecommend).apply();
    }

    public static boolean getHouseRecommend(Context context, boolean isRecommend) {
        // Returns the caller's value until setHouseRecommend has stored one.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_HOUSE_RECOMMEND, isRecommend);
    }

    public static void setTongqinTiaojian(Context context, String value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(TONG_QIN_TYPE, value).apply();
    }

    public static String getTongqinTiaojian(Context context) {
        // Returns an empty string until setTongqinTiaojian stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(TONG_QIN_TYPE, "");
    }

    /**
     * The type string itself is the key, so each type keeps its own JSON entry in PRIVATELY_FILE.
     */
    public static void setConfigZfCase2Filter(Context context, String type, String json) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(type, json).apply();
    }

    public static String getConfigZfCase2Filter(Context context,String type) {
        // Returns an empty string for a type with no stored JSON.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(type, "");
    }

    public static void setIsHostInput(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_HOST_INPUT, flag)
                .apply();
    }

    public static boolean getIsHostInput(Context context) {
        // Defaults to false until setIsHostInput stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_HOST_INPUT, false);
    }

    /**
     * The key is homeCity directly followed by keys, giving one history entry per city and key
     * pair.
     */
    public static void setZhaoFangHistroy(Context context, String homeCity, String keys, String values) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(homeCity + keys, values).apply();
    }

    public static String getZhaoFangHistroy(Context context, String homeCity, String keys) {
        // Reads the same concatenated homeCity and keys entry, returning an empty string when
        // nothing is stored.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(homeCity + keys, "");
    }

    public static void setZhaoFangResultCount(Context context, String homeCity, String keys, int count) {
        // Appends "result" to the same city and key text, so the count and the history use
        // different entries.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt(homeCity + keys + "result", count).apply();
    }

    public static int getZhaoFangResultCount(Context context, String homeCity, String keys) {
        // Returns -1 when no count has been stored for that city and key, which separates never
        // searched from zero results.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(homeCity + keys + "result", -1);
    }

    /**
     * 设置我的关注
     *
     * @param context
     * @param flag    status
     */
    public static void setFocusStatus(Context context, String flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(FOCUS_STATUS, flag)
                .apply();
    }

    public static String getFocusStatus(Context context) {
        // Returns an empty string until setFocusStatus stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(FOCUS_STATUS, "");
    }

    /**
     * 设置保卫战二手房开关
     *
     * @param context
     * @param flag    是否显示
     */
    public static void setIsShowBwzfHouseDynamicEsf(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_BWZF_HOUSE_DYNAMIC_ESF, flag)
                .apply();
    }

    public static boolean getShowBwzfHouseDynamicEsf(Context context, boolean defValue) {
        // Returns the caller's default until setIsShowBwzfHouseDynamicEsf has stored a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_BWZF_HOUSE_DYNAMIC_ESF, defValue);
    }

    /**
     * 设置保卫战新房开关
     *
     * @param context
     * @param flag    是否显示
     */
    public static void setIsShowBwzfHouseDynamicXf(Context context, boolean flag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_BWZF_HOUSE_DYNAMIC_XF, flag)
                .apply();
    }

    public static boolean getShowBwzfHouseDynamicXf(Context context, boolean defValue) {
        // Returns the caller's default until setIsShowBwzfHouseDynamicXf has stored a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_BWZF_HOUSE_DYNAMIC_XF, defValue);
    }

    public static void setGuidePriceButtonSwitch(Context context, int value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt("guidePriceButtonSwitch", value).apply();
    }

    public static int getGuidePriceButtonSwitch(Context context) {
        // Returns 0 until setGuidePriceButtonSwitch stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt("guidePriceButtonSwitch", 0);
    }

    public static void setGuidePriceEsfTagName(Context context, String value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString("guidePriceEsfTagName", value).apply();
    }

    public static String getGuidePriceEsfTagName(Context context) {
        // Returns an empty string until setGuidePriceEsfTagName stores a name.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("guidePriceEsfTagName", "");
    }

    public static void setChatQuickMsgList(Context context, String chatQuickMsgList) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(CHAT_QUICK_MSG_LIST, chatQuickMsgList)
                .apply();
    }

    public static String getChatQuickMsgList(Context context) {
        // Returns an empty string until setChatQuickMsgList stores a list.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(CHAT_QUICK_MSG_LIST, "");
    }

    /*报价监控评价*/
    private static final String KEY_EVAL_POP_DATA = "EvalPopEntity";

    public static void setEvalPopData(Context context, String content) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(KEY_EVAL_POP_DATA, content).apply();
    }

    public static String getEvalPopData(Context context) {
        // Returns an empty string until setEvalPopData stores content.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(KEY_EVAL_POP_DATA, "");
    }

    /**
     * Increments a per-day counter whose key is today's yyyy-MM-dd text alone; a new day starts
     * again from 0, and earlier days' entries stay in the file.
     */
    public static void setEvalAppLaugcherCount(Context context) {
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        int count = getEvalAppLaugcherCount(context);
        count += 1;
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putInt(dateFormat, count).apply();
    }

    public static int getEvalAppLaugcherCount(Context context) {
        String dateFormat = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // Reads today's counter, which is 0 before the first launch is counted on that date.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getInt(dateFormat, 0);
    }

    /**
     * 关注点弹窗隐藏
     */
    public static void setEsfFocusShow(Context context) {
        // Only writes false, so getEsfFocusShow is true until this runs once, and nothing in this
        // class turns it back on.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean("esf_focus", false).apply();
    }

    public static boolean getEsfFocusShow(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean("esf_focus", true);
    }

    public static void setZfFocusShow(Context context) {
        // Same one-way switch as setEsfFocusShow, under the separate "zf_focus" key.
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putBoolean("zf_focus", false).apply();
    }

    public static boolean getZfFocusShow(Context context) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getBoolean("zf_focus", true);
    }

    public static void setEtag(Context context, String etag) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString("etag", etag)
                .apply();
    }

    public static String getEtag(Context context) {
        // Returns an empty string until setEtag stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("etag", "");
    }

    public static void setMinGanCi(Context context, String minGanci) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString("minganci", minGanci)
                .apply();
    }

    public static String getMinGanCi(Context context) {
        // Returns an empty string until setMinGanCi stores a value.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString("minganci", "");
    }

    /**
     * Generic string write under any key in PRIVATELY_FILE; a key already used for another type
     * here would be replaced by a string and make that type's getter throw ClassCastException.
     */
    public static void setCommonStr(Context context, String key, String value) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getCommonStr(Context context, String key) {
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setEsfScanHistory(Context context, String json) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(ESF_SCAN_HISTORY, json).apply();
    }

    public static String getEsfScanHistory(Context context) {
        // Returns an empty string when no history has been stored.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(ESF_SCAN_HISTORY, "");
    }

    /**
     * Reloads the stored scan history, sets scanNum to 0 and writes it back with the other fields
     * kept. If CommonUtils.isEmpty judges the JSON empty or parsing yields null, an empty string
     * is written instead; malformed JSON makes parseObject throw, and that propagates to the
     * caller.
     */
    public static void resetEsfScanHistory(Context context) {
        String json = getEsfScanHistory(context);
        String jsonResult = "";
        if (!CommonUtils.isEmpty(json)) {
            HouseScanHistoryEntity localEntity = JSON.parseObject(json, HouseScanHistoryEntity.class);
            if (localEntity != null) {
                localEntity.scanNum = 0;
                jsonResult = JSON.toJSONString(localEntity);
            }
        }
        setEsfScanHistory(context, jsonResult);
    }

    public static void setLeaveEsfListTime(Context context, String time) {
        context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).edit().putString(LEAVE_ESF_LIST_TIME, time).apply();
    }

    public static String getLeaveEsfListTime(Context context) {
        // Returns an empty string until setLeaveEsfListTime stores a time.
        return context.getSharedPreferences(PRIVATELY_FILE, Context.MODE_PRIVATE).getString(LEAVE_ESF_LIST_TIME, "");
    }

}
