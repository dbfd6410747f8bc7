/*
 * Keeps per-house-type lists of price brackets for a city and hands them to screens. It prefers
 * lists fetched from the server and falls back to brackets built in code. SynScreenPAData posts
 * the city code to the filters endpoint; its callback replaces or clears each of four static
 * lists, then reports the outcome through OnLoadingCallBackListener. getScreenList reads the
 * static list for the requested house type and, when that list is empty, builds a fresh one from a
 * switch on house type and city name, with the "深圳" cases split into private builders. The four
 * lists are static, so a sync, onClear and every later getScreenList call share one cache. Calling
 * getScreenList before a sync is allowed, since an empty cache simply selects the local brackets.
 */
package com.belrario.common.utils;

import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.entity.ScreenResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Has only static members, so every caller shares the four cached lists below: a sync started from
 * one screen changes what getScreenList returns for every other caller too.
 */
public class SynScreenDataUtil {

    /**
     * House-type codes for getScreenList: each of the four values selects one cached list and one
     * fallback branch, and any other int matches neither and yields an empty list.
     */
    public static final int HOUSE_TYPE_ZF = 1;//租房
    public static final int HOUSE_TYPE_ESF = 2;//二手房
    public static final int HOUSE_TYPE_XF = 3;//新房
    public static final int HOUSE_TYPE_XQ = 4;//小区

    /**
     * Cache of server-sent brackets, one list per house type, each starting as an empty ArrayList.
     * A successful sync may point a field at the list object taken from the response, so after
     * that, clear() empties that same object in place. The shown code only assigns these fields
     * after a non-null check, so they are never set to null.
     */
    private static List<FiltersEntity> xqFilters = new ArrayList<>();
    private static List<FiltersEntity> zfFilters = new ArrayList<>();
    private static List<FiltersEntity> xfFilters = new ArrayList<>();
    private static List<FiltersEntity> esfFilters = new ArrayList<>();

    /**
     * Overload for callers that don't need to know when the sync ends: it passes a null listener,
     * and every callback branch checks for null before notifying.
     */
    public static void SynScreenPAData(String cityCode) {
        SynScreenPAData(cityCode, null);
    }


    /****
     *
     * @param cityCode
     * @param onLoadingCallBackListener  外部回调接口
     */
    public static void SynScreenPAData(String cityCode, final OnLoadingCallBackListener onLoadingCallBackListener) {
        // Starts an asynchronous fetch and returns at once; the caches change only later, inside
        // the callback, so a getScreenList call made right after this still sees the old lists.
        // The request carries a single "cityCode" entry; HashMap accepts a null value, so a null
        // cityCode is not rejected here.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", cityCode);
        // onResult handles a ScreenResult response, and onError receives the Call and an
        // Exception; both paths end by notifying the listener, if there is one.
        Util.request("/stewardnew/common/queryFilters", map, new CommonResultCallback<ScreenResult>(ScreenResult.class) {
            @Override
            public void onResult(ScreenResult results) {
                // A response counts as usable only when it is non-null, flagged success and
                // carries data; anything else drops to the else branch, which empties all four
                // caches.
                if (results != null && results.success && results.data != null) {

                    // Each type is handled on its own. A non-empty server list replaces the cache,
                    // while a null or empty one clears it, so getScreenList falls back to built-in
                    // brackets for that type only. Example: a response with two esf entries and an
                    // empty xfFilters leaves esf served from the server and xf served from code.
                    if (results.data.esfFilters != null && results.data.esfFilters.size() > 0) {
                        esfFilters = results.data.esfFilters;
                    } else {
                        // Clears whichever list the field holds now: the initial empty list, or
                        // the response list stored by an earlier successful sync.
                        esfFilters.clear();
                    }

                    if (results.data.xfFilters != null && results.data.xfFilters.size() > 0) {
                        xfFilters = results.data.xfFilters;
                    } else {
                        xfFilters.clear();
                    }

                    if (results.data.zfFilters != null && results.data.zfFilters.size() > 0) {
                        zfFilters = results.data.zfFilters;
                    } else {
                        zfFilters.clear();
                    }

                    if (results.data.xqFilters != null && results.data.xqFilters.size() > 0) {
                        xqFilters = results.data.xqFilters;
                    } else {
                        xqFilters.clear();
                    }

                    // Fires once all four fields are settled, even if every server list was empty
                    // and every cache was cleared; here, success means only that the response was
                    // usable, not that any list was filled.
                    if (onLoadingCallBackListener != null) {
                        onLoadingCallBackListener.onSucceed();
                    }

                } else {
                    // An unusable response wipes every cache instead of keeping lists from an
                    // earlier sync, so screens fall back to the local brackets chosen by the city
                    // name they pass in.
                    esfFilters.clear();
                    xfFilters.clear();
                    zfFilters.clear();
                    xqFilters.clear();
                    if (onLoadingCallBackListener != null) {
                        onLoadingCallBackListener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Same reset as for an unusable response: all four caches are emptied before
                // onFailed runs, so the listener already sees the fallback state.
                esfFilters.clear();
                xfFilters.clear();
                zfFilters.clear();
                xqFilters.clear();
                if (onLoadingCallBackListener != null) {
                    onLoadingCallBackListener.onFailed();
                }
            }
        });
    }

    /**
     * Empties all four caches in place without sending a request. Afterwards every getScreenList
     * call builds local brackets until a later successful sync fills a list again.
     */
    public static void onClear() {
        esfFilters.clear();
        xfFilters.clear();
        zfFilters.clear();
        xqFilters.clear();
    }

    /****
     * 获取筛选列表
     *
     * @param houseType 楼盘类型
     * @param cityName  城市名称
     */
    public static List<FiltersEntity> getScreenList(int houseType, String cityName) {
        // A non-empty cache for houseType wins and is returned as the cached list object itself,
        // not a copy, so a caller that edits it changes what later calls see. Otherwise a new list
        // is built on each call, so edits to it stay local. A houseType outside 1..4 matches no
        // branch and yields this empty list. cityName is only read when the cache is empty; there,
        // a null cityName makes the string switch throw NullPointerException.
        List<FiltersEntity> list = new ArrayList<>();


        // size() > 0 is what sends an empty cache on to the local switch; each test also requires
        // an exact houseType, so at most one of these four returns can fire.
        if (houseType == HOUSE_TYPE_XF && xfFilters != null && xfFilters.size() > 0) {
            return xfFilters;
        }

        if (houseType == HOUSE_TYPE_ESF && esfFilters != null && esfFilters.size() > 0) {
            return esfFilters;
        }

        if (houseType == HOUSE_TYPE_ZF && zfFilters != null && zfFilters.size() > 0) {
            return zfFilters;
        }

        if (houseType == HOUSE_TYPE_XQ && xqFilters != null && xqFilters.size() > 0) {
            return xqFilters;
        }

        // 没有服务端数据时使用本地默认筛选项
        switch (houseType) {
            // Rental brackets. Every local entry below follows one layout: type is 1; the lowest
            // bracket starts at "0" with valueType 1; bounded middle brackets have valueType 2;
            // and the top bracket, whose label has no upper limit, has valueType 3 with endValue
            // "999999". Neighbouring brackets share an endpoint, for example "500" ends the first
            // "佛山" bracket and starts the second.
            case HOUSE_TYPE_ZF:
                // City names are matched as exact strings, and any name not listed falls to
                // default.
                switch (cityName) {
                    // Delegates to getSzZfList, which builds seven brackets from 0-1000 up to
                    // 10000 and above.
                    case "深圳":
                        list = getSzZfList();
                        break;
                    // Eight brackets: 0-500, 500-1000, 1000-2000, 2000-3000, 3000-5000, 5000-8000,
                    // 8000-10000, then 10000 up to 999999. Values are plain numbers matching the
                    // labels, so "1千-2千" carries 1000 and 2000.
                    case "佛山":
                        FiltersEntity p1 = new FiltersEntity();
                        p1.name = "500元以下";
                        p1.startValue = "0";
                        p1.endValue = "500";
                        p1.type = 1;
                        p1.valueType = 1;
                        list.add(p1);
                        FiltersEntity p2 = new FiltersEntity();
                        p2.name = "500-1千";
                        p2.startValue = "500";
                        p2.endValue = "1000";
                        p2.type = 1;
                        p2.valueType = 2;
                        list.add(p2);
                        FiltersEntity p3 = new FiltersEntity();
                        p3.name = "1千-2千";
                        p3.startValue = "1000";
                        p3.endValue = "2000";
                        p3.type = 1;
                        p3.valueType = 2;
                        list.add(p3);
                        FiltersEntity p4 = new FiltersEntity();
                        p4.name = "2千-3千";
                        p4.startValue = "2000";
                        p4.endValue = "3000";
                        p4.type = 1;
                        p4.valueType = 2;
                        list.add(p4);
                        FiltersEntity p5 = new FiltersEntity();
                        p5.name = "3千-5千";
                        p5.startValue = "3000";
                        p5.endValue = "5000";
                        p5.type = 1;
                        p5.valueType = 2;
                        list.add(p5);
                        FiltersEntity p6 = new FiltersEntity();
                        p6.name = "5千-8千";
                        p6.startValue = "5000";
                        p6.endValue = "8000";
                        p6.type = 1;
                        p6.valueType = 2;
                        list.add(p6);
                        FiltersEntity p7 = new FiltersEntity();
                        p7.name = "8千-1万";
                        p7.startValue = "8000";
                        p7.endValue = "10000";
                        p7.type = 1;
                        p7.valueType = 2;
                        list.add(p7);
                        FiltersEntity p8 = new FiltersEntity();
                        p8.name = "1万以上";
                        p8.startValue = "10000";
                        p8.endValue = "999999";
                        p8.type = 1;
                        p8.valueType = 3;
                        list.add(p8);
                        break;

                    // Six narrower brackets that stop at 3000: 0-500, 500-1000, 1000-1500,
                    // 1500-2000, 2000-3000, then 3000 and above.
                    case "江门":
                        FiltersEntity j1 = new FiltersEntity();
                        j1.name = "500元以下";
                        j1.startValue = "0";
                        j1.endValue = "500";
                        j1.type = 1;
                        j1.valueType = 1;
                        list.add(j1);
                        FiltersEntity j2 = new FiltersEntity();
                        j2.name = "500-1千";
                        j2.startValue = "500";
                        j2.endValue = "1000";
                        j2.type = 1;
                        j2.valueType = 2;
                        list.add(j2);
                        FiltersEntity j3 = new FiltersEntity();
                        j3.name = "1千-1.5千";
                        j3.startValue = "1000";
                        j3.endValue = "1500";
                        j3.type = 1;
                        j3.valueType = 2;
                        list.add(j3);
                        FiltersEntity j4 = new FiltersEntity();
                        j4.name = "1.5千-2千";
                        j4.startValue = "1500";
                        j4.endValue = "2000";
                        j4.type = 1;
                        j4.valueType = 2;
                        list.add(j4);
                        FiltersEntity j5 = new FiltersEntity();
                        j5.name = "2千-3千";
                        j5.startValue = "2000";
                        j5.endValue = "3000";
                        j5.type = 1;
                        j5.valueType = 2;
                        list.add(j5);
                        FiltersEntity j6 = new FiltersEntity();
                        j6.name = "3千以上";
                        j6.startValue = "3000";
                        j6.endValue = "999999";
                        j6.type = 1;
                        j6.valueType = 3;
                        list.add(j6);
                        break;

                    // Seven brackets with finer low steps: 0-500, 500-800, 800-1200, 1200-2000,
                    // 2000-3000, 3000-5000, then 5000 and above.
                    case "珠海":
                        FiltersEntity z1 = new FiltersEntity();
                        z1.name = "500元以下";
                        z1.startValue = "0";
                        z1.endValue = "500";
                        z1.type = 1;
                        z1.valueType = 1;
                        list.add(z1);
                        FiltersEntity z2 = new FiltersEntity();
                        z2.name = "500-800元";
                        z2.startValue = "500";
                        z2.endValue = "800";
                        z2.type = 1;
                        z2.valueType = 2;
                        list.add(z2);
                        FiltersEntity z3 = new FiltersEntity();
                        z3.name = "800-1.2千";
                        z3.startValue = "800";
                        z3.endValue = "1200";
                        z3.type = 1;
                        z3.valueType = 2;
                        list.add(z3);
                        FiltersEntity z4 = new FiltersEntity();
                        z4.name = "1.2千-2千";
                        z4.startValue = "1200";
                        z4.endValue = "2000";
                        z4.type = 1;
                        z4.valueType = 2;
                        list.add(z4);
                        FiltersEntity z5 = new FiltersEntity();
                        z5.name = "2千-3千";
                        z5.startValue = "2000";
                        z5.endValue = "3000";
                        z5.type = 1;
                        z5.valueType = 2;
                        list.add(z5);
                        FiltersEntity z6 = new FiltersEntity();
                        z6.name = "3千-5千";
                        z6.startValue = "3000";
                        z6.endValue = "5000";
                        z6.type = 1;
                        z6.valueType = 2;
                        list.add(z6);
                        FiltersEntity z7 = new FiltersEntity();
                        z7.name = "5千以上";
                        z7.startValue = "5000";
                        z7.endValue = "999999";
                        z7.type = 1;
                        z7.valueType = 3;
                        list.add(z7);
                        break;

                    // Any other rental city gets the "佛山" sequence without its 8000-10000 step, so
                    // the top bracket begins at 8000, seven entries in all.
                    default:
                        FiltersEntity d1 = new FiltersEntity();
                        d1.name = "500元以下";
                        d1.startValue = "0";
                        d1.endValue = "500";
                        d1.type = 1;
                        d1.valueType = 1;
                        list.add(d1);
                        FiltersEntity d2 = new FiltersEntity();
                        d2.name = "500-1千";
                        d2.startValue = "500";
                        d2.endValue = "1000";
                        d2.type = 1;
                        d2.valueType = 2;
                        list.add(d2);
                        FiltersEntity d3 = new FiltersEntity();
                        d3.name = "1千-2千";
                        d3.startValue = "1000";
                        d3.endValue = "2000";
                        d3.type = 1;
                        d3.valueType = 2;
                        list.add(d3);
                        FiltersEntity d4 = new FiltersEntity();
                        d4.name = "2千-3千";
                        d4.startValue = "2000";
                        d4.endValue = "3000";
                        d4.type = 1;
                        d4.valueType = 2;
                        list.add(d4);
                        FiltersEntity d5 = new FiltersEntity();
                        d5.name = "3千-5千";
                        d5.startValue = "3000";
                        d5.endValue = "5000";
                        d5.type = 1;
                        d5.valueType = 2;
                        list.add(d5);
                        FiltersEntity d6 = new FiltersEntity();
                        d6.name = "5千-8千";
                        d6.startValue = "5000";
                        d6.endValue = "8000";
                        d6.type = 1;
                        d6.valueType = 2;
                        list.add(d6);
                        FiltersEntity d7 = new FiltersEntity();
                        d7.name = "8千以上";
                        d7.startValue = "8000";
                        d7.endValue = "999999";
                        d7.type = 1;
                        d7.valueType = 3;
                        list.add(d7);
                        break;
                }

                break;
            // Resale brackets. Here the values are in the labels' 万 unit, so "30-50万" is stored as
            // "30" and "50"; comparisons against these ranges must use that unit.
            case HOUSE_TYPE_ESF:
                switch (cityName) {
                    // Delegates to getSzEsfList: seven brackets from under 100 to 1000 and above,
                    // in the same 万 unit.
                    case "深圳":
                        list = getSzEsfList();
                        break;
                    // Every other city gets seven brackets: 0-30, 30-50, 50-80, 80-100, 100-150,
                    // 150-300, then 300 up to 999999.
                    default:
                        FiltersEntity esf = new FiltersEntity();
                        esf.name = "30万以下";
                        esf.startValue = "0";
                        esf.endValue = "30";
                        esf.type = 1;
                        esf.valueType = 1;
                        list.add(esf);
                        FiltersEntity esf2 = new FiltersEntity();
                        esf2.name = "30-50万";
                        esf2.startValue = "30";
                        esf2.endValue = "50";
                        esf2.type = 1;
                        esf2.valueType = 2;
                        list.add(esf2);
                        FiltersEntity esf3 = new FiltersEntity();
                        esf3.name = "50-80万";
                        esf3.startValue = "50";
                        esf3.endValue = "80";
                        esf3.type = 1;
                        esf3.valueType = 2;
                        list.add(esf3);
                        FiltersEntity esf4 = new FiltersEntity();
                        esf4.name = "80-100万";
                        esf4.startValue = "80";
                        esf4.endValue = "100";
                        esf4.type = 1;
                        esf4.valueType = 2;
                        list.add(esf4);
                        FiltersEntity esf5 = new FiltersEntity();
                        esf5.name = "100-150万";
                        esf5.startValue = "100";
                        esf5.endValue = "150";
                        esf5.type = 1;
                        esf5.valueType = 2;
                        list.add(esf5);
                        FiltersEntity esf6 = new FiltersEntity();
                        esf6.name = "150-300万";
                        esf6.startValue = "150";
                        esf6.endValue = "300";
                        esf6.type = 1;
                        esf6.valueType = 2;
                        list.add(esf6);
                        FiltersEntity esf7 = new FiltersEntity();
                        esf7.name = "300万以上";
                        esf7.startValue = "300";
                        esf7.endValue = "999999";
                        esf7.type = 1;
                        esf7.valueType = 3;
                        list.add(esf7);

                        break;

                }
                break;
            // New-home brackets, stored as plain numbers matching their labels; for example
            // "1-1.5万" holds "10000" and "15000".
            case HOUSE_TYPE_XF:
                switch (cityName) {
                    // Delegates to getSzXfList: seven brackets from under 20000 to 100000 and
                    // above.
                    case "深圳":
                        list = getSzXfList();
                        break;
                    // Eight brackets: 0-10000, 10000-15000, 15000-20000, 20000-30000, 30000-40000,
                    // 40000-50000, 50000-70000, then 70000 up to 999999.
                    case "广州":
                        FiltersEntity fl1 = new FiltersEntity();
                        fl1.name = "1万以下";
                        fl1.startValue = "0";
                        fl1.endValue = "10000";
                        fl1.type = 1;
                        fl1.valueType = 1;
                        list.add(fl1);
                        FiltersEntity fl2 = new FiltersEntity();
                        fl2.name = "1-1.5万";
                        fl2.startValue = "10000";
                        fl2.endValue = "15000";
                        fl2.type = 1;
                        fl2.valueType = 2;
                        list.add(fl2);
                        FiltersEntity fl3 = new FiltersEntity();
                        fl3.name = "1.5-2万";
                        fl3.startValue = "15000";
                        fl3.endValue = "20000";
                        fl3.type = 1;
                        fl3.valueType = 2;
                        list.add(fl3);
                        FiltersEntity fl4 = new FiltersEntity();
                        fl4.name = "2-3万";
                        fl4.startValue = "20000";
                        fl4.endValue = "30000";
                        fl4.type = 1;
                        fl4.valueType = 2;

                        list.add(fl4);
                        FiltersEntity fl5 = new FiltersEntity();
                        fl5.name = "3-4万";
                        fl5.startValue = "30000";
                        fl5.endValue = "40000";
                        fl5.type = 1;
                        fl5.valueType = 2;
                        list.add(fl5);
                        FiltersEntity fl6 = new FiltersEntity();
                        fl6.name = "4-5万";
                        fl6.startValue = "40000";
                        fl6.endValue = "50000";
                        fl6.type = 1;
                        fl6.valueType = 2;

                        list.add(fl6);
                        FiltersEntity fl7 = new FiltersEntity();
                        fl7.name = "5-7万";
                        fl7.startValue = "50000";
                        fl7.endValue = "70000";
                        fl7.type = 1;
                        fl7.valueType = 2;

                        list.add(fl7);
                        FiltersEntity fl8 = new FiltersEntity();
                        fl8.name = "7万以上";
                        fl8.startValue = "70000";
                        fl8.endValue = "999999";
                        fl8.type = 1;
                        fl8.valueType = 3;

                        list.add(fl8);
                        break;
                    // Seven brackets: 0-8000, 8000-10000, 10000-12000, 12000-15000, 15000-18000,
                    // 18000-20000, then 20000 and above.
                    case "长沙":
                        FiltersEntity f1 = new FiltersEntity();
                        f1.name = "8千以下";
                        f1.startValue = "0";
                        f1.endValue = "8000";
                        f1.type = 1;
                        f1.valueType = 1;

                        list.add(f1);
                        FiltersEntity f2 = new FiltersEntity();
                        f2.name = "8千-1万";
                        f2.startValue = "8000";
                        f2.endValue = "10000";
                        f2.type = 1;
                        f2.valueType = 2;

                        list.add(f2);
                        FiltersEntity f3 = new FiltersEntity();
                        f3.name = "1-1.2万";
                        f3.startValue = "10000";
                        f3.endValue = "12000";
                        f3.type = 1;
                        f3.valueType = 2;

                        list.add(f3);
                        FiltersEntity f4 = new FiltersEntity();
                        f4.name = "1.2-1.5万";
                        f4.startValue = "12000";
                        f4.endValue = "15000";
                        f4.type = 1;
                        f4.valueType = 2;

                        list.add(f4);

                        FiltersEntity f5 = new FiltersEntity();
                        f5.name = "1.5-1.8万";
                        f5.startValue = "15000";
                        f5.endValue = "18000";
                        f5.type = 1;
                        f5.valueType = 2;

                        list.add(f5);
                        FiltersEntity f6 = new FiltersEntity();
                        f6.name = "1.8-2万";
                        f6.startValue = "18000";
                        f6.endValue = "20000";
                        f6.type = 1;
                        f6.valueType = 2;

                        list.add(f6);
                        FiltersEntity f7 = new FiltersEntity();
                        f7.name = "2万以上";
                        f7.startValue = "20000";
                        f7.endValue = "999999";
                        f7.type = 1;
                        f7.valueType = 3;

                        list.add(f7);
                        break;
                    // The "江门" label falls through to default, so it gets the same seven brackets
                    // as any unlisted city: 0-5000, 5000-8000, 8000-10000, 10000-12000,
                    // 12000-15000, 15000-20000, then 20000 and above. Giving it its own list would
                    // need a separate block ending in break above default.
                    case "江门":
                    default:
                        FiltersEntity xf1 = new FiltersEntity();
                        xf1.name = "5千以下";
                        xf1.startValue = "0";
                        xf1.endValue = "5000";
                        xf1.type = 1;
                        xf1.valueType = 1;

                        list.add(xf1);

                        FiltersEntity xf2 = new FiltersEntity();
                        xf2.name = "5-8千";
                        xf2.startValue = "5000";
                        xf2.endValue = "8000";
                        xf2.type = 1;
                        xf2.valueType = 2;

                        list.add(xf2);

                        FiltersEntity xf3 = new FiltersEntity();
                        xf3.name = "8千-1万";
                        xf3.startValue = "8000";
                        xf3.endValue = "10000";
                        xf3.type = 1;
                        xf3.valueType = 2;

                        list.add(xf3);
                        FiltersEntity xf4 = new FiltersEntity();
                        xf4.name = "1-1.2万";
                        xf4.startValue = "10000";
                        xf4.endValue = "12000";
                        xf4.type = 1;
                        xf4.valueType = 2;

                        list.add(xf4);
                        FiltersEntity xf5 = new FiltersEntity();
                        xf5.name = "1.2-1.5万";
                        xf5.startValue = "12000";
                        xf5.endValue = "15000";
                        xf5.type = 1;
                        xf5.valueType = 2;

                        list.add(xf5);
                        FiltersEntity xf6 = new FiltersEntity();
                        xf6.name = "1.5-2万";
                        xf6.startValue = "15000";
                        xf6.endValue = "20000";
                        xf6.type = 1;
                        xf6.valueType = 2;

                        list.add(xf6);
                        FiltersEntity xf7 = new FiltersEntity();
                        xf7.name = "2万以上";
                        xf7.startValue = "20000";
                        xf7.endValue = "999999";
                        xf7.type = 1;
                        xf7.valueType = 3;

                        list.add(xf7);
                        break;
                }

                break;
            // 小区 brackets. Locals declared in one case are in scope for the whole inner switch
            // block, so a new case here must not redeclare a name already used, such as f2 from
            // the "东莞" case.
            case HOUSE_TYPE_XQ://小区筛选
                switch (cityName) {
                    // Delegates to getSzXqList: five brackets from under 10000 to 30000 and above.
                    case "深圳":
                        list =  getSzXqList();
                        break;
                    // Six brackets: 0-4000, 4000-6000, 6000-8000, 8000-10000, 10000-15000, then
                    // 15000 and above. The first local is fl; renaming it to f1 would clash with
                    // the f1 declared in the default case of this same block.
                    case "东莞":
                        FiltersEntity fl = new FiltersEntity();
                        fl.name = "4千以下";
                        fl.startValue = "0";
                        fl.endValue = "4000";
                        fl.type = 1;
                        fl.valueType = 1;
                        list.add(fl);
                        FiltersEntity f2 = new FiltersEntity();
                        f2.name = "4千-6千";
                        f2.startValue = "4000";
                        f2.endValue = "6000";
                        f2.type = 1;
                        f2.valueType = 2;
                        list.add(f2);
                        FiltersEntity f3 = new FiltersEntity();
                        f3.name = "6千-8千";
                        f3.startValue = "6000";
                        f3.endValue = "8000";
                        f3.type = 1;
                        f3.valueType = 2;
                        list.add(f3);
                        FiltersEntity f4 = new FiltersEntity();
                        f4.name = "8千-1万";
                        f4.startValue = "8000";
                        f4.endValue = "10000";
                        f4.type = 1;
                        f4.valueType = 2;
                        list.add(f4);
                        FiltersEntity f5 = new FiltersEntity();
                        f5.name = "1万-1.5万";
                        f5.startValue = "10000";
                        f5.endValue = "15000";
                        f5.type = 1;
                        f5.valueType = 2;
                        list.add(f5);
                        FiltersEntity f6 = new FiltersEntity();
                        f6.name = "1.5万以上";
                        f6.startValue = "15000";
                        f6.endValue = "999999";
                        f6.type = 1;
                        f6.valueType = 3;
                        list.add(f6);
                        break;
                    // Seven brackets in 1000 or 1500 steps: 0-2000, 2000-3000, 3000-4500,
                    // 4500-6000, 6000-7500, 7500-9000, then 9000 and above.
                    case "惠州":
                        FiltersEntity h1 = new FiltersEntity();
                        h1.name = "2千以下";
                        h1.startValue = "0";
                        h1.endValue = "2000";
                        h1.type = 1;
                        h1.valueType = 1;
                        list.add(h1);
                        FiltersEntity h2 = new FiltersEntity();
                        h2.name = "2千-3千";
                        h2.startValue = "2000";
                        h2.endValue = "3000";
                        h2.type = 1;
                        h2.valueType = 2;
                        list.add(h2);
                        FiltersEntity h3 = new FiltersEntity();
                        h3.name = "3千-4.5千";
                        h3.startValue = "3000";
                        h3.endValue = "4500";
                        h3.type = 1;
                        h3.valueType = 2;
                        list.add(h3);
                        FiltersEntity h4 = new FiltersEntity();
                        h4.name = "4.5千-6千";
                        h4.startValue = "4500";
                        h4.endValue = "6000";
                        h4.type = 1;
                        h4.valueType = 2;
                        list.add(h4);
                        FiltersEntity h5 = new FiltersEntity();
                        h5.name = "6千-7.5千";
                        h5.startValue = "6000";
                        h5.endValue = "7500";
                        h5.type = 1;
                        h5.valueType = 2;
                        list.add(h5);
                        FiltersEntity h6 = new FiltersEntity();
                        h6.name = "7.5千-9千";
                        h6.startValue = "7500";
                        h6.endValue = "9000";
                        h6.type = 1;
                        h6.valueType = 2;
                        list.add(h6);
                        FiltersEntity h7 = new FiltersEntity();
                        h7.name = "9千以上";
                        h7.startValue = "9000";
                        h7.endValue = "999999";
                        h7.type = 1;
                        h7.valueType = 3;
                        list.add(h7);
                        break;
                    // Three city labels fall through to one shared block, so all three get the
                    // same eight brackets: 0-6000, 6000-8000, 8000-10000, 10000-12000,
                    // 12000-15000, 15000-20000, 20000-30000, then 30000 and above. This "佛山" label
                    // is independent of the one in the rental switch, since each switch matches on
                    // its own.
                    case "广州":
                    case "清远":
                    case "佛山":
                        FiltersEntity ent1 = new FiltersEntity();
                        ent1.name = "6千以下";
                        ent1.startValue = "0";
                        ent1.endValue = "6000";
                        ent1.type = 1;
                        ent1.valueType = 1;
                        list.add(ent1);
                        FiltersEntity ent2 = new FiltersEntity();
                        ent2.name = "6千-8千";
                        ent2.startValue = "6000";
                        ent2.endValue = "8000";
                        ent2.type = 1;
                        ent2.valueType = 2;
                        list.add(ent2);
                        FiltersEntity ent3 = new FiltersEntity();
                        ent3.name = "8千-1万";
                        ent3.startValue = "8000";
                        ent3.endValue = "10000";
                        ent3.type = 1;
                        ent3.valueType = 2;
                        list.add(ent3);
                        FiltersEntity ent4 = new FiltersEntity();
                        ent4.name = "1万-1.2万";
                        ent4.startValue = "10000";
                        ent4.endValue = "12000";
                        ent4.type = 1;
                        ent4.valueType = 2;
                        list.add(ent4);
                        FiltersEntity ent5 = new FiltersEntity();
                        ent5.name = "1.2万-1.5万";
                        ent5.startValue = "12000";
                        ent5.endValue = "15000";
                        ent5.type = 1;
                        ent5.valueType = 2;
                        list.add(ent5);
                        FiltersEntity ent6 = new FiltersEntity();
                        ent6.name = "1.5万-2万";
                        ent6.startValue = "15000";
                        ent6.endValue = "20000";
                        ent6.type = 1;
                        ent6.valueType = 2;
                        list.add(ent6);
                        FiltersEntity ent7 = new FiltersEntity();
                        ent7.name = "2万-3万";
                        ent7.startValue = "20000";
                        ent7.endValue = "30000";
                        ent7.type = 1;
                        ent7.valueType = 2;
                        list.add(ent7);
                        FiltersEntity ent8 = new FiltersEntity();
                        ent8.name = "3万以上";
                        ent8.startValue = "30000";
                        ent8.endValue = "999999";
                        ent8.type = 1;
                        ent8.valueType = 3;
                        list.add(ent8);
                        break;
                    // Seven brackets: the "东莞" sequence with 10000-15000 split into 10000-12000
                    // and 12000-15000, ending with 15000 and above.
                    case "江门":
                        FiltersEntity jf1 = new FiltersEntity();
                        jf1.name = "4千以下";
                        jf1.startValue = "0";
                        jf1.endValue = "4000";
                        jf1.type = 1;
                        jf1.valueType = 1;
                        list.add(jf1);
                        FiltersEntity jf2 = new FiltersEntity();
                        jf2.name = "4千-6千";
                        jf2.startValue = "4000";
                        jf2.endValue = "6000";
                        jf2.type = 1;
                        jf2.valueType = 2;
                        list.add(jf2);
                        FiltersEntity jf3 = new FiltersEntity();
                        jf3.name = "6千-8千";
                        jf3.startValue = "6000";
                        jf3.endValue = "8000";
                        jf3.type = 1;
                        jf3.valueType = 2;
                        list.add(jf3);
                        FiltersEntity jf4 = new FiltersEntity();
                        jf4.name = "8千-1万";
                        jf4.startValue = "8000";
                        jf4.endValue = "10000";
                        jf4.type = 1;
                        jf4.valueType = 2;
                        list.add(jf4);
                        FiltersEntity jf5 = new FiltersEntity();
                        jf5.name = "1万-1.2万";
                        jf5.startValue = "10000";
                        jf5.endValue = "12000";
                        jf5.type = 1;
                        jf5.valueType = 2;
                        list.add(jf5);
                        FiltersEntity jf6 = new FiltersEntity();
                        jf6.name = "1.2万-1.5万";
                        jf6.startValue = "12000";
                        jf6.endValue = "15000";
                        jf6.type = 1;
                        jf6.valueType = 2;
                        list.add(jf6);
                        FiltersEntity jf7 = new FiltersEntity();
                        jf7.name = "1.5万以上";
                        jf7.startValue = "15000";
                        jf7.endValue = "999999";
                        jf7.type = 1;
                        jf7.valueType = 3;
                        list.add(jf7);
                        break;
                    // Seven brackets: 0-6000, 6000-9000, 9000-12000, 12000-15000, 15000-18000,
                    // 18000-20000, then 20000 and above.
                    case "珠海":
                        FiltersEntity q1 = new FiltersEntity();
                        q1.name = "6千以下";
                        q1.startValue = "0";
                        q1.endValue = "6000";
                        q1.type = 1;
                        q1.valueType = 1;
                        list.add(q1);
                        FiltersEntity q2 = new FiltersEntity();
                        q2.name = "6千-9千";
                        q2.startValue = "6000";
                        q2.endValue = "9000";
                        q2.type = 1;
                        q2.valueType = 2;
                        list.add(q2);
                        FiltersEntity q3 = new FiltersEntity();
                        q3.name = "9千-1.2万";
                        q3.startValue = "9000";
                        q3.endValue = "12000";
                        q3.type = 1;
                        q3.valueType = 2;
                        list.add(q3);
                        FiltersEntity q4 = new FiltersEntity();
                        q4.name = "1.2万-1.5万";
                        q4.startValue = "12000";
                        q4.endValue = "15000";
                        q4.type = 1;
                        q4.valueType = 2;
                        list.add(q4);
                        FiltersEntity q5 = new FiltersEntity();
                        q5.name = "1.5万-1.8万";
                        q5.startValue = "15000";
                        q5.endValue = "18000";
                        q5.type = 1;
                        q5.valueType = 2;
                        list.add(q5);
                        FiltersEntity q6 = new FiltersEntity();
                        q6.name = "1.8万-2万";
                        q6.startValue = "18000";
                        q6.endValue = "20000";
                        q6.type = 1;
                        q6.valueType = 2;
                        list.add(q6);
                        FiltersEntity q7 = new FiltersEntity();
                        q7.name = "2万以上";
                        q7.startValue = "20000";
                        q7.endValue = "999999";
                        q7.type = 1;
                        q7.valueType = 3;
                        list.add(q7);
                        break;
                    // Any unlisted city gets six brackets: 0-4000, 4000-5000, 5000-6000,
                    // 6000-8000, 8000-10000, then 10000 and above. The locals are named f1, f12 to
                    // f15, then f11, but the add() order, not the names, sets the order of the
                    // returned list.
                    default:
                        FiltersEntity f1 = new FiltersEntity();
                        f1.name = "4千以下";
                        f1.startValue = "0";
                        f1.endValue = "4000";
                        f1.type = 1;
                        f1.valueType = 1;
                        list.add(f1);
                        FiltersEntity f12 = new FiltersEntity();
                        f12.name = "4千-5千";
                        f12.startValue = "4000";
                        f12.endValue = "5000";
                        f12.type = 1;
                        f12.valueType = 2;
                        list.add(f12);
                        FiltersEntity f13 = new FiltersEntity();
                        f13.name = "5千-6千";
                        f13.startValue = "5000";
                        f13.endValue = "6000";
                        f13.type = 1;
                        f13.valueType = 2;
                        list.add(f13);
                        FiltersEntity f14 = new FiltersEntity();
                        f14.name = "6千-8千";
                        f14.startValue = "6000";
                        f14.endValue = "8000";
                        f14.type = 1;
                        f14.valueType = 2;
                        list.add(f14);
                        FiltersEntity f15 = new FiltersEntity();
                        f15.name = "8千-1万";
                        f15.startValue = "8000";
                        f15.endValue = "10000";
                        f15.type = 1;
                        f15.valueType = 2;

                        list.add(f15);
                        FiltersEntity f11 = new FiltersEntity();
                        f11.name = "1万以上";
                        f11.startValue = "10000";
                        f11.endValue = "999999";
                        f11.type = 1;
                        f11.valueType = 3;
                        list.add(f11);
                        break;

                }
                break;

        }

        // Reached after any fallback branch; for a houseType outside 1..4 nothing was added, so
        // the caller gets a new, empty ArrayList rather than null.
        return list;
    }

    /****
     * 深圳新房总价筛选
     */
    public static List<FiltersEntity> getSzXfTotalPriceList(){
        // Builds an eight-entry list on each call; getScreenList never routes here, so callers ask
        // for it directly. After its first entry it repeats getSzEsfList's seven brackets in the 万
        // unit, and the two are built separately, so changing one leaves the other as it is.
        List<FiltersEntity> list = new ArrayList<>();
        // The leading "不限" entry spans 0 to 99999999, wider than the 999999 top used elsewhere,
        // and it is the only entry here whose type and valueType are left at FiltersEntity's own
        // defaults.
        FiltersEntity filter = new FiltersEntity();
        filter.name = "不限";
        filter.startValue = "0";
        filter.endValue = "99999999";
        list.add(filter);

        FiltersEntity f1 = new FiltersEntity();
        f1.name = "100万以下";
        f1.startValue = "0";
        f1.endValue = "100";
        f1.type = 1;
        f1.valueType = 1;
        list.add(f1);

        FiltersEntity f2 = new FiltersEntity();
        f2.name = "100-150万";
        f2.startValue = "100";
        f2.endValue = "150";
        f2.type = 1;
        f2.valueType = 2;
        list.add(f2);

        FiltersEntity f3 = new FiltersEntity();
        f3.name = "150-200万";
        f3.startValue = "150";
        f3.endValue = "200";
        f3.type = 1;
        f3.valueType = 2;
        list.add(f3);

        FiltersEntity f4 = new FiltersEntity();
        f4.name = "200-300万";
        f4.startValue = "200";
        f4.endValue = "300";
        f4.type = 1;
        f4.valueType = 2;
        list.add(f4);

        FiltersEntity f5 = new FiltersEntity();
        f5.name = "300-500万";
        f5.startValue = "300";
        f5.endValue = "500";
        f5.type = 1;
        f5.valueType = 2;
        list.add(f5);

        FiltersEntity f6 = new FiltersEntity();
        f6.name = "500-1000万";
        f6.startValue = "500";
        f6.endValue = "1000";
        f6.type = 1;
        f6.valueType = 2;
        list.add(f6);

        FiltersEntity f7 = new FiltersEntity();
        f7.name = "1000万以上";
        f7.startValue = "1000";
        f7.endValue = "999999";
        f7.type = 1;
        f7.valueType = 3;
        list.add(f7);
        return list;
    }

    /****
     * 深圳新房数据
     */
    private static List<FiltersEntity> getSzXfList() {
        // Seven new-home brackets for the "深圳" case of getScreenList: 0-20000, 20000-30000,
        // 30000-40000, 40000-50000, 50000-70000, 70000-100000, then 100000 up to 999999. A new
        // list is returned on each call, so edits to getScreenList's result don't reach later
        // calls.
        List<FiltersEntity> list = new ArrayList<>();
        FiltersEntity f1 = new FiltersEntity();
        f1.name = "2万以下";
        f1.startValue = "0";
        f1.endValue = "20000";
        f1.type = 1;
        f1.valueType = 1;
        list.add(f1);

        FiltersEntity f2 = new FiltersEntity();
        f2.name = "2-3万";
        f2.startValue = "20000";
        f2.endValue = "30000";
        f2.type = 1;
        f2.valueType = 2;
        list.add(f2);

        FiltersEntity f3 = new FiltersEntity();
        f3.name = "3-4万";
        f3.startValue = "30000";
        f3.endValue = "40000";
        f3.type = 1;
        f3.valueType = 2;
        list.add(f3);

        FiltersEntity f4 = new FiltersEntity();
        f4.name = "4-5万";
        f4.startValue = "40000";
        f4.endValue = "50000";
        f4.type = 1;
        f4.valueType = 2;
        list.add(f4);

        FiltersEntity f5 = new FiltersEntity();
        f5.name = "5-7万";
        f5.startValue = "50000";
        f5.endValue = "70000";
        f5.type = 1;
        f5.valueType = 2;
        list.add(f5);

        FiltersEntity f6 = new FiltersEntity();
        f6.name = "7-10万";
        f6.startValue = "70000";
        f6.endValue = "100000";
        f6.type = 1;
        f6.valueType = 2;

        list.add(f6);
        FiltersEntity f7 = new FiltersEntity();
        f7.name = "10万以上";
        f7.startValue = "100000";
        f7.endValue = "999999";
        f7.type = 1;
        f7.valueType = 3;

        list.add(f7);
        return list;
    }

    /****
     * 深圳二手房总价筛选
     */
    private static List<FiltersEntity> getSzEsfList() {
        // Seven resale brackets for "深圳", in the labels' 万 unit: 0-100, 100-150, 150-200, 200-300,
        // 300-500, 500-1000, then 1000 up to 999999. These are the same numbers as
        // getSzXfTotalPriceList without its leading "不限" entry.
        List<FiltersEntity> list = new ArrayList<>();
        FiltersEntity f1 = new FiltersEntity();
        f1.name = "100万以下";
        f1.startValue = "0";
        f1.endValue = "100";
        f1.type = 1;
        f1.valueType = 1;
        list.add(f1);

        FiltersEntity f2 = new FiltersEntity();
        f2.name = "100-150万";
        f2.startValue = "100";
        f2.endValue = "150";
        f2.type = 1;
        f2.valueType = 2;
        list.add(f2);

        FiltersEntity f3 = new FiltersEntity();
        f3.name = "150-200万";
        f3.startValue = "150";
        f3.endValue = "200";
        f3.type = 1;
        f3.valueType = 2;
        list.add(f3);

        FiltersEntity f4 = new FiltersEntity();
        f4.name = "200-300万";
        f4.startValue = "200";
        f4.endValue = "300";
        f4.type = 1;
        f4.valueType = 2;
        list.add(f4);

        FiltersEntity f5 = new FiltersEntity();
        f5.name = "300-500万";
        f5.startValue = "300";
        f5.endValue = "500";
        f5.type = 1;
        f5.valueType = 2;
        list.add(f5);

        FiltersEntity f6 = new FiltersEntity();
        f6.name = "500-1000万";
        f6.startValue = "500";
        f6.endValue = "1000";
        f6.type = 1;
        f6.valueType = 2;
        list.add(f6);

        FiltersEntity f7 = new FiltersEntity();
        f7.name = "1000万以上";
        f7.startValue = "1000";
        f7.endValue = "999999";
        f7.type = 1;
        f7.valueType = 3;
        list.add(f7);
        return list;
    }

    /****
     * 深圳租房筛选
     */
    private static List<FiltersEntity> getSzZfList() {
        // Seven rental brackets for "深圳": 0-1000, 1000-2000, 2000-3000, 3000-5000, 5000-8000,
        // 8000-10000, then 10000 and above. Unlike the other rental lists, it has no 500 step and
        // starts with a 0-1000 bracket.
        List<FiltersEntity> list = new ArrayList<>();
        FiltersEntity f1 = new FiltersEntity();
        f1.name = "1千以下";
        f1.startValue = "0";
        f1.endValue = "1000";
        f1.type = 1;
        f1.valueType = 1;
        list.add(f1);

        FiltersEntity f2 = new FiltersEntity();
        f2.name = "1千-2千";
        f2.startValue = "1000";
        f2.endValue = "2000";
        f2.type = 1;
        f2.valueType = 2;
        list.add(f2);

        FiltersEntity f3 = new FiltersEntity();
        f3.name = "2千-3千";
        f3.startValue = "2000";
        f3.endValue = "3000";
        f3.type = 1;
        f3.valueType = 2;
        list.add(f3);

        FiltersEntity f4 = new FiltersEntity();
        f4.name = "3千-5千";
        f4.startValue = "3000";
        f4.endValue = "5000";
        f4.type = 1;
        f4.valueType = 2;
        list.add(f4);

        FiltersEntity f5 = new FiltersEntity();
        f5.name = "5千-8千";
        f5.startValue = "5000";
        f5.endValue = "8000";
        f5.type = 1;
        f5.valueType = 2;
        list.add(f5);

        FiltersEntity f6 = new FiltersEntity();
        f6.name = "8千-1万";
        f6.startValue = "8000";
        f6.endValue = "10000";
        f6.type = 1;
        f6.valueType = 2;
        list.add(f6);

        FiltersEntity f7 = new FiltersEntity();
        f7.name = "1万以上";
        f7.startValue = "10000";
        f7.endValue = "999999";
        f7.type = 1;
        f7.valueType = 3;
        list.add(f7);
        return list;
    }

    /****
     * 深圳小区数据
     */
    private static List<FiltersEntity> getSzXqList() {
        // Five brackets for the "深圳" 小区 case: 0-10000, 10000-15000, 15000-20000, 20000-30000, then
        // 30000 and above. The locals are named f1, f21, f2, f27 and f7, but entries are added in
        // ascending range order.
        List<FiltersEntity> list = new ArrayList<>();

        FiltersEntity f1 = new FiltersEntity();
        f1.name = "1万以下";
        f1.startValue = "0";
        f1.endValue = "10000";
        f1.type = 1;
        f1.valueType = 1;
        list.add(f1);

        FiltersEntity f21 = new FiltersEntity();
        f21.name = "1万-1.5万";
        f21.startValue = "10000";
        f21.endValue = "15000";
        f21.type = 1;
        f21.valueType = 2;

        list.add(f21);

        FiltersEntity f2 = new FiltersEntity();
        f2.name = "1.5万-2万";
        f2.startValue = "15000";
        f2.endValue = "20000";
        f2.type = 1;
        f2.valueType = 2;

        list.add(f2);

        FiltersEntity f27 = new FiltersEntity();
        f27.name = "2万-3万";
        f27.startValue = "20000";
        f27.endValue = "30000";
        f27.type = 1;
        f27.valueType = 2;
        list.add(f27);

        FiltersEntity f7 = new FiltersEntity();
        f7.name = "3万以上";
        f7.startValue = "30000";
        f7.endValue = "999999";
        f7.type = 1;
        f7.valueType = 3;
        list.add(f7);
        return list;
    }




    /**
     * Optional completion hooks for SynScreenPAData. In the shown callback, each branch calls
     * exactly one of these, and only after the four caches have been replaced or cleared, so a
     * handler can call getScreenList and read the new state.
     */
    public interface OnLoadingCallBackListener {

        /**
         * Called when the response was usable, even if every list came back empty and the caches
         * were cleared.
         */
        void onSucceed();

        /**
         * Called for an unusable response or for an error passed to onError; by then all four
         * caches are empty, so getScreenList returns local brackets.
         */
        void onFailed();
    }
}
