/*
 * Response holder for a collection split into four paged groups. MyCollection points to ESF, XQ,
 * XF and ZF, and each group holds totalRecord, totalPage, pageSize, pageNo and a list of its own
 * entity type.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class MyCollectHouseResult extends Result {
    public MyCollection data;
    public static class MyCollection{
        public ESF esfs;
        public XQ xqs;
        public XF xfs;
        public ZF zfs;
    }
    /**
     * The four page classes share identical int fields and differ only in list element type. A
     * change to the paging fields has to be repeated in each class.
     */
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
