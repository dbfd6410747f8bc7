/*
 * Home list item for the top banner module, code 3, holding banner entries in a list that starts
 * empty rather than null.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.garraro.android.butler.ui.home.data.HomeIndex;
import com.belrario.common.entity.HomeBannerEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleTopBannerEntity extends HomeBaseEntity {

    public List<HomeBannerEntity> bannerList = new ArrayList<>();

    @Override
    public int getIndex() {
        return HomeIndex.HOME_TOP_BANNER;
    }
}
