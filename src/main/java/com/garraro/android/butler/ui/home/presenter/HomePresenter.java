/*
 * Builds the home screen as an ordered set of module entities (menu buttons, top banner or
 * LeLeQuan strip, entry-type block, price and news, guess-you-like list, ranking block) and hands
 * them to the view through addCacheViews, findViewAndRefresh, findViewAndRemove and addGuessView.
 * The usual order is loadLocalDataQuick and loadLocalGuessLike, which draw cached data at once.
 * getHomeData then fetches fresh data, persists it and, on a full reload, clears the view and
 * requests guess-you-like and ranking data again before refreshing the top modules in place. Three
 * fields are shared across calls: mCurrentHouseType remembers the selected guess-you-like tab,
 * GuessLikeData keeps the last payload so tab switches need no request, and city limits the popup
 * check to city changes. Every asynchronous callback returns early when mView.isActive() is false.
 */
package com.garraro.android.butler.ui.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.HomeRemoteDataSource;
import com.garraro.android.butler.ui.home.data.HomeTaskRepository;
import com.garraro.android.butler.ui.home.data.entity.HomeBaseEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleEsfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleGuessYouLikeEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHouseMoreEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHousePriceEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleMenuEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleTopBannerEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleXfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleZfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopEnterTypeEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopJingXuanEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopLeLeQuanEntity;
import com.garraro.android.butler.ui.home.entity.HomeBangDanResult;
import com.garraro.android.butler.ui.home.entity.HomeResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HomeHelpMeHistroyEntity;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.HomePageModelResult;
import com.belrario.common.entity.HomePriceAndZiXunEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.LeLeQuanListResult;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.HomeInfoUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.OkHttpDownloadUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds no view state of its own beyond the three shared fields; results from requests that
 * complete after the view stops being active are dropped rather than applied.
 */
public class HomePresenter implements HomeContract.Presenter {

    private final HomeContract.View mView;
    private final HomeTaskRepository mRepository;

    /**
     * Selected guess-you-like tab, starting at ESF; overwritten by loadLocalGuessLike, by both
     * getGuessLike overloads and readable through getCurrentHouseType.
     */
    public HouseSourceType mCurrentHouseType = HouseSourceType.ESF;

    /**
     * Last guess-you-like payload; loadLocalGuessLike fills it only while it is null,
     * getGuessLike() replaces it on every non-empty response, and getGuessLike(houseType) rebuilds
     * the list from it without a request.
     */
    private HomePagerULikeDataResult GuessLikeData;
    /**
     * City for which the popup was last evaluated; it starts null, so the first showZhuanTiDialog
     * call always evaluates the popup.
     */
    private String city;

    /**
     * Registers itself with the view through setPresenter, so the view can call back as soon as
     * construction returns.
     */
    public HomePresenter(HomeContract.View view, HomeTaskRepository repository) {
        mView = view;
        mRepository = repository;
        mView.setPresenter(this);
    }


    @Override
    public void loadLocalDataQuick(NewHomeInfoEntity mHomeInfo) {
        if (mHomeInfo == null) {
            List<HomeBaseEntity> caches = new ArrayList<>();

            HomeModuleMenuEntity menuEntity = new HomeModuleMenuEntity();
            menuEntity.menuButtonList = getDefaultButtonsList();

            HomeTopEnterTypeEntity homeTopEnterTypeEntity = new HomeTopEnterTypeEntity();

            caches.add(menuEntity);
            caches.add(homeTopEnterTypeEntity);

            mView.addCacheViews(caches);
        } else {
            refreshCacheUI(mHomeInfo);
        }
    }

    @Override
    public void loadLocalGuessLike() {
        // Reads the payload that getGuessLike() stored through encodeGuessLike on an earlier run;
        // it is null when nothing was cached.
        HomePagerULikeDataResult.ULikeData ULikeData = CommonUtil.decodeGuessLike();

        // Filled only when still unset, so a network result already stored is not replaced by
        // older cached data; data can be null here when no cache exists.
        if (GuessLikeData == null){
            GuessLikeData = new HomePagerULikeDataResult();
            GuessLikeData.data = ULikeData;
        }

        if (ULikeData == null) {
            return;
        }

        HomeModuleGuessYouLikeEntity likeEntity = new HomeModuleGuessYouLikeEntity();
        List<HomeBaseEntity> caches = new ArrayList<>();

        // The first non-empty list in the order esfs, zfs, xfs picks the tab, while each has*Data
        // flag records every non-empty list. Example: esfs empty, zfs with 3 items, xfs with 5
        // items gives houseType ZF with hasZfData and hasXfData both true.
        if (ULikeData.esfs != null && ULikeData.esfs.size() > 0) {
            likeEntity.houseType = HouseSourceType.ESF;
            likeEntity.hasEsfData = true;
        }

        if (ULikeData.zfs != null && ULikeData.zfs.size() > 0) {
            if (likeEntity.houseType == null) {
                likeEntity.houseType = HouseSourceType.ZF;
            }

            likeEntity.hasZfData = true;
        }

        if (ULikeData.xfs != null && ULikeData.xfs.size() > 0) {
            if (likeEntity.houseType == null) {
                likeEntity.houseType = HouseSourceType.YSL;
            }

            likeEntity.hasXfData = true;
        }

        // All three lists empty or null: no guess-you-like module is drawn from the cache.
        if (likeEntity.houseType == null) {
            return;
        }

        // Unlike getGuessLike(), this path does not keep an earlier selection; the tab always
        // becomes the first non-empty list's type.
        mCurrentHouseType = likeEntity.houseType;

        // The header module carries the chosen type and the availability flags; the items follow
        // as separate entities, each tagged with its index in the source list.
        mView.findViewAndRefresh(likeEntity);

        // Only the list matching the chosen type is read, and the checks above guarantee that list
        // is non-null and non-empty.
        switch (mCurrentHouseType) {
            case ESF:
                for (int i = 0; i < ULikeData.esfs.size(); i++) {
                    HomeModuleEsfEntity esfEntity = new HomeModuleEsfEntity();
                    esfEntity.esf = ULikeData.esfs.get(i);
                    esfEntity.position = i;
                    caches.add(esfEntity);
                }
                break;
            case ZF:
                for (int i = 0; i < ULikeData.zfs.size(); i++) {
                    HomeModuleZfEntity zfEntity = new HomeModuleZfEntity();
                    zfEntity.zf = ULikeData.zfs.get(i);
                    zfEntity.position = i;
                    caches.add(zfEntity);
                }
                break;
            case YSL:
                for (int i = 0; i < ULikeData.xfs.size(); i++) {
                    HomeModuleXfEntity xfEntity = new HomeModuleXfEntity();
                    xfEntity.xf = ULikeData.xfs.get(i);
                    xfEntity.position = i;
                    caches.add(xfEntity);
                }
                break;
            default:
                break;
        }
        // After the items are added, the trailing "more" module is refreshed.
        mView.addGuessView(caches);
        HomeModuleHouseMoreEntity houseMoreEntity = new HomeModuleHouseMoreEntity();
        mView.findViewAndRefresh(houseMoreEntity);
    }

    /**
     * Module order for the cached layout: menu first, then either the LeLeQuan strip (cached list
     * non-empty) or the banner (only if head is non-empty) followed by the entry-type block, then
     * the price and news module when it has content. refreshUI applies the same choices but
     * updates modules in place instead of adding them.
     */
    private void refreshCacheUI(NewHomeInfoEntity mHomeInfo) {
        List<HomeBaseEntity> caches = new ArrayList<>();

        HomeModuleMenuEntity menuEntity = new HomeModuleMenuEntity();
        menuEntity.menuButtonList = getHomeMenuButton(mHomeInfo);
        caches.add(menuEntity);

        // Cached LeLeQuan list, written by queryLeLeQuanList; when present it takes the place of
        // both the banner and the entry-type block.
        List<HomeLeLeQuanEntity> leQuanEntities = MMKVUtil.decodeHomeLeLeQuan();
        if (leQuanEntities != null && leQuanEntities.size() > 0) {
            HomeTopLeLeQuanEntity homeTopLeLeQuanEntity = new HomeTopLeLeQuanEntity();
            homeTopLeLeQuanEntity.homeLeLeQuanEntities = leQuanEntities;
            caches.add(homeTopLeLeQuanEntity);
        } else {
            HomeModuleTopBannerEntity bannerEntity = new HomeModuleTopBannerEntity();
            List<HomeBannerEntity> topEntities = getTopBanner(mHomeInfo);
            if (topEntities.size() > 0) {
                bannerEntity.bannerList = topEntities;
                caches.add(bannerEntity);
            }
            HomeTopEnterTypeEntity homeTopEnterTypeEntity = new HomeTopEnterTypeEntity();
            caches.add(homeTopEnterTypeEntity);
        }

        // Shown when a price entity exists or the news list is non-empty. Example: price null with
        // 2 news items is shown; price null with an empty news list is left out.
        HomeModuleHousePriceEntity housePriceEntity = new HomeModuleHousePriceEntity();
        housePriceEntity.housePriceAndZixun = new HomePriceAndZiXunEntity();
        housePriceEntity.housePriceAndZixun.priceEntity = mHomeInfo.getHousePrice();
        housePriceEntity.housePriceAndZixun.ziXunEntity = mHomeInfo.getZxInfoList();
        if (housePriceEntity.housePriceAndZixun.priceEntity != null
                || (housePriceEntity.housePriceAndZixun.ziXunEntity != null && housePriceEntity.housePriceAndZixun.ziXunEntity.size() > 0)) {
            caches.add(housePriceEntity);
        }

        mView.addCacheViews(caches);
    }


    @Override
    public void getHomeData(final boolean isCleanOldData) {

        mRepository.getHomeRepository(new HomeRemoteDataSource.GetHomeRemoteCallback() {
            @Override
            public void onHomeDataLoaded(HomeResult HomeResult) {
                if (!mView.isActive()) {
                    return;
                }

                // A missing response or missing data is replaced by an empty NewHomeInfoEntity, so
                // the steps below still run: the menu falls back to the default buttons, no banner
                // is shown and the price module is skipped.
                if (HomeResult == null || HomeResult.data == null) {
                    HomeResult = new HomeResult();
                    HomeResult.data = new NewHomeInfoEntity();
                }

                // Persisting, picture downloads, the stored button and the popup check all happen
                // before any module is touched.
                setHomePagerInfo(HomeResult);

                // Clearing runs before the two requests are started, so the modules they refresh
                // are not wiped by this reload.
                if (isCleanOldData) {
                    mView.cleanAllViews();
                    getGuessLike();
                    getJingXuanHouse();
                }

                refreshUI(HomeResult.data, isCleanOldData);

            }
        });

    }


    /**
     * Updates modules already on screen through findViewAndRefresh and findViewAndRemove; a null
     * info changes nothing.
     */
    private void refreshUI(NewHomeInfoEntity mHomeInfo, boolean isClean) {
        if (mHomeInfo == null) {
            return;
        }

        HomeModuleMenuEntity menuEntity = new HomeModuleMenuEntity();
        menuEntity.menuButtonList = getHomeMenuButton(mHomeInfo);
        mView.findViewAndRefresh(menuEntity);

        // With a cached LeLeQuan list the banner and entry-type blocks are removed and the strip
        // refreshed; otherwise the banner (when head is non-empty) and entry-type block are
        // refreshed and queryMyAddHouseList fills the entry-type block with counts and the user's
        // houses.
        List<HomeLeLeQuanEntity> leQuanEntities = MMKVUtil.decodeHomeLeLeQuan();
        if (leQuanEntities != null && leQuanEntities.size() > 0) {
            HomeModuleTopBannerEntity entity = new HomeModuleTopBannerEntity();
            mView.findViewAndRemove(entity);
            HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
            mView.findViewAndRemove(typeEntity);

            HomeTopLeLeQuanEntity leQuanEntity = new HomeTopLeLeQuanEntity();
            leQuanEntity.homeLeLeQuanEntities = leQuanEntities;
            mView.findViewAndRefresh(leQuanEntity);

        } else {
            HomeModuleTopBannerEntity entity = new HomeModuleTopBannerEntity();
            List<HomeBannerEntity> topEntities = getTopBanner(mHomeInfo);
            if (topEntities.size() > 0) {
                entity.bannerList = topEntities;
                mView.findViewAndRefresh(entity);
            }
            HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
            mView.findViewAndRefresh(typeEntity);
            queryMyAddHouseList();
        }

        // Always re-fetched afterwards, and its callback can swap the top section again, so the
        // choice made above from the cache is only provisional.
        queryLeLeQuanList();

        HomeModuleHousePriceEntity housePriceEntity = new HomeModuleHousePriceEntity();
        housePriceEntity.housePriceAndZixun = new HomePriceAndZiXunEntity();
        housePriceEntity.housePriceAndZixun.priceEntity = mHomeInfo.getHousePrice();
        housePriceEntity.housePriceAndZixun.ziXunEntity = mHomeInfo.getZxInfoList();
        if (housePriceEntity.housePriceAndZixun.priceEntity != null
                || (housePriceEntity.housePriceAndZixun.ziXunEntity != null && housePriceEntity.housePriceAndZixun.ziXunEntity.size() > 0)) {
            mView.findViewAndRefresh(housePriceEntity);
        }
    }

    /**
     * Persists the fetched info, starts downloads of the start-up pictures, stores the first
     * matching menu button under the "haofangzhijian" key and then considers the popup.
     */
    private void setHomePagerInfo(HomeResult HomeResult) {
        NewHomeInfoEntity mHomeInfo = HomeResult.data;
        if (mHomeInfo == null) {
            return;
        }
        // Caching and downloads are skipped while no city is set, which also means
        // queryLeLeQuanList's fallback later finds no stored info to rebuild the banner from.
        if (!TextUtils.isEmpty(AppSettingUtil.getCity(BaseApplication.getInstance())) && mHomeInfo != null) {
            MMKVUtil.encodeHomeBasic(mHomeInfo);
            List<HomeBannerEntity> homeBannerEntities = mHomeInfo.getQdgg();
            if (homeBannerEntities != null && homeBannerEntities.size() > 0) {
                for (HomeBannerEntity entity : homeBannerEntities) {
                    // Each picture from getQdgg is passed to the download utility with the
                    // "download" argument and a null third argument.
                    OkHttpDownloadUtil.get().download(entity.picPath, "download", null);
                }
            }
        }

        // A button matches when its type is 22, or its type is 9 and its buttonType is 2. With no
        // buttons, or none matching, the stored entry is reset to null. Example: buttons [type 9
        // with buttonType 1, type 22] store the second one.
        if (mHomeInfo.getButtons() != null && mHomeInfo.getButtons().size() > 0) {
            boolean isHasHFZJBtn = false;
            // Only the first matching button is stored
            for (ButtonsEntity buttonsEntity : mHomeInfo.getButtons()) {
                if ((22 == buttonsEntity.getType()) || (9 == buttonsEntity.getType() && buttonsEntity.getButtonType() == 2)) {
                    AppSettingUtil.setHFZJBtn(BaseApplication.getInstance(), "haofangzhijian", buttonsEntity);
                    isHasHFZJBtn = true;
                    break;
                }
            }
            if (!isHasHFZJBtn) {
                AppSettingUtil.setHFZJBtn(BaseApplication.getInstance(), "haofangzhijian", null);
            }
        } else {
            AppSettingUtil.setHFZJBtn(BaseApplication.getInstance(), "haofangzhijian", null);
        }
        // Called on every home load; showZhuanTiDialog itself limits evaluation to city changes.
        showZhuanTiDialog(mHomeInfo);
    }

    @Override
    public void start() {

    }

    /**
     * The stored city is updated before the popup test, so the popup is evaluated at most once per
     * city change even when it ends up not shown. Example: loads in city A, then A again, skip the
     * second check; switching to B evaluates it again.
     */
    public void showZhuanTiDialog(NewHomeInfoEntity mHomeInfo) {
        if (TextUtils.isEmpty(city) || !city.equals(AppSettingUtil.getCity(BaseApplication.getInstance()))) {
            city = AppSettingUtil.getCity(BaseApplication.getInstance());
            if (isNeedShowPopDialog(mHomeInfo.getAdvertisement())) {
                mView.showZhuanTiDialog(mHomeInfo.getAdvertisement());
            }
        }
    }

    /**
     * Compares the offered popup with the record stored for the current city number. No popup
     * gives false; no record gives true; a different id gives true; the same id gives true for
     * frequency 3, true for frequency 2 only when the last shown day differs from today, and false
     * for any other frequency.
     */
    private boolean isNeedShowPopDialog(HomeBannerEntity popupsEntity) {
        HomeBannerEntity bannerEntity = HomeInfoUtil.getHomeBannerInfo(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        if (popupsEntity == null) {
            return false;
        }
        if (bannerEntity == null) {
            return true;
        }
        if (bannerEntity.id != popupsEntity.id) {
            return true;
        }
        if (popupsEntity.frequency == 3) {
            return true;
        } else if (popupsEntity.frequency == 2) {
            try {
                // The pattern keeps only year, month and day, so two times on the same calendar
                // day parse to equal dates. A lastShowTime that cannot be parsed ends in the catch
                // and then returns false.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                String currentDate = format.format(new Date());
                Date last = format.parse(bannerEntity.lastShowTime);
                Date current = format.parse(currentDate);
                if (last.compareTo(current) != 0) {
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the head list itself when it is non-empty and a new empty list otherwise, never
     * null, so callers can test size() directly.
     */
    private List<HomeBannerEntity> getTopBanner(NewHomeInfoEntity mHomeInfo) {
        if (mHomeInfo == null) {
            return new ArrayList<>();
        }
        if (mHomeInfo.getHead() != null && mHomeInfo.getHead().size() > 0) {
            return mHomeInfo.getHead();
        }

        return new ArrayList<>();
    }

    /**
     * Server buttons are used only when there are at least 6. Example: 8 buttons use the server
     * list; 5, 0 or null fall back to the default list.
     */
    private List<ButtonsEntity> getHomeMenuButton(NewHomeInfoEntity mHomeInfo) {
        if (mHomeInfo == null || mHomeInfo.getButtons() == null || mHomeInfo.getButtons().size() <= 0) {
            return getDefaultButtonsList();
        } else if (mHomeInfo.getButtons().size() >= 6) {
            return mHomeInfo.getButtons();
        } else {
            return getDefaultButtonsList();
        }
    }

    /**
     * Ten fixed buttons in display order; each id holds a mipmap resource id and each createTime
     * is -1, with the type codes set per button.
     */
    private List<ButtonsEntity> getDefaultButtonsList() {
        List<ButtonsEntity> buttonsEntityList = new ArrayList<>();
        ButtonsEntity esfButtons = new ButtonsEntity();
        esfButtons.setId(R.mipmap.home_ershoufang);
        esfButtons.setName("二手房");
        esfButtons.setCreateTime(-1L);
        esfButtons.setType(1);

        ButtonsEntity xfButtons = new ButtonsEntity();
        xfButtons.setId(R.mipmap.home_xinfang);
        xfButtons.setName("新房");
        xfButtons.setCreateTime(-1L);
        xfButtons.setType(2);

        ButtonsEntity zfButtons = new ButtonsEntity();
        zfButtons.setId(R.mipmap.home_zufang);
        zfButtons.setName("租房");
        zfButtons.setCreateTime(-1L);
        zfButtons.setType(3);

        ButtonsEntity xqButtons = new ButtonsEntity();
        xqButtons.setId(R.mipmap.home_zhaoxiaoqu);
        xqButtons.setName("小区找房");
        xqButtons.setCreateTime(-1L);
        xqButtons.setType(8);

        ButtonsEntity xxButtons = new ButtonsEntity();
        xxButtons.setId(R.mipmap.home_xuexiao);
        xxButtons.setName("学校找房");
        xxButtons.setCreateTime(-1L);
        xxButtons.setType(19);

        ButtonsEntity dtButtons = new ButtonsEntity();
        dtButtons.setId(R.mipmap.home_ditu);
        dtButtons.setName("地图找房");
        dtButtons.setCreateTime(-1L);
        dtButtons.setType(4);

        ButtonsEntity cjButtons = new ButtonsEntity();
        cjButtons.setId(R.mipmap.home_chachengjiao);
        cjButtons.setName("查成交");
        cjButtons.setCreateTime(-1L);
        cjButtons.setType(21);

        ButtonsEntity gfjButtons = new ButtonsEntity();
        gfjButtons.setId(R.mipmap.home_gufangjia);
        gfjButtons.setName("估房价");
        gfjButtons.setCreateTime(-1L);
        gfjButtons.setType(20);

        ButtonsEntity cszhoubuttons = new ButtonsEntity();
        cszhoubuttons.setId(R.mipmap.home_chushou);
        cszhoubuttons.setName("我要卖房");
        cszhoubuttons.setCreateTime(-1L);
        cszhoubuttons.setType(5);

        ButtonsEntity czButtons = new ButtonsEntity();
        czButtons.setId(R.mipmap.home_cz);
        czButtons.setName("委托出租");
        czButtons.setCreateTime(-1L);
        czButtons.setType(6);


        buttonsEntityList.add(esfButtons);
        buttonsEntityList.add(xfButtons);
        buttonsEntityList.add(zfButtons);
        buttonsEntityList.add(xqButtons);
        buttonsEntityList.add(xxButtons);
        buttonsEntityList.add(dtButtons);
        buttonsEntityList.add(cjButtons);
        buttonsEntityList.add(gfjButtons);
        buttonsEntityList.add(cszhoubuttons);
        buttonsEntityList.add(czButtons);

        return buttonsEntityList;
    }


    @Override
    public void getGuessLike() {
        mRepository.getGuessRepository(new HomeRemoteDataSource.GetGuessRemoteCallback() {
            @Override
            public void onGuessDataLoaded(HomePagerULikeDataResult result) {
                if (!mView.isActive()) {
                    return;
                }
                // A null result or null data leaves the current list, GuessLikeData and the cache
                // untouched.
                if (result == null || result.data == null) {
                    return;
                }
                CommonUtil.encodeGuessLike(result.data);
                HomeModuleGuessYouLikeEntity likeEntity = new HomeModuleGuessYouLikeEntity();
                List<HomeBaseEntity> entities = new ArrayList<>();

                if (result.data.esfs != null && result.data.esfs.size() > 0) {
                    likeEntity.houseType = HouseSourceType.ESF;
                    likeEntity.hasEsfData = true;
                }

                if (result.data.zfs != null && result.data.zfs.size() > 0) {
                    if (likeEntity.houseType == null) {
                        likeEntity.houseType = HouseSourceType.ZF;
                    }

                    likeEntity.hasZfData = true;
                }

                if (result.data.xfs != null && result.data.xfs.size() > 0) {
                    if (likeEntity.houseType == null) {
                        likeEntity.houseType = HouseSourceType.YSL;
                    }

                    likeEntity.hasXfData = true;
                }

                if (likeEntity.houseType == null) {
                    return;
                }

                // Keeps the current tab while the response still has data for it and otherwise
                // falls back to the first non-empty type. Example: current ZF with esfs and zfs
                // present stays ZF; current YSL without xfs switches to ESF. The catch falls back
                // the same way.
                try {
                    if (mCurrentHouseType == HouseSourceType.ESF && likeEntity.hasEsfData
                            || mCurrentHouseType == HouseSourceType.ZF && likeEntity.hasZfData
                            || mCurrentHouseType == HouseSourceType.YSL && likeEntity.hasXfData) {
                        likeEntity.houseType = mCurrentHouseType;
                    } else {
                        mCurrentHouseType = likeEntity.houseType;
                    }
                } catch (Exception e) {
                    mCurrentHouseType = likeEntity.houseType;
                }


                // Stored only after the emptiness checks, so later tab switches through
                // getGuessLike(houseType) work from this response.
                GuessLikeData = result;

                mView.findViewAndRefresh(likeEntity);
                switch (mCurrentHouseType) {
                    case ESF:
                        for (int i = 0; i < result.data.esfs.size(); i++) {
                            HomeModuleEsfEntity esfEntity = new HomeModuleEsfEntity();
                            esfEntity.esf = result.data.esfs.get(i);
                            esfEntity.position = i;
                            entities.add(esfEntity);
                        }
                        break;
                    case ZF:
                        for (int i = 0; i < result.data.zfs.size(); i++) {
                            HomeModuleZfEntity zfEntity = new HomeModuleZfEntity();
                            zfEntity.zf = result.data.zfs.get(i);
                            zfEntity.position = i;
                            entities.add(zfEntity);
                        }
                        break;
                    case YSL:
                        for (int i = 0; i < result.data.xfs.size(); i++) {
                            HomeModuleXfEntity xfEntity = new HomeModuleXfEntity();
                            xfEntity.xf = result.data.xfs.get(i);
                            xfEntity.position = i;
                            entities.add(xfEntity);
                        }
                        break;
                    default:
                        break;
                }
                mView.addGuessView(entities);
                HomeModuleHouseMoreEntity houseMoreEntity = new HomeModuleHouseMoreEntity();
                mView.findViewAndRefresh(houseMoreEntity);
            }
        });


    }

    @Override
    public void getGuessLike(HouseSourceType houseType) {
        mCurrentHouseType = houseType;
        if (GuessLikeData != null && GuessLikeData.data != null) {
            List<HomeBaseEntity> entityList = new ArrayList<>();
            switch (houseType) {
                case ESF:
                    for (int i = 0; i < GuessLikeData.data.esfs.size(); i++) {
                        HomeModuleEsfEntity esfEntity = new HomeModuleEsfEntity();
                        esfEntity.esf = GuessLikeData.data.esfs.get(i);
                        esfEntity.position = i;
                        entityList.add(esfEntity);
                    }
                    break;
                case ZF:
                    for (int i = 0; i < GuessLikeData.data.zfs.size(); i++) {
                        HomeModuleZfEntity zfEntity = new HomeModuleZfEntity();
                        zfEntity.zf = GuessLikeData.data.zfs.get(i);
                        zfEntity.position = i;
                        entityList.add(zfEntity);
                    }
                    break;
                case YSL:
                    for (int i = 0; i < GuessLikeData.data.xfs.size(); i++) {
                        HomeModuleXfEntity xfEntity = new HomeModuleXfEntity();
                        xfEntity.xf = GuessLikeData.data.xfs.get(i);
                        xfEntity.position = i;
                        entityList.add(xfEntity);
                    }
                    break;
                default:
                    break;
            }
            mView.addGuessView(entityList);
        }
    }

    @Override
    public void getCityConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/stewardnew/common/queryCityConfigInfo", map, new CommonResultCallback<HomePageModelResult>(HomePageModelResult.class) {
            @Override
            public void onResult(HomePageModelResult result) {
                if (!mView.isActive()) {
                    return;
                }
                if (result.data != null) {
                    mView.refreshConfig(result.data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    public HouseSourceType getCurrentHouseType() {
        return mCurrentHouseType;
    }

    /**
     * Requests ranking data for the current city number; the module is refreshed only when at
     * least one of the ten ranking lists is non-empty. Example: all ten null or empty leave
     * canNotify at 0 and the view untouched.
     */
    public void getJingXuanHouse() {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/stewardnew/common/recommendHouses", map, new CommonResultCallback<HomeBangDanResult>(HomeBangDanResult.class) {
            @Override
            public void onResult(HomeBangDanResult result) {
                if (!mView.isActive()) {
                    return;
                }
                if (result.data != null) {
                    HomeTopJingXuanEntity entity = new HomeTopJingXuanEntity();
                    entity.homeJingXuanEntity = result.data;

                    // Only whether the count is above zero is used; the number of non-empty lists
                    // does not matter beyond that.
                    int canNotify = 0;

                    if (entity.homeJingXuanEntity.cjXfRanking != null && entity.homeJingXuanEntity.cjXfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.jsXfRanking != null && entity.homeJingXuanEntity.jsXfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.rqXfRanking != null && entity.homeJingXuanEntity.rqXfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.zxXfRanking != null && entity.homeJingXuanEntity.zxXfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.jlEsfRanking != null && entity.homeJingXuanEntity.jlEsfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.jsEsfRanking != null && entity.homeJingXuanEntity.jsEsfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.qsEsfRanking != null && entity.homeJingXuanEntity.qsEsfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.xsEsfRanking != null && entity.homeJingXuanEntity.xsEsfRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.cjComRanking != null && entity.homeJingXuanEntity.cjComRanking.size() > 0) {
                        canNotify++;
                    }

                    if (entity.homeJingXuanEntity.hotComRanking != null && entity.homeJingXuanEntity.hotComRanking.size() > 0) {
                        canNotify++;
                    }

                    if (canNotify > 0) {
                        mView.findViewAndRefresh(entity);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Fills the entry-type block with stored result counts for xf, esf and zf in the current city
     * and, for a logged-in user, the houses returned by the request. Both refreshUI and
     * queryLeLeQuanList's fallback can trigger it.
     */
    public void queryMyAddHouseList() {
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            // Calls tagged with this path are cancelled before the request is issued again.
            OkHttpUtils.getInstance().cancelTag("/stewardnew/userHouse/houseList");
            HashMap<String, String> params = new HashMap<>();
            VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
            Util.request("/stewardnew/userHouse/houseList", params, new CommonResultCallback<MyAddHouseListResult>(MyAddHouseListResult.class) {
                @Override
                public void onResult(MyAddHouseListResult result) {
                    if (!mView.isActive()) {
                        return;
                    }
                    HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
                    int xfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "xf");
                    int esfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "esf");
                    int zfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "zf");
                    // History is attached when any count is zero or more, carrying all three
                    // values, negative ones included. Example: -1, -1 and 3 attach a history
                    // holding all three; three negative counts attach none.
                    if (xfCount >= 0 || esfCount >= 0 || zfCount >= 0) {
                        typeEntity.helpMeHistroyEntity = new HomeHelpMeHistroyEntity();
                        typeEntity.helpMeHistroyEntity.esfCount = esfCount;
                        typeEntity.helpMeHistroyEntity.xfCount = xfCount;
                        typeEntity.helpMeHistroyEntity.zfCount = zfCount;

                    }

                    // Houses are taken only from a successful response with data; otherwise the
                    // block is refreshed with counts alone.
                    if (result != null && result.success && result.data != null) {
                        typeEntity.myAddHouseEntities = result.data.houseInfoList;
                    }
                    mView.findViewAndRefresh(typeEntity);
                }

                // On failure the block is refreshed only when history was attached, unlike the
                // success path and the logged-out path, which always refresh.
                @Override
                public void onError(Call call, Exception e) {
                    if (!mView.isActive()) {
                        return;
                    }
                    HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
                    int xfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "xf");
                    int esfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "esf");
                    int zfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "zf");

                    if (xfCount >= 0 || esfCount >= 0 || zfCount >= 0) {
                        typeEntity.helpMeHistroyEntity = new HomeHelpMeHistroyEntity();
                        typeEntity.helpMeHistroyEntity.esfCount = esfCount;
                        typeEntity.helpMeHistroyEntity.xfCount = xfCount;
                        typeEntity.helpMeHistroyEntity.zfCount = zfCount;
                        mView.findViewAndRefresh(typeEntity);
                    }

                }
            });
        } else {
            // Logged out: no request is made, and the block is refreshed from the stored counts
            // alone.
            HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();

            int xfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "xf");
            int esfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "esf");
            int zfCount = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "zf");
            if (xfCount >= 0 || esfCount >= 0 || zfCount >= 0) {
                typeEntity.helpMeHistroyEntity = new HomeHelpMeHistroyEntity();
                typeEntity.helpMeHistroyEntity.esfCount = esfCount;
                typeEntity.helpMeHistroyEntity.xfCount = xfCount;
                typeEntity.helpMeHistroyEntity.zfCount = zfCount;
            }

            mView.findViewAndRefresh(typeEntity);
        }
    }

    /**
     * A non-empty LeLeQuan list is cached and shown, and the entry-type and banner blocks are
     * removed. An empty response, an empty list or an error instead rebuilds the banner and
     * entry-type block from stored home info and removes the strip.
     */
    public void queryLeLeQuanList() {
        CommonUtils.queryLeLeQuanList(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String logString) {
                if (!mView.isActive()) {
                    return;
                }
                if (!TextUtils.isEmpty(logString)) {
                    // The response arrives as a raw string and is parsed here with fastjson into
                    // LeLeQuanListResult.
                    LeLeQuanListResult result = JSON.parseObject(logString, LeLeQuanListResult.class);
                    if (result != null && result.data != null && result.data.result != null && result.data.result.size() > 0) {
                        MMKVUtil.encodeHomeLeLeQuan(result.data.result);
                        HomeTopLeLeQuanEntity leQuanEntity = new HomeTopLeLeQuanEntity();
                        leQuanEntity.homeLeLeQuanEntities = result.data.result;
                        // The strip is refreshed before the blocks it replaces are removed, and
                        // the return skips the fallback below.
                        mView.findViewAndRefresh(leQuanEntity);

                        HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
                        mView.findViewAndRemove(typeEntity);

                        HomeModuleTopBannerEntity entity = new HomeModuleTopBannerEntity();
                        mView.findViewAndRemove(entity);
                        return;
                    }
                }

                // Reads the info stored by setHomePagerInfo; when none was stored, for example
                // because no city was set at fetch time, the banner and entry-type block are not
                // rebuilt but the strip is still removed.
                NewHomeInfoEntity mHomeInfo = MMKVUtil.decodeHomeBasic();

                if (mHomeInfo != null) {
                    HomeModuleTopBannerEntity entity = new HomeModuleTopBannerEntity();
                    List<HomeBannerEntity> topEntities = getTopBanner(mHomeInfo);
                    if (topEntities.size() > 0) {
                        entity.bannerList = topEntities;
                        mView.findViewAndRefresh(entity);
                    }
                    HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
                    mView.findViewAndRefresh(typeEntity);
                    queryMyAddHouseList();
                }

                // The cache is written with null on every path that does not show the strip,
                // keeping it in step with what is displayed for the next cached layout.
                MMKVUtil.encodeHomeLeLeQuan(null);

                HomeTopLeLeQuanEntity leQuanEntity = new HomeTopLeLeQuanEntity();
                mView.findViewAndRemove(leQuanEntity);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                NewHomeInfoEntity mHomeInfo = MMKVUtil.decodeHomeBasic();

                if (mHomeInfo != null) {
                    HomeModuleTopBannerEntity entity = new HomeModuleTopBannerEntity();
                    List<HomeBannerEntity> topEntities = getTopBanner(mHomeInfo);
                    if (topEntities.size() > 0) {
                        entity.bannerList = topEntities;
                        mView.findViewAndRefresh(entity);
                    }
                    HomeTopEnterTypeEntity typeEntity = new HomeTopEnterTypeEntity();
                    mView.findViewAndRefresh(typeEntity);
                    queryMyAddHouseList();
                }

                MMKVUtil.encodeHomeLeLeQuan(null);

                HomeTopLeLeQuanEntity leQuanEntity = new HomeTopLeLeQuanEntity();
                mView.findViewAndRemove(leQuanEntity);
            }
        });
    }
}
