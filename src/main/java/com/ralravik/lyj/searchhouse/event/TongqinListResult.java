/*
 * Response holder with one paged group of ZFEntity: page number, size and totals as ints, plus a
 * list. When a ZFS is constructed, that list starts empty rather than null.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.ArrayList;
import java.util.List;

public class TongqinListResult extends Result {

    public ZFS data;

    public static class ZFS{
        public int totalRecord;
        public int totalPage;
        public int pageSize;
        public int pageNo;
        public List<ZFEntity> data = new ArrayList<>();
    }
}
