package com.ralravik.lyj.searchhouse.activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.uilibrary.common.MarqueeView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for one listing. The activity is the click listener for every view wired in
 * initView. Through the interfaces it implements, it also receives login results and permission
 * callbacks.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {


    /**
     * Scroll container that also zooms the top picture area. Its zoom target is assigned in
     * initView.
     */
    private PositionAndZoomScrollview mPSvContainer;
    private FrameLayout lyTopPic;
    private LoopRecyclerViewPager imgViewPage;
    private TextView imgCount;
    private ImageView imgHouse;
    private FrameLayout imgShadow;
    private TagGroup mEsHouseDetailTag;
    private TextView mTvBasicOpenDate;
    private TextView mTvBasicAddress;
    private TextView mTvBasicAddressArround;
    private TextView mTvBasicKaiFaShang;
    private TextView mTvBasicKaiFaShangMore;
    private TextView mTvBasicLpinfoDetail;
    private TextView mTvBasicRemindOpen;
    private TextView mTvBasicRemindPrice;
    private RelativeLayout mLyDiscountViewpager;
    private TextView mTvDiscountViewpagerEnter;
    private MarqueeView mMarqueeView;
    private MagicIndicator mMagicIndicatorTop;
    private RecyclerView mListHouseType;
    private MagicIndicator mMagicIndicator;
    private MagicIndicator mHouseTypeMagicIndicator;
    private TextView mLouPanTeSeMore;
    private RecyclerView mListYoushi;
    private TextView mTvMapMore;
    private RelativeLayout mRlXfDetailsMap;
    private ImageView mIvHouseDetailsMap;
    private ImageView mIvHouseDetailsMapMarker;
    private TextView mIvHouseDetailsMapLabel;
    private TextView mTvHouseDetailsMapAddress;
    private TextView mTvHouseDetailsMapConsult;
    private TextView mTvMapSubway;
    private TextView mTvMapBus;
    private TextView mTvMapHospital;
    private TextView mTvMapSchool;
    private TextView mTvMapShop;
    private TextView mTvXiaoquMore;
    private TextView mTxtCheckInDate;
    private TextView mTextView4;
    private TextView mTxtCompany;
    private TextView mTvDealContent;
    private RecyclerView mListDealHistroy;
    private RelativeLayout mLLayoutBigData;
    private TextView mTvFangdaiMore;
    private TextView mBenHouseInfo;
    private LinearLayout mLLayoutPrice;
    private TextView mTxtFirstPay;
    private TextView mBenMonthPay;
    private LinearLayout mLLayoutXqPrice;
    private RecyclerView mListTuijianLp;
    private ImageView ivReturn;
    private View lyTitle;
    private ImageView ivConfirm;
    private FrameLayout mEsHouseDetailLlayoutBtnShare;
    private ImageView ivImgShare;
    private TextView mTvMsgUnRead;
    private ImageView mIvCollection;
    private ImageView mIvCompare;
    private ImageView ivIconUp;
    private ImageView ivIconQuestion;
    private ListView lvQuestion;
    private LinearLayout mButtonLlayout;
    private TextView mLyXfPhone;
    private TextView mLyXfIm;
    private LinearLayout lyNklHouse;
    private ImageView ivNklHouse;
    private LinearLayout lyConsultTip;
    private TextView mTvRenQiBangDan;
    private FrameLayout mNoDataFLayout;
    private RelativeLayout ivLlayoutConsulting;
    private ImageView mIvXfConsultingGuide;
    private TextView mTvMianzeTip;
    private TextView mTvHouseTypeTitle;
    private RecyclerView mListLpDongtai;
    private FrameLayout flLpDingyue;
    private RecyclerView mListLpDianping;
    private View lyDetailAgentView;
    private RecyclerView listXfAgent;
    /**
     * Package-private and typed as a plain View, unlike most fields here. It is bound without a
     * cast.
     */
    View clAgent;
    private ImageView ivAgentHead;
    private ImageView ivAgentCard;
    private ImageView imTag;
    private View lyDetailBasicView;
    private View lyDetailBangDan;
    private View lyDetailHouseTypeView;
    private View lyDetailAdvantageView;
    private View lyDetailArroundView;
    private View lyDetailBuildingView;
    private View lyDetailDealView;
    private View lyDetailPayView;
    private View lyDetailTuijianView;
    private View lyDetailDontaiView;
    private View lyDetailDianpingView;
    private View lyTopTabLayout;
    private View lyDetailNormalBottom;
    private View lyDetail400Bottom;
    private View lyXfSafe;
    private TextView house_vr_dk_btn;
    private RelativeLayout lyRecommendLp;
    private LinearLayout lyRecommendIm;
    private ImageView ivRecommendIm;
    private LinearLayout lyRecommendRoot;
    private ImageView ivZcjs;
    private ConstraintLayout mLyHouseContent;
    //底部bar单独的
    private ImageView mIvXfPic;
    private ImageView mIvXfVr;
    private TextView mTvXfVr;
    private TextView mTvXfListStatus;
    private TextView mTvXfLp;
    private LinearLayout mTvXfContent;
    private TagGroup mLlXfTag;
    private TextView mTvXfPriceHead;
    private TextView mTvXfPrice;
    private TextView mTvXfPriceDesc;
    private TextView mTvXfFirstPay;
    private ConstraintLayout mLyListDiscount;
    private TextView mTvListDiscount;
    private PhotoTypeLayout mPhotoTypeLayout;

    /**
     * Binds every view field by id, then registers the click listeners. It must run after the
     * content view is set. Before that, findViewById returns null and the first dereference
     * (setZoomView) throws. Each cast assumes the layout declares that id with a matching view
     * type; otherwise a ClassCastException is thrown at startup.
     */
    private void initView() {
        mPSvContainer = (PositionAndZoomScrollview) findViewById(R.id.psView);
        lyTopPic = (FrameLayout) findViewById(R.id.ly_top_pic);
        imgViewPage = (LoopRecyclerViewPager) findViewById(R.id.xf_img_ViewPage);
        // Only needed as the zoom target for the scroll view, so it is kept as a local and not
        // stored in a field.
        ConstraintLayout imgLayout = (ConstraintLayout) findViewById(R.id.img_layout);
        // mPSvContainer is dereferenced here, so the psView id must exist in the layout. This call
        // must come after both lookups above.
        mPSvContainer.setZoomView(imgLayout);
        imgCount = (TextView) findViewById(R.id.xf_house_detail_txt_img_count);
        imgHouse = (ImageView) findViewById(R.id.img_house);
        mPhotoTypeLayout = (PhotoTypeLayout) findViewById(R.id.pt_xf_indicator);
        imgShadow = (FrameLayout) findViewById(R.id.img_shadow);
        mXfTxtTitle = (TextView) findViewById(R.id.xf_txt_title);
        mXfHouseType = (TextView) findViewById(R.id.xf_house_type);
        mEsHouseDetailTag = (TagGroup) findViewById(R.id.es_house_detail_tag);
        mXfBasicSingalPrice = (TextView) findViewById(R.id.xf_basic_singal_price);
        mXfBasicTotalPrice = (TextView) findViewById(R.id.xf_basic_total_price);
        mXfBasicHouseType = (TextView) findViewById(R.id.xf_basic_house_type);
        mXfBasicBuildingArea = (TextView) findViewById(R.id.tv_basic_buliding_area);
        mTvBasicOpenDate = (TextView) findViewById(R.id.tv_basic_open_date);
        mTvBasicAddress = (TextView) findViewById(R.id.tv_basic_address);
        mTvBasicAddressArround = (TextView) findViewById(R.id.tv_basic_address_arround);
        mTvBasicKaiFaShang = (TextView) findViewById(R.id.tv_basic_kaifashang);
        mTvBasicKaiFaShangMore = (TextView) findViewById(R.id.tv_basic_kaifashang_more);
        mTvBasicLpinfoDetail = (TextView) findViewById(R.id.tv_basic_lpinfo_detail);
        mTvBasicRemindOpen = (TextView) findViewById(R.id.tv_basic_remind_open);
        mTvBasicRemindPrice = (TextView) findViewById(R.id.tv_basic_remind_price);
        mLyDiscountViewpager = (RelativeLayout) findViewById(R.id.ly_discount_viewpager);
        mTvDiscountViewpagerEnter = (TextView) findViewById(R.id.tv_discount_viewpager_enter);
        mMarqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        mMagicIndicatorTop = (MagicIndicator) findViewById(R.id.indicator_top);
        mListHouseType = (RecyclerView) findViewById(R.id.list_house_type);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.indicator_youshi);
        mLouPanTeSeMore = (TextView) findViewById(R.id.tv_lptese_more);
        mHouseTypeMagicIndicator = (MagicIndicator) findViewById(R.id.indicator_house_type);
        mListYoushi = (RecyclerView) findViewById(R.id.list_lp_tese);
        mTxtToBaiduMap = (TextView) findViewById(R.id.txt_to_baidu_map);
        mTvMapMore = (TextView) findViewById(R.id.tv_map_more);
        mRlXfDetailsMap = (RelativeLayout) findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMap = (ImageView) findViewById(R.id.iv_house_details_map);
        mIvHouseDetailsMapMarker = (ImageView) findViewById(R.id.iv_house_details_map_marker);
        mIvHouseDetailsMapLabel = (TextView) findViewById(R.id.iv_house_details_map_label);
        mTvMapSubway = (TextView) findViewById(R.id.tv_map_subway);
        mTvMapBus = (TextView) findViewById(R.id.tv_map_bus);
        mTvMapHospital = (TextView) findViewById(R.id.tv_map_hospital);
        mTvMapSchool = (TextView) findViewById(R.id.tv_map_school);
        mTvMapShop = (TextView) findViewById(R.id.tv_map_shop);
        mTvHouseDetailsMapAddress = (TextView) findViewById(R.id.xf_map_address);
        mTvHouseDetailsMapConsult = (TextView) findViewById(R.id.xf_map_consult);
        mTxtXiaoquName = (TextView) findViewById(R.id.txt_xiaoqu_name);
        mTvXiaoquMore = (TextView) findViewById(R.id.tv_xiaoqu_more);
        mTxtSaleStatus = (TextView) findViewById(R.id.txt_sale_status);
        mTxtHouseRight = (TextView) findViewById(R.id.txt_house_right);
        mTxtOpenDate = (TextView) findViewById(R.id.txt_open_date);
        mTxtCheckInDate = (TextView) findViewById(R.id.txt_check_in_date);
        mTxtTotalArea = (TextView) findViewById(R.id.txt_total_area);
        mTxtTotalHu = (TextView) findViewById(R.id.txt_total_hu);
        mTxtGreenHua = (TextView) findViewById(R.id.txt_green_hua);
        mTxtRongji = (TextView) findViewById(R.id.txt_rongji);
        mTxtParkingCount = (TextView) findViewById(R.id.txt_parking_count);
        mTextView4 = (TextView) findViewById(R.id.textView4);
        mTxtParkingRating = (TextView) findViewById(R.id.txt_parking_rating);
        mTxtOpenShang = (TextView) findViewById(R.id.txt_open_shang);
        mTxtCompany = (TextView) findViewById(R.id.txt_Company);
        mTxtXfBuildingInfoConsult = (FrameLayout) findViewById(R.id.txt_xf_building_info_consult);
        mTvDealContent = (TextView) findViewById(R.id.tv_deal_content);
        mListDealHistroy = (RecyclerView) findViewById(R.id.list_deal_histroy);
        mTxtXfSaleStatusConsult = (FrameLayout) findViewById(R.id.txt_xf_sale_status_consult);
        mLLayoutBigData = (RelativeLayout) findViewById(R.id.lLayout_big_data);
        mTxtToBigData = (TextView) findViewById(R.id.txt_to_big_data);
        mTvFangdaiMore = (TextView) findViewById(R.id.tv_fangdai_more);
        mBenHouseInfo = (TextView) findViewById(R.id.ben_house_info);
        mLLayoutPrice = (LinearLayout) findViewById(R.id.lLayout_price);
        mTxtFirstPay = (TextView) findViewById(R.id.txt_first_pay);
        mTxtFirstPayUnit = (TextView) findViewById(R.id.txt_first_pay_unit);
        mBenMonthPay = (TextView) findViewById(R.id.ben_month_pay);
        mLLayoutXqPrice = (LinearLayout) findViewById(R.id.lLayout_xq_price);
        mTxtMonthPay = (TextView) findViewById(R.id.txt_month_pay);
        mTxtMonthPayUnit = (TextView) findViewById(R.id.txt_month_pay_unit);
        mTxtXfPayConsult = (FrameLayout) findViewById(R.id.txt_xf_pay_consult);
        mListTuijianLp = (RecyclerView) findViewById(R.id.list_tuijian_lp);
        mVBar = (View) findViewById(R.id.v_bar);
        vTitleLine = (View) findViewById(R.id.title_common_lien);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title text starts hidden on this screen. Anything that wants it shown has to make it
        // visible again itself.
        tvTitle.setVisibility(View.GONE);
        lyTitle = (View) findViewById(R.id.xf_house_details_title);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mEsHouseDetailLlayoutBtnShare = (FrameLayout) findViewById(R.id.es_house_detail_llayout_btn_share);
        ivImgShare = (ImageView) findViewById(R.id.img_share);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvCompare = (ImageView) findViewById(R.id.iv_compare);
        // Forces the compare button visible, whatever visibility the layout XML gives it.
        mIvCompare.setVisibility(View.VISIBLE);
        ivIconUp = (ImageView) findViewById(R.id.iv_icon_up);
        ivIconQuestion = (ImageView) findViewById(R.id.iv_icon_question);
        lvQuestion = (ListView) findViewById(R.id.lv_xf_question);
        mButtonLlayout = (LinearLayout) findViewById(R.id.button_llayout);
        mLyXfPhone = (TextView) findViewById(R.id.es_house_detail_txt_tel_phone);
        mLyXfIm = (TextView) findViewById(R.id.tv_house_detail_txt_consult);
        lyNklHouse = (LinearLayout) findViewById(R.id.ly_house_detail_txt_consult);
        ivNklHouse = (ImageView) findViewById(R.id.iv_house_detail_txt_consult);
        lyConsultTip = (LinearLayout) findViewById(R.id.ly_consult_tip);
        mTvRenQiBangDan = (TextView) findViewById(R.id.tv_renqi_bangdan);
        mNoDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        ivLlayoutConsulting = (RelativeLayout) findViewById(R.id.rl_esf_consulting_guide);
        mIvXfConsultingGuide = (ImageView) findViewById(R.id.iv_xf_consulting_guide);
        lyTopTabLayout = (View) findViewById(R.id.v_top_tablayout);
        mTvMianzeTip = (TextView) findViewById(R.id.tv_mianze_tip);
        mTvHouseTypeTitle = (TextView) findViewById(R.id.tv_housetype_title);
        tvLpDongtaiMore = (TextView) findViewById(R.id.tv_lp_dongtai_more);
        mListLpDongtai = (RecyclerView) findViewById(R.id.list_lp_dongtai);
        flLpDingyue = (FrameLayout) findViewById(R.id.fl_lp_dingyue);
        tvLpDingyue = (TextView) findViewById(R.id.tv_lp_dingyue);
        tvLpDongTaiTitle = (TextView) findViewById(R.id.tv_dongtai_title);
        tvLpDianpingTitle = (TextView) findViewById(R.id.tv_dianping_title);
        tvLpDianpingMore = (TextView) findViewById(R.id.tv_lp_dianping_more);
        mListLpDianping = (RecyclerView) findViewById(R.id.list_lp_dianping);
        txtAgentTitle = (TextView) findViewById(R.id.txt_agent_title);
        listXfAgent = (RecyclerView) findViewById(R.id.list_xf_agent);
        tgAgentQuestionTag = (TagGroup) findViewById(R.id.tg_agent_question_tag);
        // Looked up without a cast, because the field only needs View methods.
        clAgent = findViewById(R.id.cl_agent);
        tvAgentEducationTag = (TextView) findViewById(R.id.tv_education_tag);
        tvAgentName = (TextView) findViewById(R.id.tv_name);
        ivAgentHead = (ImageView) findViewById(R.id.iv_agent);
        tvAgentScore = (TextView) findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = (TextView) findViewById(R.id.tv_scroce_below);
        ivAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        imTag = (ImageView) findViewById(R.id.im_tag1);
        tvAgentTag = (TextView) findViewById(R.id.tv_agent_tag);
        lyDetailBasicView = findViewById(R.id.ly_detail_basic);
        lyDetailBangDan = findViewById(R.id.ly_detail_bangdan);
        lyDetailHouseTypeView = findViewById(R.id.ly_detail_houseType);
        lyDetailAdvantageView = findViewById(R.id.ly_detail_advantage);
        lyDetailArroundView = findViewById(R.id.ly_detail_arround);
        lyDetailBuildingView = findViewById(R.id.ly_detail_building);
        lyDetailDealView = findViewById(R.id.ly_detail_deal);
        lyDetailPayView = findViewById(R.id.ly_detail_pay);
        lyDetailTuijianView = findViewById(R.id.ly_detail_tuijian);
        lyDetailDontaiView = findViewById(R.id.ly_detail_dongtai);
        lyDetailDianpingView = findViewById(R.id.ly_detail_dianping);
        lyDetailAgentView = findViewById(R.id.ly_detail_agent);
        // Two bottom bar variants are bound here. Only lyDetail400Bottom gets a click listener of
        // its own below; lyDetailNormalBottom gets none in this method.
        lyDetailNormalBottom = findViewById(R.id.ly_house_detail_nomarl_layout);
        lyDetail400Bottom = findViewById(R.id.ly_house_detail_400);
        lyXfSafe = findViewById(R.id.ly_xf_safe);
        tvXfSafe1 = (TextView) findViewById(R.id.textSafty1_content1);
        tvXfSafe2 = (TextView) findViewById(R.id.textSafty1_content2);
        tvXfSafe3 = (TextView) findViewById(R.id.textSafty1_content3);
        tvXfSafe4 = (TextView) findViewById(R.id.textSafty1_content4);
        tvXfYuShouXKZ = (TextView) findViewById(R.id.tv_ysxkz);
        vr_daikan_layout = (RelativeLayout) findViewById(R.id.vr_daikan_layout);
        vr_daikan_title = (TextView) findViewById(R.id.vr_daikan_title);
        house_vr_dk_btn = (TextView) findViewById(R.id.house_vr_dk_btn);
        tvAlias = (TextView) findViewById(R.id.tv_alias);
        lyRecommendLp = (RelativeLayout) findViewById(R.id.ly_recommend_lp);
        tvRecommendIm = (TextView) findViewById(R.id.tv_recommend_im);
        lyRecommendIm = (LinearLayout) findViewById(R.id.ly_recommend_im);
        ivRecommendIm = (ImageView) findViewById(R.id.iv_recommend_im);
        lyRecommendRoot = (LinearLayout) findViewById(R.id.ly_recommend_root);
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        tvEsfSubwayDistance = (TextView) findViewById(R.id.tv_subway_distance);
        ivZcjs = (ImageView) findViewById(R.id.im_jxhf);
        mLyHouseContent = (ConstraintLayout) findViewById(R.id.cl_content);
        //底部bar单独的
        mIvXfPic = (ImageView) this.findViewById(R.id.iv_esfList_pic);
        mIvXfVr = (ImageView) this.findViewById(R.id.iv_esfList_vr);
        mTvXfVr = (TextView) this.findViewById(R.id.tv_esfList_vr);
        mTvXfListStatus = (TextView) findViewById(R.id.tv_esfList_status);
        mTvXfLp = (TextView) this.findViewById(R.id.tv_esfList_title);
        mTvXfContent = (LinearLayout) this.findViewById(R.id.tv_esfList_base_info);
        mLlXfTag = (TagGroup) this.findViewById(R.id.ll_tag);
        mXfItemInfo = (LinearLayout) this.findViewById(R.id.ly_esf_price);
        mTvXfPriceHead = (TextView) this.findViewById(R.id.tv_esfList_price_cankao);
        mTvXfPrice = (TextView) this.findViewById(R.id.tv_esfList_price);
        mTvXfPriceDesc = (TextView) this.findViewById(R.id.tv_esfList_price_desc);
        mTvXfFirstPay = (TextView) this.findViewById(R.id.tv_esf_avgPrice);
        mLyListDiscount = (ConstraintLayout) findViewById(R.id.rl_xf_hui);
        mTvListDiscount = (TextView) findViewById(R.id.tv_list_discount);
        //设置点击事件
        mTvRenQiBangDan.setOnClickListener(this);
        mTvBasicAddressArround.setOnClickListener(this);
        mTvBasicKaiFaShangMore.setOnClickListener(this);
        mTvBasicLpinfoDetail.setOnClickListener(this);
        mTvBasicRemindOpen.setOnClickListener(this);
        mTvBasicRemindPrice.setOnClickListener(this);
        mTvMapMore.setOnClickListener(this);
        mRlXfDetailsMap.setOnClickListener(this);
        mTvHouseDetailsMapConsult.setOnClickListener(this);
        mTvXiaoquMore.setOnClickListener(this);
        mTxtXfBuildingInfoConsult.setOnClickListener(this);
        mTxtXfSaleStatusConsult.setOnClickListener(this);
        mTxtXfPayConsult.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        mEsHouseDetailLlayoutBtnShare.setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mIvCompare.setOnClickListener(this);
        ivIconUp.setOnClickListener(this);
        mLyXfPhone.setOnClickListener(this);
        lyNklHouse.setOnClickListener(this);
        mTvFangdaiMore.setOnClickListener(this);
        tvLpDongtaiMore.setOnClickListener(this);
        flLpDingyue.setOnClickListener(this);
        tvLpDianpingMore.setOnClickListener(this);
        mTvDiscountViewpagerEnter.setOnClickListener(this);
        ivIconQuestion.setOnClickListener(this);
        tvXfYuShouXKZ.setOnClickListener(this);
        house_vr_dk_btn.setOnClickListener(this);
        mLouPanTeSeMore.setOnClickListener(this);
        // The consult-tip close button is not kept in a field. Its click can only be recognised in
        // onClick by its id.
        findViewById(R.id.iv_consult_tip_close).setOnClickListener(this);
        ivAgentCard.setOnClickListener(this);
        // The whole 400 bottom bar acts as a single tap target.
        lyDetail400Bottom.setOnClickListener(this);
        // Each of the five map category texts is a separate tap target, all sharing the one
        // handler.
        mTvMapSubway.setOnClickListener(this);
        mTvMapBus.setOnClickListener(this);
        mTvMapHospital.setOnClickListener(this);
        mTvMapSchool.setOnClickListener(this);
        mTvMapShop.setOnClickListener(this);
        lyRecommendIm.setOnClickListener(this);
        //设置item点击事件
        lyRecommendRoot.setOnClickListener(this);
    }
}
