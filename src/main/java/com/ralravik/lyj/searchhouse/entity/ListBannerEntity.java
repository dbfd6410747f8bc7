/*
 * Keeps the filter selection view and the top banner list together for one search list. Both are
 * reached only through the getters and setters, which store and return references without copying.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.widget.FilterTypeSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选types默认选的entity,总搜列表对应的
 */

public class ListBannerEntity {

    /**
     * 筛选的view
     */

    private FilterTypeSelectView mStvSelect;
    /**
     * 头部banner
     */

    private List<HomeBannerEntity> topBannerList = new ArrayList<>();

    public FilterTypeSelectView getmStvSelect() {
        return mStvSelect;
    }

    public void setmStvSelect(FilterTypeSelectView mStvSelect) {
        this.mStvSelect = mStvSelect;
    }

    /**
     * Returns the list created at construction, which starts empty, until setTopBannerList
     * replaces it. After a call with null, this returns null.
     */
    public List<HomeBannerEntity> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<HomeBannerEntity> topBannerList) {
        this.topBannerList = topBannerList;
    }
}
