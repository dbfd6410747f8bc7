/*
 * Plays a community's explainer videos (小区讲解) one per horizontal page, with a tab strip of video
 * type names above and the agent's card below. Intent extras supply the community, the explanation
 * entity and the starting page and tab. The entries with a video URL fill both mVideosBeans, which
 * drives the title and the tabs, and imagesList, which feeds the adapter. Scroll and attach/detach
 * listeners keep the tabs, the "n/total" title and playback in step with the visible page. The
 * consult button runs a login, then IM login, then chat chain, and falls back to a phone call when
 * IM login fails.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.video.LyjVideoController;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.recyclerviewpager.RecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieEntity;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieVedioEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Also registered as a LoginResultListener, so the half-screen login started from the consult
 * button reports back through onLoginSuccess.
 */
public class XqJiangjieVedioActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Saved in loginType before the login screen opens, so onLoginSuccess resumes the chat only
     * when this screen asked for the login.
     */
    private static final int LOGIN_TYPE_CHAT_TO_AGNET = 0x7;
    private RelativeLayout mLyTitle;
    private ImageView mIvReturn;
    private TextView mTvTitle;
    private MagicIndicator mIndicator;
    private RecyclerViewPager mRvVedio;
    private ConstraintLayout mClAgent;
    private ImageView mIvAgent;
    private TextView mTvName;
    private TextView mTvDepart;
    private TextView mTvScroce;
    private ImageView mIvAgentCard;
    private TextView mTvConsult;
    private TextView mTvPhone;
    private HouseZoomImImageViewPageAdapter mImagesViewPageAdapter;
    /**
     * Adapter page index of the visible video, used for the title, statistics and the consult
     * event.
     */
    private int mCurrentPosition;
    /**
     * Tab index of the indicator; tabs and videos are one-to-one, so it normally equals
     * mCurrentPosition.
     */
    private int mCurrentType; //默认类型
    private CommonNavigator mCommonNavigator;
    private HouseZoomImImageViewPageAdapter.PictureVedioViewHolder mPictureVedioViewHolder;
    private LyjVideoController videoController;
    /**
     * Set when a page's player is paused because its view detached, and cleared once a newly
     * attached player has been refreshed.
     */
    private boolean isAutoPause = false;
    /**
     * Page index at the last refresh on attach, so the same page is not refreshed twice in a row.
     */
    private int indexPosition = -1;

    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;
    /**
     * Only entries with a non-empty videoSyUrl are kept, and imagesList receives the same entries
     * in the same order, so an index means the same video in both lists.
     */
    private List<XQJiangjieVedioEntity> mVideosBeans = new ArrayList<>();
    private VideoViewManager mVideoViewManager;
    private ArrayList<XQJiangjieVedioEntity> imagesList = new ArrayList<>();
    /**
     * Running counter appended to player and view-holder log lines; the adapter's onBindViewHolder
     * parameter of the same name shadows it.
     */
    private int i = 0;
    private List<String> mTitles = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private AgentEntity agentEntity;
    private int loginType;
    private View mLyBottomAgent;
    /**
     * Message handed to gotoChatWithAgent from the consult button and again after a login
     * completes.
     */
    private String mAutoSendMsg = "您好，我想了解一下这个小区。";
    private TextView tvSellCount;//tv sell count
    private View lySellCount;

    private XQJiangjieEntity mXQJiangjieEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_xq_jiangjie_vedio);
        getIntentData();
        findById();
        onEventBtn();

        // Setup needs a non-empty raw subInfoList. The filtered mVideosBeans can still come out
        // smaller if some entries lack a video URL.
        if (mXQJiangjieEntity != null && mXQJiangjieEntity.subInfoList != null && mXQJiangjieEntity.subInfoList.size() > 0) {
            onInit();
            refreshIndicator();
            try {
                agentEntity = mXQJiangjieEntity.agent;
            } catch (Exception e) {
            }
            refreshBottomAgent();
            // The adapter already reads imagesList, which getIntentData filled, so this refresh
            // draws the pages before jumping to the start page.
            mImagesViewPageAdapter.notifyDataSetChanged();
            mRvVedio.scrollToPosition(mCurrentPosition);
            // One-based page counter, e.g. start position 0 with 4 videos gives "小区讲解1/4".
            mTvTitle.setText(String.format("小区讲解%d/%d", mCurrentPosition + 1, mVideosBeans.size()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the player on the current page is paused, and only if it is playing; off-screen
        // players were already paused by the detach listener.
        if (mRvVedio != null) {
            if (mRvVedio.getLayoutManager() != null) {
                View itemView = mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
                if (itemView != null) {
                    IjkVideoView vedioView = itemView.findViewById(R.id.album_item_vedio);
                    if (vedioView != null && vedioView.isPlaying()) {
                        vedioView.pause();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ImageRequestManager.getRequest().clearMemoryCache();
        LoginResultManager.getInstance().unregisterObserver(this);
        // After this, imagesList is null, and getItemCount and getImageUrl both check for that.
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
        // The player on the current page is released, paused or not. Failures here are swallowed
        // so the rest of teardown still runs.
        if (mRvVedio != null) {
            try {
                View itemView = mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
                if (itemView != null) {
                    IjkVideoView vedioView = itemView.findViewById(R.id.album_item_vedio);
                    if (vedioView != null) {
                        vedioView.release();
                    }
                }
            } catch (Exception e) {
            }
            // Page-change listeners are dropped and the field is nulled so later callbacks during
            // teardown find nothing to act on.
            mRvVedio.removeAllViews();
            mRvVedio.clearOnPageChangedListeners();
            mRvVedio = null;
        }


        if (mImagesViewPageAdapter != null) {
            mImagesViewPageAdapter = null;
        }
        super.onDestroy();
    }

    private void onEventBtn() {
        mIvReturn.setOnClickListener(this);
        // Page tracking runs in onScrolled rather than onScrollStateChanged, so it repeats on
        // every scroll step, and each step re-syncs the tab, the title, statistics and playback.
        mRvVedio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑动视频
                int currentPosition = mRvVedio.getCurrentPosition();
                // The loop below adds one per video and stops at the first video whose running
                // count passes the position, so the tab index equals the page index. For example,
                // position 2 with 5 videos stops at i = 2 (count 3). A position at or past the
                // list size leaves mCurrentType unchanged.
                mCurrentPosition = currentPosition;
                for (int i = 0, count = 0; i < mVideosBeans.size(); i++) {
                    ++count;
                    if (mCurrentPosition < count) {
                        mCurrentType = i;
                        break;
                    }
                }
                mIndicator.onPageSelected(mCurrentType);
                mIndicator.onPageScrolled(mCurrentType, 0, 0);
                mTvTitle.setText(String.format("小区讲解%d/%d", mCurrentPosition + 1, mVideosBeans.size()));
                try {
                    // The isShow flag makes the exposure event fire once per video for this
                    // screen's lifetime. Any failure, such as a missing agent or community, is
                    // swallowed so the playback step below still runs.
                    XQJiangjieVedioEntity videoEntity = mVideosBeans.get(mCurrentPosition);
                    if (!videoEntity.isShow) {
                        videoEntity.isShow = true;
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("comId", mCommunityBean.comId + "");
                        hashMap.put("workerId", agentEntity.workerId);
                        hashMap.put("cSubId", videoEntity.id + "");
                        hashMap.put("explainId", mXQJiangjieEntity.id + "");
                        StatisticUtil.onSpecialEvent("A71749376", hashMap);
                    }
                } catch (Exception e) {
                }

                // Starts the visible page's player if it is not already playing, which resumes a
                // video paused by detaching.
                View itemView = mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
                if (itemView != null) {
                    IjkVideoView vedioView = itemView.findViewById(R.id.album_item_vedio);
                    if (vedioView != null) {
                        if (!vedioView.isPlaying()) {
                            vedioView.start();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        mRvVedio.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Attach and detach callbacks can still arrive while the activity is finishing;
                // they are ignored then.
                if (isFinishing()) {
                    return;
                }
                // Attaches within 200 ms of the previous handled one are skipped, so a burst of
                // attaches during one swipe triggers at most one refresh.
                if (System.currentTimeMillis() - currentChildViewAttachedToWindowTime < 200) {
                    return;
                }
                currentChildViewAttachedToWindowTime = System.currentTimeMillis();

                IjkVideoView vedioView = view.findViewById(R.id.album_item_vedio);
                if (vedioView != null) {
                    // Refresh happens only after a detach paused some player and only when the
                    // current page differs from the last refreshed one. A failing refresh leaves
                    // both flags as they were, so a later attach retries.
                    if (isAutoPause && indexPosition != mCurrentPosition) {
                        try {
                            vedioView.refresh();
                            isAutoPause = false;
                            indexPosition = mCurrentPosition;
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (isFinishing()) {
                    return;
                }
                IjkVideoView ijkVideoView = view.findViewById(R.id.album_item_vedio);
                // A player is paused both when it is playing and when it is already paused, and
                // either case marks isAutoPause for the next attach.
                if (ijkVideoView != null && (ijkVideoView.isPause() || ijkVideoView.isPlaying())) {
                    ijkVideoView.pause();
                    isAutoPause = true;
                }
            }
        });

    }

    private void onInit() {
        mImagesViewPageAdapter = new HouseZoomImImageViewPageAdapter();

        // A horizontal list with single-page flings, a 0.25 trigger offset and a 0.1 fling factor,
        // which makes the RecyclerViewPager turn one page at a time.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRvVedio.setLayoutManager(linearLayoutManager);
        mRvVedio.setAdapter(mImagesViewPageAdapter);
        mRvVedio.setTriggerOffset(0.25f);
        mRvVedio.setFlingFactor(0.1f);
        mRvVedio.setHasFixedSize(true);
        mRvVedio.setSinglePageFling(true);
    }


    private void getIntentData() {
        if (getIntent() != null) {
            // Both extras are read as Parcelables; a missing "videos" extra leaves the lists empty
            // and onCreate skips all list setup.
            mCommunityBean = (XQDetailsResult.XQInfo.CommunityBean) getIntent().getParcelableExtra("xqBaseInfo");
            mXQJiangjieEntity = (XQJiangjieEntity) getIntent().getParcelableExtra("videos");
            List<XQJiangjieVedioEntity> videosBeans = mXQJiangjieEntity != null ? mXQJiangjieEntity.subInfoList : null;
            if (videosBeans != null && videosBeans.size() > 0) {
                for (XQJiangjieVedioEntity entity : videosBeans) {
                    // Entries without a video URL are dropped here, so page indices count only
                    // playable videos.
                    if (!TextUtils.isEmpty(entity.videoSyUrl)) {
                        mVideosBeans.add(entity);
                        imagesList.add(entity);
                    }
                }
            }
            // The start page and start tab default to 0 and are read independently of each other.
            mCurrentPosition = getIntent().getIntExtra("mCurrentPosition", 0);
            mCurrentType = getIntent().getIntExtra("mCurrentType", 0);
        }
    }


    private void findById() {
        mLyTitle = findViewById(R.id.ly_title);
        mIvReturn = findViewById(R.id.iv_return);
        mTvTitle = findViewById(R.id.tv_title);
        mIndicator = findViewById(R.id.indicator);
        mRvVedio = findViewById(R.id.rv_vedio);
        mClAgent = findViewById(R.id.cl_agent);
        mIvAgent = findViewById(R.id.iv_agent);
        mTvName = findViewById(R.id.tv_name);
        mTvDepart = findViewById(R.id.tv_content);
        mTvScroce = findViewById(R.id.tv_scroce);
        mIvAgentCard = findViewById(R.id.iv_agent_card);
        mTvConsult = findViewById(R.id.tv_consult);
        mTvPhone = findViewById(R.id.tv_phone);
        lySellCount = findViewById(R.id.ly_sell_count);
        tvSellCount = findViewById(R.id.tv_sell_count);
        mLyBottomAgent = findViewById(R.id.ly_bottom_agent);
        mTvConsult.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        lySellCount.setOnClickListener(this);
    }

    private void refreshBottomAgent() {
        // A known agent whose state is not 1 hides the whole bottom bar. With no agent, the bar
        // stays and only the sell count is filled.
        if (agentEntity != null && agentEntity.state != 1) {
            mLyBottomAgent.setVisibility(View.GONE);
            return;
        }
        if (agentEntity != null) {
            PictureDisplayerUtil.display(agentEntity.portrait, mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            mTvName.setText(agentEntity.name);
            // A score of 0 or less shows "5.0分" instead, e.g. score 0 shows "5.0分" and 4.8 shows
            // "4.8分".
            mTvScroce.setText((agentEntity.score > 0 ? agentEntity.score+"分" : "5.0分"));
            mTvDepart.setText(agentEntity.deptName);
        }
        // mXQJiangjieEntity is non-null here because refreshBottomAgent is only called from
        // onCreate's guarded block.
        tvSellCount.setText(String.format("TA的小区在售 %d套", mXQJiangjieEntity.sellCount));
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Each branch logs the click through DSAgent first, then dispatches on the view id.
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_consult) {
            try {
                // The consult event reads the current page's video. Errors building it are
                // swallowed so the chat still starts.
                XQJiangjieVedioEntity videoEntity = mVideosBeans.get(mCurrentPosition);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("comId", mCommunityBean.comId+"");
                hashMap.put("workerId", agentEntity.workerId);
                hashMap.put("cSubId", videoEntity.id+"");
                hashMap.put("explainId", mXQJiangjieEntity.id+"");
                StatisticUtil.onSpecialEvent("A40686848", hashMap);
            } catch (Exception e) {
            }
            gotoChatWithAgent(mAutoSendMsg);
        } else if (v.getId() == R.id.tv_phone) {
            if (agentEntity == null) {
                return;
            }
            try {
                String mainPhoneNum = agentEntity.mainNum;
                String virtualPhoneNum = agentEntity.extNum;
                String agentPhoneNum = agentEntity.mobile;
                // A state other than 1 blocks calling with a toast. Otherwise the main, extension,
                // mobile and main-extension numbers go to the shared call helper.
                if (agentEntity.state != 1) {
                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                    return;
                }
                CommonUtils.onCallAgentPhone(this, mainPhoneNum, virtualPhoneNum, agentPhoneNum, agentEntity.mainExtNum);
            } catch (Exception e) {
            }
        }else if(v.getId() == R.id.ly_sell_count){
            if(agentEntity == null){
                return;
            }
            // A missing workerId shows a toast, while state 0 returns silently; any other state
            // opens the agent page.
            if(TextUtils.isEmpty(agentEntity.workerId)){
                CommonUtils.toast(mContext, "暂时无法查看", 2);
                return;
            }
            if(agentEntity.state == 0){
                return;
            }
            StatisticUtil.onSpecialEvent("A39859200");
            Bundle bundle = new Bundle();
            // The agent page URL is the WAP host plus "/wap/agent/detail/" plus the workerId,
            // opened in the shared H5 activity with sharing enabled.
            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
            bundle.putString("title", "经纪人主页");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(this, bundle,true);
        }
    }


    /**
     * Time of the last attach the child-attach listener acted on; zero until the first one, so the
     * first attach always passes the 200 ms check.
     */
    private long currentChildViewAttachedToWindowTime;

    /**
     * 获取循环滚动的真实图片 url
     *
     * @param position 位置，按列表长度取模
     * @return 返回为空表示没有图片
     */
    private String getImageUrl(int position) {
        // Returns "" when imagesList is null or empty.
        String imageUrl = "";
        if (imagesList != null && imagesList.size() > 0) {
            // The position is taken modulo the list size, e.g. position 5 with 3 items reads index
            // 2.
            imageUrl = imagesList.get(position % imagesList.size()).imageUrl;
            //视频截帧地址不追加缩略图参数
            if (imageUrl.contains("vframe/jpg/offset/1")) {
            } else {
                // URLs containing "vframe/jpg/offset/1" are left as they are; every other URL gets
                // the thumbnail suffix from CommonUtils.thunBinImg.
                imageUrl = imagesList.get(position % imagesList.size()).imageUrl + CommonUtils.thunBinImg(this);
            }
        }
        return imageUrl;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新指示器
     */
    private void refreshIndicator() {
        // One tab per video, in list order, with "--" standing in for an empty typeName; this
        // one-to-one layout is what lets tab index and page index be used interchangeably.
        mTitles.clear();
        for (XQJiangjieVedioEntity entity : mVideosBeans) {
            mTitles.add(TextUtils.isEmpty(entity.typeName) ? "--" : entity.typeName);
        }
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XqJiangjieVedioActivity.this);
                LinearLayout view = (LinearLayout) LayoutInflater.from(XqJiangjieVedioActivity.this).inflate(R.layout.searchhouse_item_xq_vedio_indector, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(view, layoutParams);
                // The first tab gets a 15dp left and 17dp right margin, the last a 15dp right
                // margin, and the others 17dp right. With a single tab only the first-tab rule
                // applies.
                if (index == 0) {
                    layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 17);
                } else if (index == mTitles.size() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 17);
                }
                final TextView mTvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                mTvTitle.setText(mTitles.get(index));
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);

                // Selection turns the title white and bold, and deselection grey and normal
                // weight; the underline view stays hidden in both states.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        TextViewUtils.setBoldText(mTvTitle);
                        vIndector.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        mTvTitle.setTextColor(Color.parseColor("#5F5F5F"));
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setUnBoldText(mTvTitle);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tab tap moves the indicator directly and then scrolls the list to the matching
                // page, which in turn triggers onScrolled.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        mIndicator.onPageSelected(index);
                        mIndicator.onPageScrolled(index, 0, 0);
                        mCurrentType = index;
                        int count = 0;
                        // count climbs until j reaches the tapped index, so the page equals the
                        // tab index, capped at the video count; for example, tab 3 of 5 gives page
                        // 3.
                        for (int j = 0; j < mVideosBeans.size() && mCurrentType != j; ++j) {
                            ++count;
                        }
                        mCurrentPosition = count;
                        mRvVedio.scrollToPosition(mCurrentPosition);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null shows no indicator line, since selection is shown only by title
                // colour and weight.
                return null;
            }
        });

        mIndicator.setNavigator(mCommonNavigator);
        mIndicator.onPageSelected(mCurrentType);
        mIndicator.onPageScrolled(mCurrentType, 0, 0);
    }

    //点击咨询调用代码
    void gotoChatWithAgent(String content) {
        // Without an app login, the half-screen login opens and loginType records the pending
        // chat; onLoginSuccess calls this method again afterwards.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT_TO_AGNET;
            LoginResultManager.getInstance().goToHalfLogin(XqJiangjieVedioActivity.this, this, "", "");
        } else {
            // The chat path is taken when isNetWorkAvailable returns true. The false branch is the one
            // that shows the network-error toast.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // With IM already logged in, the chat opens at once. Otherwise a one-off listener
                // is registered before imLogin is called, so the result is not missed.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(agentEntity);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // A success is logged with type "1" and the user's id and IM id, and
                            // then the chat opens.
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startChat(agentEntity);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // A failure is logged with type "0" and the error code, and then falls
                            // back to a phone consult, with empty numbers when no agent is known.
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            // IM 登录失败时改为电话咨询
                            if (agentEntity != null) {
                                CommonUtils.onCallConsultPhone(XqJiangjieVedioActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(XqJiangjieVedioActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                //网络错误
                CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
            }
        }

    }

    /**
     * 进入与经纪人的 IM 咨询
     *
     * @param entity   经纪人实体
     */
    private void startChat(AgentEntity entity) {
        // A chat needs the agent's workerNo, workerId and name, and state 1; otherwise a toast
        // explains why nothing opens.
        if (entity == null || TextUtils.isEmpty(entity.workerNo) || TextUtils.isEmpty(entity.workerId)
                || TextUtils.isEmpty(entity.name)) {
            CommonUtils.toast(mContext, "经纪人信息不全", Toast.LENGTH_SHORT);
            return;
        }
        if (entity.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }
        String tag = "";
        // Only the agent's first new-style tag is carried into the IM user record; with none, the
        // tag is "".
        if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
            tag = entity.tagsNew.get(0);
        }
        // The first constructor argument is passed as null, and the rest are the agent fields the
        // chat screen shows and dials.
        IMUserRecord ui = new IMUserRecord(null,
                entity.workerNo, entity.workerId, entity.name, entity.storePlace, entity.portrait,
                entity.mobile, entity.mainNum, entity.extNum, entity.mainExtNum, tag);

        if (mCommunityBean != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            // With community data, a house card of type "3" is attached to the chat, built from
            // the community's id, average price, image, name, area and recommended scripts.
            houseMsgEntity.houseType = "3";
            houseMsgEntity.houseId = String.valueOf(mCommunityBean.comId);
            houseMsgEntity.price = String.valueOf(mCommunityBean.avgPriceNum);
            houseMsgEntity.houseImage = mCommunityBean.imageUrl;
            houseMsgEntity.title = mCommunityBean.name;
            houseMsgEntity.areaName = mCommunityBean.areaName;
            houseMsgEntity.placeName = mCommunityBean.placeName;
            // consultType is assigned twice, and the later assignment leaves it at 8.
            houseMsgEntity.consultType = -1;
            houseMsgEntity.showOffer = mCommunityBean.showOffer;
            // 推荐话术
            houseMsgEntity.zjReferenceWord = mCommunityBean.zjReferenceWord;
            houseMsgEntity.djReferenceWord = mCommunityBean.djReferenceWord;
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            houseMsgEntity.consultType = 8;

            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, ui, houseMsgEntity, 2);
        } else {

            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, ui, null);
        }
    }

    /**
     * Resumes the consult only when the login result names this activity's class
     * (case-insensitively) and the pending login type is the chat one.
     */
    @Override
    public void onLoginSuccess(int i, String s) {
        // 登录返回处理
        if (getClass().getName().equalsIgnoreCase(s) && loginType == LOGIN_TYPE_CHAT_TO_AGNET) {
            gotoChatWithAgent(mAutoSendMsg);
        }
    }

    /**
     * Inner adapter that reads the activity's imagesList directly and writes the activity's
     * view-holder and controller fields as it creates views.
     */
    public class HouseZoomImImageViewPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaces the shared imagesList contents, which also changes what getImageUrl reads.
         */
        public void addItems(ArrayList<XQJiangjieVedioEntity> modes) {
            imagesList.clear();
            imagesList.addAll(modes);
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // getItemViewType always returns TYPE_VEDIO (1), so every row takes the video branch.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchhouse_item_album_video, viewGroup, false);
                // Each new holder overwrites mPictureVedioViewHolder, so the field points at the
                // most recently created page.
                mPictureVedioViewHolder = new PictureVedioViewHolder(itemView);
                IjkVideoView ijkVideoView = itemView.findViewById(R.id.album_item_vedio);
                ijkVideoView.setPlayerConfig(new PlayerConfig.Builder().build());
                // Each page gets its own controller linked to the pager, and the activity field
                // keeps only the last one created.
                videoController = new LyjVideoController(mContext);
                videoController.setRecyclerViewPager(mRvVedio);
                ijkVideoView.setVideoController(videoController);
                // Player callbacks here only write debug logs, numbered with the activity's shared
                // counter.
                ijkVideoView.setVideoListener(new VideoListener() {
                    @Override
                    public void onVideoStarted() {
                        Log.d("ijkVideoView", "onVideoStarted : " + (i++));
                    }
                    @Override
                    public void onVideoPaused() {
                        Log.d("ijkVideoView", "onVideoPaused : " + (i++));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("ijkVideoView", "onComplete : " + (i++));

                    }

                    @Override
                    public void onPrepared() {
                        Log.d("ijkVideoView", "onPrepared : " + (i++));
                    }

                    @Override
                    public void onError() {
                        Log.d("ijkVideoView", "onError : " + (i++));
                    }

                    @Override
                    public void onInfo(int what, int extra) {
                        Log.d("ijkVideoView", "onInfo : " + what +" extra :" + extra);
                    }
                });
                Log.d("onCreateViewHolder", "onCreateViewHolder : " + (i++));
                return mPictureVedioViewHolder;
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cover URL is computed for position i, but startVideo only sets the video URL and
            // starts playback.
            String imageUrl = getImageUrl(i);
            if (viewHolder instanceof PictureVedioViewHolder) {
                // Reads the entry by index modulo the list size, in the same way as getImageUrl.
                XQJiangjieVedioEntity entity = imagesList.get(i % imagesList.size());
                PictureVedioViewHolder holder = (PictureVedioViewHolder) viewHolder;
                startVideo(holder.vedioView, imageUrl, entity.videoSyUrl, true, i);
            }
        }
        @Override
        public int getItemCount() {
            // Reports 0 once onDestroy has nulled imagesList.
            return imagesList != null ? imagesList.size() : 0;
        }

        private void startVideo(IjkVideoView videoView, String imageUrl, String videoUrl, boolean isAutoPlay, final int i) {
            // Autoplay starts on bind, so a page begins loading and playing as soon as the list
            // binds it.
            videoView.setUrl(videoUrl);
            if (isAutoPlay) {
                videoView.start();
            }
        }


        @Override
        public int getItemViewType(int position) {
            return TYPE_VEDIO;
        }

        public static final int TYPE_VEDIO = 0x1;

        class PictureVedioViewHolder extends RecyclerView.ViewHolder {
            PhotoView photoView;
            IjkVideoView vedioView;

            /**
             * Looks up the photo and video views in the item layout once, so binding does not
             * search the view tree again.
             */
            public PictureVedioViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.album_item_photo);
                vedioView = itemView.findViewById(R.id.album_item_vedio);
            }
        }

    }
}
