/*
 * Models the paged second-hand listing response as nested plain fields. data holds ESF, whose esfs
 * wraps the current page of ESFEntity items with total and page counters. ESF also carries area
 * and place codes, preference labels, topics, hot search tags and a helpFindFang URL. None of
 * these classes parcel themselves; they only carry values.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserPreferenceEntity;

import java.util.List;

public class ESFListResult extends Result {
    public ESF data;

    public static class HelpFindFangEntity {
        public String url;
    }

    public static class ESF {
        public ESFS esfs;
        public String areaCode;
        public String placeCode;
        public List<UserPreferenceEntity> preferenceLabels;
        public String comId;
        public List<TopicsEntity> topics;
        public String cfjAvgPrice;
        public List<HotTagEntity> hotSeekTags;
        public String suggestKey;
        public HelpFindFangEntity helpFindFang;
    }

    public static class ESFS {
        public List<ESFEntity> data;
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
    }
}
