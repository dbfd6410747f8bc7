/*
 * Keeps three local database tables in step with the server: city/area/place regions, subway lines
 * and stations, and the open-city list used for city selection. Each intent runs the three
 * requests in a fixed order, and each good response is written on its own background thread, which
 * replaces old rows and then stores a sync time. The stored sync times, read with a default of 0,
 * are the shared state: once a dataset has synced, later region and subway requests can be
 * narrowed to one city. When a request fails or returns nothing and that dataset has never synced,
 * bundled asset JSON seeds the empty table instead.
 */
package com.garraro.android.butler.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.ui.home.entity.SubwayResult;
import com.garraro.android.butler.ui.home.event.AllCityResult;
import com.garraro.android.butler.ui.home.event.CitySelectionResult;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.NotificationChannelId;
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

/** 获取 城市 地区 地址 信息 更新数据库 */
public class SyncCityInfoService extends IntentService {

    /**
     * Asset file name for the region fallback JSON read by insertCityAreaRecordFromAssetToDB.
     */
    private static final String areaFileName = "newAllCityAreaInfo";

    /**
     * The simple class name becomes the name IntentService gives its worker thread.
     */
    public SyncCityInfoService() {
        super(SyncCityInfoService.class.getSimpleName());
    }

    /**
     * Lets a caller choose the worker thread name.
     */
    public SyncCityInfoService(String name) {
        super(name);
    }

    /**
     * Runs once per service instance, before any intent is handled; below Android 8.0 no channel
     * is created and the service is not put in the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 a service started with startForegroundService must call startForeground
        // soon after, or the system stops the app. The notification id 2019 must stay nonzero, and
        // from Android 8.0 the notification needs a channel, or startForeground fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    NotificationChannelId.SYNC_CITY_CHANNEL_ID, NotificationChannelId.SYNC_CITY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            startForeground(2019, new Notification.Builder(this, NotificationChannelId.SYNC_CITY_CHANNEL_ID).build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so then neither the
        // region nor the subway request carries a cityCode.
        String cityCode = intent.getStringExtra("cityCode");
        // The three syncs are independent; none reads another's result or sync time.
        getCityInfo(cityCode);
        getSubwayInfo(cityCode);
        getCitySelectionInfo();
    }

    private void getCityInfo(final String cityCode) {
        Map<String, String> params = new HashMap<>();
        // The city filter is sent only after a first successful region sync. For example, a first
        // launch with sync time 0 sends no params and gets every city, while a later run with
        // cityCode set asks for that one city.
        if (AppSettingUtil.getSyncCityDate(SyncCityInfoService.this.getApplicationContext(), 0) > 0 && !TextUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        Util.request("/stewardnew/common/queryAllCityAndArea", params, new CommonResultCallback<AllCityResult>(AllCityResult.class) {

            @Override
            public void onResult(final AllCityResult result) {

                // Failed, null or empty responses leave the table as it is; assets seed it only
                // when region data has never synced, so older server data is not replaced by
                // bundled data here.
                if (result == null || !result.success || result.data == null || result.data.allRegions == null
                        || result.data.allRegions.size() <= 0) {
                    if (AppSettingUtil.getSyncCityDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                        insertCityAreaRecordFromAssetToDB();
                    }
                    return;
                }
                // The database work runs on a plain thread started from the callback, outside the
                // IntentService's own worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Lowers the priority of this new thread only, so the bulk database writes
                        // yield to foreground work.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        List<CityRecord> allRegions = result.data.allRegions;
                        // One region back is handled as a single-city update: only the areas and
                        // places under the requested cityCode are removed before reinserting, and
                        // insertOrReplace overwrites the city row itself.
                        if (allRegions.size() == 1){//城市变化
                            List<AreaRecord> areaRecords = BaseApplication.getInstance().getDaoSession().getAreaRecordDao()._queryCityRecord_ChildRegions(cityCode);
                            if (areaRecords != null && areaRecords.size() > 0){
                                List<PlaceRecord> placeRecords = new ArrayList<>();
                                for (AreaRecord info : areaRecords) {
                                    // Places are reachable only through their parent areas, so
                                    // they are gathered before the areas are deleted.
                                    List<PlaceRecord> placeRecordList = info.getChildRegions();
                                    if (placeRecordList != null && placeRecordList.size() > 0) {
                                        placeRecords.addAll(placeRecordList);
                                    }
                                }
                                //删除原城市对应的 area 信息
                                BaseApplication.getInstance().getDaoSession().getAreaRecordDao().deleteInTx(areaRecords);
                                //删除原城市对应的 place 信息
                                BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().deleteInTx(placeRecords);
                            }
                        }else {
                            // Any other count means a full list, so all three tables are cleared
                            // and regions missing from the response do not linger.
                            BaseApplication.getInstance().getDaoSession().getCityRecordDao().deleteAll();
                            BaseApplication.getInstance().getDaoSession().getAreaRecordDao().deleteAll();
                            BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().deleteAll();
                        }

                        List<AreaRecord> areaRecords = new ArrayList<>();
                        List<PlaceRecord> placeRecords = new ArrayList<>();

                        // Flattens the city, area and place tree into two lists, skipping null or
                        // empty child lists.
                        for (CityRecord info : allRegions) {
                            List<AreaRecord> areaRecordList = info.getChildRegions();
                            if (areaRecordList != null && areaRecordList.size() > 0) {
                                areaRecords.addAll(areaRecordList);
                                for (AreaRecord subInfo : areaRecordList) {
                                    List<PlaceRecord> placeRecordList = subInfo.getChildRegions();
                                    if (placeRecordList != null && placeRecordList.size() > 0) {
                                        placeRecords.addAll(placeRecordList);
                                    }
                                }
                            }
                        }

                        // The city list is non-empty here, so it is always written. Area and place
                        // batches are skipped when empty, and rows that share a key with existing
                        // ones are overwritten.
                        BaseApplication.getInstance().getDaoSession().getCityRecordDao().insertOrReplaceInTx(allRegions);
                        if (areaRecords.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getAreaRecordDao().insertOrReplaceInTx(areaRecords);
                        }
                        if (placeRecords.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().insertOrReplaceInTx(placeRecords);
                        }
                        // Stored last, so the sync time advances only if every delete and insert
                        // above finished without throwing.
                        AppSettingUtil.setSyncCityDate(SyncCityInfoService.this.getApplicationContext(), System.currentTimeMillis());
                    }
                }).start();
            }

            @Override
            public void onError(Call call, Exception e) {
                // An error follows the same rule: seed from assets only when regions have never
                // synced.
                if (AppSettingUtil.getSyncCityDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                    insertCityAreaRecordFromAssetToDB();
                }
            }
        });
    }

    private void getSubwayInfo(final String cityCode) {
        Map<String, String> params = new HashMap<>();
        // Same narrowing rule as the region request, keyed on the separate subway sync time.
        if (AppSettingUtil.getSyncSubwayDate(SyncCityInfoService.this.getApplicationContext(), 0) > 0 && !TextUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        Util.request("/stewardnew/common/queryAllSubwayStations", params, new CommonResultCallback<SubwayResult>(SubwayResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (AppSettingUtil.getSyncSubwayDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                    insertCitySubwayRecordFromAssetToDB();
                }
            }

            @Override
            public void onResult(final SubwayResult result) {
                // Assets are used only when subway data has never synced; otherwise the existing
                // lines and stations stay.
                if (result == null || !result.success || result.data == null || result.data.subwayLines == null
                        || result.data.subwayLines.size() <= 0) {
                    if (AppSettingUtil.getSyncSubwayDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                        insertCitySubwayRecordFromAssetToDB();
                    }
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                        // Unlike the region sync, the choice rests on whether cityCode is set, not
                        // on how many lines came back. With a cityCode, only that city's lines and
                        // their stations are deleted; otherwise both tables are cleared.
                        if (!TextUtils.isEmpty(cityCode)) {
                            // Lines are matched by their CityCode property through a greenDAO
                            // query.
                            List<SubwayRecord> records = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(cityCode)).list();
                            if (records != null && records.size() > 0) {
                                List<SubwayStationRecord> stationList = new ArrayList<>();
                                for (SubwayRecord record : records) {
                                    // Stations are reached through their line records, so they are
                                    // collected before the lines are deleted.
                                    stationList.addAll(record.getSubwayStations());
                                }
                                BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().deleteInTx(records);
                                BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().deleteInTx(stationList);
                            }
                        } else {
                            BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().deleteAll();
                            BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().deleteAll();
                        }

                        List<SubwayRecord> subwayLines = result.data.subwayLines;
                        List<SubwayStationRecord> stationRecordList = new ArrayList<>();
                        if (subwayLines != null && subwayLines.size() > 0) {
                            for (SubwayRecord info : subwayLines) {
                                stationRecordList.addAll(info.getSubwayStations());
                            }
                        }
                        // Lines are written first, then all stations in one batch; the sync time
                        // is stored only after both succeed.
                        BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().insertOrReplaceInTx(subwayLines);
                        if (stationRecordList.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().insertOrReplaceInTx(stationRecordList);
                        }
                        AppSettingUtil.setSyncSubwayDate(SyncCityInfoService.this.getApplicationContext(), System.currentTimeMillis());
                    }
                }).start();
            }
        });
    }

    private void getCitySelectionInfo() {
        Map<String, String> params = new HashMap<>();
        // cityCode is always sent empty, so the open-city list is fetched whole every time and
        // needs no per-city handling.
        params.put("cityCode", "");
        Util.request("/stewardnew/common/queryAllOpenCities", params, new CommonResultCallback<CitySelectionResult>(CitySelectionResult.class) {
            @Override
            public void onResult(CitySelectionResult result) {
                // A failed response and an empty city list take the same fallback, each only when
                // open cities have never synced.
                if (result == null || !result.success || result.data == null) {
                    if (AppSettingUtil.getSyncCitySelectionDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                        insertCitySelectionRecordFromAssetToDB();
                    }
                    return;
                }

                final List<CitySelectionRecord> datas = result.data.cities;
                if (datas == null || datas.size() <= 0) {
                    if (AppSettingUtil.getSyncCitySelectionDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                        insertCitySelectionRecordFromAssetToDB();
                    }
                    return;
                }
                // The try only covers creating and starting the thread; an exception thrown inside
                // run() occurs on the new thread and does not reach this catch.
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            // Full replace: rows are cleared and the new list is inserted, then
                            // the sync time is stored.
                            BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().deleteAll();
                            BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().insertOrReplaceInTx(datas);
                            AppSettingUtil.setSyncCitySelectionDate(SyncCityInfoService.this.getApplicationContext(), System.currentTimeMillis());
                        }
                    }).start();

                } catch (Exception e) {
                    if (AppSettingUtil.getSyncCitySelectionDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                        insertCitySelectionRecordFromAssetToDB();
                    }
                    return;
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                // An error falls back to assets under the same never-synced rule.
                if (AppSettingUtil.getSyncCitySelectionDate(SyncCityInfoService.this.getApplicationContext(), 0) <= 0) {
                    insertCitySelectionRecordFromAssetToDB();
                }
            }
        });
    }

    /*
    get open city info from assets if net error.
     */
    private void insertCitySelectionRecordFromAssetToDB() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Seeds only an empty table, so asset data never overwrites rows already
                    // stored.
                    List<CitySelectionRecord> selectionRecordList = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().list();
                    if (selectionRecordList == null || selectionRecordList.size() == 0) {
                        String content = DeviceUtil.getFromAssets(SyncCityInfoService.this, "allOpenCity");

                        // The asset text is parsed into the same result class as the server
                        // response.
                        CitySelectionResult aciResult = JSONObject.parseObject(content, CitySelectionResult.class);
                        List<CitySelectionRecord> cityCitySelectionRecordList = aciResult.data.cities;
                        // No sync time is stored here, so a later run still treats open cities as
                        // never synced and keeps requesting them in full.
                        BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().insertOrReplaceInTx(cityCitySelectionRecordList);
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    private void insertCityAreaRecordFromAssetToDB() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Emptiness is judged by the area table only; if any area row exists, the
                    // assets are not read.
                    List<AreaRecord> areaRecords = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().list();
                    if (areaRecords == null || areaRecords.size() == 0) {
                        String content = DeviceUtil.getFromAssets(SyncCityInfoService.this, areaFileName);

                        AllCityResult aciResult = JSONObject.parseObject(content, AllCityResult.class);
                        // A null region list in the asset ends the seeding with nothing written.
                        List<CityRecord> cityRecordsList = aciResult.data.allRegions;
                        if (cityRecordsList == null) {
                            return;
                        }

                        List<AreaRecord> areaRecordList = new ArrayList<>();
                        List<PlaceRecord> placeRecordList = new ArrayList<>();

                        for (CityRecord info : cityRecordsList) {
                            List<AreaRecord> districtRecordList = info.getChildRegions();
                            if (districtRecordList != null && districtRecordList.size() > 0) {
                                areaRecordList.addAll(districtRecordList);
                                for (AreaRecord subInfo : districtRecordList) {
                                    List<PlaceRecord> placeRecords = subInfo.getChildRegions();
                                    if (placeRecords != null && placeRecords.size() > 0) {
                                        placeRecordList.addAll(placeRecords);
                                    }
                                }
                            }
                        }
                        // Only the flattened area and place rows are written; city rows from the
                        // asset are used just to reach them, and no sync time is stored.
                        if (areaRecordList.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getAreaRecordDao().insertOrReplaceInTx(areaRecordList);
                        }
                        if (placeRecordList.size() > 0) {
                            BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().insertOrReplaceInTx(placeRecordList);
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    private void insertCitySubwayRecordFromAssetToDB() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Seeding happens only when the subway line table is empty.
                    List<SubwayRecord> records = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().list();
                    if (records == null || records.size() == 0) {
                        String content = DeviceUtil.getFromAssets(SyncCityInfoService.this, "newAllCitySubwayInfo");
                        SubwayResult result = JSONObject.parseObject(content, SubwayResult.class);
                        List<SubwayRecord> subwayLines = result.data.subwayLines;
                        // Lines go in as one batch, then each line's stations in a separate batch
                        // per line; no sync time is stored.
                        BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().insertOrReplaceInTx(subwayLines);

                        if (subwayLines != null && subwayLines.size() > 0) {
                            for (SubwayRecord info : subwayLines) {
                                BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().insertOrReplaceInTx(info.getSubwayStations());
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }
}
