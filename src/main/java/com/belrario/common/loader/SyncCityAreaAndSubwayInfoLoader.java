/*
 * Loads, in the background, the area records whose father code matches a city code and the subway
 * records for that city from the app's database session, and returns both in one entity. The
 * loader keeps the last delivered entity: onStartLoading hands it straight back and forces a new
 * load only when content has changed or nothing is held yet. deliverResult stores the data before
 * passing it on, and passes it on only while the loader is started. An empty city code is replaced
 * by the stored city setting on the first query, and the second query reuses that value.
 */
package com.belrario.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.utils.AppSettingUtil;

import java.util.ArrayList;

public class SyncCityAreaAndSubwayInfoLoader extends AsyncTaskLoader<CityAreaAndSubwayInfoEntity> {
    private Context mContext ;
    private String cityCode;
    /**
     * Last delivered result, written only by deliverResult; null until the first load finishes.
     */
    private CityAreaAndSubwayInfoEntity mInfoEntity;


    public SyncCityAreaAndSubwayInfoLoader(Context context,String cityCode) {
        super(context);
        mContext  = context;
        this.cityCode = cityCode;
    }

    @Override
    public CityAreaAndSubwayInfoEntity loadInBackground() {
        // This local shadows the field, so the field is not set until the loader framework calls
        // deliverResult with this return value.
        CityAreaAndSubwayInfoEntity mInfoEntity = new CityAreaAndSubwayInfoEntity();
        mInfoEntity.areaInfo = getAreaList();
        mInfoEntity.subwayInfo = getSubwayList();
        return mInfoEntity;
    }

    @Override
    protected void onStartLoading() {
        // A held result is shown at once, even if a reload follows on the next line.
        if (mInfoEntity != null) {
            deliverResult(mInfoEntity);
        }
        if (takeContentChanged() || mInfoEntity == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(CityAreaAndSubwayInfoEntity data) {
        // Stored even when the loader is not started, so the next onStartLoading can redeliver it
        // without querying again.
        mInfoEntity = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }


    private ArrayList<AreaRecord> getAreaList(){
        if(TextUtils.isEmpty(cityCode))
            cityCode =AppSettingUtil.getCityNo(getContext());
        ArrayList<AreaRecord> areas = (ArrayList<AreaRecord>) BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.FatherCode.eq(cityCode)).list();
        if (null != areas && areas.size() > 0) {
            for (AreaRecord item : areas) {
                // The returned value is discarded; the call is made for each record while still on
                // the background thread.
                item.getChildRegions();
            }
            return areas;
        }
        // No matching rows gives an empty list, so callers never get null for areaInfo.
        return new ArrayList<>();
    }

    private ArrayList<SubwayRecord> getSubwayList(){
        if(TextUtils.isEmpty(cityCode))
            cityCode =AppSettingUtil.getCityNo(getContext());
        ArrayList<SubwayRecord> subway = (ArrayList<SubwayRecord>) BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(cityCode)).list();
        if (null != subway && subway.size() > 0) {
            for (SubwayRecord item : subway) {
                item.getSubwayStations();
            }
            return subway;
        }
        // Empty list for a city with no subway rows, matching the area case.
        return new ArrayList<>();
    }

    private boolean isCityInfoCache() {
        long chache = AppSettingUtil.getSyncCityDate(mContext, 0L);
        // A stored sync date of 0, the default passed above, counts as no recorded city sync.
        if (chache == 0) {
            return false;
        }
        return true;
    }

    private boolean isSubwayInfoCache() {
        long chache = AppSettingUtil.getSyncSubwayDate(mContext, 0L);
        if (chache == 0) {
            return false;
        }
        return true;
    }

}
