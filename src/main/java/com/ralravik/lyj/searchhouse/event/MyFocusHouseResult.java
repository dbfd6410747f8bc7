/*
 * Response holder shaped like a paged collection result. Besides the four paged groups ESF, XQ, XF
 * and ZF, its data also carries six int counters. Each group holds page number, size, totals and
 * an entity list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class MyFocusHouseResult extends Result {
    public MyCollection data;
    /**
     * Inside this class the name MyCollection means this nested type, not the package-level
     * MyCollection, so the data field resolves to this one.
     */
    public static class MyCollection{
        /**
         * The six counters are plain ints, so any left unset read as 0.
         */
        public int comFreshHouse;
        public int comSunPan;
        public int xfDiscount;
        public int zfRecentCutPrice;
        public int esfRecentCutPrice;
        public int esfLessThanLast;
        public MyFocusHouseResult.ESF esfs;
        public MyFocusHouseResult.XQ xqs;
        public MyFocusHouseResult.XF xfs;
        public MyFocusHouseResult.ZF zfs;
    }
    public static class ESF{
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        public List<ESFEntity> data;
    }
    public static class ZF{
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        public List<ZFEntity> data;
    }
    public static class XF{
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        public List<XFEntity> data;
    }
    public static class XQ{
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        public List<XQEntity> data;
    }
}
