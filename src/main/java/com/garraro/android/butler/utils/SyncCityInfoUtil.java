/*
 * Keeps local database tables in step with the server: cities with their areas and places, subway
 * lines with their stations, and the list of open cities, with bundled JSON assets as a fallback.
 * Each public method sends one request through Util.request. On a usable response it starts a
 * background-priority thread that deletes the old rows in scope, inserts the new ones in per-table
 * transactions and then stores a sync timestamp through AppSettingUtil. That timestamp is the
 * shared state: while it is zero or below, error callbacks and empty responses seed the tables
 * from assets. The asset seeders each run on their own thread, write only when their table has no
 * rows, and discard any exception.
 */
package com.garraro.android.butler.utils;

import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.ui.home.entity.SubwayResult;
import com.garraro.android.butler.ui.home.event.AllCityResult;
import com.garraro.android.butler.ui.home.event.CitySelectionResult;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.CityRecord;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SyncCityInfoUtil {
    /**
     * Fetches cities with their areas and places and stores them locally on a background thread.
     * If the request fails or returns nothing, bundled asset data is used, but only while no sync
     * has ever succeeded. If storing fails and leaves the area table empty, it is reseeded from assets.
     */
    public static void getCityInfo(final String cityCode) {
        Map<String, String> params = new HashMap<>();
        // The cityCode parameter is added only when a sync timestamp above zero has been stored
        // and the code is non-empty. For example, with no stored timestamp (default 0) the params
        // map stays empty even if a code is passed.
        if (AppSettingUtil.getSyncCityDate(BaseApplication.getInstance(), 0) > 0 && !TextUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        Util.request("/stewardnew/common/queryAllCityAndArea", params, new CommonResultCallback<AllCityResult>(AllCityResult.class) {
            @Override
            public void onResult(final AllCityResult allCityResult) {
                // The response counts only when it is marked successful and has at least one
                // region; anything else falls through to the asset fallback branch.
                if (allCityResult != null && allCityResult.success && allCityResult.data != null && allCityResult.data.allRegions != null && allCityResult.data.allRegions.size() > 0) {
                    // The delete-and-insert work runs on a new thread at background priority
                    // rather than inside the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            final List<CityRecord> cityRecords = allCityResult.data.allRegions;
                            try {
                                // A one-element response is treated as an update for a single
                                // city: only the areas, and the places under them, that are found
                                // for the cityCode argument are deleted, so other cities' rows
                                // stay. Any larger list clears all three tables first.
                                if (cityRecords.size() == 1) {
                                    // A lone null entry ends the thread with nothing deleted or
                                    // written and the timestamp unchanged.
                                    if (cityRecords.get(0) == null) {
                                        return;
                                    }
                                    // Looks up the stored areas by the cityCode argument, not by
                                    // the code inside the returned record.
                                    final List<AreaRecord> areaRecords = BaseApplication.getInstance().getDaoSession().getAreaRecordDao()._queryCityRecord_ChildRegions(cityCode);
                                    if (areaRecords != null && areaRecords.size() > 0) {
                                        // Places are gathered from every matching area before
                                        // anything is deleted, so the place rows for those areas
                                        // are known when they are removed.
                                        List<PlaceRecord> placeRecords = new ArrayList<>();
                                        for (AreaRecord areaRecord : areaRecords) {
                                            List<PlaceRecord> placeRecordList = areaRecord.getChildRegions();
                                            if (placeRecordList != null && placeRecordList.size() > 0) {
                                                placeRecords.addAll(placeRecordList);
                                            }
                                        }
                                        // Areas and places are each removed in their own
                                        // transaction. A failure between the two calls leaves the
                                        // places in place and goes to the catch block.
                                        BaseApplication.getInstance().getDaoSession().getAreaRecordDao().deleteInTx(areaRecords);
                                        BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().deleteInTx(placeRecords);
                                    }
                                } else {
                                    // With several cities returned, the whole hierarchy is
                                    // replaced, so cities that are missing from the response are
                                    // dropped locally.
                                    BaseApplication.getInstance().getDaoSession().getCityRecordDao().deleteAll();
                                    BaseApplication.getInstance().getDaoSession().getAreaRecordDao().deleteAll();
                                    BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().deleteAll();
                                }

                                // Flattens the tree so that each table gets a single transaction.
                                // Null cities and empty child lists are skipped. For example, two
                                // cities with 3 and 2 areas, each area holding 4 places, give 5
                                // area rows and 20 place rows.
                                final List<AreaRecord> areaRecordList = new ArrayList<>();
                                final List<PlaceRecord> placeRecordList = new ArrayList<>();
                                for (CityRecord cityRecord : cityRecords) {
                                    if (cityRecord != null) {
                                        List<AreaRecord> areaRecords = cityRecord.getChildRegions();
                                        if (areaRecords != null && areaRecords.size() > 0) {
                                            areaRecordList.addAll(areaRecords);
                                            for (AreaRecord areaRecord : areaRecords) {
                                                List<PlaceRecord> placeRecords = areaRecord.getChildRegions();
                                                if (placeRecords != null && placeRecords.size() > 0) {
                                                    placeRecordList.addAll(placeRecords);
                                                }
                                            }
                                        }
                                    }
                                }
                                // insertOrReplace overwrites rows whose key already exists, so the
                                // one-city path needs no delete of the city row itself.
                                BaseApplication.getInstance().getDaoSession().getCityRecordDao().insertOrReplaceInTx(cityRecords);
                                if (areaRecordList.size() > 0) {
                                    BaseApplication.getInstance().getDaoSession().getAreaRecordDao().insertOrReplaceInTx(areaRecordList);
                                }
                                if (placeRecordList.size() > 0) {
                                    BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().insertOrReplaceInTx(placeRecordList);
                                }
                                // The timestamp is stored only after every insert has succeeded.
                                // From then on, requests may carry a cityCode, and failures no
                                // longer fall back to assets.
                                AppSettingUtil.setSyncCityDate(BaseApplication.getInstance(), System.currentTimeMillis());
                            } catch (Exception e) {
                                // Any exception from the deletes or inserts triggers the asset
                                // seeder, which writes only if the area table is empty. A failure
                                // after the full clear is therefore reseeded, but a failure after
                                // a single-city delete, with other cities' areas still present,
                                // writes nothing.
                                insertCityAreaRecordFromAssetToDB();
                            }
                        }
                    }).start();
                } else {
                    /*如果新取数据没取到*/
                    if (AppSettingUtil.getSyncCityDate(BaseApplication.getInstance(), 0) <= 0) {
                        /*第一次安装读取本地数据*/
                        insertCityAreaRecordFromAssetToDB();
                    }
                }
            }

            // A network error seeds from assets only while no city sync has ever completed; after
            // that the existing rows are kept as they are.
            @Override
            public void onError(Call call, Exception e) {
                if (AppSettingUtil.getSyncCityDate(BaseApplication.getInstance(), 0) <= 0) {
                    /*第一次安装读取本地数据*/
                    insertCityAreaRecordFromAssetToDB();
                }
            }
        });
    }

    /**
     * Follows the same request, replace and timestamp flow as getCityInfo, but for subway lines
     * and their stations, with its own sync timestamp and its own asset fallback.
     */
    public static void getSubwayInfo(final String cityCode) {
        Map<String, String> params = new HashMap<>();
        // Uses the same rule as the city sync: the code is sent only after a subway sync timestamp
        // above zero has been stored.
        if (AppSettingUtil.getSyncSubwayDate(BaseApplication.getInstance(), 0) > 0 && !TextUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        Util.request("/stewardnew/common/queryAllSubwayStations", params, new CommonResultCallback<SubwayResult>(SubwayResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (AppSettingUtil.getSyncSubwayDate(BaseApplication.getInstance(), 0) <= 0) {
                    /*第一次安装读取本地数据*/
                    insertCitySubwayRecordFromAssetToDB();
                }
            }

            @Override
            public void onResult(final SubwayResult subwayResult) {
                // A usable response needs a success flag and at least one subway line.
                if (subwayResult != null && subwayResult.success && subwayResult.data != null && subwayResult.data.subwayLines != null && subwayResult.data.subwayLines.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            try {
                                // Here the scope of the delete depends on whether cityCode is
                                // non-empty, not on the response size or on whether the code was
                                // sent. With a code, only the lines whose CityCode column matches
                                // it are removed, together with their stations. Without a code,
                                // both tables are cleared.
                                if (!TextUtils.isEmpty(cityCode)) {
                                    List<SubwayRecord> subwayRecords = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                                            .where(SubwayRecordDao.Properties.CityCode.eq(cityCode)).list();
                                    if (subwayRecords != null && subwayRecords.size() > 0) {
                                        List<SubwayStationRecord> subwayStationRecordList = new ArrayList<>();
                                        for (SubwayRecord subwayRecord : subwayRecords) {
                                            // Stations are collected from each stored line before
                                            // the lines are deleted, so their rows can still be
                                            // removed afterwards.
                                            subwayStationRecordList.addAll(subwayRecord.getSubwayStations());
                                        }
                                        BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().deleteInTx(subwayRecords);
                                        BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().deleteInTx(subwayStationRecordList);
                                    }
                                } else {
                                    BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().deleteAll();
                                    BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().deleteAll();
                                }

                                // Stations of every non-null line are flattened into one list, so
                                // they are written in a single transaction after the lines.
                                final List<SubwayRecord> subwayRecords = subwayResult.data.subwayLines;
                                final List<SubwayStationRecord> subwayStationRecordList = new ArrayList<>();
                                if (subwayRecords != null && subwayRecords.size() > 0) {
                                    for (SubwayRecord subwayRecord : subwayRecords) {
                                        if (subwayRecord != null && subwayRecord.getSubwayStations() != null) {
                                            subwayStationRecordList.addAll(subwayRecord.getSubwayStations());
                                        }
                                    }
                                }
                                // Lines are written with insertOrReplace, so existing keys are
                                // overwritten rather than duplicated.
                                BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().insertOrReplaceInTx(subwayRecords);
                                if (subwayStationRecordList.size() > 0) {
                                    BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().insertOrReplaceInTx(subwayStationRecordList);
                                }
                                // Recorded only when all writes succeed. This enables the cityCode
                                // parameter and turns off the asset fallback for later calls.
                                AppSettingUtil.setSyncSubwayDate(BaseApplication.getInstance(), System.currentTimeMillis());
                            } catch (Exception e) {
                                // The subway seeder writes only when the subway line table is
                                // empty, so a failure after a partial delete leaves the remaining
                                // rows as they are.
                                insertCitySubwayRecordFromAssetToDB();
                            }
                        }
                    }).start();
                } else {
                    /*如果新取数据没取到*/
                    if (AppSettingUtil.getSyncSubwayDate(BaseApplication.getInstance(), 0) <= 0) {
                        /*第一次安装读取本地数据*/
                        insertCitySubwayRecordFromAssetToDB();
                    }
                }
            }
        });
    }

    /**
     * Replaces the open-city list as a whole. The request always carries an empty cityCode, and on
     * success every stored row is deleted before the new rows are inserted.
     */
    public static void getCitySelectionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", "");
        Util.request("/stewardnew/common/queryAllOpenCities", params, new CommonResultCallback<CitySelectionResult>(CitySelectionResult.class) {
            @Override
            public void onResult(CitySelectionResult citySelectionResult) {
                // Success with a null data block goes to the outer fallback. Success with an empty
                // or null city list goes to the inner one. Both seed from assets only while no
                // open-city sync has been recorded.
                if (citySelectionResult != null && citySelectionResult.success && citySelectionResult.data != null) {
                    final List<CitySelectionRecord> cityRecords = citySelectionResult.data.cities;
                    if (cityRecords != null && cityRecords.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                try {
                                    // The delete and the insert are separate calls, so a failure
                                    // in between leaves the table empty, which the catch block
                                    // below detects.
                                    BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().deleteAll();
                                    BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().insertOrReplaceInTx(cityRecords);
                                    // The timestamp is stored only after the insert succeeds.
                                    AppSettingUtil.setSyncCitySelectionDate(BaseApplication.getInstance(), System.currentTimeMillis());
                                } catch (Exception e) {
                                    // Repeats the asset seeding inline on the same thread, but
                                    // only when no open-city sync has ever been recorded and the
                                    // table has no rows.
                                    if (AppSettingUtil.getSyncCitySelectionDate(BaseApplication.getInstance(), 0) <= 0) {
                                        List<CitySelectionRecord> cityRecords = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().list();
                                        if (cityRecords == null || cityRecords.size() == 0) {
                                            String allCityResult = DeviceUtil.getFromAssets(BaseApplication.getInstance(), "allOpenCity");
                                            CitySelectionResult citySelectionResult = JSONObject.parseObject(allCityResult, CitySelectionResult.class);
                                            List<CitySelectionRecord> cities = citySelectionResult.data.cities;
                                            BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().insertOrReplaceInTx(cities);
                                        }
                                    }
                                }
                            }
                        }).start();
                    } else if (AppSettingUtil.getSyncCitySelectionDate(BaseApplication.getInstance(), 0) <= 0) {
                        /*第一次安装读取本地数据*/
                        insertCitySelectionRecordFromAssetToDB();
                    }
                } else {
                    /*如果新取数据没取到*/
                    if (AppSettingUtil.getSyncCitySelectionDate(BaseApplication.getInstance(), 0) <= 0) {
                        /*第一次安装读取本地数据*/
                        insertCitySelectionRecordFromAssetToDB();
                    }
                }
            }

            // A network error seeds the open-city list from assets only before the first
            // successful open-city sync.
            @Override
            public void onError(Call call, Exception e) {
                /*如果新取数据失败*/
                if (AppSettingUtil.getSyncCitySelectionDate(BaseApplication.getInstance(), 0) <= 0) {
                    /*第一次安装读取本地数据*/
                    insertCitySelectionRecordFromAssetToDB();
                }
            }
        });
    }

    /**
     * Seeds the open-city table from the allOpenCity asset, and only when the table has no rows,
     * so existing data is never overwritten. Any read, parse or database exception is swallowed,
     * and the table is left as it was.
     */
    private static void insertCitySelectionRecordFromAssetToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    List<CitySelectionRecord> cityRecords = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().list();
                    if (cityRecords == null || cityRecords.size() == 0) {
                        String allCityResult = DeviceUtil.getFromAssets(BaseApplication.getInstance(), "allOpenCity");
                        CitySelectionResult citySelectionResult = JSONObject.parseObject(allCityResult, CitySelectionResult.class);
                        List<CitySelectionRecord> cities = citySelectionResult.data.cities;
                        BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().insertOrReplaceInTx(cities);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Seeds the area and place tables from the newAllCityAreaInfo asset, but only when the area
     * table has no rows. City rows themselves are not inserted here; only areas and places are
     * written, each table in one transaction, and exceptions are discarded.
     */
    private static void insertCityAreaRecordFromAssetToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    List<AreaRecord> areaRecords = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().list();
                    if (areaRecords == null || areaRecords.size() == 0) {
                        String allCityResult = DeviceUtil.getFromAssets(BaseApplication.getInstance(), "newAllCityAreaInfo");
                        AllCityResult cityResult = JSONObject.parseObject(allCityResult, AllCityResult.class);
                        final List<CityRecord> cityRecords = cityResult.data.allRegions;
                        // An asset with no region list ends the thread without writing anything.
                        if (cityRecords == null) {
                            return;
                        }
                        /*存储*/
                        final List<AreaRecord> areaRecordList = new ArrayList<>();
                        final List<PlaceRecord> placeRecordList = new ArrayList<>();
                        // Flattens the asset hierarchy the same way as the network path,
                        // collecting areas, and then places, from each city.
                        for (CityRecord cityRecord : cityRecords) {
                            List<AreaRecord> cityAreaRecords = cityRecord.getChildRegions();
                            if (cityAreaRecords != null && cityAreaRecords.size() > 0) {
                                areaRecordList.addAll(cityAreaRecords);
                                for (AreaRecord areaRecord : cityAreaRecords) {
                                    List<PlaceRecord> placeRecords = areaRecord.getChildRegions();
                                    if (placeRecords != null && placeRecords.size() > 0) {
                                        placeRecordList.addAll(placeRecords);
                                    }
                                }
                            }
                        }
                        if (areaRecordList.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getAreaRecordDao().insertOrReplaceInTx(areaRecordList);
                        }
                        if (placeRecordList.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().insertOrReplaceInTx(placeRecordList);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Seeds subway data from the newAllCitySubwayInfo asset, but only when the subway line table
     * has no rows. Any exception is discarded.
     */
    private static void insertCitySubwayRecordFromAssetToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    List<SubwayRecord> subwayRecords = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().list();
                    if (subwayRecords == null || subwayRecords.size() == 0) {
                        String allCityResult = DeviceUtil.getFromAssets(BaseApplication.getInstance(), "newAllCitySubwayInfo");
                        SubwayResult cityResult = JSONObject.parseObject(allCityResult, SubwayResult.class);
                        final List<SubwayRecord> recordList = cityResult.data.subwayLines;
                        // All lines go in with one transaction, and then the stations of each line
                        // are inserted in a separate transaction per line.
                        BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().insertOrReplaceInTx(recordList);
                        if (recordList != null && recordList.size() > 0) {
                            for (SubwayRecord record : recordList) {
                                BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().insertOrReplaceInTx(record.getSubwayStations());
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
