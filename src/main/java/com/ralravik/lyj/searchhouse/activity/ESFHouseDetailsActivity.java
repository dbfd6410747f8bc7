/*
 * Shows a second-hand house detail page keyed by houseId. onCreate reads the extras and builds the
 * views. If the list page passed a house, it fills the header from that house before
 * getLoadingData starts the detail, guess-you-like, Q&A and viewed-also requests. Image, school
 * and price-trend requests need the detail's community id or coordinates, so they start only after
 * the first successful detail response. Most actions wait for mEsfDetail. An action that needs
 * login stores loginType and is replayed in onLoginSuccess. Each result callback checks
 * isFinishing before touching views.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.HouseImageEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.http.WapUrl;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ESFGuessAdapter;
import com.ralravik.lyj.searchhouse.adapter.ESFQuestionAdapter;
import com.ralravik.lyj.searchhouse.adapter.ESFSchoolAdapter;
import com.ralravik.lyj.searchhouse.adapter.HouseRecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQHouseLookAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.EsfSchoolEntity;
import com.ralravik.lyj.searchhouse.event.ESFDetailHouseLookDataResult;
import com.ralravik.lyj.searchhouse.event.ESFDetailULikeDataResult;
import com.ralravik.lyj.searchhouse.event.ESFSchoolEntityResult;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.EsfEvent;
import com.ralravik.lyj.searchhouse.event.EsfWendaResult;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.NewHouseImageResult;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;
import com.ralravik.lyj.searchhouse.event.YiJiaResult;
import com.ralravik.lyj.searchhouse.fragment.EsfYiJiaFragment;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.view.PriceLineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 二手房详情：按houseId加载房源详情，展示房源图片、小区行情、问答、周边学校、看了还看与猜你喜欢，
 * 可收藏、分享、咨询或致电经纪人、看VR、看周边配套，
 * 并进入房源时间轴、户型测评、地铁规划、带看经纪人、带看记录、议价等子页面
 */
@Route(path = "/house/esfDetail")
public class ESFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * 咨询、联系经纪人时发给经纪人的问候语
     */
    private static final String CONSULT_HELLO_MSG = "你好，我想了解一下这套房。";
    /**
     * Set to an empty string when the extras lack it, so request maps and adapters get "" instead
     * of null.
     */
    private String houseId;
    /**
     * Sent as the house type in the image, school and collection requests, the call statistics,
     * the IM house card and the VR parameters; the map page gets 4 instead.
     */
    private String houseType = "2";
    private String imageUrl;
    /**
     * The promotion values default to empty. Only non-empty ones go into the detail request's
     * second map, and tgId also picks the consult path and fills the statistics adId.
     */
    private String tgId;
    private String tgWorkerId;
    private String tgLocationId;
    private String tgType;
    /**
     * Passed to the guess-you-like adapter at construction.
     */
    private String browseRecordId;
    /**
     * 列表页传入的房源，详情加载完成前先用它展示
     */
    private ESFEntity esfItemEntity;
    /**
     * 带看卡片等入口指定的经纪人，咨询时优先联系
     */
    private AgentEntity houseCardAgent;
    /**
     * 房源详情
     */
    private NewEsHouseDetailsInfoResult.ESFDetail mEsfDetail;
    /**
     * 登录后继续的操作：3 咨询，4 收藏，6 联系经纪人，9 VR带看
     */
    private int loginType;
    /**
     * The agent the user tapped before being sent to log in; used when loginType 6 is replayed.
     */
    private AgentEntity currentClickAgent;
    /**
     * Set when a VR entry loads with the images, and replaced by the URL of the tapped item in the
     * VR listener; startVr does nothing while it is empty.
     */
    private String mVrUrl;
    /**
     * 本页发出的收藏通知不必自己再刷新
     */
    private boolean postingEsfEvent;

    private ErrorViewUtil errorViewUtil;
    private TextView mTvTitle;
    private ImageView mIvCollection;
    private ImageView mIvHouseImage;
    private RecyclerView mRvHouseImages;
    private TextView mTvImgCount;
    private HouseRecyleVedioPictureAdapter mImageAdapter;
    private TextView mTvHouseTitle;
    private TextView mTvHousePrice;
    private TextView mTvHouseUnitPrice;
    private TextView mTvHouseType;
    private TextView mTvHouseArea;
    private TextView mTvHouseOrientation;
    private TextView mTvHouseFitment;
    private TextView mTvComName;
    private TextView mTvDkCount;
    private View mLyPriceLine;
    private PriceLineView mPriceLineView;
    private View mLyQuestion;
    private ESFQuestionAdapter mQuestionAdapter;
    private View mLySchool;
    private ESFSchoolAdapter mSchoolAdapter;
    private View mLyHouseLook;
    private XQHouseLookAdapter mHouseLookAdapter;
    private RecyclerView mRvGuessLike;
    private ESFGuessAdapter mGuessAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initView, because initView hands imageUrl, houseId and
        // browseRecordId to the cover image and the adapters.
        getIntentData();
        setContentView(R.layout.searchhouse_activity_esf_house_details);
        initView();
        // Paired with the unregister call in onDestroy; until then, EsfEvent posts from any screen
        // reach onEvent.
        EventBus.getDefault().register(this);
        // Showing the list-page house first lets the page look filled while the detail loads; for
        // the same reason, getLoadingData then skips the loading overlay.
        if (esfItemEntity != null) {
            refreshBaseInfo(esfItemEntity);
        }
        getLoadingData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // goToHalfLogin is given this activity as its listener, so the login manager is released
        // here too.
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            imageUrl = bundle.getString("imageUrl");
            // The two-argument getString returns the default when the key is missing, so the
            // promotion fields and browseRecordId end up empty, never null; houseId and imageUrl
            // may still be null here.
            tgId = bundle.getString("tgId", "");
            tgWorkerId = bundle.getString("tgWorkerId", "");
            tgLocationId = bundle.getString("tgLocationId", "");
            tgType = bundle.getString("tgType", "");
            browseRecordId = bundle.getString("browseRecordId", "");
            // Both parcelables are optional and stay null when absent.
            esfItemEntity = bundle.getParcelable("AndroidHouse");
            houseCardAgent = bundle.getParcelable("houseCardAgent");
        }
        // Without this, a missing id would reach the request maps and adapters as null.
        if (TextUtils.isEmpty(houseId)) {
            houseId = "";
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvHouseImage = (ImageView) findViewById(R.id.iv_house_image);
        mRvHouseImages = (RecyclerView) findViewById(R.id.rv_house_images);
        mTvImgCount = (TextView) findViewById(R.id.tv_img_count);
        mTvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        mTvHousePrice = (TextView) findViewById(R.id.tv_house_price);
        mTvHouseUnitPrice = (TextView) findViewById(R.id.tv_house_unit_price);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mTvHouseArea = (TextView) findViewById(R.id.tv_house_area);
        mTvHouseOrientation = (TextView) findViewById(R.id.tv_house_orientation);
        mTvHouseFitment = (TextView) findViewById(R.id.tv_house_fitment);
        mTvComName = (TextView) findViewById(R.id.tv_com_name);
        mTvDkCount = (TextView) findViewById(R.id.tv_dk_count);
        mLyPriceLine = findViewById(R.id.ly_price_line);
        mPriceLineView = (PriceLineView) findViewById(R.id.price_line_view);
        mLyQuestion = findViewById(R.id.ly_question);
        mLySchool = findViewById(R.id.ly_school);
        mLyHouseLook = findViewById(R.id.ly_house_look);
        mRvGuessLike = (RecyclerView) findViewById(R.id.rv_guess_like);
        mTvTitle.setText("二手房详情");
        if (!TextUtils.isEmpty(imageUrl)) {
            PictureDisplayerUtil.display(imageUrl, mIvHouseImage);
        }

        // 房源图片、视频、VR：左右滑动，点击进入大图
        mRvHouseImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each swipe settle on a single item, like a pager.
        new PagerSnapHelper().attachToRecyclerView(mRvHouseImages);
        mImageAdapter = new HouseRecyleVedioPictureAdapter(this, mRvHouseImages);
        mImageAdapter.setVrDaiKanBtnListener(new MyVrDaiKanBtnListener());
        mRvHouseImages.setAdapter(mImageAdapter);
        mRvHouseImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Shows the first visible item, one-based, each time the scroll state changes.
                // Settling on the third of 8 items shows 3/8, and the -1 returned when nothing is
                // laid out is ignored.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position >= 0) {
                    mTvImgCount.setText((position + 1) + "/" + mImageAdapter.getItemCount());
                }
            }
        });

        RecyclerView rvQuestion = (RecyclerView) findViewById(R.id.rv_question);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvQuestion.setNestedScrollingEnabled(false);
        // Each adapter starts empty and is filled by its request callback. Tapping any question
        // opens the full Q&A page rather than that one question.
        mQuestionAdapter = new ESFQuestionAdapter(this, new ArrayList<EsfWendaResult.DataEntity.EsfQuestionListVOSEntity>());
        mQuestionAdapter.setOnQuestionClickListener(new ESFQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestion(int position) {
                toAllQuestion();
            }
        });
        rvQuestion.setAdapter(mQuestionAdapter);

        RecyclerView rvSchool = (RecyclerView) findViewById(R.id.rv_school);
        rvSchool.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSchoolAdapter = new ESFSchoolAdapter(this, new ArrayList<EsfSchoolEntity>(), houseId, ESFSchoolAdapter.TYPE_ESF);
        rvSchool.setAdapter(mSchoolAdapter);

        RecyclerView rvHouseLook = (RecyclerView) findViewById(R.id.rv_house_look);
        rvHouseLook.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mHouseLookAdapter = new XQHouseLookAdapter(this, new ArrayList<ESFEntity>(), houseId);
        rvHouseLook.setAdapter(mHouseLookAdapter);

        mRvGuessLike.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off on the vertical lists, so they move with the outer page instead
        // of scrolling on their own.
        mRvGuessLike.setNestedScrollingEnabled(false);
        mGuessAdapter = new ESFGuessAdapter(this, new ArrayList<ESFEntity>(), houseId, browseRecordId);
        mRvGuessLike.setAdapter(mGuessAdapter);

        // Every click listener here is this activity's onClick, which dispatches by view id.
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mTvComName.setOnClickListener(this);
        findViewById(R.id.ly_house_status).setOnClickListener(this);
        findViewById(R.id.ly_huxing_ceping).setOnClickListener(this);
        findViewById(R.id.ly_subway).setOnClickListener(this);
        findViewById(R.id.ly_dk_agent).setOnClickListener(this);
        findViewById(R.id.ly_daikan_jilu).setOnClickListener(this);
        findViewById(R.id.rl_xf_details_map).setOnClickListener(this);
        findViewById(R.id.tv_question_more).setOnClickListener(this);
        findViewById(R.id.es_house_detail_txt_tel_phone).setOnClickListener(this);
        findViewById(R.id.ly_house_detail_txt_consult).setOnClickListener(this);
        findViewById(R.id.tv_yijia).setOnClickListener(this);

        // 加载失败时点击重新加载
        errorViewUtil = new ErrorViewUtil(this, (FrameLayout) findViewById(R.id.fl_error), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Retry reruns the whole first load, including all four independent requests.
                getLoadingData();
            }
        });
    }

    private void getLoadingData() {
        // With no network, it shows error state 0 and sends nothing.
        if (NetUtils.isNetWorkConnected(this)) {
            // The loading overlay appears only when there is no list-page data on screen.
            if (esfItemEntity == null) {
                errorViewUtil.onShowLoading();
            }
            // These four requests run independently, and their callbacks can arrive in any order.
            onLoadESFHouseInfo();
            getGuessLikeData();
            getQuestionData();
            getHouseLookData();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 房源详情
     */
    private void onLoadESFHouseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        // A stored phone is taken as the sign of a login, so the user id and mobile are added only
        // when it is present.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            params.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            params.put("mobile", UserInfoUtil.getPhone(this));
        }
        // Promotion values go in a separate map and only when non-empty, so a plain visit sends an
        // empty second map.
        Map<String, String> tgMap = new HashMap<>();
        if (!TextUtils.isEmpty(tgId)) {
            tgMap.put("tgId", tgId);
        }
        if (!TextUtils.isEmpty(tgWorkerId)) {
            tgMap.put("tgWorkerId", tgWorkerId);
        }
        if (!TextUtils.isEmpty(tgLocationId)) {
            tgMap.put("tgLocationId", tgLocationId);
        }
        if (!TextUtils.isEmpty(tgType)) {
            tgMap.put("tgType", tgType);
        }
        Util.request(Api.NEW_HOUSE_DETAIL_V2, params, tgMap, new CommonResultCallback<NewEsHouseDetailsInfoResult>(NewEsHouseDetailsInfoResult.class) {
            @Override
            public void onResult(NewEsHouseDetailsInfoResult result) {
                // Responses can arrive after the user has left; returning here avoids updating
                // views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // Success needs the flag, the data and its esf part; anything less takes the
                // failure branch.
                if (result != null && result.success && result.data != null && result.data.esf != null) {
                    errorViewUtil.onUpdateView(-1);
                    // 首次加载后再取图片、学校、小区行情，它们都要用详情里的小区和坐标
                    boolean first = mEsfDetail == null;
                    mEsfDetail = result.data;
                    refreshBaseInfo(mEsfDetail.esf);
                    refreshDetailInfo(mEsfDetail);
                    // A later response, such as the reload from onEvent, refreshes the text and
                    // sections, but first is false then, so those three requests are not repeated.
                    if (first) {
                        onLoadESFHouseImage();
                        getSchoolData();
                        getPriceLineData();
                    }
                } else {
                    // If list-page data is on screen, a failure only closes the loading state and
                    // keeps the partial page. Otherwise the error view shows state 1 here, and
                    // state 2 for the exception path in onError.
                    if (esfItemEntity == null) {
                        errorViewUtil.onUpdateView(1);
                    } else {
                        errorViewUtil.onCloseLoading();
                    }
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (esfItemEntity == null) {
                    errorViewUtil.onUpdateView(2);
                } else {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    /**
     * 猜你喜欢
     */
    private void getGuessLikeData() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        Util.request(Api.ESF_DETAIL_GUESS_ULIKE_DATA, params, new CommonResultCallback<ESFDetailULikeDataResult>(ESFDetailULikeDataResult.class) {
            @Override
            public void onResult(ESFDetailULikeDataResult result) {
                if (isFinishing()) {
                    return;
                }
                // Failed or empty results leave the list as it was, and onError does nothing.
                if (result != null && result.success && result.data != null && result.data.result != null) {
                    mGuessAdapter.addItems(result.data.result, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 房源图片：VR或视频在前，其后室内图、户型图
     */
    private void onLoadESFHouseImage() {
        Map<String, String> params = new HashMap<>();
        // Reads mEsfDetail, which is why it is called only after the first detail response has set
        // it.
        params.put("comId", "" + mEsfDetail.esf.comId);
        params.put("houseId", houseId);
        params.put("houseType", houseType);
        Util.request("/stewardnew/house/queryHouseImage", params, new CommonResultCallback<NewHouseImageResult>(NewHouseImageResult.class) {
            @Override
            public void onResult(NewHouseImageResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    setHouseImages(result.data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void setHouseImages(NewHouseImageResult.HouseInfo imagesInfo) {
        ArrayList<BaseHouseImagesList.BaseHouseImages> images = new ArrayList<>();
        // 状态为0的VR视为没有，此时用视频
        if (imagesInfo.houseVr != null && imagesInfo.houseVr.status != 0) {
            // The VR entry uses the VR cover as its image, and a video entry is added only when
            // there is no usable VR.
            BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
            houseImage.setHttpsUrl(imagesInfo.houseVr.imageUrl);
            houseImage.setVrUrl(imagesInfo.houseVr.vrUrl);
            houseImage.setName("VR");
            houseImage.setVrType(imagesInfo.houseVr.type);
            houseImage.setType(990);
            houseImage.setPhotoType(PhotoType.VR);
            images.add(houseImage);
            // The URL is stored for startVr and also on the detail's esf, so the house card from
            // getMsgEntity carries it.
            mVrUrl = imagesInfo.houseVr.vrUrl;
            mEsfDetail.esf.vrUrl = imagesInfo.houseVr.vrUrl;
        } else if (imagesInfo.houseVideo != null) {
            BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
            houseImage.setHttpsUrl(imagesInfo.houseVideo.imageUrl);
            houseImage.setVideoUrl(imagesInfo.houseVideo.videoUrl);
            houseImage.setName("视频");
            houseImage.setType(991);
            houseImage.setPhotoType(PhotoType.VIDEO);
            images.add(houseImage);
        }
        // 室内图在前，户型图(type 1)在后
        List<HouseImageEntity> layoutList = new ArrayList<>();
        // Order within each group is kept. For example, a server list of room, layout, room
        // becomes the VR or video entry if any, then room, room, layout.
        if (imagesInfo.houseImageList != null) {
            for (HouseImageEntity imageEntity : imagesInfo.houseImageList) {
                if (imageEntity.type == 1) {
                    layoutList.add(imageEntity);
                } else {
                    images.add(toHouseImage(imageEntity, PhotoType.IMAGE));
                }
            }
        }
        for (HouseImageEntity imageEntity : layoutList) {
            images.add(toHouseImage(imageEntity, PhotoType.LAYOUT));
        }
        // 没有图片时保留封面图
        if (images.size() == 0) {
            return;
        }
        // The adapter gets the statistics ids, cover and detail before its items. The static cover
        // image is hidden only now, once there is something to swipe.
        mImageAdapter.setStatisticParam("" + mEsfDetail.esf.comId, houseId);
        mImageAdapter.setCoverUrl(mEsfDetail.esf.imageUrl);
        mImageAdapter.setEsfItemEntity(mEsfDetail);
        mImageAdapter.addItems(images);
        mIvHouseImage.setVisibility(View.GONE);
        mRvHouseImages.setVisibility(View.VISIBLE);
        // The counter is hidden for a single entry and starts at 1/n; a VR entry plus 4 photos
        // shows 1/5.
        mTvImgCount.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        mTvImgCount.setText(1 + "/" + images.size());
    }

    private BaseHouseImagesList.BaseHouseImages toHouseImage(HouseImageEntity imageEntity, PhotoType photoType) {
        BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
        houseImage.setHttpsUrl(imageEntity.imagePath);
        houseImage.setType(imageEntity.type);
        // A missing type label becomes an empty name instead of null.
        houseImage.setName(TextUtils.isEmpty(imageEntity.typeString) ? "" : imageEntity.typeString);
        houseImage.setPhotoType(photoType);
        return houseImage;
    }

    /**
     * 问答：最多展示两条
     */
    private void getQuestionData() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        Util.request(Api.ESF_WEN_DA, params, new CommonResultCallback<EsfWendaResult>(EsfWendaResult.class) {
            @Override
            public void onResult(EsfWendaResult result) {
                if (isFinishing()) {
                    return;
                }
                // The section appears only for a non-empty list and is hidden otherwise; a request
                // error leaves its visibility as it was.
                if (result != null && result.success && result.data != null && result.data.esfQuestionListVOS != null
                        && result.data.esfQuestionListVOS.size() > 0) {
                    mQuestionAdapter.addItem(result.data.esfQuestionListVOS);
                    mLyQuestion.setVisibility(View.VISIBLE);
                } else {
                    mLyQuestion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 附近学校
     */
    private void getSchoolData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", houseId);
        params.put("type", houseType);
        // The coordinates come from the detail, so this request waits for the first detail
        // response; the id key carries houseId.
        params.put("longitude", mEsfDetail.esf.longitude + "");
        params.put("latitude", mEsfDetail.esf.latitude + "");
        Util.request(Api.ESF_NEARBY_SCHOOL, params, new CommonResultCallback<ESFSchoolEntityResult>(ESFSchoolEntityResult.class) {
            @Override
            public void onResult(ESFSchoolEntityResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null && result.data.schools != null
                        && result.data.schools.size() > 0) {
                    mSchoolAdapter.addItems(result.data.schools, true);
                    mLySchool.setVisibility(View.VISIBLE);
                } else {
                    mLySchool.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 看了还看
     */
    private void getHouseLookData() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        Util.request(Api.ESF_DETAIL_HOUSE_LOOK_DATA, params, new CommonResultCallback<ESFDetailHouseLookDataResult>(ESFDetailHouseLookDataResult.class) {
            @Override
            public void onResult(ESFDetailHouseLookDataResult result) {
                if (isFinishing()) {
                    return;
                }
                // As with the other sections, an empty list hides the section, while an error
                // leaves it unchanged.
                if (result != null && result.success && result.data != null && result.data.esfList != null
                        && result.data.esfList.size() > 0) {
                    mHouseLookAdapter.addItems(result.data.esfList, true);
                    mLyHouseLook.setVisibility(View.VISIBLE);
                } else {
                    mLyHouseLook.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 小区行情：小区与片区的月均价走势，取自小区扩展信息
     */
    private void getPriceLineData() {
        Map<String, String> params = new HashMap<>();
        params.put("comId", "" + mEsfDetail.esf.comId);
        Util.request(Api.DISTRICT_DETAILS_EXTRA, params, new CommonResultCallback<XQDetailExtrasResult>(XQDetailExtrasResult.class) {
            @Override
            public void onResult(XQDetailExtrasResult result) {
                if (isFinishing()) {
                    return;
                }
                // Needs a non-empty month series. Unlike the other sections, a missing chart
                // leaves this section's visibility untouched instead of hiding it.
                if (result != null && result.success && result.data != null && result.data.priceChart != null
                        && result.data.priceChart.month != null && result.data.priceChart.month.size() > 0) {
                    XQDetailExtrasResult.XQDetailExtras.PriceChartBean priceChart = result.data.priceChart;
                    mPriceLineView.initData(priceChart.month, priceChart.xqValue, priceChart.placeValue);
                    mLyPriceLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 房源基本信息
     */
    private void refreshBaseInfo(ESFEntity esf) {
        // Called first with the list-page house and again with each detail, so it rewrites every
        // field each time; the cover is replaced only when a URL is present.
        if (!TextUtils.isEmpty(esf.imageUrl)) {
            PictureDisplayerUtil.display(esf.imageUrl, mIvHouseImage);
        }
        mTvHouseTitle.setText(esf.title);
        mTvHousePrice.setText(HouseUtil.formantDot(esf.salePrice) + "万");
        mTvHouseUnitPrice.setText(HouseUtil.formantDot(esf.saleUnitPrice) + "元/㎡");
        // The layout text is built from the counts; room 3 and parlor 2 give 3室2厅.
        mTvHouseType.setText(esf.room + "室" + esf.parlor + "厅");
        mTvHouseArea.setText(HouseUtil.formantDot(esf.buildingArea) + "㎡");
        mTvHouseOrientation.setText(esf.orientation);
        mTvHouseFitment.setText(esf.fitment);
        mTvComName.setText(esf.comName);
        // The icon follows esf.collected, which toCollection flips after a successful request.
        mIvCollection.setImageResource(esf.collected ? R.mipmap.ic_top_collection_sel_new_xin : R.mipmap.ic_top_collection_def_new_xin_add);
    }

    private void refreshDetailInfo(NewEsHouseDetailsInfoResult.ESFDetail detail) {
        // The timeline and layout-evaluation entries are shown only when the detail has data for
        // them, so their clicks always have something to open.
        findViewById(R.id.ly_house_status).setVisibility(detail.timeLine != null && detail.timeLine.size() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ly_huxing_ceping).setVisibility(detail.layoutAnalysisScore != null ? View.VISIBLE : View.GONE);
        // An empty count keeps whatever text the layout had.
        if (!TextUtils.isEmpty(detail.followFeedbackCount)) {
            mTvDkCount.setText(detail.followFeedbackCount);
        }
    }

    /**
     * 收藏状态在别处改变(如同一房源的另一详情页)时重新取详情
     */
    @Subscribe
    public void onEvent(EsfEvent event) {
        // Type 1 is what toCollection posts. postingEsfEvent skips this activity's own post, so
        // only other open detail pages reload.
        if (event != null && event.type == 1 && !postingEsfEvent && !isFinishing()) {
            onLoadESFHouseInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the statistics agent before dispatch.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            onBack();
        } else if (id == R.id.tv_com_name) {
            // 小区详情
            int comId = mEsfDetail != null ? mEsfDetail.esf.comId : esfItemEntity != null ? esfItemEntity.comId : 0;
            // The community id falls back from the detail to the list-page house, then to 0, and 0
            // or below opens nothing.
            if (comId > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", houseId);
                StatisticUtil.onSpecialEvent("ASoldDetail005", map);
                Bundle bundle = new Bundle();
                bundle.putString("comId", String.valueOf(comId));
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
            }
        } else if (mEsfDetail == null) {
            // Back and the community name work before the detail loads. Every branch below reads
            // mEsfDetail, so until it arrives they only show a loading toast.
            CommonUtils.toast(this, "房源信息加载中", 2);
        } else if (id == R.id.iv_confirm) {
            onShare(v);
        } else if (id == R.id.iv_collection) {
            onCollection();
        } else if (id == R.id.es_house_detail_txt_tel_phone) {
            telToAgent();
        } else if (id == R.id.ly_house_detail_txt_consult) {
            Map<String, String> map = new HashMap<>();
            map.put("fhId", houseId);
            map.put("adId", !TextUtils.isEmpty(tgId) ? tgId : "0");
            map.put("tgWorkerId", !TextUtils.isEmpty(tgWorkerId) ? tgWorkerId : "");
            StatisticUtil.onSpecialEvent("ASoldDetail013", map);
            // 带看卡片的经纪人优先；推广房源找第一位经纪人；否则发起咨询由后台分配
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult");
            } else if (!TextUtils.isEmpty(tgId) && !"0".equals(tgId) && mEsfDetail.agents != null && mEsfDetail.agents.size() > 0) {
                // A tgId of 0 counts as no promotion, the same as an empty one.
                goToConstactAgent(mEsfDetail.agents.get(0), "esf_consult");
            } else {
                gotoConsulting();
            }
        } else if (id == R.id.rl_xf_details_map) {
            onToMap(v, 0);
        } else if (id == R.id.tv_question_more) {
            toAllQuestion();
        } else if (id == R.id.ly_house_status) {
            // 房源时间轴
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("infos", mEsfDetail.timeLine);
            IntentUtil.gotoActivity(this, MyESFHouseStatusActivity.class, bundle);
        } else if (id == R.id.ly_huxing_ceping) {
            // 户型测评
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putParcelable("houseCardAgent", mEsfDetail.expert);
            bundle.putParcelable("esfItemEntity", mEsfDetail);
            IntentUtil.gotoActivity(this, EsfHuXingCePingDetailsActivity.class, bundle);
        } else if (id == R.id.ly_subway) {
            // 地铁规划
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putParcelable("houseCardAgent", mEsfDetail.expert);
            bundle.putParcelable("esfInfo", mEsfDetail);
            IntentUtil.gotoActivity(this, SubwayOnBuildDetailActivity.class, bundle);
        } else if (id == R.id.ly_dk_agent) {
            // 带看经纪人
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            IntentUtil.gotoActivity(this, DKAgentListActivity.class, bundle);
        } else if (id == R.id.ly_daikan_jilu) {
            // 带看记录
            Bundle bundle = new Bundle();
            bundle.putString("fhId", houseId);
            bundle.putParcelable("houseInfo", mEsfDetail);
            IntentUtil.gotoActivity(this, DaiKanJiLuActivity.class, bundle);
        } else if (id == R.id.tv_yijia) {
            getYiJiaRecord();
        }
    }

    /**
     * 详情加载后才记录退出统计
     */
    private void onBack() {
        if (mEsfDetail != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", houseId);
            StatisticUtil.onSpecialEvent("ASoldDetail001", map);
        }
        onBackPressed();
    }

    /**
     * 全部问答
     */
    private void toAllQuestion() {
        int comId = mEsfDetail != null ? mEsfDetail.esf.comId : esfItemEntity != null ? esfItemEntity.comId : 0;
        Bundle bundle = new Bundle();
        // Uses the same comId fallback as the community click, so with neither source the URL ends
        // with comId=0.
        bundle.putString("url", Api.WAPS_HOST + WapUrl.WAP_ALL_QUESTION + "?comId=" + comId);
        bundle.putBoolean("showShare", false);
        CommonH5Activity.start(this, bundle, true);
    }

    private void onShare(View v) {
        // When offline, sharing does nothing and shows no message.
        if (CommonUtils.isNetWorkAvailable()) {
            ESFEntity esf = mEsfDetail.esf;
            StringBuffer sb = new StringBuffer();
            sb.append(esf.comName).append(" ");
            sb.append(HouseUtil.formantDot(esf.salePrice) + "万 ");
            sb.append(esf.room + "室" + esf.parlor + "厅 ");
            sb.append(HouseUtil.formantDot(esf.buildingArea) + "m² ");
            // The thumbnail template from app settings has its {wide} and {high} placeholders
            // filled with 374 and 206 and is appended to the cover URL; without a cover, the share
            // image is empty.
            String img = AppSettingUtil.getImgThumbnail(this).replace("{wide}", "374").replace("{high}", "206");
            String shareImage = !TextUtils.isEmpty(esf.imageUrl) ? esf.imageUrl + img : "";

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle("【" + esf.title + "】");
            shareInfo.setTargetUrl(Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId);
            // The mini-program path is the fixed prefix followed by the numeric houseId, formatted
            // with a fixed locale rather than the device's.
            shareInfo.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/esfDetail/esfDetail?source=lyj&id=", esf.houseId));
            shareInfo.setContentType(5);
            shareInfo.setAppName(getString(R.string.app_name));
            if (!CommonUtils.isOnLineRelease()) {
                shareInfo.setMiniType(2);
            } else {
                shareInfo.setMiniType(0);
            }
            shareInfo.setImageUrl(shareImage);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            // The summary is community, price, layout and area, each followed by a space, then one
            // more space and the target URL.
            shareInfo.setSummary(sb.toString() + " " + shareInfo.getTargetUrl());
            CommonUtils.shareInfo(this, v, shareInfo, houseId, "ASoldDetail003", HouseSourceType.ESF);
        }
    }

    private void onCollection() {
        if (CommonUtils.isNetWorkAvailable()) {
            // No stored phone means no login. loginType 4 makes onLoginSuccess call
            // toCollection(true), which can add the house but never removes it.
            if (TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
                loginType = 4;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection(false);
            }
        }
    }

    /**
     * 收藏/取消收藏，isNotRequest为true(登录后自动收藏)时已收藏的不再取消
     */
    private void toCollection(boolean isNotRequest) {
        // Captured once, so the request path, the statistic and the callback all work from the
        // same starting state.
        final boolean collected = mEsfDetail.esf.collected;
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", houseId);
        map.put("type", collected ? "2" : "1");
        // The click statistic is sent even when the request is skipped just below.
        StatisticUtil.onSpecialEvent("ASoldDetail015", map);
        // After login, the detail may show the house as already collected; nothing is sent then,
        // so a login-triggered call never removes a collection.
        if (collected && isNotRequest) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("houseType", houseType);
        VerifyUtil.getKeyMap(this, params);
        String path = collected ? "/stewardnew/collection/deleteHouseCollection" : "/stewardnew/collection/saveHouseCollectionV2";
        Util.request(path, params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResult(EsAddCollectionResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    mEsfDetail.esf.collected = !collected;
                    // collected is the old state, so an old true shows the empty icon and an old
                    // false the selected one.
                    mIvCollection.setImageResource(collected ? R.mipmap.ic_top_collection_def_new_xin_add : R.mipmap.ic_top_collection_sel_new_xin);
                    EventBus.getDefault().post(new MyCollection());
                    EsfEvent esfEvent = new EsfEvent();
                    esfEvent.type = 1;
                    // With the default posting mode, EventBus delivers to this activity's onEvent
                    // before post returns. The flag is true only during that call, so this page
                    // skips its own reload while other subscribers still get the event.
                    postingEsfEvent = true;
                    EventBus.getDefault().post(esfEvent);
                    postingEsfEvent = false;
                    CommonUtils.toast(ESFHouseDetailsActivity.this, getString(collected ? R.string.searchhouse_collection_clean : R.string.searchhouse_collection_succeed), Toast.LENGTH_LONG);
                } else if (result != null) {
                    CommonUtils.toast(ESFHouseDetailsActivity.this, result.errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 周边配套：小区位置的地图
     */
    private void onToMap(View v, int value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", houseId);
        StatisticUtil.onSpecialEvent("ASoldDetail006", map);
        ESFEntity esf = mEsfDetail.esf;
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", esf.latitude);
        bundle.putDouble("longitude", esf.longitude);
        bundle.putString("title", esf.comName);
        bundle.putString("address", esf.comAddress);
        bundle.putString("city", esf.cityCode);
        bundle.putString("id", "" + esf.comId);
        bundle.putInt("position", value);
        // The map page gets house type 4 instead of this page's 2, plus the community's
        // coordinates, name, address, city and id.
        bundle.putString("houseType", "4");
        bundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, bundle);
    }

    /**
     * 打电话给经纪人：带看卡片的经纪人优先，其次房源专家、第一位经纪人，都没有时拨打客服电话
     */
    private void telToAgent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", houseId);
        map.put("adId", mEsfDetail.esf.tgId + "");
        map.put("tgWorkerId", mEsfDetail.esf.tgWorkerId);
        // The user id is empty when not logged in.
        map.put("userId", UserInfoUtil.isLogin(BaseApplication.getInstance()) ? UserInfoUtil.getId(BaseApplication.getInstance()) + "" : "");
        map.put("houseType", houseType);
        map.put("adType", mEsfDetail.esf.tgType + "");
        // If no agent is found, the service number from resources is dialled, and the statistic
        // records empty main and extension numbers and no comId.
        AgentEntity agent = houseCardAgent != null ? houseCardAgent : mEsfDetail.expert;
        if (agent == null && mEsfDetail.agents != null && mEsfDetail.agents.size() > 0) {
            agent = mEsfDetail.agents.get(0);
        }
        if (agent != null) {
            CommonUtils.onCallAgentPhone(this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
            map.put("mainNumber", agent.mainNum);
            map.put("extNumber", agent.extNum);
            map.put("comId", mEsfDetail.esf.comId + "");
        } else {
            CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            map.put("mainNumber", "");
            map.put("extNumber", "");
        }
        StatisticUtil.onSpecialEvent("ASoldDetail012", map);
    }

    /**
     * 去联系经纪人
     */
    private void goToConstactAgent(final AgentEntity agent, String from) {
        // When not logged in, the agent is kept, and loginType 6 replays this call after login
        // with an empty from value.
        if (!UserInfoUtil.isLogin(this)) {
            loginType = 6;
            currentClickAgent = agent;
            LoginResultManager.getInstance().goToHalfLogin(this, this, from, houseId);
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            return;
        }
        // The IM service is looked up by router path. When it is not logged in, the listener is
        // set before imLogin starts, and a failure falls back to a phone consultation with the
        // same agent.
        final ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        if (imChatCallback.isLoginIn()) {
            startChat(agent);
        } else {
            imChatCallback.setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    imLoginStatistic("1", "成功");
                    startChat(agent);
                }

                @Override
                public void onFailure(int errorCode) {
                    imLoginStatistic("0", "错误码：" + errorCode);
                    callConsultPhone(agent);
                }
            });
            imChatCallback.imLogin();
        }
    }

    /**
     * Records the IM login outcome: type 1 with a success message, or type 0 with the error code.
     */
    private void imLoginStatistic(String type, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
        map.put("msg", msg);
        map.put("houseType", "二手房");
        StatisticUtil.onSpecialEvent("A15904000", map);
    }

    /**
     * IM登录失败时改为电话咨询
     */
    private void callConsultPhone(AgentEntity agent) {
        if (agent != null) {
            CommonUtils.onCallConsultPhone(this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
        } else {
            // With no agent, every field is passed as an empty string, and the helper chooses what
            // to dial.
            CommonUtils.onCallConsultPhone(this, "", "", "", "", "");
        }
    }

    /**
     * 与经纪人在线聊天，经纪人信息不完整时转客服
     */
    private void startChat(AgentEntity agent) {
        new IMConsultUtil().startChatWithAgent(this, mEsfDetail.esf, agent, CONSULT_HELLO_MSG);
    }

    /**
     * 咨询：登录后向后台发起咨询，由后台分配经纪人
     */
    private void gotoConsulting() {
        if (!UserInfoUtil.isLogin(this)) {
            loginType = 3;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        // The first listed agent, or null when there are none, is handed to the consult helper.
        AgentEntity agent = mEsfDetail.agents != null && mEsfDetail.agents.size() > 0 ? mEsfDetail.agents.get(0) : null;
        new IMConsultUtil(mEsfDetail.esf, CONSULT_HELLO_MSG).gotoConsulting(this, agent);
    }

    /**
     * 房源卡片消息
     */
    private HouseMsgEntity getMsgEntity() {
        ESFEntity esf = mEsfDetail.esf;
        HouseMsgEntity msg = new HouseMsgEntity();
        msg.houseType = houseType;
        msg.houseId = houseId;
        msg.price = String.valueOf(esf.salePrice);
        msg.houseImage = esf.imageUrl;
        msg.title = esf.title;
        // Zero counts become empty strings; room 0 and parlor 1 give room "" and hall "1". Price
        // and area are the plain String.valueOf of the numbers.
        msg.room = esf.room == 0 ? "" : String.valueOf(esf.room);
        msg.hall = esf.parlor == 0 ? "" : String.valueOf(esf.parlor);
        msg.area = String.valueOf(esf.buildingArea);
        msg.fitment = esf.fitment;
        msg.forward = esf.orientation;
        msg.url = Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId;
        msg.isVr = esf.vrHouse;
        // setHouseImages writes the VR URL onto the detail's esf, so a card built after the image
        // response carries it.
        msg.vrPath = esf.vrUrl;
        if (mEsfDetail.agents != null && !mEsfDetail.agents.isEmpty()) {
            // workerNo stays unset when the detail lists no agents.
            msg.workerNo = mEsfDetail.agents.get(0).workerNo;
        }
        return msg;
    }

    /**
     * VR带看：登录并连上IM后进入
     */
    private void vrDaiKanLogin() {
        if (!UserInfoUtil.isLogin(this)) {
            loginType = 9;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
            return;
        }
        // When offline, it returns without a toast.
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            return;
        }
        ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        if (imChatCallback.isLoginIn()) {
            startVr(true);
        } else {
            imChatCallback.setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    startVr(true);
                }

                @Override
                public void onFailure(int reason) {
                    // If the IM login fails, it falls back to a phone consultation with the first
                    // agent, or with none.
                    callConsultPhone(mEsfDetail.agents != null && mEsfDetail.agents.size() > 0 ? mEsfDetail.agents.get(0) : null);
                }
            });
            imChatCallback.imLogin();
        }
    }

    /**
     * 3dnest的VR用VR带看页面，其它VR用网页VR页面
     */
    private void startVr(boolean isDaikan) {
        if (TextUtils.isEmpty(mVrUrl)) {
            return;
        }
        // A URL containing this host opens the guided-tour page with isDaikan as given; any other
        // URL opens the second page with false.
        if (mVrUrl.contains("beyond.3dnest.cn")) {
            VrDaiKanActivity.startActivityESF(this, mEsfDetail, getVrMap(), isDaikan, mVrUrl);
        } else {
            VrDaiKanFor123Activity.startActivityESF(this, mEsfDetail, getVrMap(), false, mVrUrl);
        }
    }

    /**
     * VR看房参数
     */
    private Map<String, String> getVrMap() {
        ESFEntity esf = mEsfDetail.esf;
        Map<String, String> param = new HashMap<>();
        param.put("type", houseType);
        param.put("lpId", "" + esf.comId);
        param.put("cityCode", "" + esf.cityCode);
        // Each value is concatenated onto an empty string, so a null field is sent as the text
        // null instead of being left out.
        param.put("userTel", "" + UserInfoUtil.getUserInfo(this).mobile);
        param.put("source", "1");
        // The house card from getMsgEntity, serialized to JSON with fastjson.
        param.put("houseJson", "" + JSON.toJSONString(getMsgEntity()));
        param.put("vrJson", "");
        param.put("fhId", "" + houseId);
        param.put("fybh", "" + esf.houseNumber);
        param.put("sex", "" + UserInfoUtil.getUserInfo(this).sex);
        param.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        param.put("userName", "" + UserInfoUtil.getUserInfo(this).userName);
        param.put("areaCode", "" + esf.areaCode);
        param.put("placeCode", "" + esf.placeCode);
        param.put("userYxid", "" + UserInfoUtil.getUserInfo(this).imid);
        return param;
    }

    /**
     * 图片中的VR：点VR进入VR看房，点"VR带看"进入带看
     */
    class MyVrDaiKanBtnListener implements VrDaiKanBtnListener {

        @Override
        public void onItemListener(String str) {
            // Both callbacks store the tapped item's URL in mVrUrl first, so startVr opens that
            // item.
            mVrUrl = str;
            vrDaiKanLogin();
        }

        @Override
        public void onVrClick(String str) {
            mVrUrl = str;
            startVr(false);
        }
    }

    @Override
    public void onLoginSuccess(int requestCode, String tag) {
        // A result whose tag is not this class's full name, compared ignoring case, is not for
        // this page and is ignored.
        if (!getClass().getName().equalsIgnoreCase(tag)) {
            return;
        }
        // Each case replays the original action, which now passes its login check; any other value
        // does nothing.
        switch (loginType) {
            case 3://IM
                gotoConsulting();
                break;
            case 4://关注
                if (mEsfDetail != null) {
                    toCollection(true);
                }
                break;
            case 6://联系经纪人
                goToConstactAgent(currentClickAgent, "");
                break;
            case 9://vr看房
                vrDaiKanLogin();
                break;
        }
        // Cleared afterwards, so a later login does not replay the same action.
        loginType = 0;
    }

    /**
     * 议价：先查我的议价记录，再打开议价弹窗
     */
    private void getYiJiaRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        // The user id is added only when logged in, and the query runs either way.
        if (UserInfoUtil.isLogin(this)) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }
        Util.request(Api.YIJIA_QUERY, params, new CommonResultCallback<YiJiaResult>(YiJiaResult.class) {
            @Override
            public void onResult(YiJiaResult result) {
                if (isFinishing()) {
                    return;
                }
                // A successful result is passed to the dialog as JSON text. A failed or missing
                // result, like a network error, passes null, so the dialog still opens.
                showYiJia(result != null && result.success ? JSON.toJSONString(result) : null);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                showYiJia(null);
            }
        });
    }

    private void showYiJia(String yiJiaJsonStr) {
        // Reached only from the click handler after mEsfDetail is set. commitAllowingStateLoss
        // lets the dialog be added even if the response arrives after the activity saved its
        // state.
        String workerId = mEsfDetail.expert != null ? mEsfDetail.expert.workerId : "";
        EsfYiJiaFragment fragment = EsfYiJiaFragment.newInstance(houseId, mEsfDetail.esf.salePrice, yiJiaJsonStr, workerId);
        getSupportFragmentManager().beginTransaction()
                .add(fragment, EsfYiJiaFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
