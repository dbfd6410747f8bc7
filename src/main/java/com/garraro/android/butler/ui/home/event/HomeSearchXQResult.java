/*
 * Result payload that holds a list of search entries under data.communities, each with an id, a
 * name, a house type and a browse flag.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class HomeSearchXQResult extends Result {
    public DataBean data;

    public static class DataBean {
        public List<HomeSearchXQBean> communities;
    }

    public static class HomeSearchXQBean {
        public int houseType;
        public int id;
        public String name;
        public boolean isBrowse;//true-已添加  false-未添加
    }

}
