/*
 * Shows a full-screen pager of community videos grouped into tabs, with the agent for the current
 * video in a bottom bar and a button to chat with that agent. Video groups arrive either through
 * the launching intent or, when the intent has none, from a paged list request. The groups are
 * flattened into one list that backs the pager, and a flat position is converted to a group index
 * and back to keep the tab strip and the pager in step. Attach, detach and scroll listeners start,
 * pause and refresh the player in each page. Chat requires a user login and then an IM login, and
 * a pending chat resumes after the login result comes back.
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

import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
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
import com.ralravik.lyj.searchhouse.event.XqVedioListResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks and login results, and keeps the flat position, the group index and the
 * shown agent in fields that the scroll, tab and network callbacks all update.
 */
public class XqVedioPlayActivity extends BaseActivity implements View.OnClickListener ,LoginResultManager.LoginResultListener {
    private RelativeLayout mLyTitle;
    private ImageView mIvReturn, mIvAgent, mIvAgentCard;
    private TextView mTvTitle, mTvName, mTvScroce, mTvConsult;
    private ConstraintLayout mClAgent;
    private MagicIndicator mIndicator;
    private RecyclerViewPager mRvVedio;
    /**
     * Set to true when a page holding a video view detaches; the attach listener reads it to
     * decide whether the page now attached needs its player refreshed.
     */
    private boolean isAutoPause = false;
    private LyjVideoController videoController;
    private VideoViewManager mVideoViewManager;
    private HouseZoomImImageViewPageAdapter mImagesViewPageAdapter;
    private HouseZoomImImageViewPageAdapter.PictureVedioViewHolder mPictureVedioViewHolder;
    /**
     * Flat position at which the last refresh happened; -1 means none yet, so the first refresh
     * after a detach always passes the position check.
     */
    private int indexPosition = -1;
    /**
     * Time of the last attach callback that was accepted, used for the 200 ms debounce in the
     * attach listener.
     */
    private long currentChildViewAttachedToWindowTime;
    private RelativeLayout mButtonLlayout;
    /**
     * Flat index into imagesList of the page on screen; every lookup of the shown agent uses it.
     */
    private int mCurrentPosition;
    /**
     * Index of the group in mVideosBeans, which is also the tab index in the indicator.
     */
    private int mCurrentType;
    /**
     * Remembers which action to resume once a login started from this screen succeeds.
     */
    private int loginType;//登录后做什么动作
    private static final int LOGIN_TYPE_CHAT_TO_AGNET = 7;//咨询经纪人
    /**
     * Video groups in tab order; each group's list holds the items shown for that tab.
     */
    private List<XqVedioListResult.DataBean.VideosBean> mVideosBeans = new ArrayList<>();
    /**
     * Concatenation of every group's items in group order, for example sizes 3, 2 and 4 give nine
     * entries, with the second group at positions 3 to 4.
     */
    private ArrayList<XqVedioListResult.DataBean.VideosBean.ListBean> imagesList = new ArrayList<>();
    private int logCounter = 0;
    private List<String> mTitles = new ArrayList<>();
    private CommonNavigator mCommonNavigator;
    private AgentEntity agentEntity; //当前显示经纪人基本信息
    /**
     * Greeting passed to the agent chat when it opens.
     */
    private String mAutoSendMsg = "您好，我想了解一下这个小区。";
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;
    private String fhId;
    private LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_xq_vedio_play);

        // Intent data is read first so mVideosBeans is known, and the views are looked up before
        // onEventBtn attaches listeners to them.
        getIntentData();
        findById();
        onEventBtn();
        if (mVideosBeans.size() > 0) {
            onInit();
            refreshIndicator();
            try {
                // mCurrentPosition comes from the intent unchecked; if the lookup throws,
                // agentEntity stays as it was and refreshBottomAgent decides the bar from that
                // value.
                agentEntity = imagesList.get(mCurrentPosition).agent;
            } catch (Exception e) {
            }
            refreshBottomAgent();
            mImagesViewPageAdapter.notifyDataSetChanged();
            // Scrolling runs after the data change so the pager opens on the page the caller asked
            // for.
            mRvVedio.scrollToPosition(mCurrentPosition);
        } else {
            getXqVedioList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses only the player in the page at the pager's current position, and only when it is
        // playing.
        super.onPause();
        if (this.mRvVedio != null && mRvVedio.getLayoutManager() != null) {
            View itemView = mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
            if (itemView != null) {
                IjkVideoView videoview = (IjkVideoView) itemView.findViewById(R.id.album_item_vedio);
                if (videoview != null && videoview.isPlaying()) {
                    videoview.pause();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters listeners, drops the item list and releases the player of the
        // current page before the pager and adapter references are cleared.
        EventBus.getDefault().unregister(this);
        ImageRequestManager.getRequest().clearMemoryCache();
        LoginResultManager.getInstance().unregisterObserver(this);
        if (this.imagesList != null) {
            this.imagesList.clear();
            this.imagesList = null;
        }
        if (this.mRvVedio != null) {
            // Any exception while finding or releasing the current player is swallowed so the rest
            // of the teardown still runs.
            try {
                View itemView = this.mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
                if (itemView != null) {
                    IjkVideoView videoView = (IjkVideoView) itemView.findViewById(R.id.album_item_vedio);
                    if (videoView != null) {
                        videoView.release();
                    }
                }
            } catch (Exception e) {
            }
            this.mRvVedio.removeAllViews();
            this.mRvVedio.clearOnPageChangedListeners();
            this.mRvVedio = null;
        }
        if (mImagesViewPageAdapter != null) {
            this.mImagesViewPageAdapter = null;
        }
        super.onDestroy();

    }

    private void onEventBtn() {
        mIvReturn.setOnClickListener(this);

        // onScrolled fires repeatedly during a swipe; each call re-derives the group, the tab, the
        // agent and playback from the pager's current position.
        mRvVedio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mCurrentPosition = mRvVedio.getCurrentPosition();
                int total = 0;
                // Walks the running totals of group sizes until the position falls below one. With
                // sizes 3, 2 and 4, position 4 is not below 3 but is below 5, so the group is 1. A
                // position past every total leaves mCurrentType unchanged.
                for (int i = 0; i < mVideosBeans.size(); i++) {
                    total = total + mVideosBeans.get(i).list.size();
                    if (mCurrentPosition < total) {
                        mCurrentType = i;
                        break;
                    }
                }
                // Selecting and then scrolling with a zero offset settles the tab strip on the
                // group without a partial-scroll state.
                mIndicator.onPageSelected(mCurrentType);//标签位置更新
                mIndicator.onPageScrolled(mCurrentType, 0, 0);
                // 经纪人信息更新
                agentEntity = imagesList.get(mCurrentPosition).agent;
                refreshBottomAgent();
                //开始播放视频
                View itemView = mRvVedio.getLayoutManager().findViewByPosition(mRvVedio.getCurrentPosition());
                if (itemView != null) {
                    IjkVideoView videoview = (IjkVideoView) itemView.findViewById(R.id.album_item_vedio);
                    if (videoview != null && !videoview.isPlaying()) {
                        videoview.start();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // Detach pauses a page's player and marks isAutoPause; a later attach refreshes the
        // attached player once per new position.
        mRvVedio.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                long nowTime = System.currentTimeMillis();
                // Attaches closer than 200 ms to the last accepted one are dropped without
                // updating the timestamp. For attaches at 0, 150 and 300 ms, the one at 150 is
                // dropped and the one at 300 is accepted, because 300 minus 0 is at least 200.
                if (nowTime - currentChildViewAttachedToWindowTime < 200) {
                    //返回的太快，忽略此次触发的回调
                    return;
                }

                try {
                    currentChildViewAttachedToWindowTime = nowTime;
                    IjkVideoView videoView = (IjkVideoView) view.findViewById(R.id.album_item_vedio);
                    if (videoView != null) {
                        // Refreshes only after a detach has happened and only when the position
                        // differs from the last refreshed one; both flags are then reset so the
                        // same page is not refreshed again.
                        if (isAutoPause && indexPosition != mCurrentPosition) {
                            videoView.refresh();
                            isAutoPause = false;
                            indexPosition = mCurrentPosition;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView videoView = (IjkVideoView) view.findViewById(R.id.album_item_vedio);
                if (videoView != null) {
                    // Pause is issued when the player is already paused or is playing, and
                    // isAutoPause is set whether or not the player was active.
                    if (videoView.isPause() || videoView.isPlaying()) {
                        videoView.pause();
                    }
                    isAutoPause = true;
                }
            }

        });
    }

    /**
     * Builds a new adapter and a horizontal layout manager on each call; the paging settings make
     * the pager move one page per fling. Both the intent path and the network path call it before
     * notifying the adapter.
     */
    private void onInit() {
        mImagesViewPageAdapter = new HouseZoomImImageViewPageAdapter();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvVedio.setLayoutManager(linearLayoutManager);
        mRvVedio.setAdapter(mImagesViewPageAdapter);
        mRvVedio.setTriggerOffset(0.25f);
        mRvVedio.setFlingFactor(0.1f);
        mRvVedio.setHasFixedSize(true);
        mRvVedio.setSinglePageFling(true);
    }


    /**
     * 图片视频适配器
     */
    public class HouseZoomImImageViewPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * 添加新的数据
         *
         * @param listBeans 新的数据
         */
        public void addItems(ArrayList<XqVedioListResult.DataBean.VideosBean.ListBean> listBeans) {
            // Replaces the whole list rather than appending, then redraws every page.
            imagesList.clear();
            imagesList.addAll(listBeans);
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_album_video, parent, false);
                mPictureVedioViewHolder = new PictureVedioViewHolder(view);
                IjkVideoView vedioView = (IjkVideoView) view.findViewById(R.id.album_item_vedio);
                PlayerConfig playerConfig = new PlayerConfig.Builder().build();
                vedioView.setPlayerConfig(playerConfig);
                //使用自定义的控制器
                videoController = new LyjVideoController(mContext);
                videoController.setRecyclerViewPager(mRvVedio);
                vedioView.setVideoController(videoController);
                vedioView.setVideoListener(new VideoListener() {
                    @Override
                    public void onVideoStarted() {
                        Log.d("ijkVideoView", "onVideoStarted : " + (logCounter++));
                    }

                    @Override
                    public void onVideoPaused() {
                        Log.d("ijkVideoView", "onVideoPaused : " + (logCounter++));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("ijkVideoView", "onComplete : " + (logCounter++));
                    }

                    @Override
                    public void onPrepared() {
                        Log.d("ijkVideoView", "onPrepared : " + (logCounter++));
                    }

                    @Override
                    public void onError() {
                        Log.d("ijkVideoView", "onError : " + (logCounter++));
                    }

                    @Override
                    public void onInfo(int what, int extra) {
                        Log.d("ijkVideoView", "onInfo : " + what + " extra :" + extra);
                    }
                });
                Log.d("onCreateViewHolder", "onCreateViewHolder : " + (logCounter++));
                return mPictureVedioViewHolder;
            }
            // Not reached in practice, because getItemViewType returns 1 for every position.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String videoImage = getImageUrl(position);
            if (getItemViewType(position) == 1) {//视频
                XqVedioListResult.DataBean.VideosBean.ListBean listBean = imagesList.get(position % imagesList.size());
                PictureVedioViewHolder mPictureVedioViewHolder = (PictureVedioViewHolder) holder;
                startVideo(mPictureVedioViewHolder.vedioView, videoImage, listBean.video, true, position);
            }
        }

        @Override
        public int getItemCount() {
            // Reports one item when the list is null or empty, so the pager always has a single
            // page.
            if (imagesList == null || imagesList.size() == 0) {
                return 1;
            } else {
                return imagesList.size();
            }
        }

        /**
         * 开始播放视频
         *
         * @param autoPlay true 自动播放， false 不自动播放
         */

        private void startVideo(IjkVideoView currentIjkVideoview, String firstImgUrl, final String videoUrl, boolean autoPlay, int position) {
            currentIjkVideoview.setUrl(videoUrl);
            if (autoPlay) {
                currentIjkVideoview.start();
            }
        }


        /**
         * Holds the photo and video views of one page so binding does not repeat the view lookups.
         */
        class PictureVedioViewHolder extends RecyclerView.ViewHolder {
            PhotoView photoView;
            IjkVideoView vedioView;

            public PictureVedioViewHolder(View itemView) {
                super(itemView);
                photoView = (PhotoView) itemView.findViewById(R.id.album_item_photo);
                vedioView = (IjkVideoView) itemView.findViewById(R.id.album_item_vedio);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }

    /**
     * Reads the community, the optional video groups and the starting flat position and group,
     * with both indexes defaulting to 0. Groups are flattened here in the same order
     * refreshIndicator uses for tabs.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mCommunityBean = getIntent().getParcelableExtra("xqBaseInfo");
            List<XqVedioListResult.DataBean.VideosBean> tempVideos = getIntent().getParcelableArrayListExtra("vedios");
            if (tempVideos != null && tempVideos.size() > 0) {
                mVideosBeans.addAll(tempVideos);
                for (XqVedioListResult.DataBean.VideosBean bean : mVideosBeans) {
                    imagesList.addAll(bean.list);
                }
            }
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
        mButtonLlayout = findViewById(R.id.button_llayout);
        mClAgent = findViewById(R.id.cl_agent);
        mIvAgent = findViewById(R.id.iv_agent);
        mTvName = findViewById(R.id.tv_name);
        mTvScroce = findViewById(R.id.tv_scroce);
        mIvAgentCard = findViewById(R.id.iv_agent_card);
        mTvConsult = findViewById(R.id.tv_consult);
        mTvConsult.setOnClickListener(this);

    }


    /**
     * 刷新底部经纪人 展示
     */
    private void refreshBottomAgent() {
        if (agentEntity == null || agentEntity.state != 1) {
            mButtonLlayout.setVisibility(View.INVISIBLE);
        } else {
            PictureDisplayerUtil.display(agentEntity.portrait, mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            mTvName.setText(agentEntity.name);
            mTvScroce.setText(agentEntity.score > 0.0 ? agentEntity.score + "分" : "5.0分");
            mButtonLlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_consult) {
            try {
                HashMap<String, String> statisticsParams = new HashMap<>();
                statisticsParams.put("comId", String.valueOf(mCommunityBean.comId));
                statisticsParams.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                statisticsParams.put("workerId", agentEntity.workerId);
                StatisticUtil.onSpecialEvent("A33612800", statisticsParams);
                gotoChatWithAgent(mAutoSendMsg);
            } catch (Exception e) {
            }
        }
    }


    /**
     * @param position 当前位置
     * @return 获取当前图片的Url
     */
    private String getImageUrl(int position) {
        String imageUrl = "";
        if (imagesList != null && imagesList.size() > 0) {
            imageUrl = imagesList.get(position % imagesList.size()).image;
            if (!imageUrl.contains("vframe/jpg/offset/1")) {
                imageUrl = imagesList.get(position % imagesList.size()).image + CommonUtils.thunBinImg(this);
            }
        }
        return imageUrl;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //当返回键按下时
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新显示标签
     */
    private void refreshIndicator() {
        mTitles.clear();
        for (XqVedioListResult.DataBean.VideosBean bean : mVideosBeans) {
            mTitles.add(TextUtils.isEmpty(bean.typeStr) ? "--" : bean.typeStr);
        }
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(XqVedioPlayActivity.this);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(XqVedioPlayActivity.this).inflate(R.layout.searchhouse_item_xq_vedio_indector, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pagerTitleView.setContentView(layout, params);

                // The first tab gets 15 dp on the left and 17 dp on the right, the last gets 15 dp
                // on the right, and the rest get 17 dp on the right. With a single tab the
                // first-tab branch applies.
                if (index == 0) {
                    params.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 17);
                } else if (index == mTitles.size() - 1) {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 17);
                }

                TextView titleText = (TextView) pagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(mTitles.get(index));
                View vIndector = pagerTitleView.findViewById(R.id.v_indector);
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {


                    // A selected tab turns white and bold and a deselected one grey and regular;
                    // the small indicator view is hidden in both states.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#FFFFFF"));
                        TextViewUtils.setBoldText(titleText);
                        vIndector.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#5F5F5F"));
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setUnBoldText(titleText);
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                });
                // Jumps the pager to the first item of the tapped group by summing the sizes of
                // the earlier groups. With sizes 3, 2 and 4, tapping tab 2 gives 3 + 2 = 5. The
                // agent bar is updated before the scroll.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        DSAgent.onClickView(v);
                        mIndicator.onPageSelected(index);
                        mIndicator.onPageScrolled(index, 0, 0);
                        mCurrentType = index;
                        int total = 0;
                        for (int i = 0; i < mVideosBeans.size(); i++) {
                            if (mCurrentType == i) {
                                break;
                            }
                            total = total + mVideosBeans.get(i).list.size();
                        }
                        mCurrentPosition = total;
                        agentEntity = imagesList.get(mCurrentPosition).agent;
                        refreshBottomAgent();
                        mRvVedio.scrollToPosition(mCurrentPosition);
                    }
                });

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicator.setNavigator(mCommonNavigator);
        mIndicator.onPageSelected(mCurrentType);
        mIndicator.onPageScrolled(mCurrentType, 0, 0);

    }

    /**
     * 请求接口
     */
    private void getXqVedioList() {
        HashMap map = new HashMap();
        map.put("pageNum", 1 + "");
        map.put("pageSize", 100 + "");
        if (mCommunityBean != null) {
            map.put("comId", mCommunityBean.comId + "");
        }
        Util.request("/stewardnew/community/queryVideoList", map, new CommonResultCallback<XqVedioListResult>(XqVedioListResult.class) {
            @Override
            public void onResult(XqVedioListResult xqVedioListResult) {
                if (XqVedioPlayActivity.this.isFinishing()) {
                    return;
                }
                // A failed result shows a toast only when it carries a non-empty message.
                if (xqVedioListResult == null || !xqVedioListResult.success) {
                    if (xqVedioListResult != null && !TextUtils.isEmpty(xqVedioListResult.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), xqVedioListResult.errorMsg, 0);
                    }
                    return;
                }
                // An empty video list leaves the screen as it is. Otherwise both lists are
                // rebuilt, and the pager is set up and scrolled to the position from the intent in
                // the same order as onCreate.
                if (xqVedioListResult.data != null && xqVedioListResult.data.videos != null && xqVedioListResult.data.videos.size() > 0) {
                    mVideosBeans.clear();
                    mVideosBeans.addAll(xqVedioListResult.data.videos);
                    imagesList.clear();
                    for (XqVedioListResult.DataBean.VideosBean bean : mVideosBeans) {
                        imagesList.addAll(bean.list);
                    }
                    onInit();
                    agentEntity = imagesList.get(mCurrentPosition).agent;
                    refreshIndicator();
                    refreshBottomAgent();
                    mImagesViewPageAdapter.notifyDataSetChanged();
                    mRvVedio.scrollToPosition(mCurrentPosition);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (XqVedioPlayActivity.this.isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.network_wifi_error_content), 2);
            }
        });

    }

    /**
     * Has three outcomes. Without a user login, it records the pending chat and opens the login
     * sheet, and onLoginSuccess calls back into this method. Without a network, it shows a toast.
     * Otherwise it opens chat directly if IM is logged in, or logs into IM first.
     */
    void gotoChatWithAgent(String autoSendMsg) {
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT_TO_AGNET;
            LoginResultManager.getInstance().goToHalfLogin(this,
                    this, "", "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            ImChatCallback im = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
            if (im.isLoginIn()) {
                new IMConsultUtil().startChatWithAgent(XqVedioPlayActivity.this,
                        IMConsultUtil.covertCardInfo2XQEntity(mCommunityBean.cardInfo), agentEntity, mAutoSendMsg);
            } else {
                // The listener is registered before imLogin is called so the result is not missed.
                // Success records a statistic and opens chat. Failure records the error code and
                // falls back to a phone consult, using the agent's numbers or empty strings when
                // no agent is shown.
                im.setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap map = new HashMap();
                        map.put("type", "1");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "成功");
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        new IMConsultUtil().startChatWithAgent(XqVedioPlayActivity.this,
                                IMConsultUtil.covertCardInfo2XQEntity(mCommunityBean.cardInfo), agentEntity, mAutoSendMsg);
                    }

                    @Override
                    public void onFailure(int code) {
                        HashMap map = new HashMap();
                        map.put("type", "0");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "错误码：" + code);
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        if (agentEntity != null) {
                            CommonUtils.onCallConsultPhone(XqVedioPlayActivity.this,
                                    agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XqVedioPlayActivity.this,
                                    "", "", "", "", "");
                        }

                    }
                });
                im.imLogin();
            }
        } else {
            CommonUtils.toast(this,
                    getString(R.string.network_wifi_error_content), 2);
        }
    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        if (getClass().getName().equalsIgnoreCase(className)) {
            if (loginType == LOGIN_TYPE_CHAT_TO_AGNET) {
                gotoChatWithAgent(mAutoSendMsg);
            }
        }
    }
}
