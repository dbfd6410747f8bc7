package com.ralravik.lyj.searchhouse.activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.uilibrary.common.ScrollGridView;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;
import com.ralravik.lyj.searchhouse.view.ContinuousPhotoTypeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Rental house details screen. It handles its own clicks, login results, permission results and
 * route-plan results, and receives EventBus events once onCreate has registered it.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    /**
     * 基本信息
     */
    View mTvTitle1;
    TextView mTvTitle2;
    TextView mTvTitle3;
    /**
     * 推荐顾问 模块控件
     */
    private TextView tvAgentName, tvAgentScore, tvAgentScoreBelow, tvAgentTag;
    private ImageView ivAgentHead;
    private ImageView ivAgentCard;
    View clAgent;
    /**
     * map信息
     */
    private View lyMapInfo;
    /**
     * 分割线
     */
    View vHouseConfigDivide;

    TextView mTvTitle;
    ImageView ivReturn;
    View imgShadow;
    View vTitleLine;
    TextView mEsHouseDetailTxtImgCount;
    TextView mEsHouseDetailsTxtTitle;
    TextView mEsHouseDetailTxtAddress;
    TextView mEsHouseDetailLabelAddress;
    TextView mIvHouseDetailsMapLabel;
    LinearLayout rLayoutTitle;
    LinearLayout llayoutMap;
    View lyBottomUserQuestion;
    LinearLayout zfDetailBottomQuestionTag;
    ImageView iv_confirm;
    private ContinuousPhotoTypeLayout mPhotoTypeLayout;
    TextView mHousePrice;
    TextView mHousePriceEnd;
    TagGroup mEsHouseDetailTag;
    TextView mTvZfDetailsHouseType;
    TextView mTvZfDetailsBuildArea;
    TextView mTvZfPriceType;
    TextView mTvZfDetailTongQinLeftTitle;
    TextView mTvZfDetailTongQinLeftContent;
    TextView mTvZfDetailTongQinRightTitle;
    TextView mTvZfDetailTongQinRightTitleEnd;
    TextView mTvZfDetailTongQinRightContent;
    private RelativeLayout vr_daikan_layout;
    private TextView vr_daikan_title;
    private TextView house_vr_dk_btn;
    private View vrdaikanline;
    TextView mTvZfDetailsHouseFloor;
    TextView mTvZfDetailsHouseForward;
    TextView mTvZfDetailsUseType;
    TextView mTvZfDetailsXiaoqu;
    TextView mTvZfDetailsOpenOrClose;
    TextView mTvZfDetailLift;
    TextView mTvZfDetailGreen;
    TextView mTvZfDetailComName;
    ScrollGridView mZfDetailsViewGrid;
    MyListView mEsHouseDetailViewlistFangyuan;
    RelativeLayout mEsHouseDetailsCircum2;
    RelativeLayout mRlXfDetailsMap;
    ImageView mIvHouseDetailsMap;
    PositionAndZoomScrollview mPSvContainer;
    ImageView mIvCollection;

    //比同小区贵中
    TextView labelHousePriceCompare;
    TextView tvComparePriceLow;
    TextView tvComparePriceHigh;
    TextView tvComparePriceHouse;
    LinearLayout lyComparePriceHouse;
    TextView tvComparePriceBottomTitle;
    TextView tvComparePriceBottomTip;
    TextView tvComparePriceBottomBtn;

    FrameLayout errorFrameLayout;

    /**
     * This context is used for screen jumps. It is only the activity itself, assigned in onCreate.
     */
    private Context mContext;  //跳转上下文
    private GyroscopeManager gyroscopeManager;
    /**
     * This is the loading and refresh helper. It is not assigned in onCreate, so onStop checks it
     * for null.
     */
    private ErrorViewUtil errorViewUtil;   // 刷新加载控件
    FrameLayout frameLayout;
    View buttomLlayout;    //底部固定菜单
    TextView txt_nklhouse;
    TextView tvTelPhone;
    LinearLayout llayout_peizhi;
    LoopRecyclerViewPager mViewPage;
    private String houseId;
    RelativeLayout rlZfConsultingGuide;
    ImageView ivIconConsulting;
    /**
     * This starts as null and is only used behind null checks in onPause and onStop.
     */
    private TipsUtil tipsUtil = null;
    //在聊标记
    private LinearLayout ivLlayoutConsulting;
    TextView tvMsgUnRead;
    ImageView ivImgShare;

    //咨询
    TextView txtNklHouse;
    LinearLayout lyNklHouse;
    ImageView ivNklHouse;
    ImageView top_img_pic;

    /**
     * 失败页面布局、刷新按钮、刷新文字
     */
    private RelativeLayout rLayoutErrorPage;
    private ImageView imgRefreshRed;
    private TextView txtRefresh;
    private ImageView imTag;

    // 乐乐卷
    private RelativeLayout rlLeLeJuan, rlLeLeJuanLogin;
    private TextView tvLeLeJuanTip, tvLeLeJuanLogin;
    private ImageView ivLeLeJuanClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with dark icons, and the window does not fit system
        // windows, so the title bar and photo carousel draw under the status bar. This runs before
        // setContentView so the bar is set up before the layout appears.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        // This runs before setContentView, so every view field assigned below is still null here.
        // Work done in this call must not touch those fields.
        onInitData();
        setContentView(R.layout.searchhouse_activity_zfhouse_details);
        /**
         * 基本信息
         */
        mTvTitle1 = findViewById(R.id.label_baseInfo);
        mTvTitle2 = findViewById(R.id.tv_map_label);
        lyMapInfo = findViewById(R.id.view_zf_house_details_4);
        vHouseConfigDivide = findViewById(R.id.v_house_config_divide);
        mTvTitle3 = findViewById(R.id.label_house_condition);

        mTvTitle = findViewById(R.id.tv_title); //标题
        iv_confirm = findViewById(R.id.iv_confirm);
        ivReturn = findViewById(R.id.iv_return);  //返回
        ivImgShare = findViewById(R.id.img_share);
        imgShadow = findViewById(R.id.img_shadow);
        mViewPage = findViewById(R.id.viewPage);//房源照片轮播
        mPhotoTypeLayout = findViewById(R.id.pt_zf_indicator); //轮播序号显示
        vTitleLine = findViewById(R.id.title_common_lien);  //标题线
        mEsHouseDetailTxtImgCount = findViewById(R.id.zf_house_detail_txt_img_count); //轮播数量
        mEsHouseDetailsTxtTitle = findViewById(R.id.zf_house_details_txt_title); //标题
        mHousePrice = findViewById(R.id.housePrice);  //价格
        mHousePriceEnd = findViewById(R.id.housePrice_end);
        mEsHouseDetailTag = findViewById(R.id.zf_house_detail_tag); //特色


        mTvZfDetailsHouseType = findViewById(R.id.tv_zf_details_house_type); //户型间数
        mTvZfDetailsBuildArea = findViewById(R.id.tv_zf_details_build_area); //建面
        mTvZfPriceType = findViewById(R.id.tv_zf_price_type); //押金科目
        mTvZfDetailLift = findViewById(R.id.tv_zf_details_house_lift); //有无电梯
        mTvZfDetailGreen = findViewById(R.id.tv_zf_details_house_green);
        mTvZfDetailComName = findViewById(R.id.tv_zf_details_comName);  //物业公司名称


        //比同小区贵中
        labelHousePriceCompare = findViewById(R.id.label_house_price_compare);
        tvComparePriceLow = findViewById(R.id.tv_compare_price_low);
        tvComparePriceHigh = findViewById(R.id.tv_compare_price_high);
        tvComparePriceHouse = findViewById(R.id.tv_compare_price_house);
        lyComparePriceHouse = findViewById(R.id.ly_compare_price_house);
        tvComparePriceBottomTitle = findViewById(R.id.tv_compare_price_bottom_title);
        tvComparePriceBottomTip = findViewById(R.id.tv_compare_price_bottom_tip);
        tvComparePriceBottomBtn = findViewById(R.id.tv_compare_price_bottom_btn);

        /**
         * 通勤
         */
        mTvZfDetailTongQinLeftTitle = findViewById(R.id.tv_tongqin_left_title);
        mTvZfDetailTongQinLeftContent = findViewById(R.id.tv_tongqin_left_content);
        mTvZfDetailTongQinRightTitle = findViewById(R.id.tv_tongqin_right_title);
        mTvZfDetailTongQinRightTitleEnd = findViewById(R.id.tv_tongqin_right_title_end);
        mTvZfDetailTongQinRightContent = findViewById(R.id.tv_tongqin_right_content);

        /**
         * vr带看
         */
        vr_daikan_layout = (RelativeLayout) findViewById(R.id.vr_daikan_layout);
        vr_daikan_title = (TextView) findViewById(R.id.vr_daikan_title);
        TextViewUtils.setBoldText(vr_daikan_title);
        house_vr_dk_btn = (TextView) findViewById(R.id.house_vr_dk_btn);
        TextViewUtils.setBoldText(house_vr_dk_btn);
        vrdaikanline = findViewById(R.id.vrdaikanline);

        mTvZfDetailsHouseFloor = findViewById(R.id.tv_zf_details_house_floor); //楼层
        mTvZfDetailsHouseForward = findViewById(R.id.tv_zf_details_house_forward); //朝向
        mTvZfDetailsUseType = findViewById(R.id.tv_zf_details_use_type); //使用类型
        mTvZfDetailsXiaoqu = findViewById(R.id.tv_zf_detail_xiaoqu); //小区
        mTvZfDetailsOpenOrClose = findViewById(R.id.tv_open_or_close); //查看更多----控制楼盘详情字段展示


        mZfDetailsViewGrid = findViewById(R.id.zf_details_view_grid); //配置
        mEsHouseDetailLabelAddress = findViewById(R.id.zf_house_detail_label_address); //地址
        mEsHouseDetailTxtAddress = findViewById(R.id.zf_house_detail_txt_address); //地址+行政地铁
        mEsHouseDetailsCircum2 = findViewById(R.id.zf_house_details_circum2); //周边配置 交通展示
        mRlXfDetailsMap = findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMap = findViewById(R.id.iv_house_details_map);
        mIvHouseDetailsMapLabel = findViewById(R.id.iv_house_details_map_label);
        mEsHouseDetailViewlistFangyuan = findViewById(R.id.zf_house_detail_viewlist_fangyuan);//房源经纪人列表

        mIvCollection = (ImageView) findViewById(R.id.iv_collection);//收藏
        txt_nklhouse = (TextView) findViewById(R.id.es_house_detail_txt_nklhouse);
        llayout_peizhi = (LinearLayout) findViewById(R.id.zf_house_details_llayout_peizhi);
        top_img_pic = (ImageView) findViewById(R.id.top_img_pic);
        rLayoutTitle = findViewById(R.id.zf_details_title);
        frameLayout = findViewById(R.id.view_flayout);
        buttomLlayout = findViewById(R.id.zf_details_bottom);
        lyBottomUserQuestion = findViewById(R.id.ly_bottom_user_question);
        zfDetailBottomQuestionTag = findViewById(R.id.zf_detail_bottom_question_tag);
        llayoutMap = findViewById(R.id.zf_house_details_llayout_map);
        tvTelPhone = findViewById(R.id.es_house_detail_txt_tel_phone);
        errorFrameLayout = findViewById(R.id.no_data_fLayout);
        mPSvContainer = findViewById(R.id.zf_pSllView);
        // The image layout is handed to the scroll view as its zoom target. Both views must be
        // looked up before this call.
        ConstraintLayout layout = findViewById(R.id.img_layout);
        mPSvContainer.setZoomView(layout);

        rlZfConsultingGuide = findViewById(R.id.rl_zf_consulting_guide);
        ivIconConsulting = findViewById(R.id.iv_zf_consulting);
        ivLlayoutConsulting = findViewById(R.id.zf_lLayout_im_tips);
        tvMsgUnRead = findViewById(R.id.tv_msg_un_read);
        txtNklHouse = findViewById(R.id.tv_house_detail_txt_consult);
        lyNklHouse = findViewById(R.id.ly_house_detail_txt_consult);
        ivNklHouse = findViewById(R.id.iv_house_detail_txt_consult);
        /**
         * 失败页
         */
        rLayoutErrorPage = findViewById(R.id.rLayout_error_page);
        imgRefreshRed = findViewById(R.id.img_refresh_red);
        txtRefresh = findViewById(R.id.txt_refresh);

        /* 推荐顾问 */
        tvAgentName = findViewById(R.id.tv_name);
        ivAgentHead = findViewById(R.id.iv_agent);
        tvAgentScore = findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = findViewById(R.id.tv_scroce_below);
        ivAgentCard = findViewById(R.id.iv_agent_card);
        imTag = findViewById(R.id.im_tag1);
        tvAgentTag = findViewById(R.id.tv_agent_tag);
        clAgent = findViewById(R.id.cl_agent);

        /* 乐乐卷 */
        rlLeLeJuan = findViewById(R.id.rl_lelejuan);
        tvLeLeJuanTip = findViewById(R.id.tv_lelejuan_tip);
        // This text replaces whatever text the layout gives this view.
        tvLeLeJuanTip.setText("抢1200元抵佣乐乐券，立享优惠！");

        tvLeLeJuanLogin = findViewById(R.id.tv_lelejuan_login);
        ivLeLeJuanClose = findViewById(R.id.iv_lelejuan_close);
        rlLeLeJuanLogin = findViewById(R.id.rl_lelejuan_login);

        // Every listener registered below is this activity, so each click is told apart by view id
        // in a single onClick.
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        //收藏
        findViewById(R.id.iv_collection).setOnClickListener(this);
        //资询售前
        findViewById(R.id.es_house_detail_txt_tel_phone).setOnClickListener(this);
        //资询
        findViewById(R.id.ly_house_detail_txt_consult).setOnClickListener(this);
        //全屏地图
        findViewById(R.id.rl_xf_details_map).setOnClickListener(this);
        //地铁更多
        findViewById(R.id.tv_map_label).setOnClickListener(this);
        //举报
        findViewById(R.id.txt_house_jubao).setOnClickListener(this);
        //分享
        findViewById(R.id.es_house_detail_llayout_btn_share).setOnClickListener(this);
        //咨询浮标跳转聊天
        findViewById(R.id.iv_zf_consulting).setOnClickListener(this);
        //咨询引导关闭
        findViewById(R.id.iv_zf_consulting_guide).setOnClickListener(this);
        // This listener has no comment; it is the same view as mTvZfDetailsXiaoqu.
        findViewById(R.id.tv_zf_detail_xiaoqu).setOnClickListener(this);
        //图片返回按钮
        findViewById(R.id.iv_return).setOnClickListener(this);
        //经纪人名片
        findViewById(R.id.iv_agent_card).setOnClickListener(this);
        //同勤
        findViewById(R.id.ly_tongqin_left).setOnClickListener(this);
        findViewById(R.id.ly_tongqin_right).setOnClickListener(this);
        //交通展示  更多
        findViewById(R.id.tv_map_label_more).setOnClickListener(this);
        findViewById(R.id.tv_map_subway).setOnClickListener(this);
        findViewById(R.id.tv_map_bus).setOnClickListener(this);
        findViewById(R.id.tv_map_hospital).setOnClickListener(this);
        findViewById(R.id.tv_map_school).setOnClickListener(this);
        findViewById(R.id.tv_map_shop).setOnClickListener(this);
        //价格优惠咨询
        findViewById(R.id.housePrice_consult).setOnClickListener(this);
        //直勤咨询
        findViewById(R.id.tv_zf_detail_zq_consult).setOnClickListener(this);
        //客服咨询
        findViewById(R.id.tv_zf_detail_kf_consult).setOnClickListener(this);
        //租金优惠
        findViewById(R.id.ly_zf_detail_youhui).setOnClickListener(this);
        //公司名称
        findViewById(R.id.ly_zf_details_comName).setOnClickListener(this);
        //比同小区贵
        findViewById(R.id.tv_compare_price_bottom_btn).setOnClickListener(this);
        // This view was already looked up above, so the field is used directly here.
        mTvZfDetailsOpenOrClose.setOnClickListener(this);
        //VR带看
        house_vr_dk_btn.setOnClickListener(this);
        //乐乐卷
        ivLeLeJuanClose.setOnClickListener(this);
        rlLeLeJuanLogin.setOnClickListener(this);


        // Registration happens only after every view is found. An event handled from this point on
        // sees the fields already assigned.
        EventBus.getDefault().register(this);

        // This is set after the listeners and registration. Any code in onInit that needs mContext
        // relies on it being assigned by now.
        mContext = this;

        mTvTitle.setText("租房详情");
        // onPause calls unregister on this object without a null check. It must therefore be
        // created in onCreate, before the activity can reach onPause.
        gyroscopeManager = new GyroscopeManager();// 全景
        // houseId is read right after this call to build the label for global screenshots. If
        // nothing has set it by then, the concatenation writes the text "null" into that label.
        onInit();

        // 记录房源ID，用于全局截屏显示
        AppSettingUtil.setShakyHouseId("房源(租)ID：" + houseId + "，租房详情页");

        // This comes last in onCreate, after all views, listeners and data are set up. The
        // activity itself is the listener for route-plan results.
        initRoutePlanSearch();//公交线路规划
    }


    /**
     * Both helpers are checked for null because either may not exist yet when the activity stops.
     * The loading view is closed, and the tips handler is stopped a second time after onPause.
     */
    @Override
    @Subscribe
    protected void onStop() {
        super.onStop();
        if (errorViewUtil != null) {
            errorViewUtil.onCloseLoading();
        }
        if (null != tipsUtil) {
            tipsUtil.closeHandler();
        }
    }

    /**
     * tipsUtil may still be null, so it is checked first. Because onStop also calls closeHandler,
     * a normal pause followed by a stop calls it twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != tipsUtil) {
            tipsUtil.closeHandler();
        }
        // The gyroscope manager for the panorama is unregistered each time the activity pauses. No
        // null check is needed because onCreate always creates it first.
        gyroscopeManager.unregister();
    }


}
