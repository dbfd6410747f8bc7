/*
 * Declares the home screen's model-view-presenter pair. The Presenter is the side the view calls
 * to load home data, cached local data, the getGuessLike lists and the city configuration. The
 * View is the side the presenter drives to refresh configuration, add, update or remove entries,
 * clear the screen and show a banner dialog.
 */
package com.garraro.android.butler.ui.home.presenter;

import com.garraro.android.butler.ui.home.data.entity.HomeBaseEntity;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HomePageModelResult;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.mvp.BasePresenter;
import com.belrario.common.mvp.BaseView;

import java.util.List;

/**
 * 首页presenter和view
 *
 */

public interface HomeContract {

    /**
     * BaseView is parameterised with this contract's Presenter, so a View implementation is bound
     * to the Presenter declared below.
     */
    interface View extends BaseView<HomeContract.Presenter> {

        boolean isActive();

        void refreshConfig(HomePageModelResult.CityConfigInfo config);

        void addCacheViews(List<HomeBaseEntity> datas);

        void addGuessView(List<HomeBaseEntity> datas);

        /**
         * 根据首页返回的消息更新头部
         *
         * @param data
         */
        void findViewAndRefresh(HomeBaseEntity data);

        /**
         * 根据返回的消息，删除对应的头部
         *
         * @param data
         */
        void findViewAndRemove(HomeBaseEntity data);

        /**
         * 清除界面上元素
         */
        void cleanAllViews();

        void showZhuanTiDialog(HomeBannerEntity mData);
    }


    /**
     * Its calls go through BasePresenter, so any lifecycle rules that type imposes apply to every
     * home presenter as well.
     */
    interface Presenter extends BasePresenter {

        void getHomeData(boolean isNeedRefresh);

        void loadLocalDataQuick(NewHomeInfoEntity data);

        void getGuessLike();

        /**
         * This overload takes an explicit HouseSourceType; getCurrentHouseType returns a value of
         * the same type.
         */
        void getGuessLike(HouseSourceType currentHouseType);

        void loadLocalGuessLike();

        void getCityConfig();

        HouseSourceType getCurrentHouseType();
    }
}
