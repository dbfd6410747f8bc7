/*
 * Models a paged list response: data.entrusts holds the EntrustEntity rows of one page plus
 * pageNo, pageSize, totalRecord and totalPage for paging.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 文件名称          EntrustResult.java
 */
public class EntrustResult extends Result {
    public Entrust data;

    public static class Entrust {
        public Entrusts entrusts;
    }

    public static class Entrusts {
        public int totalRecord;
        public int totalPage;
        public List<EntrustEntity> data;
        public int pageNo;
        public int pageSize;
    }
}
