/*
 * Reads and writes records in the local database through the DAO session held by BaseApplication:
 * house-viewing records, listed newest first by creation time and optionally filtered by house
 * type, plus two kinds of dynamic records listed newest first by push time. Each method catches
 * and prints its own exceptions, so a failed read returns an empty list and a failed write is only
 * logged.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.content.Context;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.db.HouseDontaiXFRecordDao;
import com.belrario.common.db.HouseDontaiXQRecord;
import com.belrario.common.db.HouseDontaiXQRecordDao;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @DESC 本地看房记录
 */
public class SeeHouseRecordUtils {

    public static List<SeeHouseRecord> getSeeHouseRecordList(Context mContext) {
        List<SeeHouseRecord> list = new ArrayList<>();
        try {
            list.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder().orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<SeeHouseRecord> getSeeHouseRecordList(Context mContext, int houseType) {
        List<SeeHouseRecord> list = new ArrayList<>();
        try {
            // houseType is compared as a string, so a stored type "1" matches houseType 1.
            list.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(houseType)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveSeeHouseRecord(Context mContext, SeeHouseRecord seeHouseRecord) {
        try {
            SeeHouseRecordDao seeHouseRecordDao = BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao();
            // Loads every stored record, of all house types, to check the incoming id against.
            List<SeeHouseRecord> seeHouseRecords = getSeeHouseRecordList(BaseApplication.getInstance());
            // The id keeps moving up while a stored record of another house type already uses it.
            if (null != seeHouseRecord && seeHouseRecords.size() > 0) {
                // On a clash, i = -1 restarts the scan with the raised id, since an earlier record
                // may already hold it. Example: stored id 5 of type 1 and id 6 of type 2, new
                // record id 5 of type 2: the id becomes 6, the rescan finds id 6 with type 2 and
                // stops, and the save then replaces that record.
                for (int i = 0; i < seeHouseRecords.size(); i++) {
                    SeeHouseRecord storeSeeHouseRecord = seeHouseRecords.get(i);
                    if (storeSeeHouseRecord.getId().equals(seeHouseRecord.getId())) {
                        //同一id但房源类型不同时，id加1以免覆盖已有记录
                        if (!storeSeeHouseRecord.getHouseType().equals(seeHouseRecord.getHouseType())) {
                            seeHouseRecord.setId(seeHouseRecord.getId() + 1L);
                            i = -1;
                            continue;
                        }
                        // Same id and same type ends the search, so insertOrReplace overwrites
                        // that record.
                        break;
                    }
                }
            }
            // Inserts a new row, or replaces the row already stored under the final id.
            seeHouseRecordDao.insertOrReplace(seeHouseRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveHouseDontaiXFRecord(HouseDontaiXFRecord record) {
        try {
            // insertOrReplace overwrites any stored row with the same key.
            BaseApplication.getInstance().getDaoSession().getHouseDontaiXFRecordDao().insertOrReplace(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteHouseDontaiXFRecord(HouseDontaiXFRecord record) {
        try {
            BaseApplication.getInstance().getDaoSession().getHouseDontaiXFRecordDao().delete(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<HouseDontaiXFRecord> getHouseDontaiXFRecordList() {
        List<HouseDontaiXFRecord> list = new ArrayList<>();
        try {
            // Returns at most 200 records, newest push time first; older rows stay stored but are
            // not listed.
            list.addAll(BaseApplication.getInstance().getDaoSession().getHouseDontaiXFRecordDao().queryBuilder().orderDesc(HouseDontaiXFRecordDao.Properties.PushTime).limit(200).list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveHouseDontaiXQRecord(HouseDontaiXQRecord record) {
        try {
            BaseApplication.getInstance().getDaoSession().getHouseDontaiXQRecordDao().insertOrReplace(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<HouseDontaiXQRecord> getHouseDontaiXQRecordList() {
        List<HouseDontaiXQRecord> list = new ArrayList<>();
        try {
            // Uses the same 200-record cap and push-time order as the other dynamic list.
            list.addAll(BaseApplication.getInstance().getDaoSession().getHouseDontaiXQRecordDao().queryBuilder().orderDesc(HouseDontaiXQRecordDao.Properties.PushTime).limit(200).list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
