/*
 * A paged response in which the shops sit two levels down at data.branchs.data, next to the page
 * number, page size, total pages and total records.
 */
package com.garraro.android.butler.ui.shop.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class NearbyShopListResult extends Result {


    public BrancsBean data;


    public static class BrancsBean {
        public DataBean branchs;
    }

    public static class DataBean {
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<NearbyShopListEntity> data;

    }


}
