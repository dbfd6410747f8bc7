/*
 * Shows a full-screen, horizontally paged gallery of a listing's images, videos and VR covers.
 * Around the pages it keeps a counter, a caption, a strip of per-type tabs and, depending on the
 * mode, a consult bar or an agent bar. onCreate runs getIntentData, findById, onInit and
 * onEventBtn in that order: the first fills imagesList and the NEW_HOUSE mode, and the rest build
 * the tabs from getImageTypes, attach the adapter and add scroll listeners that keep the counter,
 * caption, tabs and tab strip in step with the page. The page position is posted on EventBus as an
 * ImgEntity while scrolling and again on finish. Chat and consult actions check user login,
 * network and IM login in turn, record the pending action so onLoginSuccess can replay it, then
 * request a consult or open a chat.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.SimpleWebViewActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.IImageRequest;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.video.LyjVideoController;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.PhotoViewAttacher;
import com.belrario.uilibrary.recyclerviewpager.RecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>详情页或相册大图</b>
 */
public class HouseZoomInPhotoActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    //TODO:Constant
    private static final int LOGIN_TYPE_CONSULTING = 3;//开始咨询
    /**
     * Values stored in loginType before sending the user to log in; onLoginSuccess switches on
     * them to replay either startConsulting or goToConstactAgent.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 6; //与经纪人聊天

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; each selects a
     * different item layout and ViewHolder class.
     */
    private static final int SOURCE_IMAGE = 0; //图片
    private static final int SOURCE_VEDIO = 1; //视频
    private static final int SOURCE_VR = 2;

    /**
     * 新房(es_1)和二手房(es_2)的类型
     */
    private int NEW_HOUSE = 0;

    //TODO:View
    private HorizontalScrollView horizontalScrollView; //列表布局
    /**
     * Header bar that onBackPressed and showOrHint slide in and out with mShowAction and
     * mHiddenAction.
     */
    private RelativeLayout topView; // 顶部布局
    /**
     * Container inside the horizontal strip; initBottomView adds one Button per image type here,
     * in the same order as maps and buttons.
     */
    private LinearLayout imageLayout;
    private ImageView image_list; //列表按钮
    /**
     * Shows the "current/total" counter, for example "3/5"; it is hidden when the list has one
     * item or fewer.
     */
    private TextView mTotalNum;  // 总数显示
    private TextView tvTitle; //底部描述布局
    private RelativeLayout lyConsultEsf;// 二手房咨询布局
    private RelativeLayout buttonLlayout; //租房经纪人布局
    private TextView tvEsfContent; //二手房启动咨询的内容
    private ImageView ivAgent; // 经纪人头像
    private TextView tvName; //经纪人名称
    private TextView tvScroce; //经纪人评分
    private ImageView ivAgentCard; //经纪人执照按钮
    private ImageView ivAlbumPhone;// 经纪人打电话的按钮
    private ImageView ivAlbumMessage; //经纪人消息按钮

    /**
     * Bottom-strip animations built in showAnimation; onBackPressed uses them only in mode 1.
     */
    private Animation bottomShowAction;
    private Animation bottomHiddenAction;
    /**
     * Paged RecyclerView holding every image, video and VR item; it is assigned in onInit, not
     * findById, and nulled in onDestroy.
     */
    private RecyclerViewPager imagesGallery; //viewPager 替换的viewpageAdapter
    /**
     * Adapter that reads imagesList from this activity directly, so every change to that list is
     * visible to the gallery.
     */
    private HouseZoomImImageViewPageAdapter mImagesViewPageAdapter; //大图和视频的禅实布局的适配器
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private VideoViewManager mVideoViewManager;
    /**
     * A single controller shared by every video item: onCreateViewHolder attaches it to each
     * IjkVideoView, and startVideo and onActivityResult drive it.
     */
    LyjVideoController videoController;
    //TODO:Data
    private int buttonSelect = 0;
    /**
     * Tab buttons indexed like maps; buttonSelect is the index of the one currently highlighted in
     * white.
     */
    private List<Button> buttons = new ArrayList<>();
    /**
     * The most recently created video holder; onDestroy releases its player, so an earlier video
     * holder is not reached through this field.
     */
    private HouseZoomImImageViewPageAdapter.PictureVedioViewHolder mPictureVedioViewHolder; // 视屏播放的ViewHolder

    /**
     * All gallery items from the intent; it is never null after getIntentData, but it may be
     * empty.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList; //数据资源列表
    /**
     * Page shown now, updated in onScrolled and posted to EventBus on finish; currentImagePosition
     * stays at the starting index from the intent.
     */
    private int mCurrentPosition; //当前选中页面的位置
    private int currentImagePosition; //当前界面总资源的位置
    /**
     * One single-key map per image type, in first-seen order, mapping the type to the list indices
     * of its images; filled by getImageTypes.
     */
    private List<Map<Integer, List<Integer>>> maps;
    /**
     * Type to display name, filled as a side effect of getImageTypes for modes 1 to 4 and used for
     * tab labels and sent to HouseImageListActivity.
     */
    private Map<Integer, String> esNames = new HashMap<>(); //资源类型集合
    /**
     * Written by the save callback and read by messageHandler, which shows it as a toast.
     */
    private String mSaveMessage; //保存后的提示

    /**
     * Last RecyclerView scroll state; ButtonListener ignores tab taps while it equals
     * SCROLL_STATE_DRAGGING.
     */
    private int mPageScrollStateChanged; //listerner 状态

    // 二手房家居详情
    private String fhId;//楼盘id
    /**
     * Set when a playing video is paused because its item detached, so only that video is resumed
     * on reattach and a user-paused one stays paused.
     */
    private boolean isAutoPause = false; //标记详情页视频是否自动暂停
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;//二手房基础信息
    private NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity; //租房信息
    /**
     * When true, together with isOnlyVedio, it suppresses the ImgEntity posts and hides the list
     * button and tab strip.
     */
    private boolean isOwener = false; //是不是房子的所有者带点进入的（从详情的单个小图进入）
    /**
     * esfShowText is shown in the consult bar; esfAutoText becomes consultTip in startConsulting.
     * Both are set by setTypeStr.
     */
    private String esfShowText; //疑问文案
    private String esfAutoText;// 可编辑文案
    /**
     * Agent kept for replay after login and for the phone fallback when IM login fails; it is only
     * assigned in the not-logged-in branch of goToConstactAgent.
     */
    private AgentEntity currentClickAgent; //当前声明的经纪人
    private AgentEntity agentEntity; //租房的默认经纪人
    /**
     * One of the LOGIN_TYPE_ constants, set just before goToHalfLogin and read in onLoginSuccess.
     */
    private int loginType; //登录条件类型
    /**
     * Consult type remembered with loginType so the replayed call uses the same value, for example
     * -1 from the consult bar or 3 from the message icon.
     */
    private int currentConsultType; //当前咨询的类型
    private boolean isOnlyVedio = false; //是否只显示视频
    /**
     * Time of the last handled child attach, in milliseconds; attaches within 300 ms of it are
     * ignored.
     */
    private long currentChildViewAttachedToWindowTime; //防暴击变量

    /**
     * Order matters: findById reads NEW_HOUSE and imagesList set by getIntentData, the controller
     * must exist before the adapter creates video holders in onInit, and onEventBtn needs the
     * imagesGallery assigned in onInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_house_zoomin_photo);
        getIntentData();
        findById();
        videoController = new LyjVideoController(HouseZoomInPhotoActivity.this);
        onInit();
        onEventBtn();
        videoController.setRecyclerViewPager(imagesGallery);
        // Gives the controller the listing id and 2 for mode 2 or 1 for mode 3, the same pairing
        // startChat uses for houseType; other modes pass no parameters.
        if (NEW_HOUSE == 2) {
            videoController.setStatisticParam(fhId, 2);
        } else if (NEW_HOUSE == 3) {
            videoController.setStatisticParam(fhId, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Looks up only the visible page; findViewByPosition returns null when that position is
        // not laid out, and then nothing is paused.
        View childAt = imagesGallery.getLayoutManager().findViewByPosition(imagesGallery.getCurrentPosition());
        if (null != childAt) {
            // Image and VR items have no view with this id, so the lookup returns null and is
            // skipped.
            IjkVideoView vedioView = (IjkVideoView) childAt.findViewById(R.id.album_item_vedio);
            if (vedioView != null && vedioView.isPlaying()){
                vedioView.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the login observers so a login finishing after close does not
        // replay consult or chat.
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        // Clears the image loader's memory cache, since a full album of large images may have been
        // decoded here.
        ImageRequestManager.getRequest().clearMemoryCache();
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
        if (image_list != null) {
            image_list = null;
        }
        if (mShowAction != null) {
            mShowAction = null;
        }
        if (bottomShowAction != null) {
            bottomShowAction = null;
        }
        if (bottomHiddenAction != null) {
            bottomHiddenAction = null;
        }
        if (mHiddenAction != null) {
            mHiddenAction = null;
        }

        if (imagesGallery != null) {
            try {
                // The player is released before the gallery views are removed; any exception from
                // release is swallowed so the rest of the teardown still runs.
                if (mPictureVedioViewHolder != null) {
                    if (mPictureVedioViewHolder.vedioView != null) {
                        mPictureVedioViewHolder.vedioView.release();
                    }
                }
            } catch (Exception e) {

            }
            imagesGallery.removeAllViews();
            // Drops page listeners so the closed gallery cannot call back into this activity's
            // cleared fields.
            imagesGallery.clearOnPageChangedListeners();
            imagesGallery = null;
        }
        if (mImagesViewPageAdapter != null) {
            mImagesViewPageAdapter = null;
        }
        if (maps != null) {
            maps.clear();
            maps = null;
        }
        if (esNames != null) {
            esNames.clear();
            esNames = null;
        }
        if (buttons != null) {
            buttons.clear();
            buttons = null;
        }
        if (messageHandler != null) {
            // Removes pending toast messages so a save finishing during teardown does not show a
            // toast for a closed page.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (imageLayout != null) {
            imageLayout.removeAllViews();
        }
        // super.onDestroy runs last, after all of this activity's own references are cleared.
        super.onDestroy();
    }

    private void onEventBtn() {
        // The back button and list button are wired even for an empty list; the scroll and attach
        // listeners below are not.
        image_list.setOnClickListener(this);
        findViewById(R.id.btn_common_back).setOnClickListener(this);
        if (imagesList != null && imagesList.size() > 0) {
            //对与viewPager的监听--快速滑动效果
            imagesGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Saved so a tab tap during a drag can be ignored by ButtonListener.
                    mPageScrollStateChanged = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires many times per swipe; each call refreshes the counter,
                    // caption, selected tab and strip position for the page RecyclerViewPager
                    // reports.
                    int currentPosition = imagesGallery.getCurrentPosition();
                    mCurrentPosition = currentPosition;
                    if (imagesList.size() != 0) {
                        mTotalNum.setVisibility(View.VISIBLE);
                        // The modulo keeps the counter in range; with 5 items, position 4 gives
                        // (4+1)%5 == 0 and shows "5/5", while position 2 shows "3/5".
                        if ((currentPosition + 1) % imagesList.size() == 0) {
                            mTotalNum.setText(imagesList.size() + "/" + imagesList.size());
                        } else {
                            mTotalNum.setText((currentPosition + 1) % imagesList.size() + "/" + imagesList.size());
                        }
                        tvTitle.setText(imagesList.get(mCurrentPosition).getName());
                    } else {
                        mTotalNum.setVisibility(View.GONE);
                    }

                    // Item type used to pick the tab; it is the key compared against each map in
                    // maps by refshBottomView.
                    int type = imagesList.get(currentPosition % imagesList.size()).getType();
                    // 新房导航
                    if (NEW_HOUSE == 1) {
                        // Mode 1 highlights the tab and scrolls the strip so the tab stays
                        // visible.
                        refshBottomView(type);
                        //滚动条的位置矫正
                        moveHorizontalScrollViewPosition(currentPosition);
                    } else if (NEW_HOUSE == 2|| NEW_HOUSE == 3) {
                        // 二手房导航
                        refshBottomView(type);
                        //滚动条的位置矫正
                        moveHorizontalScrollViewPosition(currentPosition);
                        // Only mode 2 shows the consult bar, so only it updates the question text
                        // to match the name of the page in view.
                        if (NEW_HOUSE == 2) {
                            //重置切换vr后输入框的文本
                            setTypeStr(imagesList.get(mCurrentPosition).getName());
                        }
                    } else {
                        // Other modes only highlight the tab; their strip was built but is not
                        // scrolled.
                        refshBottomView(type);
                    }

                    if (!isOwener && !isOnlyVedio) {
                        // Posts the page so a listener elsewhere can follow it; owner and
                        // video-only entries skip the post, as finish does.
                        EventBus.getDefault().post(new ImgEntity(currentPosition));
                    }

                }
            });
            // Pauses a playing video when its page scrolls off and resumes it when the page comes
            // back, so only one video plays while the user pages.
            imagesGallery.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View child) {
                    // With last handled time 1000 ms, an attach at 1200 ms is ignored and one at
                    // 1400 ms is handled and becomes the new time.
                    if (System.currentTimeMillis() - currentChildViewAttachedToWindowTime<300){//防止暴击
                        return;
                    }
                    currentChildViewAttachedToWindowTime = System.currentTimeMillis();
                    IjkVideoView videoView = (IjkVideoView) child.findViewById(R.id.album_item_vedio);
                    // Resumes only a video that is paused and that onChildViewDetachedFromWindow
                    // marked as auto-paused.
                    if (videoView != null && videoView.isPause() && isAutoPause) {
                        videoView.resume();
                        isAutoPause = false;
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    IjkVideoView videoView = (IjkVideoView) view.findViewById(R.id.album_item_vedio);
                    // Pauses only a playing video and sets isAutoPause, which the attach listener
                    // later checks and clears.
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        isAutoPause = true;
                    }
                }
            });
        }
    }

    //TODO:初始化
    private void onInit() {
        // With an empty imagesList the modulo divides by zero and throws ArithmeticException; the
        // catch skips the rest of the header setup, while the gallery below is still created.
        try {
            if ((currentImagePosition + 1) % imagesList.size() == 0) {
                mTotalNum.setText(imagesList.size() + "/" + imagesList.size());
            } else {
                mTotalNum.setText((currentImagePosition + 1) % imagesList.size() + "/" + imagesList.size());
            }
            // Modes 1 and 4 and modes 2 and 3 do the same steps: show the list button, build tabs,
            // and after 500 ms scroll the strip to the start page once the new buttons have had
            // time to lay out.
            if (NEW_HOUSE == 1 || NEW_HOUSE == 4) {
                image_list.setVisibility(View.VISIBLE);
                initBottomView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveHorizontalScrollViewPosition(mCurrentPosition);
                    }
                }, 500);
            } else if (NEW_HOUSE == 2|| NEW_HOUSE == 3) {
                image_list.setVisibility(View.VISIBLE);
                initBottomView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveHorizontalScrollViewPosition(mCurrentPosition);
                    }
                }, 500);
            } else {
                // Other modes hide the list button but still build the tab buttons, so
                // refshBottomView always has maps and buttons to work with.
                image_list.setVisibility(View.GONE);
                initBottomView();
            }
            // A list of zero or one item has no useful counter, so it is hidden.
            if (imagesList.size() <= 1) {
                mTotalNum.setVisibility(View.GONE);
            } else {
                mTotalNum.setVisibility(View.VISIBLE);
            }
            // Video-only and owner entries hide the list button and the whole tab strip after the
            // mode branches above.
            if (isOnlyVedio || isOwener) {
                image_list.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        // imagesGallery is set up here, after the header; onEventBtn adds its listeners after this
        // method returns.
        imagesGallery = (RecyclerViewPager) findViewById(R.id.house_zooomin_gallery_img);
        mImagesViewPageAdapter = new HouseZoomImImageViewPageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(HouseZoomInPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        imagesGallery.setLayoutManager(layoutManager);
        imagesGallery.setAdapter(mImagesViewPageAdapter);

        // A small trigger offset and fling factor with single-page fling make a short swipe move
        // exactly one page.
        imagesGallery.setTriggerOffset(0.01f);
        imagesGallery.setFlingFactor(0.05f);
        imagesGallery.setHasFixedSize(true);
        imagesGallery.setSinglePageFling(true);
        // Opens at the start index from the intent; the matching page becomes mCurrentPosition
        // through onScrolled.
        imagesGallery.scrollToPosition(currentImagePosition);
        // Until the animations exist, onBackPressed and showOrHint treat them as null and skip the
        // header toggle.
        showAnimation();
    }

    //TODO:获取intent数据
    private void getIntentData() {
        // A missing "images" extra becomes an empty list, so later code can call size() without a
        // null check.
        imagesList = getIntent().getParcelableArrayListExtra("images");
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        // Mode selector read across this class: 2 and 3 drive the consult and agent bars, 1 and 4
        // the tab handling, and 6 raw image URLs; 0 is the default.
        NEW_HOUSE = getIntent().getIntExtra("NEW_HOUSE", 0);
        // Both fields start at the same index; mCurrentPosition then follows the pager while
        // currentImagePosition keeps the start.
        mCurrentPosition = currentImagePosition = getIntent().getIntExtra("currentImagePosition", 0);
        fhId = getIntent().getStringExtra("fhId");
        isOnlyVedio = getIntent().getBooleanExtra("isOnlyVedio",false);
        esfItemEntity = getIntent().getParcelableExtra("esfItemEntity");
        zfItemEntity = getIntent().getParcelableExtra("zfItemEntity");
        isOwener = getIntent().getBooleanExtra("isOwener", false);
    }

    //TODO:findById
    private void findById() {
        // Runs after getIntentData because the bar shown and its text depend on NEW_HOUSE,
        // imagesList and zfItemEntity.
        mTotalNum = (TextView) findViewById(R.id.tv_common_es_zf);
        tvTitle = (TextView) findViewById(R.id.desc_image);
        // The caption is made visible here; onScrolled keeps its text equal to the current item
        // name.
        tvTitle.setVisibility(View.VISIBLE);
        topView = (RelativeLayout) findViewById(R.id.topView);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        image_list = (ImageView) findViewById(R.id.image_list);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);

        lyConsultEsf = (RelativeLayout) findViewById(R.id.ly_consult_esf);
        tvEsfContent = (TextView) findViewById(R.id.tv_esf_content);
        buttonLlayout = (RelativeLayout) findViewById(R.id.button_llayout);
        ivAgent = (ImageView) findViewById(R.id.iv_agent);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvScroce = (TextView) findViewById(R.id.tv_scroce);
        ivAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        ivAlbumPhone = (ImageView) findViewById(R.id.iv_album_phone);
        ivAlbumMessage = (ImageView) findViewById(R.id.iv_album_message);

        // Mode 2 shows the consult bar, tapped through onClick to gotoConsulting.
        if (NEW_HOUSE == 2) {
            lyConsultEsf.setVisibility(View.VISIBLE);
            lyConsultEsf.setOnClickListener(this);
            // get throws when the list is empty or the start index is out of range; the catch
            // leaves the bar with its layout text.
            try {
                //兼容初始显示时的文字
                setTypeStr(imagesList.get(mCurrentPosition).getName());
            } catch (Exception e) {
            }
        } else if (NEW_HOUSE == 3) {
            // Mode 3 shows the agent bar with avatar, licence, phone and message icons, all routed
            // to onClick.
            buttonLlayout.setVisibility(View.VISIBLE);
            ivAgent.setOnClickListener(this);
            ivAgentCard.setOnClickListener(this);
            ivAlbumPhone.setOnClickListener(this);
            ivAlbumMessage.setOnClickListener(this);
            // 获取经纪人数据
            if (zfItemEntity != null && zfItemEntity.agents != null && zfItemEntity.agents.size() > 0) {
                // The first agent in the rental detail becomes the bar's agent; with none,
                // agentEntity stays null and the bar shows fallback text.
                agentEntity = zfItemEntity.agents.get(0);
            }
            if (agentEntity != null) {
                PictureDisplayerUtil.display(agentEntity.portrait, ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                tvName.setText(agentEntity.name);
                // A score of zero or less is shown as "5.0", the same text used when there is no
                // agent.
                tvScroce.setText(agentEntity.score > 0 ? String.valueOf(agentEntity.score) : "5.0");
                findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // 查看经纪人
                        if (TextUtils.isEmpty(agentEntity.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        // The agent page URL is Api.WAPS_HOST plus "/wap/agent/detail/" plus
                        // workerId; showShare true lets the H5 page offer sharing.
                        mBundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                        mBundle.putString("title", "经纪人主页");
                        mBundle.putBoolean("showShare", true);
                        CommonH5Activity.start(HouseZoomInPhotoActivity.this, mBundle, true);
                    }
                });
                // The licence button is made visible only when an agent exists; its tap uses
                // agentEntity.workerId.
                ivAgentCard.setVisibility(View.VISIBLE);
            } else {
                // Without an agent the bar gets a fixed name and "5.0"; the phone and message taps
                // then use the fallback paths in onClick and startChat.
                tvName.setText("示例客服");
                tvScroce.setText("5.0");
            }
        }
    }

    @Override
    public void finish() {
        // 发送详情界面的最终位置值
        if (!isOwener && !isOnlyVedio) {

            // Sends the final page back before closing, with the same owner and video-only
            // exceptions as onScrolled.
            EventBus.getDefault().post(new ImgEntity(mCurrentPosition));
        }

        super.finish();
        // Called after super.finish() so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_from_bottom);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.btn_common_back) {
            finish();
        } else if (v.getId() == R.id.image_list) {
            // Opens the thumbnail list with request code 1; onActivityResult reads its chosen
            // "currentImagePosition".
            Intent intent = new Intent(this, HouseImageListActivity.class);
            intent.putExtra("imagesList", imagesList);
            intent.putExtra("fhId", fhId);
            // maps and esNames are sent only for modes 1 to 4; getImageTypes fills esNames only
            // for those modes.
            if (NEW_HOUSE == 2|| NEW_HOUSE == 3 || NEW_HOUSE == 1||NEW_HOUSE==4) {
                intent.putExtra("esNames", (Serializable) esNames);
                intent.putExtra("maps", (Serializable) maps);
            }
            intent.putExtra("type", NEW_HOUSE);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ly_consult_esf) {//开始咨询的按钮
            // 开启即时通讯
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", fhId);
            map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            StatisticUtil.onSpecialEvent("A89957120", map);
            // The consult bar starts a consult with no house text and consult type -1.
            gotoConsulting("", -1);
        } else if (v.getId() == R.id.iv_agent) { //经纪人头像
            // Same agent page as the cl_agent listener, but a null agentEntity makes the tap do
            // nothing.
            if (null != agentEntity){

                if (TextUtils.isEmpty(agentEntity.workerId)) {
                    CommonUtils.toast(mContext, "暂时无法查看", 2);
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                mBundle.putString("title", "经纪人主页");
                mBundle.putBoolean("showShare",true);
                CommonH5Activity.start(this, mBundle, true);
            }
        } else if (v.getId() == R.id.iv_agent_card) {//经纪人执照按钮
            // 经纪人执照详情
            if (agentEntity != null) {
                Bundle bundle = new Bundle();
                // String.format puts workerId into the "%s" slot of the licence page path.
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agentEntity.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundle, true);
            }
        } else if (v.getId() == R.id.iv_album_message) { //经纪人带消息按钮
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", fhId);
            map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            map.put("workerId", agentEntity != null ? agentEntity.workerId:"");
            // 租房大图页IM图标点击统计
            StatisticUtil.onSpecialEvent("A05972224", map);
            // Consult type 3 is used for chats from this page; a null agentEntity reaches
            // startChat and leads to the customer-service chat.
            goToConstactAgent(agentEntity, "", 3);
        } else if (v.getId() == R.id.iv_album_phone) { //经纪人带电话按钮
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", fhId);
            map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            map.put("workerId", agentEntity != null ? agentEntity.workerId:"");
            // 租房大图页电话图标点击统计
            StatisticUtil.onSpecialEvent("A76954112", map);
            //拨打经纪人电话的方法
            if (agentEntity != null) {
                // Passes the agent's main number, extension, mobile and main extension; without an
                // agent only the tell_phone_400 string is given as the mobile argument.
                CommonUtils.onCallAgentPhone(this, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            }
        }
    }

    // viewpager滑动时刷新底部按钮的选中状态
    private void refshBottomView(int type) {
        // Searches maps for the group whose single key equals the page's type. With maps
        // [{1:..},{2:..},{3:..}] and type 2, i == 1 matches, the old tab turns grey and tab 1
        // turns white; a type with no group changes nothing.
        for (int i = 0; i < maps.size(); i++) {
            Set<Integer> set = maps.get(i).keySet();
            int key = 0;
            Iterator<Integer> iterator = set.iterator();
            // Each map holds exactly one key, so the first iterator value is that key; the 0
            // default is used only for an empty map, which getImageTypes does not create.
            if (iterator.hasNext()) {
                key = iterator.next();
            }
            if (key == type) {
                if (buttonSelect != i) {
                    buttons.get(buttonSelect).setSelected(false);
                    buttons.get(buttonSelect).setTextColor(Color.parseColor("#999999"));
                    buttonSelect = i;
                    buttons.get(buttonSelect).setSelected(true);
                    buttons.get(buttonSelect).setTextColor(Color.parseColor("#ffffff"));
                }
                // Stops at the first match; when the tab is already selected the match changes
                // nothing.
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Slides the header out when it is visible and in when it is gone, and in mode 1 moves the
        // bottom strip with it, before the default back handling runs.
        if (topView.getVisibility() == View.VISIBLE && mHiddenAction != null) {
            topView.startAnimation(mHiddenAction);
            topView.setVisibility(View.GONE);
            if (NEW_HOUSE == 1) {
                imageLayout.startAnimation(bottomHiddenAction);
                imageLayout.setVisibility(View.GONE);
            }
        } else if (topView.getVisibility() == View.GONE) {
            if (mShowAction != null) {
                topView.startAnimation(mShowAction);
                topView.setVisibility(View.VISIBLE);
                if (NEW_HOUSE == 1) {
                    imageLayout.startAnimation(bottomShowAction);
                    imageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onBackPressed();
    }

    //获取图片路径的方法
    private String getImageUrl(int position) {
        // Returns "" for an empty list; otherwise the position wraps with modulo, so with 5 items
        // position 7 reads item 2.
        String url = "";
        if (imagesList != null && imagesList.size() > 0) {
            // Modes 1 and 2 add the CommonUtils.thunBinImg suffix to the URL, mode 1 using getUrl
            // and mode 2 getHttpsUrl; mode 6 uses the HTTPS URL as is.
            if (NEW_HOUSE == 1) {
                url = imagesList.get(position % imagesList.size()).getUrl() + CommonUtils.thunBinImg(this);
            } else if (NEW_HOUSE == 2) {
                url = imagesList.get(position % imagesList.size()).getHttpsUrl() + CommonUtils.thunBinImg(this);
            } else if (NEW_HOUSE == 6) {
                url = imagesList.get(position % imagesList.size()).getHttpsUrl();
            } else {
                // In other modes the suffix is added unless the entry is the owner's and the URL
                // already contains the "vframe/jpg/offset/1" frame path, which is then used
                // unchanged.
                url = imagesList.get(position % imagesList.size()).getHttpsUrl();
                //视频二手房详情页的视频的大图的url不加宽高
                if (isOwener && url.contains("vframe/jpg/offset/1")) {
                } else {
                    url = imagesList.get(position % imagesList.size()).getHttpsUrl() + CommonUtils.thunBinImg(this);
                }
            }
        }
        return url;
    }

    private void showAnimation() {
        // RELATIVE_TO_SELF -1.0 on Y starts the header one full header height above its place, so
        // it slides down into view in 250 ms.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(250);

        // The reverse of mShowAction: moves from the header's place to one height above it.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f
        );
        mHiddenAction.setDuration(250);

        // Bottom animations use +1, one strip height below its place, so the strip slides down to
        // hide and up to show.
        bottomHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        bottomHiddenAction.setDuration(250);

        bottomShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        bottomShowAction.setDuration(250);
    }

    /**
     * 初始化Button
     */

    private void initBottomView() {
        // Buttons are a quarter of the screen width when there are more than four groups, so the
        // strip scrolls. With a 1080 px screen, 5 groups give 270 px each (1350 px in all); 3
        // groups get 1080/3 = 360 px and fill the width.
        int width = DeviceUtil.getScreenWidth(BaseApplication.getInstance());
        int childWidth = width / 4;
        // Type of the start item decides which tab starts selected; it is read before maps is
        // rebuilt.
        int type = imagesList.get(currentImagePosition % imagesList.size()).getType();
        // Rebuilds maps and, as a side effect, fills esNames, which the labels below need.
        maps = getImageTypes();
        for (int i = 0; i < maps.size(); i++) {
            Set<Integer> set = maps.get(i).keySet();
            int key = 0;
            Iterator<Integer> iterator = set.iterator();
            if (iterator.hasNext()) {
                key = iterator.next();
            }
            List<Integer> values = maps.get(i).get(key);
            // The label is the type name, two spaces and the count, such as "卧室  (3)" for a group
            // of three; an empty name leaves the button without text.
            String s = "";
            if ((NEW_HOUSE == 2|| NEW_HOUSE == 3 || NEW_HOUSE == 1||NEW_HOUSE==4)) {
                if (esNames != null && esNames.size() > 0) {
                    if (!TextUtils.isEmpty(esNames.get(key))) {
                        s = esNames.get(key) + "  (" + values.size() + ")";
                    }
                }
            }

            Button button = new Button(BaseApplication.getInstance());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.color.transparent);
            button.setPadding(0,
                    DeviceUtil.dip2px(BaseApplication.getInstance(), 16),
                    0,
                    DeviceUtil.dip2px(BaseApplication.getInstance(), 16));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTextColor(Color.parseColor("#999999"));
            // The start item's group is selected in white and buttonSelect points at it; the other
            // groups stay grey.
            if (type == key) {
                button.setSelected(true);
                button.setTextColor(Color.parseColor("#ffffff"));
                buttonSelect = i;
            } else {
                button.setSelected(false);
                button.setTextColor(Color.parseColor("#999999"));
            }

            if (!TextUtils.isEmpty(s)) {
                button.setText(s);
            }
            // Each listener keeps the group's type and its index in maps and buttons.
            button.setOnClickListener(new ButtonListener(key, i));
            if (maps.size() > 4) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / maps.size(), ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(layoutParams);
            }
            // Adding to imageLayout and buttons in the same pass keeps button index i equal to
            // maps index i.
            imageLayout.addView(button);
            buttons.add(button);
        }
    }

    /**
     * The first keyword found wins, so a name containing both "VR" and "卧室" gets the VR text; an
     * empty or unmatched name gets the general question.
     */
    private void setTypeStr(String str) {
        if (TextUtils.isEmpty(str)) {
            esfShowText = "我想了解一下这套房子";
            esfAutoText = "我想了解一下这套房子";
        } else if (str.contains("VR")) {
            esfShowText = "周边配套怎么样";
            esfAutoText = "你好，这个房子周边配套怎么样";
        } else if (str.contains("卧室")) {
            esfShowText = "多少年产权";
            esfAutoText = "你好，这套房子多少年产权";
        } else if (str.contains("客厅")) {
            esfShowText = "随时可以带看吗";
            esfAutoText = "你好，这房子随时可以带看吗";
        } else if (str.contains("户型")) {
            esfShowText = "这个户型能介绍一下吗";
            esfAutoText = "你好，这个户型能介绍一下吗";
        } else if (str.contains("卫生间")) {
            esfShowText = "房子首付多少？税费怎么算";
            esfAutoText = "你好，这房子首付多少？税费怎么算";
        } else if (str.contains("厨房")) {
            esfShowText = "什么时候方便看房";
            esfAutoText = "你好，什么时候方便看房";
        } else if (str.contains("其它")) {
            esfShowText = "小区带学位吗";
            esfAutoText = "你好，小区带学位吗";
        } else {
            esfShowText = "我想了解一下这套房子";
            esfAutoText = "我想了解一下这套房子";
        }
        // Only the shown text goes to the view; esfAutoText waits in its field until
        // startConsulting copies it into consultTip.
        tvEsfContent.setText(esfShowText);
    }


    /**
     * 获取图片类型工具方法
     *
     * @return
     */
    private List<Map<Integer, List<Integer>>> getImageTypes() {
        // Groups item indices by type in first-seen order. For types [1,1,2,1,3] the result is
        // [{1:[0,1,3]}, {2:[2]}, {3:[4]}]. Each item checks all groups so far, so work grows with
        // items times groups.
        List<Map<Integer, List<Integer>>> list = new ArrayList<>();
        int size = imagesList.size();
        for (int i = 0; i < size; i++) {
            BaseHouseImagesList.BaseHouseImages images = imagesList.get(i);
            int key = images.getType();
            boolean has = false;
            for (Map<Integer, List<Integer>> map : list) {
                if (map.containsKey(key)) {
                    List<Integer> values = map.get(key);
                    values.add(i);
                    has = true;
                    break;

                }
            }
            if (!has) {
                Map<Integer, List<Integer>> map = new HashMap<>();
                List<Integer> values = new ArrayList<>();
                values.add(i);
                map.put(key, values);
                list.add(map);
                // For modes 1 to 4 the first item of each type gives the group's name; a blank
                // name is stored as "" so the label is left off.
                if ((NEW_HOUSE == 2|| NEW_HOUSE == 3 || NEW_HOUSE == 1 ||NEW_HOUSE==4)) {
                    if (!TextUtils.isEmpty(images.getName())) {
                        esNames.put(key, images.getName());
                    } else {
                        esNames.put(key, "");
                    }
                }
            }
        }
        return list;
    }


    /**
     * Back key finishes directly, posting the final position, before the default key handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            // -1 is the default when the list screen returns no position, and it leaves the
            // gallery where it is.
            int currentPosition = data.getIntExtra("currentImagePosition", -1);
            if (currentPosition >= 0) {
                imagesGallery.scrollToPosition(currentPosition);
                // The returned position indexes imagesList without wrapping, so it is taken as a
                // valid list index.
                if (imagesList.get(currentPosition).getPhotoType() == PhotoType.VIDEO) {
                    //防止滑动还未停止或者初始化就调用播放
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != videoController) {
                                // playOrPause acts on the shared controller, which targets
                                // whichever video view it is attached to.
                                videoController.playOrPause();
                            }
                        }
                    }, 500);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab click handler: highlights the tapped tab and jumps the gallery to the first item of that
     * type.
     */
    class ButtonListener implements View.OnClickListener {

        private int typeBtn;
        private int postinon;

        public ButtonListener(int type, int position) {
            typeBtn = type;
            postinon = position;
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // A drag is in progress; jumping now would fight the user's swipe, so the tap is
            // ignored.
            if (mPageScrollStateChanged == RecyclerView.SCROLL_STATE_DRAGGING) {
                return;
            }
            // The modulo maps the pager position onto the list, as elsewhere in this class.
            int currentPosition = imagesGallery.getCurrentPosition() % imagesList.size();
            int type = imagesList.get(currentPosition).getType();
            // Tapping the tab of the type already shown does nothing.
            if (type != typeBtn) {
                buttons.get(buttonSelect).setSelected(false);
                buttons.get(buttonSelect).setTextColor(Color.parseColor("#999999"));
                buttonSelect = postinon;

                buttons.get(postinon).setSelected(true);
                buttons.get(postinon).setTextColor(Color.parseColor("#ffffff"));

                List<Integer> cv = maps.get(postinon).get(typeBtn);
                int size = 0;
                // Adds the sizes of the groups before the tapped one to get its first index. With
                // group sizes 3, 2 and 4 and tab 2 tapped: the type of item 0 gives 3, the type of
                // item 3 gives 2, so the gallery goes to item 5. This depends on each type's items
                // sitting next to each other in imagesList.
                for (int i = 0; i < postinon; i++) {
                    List<Integer> tv = maps.get(i).get(imagesList.get(size).getType());
                    if (tv != null) {
                        size += tv.size();
                    }
                }
                // Scrolls only when the tapped group has items.
                if (cv != null && cv.size() != 0) {
                    imagesGallery.scrollToPosition(size);
                }
            }
        }
    }

    /**
     * Toggles only the header, not the bottom strip, and only once the animations exist.
     */
    public void showOrHint() {
        //控制页面的出现及消失
        if (mHiddenAction != null && topView.getVisibility() == View.VISIBLE) {
            if (topView != null) {
                topView.startAnimation(mHiddenAction);
                topView.setVisibility(View.GONE);
            }
        } else if (mShowAction != null && topView.getVisibility() == View.GONE) {
            if (topView != null) {
                topView.startAnimation(mShowAction);
                topView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The save callback sets mSaveMessage and sends an empty message here, so the toast is shown
     * by a Handler created with this activity on its main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CommonUtils.toast(HouseZoomInPhotoActivity.this, mSaveMessage, 1);
        }
    };


    /**
     * Adapter over the activity's imagesList; it picks an item layout by PhotoType and binds
     * image, video or VR content for the current mode.
     */
    public class HouseZoomImImageViewPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Lets only the first bound video autoplay, and only when it is at the start position;
         * later binds only load the URL.
         */
        private boolean mIsFirstShow = true;

        public void addItems(ArrayList<BaseHouseImagesList.BaseHouseImages> list) {
            // Replaces the list in place, so this activity's imagesList reference stays the same.
            imagesList.clear();
            imagesList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == SOURCE_IMAGE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_album_photo, parent, false);
                holder = new PictureViewHolder(view);
            } else if (viewType == SOURCE_VEDIO) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_album_video, parent, false);
                // The holder is kept in the activity field so onDestroy can release its player;
                // each new video holder replaces the one kept before.
                mPictureVedioViewHolder = new PictureVedioViewHolder(view);
                IjkVideoView vedioView = (IjkVideoView) view.findViewById(R.id.album_item_vedio);
                // Every video view uses a default PlayerConfig and the shared videoController.
                PlayerConfig playerConfig = new PlayerConfig.Builder().build();
                vedioView.setPlayerConfig(playerConfig);
                vedioView.setVideoController(videoController);
                holder = mPictureVedioViewHolder;
            }
            else if (viewType == SOURCE_VR) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_photo_vr, parent, false);
                holder = new VRViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The URL comes from getImageUrl with this position, so its mode rules and wrapping
            // apply to images, video covers and VR covers.
            String imgUrl = getImageUrl(position);
            int imageId = PictureDisplayerUtil.DEFAULT_HOUSE_LOADING;
            if (holder instanceof PictureViewHolder) {
                PictureViewHolder tempHolder = (PictureViewHolder) holder;
                PictureDisplayerUtil.display(imgUrl, tempHolder.photoView, imageId, imageId);
                // Forces the photo to fill the item height, whatever the inflated layout set.
                tempHolder.photoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                /*手势监听*/
                if (NEW_HOUSE == 2) {
                    tempHolder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                        }
                    });
                } else if (NEW_HOUSE == 4){
                    tempHolder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                }
                /*长按保存图片*/
                tempHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showNoTitleDialog(HouseZoomInPhotoActivity.this, "是否保存到相册？", new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                // Uses the pager's current position, the page in view, rather than
                                // the position this holder was bound for.
                                String url = getImageUrl(imagesGallery.getCurrentPosition());
                                ImageRequestManager.getRequest().getCacheBitmap(url, new IImageRequest.OnCacheBitmapResult() {
                                    @Override
                                    public void setCacheImage(File resource) {
                                        // The file name is the current time in whole seconds plus
                                        // ".jpg".
                                        String logTimestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                                        String fileName = logTimestamp + ".jpg";
                                        // Builds the DCIM/Camera folder path under external
                                        // storage, ending in a separator.
                                        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                                        if (FileUtil.copy(resource, new File(path, fileName))) {
                                            // Announces the new file to the media scanner so
                                            // gallery apps can list it.
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path, fileName))));
                                            mSaveMessage = "图片保存成功";
                                        } else {
                                            mSaveMessage = "保存失败";
                                        }
                                        // The toast is shown through messageHandler after
                                        // mSaveMessage is set.
                                        messageHandler.sendMessage(messageHandler.obtainMessage());
                                    }
                                });
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                        return true;
                    }
                });
                // With no items there is nothing more to bind for this image.
                if (imagesList == null || imagesList.size() == 0) {
                    return;
                }
                BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(position % imagesList.size());
            } else if (holder instanceof PictureVedioViewHolder) {
                PictureVedioViewHolder tempHolder = (PictureVedioViewHolder) holder;
                BaseHouseImagesList.BaseHouseImages images = imagesList.get(position % imagesList.size());
                if (!isOnlyVedio){
                    // When not video-only, only the first bind at the start position autoplays;
                    // video-only mode always autoplays.
                    if (mIsFirstShow && currentImagePosition == position) {
                        startVideo(tempHolder.vedioView, imgUrl, images.getVideoUrl(), true, position);
                    } else {
                        startVideo(tempHolder.vedioView, imgUrl, images.getVideoUrl(), false, position);
                    }
                }else {
                    startVideo(tempHolder.vedioView, imgUrl, images.getVideoUrl(), true, position);
                }
                // Cleared after any video bind, so later video items only get their URL set.
                mIsFirstShow = false;
            }else if (holder instanceof VRViewHolder){
                VRViewHolder tempHolder = (VRViewHolder) holder;
                // The VR cover uses R.color.C1 while loading and the house placeholder on error.
                PictureDisplayerUtil.display(imgUrl, tempHolder.photoView, R.color.C1, imageId);
                tempHolder.photoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                tempHolder.ivVr.setVisibility(View.VISIBLE);
                // Mode 4 shows a different VR badge icon from the other modes.
                if (NEW_HOUSE == 4) {
                    tempHolder.ivVr.setImageResource(R.mipmap.icon_hp_vr);
                } else {
                    tempHolder.ivVr.setImageResource(R.mipmap.icon_album_vr_big);
                }
                //  vr播放按钮，跳转回vr界面
                tempHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // 大图页点击vr统计
                        if (!TextUtils.isEmpty(fhId)) {
                            if (NEW_HOUSE == 4){
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "大图模式");
                                map.put("comId", fhId);
                                StatisticUtil.onSpecialEvent("A79312896", map);
                            }else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "大图模式");
                                map.put("fhId", fhId);
                                if (NEW_HOUSE == 2){
                                    map.put("houseType", "2");
                                }else if (NEW_HOUSE == 3){
                                    map.put("houseType", "1");
                                }
                                StatisticUtil.onSpecialEvent("A82457600", map);
                            }

                        }

                        // The VR URL is read at the bound position without wrapping; mode 4 opens
                        // it in CommonH5Activity with sharing, the others in
                        // SimpleWebViewActivity.
                        if (NEW_HOUSE == 4){
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imagesList.get(position).getVrUrl());
                            bundle.putBoolean("showShare",true);
                            CommonH5Activity.start(mContext, bundle, true);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imagesList.get(position).getVrUrl());
                            IntentUtil.gotoActivity(mContext, SimpleWebViewActivity.class, bundle);
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item, so the pager shows a single image placeholder
            // with an empty URL.
            return imagesList != null&&imagesList.size()!=0 ? imagesList.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // A null item or null PhotoType counts as an image; VR and HPVR both use the VR
            // layout.
            if (imagesList !=null&&imagesList.size()>0) {
                BaseHouseImagesList.BaseHouseImages images = imagesList.get(position);
                if (images == null) return SOURCE_IMAGE;
                PhotoType baseSourceType = images.getPhotoType()!=null? images.getPhotoType():PhotoType.IMAGE;
                switch (baseSourceType) {
                    case VIDEO:
                        return SOURCE_VEDIO;
                    case VR:
                        return SOURCE_VR;
                    case HPVR:
                        return SOURCE_VR;
                    case IMAGE:
                    default:
                        return SOURCE_IMAGE;
                }
            }else {
                return SOURCE_IMAGE;
            }
        }


        class PictureViewHolder extends RecyclerView.ViewHolder {

            PhotoView photoView;

            public PictureViewHolder(View itemView) {
                super(itemView);
                photoView = (PhotoView) itemView.findViewById(R.id.album_item_photo);
            }
        }

        class PictureVedioViewHolder extends RecyclerView.ViewHolder {

            PhotoView photoView;
            IjkVideoView vedioView;

            public PictureVedioViewHolder(View itemView) {
                super(itemView);
                photoView = (PhotoView) itemView.findViewById(R.id.album_item_photo);
                vedioView = (IjkVideoView) itemView.findViewById(R.id.album_item_vedio);
            }
        }

        class VRViewHolder extends RecyclerView.ViewHolder{
            ImageView photoView;
            ImageView ivVr;
            public VRViewHolder(View itemView) {
                super(itemView);
                photoView = (ImageView) itemView.findViewById(R.id.iv_item_photo);
                ivVr = (ImageView) itemView.findViewById(R.id.photo_iv_vr);
            }
        }

        private void startVideo(IjkVideoView vedioView, final String imgUrl, String videoUrl, boolean isPlaying, int pasition) {
            // The URL is set on every bind; start() is called only when isPlaying is true.
            vedioView.setUrl(videoUrl);
            if (isPlaying) {
                vedioView.start();
            }
            // After 2 seconds the cover image is loaded into the shared controller's thumbnail,
            // whichever video the controller is attached to by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PictureDisplayerUtil.display(imgUrl, videoController.getThumb());
                }
            }, 2000);
        }
    }


    /**
     * 移动横向的水平视图的位置
     *
     * @param currentPosition
     */
    private void moveHorizontalScrollViewPosition(int currentPosition) {
        // Any failure, such as an empty list, is swallowed and the strip keeps its current scroll.
        try {
            // Wraps positions past the end, like the modulo elsewhere: with 5 items, 6 becomes 1.
            if (currentPosition >= imagesList.size()) {
                currentPosition = currentPosition % imagesList.size();
            }
            int index = 0;
            String typeName = imagesList.get(currentPosition).getName();
            // Finds the first tab whose label contains the item name; when nothing matches, index
            // stays 0 and the strip scrolls back to the start.
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons != null && buttons.get(i) != null && buttons.get(i).getText() != null && !TextUtils.isEmpty(typeName) && buttons.get(i).getText().toString().trim().contains(typeName)) {
                    index = i;
                    break;
                }
            }
            // Four tabs fit on screen, so tabs 0 to 3 need no scroll. With a 1080 px screen the
            // step is 270; index 5 gives (6 − 4) × 270 = 540 px, putting tab 5 at the right edge.
            if (index > 3) {
                int screenWidth = DeviceUtil.getScreenWidth(BaseApplication.getInstance());
                int moveStep = screenWidth / 4;
                int moveStart = index + 1;//偏移位置添加当前位置的
                int moveDestance = (moveStart - 4) * moveStep;
                //偏移到指定位置
                horizontalScrollView.scrollTo(moveDestance, 0);
            } else {
                //复位
                horizontalScrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {

        }
    }

    //TODO:登录成功更改登录状态
    @Override
    public void onLoginSuccess(int statusCode, String className) {
        // Login results go to every registered observer, so only a result tagged with this class
        // name replays the pending action.
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING://开始咨询判断登录
                    startConsulting(currentConsultType);
                    break;
                case LOGIN_TYPE_AGENT_CHAT://聊天判断登录
                    goToConstactAgent(currentClickAgent, "", currentConsultType);
                    break;
            }
        }
    }

    /***********开始咨询方法************************/
    void gotoConsulting(String houseInfo, int consultType) {
        // A logged-out user is sent to the half-screen login; loginType and currentConsultType let
        // onLoginSuccess call startConsulting afterwards.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            currentConsultType = consultType;
            LoginResultManager.getInstance().goToHalfLogin(this, this, houseInfo,fhId);
        } else {
            // The consult bar is disabled so repeat taps cannot start a second consult; each end
            // path re-enables it, including no network, IM failure, missing listing data and both
            // request callbacks.
            lyConsultEsf.setClickable(false);
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // When isNetWorkAvailable returns true the consult goes ahead. Otherwise the button is
                // only enabled again.
                if (((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    // Already logged in to IM, so the consult request goes out at once.
                    startConsulting(consultType);
                } else {

                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // On IM login success an event is logged, then the consult continues
                            // as if IM had been logged in.
                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("type", "1");
                            hashMap1.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap1.put("msg", "成功");
                            hashMap1.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", hashMap1);
                            startConsulting(consultType);
                        }

                        @Override
                        public void onFailure(int code) {

                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("type", "0");
                            hashMap1.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap1.put("msg", "错误码：" + code);
                            hashMap1.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", hashMap1);
                            // On IM login failure the bar is re-enabled and a phone call is
                            // offered instead, with the stored agent's numbers or empty values.
                            lyConsultEsf.setClickable(true);
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(HouseZoomInPhotoActivity.this, currentClickAgent.mainNum, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(HouseZoomInPhotoActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            } else {
                lyConsultEsf.setClickable(true);
            }
        }
    }


    // 二手房咨询
    private void startConsulting(int consultType) {
        // The activity may be closing when a login or IM callback arrives; nothing is sent then.
        if (isFinishing()){
            return;
        }
        // Without the resale detail no consult can be built, so the user is told and the bar is
        // re-enabled.
        if (esfItemEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", 0);
            lyConsultEsf.setClickable(true);
            return;
        }

        final HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        Map<String, String> params = new HashMap<>();

        // 二手房
        if (NEW_HOUSE == 2) {
            // Only mode 2 fills the house message and request parameters; other modes send an
            // empty HouseMsgEntity and parameter map.
            houseMsgEntity.houseType = "2";
            houseMsgEntity.houseId = String.valueOf(esfItemEntity.esf.houseId);
            houseMsgEntity.price = String.valueOf(esfItemEntity.esf.salePrice);
            houseMsgEntity.houseImage = esfItemEntity.esf.imageUrl;
            houseMsgEntity.title = esfItemEntity.esf.title;
            // Zero rooms or halls become "" rather than "0".
            houseMsgEntity.room = esfItemEntity.esf.room == 0 ? "" : String.valueOf(esfItemEntity.esf.room);
            houseMsgEntity.hall = esfItemEntity.esf.parlor == 0 ? "" : String.valueOf(esfItemEntity.esf.parlor);
            houseMsgEntity.area = String.valueOf(esfItemEntity.esf.buildingArea);
            houseMsgEntity.fitment = esfItemEntity.esf.fitment;
            houseMsgEntity.forward = esfItemEntity.esf.orientation;
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esfItemEntity.esf.houseId;
            // The first agent's workerNo is attached when the listing has agents.
            if (esfItemEntity.agents != null && !esfItemEntity.agents.isEmpty()) {
                houseMsgEntity.workerNo = esfItemEntity.agents.get(0).workerNo;
            }
            houseMsgEntity.consultType = consultType;
            // The question text chosen by setTypeStr for the current page goes with the consult.
            houseMsgEntity.consultTip = esfAutoText;
            //////////////////////////////
            params.put("type", "2");
            // Request parameters carry the community id, house id, user profile and, when present,
            // the listing number and the tg fields.
            params.put("lpId", String.valueOf(esfItemEntity.esf.comId));
            params.put("fhId", String.valueOf(esfItemEntity.esf.houseId));
            params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
            params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
            if (!TextUtils.isEmpty(esfItemEntity.esf.houseNumber)) {
                params.put("fybh", esfItemEntity.esf.houseNumber);
            }
            // The user name falls back to the nickname, and phone and IM name fall back to "".
            params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
            params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
            params.put("userYxid", TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? "" : UserInfoUtil.getImUserName(mContext));
            params.put("source", "1");
            if (esfItemEntity != null && esfItemEntity.esf != null && !TextUtils.isEmpty(esfItemEntity.esf.tgWorkerId)) {
                params.put("tgWorkerId", esfItemEntity.esf.tgWorkerId);
                params.put("tgType", esfItemEntity.esf.tgType + "");

            }
        }
        ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, houseMsgEntity);
        VerifyUtil.getKeyMap(this, params);
        // Posts the consult request; the callbacks below run after the activity may have started
        // finishing, so each checks isFinishing first.
        Util.request(
                "/stewardnew/common/startConsult",
                params,
                new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()){
                            return;
                        }
                        // Any request error re-enables the bar, shows the no-agent toast and logs
                        // the failure with the exception text when there is one.
                        lyConsultEsf.setClickable(true);
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("type", "false");
                        if (e != null) {
                            hashMap.put("msg", e.toString());
                        }
                        hashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        hashMap.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        hashMap.put("houseType", "二手房");
                        StatisticUtil.onSpecialEvent("A94907904", hashMap);
                    }

                    @Override
                    public void onResult(StartConsultingResult response) {
                        if (isFinishing()){
                            return;
                        }
                        lyConsultEsf.setClickable(true);
                        // A successful call with errorCode "0005" still means no agent took the
                        // consult, and shows errorMsg or the default text instead of opening a
                        // chat.
                        if (response.success) {    //调用接口成功
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("type", "true");
                            hashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A94907904", hashMap);

                            if (!TextUtils.isEmpty(response.errorCode) && "0005".equalsIgnoreCase(response.errorCode)) {
                                String message = "暂无经纪人响应咨询，请稍后再试";
                                if (!TextUtils.isEmpty(response.errorMsg)) {
                                    message = response.errorMsg;
                                }
                                CommonUtils.toast(mContext, message, 2);
                            } else // 调用成功，开始聊天
                            {
                                ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, true);
                            }
                        } else { // 调用接口返回失败
                            // A failed call is logged with its code and message, then the code
                            // picks the toast or chat below.
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("type", "false");
                            hashMap.put("errorCode", response.errorCode);
                            hashMap.put("msg", response.errorMsg);
                            hashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A94907904", hashMap);
                            //判断返回码，根据返回码提示提示框

                            if (TextUtils.isEmpty(response.errorCode)) {
                                //默认
                                CommonUtils.toast(mContext, response.errorMsg, 2);

                            } else {
                                // "0001" shows the no-agent toast; "0002" and "0004" show the
                                // too-frequent toast; "0003" means an agent is already linked and
                                // opens a chat.
                                if ("0001".equals(response.errorCode)) //0001，无经济人响应
                                {
                                    CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                                } else if ("0002".equals(response.errorCode) || "0004".equals(response.errorCode)) //    提示：您的咨询操作过于频繁，请稍后尝试
                                {
                                    CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                                } else if ("0003".equals(response.errorCode))//已有意向的经纪人，对应经纪人可立即聊天
                                {
                                    // With data present and no workerNo, the consult screen opens
                                    // with false; when data is null the next check also needs
                                    // data, so nothing opens.
                                    if (response.data != null && TextUtils.isEmpty(response.data.workerNo)) {
                                        ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, false);
                                    } else {

                                        //得到hxname
                                        String hxName = ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                        // Opens a one-to-one chat with the returned agent unless
                                        // that agent is this user's own IM account; a known IM
                                        // user gets the saved mdType 2 data first.
                                        if (response.data != null && !TextUtils.isEmpty(response.data.workerNo) && !hxName.equals(response.data.workerNo)) {
                                            IMUserRecord user = ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).getIMUser(HouseZoomInPhotoActivity.this, response.data.workerNo);
                                            if (user != null) {
                                                IMBigDataEntity entity = new IMBigDataEntity();
                                                entity.mdType = 2;
                                                SpUtil.saveBingData(HouseZoomInPhotoActivity.this, entity);
                                                ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(HouseZoomInPhotoActivity.this, user);
                                            } else {
                                                ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(HouseZoomInPhotoActivity.this, response.data.workerNo);
                                            }
                                        }
                                    }
                                } else {
                                    //默认
                                    CommonUtils.toast(mContext, !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                                }
                            }
                        }
                    }
                }
        );
    }



    //TODO:聊天对角色验证登录 与经纪人即使聊天
    private void goToConstactAgent(AgentEntity item, String houseInfo, int consultType) {
        // Same gate as gotoConsulting, but without disabling the consult bar, and with a toast
        // when there is no network.
        if (!UserInfoUtil.isLogin(mContext)) {//先进行登录判断
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = item;
            currentConsultType = consultType;
            LoginResultManager.getInstance().goToHalfLogin(this, this, houseInfo,fhId);
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {//判断网络
                // Already logged in to IM, so the chat opens straight away.
                if (((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {//是否已经登录了环信
                    startChat(item, consultType);
                } else {
                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("type", "1");
                            hashMap1.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap1.put("msg", "成功");
                            // 二手房
                            hashMap1.put("houseType", "二手房");

                            StatisticUtil.onSpecialEvent("A15904000", hashMap1);
                            // On IM login success an event is logged and the chat opens for the
                            // same agent and consult type.
                            startChat(item, consultType);
                        }

                        @Override
                        public void onFailure(int code) {

                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("type", "0");
                            hashMap1.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            hashMap1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            hashMap1.put("msg", "错误码：" + code);
                            // 二手房
                            hashMap1.put("houseType", "二手房");

                            StatisticUtil.onSpecialEvent("A15904000", hashMap1);

                            // The phone fallback uses currentClickAgent, which is set only when
                            // this method ran while logged out; otherwise it may be null and empty
                            // numbers are passed.
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(HouseZoomInPhotoActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(HouseZoomInPhotoActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            } else {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

    private void startChat(AgentEntity item, int consultType) {
        // An agent chat needs workerNo, workerId and name; a null agent or any blank field falls
        // through to the customer-service chat.
        if (item != null && !TextUtils.isEmpty(item.workerNo) && !TextUtils.isEmpty(item.workerId)
                && !TextUtils.isEmpty(item.name)) {
            // Only state 1 allows contact; other states show a toast and open nothing.
            if (item.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            // 二手房咨询
            if (NEW_HOUSE == 2) {
                houseMsg.houseType = "2";
                houseMsg.houseId = String.valueOf(esfItemEntity.esf.houseId);
                houseMsg.price = String.valueOf(esfItemEntity.esf.salePrice);
                houseMsg.houseImage = esfItemEntity.esf.imageUrl;
                houseMsg.title = esfItemEntity.esf.title;
                houseMsg.room = String.valueOf(esfItemEntity.esf.room);
                houseMsg.hall = String.valueOf(esfItemEntity.esf.parlor);
                houseMsg.area = String.valueOf(esfItemEntity.esf.buildingArea);
                houseMsg.fitment = esfItemEntity.esf.fitment;
                houseMsg.forward = esfItemEntity.esf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/esf/detail/" + esfItemEntity.esf.houseId;
                houseMsg.consultType = consultType;
                // An id or type of zero or less is sent as "" rather than a number.
                houseMsg.tgId = esfItemEntity.esf.tgId <= 0 ? "" : String.valueOf(esfItemEntity.esf.tgId);
                houseMsg.tgType = esfItemEntity.esf.tgType <= 0 ? "" : String.valueOf(esfItemEntity.esf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
                houseMsg.zhidaoJunjia=esfItemEntity.referencePrice;
                houseMsg.zhidaoJia = esfItemEntity.zhidaoJia;
                houseMsg.chengjiaoJunjia = esfItemEntity.chengjiaoJunjia;
                houseMsg.maxChengjiaoPrice = esfItemEntity.maxChengjiaoPrice;
                houseMsg.showOffer= esfItemEntity.esf.showOffer;
                houseMsg.zjReferenceWord=esfItemEntity.esf.zjReferenceWord;
                houseMsg.djReferenceWord=esfItemEntity.esf.djReferenceWord;
            } else if (NEW_HOUSE == 3) {//租房聊天
                houseMsg.houseType = "1";
                houseMsg.houseId = String.valueOf(zfItemEntity.zf.houseId);
                houseMsg.price = String.valueOf(zfItemEntity.zf.rentPrice);
                houseMsg.houseImage = zfItemEntity.zf.imageUrl;
                houseMsg.title = zfItemEntity.zf.title;
                houseMsg.room = String.valueOf(zfItemEntity.zf.room);
                houseMsg.hall = String.valueOf(zfItemEntity.zf.parlor);
                houseMsg.area = String.valueOf(zfItemEntity.zf.buildingArea);
                houseMsg.fitment = zfItemEntity.zf.fitment;
                houseMsg.forward = zfItemEntity.zf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + zfItemEntity.zf.houseId;
                houseMsg.consultType = consultType;
                houseMsg.tgId = TextUtils.isEmpty(zfItemEntity.zf.tgId) ? "" : zfItemEntity.zf.tgId;
                houseMsg.tgType = zfItemEntity.zf.tgType <= 0 ? "" : String.valueOf(zfItemEntity.zf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
            }
            // The agent's first tag, or "", goes into the IM user record.
            String tagName = "";
            if (item.tagsNew != null && item.tagsNew.size() > 0) {
                tagName = item.tagsNew.get(0);
            }
            // Builds the IM record from the agent's fields with a null first argument, then opens
            // the agent consult through the IM interface with type 2.
            IMUserRecord imUserRecord = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, tagName);
            ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, imUserRecord, houseMsg, 2);

        } else // 默认与 客服聊天
        {
            //  默认以选择正常的客户聊天
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            // 二手房咨询
            if (NEW_HOUSE == 2) {
                houseMsg.houseType = "2";
                houseMsg.houseId = String.valueOf(esfItemEntity.esf.houseId);
                houseMsg.price = String.valueOf(esfItemEntity.esf.salePrice);
                houseMsg.houseImage = esfItemEntity.esf.imageUrl;
                houseMsg.title = esfItemEntity.esf.title;
                houseMsg.room = String.valueOf(esfItemEntity.esf.room);
                houseMsg.hall = String.valueOf(esfItemEntity.esf.parlor);
                houseMsg.area = String.valueOf(esfItemEntity.esf.buildingArea);
                houseMsg.fitment = esfItemEntity.esf.fitment;
                houseMsg.forward = esfItemEntity.esf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/esf/detail/" + esfItemEntity.esf.houseId;
                houseMsg.consultType = consultType;
                houseMsg.tgId = esfItemEntity.esf.tgId <= 0 ? "" : String.valueOf(esfItemEntity.esf.tgId);
                houseMsg.tgType = esfItemEntity.esf.tgType <= 0 ? "" : String.valueOf(esfItemEntity.esf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
                houseMsg.zhidaoJunjia=esfItemEntity.referencePrice;
                houseMsg.zhidaoJia = esfItemEntity.zhidaoJia;
                houseMsg.chengjiaoJunjia = esfItemEntity.chengjiaoJunjia;
                houseMsg.maxChengjiaoPrice = esfItemEntity.maxChengjiaoPrice;
            } else if (NEW_HOUSE == 3) {//租房聊天
                houseMsg.houseType = "1";
                houseMsg.houseId = String.valueOf(zfItemEntity.zf.houseId);
                houseMsg.price = String.valueOf(zfItemEntity.zf.rentPrice);
                houseMsg.houseImage = zfItemEntity.zf.imageUrl;
                houseMsg.title = zfItemEntity.zf.title;
                houseMsg.room = String.valueOf(zfItemEntity.zf.room);
                houseMsg.hall = String.valueOf(zfItemEntity.zf.parlor);
                houseMsg.area = String.valueOf(zfItemEntity.zf.buildingArea);
                houseMsg.fitment = zfItemEntity.zf.fitment;
                houseMsg.forward = zfItemEntity.zf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + zfItemEntity.zf.houseId;
                houseMsg.consultType = consultType;
                houseMsg.tgId = TextUtils.isEmpty(zfItemEntity.zf.tgId) ? "" : zfItemEntity.zf.tgId;
                houseMsg.tgType = zfItemEntity.zf.tgType <= 0 ? "" : String.valueOf(zfItemEntity.zf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
            }
            // Sends the same house card, without the agent-only offer fields, to the
            // customer-service chat.
            chatWithKefu(houseMsg);
        }
    }


    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        // The customer-service worker number is one of two fixed values chosen by
        // CommonUtils.isOnLineRelease().
        String workerNo = "";//正式服：445396测试服：000001
        if (!CommonUtils.isOnLineRelease()) {
            workerNo = "000001";
        } else {
            workerNo = "445396";
        }
        IMUserRecord CKF_USER = ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, workerNo);
        // When the IM store has no record for that number, a minimal record is built with the
        // number, a display name and the tell_phone_400 string as mobile.
        if (CKF_USER == null) {
            CKF_USER = new IMUserRecord();
            CKF_USER.setWorkNo(workerNo);
            CKF_USER.setBrokerName("示例客服");
            CKF_USER.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        // With a house message the chat opens with the house card attached; with null it opens a
        // plain chat.
        if (houseMsgEntity != null) {
            ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, CKF_USER, houseMsgEntity);
        } else {
            ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, CKF_USER);
        }
    }
}
