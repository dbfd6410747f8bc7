/*
 * Groups the filter selection view with the configured home banner entity so both can be handled
 * as one list item. The setters store the given references as they are, and the getters return
 * those same references unchanged.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.widget.FilterTypeSelectView;

public class ConfigListBannerEntity {

    /**
     * 筛选的view
     */

    private FilterTypeSelectView mStvSelect;
    /**
     * 配置的banner
     */
    private NewHomeInfoEntity homePagerInfo;


    public FilterTypeSelectView getmStvSelect() {
        return mStvSelect;
    }

    public void setmStvSelect(FilterTypeSelectView mStvSelect) {
        this.mStvSelect = mStvSelect;
    }

    public NewHomeInfoEntity getHomePagerInfo() {
        return homePagerInfo;
    }

    public void setHomePagerInfo(NewHomeInfoEntity homePagerInfo) {
        this.homePagerInfo = homePagerInfo;
    }
}
