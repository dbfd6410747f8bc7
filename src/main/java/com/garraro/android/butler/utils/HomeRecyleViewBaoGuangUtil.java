/*
 * Reports one exposure statistic per home-feed item as it is shown, for second-hand, rental and
 * new-house modules and for ranking-list entries. Each browse method returns early for a null item
 * or one whose isBrowse flag is already set. Otherwise it builds an event, hands it to
 * StatisticUtil.onSpecialEvent, then sets isBrowse, so a given object is reported once however
 * often the list rebinds it. The three module methods fill a shared static ABG0001 object and send
 * it as a fastjson string under one event name. The ranking-list methods send a fresh key-value
 * map under another.
 */
package com.garraro.android.butler.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleEsfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleXfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleZfEntity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;

import java.util.HashMap;

public class HomeRecyleViewBaoGuangUtil {
    /**
     * Each module method has its own object and rewrites it on every call; Content and Location
     * are replaced rather than cleared, so no field from the previous item remains.
     */
    private static ABG0001 esfEvent = new ABG0001();
    private static ABG0001 zfEvent = new ABG0001();
    private static ABG0001 xfEvent = new ABG0001();

    public static void browseEsf(HomeModuleEsfEntity entertainBody) {
        if (entertainBody == null || entertainBody.esf == null || entertainBody.esf.isBrowse) {
            return;
        }
        esfEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        esfEvent.content = new ABG0001.Content();
        esfEvent.content.typeId = "3";
        esfEvent.location = new ABG0001.Location();
        esfEvent.pageId = "300000";
        esfEvent.location.areaId = "3001";
        esfEvent.description = "首页猜你喜欢二手房";
        esfEvent.content.typeValue = String.valueOf(entertainBody.esf.houseId);
        // A promotion id of 12 is sent as "12"; 0 or a negative id becomes "0".
        if (entertainBody.esf.tgId > 0) {
            esfEvent.content.adId = String.valueOf(entertainBody.esf.tgId);
        } else {
            esfEvent.content.adId = "0";
        }
        esfEvent.content.adType = String.valueOf(entertainBody.esf.tgType);
        if (!TextUtils.isEmpty(entertainBody.esf.tgLocationId)) {
            esfEvent.content.tgLocationId = entertainBody.esf.tgLocationId;
        } else {
            esfEvent.content.tgLocationId = "0";
        }
        // Null or empty strings are sent as "" so the key is still written, since fastjson leaves
        // null fields out by default; tgLocationId above uses "0" instead.
        esfEvent.content.sign = TextUtils.isEmpty(entertainBody.esf.sign) ? "" : entertainBody.esf.sign;
        // A score of zero or below is sent as an empty string; a positive score is turned into
        // text by string concatenation.
        esfEvent.content.recommendScore = (entertainBody.esf.recommendScore <= 0) ? "" : "" + entertainBody.esf.recommendScore;
        esfEvent.content.uniqueKey = TextUtils.isEmpty(entertainBody.esf.uniqueKey) ? "" : entertainBody.esf.uniqueKey;
        esfEvent.content.recommendReasons = !TextUtils.isEmpty(entertainBody.esf.recommendReasons) ? entertainBody.esf.recommendReasons : "";
        esfEvent.location.positionId = String.valueOf(entertainBody.position);
        // The event is serialized here, so reusing esfEvent on the next call cannot change what
        // was already sent.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(esfEvent));
        // Set only after posting; if posting throws, the item stays unmarked and is reported again
        // on its next bind.
        entertainBody.esf.isBrowse = true;
    }

    public static void browseZf(HomeModuleZfEntity entertainBody) {
        if (entertainBody == null || entertainBody.zf == null || entertainBody.zf.isBrowse) {
            return;
        }
        zfEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        zfEvent.pageId = "300000";
        zfEvent.content = new ABG0001.Content();
        zfEvent.content.typeId = "5";
        zfEvent.location = new ABG0001.Location();
        zfEvent.location.areaId = "3001";
        zfEvent.content.typeValue = String.valueOf(entertainBody.zf.houseId);
        zfEvent.location.positionId = String.valueOf(entertainBody.position);
        // Unlike the second-hand method, the promotion id is sent as is, so a tgId of 0 becomes
        // "0" and -1 becomes "-1".
        zfEvent.content.adId = String.valueOf(entertainBody.zf.tgId);
        zfEvent.content.adType = String.valueOf(entertainBody.zf.tgType);
        if (!TextUtils.isEmpty(entertainBody.zf.tgLocationId)) {
            zfEvent.content.tgLocationId = entertainBody.zf.tgLocationId;
        } else {
            zfEvent.content.tgLocationId = "0";
        }
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(zfEvent));
        entertainBody.zf.isBrowse = true;
    }

    public static void browseXf(HomeModuleXfEntity entertainBody) {
        if (entertainBody == null || entertainBody.xf == null || entertainBody.xf.isBrowse) {
            return;
        }
        xfEvent.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        xfEvent.content = new ABG0001.Content();
        xfEvent.content.typeId = "1";
        xfEvent.location = new ABG0001.Location();
        xfEvent.pageId = "300000";
        xfEvent.location.areaId = "3001";
        // New houses are identified by id rather than houseId, and no promotion fields are set.
        xfEvent.content.typeValue = String.valueOf(entertainBody.xf.id);
        xfEvent.location.positionId = String.valueOf(entertainBody.position);
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(xfEvent));
        entertainBody.xf.isBrowse = true;
    }

    public static void browseBangDanEsf(ESFEntity entity,int position,String tabId) {
        if (entity == null || entity.isBrowse) {
            return;
        }
        // A new map per call, so nothing is shared between ranking-list reports; tabId travels
        // under the description key.
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", String.valueOf(entity.houseId));
        map.put("description", tabId);
        StatisticUtil.onSpecialEvent("A03799040", map);
        entity.isBrowse = true;
    }
    /**
     * Sends the same ranking-list event as above, keyed by the new-house id, with tabId sent as
     * description.
     */
    public static void browseBangdanXf(XFEntity xfEntity, int position,String tabId) {
        if (xfEntity == null) {
            return;
        }
        if (!xfEntity.isBrowse) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("fhId", String.valueOf(xfEntity.id));
            hashMap.put("description",tabId);
            StatisticUtil.onSpecialEvent("A03799040", hashMap);
            xfEntity.isBrowse = true;
        }
    }
    public static void browseBangdanXq(XQEntity xqEntity, int position,String tabId) {
        if (xqEntity == null) {
            return;
        }
        if (!xqEntity.isBrowse) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Community entries report their id under the same fhId key used for houses.
            hashMap.put("fhId", String.valueOf(xqEntity.id));
            hashMap.put("description",tabId);
            StatisticUtil.onSpecialEvent("A03799040", hashMap);
            xqEntity.isBrowse = true;
        }
    }
}
