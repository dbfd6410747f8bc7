/*
 * Plain holder mixing search settings, a list of XQEntity items, three market-data objects of two
 * types, and counts.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.XQEntity;

import java.util.List;

public class TopSearchDisEntity {

    /**
     * topSearchType and hasHouseData start at 0, and disTitle starts non-null; the other fields
     * keep Java defaults.
     */
    public int topSearchType = 0;
    public String disTitle = "";
    public int searchType;
    public int hasHouseData = 0;
    public List<XQEntity> xqList;
    public CJHQEntity cjhqEntity;
    public FJHQEntity sqhqEntity;
    public CJHQEntity szhqEntity;
    public int houseCount;
    public String searchTip;
    public int deep;
    public String comId;
}
