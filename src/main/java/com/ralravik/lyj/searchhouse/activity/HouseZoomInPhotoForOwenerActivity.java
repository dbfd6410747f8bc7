/*
 * Shows a house's photos, videos and VR covers full screen, one page at a time, in a horizontal
 * RecyclerViewPager; the items come from the launching Intent. onCreate runs four steps in a fixed
 * order. It reads the extras, binds the views and the consult or agent widgets for the house kind
 * in NEW_HOUSE, builds the pager and its counter, then attaches the scroll and attach listeners.
 * Each step needs fields set by the one before it. The inner adapter picks a holder by each item's
 * PhotoType and builds URLs through getImageUrl. It also records every video view and its
 * controller in shared collections, which onPause and onDestroy use later. Page changes and finish
 * post the current index as an ImgEntity on EventBus unless the screen is in owner or video-only
 * mode.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belrario.common.base.ui.SimpleWebViewActivity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.http.Api;
import com.belrario.common.imageloader.IImageRequest;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.video.LyjVideoController;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.PhotoViewAttacher;
import com.belrario.uilibrary.recyclerviewpager.RecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HouseZoomInPhotoForOwenerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder, so the three
     * values must stay distinct.
     */
    private static final int SOURCE_IMAGE = 0, SOURCE_VEDIO = 1, SOURCE_VR = 2;//分别表示来源为图片、视频、VR
    private List<Map<Integer, List<Integer>>> maps;
    private ImageView image_list;
    private HouseZoomImImageViewPageAdapter mImagesViewPageAdapter;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList;
    private RelativeLayout topView;
    private Animation bottomShowAction, bottomHiddenAction;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private RelativeLayout buttonLlayout;
    private String mSaveMessage;
    private RecyclerViewPager imagesGallery;
    //是新房还是二手房还是租房
    private int NEW_HOUSE = 0;
    private TextView mTotalNum, tvTitle;
    private HorizontalScrollView horizontalScrollView;
    private ImageView ivAgent, ivAgentCard, ivAlbumPhone, ivAlbumMessage;
    private RelativeLayout lyConsultEsf;
    private TextView tvEsfContent;
    private LinearLayout imageLayout;
    /**
     * Index of the page last seen by the scroll listener; it starts at the Intent's start index,
     * and finish posts it on EventBus.
     */
    private int mCurrentPosition;
    /**
     * Start page from the Intent. onInit scrolls here, and the adapter auto-starts a video only
     * when its first video bind is at this position.
     */
    private int currentImagePosition;
    private int buttonSelect = 0;
    private List<Button> buttons = new ArrayList<>();
    private Map<Integer, String> esNames = new HashMap<>();
    //视频播放器
    private VideoViewManager mVideoViewManager;
    /**
     * One flag shared by all pages. It is set when a detaching page's playing video is paused, and
     * cleared when an attaching page's paused video is resumed.
     */
    private boolean isAutoPause = false;
    /**
     * Time in milliseconds of the last attach event that was handled; used to skip attach events
     * that arrive within 300 ms of it.
     */
    private long currentChildViewAttachedToWindowTime;
    /**
     * Maps each video view's tag, which is its creation time in milliseconds, to that view's
     * controller, so startVideo can find the controller from the view alone.
     */
    private HashMap<Long, LyjVideoController> videoControllers = new HashMap<>();
    /**
     * Every video view the adapter has created; onDestroy walks this list and releases each
     * player.
     */
    private List<IjkVideoView> mVideoViews = new ArrayList<>();
    //跳转传递的参数
    private NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity;
    private AgentEntity agentEntity;
    private TextView tvName;
    private TextView tvScroce;

    private String fhId;
    //个人中心
    private boolean isOwener = false;
    private boolean isOnlyVedio = false;
    private HouseZoomImImageViewPageAdapter.PictureVedioViewHolder mPictureVedioViewHolder;
    /**
     * Latest scroll state reported by the pager's scroll listener.
     */
    private int mPageScrollStateChanged;
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;

    /**
     * The save callback stores its result text in mSaveMessage and sends an empty message. This
     * Handler was created while the activity was constructed, so it is bound to the main looper,
     * and the toast is shown there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtils.toast(HouseZoomInPhotoForOwenerActivity.this, mSaveMessage, 1);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only the video on the current page is paused here. Pages already scrolled away were
        // paused by the detach listener.
        super.onPause();
        RecyclerView.LayoutManager layoutManager = imagesGallery.getLayoutManager();
        int currentPosition = imagesGallery.getCurrentPosition();
        View view = layoutManager.findViewByPosition(currentPosition);
        if (view != null) {
            IjkVideoView vedioView = view.findViewById(R.id.album_item_vedio);
            if (vedioView != null) {
                if (vedioView.isPlaying()) {
                    vedioView.pause();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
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
                // Releases the players before the views are removed. Any exception from release is
                // swallowed so the rest of the teardown still runs.
                for (IjkVideoView vedioView : mVideoViews) {
                    if (vedioView != null) {
                        vedioView.release();
                    }
                }
            } catch (Exception e) {
            }
            // Removes the pager's views and page listeners only after the players above are
            // released, so no released player is still laid out.
            imagesGallery.removeAllViews();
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
        // Drops any pending save-result message, so no toast is posted after teardown.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (imageLayout != null) {
            imageLayout.removeAllViews();
        }
        // super.onDestroy runs last, after all fields are released.
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_house_zoomin_photo);
        // The order matters: findById reads NEW_HOUSE and zfItemEntity, onInit needs imagesList
        // and the bound views, and onEventBtn attaches listeners to the imagesGallery that onInit
        // creates.
        getIntentData();
        findById();
        onInit();
        onEventBtn();
    }

    /**
     * Wires the back button and list icon, and adds the pager's scroll and child attach listeners
     * only when there is at least one item.
     */
    private void onEventBtn() {
        image_list.setOnClickListener(this);
        findViewById(R.id.btn_common_back).setOnClickListener(this);
        if (imagesList != null && imagesList.size() > 0) {
            imagesGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    mPageScrollStateChanged = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The counter wraps by list size. With 5 items, position 4 gives (4+1)%5 == 0
                    // and shows "5/5", and position 2 shows "3/5". The text therefore stays
                    // between 1 and size.
                    int currentPosition = imagesGallery.getCurrentPosition();
                    mCurrentPosition = currentPosition;
                    if (imagesList.size() != 0) {
                        tvTitle.setVisibility(View.VISIBLE);
                        if ((currentPosition + 1) % imagesList.size() == 0) {
                            tvTitle.setText(imagesList.size() + "/" + imagesList.size());
                        } else {
                            tvTitle.setText((currentPosition + 1) % imagesList.size() + "/" + imagesList.size());
                        }
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    //当图片滑动时 将选中位置传递的给以拍代看图片列表
                    if (!isOwener && !isOnlyVedio) {
                        // onScrolled fires many times during one swipe, so the same index can be
                        // posted repeatedly.
                        EventBus.getDefault().post(new ImgEntity(currentPosition));
                    }
                }
            });
            imagesGallery.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // 多次快速滑动，降低暂停播放的频率
                    if ((System.currentTimeMillis() - currentChildViewAttachedToWindowTime) < 300) {
                        return;
                    }
                    // The timestamp only advances when an event is handled. During a fast burst,
                    // every attach is skipped until 300 ms after the last handled one.
                    currentChildViewAttachedToWindowTime = System.currentTimeMillis();
                    IjkVideoView videoView = view.findViewById(R.id.album_item_vedio);
                    if (videoView != null) {
                        // Resumes only a view that is paused while the shared flag is set, then
                        // clears the flag, so one automatic pause leads to at most one resume.
                        if (videoView.isPause() && isAutoPause) {
                            videoView.resume();
                            isAutoPause = false;
                        }
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // A page leaving the window stops its playing video and records that the pause
                    // was automatic, so the next attached video can resume.
                    IjkVideoView videoView = view.findViewById(R.id.album_item_vedio);
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            isAutoPause = true;
                        }
                    }
                }
            });
        }
    }


    /**
     * Sets up the page counter, the list icon and the pager. The counter and visibility block sits
     * inside a try. With an empty imagesList, the modulo by size 0 throws ArithmeticException, so
     * the rest of that block is skipped. The pager setup after the try still runs.
     */
    private void onInit() {
        try {
            if ((currentImagePosition + 1) % imagesList.size() == 0) {
                tvTitle.setText(imagesList.size() + "/" + imagesList.size());
            } else {
                tvTitle.setText((currentImagePosition + 1) % imagesList.size() + "/" + imagesList.size());
            }
            // NEW_HOUSE values 1 to 4 show the list icon; any other value hides it. The owner and
            // video-only check below can override this.
            switch (NEW_HOUSE) {
                case 3:
                case 2:
                    image_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 4:
                    image_list.setVisibility(View.VISIBLE);
                    break;
                default:
                    image_list.setVisibility(View.GONE);
                    break;
            }
            // A single item hides the counter, since "1/1" carries no information.
            if (imagesList.size() <= 1) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }

            // Owner and video-only modes hide both the list icon and the thumbnail strip, whatever
            // the switch above chose.
            if (isOnlyVedio || isOwener) {
                image_list.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // The pager is configured here, after the title logic, and its paging values are set on
        // the RecyclerViewPager itself.
        imagesGallery = (RecyclerViewPager) findViewById(R.id.house_zooomin_gallery_img);
        mImagesViewPageAdapter = new HouseZoomImImageViewPageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesGallery.setLayoutManager(layoutManager);
        imagesGallery.setAdapter(mImagesViewPageAdapter);
        imagesGallery.setTriggerOffset(0.01f);
        imagesGallery.setFlingFactor(0.05f);
        imagesGallery.setHasFixedSize(true);
        imagesGallery.setSinglePageFling(true);
        // Jumps to the Intent's start page. The adapter compares positions against
        // currentImagePosition to decide which video auto-plays.
        imagesGallery.scrollToPosition(currentImagePosition);
        // The four bar animations are created here. onBackPressed checks them for null before use.
        showAnimation();
    }

    /**
     * Reads every Intent extra into fields. It must run before any view setup.
     */
    private void getIntentData() {
        imagesList = this.getIntent().getParcelableArrayListExtra("images");
        // A missing "images" extra becomes an empty list, so later size checks and addItems never
        // see null from this path.
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        NEW_HOUSE = this.getIntent().getIntExtra("NEW_HOUSE", 0);
        // Both indices start from the same Intent value, so finish posts the start index if the
        // user never scrolls.
        mCurrentPosition = currentImagePosition = this.getIntent().getIntExtra("currentImagePosition", 0);
        fhId = this.getIntent().getStringExtra("fhId");
        isOnlyVedio = this.getIntent().getBooleanExtra("isOnlyVedio", false);
        esfItemEntity = this.getIntent().getParcelableExtra("esfItemEntity");
        zfItemEntity = this.getIntent().getParcelableExtra("zfItemEntity");
        isOwener = this.getIntent().getBooleanExtra("isOwener", false);
    }

    /**
     * Binds the views. NEW_HOUSE 2 shows the consult bar and NEW_HOUSE 3 shows the agent bar. Any
     * other kind leaves both as the layout defines them.
     */
    private void findById() {
        mTotalNum = (TextView) findViewById(R.id.tv_common_es_zf);
        mTotalNum.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.desc_image);
        tvTitle.setVisibility(View.VISIBLE);
        topView = (RelativeLayout) findViewById(R.id.topView);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        image_list = (ImageView) findViewById(R.id.image_list);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
        lyConsultEsf = (RelativeLayout) findViewById(R.id.ly_consult_esf);
        tvEsfContent = (TextView) findViewById(R.id.tv_esf_content);
        buttonLlayout = (RelativeLayout) findViewById(R.id.button_llayout);
        ivAgent = findViewById(R.id.iv_agent);
        tvName = findViewById(R.id.tv_name);
        tvScroce = findViewById(R.id.tv_scroce);
        ivAgentCard = findViewById(R.id.iv_agent_card);
        ivAlbumPhone = findViewById(R.id.iv_album_phone);
        ivAlbumMessage = findViewById(R.id.iv_album_message);

        //新房或者二手房联系置业顾问
        if (NEW_HOUSE == 2) {
            lyConsultEsf.setVisibility(View.VISIBLE);
            lyConsultEsf.setOnClickListener(this);
        } else if (NEW_HOUSE == 3) {
            buttonLlayout.setVisibility(View.VISIBLE);
            ivAgent.setOnClickListener(this);
            ivAgentCard.setOnClickListener(this);
            ivAlbumPhone.setOnClickListener(this);
            ivAlbumMessage.setOnClickListener(this);
            if (zfItemEntity != null
                    && zfItemEntity.agents != null
                    && zfItemEntity.agents.size() > 0) {
                //默认显示第一个经纪人
                agentEntity = zfItemEntity.agents.get(0);
                if (agentEntity != null) {
                    PictureDisplayerUtil.display(agentEntity.portrait, ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                    tvName.setText(agentEntity.name);
                    // A positive score is shown as it is; a score of 0 or less shows "5.0".
                    tvScroce.setText(agentEntity.score > 0 ? String.valueOf(agentEntity.score) : "5.0");
                    findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // An agent without workerId only gets a toast. Otherwise the agent
                            // page opens in CommonH5Activity, with Api.WAPS_HOST plus the workerId
                            // path as its URL and sharing enabled.
                            if (TextUtils.isEmpty(agentEntity.workerId)) {
                                CommonUtils.toast(mContext, "暂时无法查看", 2);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                                bundle.putString("title", "经纪人主页");
                                bundle.putBoolean("showShare", true);
                                CommonH5Activity.start(HouseZoomInPhotoForOwenerActivity.this, bundle, true);
                            }
                        }
                    });
                    ivAgentCard.setVisibility(View.VISIBLE);
                } else {
                    // When there is no first agent, the bar falls back to fixed placeholder text
                    // and a 5.0 score.
                    tvName.setText("示例客服");
                    tvScroce.setText("5.0");
                }
            } else {
                tvName.setText("示例客服");
                tvScroce.setText("5.0");
            }
        }
    }


    /**
     * Posts the last seen index so the caller's image list can sync before closing, then plays the
     * slide transition after super.finish.
     */
    @Override
    public void finish() {
        if (!isOwener && !isOnlyVedio) {
            EventBus.getDefault().post(new ImgEntity(mCurrentPosition));
        }
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_from_bottom);
    }

    /**
     * Several views share this listener, but only the back button does anything besides DSAgent
     * tracking.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.btn_common_back) {
            finish();
        }
    }

    /**
     * Toggles the top bar, and for NEW_HOUSE 1 the bottom image strip, with the slide animations.
     * It then always calls super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (topView.getVisibility() == View.VISIBLE && mHiddenAction != null) {
            topView.startAnimation(mHiddenAction);
            topView.setVisibility(View.GONE);
            if (NEW_HOUSE == 1) {
                imageLayout.startAnimation(bottomHiddenAction);
                imageLayout.setVisibility(View.GONE);
            }
        } else if (topView.getVisibility() == View.GONE && mShowAction != null) {
            topView.startAnimation(mShowAction);
            topView.setVisibility(View.VISIBLE);
            if (NEW_HOUSE == 1) {
                imageLayout.startAnimation(bottomShowAction);
                imageLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds the URL for a page. The index wraps by list size, so with 3 items position 4 reads
     * item 1. NEW_HOUSE 1 uses getUrl plus the CommonUtils.thunBinImg suffix, and 2 uses
     * getHttpsUrl plus that suffix. NEW_HOUSE 6 uses getHttpsUrl alone. Other kinds add the suffix
     * unless in owner mode with a URL that contains "vframe/jpg/offset/1". An empty or null list
     * returns "".
     */
    private String getImageUrl(int position) {
        String url = "";
        if (imagesList != null && imagesList.size() > 0) {
            if (NEW_HOUSE == 1) {
                url = imagesList.get(position % imagesList.size()).getUrl() + CommonUtils.thunBinImg(HouseZoomInPhotoForOwenerActivity.this);
            } else if (NEW_HOUSE == 2) {
                url = imagesList.get(position % imagesList.size()).getHttpsUrl() + CommonUtils.thunBinImg(HouseZoomInPhotoForOwenerActivity.this);
            } else if (NEW_HOUSE == 6) {
                url = imagesList.get(position % imagesList.size()).getHttpsUrl();
            } else {
                url = imagesList.get(position % imagesList.size()).getHttpsUrl();
                if (isOwener && url.contains("vframe/jpg/offset/1")) {
                    url = imagesList.get(position % imagesList.size()).getHttpsUrl();
                } else {
                    url = imagesList.get(position % imagesList.size()).getHttpsUrl() + CommonUtils.thunBinImg(HouseZoomInPhotoForOwenerActivity.this);
                }
            }
        }
        return url;
    }

    /**
     * Adapter over the activity's imagesList. Holder types come from each item's PhotoType, and
     * every bind resolves its URL through getImageUrl.
     */
    public class HouseZoomImImageViewPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean mIsFirstShow = true;

        /**
         * Replaces the activity's list contents in place and refreshes the pager; the list field
         * must be non-null when this is called.
         */
        public void addItems(ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList) {
            HouseZoomInPhotoForOwenerActivity.this.imagesList.clear();
            HouseZoomInPhotoForOwenerActivity.this.imagesList.addAll(imagesList);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == SOURCE_IMAGE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_album_photo, parent, false);
                holder = new PictureViewHolder(view);
            } else if (viewType == SOURCE_VEDIO) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_album_video_for_owener, parent, false);
                // This field only keeps the most recently created video holder. Every video view
                // is also kept in mVideoViews, and onDestroy releases all of them.
                mPictureVedioViewHolder = new PictureVedioViewHolder(view);
                IjkVideoView videoView = view.findViewById(R.id.album_item_vedio);
                mVideoViews.add(videoView);
                // Each video view gets a default PlayerConfig and its own LyjVideoController that
                // knows the pager. The creation-time tag is set before put because put reads the
                // key back from the tag.
                PlayerConfig plconfig = new PlayerConfig.Builder().build();
                videoView.setPlayerConfig(plconfig);
                LyjVideoController controller = new LyjVideoController(mContext);
                controller.setRecyclerViewPager(imagesGallery);
                videoView.setTag(System.currentTimeMillis());
                videoControllers.put((Long) videoView.getTag(), controller);
                videoView.setVideoController(controller);

                // Video holders return from this branch directly; the image and VR branches fall
                // through to the shared return below.
                return mPictureVedioViewHolder;
            } else if (viewType == SOURCE_VR) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_photo_vr, parent, false);
                holder = new VRViewHolder(view);
            }
            // getItemViewType only yields the three SOURCE_ codes, and each has a branch above.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Resolved for every holder type. For a video page this URL is the cover image shown
            // in the controller's thumb.
            String url = getImageUrl(position);
            int defaultImageRes = PictureDisplayerUtil.DEFAULT_HOUSE_LOADING;
            if (holder instanceof PictureViewHolder) {//图片
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                PictureDisplayerUtil.display(url, pictureViewHolder.photoView, defaultImageRes, defaultImageRes);
                pictureViewHolder.photoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                // NEW_HOUSE 2 installs a view-tap listener that does nothing, and NEW_HOUSE 4
                // closes the screen on a photo tap. Other kinds keep PhotoView's default tap
                // handling.
                if (NEW_HOUSE == 2) {
                    // 点击图片不做任何操作
                    pictureViewHolder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                        }
                    });
                } else if (NEW_HOUSE == 4) {
                    // 点击图片关闭页面
                    pictureViewHolder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            HouseZoomInPhotoForOwenerActivity.this.finish();
                        }
                    });
                }
                // Long press asks to save the picture. On OK the URL is read again from the
                // pager's current position, not from the bound position, and the cached file for
                // it is copied.
                pictureViewHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showNoTitleDialog(HouseZoomInPhotoForOwenerActivity.this, "是否保存到相册？", new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                String imageUrl = getImageUrl(imagesGallery.getCurrentPosition());
                                ImageRequestManager.getRequest().getCacheBitmap(imageUrl, new IImageRequest.OnCacheBitmapResult() {
                                    @Override
                                    public void setCacheImage(File file) {
                                        // The file is named after epoch seconds, so a save at
                                        // second 1234567 is written as 1234567.jpg.
                                        String imageName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
                                        //手机相册存储路径
                                        String sdRootPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                                        // Copies into DCIM/Camera on external storage. Only on
                                        // success is a media-scanner broadcast sent, so the
                                        // gallery picks the file up.
                                        if (FileUtil.copy(file, new File(sdRootPath, imageName))) {
                                            HouseZoomInPhotoForOwenerActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(sdRootPath, imageName))));
                                            mSaveMessage = "图片保存成功";
                                        } else {
                                            mSaveMessage = "保存失败";
                                        }
                                        // The message only signals the result; the toast text
                                        // comes from mSaveMessage.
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
                // An empty list means the single placeholder page, which has no item to read.
                if (imagesList == null || imagesList.size() == 0) {
                    return;
                }
                BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(position % imagesList.size());
            } else if (holder instanceof PictureVedioViewHolder) {//视频
                //加载视频url
                BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(position % imagesList.size());
                // Video-only mode always auto-plays. Otherwise only the first video bind
                // auto-plays, and only if it is at the start position. Because mIsFirstShow is
                // cleared after any video bind, a neighbouring video bound first prevents later
                // auto-play.
                if (!isOnlyVedio) {
                    if (mIsFirstShow && currentImagePosition == position) {
                        startVideo(((PictureVedioViewHolder) holder).vedioView, url, baseHouseImages.getVideoUrl(), true, position);
                    } else {
                        startVideo(((PictureVedioViewHolder) holder).vedioView, url, baseHouseImages.getVideoUrl(), false, position);
                    }
                } else
                    startVideo(((PictureVedioViewHolder) holder).vedioView, url, baseHouseImages.getVideoUrl(), true, position);
                mIsFirstShow = false;

            } else if (holder instanceof VRViewHolder) {
                //加载图片
                VRViewHolder vrViewHolder = (VRViewHolder) holder;
                // VR covers use color C1 while loading and the default house image on failure.
                PictureDisplayerUtil.display(url, vrViewHolder.photoView, R.color.C1, defaultImageRes);
                vrViewHolder.photoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                vrViewHolder.ivVr.setVisibility(View.VISIBLE);
                // NEW_HOUSE 4 shows the icon_hp_vr badge; every other kind shows
                // icon_album_vr_big.
                if (NEW_HOUSE == 4) {
                    vrViewHolder.ivVr.setImageResource(R.mipmap.icon_hp_vr);
                } else {
                    vrViewHolder.ivVr.setImageResource(R.mipmap.icon_album_vr_big);
                }
                vrViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Statistics run only when fhId is set. NEW_HOUSE 4 logs comId, and other
                        // kinds log fhId. NEW_HOUSE 2 adds houseType "2" and NEW_HOUSE 3 adds
                        // houseType "1".
                        if (!TextUtils.isEmpty(fhId) && NEW_HOUSE == 4) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "大图模式");
                            params.put("comId", fhId);
                            StatisticUtil.onSpecialEvent("A79312896", params);
                        } else if (!TextUtils.isEmpty(fhId)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "大图模式");
                            map.put("fhId", fhId);
                            if (NEW_HOUSE == 2) {
                                map.put("houseType", "2");
                            } else if (NEW_HOUSE == 3) {
                                map.put("houseType", "1");
                            }
                            StatisticUtil.onSpecialEvent("A82457600", map);
                        }

                        // NEW_HOUSE 4 opens the VR URL in CommonH5Activity with sharing; other
                        // kinds open it in SimpleWebViewActivity. The item is read at the raw
                        // position, without the wrap used elsewhere.
                        if (NEW_HOUSE == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imagesList.get(position).getVrUrl());
                            bundle.putBoolean("showShare", true);
                            CommonH5Activity.start(mContext, bundle, true);
                        } else {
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
            // An empty or null list still reports one item, so the pager shows a single image page
            // with an empty URL.
            return imagesList == null || imagesList.size() == 0 ? 1 : imagesList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (imagesList != null && imagesList.size() > 0) {
                // Read at the raw position; the adapter only asks for positions below
                // getItemCount, which equals the list size here.
                BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(position);
                if (baseHouseImages == null) {
                    return SOURCE_IMAGE;//加载图片
                }
                // A null item or null PhotoType is treated as a plain image.
                PhotoType photoType = baseHouseImages.getPhotoType() != null ? baseHouseImages.getPhotoType() : PhotoType.IMAGE;
                switch (photoType) {
                    case IMAGE:
                        return SOURCE_IMAGE;
                    case VIDEO:
                        return SOURCE_VEDIO;
                    case VR:
                    case HPVR:
                        return SOURCE_VR;
                    default:
                        return SOURCE_IMAGE;
                }
            }
            return SOURCE_IMAGE;
        }

        /**
         * Sets the video URL and starts playback only when asked. After 2000 ms it loads the cover
         * into the controller's thumb, finding the controller by the view's creation-time tag.
         */
        private void startVideo(final IjkVideoView videoView, final String imageUrl, String videoUrl, boolean isAutoPlayer, final int position) {
            videoView.setUrl(videoUrl);
            if (isAutoPlayer) {
                videoView.start();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LyjVideoController lyjVideoController = videoControllers.get((Long) videoView.getTag());
                    PictureDisplayerUtil.display(imageUrl, lyjVideoController.getThumb());
                }
            }, 2000);
        }

        /**
         * Holder for video pages. Binding uses only vedioView; photoView is looked up but not
         * bound.
         */
        class PictureVedioViewHolder extends RecyclerView.ViewHolder {
            PhotoView photoView;
            IjkVideoView vedioView;

            public PictureVedioViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.album_item_photo);
                vedioView = itemView.findViewById(R.id.album_item_vedio);
            }
        }

        /**
         * Holder for zoomable photo pages, built on PhotoView.
         */
        class PictureViewHolder extends RecyclerView.ViewHolder {
            PhotoView photoView;

            public PictureViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.album_item_photo);
            }
        }

        /**
         * Holder for VR covers: a plain ImageView plus a badge icon that is made visible on bind.
         */
        class VRViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView;
            ImageView ivVr;

            public VRViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.iv_item_photo);
                ivVr = itemView.findViewById(R.id.photo_iv_vr);
            }
        }
    }

    //初始化过度动画
    private void showAnimation() {
        // Each translation is a fraction of the view's own size. The top animations move between
        // -1.0 (one height above) and 0, and the bottom ones between 0 and +1.0 (one height
        // below). All four run for 250 ms.
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(250);
        mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(250);
        //底部见面动画
        bottomHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        // bottomHiddenAction slides the bottom strip down by its own height.
        bottomHiddenAction.setDuration(250);
        // bottomShowAction brings the strip back up from one height below.
        bottomShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        bottomShowAction.setDuration(250);
    }


    /**
     * 键盘点击事件，关闭大图
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finish directly, so the index is posted and the slide transition
        // plays. The event is then still passed on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
