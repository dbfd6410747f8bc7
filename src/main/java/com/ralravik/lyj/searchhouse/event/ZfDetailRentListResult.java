/*
 * Result subclass holding groups of ZFEntity lists, each group carrying a count, name, description
 * and attributes string.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源分组
 */

public class ZfDetailRentListResult extends Result {
    public ZF data;

    public static class ZF {
        public List<ZFS> zfList;
    }

    public static class ZFS {
        public int count;
        public String name;
        public String description;
        public String attributes;

        /**
         * Starts as an empty list, unlike ZF.zfList, which stays null until assigned.
         */
        public List<ZFEntity> zfList = new ArrayList<>();
    }
}
