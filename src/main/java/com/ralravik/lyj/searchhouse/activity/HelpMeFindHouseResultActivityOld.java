package com.ralravik.lyj.searchhouse.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseZFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;
import com.ralravik.lyj.searchhouse.utils.HelpMeFindHouseDyUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result page of the help-me-find-house flow.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener{
    private static final int LOGIN_TYPE_AGENT_CHAT= 0x01;
    private static final int LOGIN_TYPE_DINGYUE= 0x02;
    private static final int LOGIN_TYPE_HOUSE_COLLECTION_ESF= 0x03;


    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity=new HelpMeFindHouseCommitEntity();
    private MyAnimationDrawable mMyAnimationDrawable=new MyAnimationDrawable();

    private CircleImageView mIvAgent;
    private MidBlackTextView mTvHouseListTitle;
    private FrameLayout frameLayout;

    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;
    private ConstraintLayout clXd;
    private ImageView mIvBgTitle, ivToTop;
    private TextView mTvSubtitle, tvWsInfo, tvZfTip, tvEsfTip, tvTitleHouse;
    private MagicIndicator mIndicatorTop;
    private RecyclerView mRvSimmlarHouseList,mRvHouseList;
    private MidBlackTextView mTvSimmlarHouseListTitle;
    private LinearLayout mLyInfo1,mLyInfo2,mLyInfo3,mLyInfo4,mLyInfo5,mLyInfo6,mLyInfo7,mLyInfo9;
    private RelativeLayout rlTitle, layoutTop;
    private LinearLayout layoutTop1,mLyHouselistContent;
    private View mLyAgentInfo,mLyCityNoOpen;
    private TextView mTvName,mTvScroce,mTvContent,mTvContent1,mIvInfoUpdate, mTextInfo6, mTextInfo1, mTvCityNoOpenSwitch, tvTime, tvTopDy, tvDy;
    private TextView mTvInfo1,mTvInfo2,mTvInfo3,mTvInfo4,mTvInfo5,mTvInfo6,mTvInfo7,mTvInfo9;
    private MidBlackTextView mTvInfoTitle;
    private TextView mTvShowAll;
    private TextView textDyPhone, textDyTitle;
    private ImageView mIvMessage,mIvPhone,mIvCard,mIvTitle,mIvReturn;
    private RelativeLayout mLyHouseList,mLySimmlarHouseList;
    private LinearLayout llDingyue;
    private ConstraintLayout mLyAgentHead;
    private MidBlackTextView mTvAgentTitle;
    private MidBlackTextView mTvCity;
    private NestedScrollView mLyPage1Content;
    private RelativeLayout rlDyPhone;
    private TextView tvTitle;

    protected NewTypeErrorViewUtil errorViewUtil;

    private AgentEntity currentAgent;

    HelpMeFindHouseESFResult.ResultEntity esfResponse;
    HelpMeFindHouseXFResult.ResultEntity xfResponse;
    HelpMeFindHouseZFResult.ResultEntity zfResponse;

    private int fromType = 0;

    private boolean isGetZfUserPhone = false;
    private boolean showBudget = false;
    private boolean showYiJia = false;
    private HashMap<String, String> mParamMap = new HashMap<>();

    int j = -1;
    private int loginType;

    int maxHouseList = 30;
    private String esfBrowseRecordIds;
    private String ext;
    private boolean isDy;
    private RelativeLayout rl_no_data;
    private LinearLayoutManager layoutManager11;
    private LinearLayoutManager layoutManager22;
    private LinearLayoutManager layoutManager111;
    private LinearLayoutManager layoutManager222;
    private TextView tvDyPhone;

    int allTop;

    // 二手房 item
    private List<View> esfViews = new ArrayList<>();
    private List<ESFEntity> esfDatas = new ArrayList<>();

    // 新房 item
    private List<View> xfViews = new ArrayList<>();
    private List<XFEntity> xfDatas = new ArrayList<>();

    // 租房 item
    private List<View> zfViews = new ArrayList<>();
    private List<ZFEntity> zfDatas = new ArrayList<>();

    private static final int TYPE_BROWSE_1 = 1;
    private static final int TYPE_BROWSE_2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read before initView, because the views are filled from the commit
        // entity and the switch flags set here.
        getIntentData();
        initView();

        // The browsing-record lookup runs off the main thread, so esfBrowseRecordIds stays null
        // until onPostExecute assigns it; code that reads it earlier sees null.
        new BrowsingRecordAsyncTask().execute();
        if (!TextUtils.isEmpty(ext)) {
            HelpMeFindHouseDyUtil.getInstance().goToHalfHouseList(ext);
        }
        // The coupon dialog is only for fromType 1 on second-hand or rental requests; new-house
        // requests never show it.
        if (fromType == 1 && !"xf".equals(mHelpMeFindHouseCommitEntity.type)) {
            // Stays "0" when the matching ticket is null, though the dialog below is skipped in
            // that case anyway.
            String money = "0";
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type) && esfTicket != null) {
                money =String.valueOf(esfTicket.money);
            }
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type) && zfTicket != null) {
                money =String.valueOf(zfTicket.money);
            }

            // Only a ticket whose status is 0 triggers the dialog; every other status shows
            // nothing.
            if (("esf".equals(mHelpMeFindHouseCommitEntity.type) && esfTicket != null && esfTicket.status == 0) ||
                    ("zf".equals(mHelpMeFindHouseCommitEntity.type) && zfTicket != null && zfTicket.status == 0)) {
                // The rental phone flag from the intent only changes the hint line; the amount is
                // the same either way.
                if (isGetZfUserPhone)
                    showLeLeJuanDzDialog(money, "稍后将有专人为您服务");
                else
                    showLeLeJuanDzDialog(money, "可在“我的-乐乐券账户”查看。");
            }

        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.searchhouse_activity_help_find_house_result_old;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops login callbacks from reaching this activity after it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
        mMyAnimationDrawable.clear();
        // The field is null from here on, so anything that touches the animation after onDestroy
        // throws.
        mMyAnimationDrawable=null;
    }

    private void getIntentData() {
        // This replaces the default instance created at the field declaration; when the extra is
        // absent the field becomes null, and the type checks below then throw.
        mHelpMeFindHouseCommitEntity= getIntent().getParcelableExtra("mHelpMeFindHouseCommitEntity") ;
        ext = getIntent().getStringExtra("ext");
        fromType = getIntent().getIntExtra("fromType", 0);
        isGetZfUserPhone = getIntent().getBooleanExtra("isGetZfUserPhone", false);
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        if (newHomeInfoEntity != null && newHomeInfoEntity.getEsfListSwitchs() != null) {
            Map<String, String> esfListSwitchs = newHomeInfoEntity.getEsfListSwitchs();
            // Each flag turns true only when its switch value is exactly "1"; a missing key, null
            // or any other value leaves it false.
            if (esfListSwitchs.containsKey("shoufu")) {
                showBudget = "1".equals(esfListSwitchs.get("shoufu"));
            }
            if (esfListSwitchs.containsKey("findhouse_yijia")) {
                showYiJia = "1".equals(esfListSwitchs.get("findhouse_yijia"));
            }
        }
    }

    private void initView() {
        frameLayout = findViewById(R.id.root);
        mIvBgTitle = findViewById(R.id.iv_bg_title);
        mIvReturn = findViewById(R.id.img_return);
        mIvTitle = findViewById(R.id.iv_title);
        mTvSubtitle = findViewById(R.id.tv_subtitle);
        mTvCity = findViewById(R.id.tv_city);
        mIndicatorTop = findViewById(R.id.indicator_top);
        mTvInfoTitle = findViewById(R.id.tv_info_title);
        mIvInfoUpdate = findViewById(R.id.iv_info_update);
        mTvShowAll = findViewById(R.id.tv_show_all);
        mLyInfo1 = findViewById(R.id.ly_info1);
        mTextInfo1 = findViewById(R.id.text_info1);
        tvTime = findViewById(R.id.tv_update_time);
        mTvInfo1 = findViewById(R.id.tv_info1);
        mLyInfo2 = findViewById(R.id.ly_info2);
        mTvInfo2 = findViewById(R.id.tv_info2);
        mLyInfo3 = findViewById(R.id.ly_info3);
        mTvInfo3 = findViewById(R.id.tv_info3);
        mLyInfo4 = findViewById(R.id.ly_info4);
        mTvInfo4 = findViewById(R.id.tv_info4);
        mLyInfo5 = findViewById(R.id.ly_info5);
        mTvInfo5 = findViewById(R.id.tv_info5);
        mLyInfo6 = findViewById(R.id.ly_info6);
        mTextInfo6 = findViewById(R.id.text_info6);
        mTvInfo6 = findViewById(R.id.tv_info6);
        mLyInfo7 = findViewById(R.id.ly_info7);
        mTvInfo7 = findViewById(R.id.tv_info7);
        mLyInfo9 = findViewById(R.id.ly_info9);
        mTvInfo9 = findViewById(R.id.tv_info9);
        mTvAgentTitle = findViewById(R.id.tv_agent_title);
        mLyAgentInfo = findViewById(R.id.ly_agent_info);
        mLyAgentHead = findViewById(R.id.ly_agent_head);
        mIvAgent = findViewById(R.id.iv_agent);
        mTvName = findViewById(R.id.tv_name);
        mTvScroce = findViewById(R.id.tv_scroce);
        mIvCard = findViewById(R.id.iv_card);
        mTvContent = findViewById(R.id.tv_content);
        mTvContent1 = findViewById(R.id.tv_content1);
        mIvMessage = findViewById(R.id.iv_message);
        mIvPhone = findViewById(R.id.iv_phone);
        mLyHouseList = findViewById(R.id.ly_house_list);
        mTvHouseListTitle = findViewById(R.id.tv_house_list_title);
        mTvSimmlarHouseListTitle = findViewById(R.id.tv_simmlar_house_list_title);
        mRvHouseList = findViewById(R.id.rv_house_list);
        // Nested scrolling is off so this list scrolls together with the enclosing
        // NestedScrollView instead of consuming the gesture itself.
        mRvHouseList.setNestedScrollingEnabled(false);
        mLySimmlarHouseList = findViewById(R.id.ly_simmlar_house_list);
        mRvSimmlarHouseList = findViewById(R.id.rv_simmlar_house_list);
        // Same as the main list: the page scroll view owns the scrolling.
        mRvSimmlarHouseList.setNestedScrollingEnabled(false);
        mLyPage1Content = findViewById(R.id.ly_page1_content);
        mLyHouselistContent = findViewById(R.id.ly_houselist_content);
        mTvCityNoOpenSwitch = findViewById(R.id.tv_city_noOpen_switch);
        mLyCityNoOpen =  findViewById(R.id.ly_city_noOpen);
        ivToTop = findViewById(R.id.iv_to_top);
        llDingyue = findViewById(R.id.ll_no_house_tip);
        textDyTitle = findViewById(R.id.text_dingyue_title);
        textDyPhone = findViewById(R.id.text_dingyue_phone);
        rlDyPhone = findViewById(R.id.rl_dingyue);
        tvDyPhone = findViewById(R.id.tv_dingyue_phone);
        tvDy = findViewById(R.id.tv_dingyue);
        tvTopDy = findViewById(R.id.tv_top_dy);
        rlTitle = findViewById(R.id.layout_title);
        // Top padding equals the status-bar height, so the title content sits below the status
        // bar; the measurement below depends on this padding already being set.
        rlTitle.setPadding(0, ScreenUtil.getStatusBarHeight(this),0, 0);
        tvTitle = findViewById(R.id.tv_title);
        clXd = findViewById(R.id.cl_xd);
        tvTitleHouse = findViewById(R.id.tv_house_title_number);
        tvWsInfo = findViewById(R.id.tv_ws);
        layoutTop = findViewById(R.id.rl_top);
        layoutTop1 = findViewById(R.id.ll_top1);
        rl_no_data = findViewById(R.id.rl_no_data);
        tvZfTip = findViewById(R.id.tv_zf_tip);
        // A null rental ticket shows the fixed 200 amount instead of a ticket value.
        tvZfTip.setText((zfTicket == null ? 200 : zfTicket.money) + "元乐乐劵");
        tvEsfTip = findViewById(R.id.tv_esf_tip);
        // A null second-hand ticket shows the fixed 1000 amount instead of a ticket value.
        tvEsfTip.setText((esfTicket == null ? 1000 : esfTicket.money) + "元乐乐劵");


        mTvCity.setOnClickListener(this);
        mIvInfoUpdate.setOnClickListener(this);
        mTvShowAll.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        mLyAgentHead.setOnClickListener(this);
        mIvCard.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        mTvCityNoOpenSwitch.setOnClickListener(this);
        rlDyPhone.setOnClickListener(this);
        tvTopDy.setOnClickListener(this);
        tvWsInfo.setOnClickListener(this);
        ivToTop.setOnClickListener(this);

        // UNSPECIFIED specs with size 0 let the title bar report its natural height before the
        // first layout pass, when getHeight would still be 0.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlTitle.measure(width, height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvTitle.getLayoutParams();
        // Places the title image just under the title bar, e.g. a 70px bar plus 3dp gives a top
        // margin of 70px plus that dp value in pixels.
        layoutParams.topMargin = rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(3);
        mIvTitle.setLayoutParams(layoutParams);
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, null);
        // Offsets the error view 105dp from the top so it does not cover the header.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(105));

        // The indicator is set up before refreshUIByParam, which then fills the page from the
        // commit entity.
        initIndicator();

        refreshUIByParam();

        mLyPage1Content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll change, so browse and onViewScroll are called many times
                // per fling.
                browse();

                onViewScroll(scrollY);

                // Close any open item option layouts while scrolling
                if (mRvHouseList.getAdapter() != null) {
                    // Either list can hold a second-hand or new-house adapter; other adapter types
                    // are left alone.
                    if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter)
                        ((HelpMeZhaoFangESFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                    else if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter)
                        ((HelpMeZhaoFangXFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                }
                if (mRvSimmlarHouseList.getAdapter() != null) {
                    if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter)
                        ((HelpMeZhaoFangESFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                    else if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter)
                        ((HelpMeZhaoFangXFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                }

            }
        });
    }


    /**
     * Reads the second-hand browsing history in doInBackground, then builds the comma-joined id
     * string in onPostExecute on the main thread, so the field is only written from the UI thread.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>>{
        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> esfEntities) {
            super.onPostExecute(esfEntities);

            // A null or empty history leaves esfBrowseRecordIds untouched; an empty string is
            // never stored.
            if (esfEntities != null && esfEntities.size() > 0) {
                StringBuilder recordIdsStringBuilder = new StringBuilder();
                for (ESFEntity esfEntity : esfEntities) {
                    recordIdsStringBuilder.append(esfEntity.houseId).append(",");
                }
                // Drops the trailing separator, e.g. houseIds 12 and 34 give "12,34" rather than
                // "12,34,". lastIndexOf always finds a comma here because the size check
                // guarantees at least one append.
                recordIdsStringBuilder.deleteCharAt(recordIdsStringBuilder.lastIndexOf(","));

                esfBrowseRecordIds = recordIdsStringBuilder.toString();
            }
        }
    }

}
