/*
 * Plays one live room in a KSYTextureView, either as a live pull stream or as a replay built from
 * a list of review urls, and drives the live and replay overlays, the tip view and the loading
 * dialog around it. initView wires the overlays and seek bar, and initData registers the player
 * callbacks, reads the intent and calls getLiveInfo. The room info response either starts the live
 * stream or, when its liveStatus is 2, calls back(), which hands the replay urls to the player as
 * one multi-url source. mLiveState is shared by the whole class: the completion, error, info and
 * keyboard callbacks branch on it, and back() and dynamicData switch it from live to replay.
 * Background work runs on three schedules: a Timer polls dynamicData every 30 seconds while live,
 * barrage polling and 5-second live retries are posted on the main handler, and mHandler refreshes
 * the replay progress once per second.
 */
package com.example.live.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.example.live.R;
import com.example.live.StreamConfig;
import com.example.live.bean.BackviewResult;
import com.example.live.bean.DanMuBeanResult;
import com.example.live.bean.DynamicDataResult;
import com.example.live.bean.LiveRoomInfoResult;
import com.example.live.bean.LiveStateEnum;
import com.example.live.fragment.LiveShareFragment;
import com.example.live.interfaces.LiveToolsImpl;
import com.example.live.ui.view.MediaLoading;
import com.example.live.ui.view.MediaPlayView;
import com.example.live.ui.view.MediaRePlayView;
import com.example.live.ui.view.MediaTipsView;
import com.example.live.utils.NetStateUtil;
import com.example.live.widget.LiveDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyboardChangeListener;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 直播与回放播放页，使用 KSYTextureView 播放直播流或回放视频。
 */
public class TextureVideoActivity extends BaseActivity implements LiveToolsImpl, LoginResultManager.LoginResultListener {
    private static final String TAG = "TextureVideoActivity";
    /**
     * Message codes handled by mHandler's handleMessage in initData. setVideoProgress sends
     * UPDATE_SEEKBAR to re-run itself, and the two dialog codes show the loading dialog or a
     * network toast.
     */
    private static final int MSG_RUN_UI_THREAD_SHOW_DIALOG = 11;
    private static final int MSG_RUN_UI_THREAD_SHOW_NET_DIALOG = 12;
    public static final int UPDATE_SEEKBAR = 0;


    /**
     * Created in initData. It carries the once-per-second replay progress loop, and videoPlayEnd
     * sets it to null, after which setVideoProgress stops scheduling further messages.
     */
    private Handler mHandler;
    /**
     * onDestroy and videoPlayEnd release this view and set it to null. Most callbacks check it for
     * null first, so late player or network events do nothing once it is gone.
     */
    private KSYTextureView mTextureView;
    private MediaPlayView mMediaPlayView;
    private MediaTipsView mMediaTipsView;
    private MediaLoading mMediaLoading;
    private MediaRePlayView mMediaRePlayView;


    /**
     * The last single url given to the player. reLoad plays it again for live playback, and for a
     * replay when sourceList is empty.
     */
    private String mDataSource;  //直播的url

    private boolean mPause = false;

    //图像的原始宽高
    private int mVideoWidth = 0;
    /**
     * initData seeds these with the view's pixel size, which is 0 before the first layout pass.
     * onPrepared then overwrites them with the decoded video size, which onVideoSizeChanged uses
     * as its baseline.
     */
    private int mVideoHeight = 0;

    /**
     * Non-null while the 30-second dynamic-data poll is scheduled. onPause cancels it and sets it
     * to null, so the null check in onResume can start a fresh poll for live rooms.
     */
    protected Timer mTimer;//定时器
    /**
     * Index in the review url list of the segment that playNextVideo last started. The start value
     * -1 makes the first call pick index 0.
     */
    private int reviewPosition = -1;
    long totalTime = 0;
    /**
     * Seek bar target recorded during a user drag and applied when the drag ends. It is a field,
     * and the setVideoProgress parameter of the same name shadows it.
     */
    int currentProgress = 0;
    /**
     * A replay position to seek to after the next prepare. -1 means none, and onPrepared resets it
     * to -1 after applying it once.
     */
    private long seekTimer = -1;//需要seek到指定播放位置

    /**
     * Read from the "liveId" intent extra. It goes into the request path or parameters of every
     * server call and into the share paths.
     */
    private String liveId;
    private LiveRoomInfoResult mLiveRoomInfo;
    /**
     * The replay response from back(). It supplies the review url list used by playNextVideo, by
     * the finish dialog's replay button and by the share title in replay state.
     */
    private BackviewResult mBackview;

    /**
     * Tracks whether the player has been paused. onPlayPause sets it, and onPrepared, onResume and
     * the reload info event clear it.
     */
    private boolean isPause = false;//直播否暂停
    /**
     * Set while the replay-finished dialog is up, so that onResume does not restart the finished
     * player. The dialog's replay button clears it.
     */
    private boolean isFinish = false;//回放 是否播放完毕

    /**
     * Chooses how replays are played. When true, the player holds the whole url list through
     * sourceList, and completion shows the finish dialog. When false, completion and errors step
     * through the urls one by one in playNextVideo.
     */
    private boolean isMP4 = true;//是否是MP4
    /**
     * Replay urls handed to the player as a single multi-url source. back() replaces the contents
     * and the finish dialog refills it when empty. reLoad uses a non-empty list to choose a
     * multi-url reload.
     */
    private List<String> sourceList = new ArrayList<>();

    /**
     * A main-thread handler, created with the activity, for the 5-second live retries and the
     * barrage polls. onDestroy removes everything posted to it.
     */
    private Handler handler = new Handler();


    //界面相关状态
    private LiveStateEnum.LiveState mLiveState = LiveStateEnum.LiveState.LIVE;


    // 配置播放器事件回调函数
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Runs when prepareAsync finishes for the current source. It starts rendering, starts the
        // progress loop through setVideoProgress(0) and picks the scaling mode from the decoded
        // frame size.
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Hides the loading shown by startPlay, playNextVideo or back() while the source was
            // being prepared.
            LiveDialog.dismiss(); //隐藏loading
            mVideoWidth = mTextureView.getVideoWidth();
            mVideoHeight = mTextureView.getVideoHeight();
            // 准备完成后，开启视频渲染和播放
            mTextureView.start();
            isPause = false;
            //重播需要重新开始 刷新进度条
           setVideoProgress(0);
            //设置显示模式
            setVideoScalingMode(mVideoWidth, mVideoHeight);
            // A pending seek can only be applied once the source is prepared, so it happens here,
            // in replay only. It is reset so that the next prepare of this or another segment
            // starts from the beginning.
            if (mLiveState == LiveStateEnum.LiveState.REPLAY && mTextureView != null && seekTimer != -1) {
                mTextureView.seekTo(seekTimer, true);
                seekTimer = -1;
            }
        }
    };

    //缓冲进度更新回调
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // The buffering callback can arrive after onDestroy has set the view to null.
            if (mTextureView == null) {
                return;
            }
            // 计算缓冲到的位置
            long currPos = (mTextureView.getDuration() * percent) / 100;
        }
    };

    //视频的宽度高度发生变化，则调整播放器的布局渲染
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Size changes are ignored until a positive size has been recorded, which normally
            // happens in onPrepared. Until then, onPrepared's own scaling choice stands.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    // The new size is read back from the player rather than taken from the
                    // callback arguments, and the scaling mode is chosen again for it.
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    setVideoScalingMode(mVideoWidth, mVideoHeight);
                }
            }
        }
    };

    //当调用seekTo()时，缓存到指定的位置时回调。
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            // A seek can show loading through the buffering-start info event, and finishing the
            // seek hides it.
            Log.e(TAG, "onSeekComplete...............");
            LiveDialog.dismiss();
        }
    };


    //播放结束回调
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Completion means different things by state. In replay it is the end of one segment
            // or of the whole list. In live it is the pull stream ending.
            Log.e(TAG, "播放结束");
            LiveDialog.dismiss();
            if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                // Non-MP4 replays advance to the next url. An MP4 replay already holds the full
                // url list in the player, so completion means the whole replay is done.
                if (!isMP4) {
                    playNextVideo();
                } else {
                    showReviewFinishDialog();
                }
            } else {
                // Live: re-prepares the same pull url at once, without a spinner, shows the
                // offline tip, and asks dynamicData whether the room has switched to a replay.
                if (mTextureView != null && mLiveRoomInfo != null) {
                    //  直播停止后继续拉去新的流直播状态
                    startPlay(mLiveRoomInfo.data.getPullFlowUrl(), false);
                }
                //判断UI播放状态
                mMediaTipsView.setVisibility(View.VISIBLE);
                mMediaTipsView.setTipType(LiveStateEnum.TipViewType.LIVE_OFFLINE);
                dynamicData();
            }
        }
    };

    //指定错误处理方法
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(TAG, "onError:" + what + "---extra:" + extra);

            LiveDialog.dismiss();
            if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                // In live state these two codes only schedule a restart of the pull url after 5000
                // ms and do not show the offline tip.
                if (what == -10002 || what == -10004) {

                    if (mTextureView != null && mLiveRoomInfo != null) {
                        // The retry is posted on handler, so onDestroy's
                        // removeCallbacksAndMessages cancels it. Each error posts its own retry,
                        // and the runnable reads mLiveRoomInfo only when it runs.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(mLiveRoomInfo.data.getPullFlowUrl(), false);
                            }
                        }, 5000);
                    }

                } else if (what == -1004 && extra == 0) {
                    // The -1004/0 case, the -10008/404 case and the fallback below all take the
                    // same path. They show the offline tip, refresh dynamic data through
                    // dynamicData, which can switch to replay, and retry the pull url after 5
                    // seconds.
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.LIVE_OFFLINE);
                    mMediaTipsView.setVisibility(View.VISIBLE);
                    dynamicData();
                    if (mTextureView != null && mLiveRoomInfo != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(mLiveRoomInfo.data.getPullFlowUrl(), false);
                            }
                        }, 5000);
                    }

                } else if (what == -10008 && extra == 404) {
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.LIVE_OFFLINE);
                    mMediaTipsView.setVisibility(View.VISIBLE);
                    dynamicData();
                    if (mTextureView != null && mLiveRoomInfo != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(mLiveRoomInfo.data.getPullFlowUrl(), false);
                            }
                        }, 5000);
                    }

                } else {

                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.LIVE_OFFLINE);
                    mMediaTipsView.setVisibility(View.VISIBLE);
                    dynamicData();
                    if (mTextureView != null && mLiveRoomInfo != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(mLiveRoomInfo.data.getPullFlowUrl(), false);
                            }
                        }, 5000);
                    }

                }
            } else {
                // Outside live state, this first case only sets the tip and returns, without
                // moving to the next replay url. In replay, the other cases move to the next url
                // for non-MP4 sources and show the tip for the multi-url MP4 source.
                if (what == -10002 || what == -10004) {
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.NET_ERROR);
                    return false;
                } else if (what == -1004 && extra == 0) {
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.NET_ERROR);
                } else {
                    // Any other error code in non-live state picks the VOD error tip. setTipType
                    // does not change visibility, so the tip is made visible below only for an MP4
                    // replay.
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.VOD_ERROR);
                }
                if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                    if (!isMP4) {
                        // For a non-MP4 replay, playNextVideo hides the tip if another url exists,
                        // shows the finish dialog after the last url, or shows the no-replay tip
                        // when there is no list.
                        playNextVideo();
                    } else {
                        mMediaTipsView.setVisibility(View.VISIBLE);
                    }
                }
            }
            return false;
        }
    };


    //信息和卡顿监听回调方法
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            ///隐藏提示界面
            if (mMediaTipsView.getVisibility() == View.VISIBLE) {
                mMediaTipsView.setVisibility(View.GONE);
                dynamicData();
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "Video Rendering Start");
                    LiveDialog.dismiss();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.d(TAG, "Audio Rendering Start");
                    LiveDialog.dismiss();
                    break;
                //卡顿控制
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START://卡顿开始
                    Log.d(TAG, "卡顿了");
                    // A stall in replay shows the loading dialog until the buffering-end event. A
                    // stall in live instead grows the player's maximum buffer time.
                    if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                        LiveDialog.show();
                    } else {
                        // Each live stall raises the maximum by 1, with a floor of 10. For
                        // example, a current value of 3 becomes 4 and is then raised to 10, and a
                        // value of 12 becomes 13. If the new value would exceed
                        // StreamConfig.bufferTimeMax, the maximum is set to 0 instead.
                        float bufferTime = mTextureView.getBufferTimeMax() + 1;
                        if (bufferTime < 10) {
                            bufferTime = 10;
                        }
                        if (bufferTime <= StreamConfig.bufferTimeMax) {
                            mTextureView.setBufferTimeMax(bufferTime);
                            Log.e(TAG, "bufferTime:" + mTextureView.getBufferTimeMax());
                        } else {
                            mTextureView.setBufferTimeMax(0);
                            Log.e(TAG, "bufferTime:" + mTextureView.getBufferTimeMax());
                        }
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END://卡顿结束

                    Log.d(TAG, "卡顿结束了");
                    // Only replay dismisses here, matching the show in the buffering-start case.
                    if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                        LiveDialog.dismiss();
                    }
                    break;
                case 50001://重新加载成功
                    Log.d(TAG, "Succeed to mPlayerReload video.");
                    // The player reports a successful reload, so the pause flag and the loading
                    // dialog are cleared to match it.
                    isPause = false;
                    LiveDialog.dismiss();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 回调 SEI 数据
     */
    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {
            // The message bundle is only logged, and its arrival dismisses any loading.
            Log.e(TAG, "name:" + bundle.toString());
            LiveDialog.dismiss();
        }
    };

    //网络状态变化
    private NetStateUtil.NetChangeListener netChangeListener = new NetStateUtil.NetChangeListener() {
        @Override
        public void onNetStateChange(int i) {
            // Only the no-network state is acted on. The tip is hidden again by onInfo when
            // playback resumes, or by onReLoadTip. The listener is registered in onResume and
            // unregistered in onPause, so it fires only while the activity is in front.
            switch (i) {
                case NetStateUtil.NET_NONE://没网
                    mMediaTipsView.setVisibility(View.VISIBLE);
                    mMediaTipsView.setTipType(LiveStateEnum.TipViewType.NET_ERROR);
                    dynamicData();
                    break;
                default:
                    break;
            }
        }
    };


    //点播拖动监听事件
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are stored, so the bar updates made by the once-per-second progress
            // loop do not overwrite the drag target.
            if (fromUser) {
                currentProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's values are passed straight to seekTo, so they must be in the player's
            // position units. After a drag to 45000, for example, seekTo(45000) runs, and
            // setVideoProgress(45000) shows that position at once instead of the position from
            // before the seek completes.
            if (mTextureView != null) {
                if (isMP4) {
                    mTextureView.seekTo(currentProgress);
                }
                // 更新播放进度
                setVideoProgress(currentProgress);
            }
        }
    };

    /**
     * Id of the newest barrage received. It is sent with each poll, starts at "0", and is updated
     * to the last element's id after every non-empty batch.
     */
    private String barrageId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView's findViewById calls. initView must run before
        // initData, because initData registers listeners on the view and shows the loading dialog
        // through LiveDialog, which initView initialises.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_activity_texture_player);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Transparent status bar with content drawn under it. SOFT_INPUT_ADJUST_RESIZE resizes the
        // window when the soft keyboard opens, so the barrage input stays visible.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(com.belrario.common.R.color.transparent)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        initView();
        initData();
    }

    /**
     * 加载布局
     */
    public void initView() {
        // Every overlay lives in the same layout. Which overlay is visible depends on mLiveState,
        // and the tip and loading views sit on top of it.
        mTextureView = (KSYTextureView) findViewById(R.id.texture_view);
        mMediaPlayView = (MediaPlayView) findViewById(R.id.mediaPlayView);
        mMediaTipsView = (MediaTipsView) findViewById(R.id.mediaTipsView);
        mMediaLoading = (MediaLoading) findViewById(R.id.mediaLoading);
        mMediaRePlayView = (MediaRePlayView) findViewById(R.id.mediaRePlayView);
        //设置三界面切换
        mMediaPlayView.setLiveToolsImpl(this);
        // The overlays call back into this activity through LiveToolsImpl for play and pause,
        // share, return, barrage, IM, like, login, house detail and reload.
        mMediaTipsView.setLiveToolsImpl(this);
        mTextureView.setKeepScreenOn(true);
        mMediaRePlayView.setLiveToolsImpl(this);
        // Drags on the replay seek bar go to mSeekBarListener, which seeks the player.
        mMediaRePlayView.setSeekBarChangeListener(mSeekBarListener);
        //音量键控制媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //加载loading
        LiveDialog.init(mMediaLoading);

    }


    /**
     * 加载数据
     */
    public void initData() {
        // Created with the no-argument constructor on the main thread, so its messages run on the
        // UI thread. UPDATE_SEEKBAR calls setVideoProgress(0), which sends another UPDATE_SEEKBAR
        // after 1000 ms. This forms a self-repeating progress loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_SEEKBAR:
                        setVideoProgress(0);
                        break;
                    case MSG_RUN_UI_THREAD_SHOW_DIALOG:
                        LiveDialog.show();
                        break;
                    case MSG_RUN_UI_THREAD_SHOW_NET_DIALOG:
                        CommonUtils.toast(mContext, "当前网络不可用，请检查网络设置", 2);
                        break;
                }
            }
        };
        // Called from onCreate, before layout, so these are normally 0. onVideoSizeChanged
        // therefore ignores size changes until onPrepared records the real video size.
        mVideoHeight = mTextureView.getHeight();
        mVideoWidth = mTextureView.getWidth();
        //设置缓冲监听
        mTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        //设置播放完成监听
        mTextureView.setOnCompletionListener(mOnCompletionListener);
        //设置初始化完成监听
        mTextureView.setOnPreparedListener(mOnPreparedListener);
        //设置信息和卡顿监听
        mTextureView.setOnInfoListener(mOnInfoListener);
        //设置视频大小变化监听
        mTextureView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        //设置错误监听
        mTextureView.setOnErrorListener(mOnErrorListener);
        //设置seek完成监听
        mTextureView.setOnSeekCompleteListener(mOnSeekCompletedListener);

        //设置 SEI 消息监听
        mTextureView.setOnMessageListener(mOnMessageListener);

        //设置屏幕常亮
        mTextureView.setScreenOnWhilePlaying(true);
        //设置超时时间
        mTextureView.setTimeout(60, 60);

        // 设置最大缓冲时长
        mTextureView.setBufferTimeMax(StreamConfig.bufferTime);
        // 设置缓冲区大小
        if (!TextUtils.isEmpty(StreamConfig.bufferSize)) {
            // The configured buffer size is parsed only when non-empty. A non-numeric value would
            // throw NumberFormatException here.
            mTextureView.setBufferSize(Integer.parseInt(StreamConfig.bufferSize));
        }
        // 设置解码方式
        if (StreamConfig.useHwCodec) {
            // The automatic decode mode is set only when the hardware codec flag is on. Otherwise
            // the player's default decode mode is kept.
            mTextureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }
        if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
            //关闭循环播放
            mTextureView.setLooping(false);
        }
        // Keyboard visibility is forwarded to whichever overlay matches the current state, so its
        // input area can move. In any other state the event is ignored.
        KeyboardChangeListener.setListener(TextureVideoActivity.this, new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                    mMediaPlayView.setKeyBordShow(true);
                } else if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                    mMediaRePlayView.setKeyBordShow(true);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                    mMediaPlayView.setKeyBordShow(false);
                } else if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                    mMediaRePlayView.setKeyBordShow(false);
                }
            }
        });
//        获取直播信息
        liveId = getIntent().getStringExtra("liveId");

        // A missing extra defaults to live.
        boolean isLive = getIntent().getBooleanExtra("isLive", true);

        //请求直播间信息
        getLiveInfo();

        // The state and overlay are set as soon as the room request has been sent. The response
        // arrives later and can still switch to replay through back(true) when the room's
        // liveStatus is 2.
        if (isLive) {
            mLiveState = LiveStateEnum.LiveState.LIVE;
            mMediaRePlayView.setVisibility(View.GONE);
            mMediaPlayView.setVisibility(View.VISIBLE);
        } else {
            //回放界面
            mLiveState = LiveStateEnum.LiveState.REPLAY;
            mMediaRePlayView.setVisibility(View.VISIBLE);
            mMediaPlayView.setVisibility(View.GONE);
        }


    }

    /**
     * 调用 KSYTextureView API 播放视频
     */
    private void startPlay(String dataSource, boolean isLoading) {
        // Restarts the player on a single url. reset drops the previous source, and shouldAutoPlay
        // with prepareAsync leads to onPrepared starting playback. getLiveInfo passes isLoading
        // true for the first play, while completion and the 5-second retries pass false so no
        // spinner appears.
        LiveDialog.dismiss();
        mDataSource = dataSource;
        try {
            //重置播放
            mTextureView.reset();
            //设置播放地址
            mTextureView.setDataSource(mDataSource);
        } catch (IOException e) {
            // A failed setDataSource is only logged, and prepareAsync below still runs.
            e.printStackTrace();
        }
        //播放
        mTextureView.shouldAutoPlay(true);
        mTextureView.prepareAsync();
        if (isLoading) {
            LiveDialog.show();
        }
    }


    /**
     * 设置下一条 播放地址
     */
    private void playNextVideo() {
        LiveDialog.dismiss();
        // With no replay info or an empty url list, the no-replay tip is shown and the player is
        // left as it is.
        if (mBackview == null || mBackview.data == null || mBackview.data.getReviewUrlList() == null || mBackview.data.getReviewUrlList().size() == 0) {
            mMediaTipsView.setTipType(LiveStateEnum.TipViewType.NO_VOD_ERROR);
            mMediaTipsView.setVisibility(View.VISIBLE);
            return;
        }
        if (mTextureView == null) {
            return;
        }
        // Example with 3 urls: successive calls play indexes 0, 1 and 2. At index 2 the check 3 <
        // 3 fails, and the finish dialog is shown.
        if (reviewPosition + 1 < mBackview.data.getReviewUrlList().size()) {
            reviewPosition = reviewPosition + 1;
            mDataSource = mBackview.data.getReviewUrlList().get(reviewPosition);
            if (mMediaTipsView.getVisibility() == View.VISIBLE) {
                mMediaTipsView.setVisibility(View.GONE);
            }
            // The player is reset before each new source, and the overlay is switched back to the
            // playing state. Loading stays visible until onPrepared or a rendering-start event
            // dismisses it.
            mTextureView.reset();
            try {
                mTextureView.setDataSource(mDataSource);
                //播放
                mTextureView.shouldAutoPlay(true);
                mTextureView.prepareAsync();
                if (mMediaRePlayView != null) {
                    mMediaRePlayView.setPlayState(LiveStateEnum.PlayState.PLAY);
                }
                LiveDialog.show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showReviewFinishDialog();
        }
    }

    /**
     * 设置播放窗口
     *
     * @param width  图像宽度
     * @param height 图像高度
     */
    private void setVideoScalingMode(int width, int height) {
        // Taller-than-wide frames get mode 0, and wide or square frames get mode 1. For example,
        // 720x1280 gives 0, while 1280x720 and 720x720 both give 1.
        if (height > width) {//竖屏
            Log.e(TAG, "竖屏 w < h");
            mTextureView.setVideoScalingMode(0);
        } else {
            Log.e(TAG, "竖屏 w > h");
            if (mTextureView == null) {
                return;
            }
            mTextureView.setVideoScalingMode(1);
        }
    }


    @Override
    public void onPlayPause(boolean pause) {
        // The replay overlay's button state and isPause are updated before the player is paused or
        // started. The live overlay shares this path.
        mMediaRePlayView.setPlayState(pause ? LiveStateEnum.PlayState.PAUSE : LiveStateEnum.PlayState.PLAY);
        isPause = pause;
        if (pause) {
            mTextureView.pause();
        } else {
            mTextureView.start();
        }
    }

    @Override
    public void onShareClick() {
        // Share type 0 builds a share card for the current state. Type 2 opens the poster page for
        // this liveId, and other types do nothing.
        LiveShareFragment fragment = LiveShareFragment.getInstance();
        fragment.setOnLiveShareListener(new LiveShareFragment.OnLiveShareListener() {
            @Override
            public void onLiveShare(int type) {
                //分享信息实体类
                ShareInfo info = new ShareInfo();
                switch (type) {
                    case 0:
                        if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                            // Returns without sharing when the info for the current state has not
                            // loaded yet.
                            if (mLiveRoomInfo == null) return;
                            info.setTitle(mLiveRoomInfo.data.getRoomName());
                        } else {
                            if (mBackview == null) return;
                            info.setTitle(mBackview.data.getRoomName());
                        }
                        if (!TextUtils.isEmpty("test")) {
                            info.setSummary("test");
                        }
                        info.setSite("www.live-share.example");
                        info.setTargetUrl("www.live-share.example");
                        info.setAppName(getResources().getString(R.string.app_name));
                        info.setResource(R.mipmap.live_sell_wx_bg);
                        info.setImageUrl(mLiveRoomInfo.data.getRoomImage() + "?imageView2/2/w/500/h/400");
                        // The mini-program path depends on the state: play for live, playback for
                        // replay, advance for preview. Each one ends with this liveId on the web
                        // host.
                        if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                            info.setMiniPath("/pages/webviewShare/webviewShare?source=lyj&u=" + Api.WAPS_HOST + "/live/play/" + liveId);
                        } else if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                            info.setMiniPath("/pages/webviewShare/webviewShare?source=lyj&u=" + Api.WAPS_HOST + "/live/playback/" + liveId);
                        } else if (mLiveState == LiveStateEnum.LiveState.PREVIEW) {
                            info.setMiniPath("/pages/webviewShare/webviewShare?source=lyj&u=" + Api.WAPS_HOST + "/live/advance/" + liveId);
                        }
                        String build_type = Api.BUILD_TYPE;
                        // Non-release builds and release builds get different mini-program types.
                        if (!CommonUtils.isOnLineRelease()) {
                            info.setMiniType(2);
                        } else {
                            info.setMiniType(0);
                        }
                        info.setContentType(5);
                        // All share outcomes are ignored.
                        Share.getInstance().share(TextureVideoActivity.this, 1, info, new OnShareListener() {
                            @Override
                            public void onComplete(int platform, String data) {
                            }

                            @Override
                            public void onError(int platform, String error) {
                            }

                            @Override
                            public void onCancel(int platform, String cancel) {
                            }
                        });
                        break;
                    case 2:
                        Intent intent = new Intent(TextureVideoActivity.this, LiveSharePostersActivity.class);
                        intent.putExtra("liveId", liveId);
                        startActivity(intent);
                        break;
                }
            }
        });
        fragment.show(getSupportFragmentManager(), TextureVideoActivity.class.getName());
    }

    @Override
    public void onReturnClick() {
        finish();
    }


    @Override
    public void onSentDanMuClick(String text) {
        sendBarrage(text);
    }

    @Override
    public void onImClick() {
        // A chat needs the agent from the room info. Without it, a toast is shown and nothing else
        // happens.
        if (mLiveRoomInfo == null) {
            CommonUtils.toast(mContext, "直播间信息获取失败", 2);
            return;
        }
        // Only the worker number, id, name and portrait are filled from the room info. The other
        // agent fields passed into IMUserRecord keep the values of a new AgentEntity.
        AgentEntity entity = new AgentEntity();
        entity.workerNo = mLiveRoomInfo.data.getWorkerNo();
        entity.workerId = mLiveRoomInfo.data.getWorkerId();
        entity.name = mLiveRoomInfo.data.getWorkerName();
        entity.portrait = mLiveRoomInfo.data.getHeadPic();
        String type = "";
        if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
            type = entity.tagsNew.get(0);
        }
        // The service registered at "/im/chatinterface" is cast to ImChatCallback and opens a peer
        // chat with this record.
        IMUserRecord mImUserRecord = new IMUserRecord(null, entity.workerNo, entity.workerId, entity.name, entity.storePlace,
                entity.portrait, entity.mobile, entity.mainNum, entity.extNum, entity.mainExtNum, type);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).
                p2pMessageActivityStart(this, mImUserRecord);
    }

    @Override
    public void onReLoadTip(LiveStateEnum.TipViewType tipViewType) {
        // Reloading starts again from the room info, so the response can restart the live stream
        // or go through back() for a replay.
        if (mMediaTipsView.getVisibility() == View.VISIBLE) {
            mMediaTipsView.setVisibility(View.GONE);
        }
        getLiveInfo();
    }

    @Override
    public void onLikeClick(int likeCount) {
        updatePraiseCount(likeCount);
    }

    @Override
    public void gotoLogin() {
        // Opens the half-screen login. onLoginSuccess does nothing with the result.
        LoginResultManager.getInstance().goToHalfLogin(TextureVideoActivity.this, TextureVideoActivity.this, "", "");

    }

    @Override
    public void gotoHouseDetail(String houseId, int type) {
        // An empty id or type 0 does nothing. Types 1 to 3 route to rent, second-hand and new
        // house detail with houseType set to the same digit; for example, type 2 opens
        // "/house/esfDetail" with houseType "2". Type 4 opens the community page with comId.
        if (!TextUtils.isEmpty(houseId)) {
            if (type != 0) {
                if (type == 1) {
                    Bundle rentBundle = new Bundle();
                    rentBundle.putString("houseType", "1");
                    rentBundle.putString("houseId", houseId);
                    ArouteGoActivityUtil.goToActivity("/house/zfDetail", rentBundle);
                } else if (type == 2) {
                    Bundle esfBundle = new Bundle();
                    esfBundle.putString("houseType", "2");
                    esfBundle.putString("houseId", houseId);
                    ArouteGoActivityUtil.goToActivity("/house/esfDetail", esfBundle);
                } else if (type == 3) {
                    Bundle xfBundle = new Bundle();
                    xfBundle.putString("houseType", "3");
                    xfBundle.putString("houseId", houseId);
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail", xfBundle);
                } else if (type == 4) {
                    Bundle xqBundle = new Bundle();
                    xqBundle.putString("comId", houseId);
                    ArouteGoActivityUtil.goToActivity("/house/xQDetail", xqBundle);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view is released and set to null, so the progress loop in mHandler stops at its null
        // check. Removing everything from handler cancels pending live retries and barrage polls.
        if (mTextureView != null) {
            mTextureView.release();
        }
        mTextureView = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);//移除所有消息的处理
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mTextureView != null) {
            // Paired with runInForeground in onResume.
            mTextureView.runInBackground(true);
            //重播界面
            if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                // Likes collected by the visible overlay are sent to the server when the activity
                // leaves the front. The replay overlay is also shown as paused.
                mMediaRePlayView.setPlayState(LiveStateEnum.PlayState.PAUSE);
                updatePraiseCount(mMediaRePlayView.getLikeCount());
            } else if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                updatePraiseCount(mMediaPlayView.getLikeCount());
            }
        }
        // Stops the 30-second dynamic-data poll while in the background. onResume restarts it for
        // live rooms.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        //注销网络监听广播
        NetStateUtil.unregisterNetState(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //加载数据
        if (mTimer == null && mLiveState == LiveStateEnum.LiveState.LIVE) {
            // onPause sets the timer to null, so each resume of a live room schedules a fresh poll
            // whose first run is immediate.
            loadData();
        }
        // Playback is not restarted while the replay-finished dialog is showing.
        if (mTextureView != null && !isFinish) {
            mTextureView.runInForeground();
            //重播界面
            isPause = false;
            mTextureView.start();
            if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                mMediaRePlayView.setPlayState(LiveStateEnum.PlayState.PLAY);
            }
        }

        //注册网络监听广播
        NetStateUtil.registerNetState(this, netChangeListener);
    }

    /**
     * 设置视频播放进度
     *
     * @param currentProgress 当前播放的进度
     */
    public void setVideoProgress(int currentProgress) {
        Log.e("setVideoProgress", "currentProgress:" + currentProgress + "----totalTime: " + totalTime);
        // A null view ends the progress loop, because no new message is sent.
        if (mTextureView == null) {
            return;
        }
        // Only MP4 replays update the bar and reschedule. For non-MP4 sources the loop ends after
        // this call.
        if (isMP4) {
            //当前播放位置
            long currentPosition = currentProgress > 0 ? currentProgress : mTextureView.getCurrentPosition();
            //总长度
            long duration = mTextureView.getDuration();
            //进度小于0的情况不处理
            if (currentPosition >= 0) {
                // 更新播放进度
                mMediaRePlayView.setVideoProgress(currentPosition, duration);
                // Example: called with 0 at playback position 15000 of 60000, the method passes
                // 15000 and 60000 to the overlay and queues the next update for 1000 ms later. A
                // negative position skips both steps and ends the loop.
                Message message = new Message();
                message.what = UPDATE_SEEKBAR;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }
        }
    }

    /**
     * 停止播放
     */
    private void videoPlayEnd() {
        // Releasing the player and setting mHandler to null also stops the progress loop, because
        // setVideoProgress checks both.
        if (mTextureView != null) {
            mTextureView.release();
            mTextureView = null;
        }
        mHandler = null;
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    public void showReviewFinishDialog() {
        // While isFinish is set, onResume will not restart the player behind the dialog.
        isFinish = true;
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(TextureVideoActivity.this);
        customBuilder.setBodysStr("直播回放已结束，\n您可以选择重播或退出");
        customBuilder.setLeftbtnStr("重播");
        customBuilder.setRightbtnStr("退出");
        customBuilder.setrRightBtnColor(R.color.C6);
        customBuilder.setLeftBtnColor(R.color.color_0076FF);
        customBuilder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
            @Override
            public void leftClick() {
                // Without replay info or a player, loadData starts the dynamic-data poll instead
                // of replaying.
                isFinish = false;
                if (mBackview == null || mTextureView == null) {
                    loadData();
                    return;
                }
                mTextureView.reset();
                if (isMP4) {  //是否为MP4
                    // The list is refilled from the replay info only when it is empty, so a list
                    // already set by back() is reused. The timeouts match those set in initData.
                    if (sourceList == null || sourceList.size() == 0) {
                        sourceList.addAll(mBackview.data.getReviewUrlList());
                    }
                    mTextureView.setTimeout(60, 60);
                    HashMap<String, String> options = new HashMap<String, String>();
                    try {
                        // A source or argument error shows the VOD error tip instead of playing.
                        mTextureView.setDataSource(sourceList, options);
                        mTextureView.prepareAsync();
                    } catch (IOException e) {
                        showReplaySourceError(e);
                    } catch (IllegalArgumentException e) {
                        showReplaySourceError(e);
                    }
                }
            }

            @Override
            public void rightClick() {
                finish();
            }
        });
        customBuilder.create().show();
    }

    //重新加载
    private void reLoad() {
        // Reloads the current source. Live plays mDataSource again. A replay uses the multi-url
        // sourceList when it is non-empty, with its errors ignored, and mDataSource otherwise.
        // prepareAsync and start then follow.
        LiveDialog.show();
        if (mTextureView == null) {
            return;
        }
        try {
            mTextureView.reset();
            // 设置播放地址
            if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                //当前为直播

                mTextureView.setDataSource(mDataSource);
            } else {
                //重播
                if (sourceList != null && sourceList.size() > 0) {//当前是重播且为MP4
                    mTextureView.setTimeout(60, 60);
                    HashMap<String, String> options = new HashMap<String, String>();
                    try {
                        mTextureView.setDataSource(sourceList, options);
                    } catch (IOException e) {
                    } catch (IllegalArgumentException e) {
                    }
                } else {
                    mTextureView.setDataSource(mDataSource);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 连接播放地址
        mTextureView.prepareAsync();
        mTextureView.start();
    }

    //获取直播间信息
    private void getLiveInfo() {
        LiveDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // A user id of 0 is sent as an empty string.
        params.put("userId", UserInfoUtil.getId(TextureVideoActivity.this) != 0 ? UserInfoUtil.getId(TextureVideoActivity.this) + "" : "");
        Util.request("/stewardnew/live/" + liveId, params, new CommonResultCallback<LiveRoomInfoResult>(LiveRoomInfoResult.class) {
            @Override
            public void onResult(LiveRoomInfoResult response) {
                // Responses that arrive after the activity has started finishing are dropped. The
                // same guard appears in every request callback below.
                if (isFinishing()) {
                    return;
                }
                LiveDialog.dismiss();
                if (response != null && response.success && response.data != null) {
                    mLiveRoomInfo = response;
                    // liveStatus 2 loads the replay with back(true), so barrage polling starts
                    // once the replay overlay has room info. Other statuses play the pull url with
                    // a spinner, pass the overlay a flag saying whether the tip is hidden, and
                    // start polling barrages.
                    if (mLiveRoomInfo.data.getLiveStatus() == 2) {
                        back(true);
                    } else {
                        startPlay(mLiveRoomInfo.data.getPullFlowUrl(), true);
                        mMediaPlayView.setRoomInfo(mLiveRoomInfo, mMediaTipsView.getVisibility() != View.VISIBLE);
                        barrage();
                    }
                } else {
                    // A failed or empty response closes the page. A network error, handled in
                    // onError, only hides the loading dialog.
                    CommonUtils.toast(TextureVideoActivity.this, "直播间信息获取失败", 2);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LiveDialog.dismiss();
            }
        });
    }

    //发送弹幕
    private void sendBarrage(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("userId", UserInfoUtil.getId(TextureVideoActivity.this) + "");
        params.put("content", content);
        params.put("user", UserInfoUtil.getUserNickName(TextureVideoActivity.this));
        Util.request("/stewardnew/live/sendBarrage", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                if (isFinishing()) {
                    return;
                }
                if (response.success) {
                    // Result 1 means the barrage was sent, and it is fetched at once so it
                    // appears. Result 2 means the user is muted: a toast is shown and the current
                    // overlay disables input. Any other result code does nothing.
                    int barrageResultCode = response.data.getInteger("result");
                    if (barrageResultCode == 1) {
                        //发送成功
                        barrage();
                    } else if (barrageResultCode == 2) {
                        //被禁言
                        CommonUtils.toast(TextureVideoActivity.this, "你好，你已经被管理员禁止发言", 2);
                        if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                            mMediaPlayView.setBan();
                        } else if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                            mMediaRePlayView.setBan();
                        } else {
                            CommonUtils.toast(TextureVideoActivity.this, "弹幕发送失败", 2);
                        }
                    }
                } else {
                    CommonUtils.toast(TextureVideoActivity.this, "弹幕发送失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(TextureVideoActivity.this, "弹幕发送失败", 2);
            }
        });
    }

    //获取弹幕
    private void barrage() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("barrageId", barrageId + "");
        String url = "/stewardnew/live/barrage/" + liveId;
        // Cancels any in-flight OkHttpUtils request tagged with this url before starting a new
        // one.
        OkHttpUtils.getInstance().cancelTag(url);

        Util.request(url, params, new CommonResultCallback<DanMuBeanResult>(DanMuBeanResult.class) {
            @Override
            public void onResult(DanMuBeanResult response) {
                if (isFinishing()) {
                    return;
                }
                if (response.success) {
                    // A non-empty batch is shown in the current overlay, barrageId moves to the
                    // last item's id, and the next request is sent at once, so a backlog is
                    // drained in back-to-back calls. For example, a batch ending in id "120" makes
                    // the next poll send "120". Empty or failed responses wait 5 seconds.
                    if (response.data != null && response.data.barrages != null && response.data.barrages.size() != 0) {
                        if (response.data.barrages != null && response.data.barrages.size() > 0) {
                            //更新弹幕UI
                            if (mLiveState == LiveStateEnum.LiveState.LIVE) {
                                mMediaPlayView.updateDanMu(response.data.barrages);
                            } else if (mLiveState == LiveStateEnum.LiveState.REPLAY) {
                                mMediaRePlayView.updateDanMu(response.data.barrages);
                            }
                            barrageId = response.data.barrages.get(response.data.barrages.size() - 1).getId();
                            barrage();
                        } else {
                            //延时拉去
                            barrageDelayed();
                        }
                    } else {
                        //延时拉去
                        barrageDelayed();
                    }
                } else {
                    //延时拉去
                    barrageDelayed();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors also retry after 5 seconds, unless the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                //延时拉去
                barrageDelayed();
            }
        });
    }

    private void barrageDelayed() {
        // Posted on handler, so onDestroy cancels a pending poll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                barrage();
            }
        }, 5 * 1000);
    }

    //获取直播间动态数据
    private void dynamicData() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("userId", (UserInfoUtil.getId(TextureVideoActivity.this) != 0 ? UserInfoUtil.getId(TextureVideoActivity.this) + "" : ""));
        Util.request("/stewardnew/live/getDynamic", params, new CommonResultCallback<DynamicDataResult>(DynamicDataResult.class) {
            @Override
            public void onResult(DynamicDataResult response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.success && response.data != null) {
                    if (response.data != null && response.data.dynamicData != null) {
                        // Status 1 keeps or restores live state and updates the live overlay.
                        // Status 2, seen while live, stops the player and loads the replay with
                        // back(false), because barrage polling is already running. Other
                        // combinations leave the state unchanged.
                        if (response.data.dynamicData.getLiveStatus() == 1) {
                            //当前直播中
                            mLiveState = LiveStateEnum.LiveState.LIVE;
                            mMediaPlayView.upDateDynamicData(response, mMediaTipsView.getVisibility() != View.VISIBLE);
                        } else if (response.data.dynamicData.getLiveStatus() == 2 && mLiveState == LiveStateEnum.LiveState.LIVE) {
                            mTextureView.reset();
                            mTextureView.stop();
                            back(false);
                            // The state becomes REPLAY before back() responds, so a later poll
                            // with status 2 does not run this branch again.
                            mLiveState = LiveStateEnum.LiveState.REPLAY;
                            mMediaRePlayView.upDateDynamicData(response);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }


    private void loadData() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Timer runs the task on its own background thread. It runs first with no delay and then
        // every 30000 ms, and skips the request while liveId is empty.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(liveId)) {
                    dynamicData();
                }
            }
        }, 0, 30 * 1000);
    }

    //获取直播回放信息，startBarrage：回放界面有了房间信息后开始拉取弹幕（直播转回放时弹幕已在拉取）
    private void back(final boolean startBarrage) {
        LiveDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("userId", (UserInfoUtil.getId(TextureVideoActivity.this) != 0 ? UserInfoUtil.getId(TextureVideoActivity.this) + "" : ""));
        Util.request("/stewardnew/live/backview/" + liveId, map, new CommonResultCallback<BackviewResult>(BackviewResult.class) {
            @Override
            public void onResult(BackviewResult response) {
                if (isFinishing()) {
                    return;
                }
                LiveDialog.dismiss();
                if (response != null && response.success && response.data != null) {
                    mBackview = response;
                    if (mBackview != null) {
                        // A successful response switches the page to replay: the overlays are
                        // swapped, and the replay overlay gets its room info.
                        mLiveState = LiveStateEnum.LiveState.REPLAY;
                        mMediaRePlayView.setVisibility(View.VISIBLE);
                        mMediaPlayView.setVisibility(View.GONE);
                        mMediaRePlayView.setRoomInfo(mBackview);
                        if (startBarrage) {
                            barrage();
                        }
                        // With urls present, the player receives the whole list as one source.
                        // Otherwise the no-replay tip is shown.
                        if (mBackview.data.getReviewUrlList() != null && mBackview.data.getReviewUrlList().size() != 0) {
                            LiveDialog.show();
                            // The list replaces any earlier one and is given to the player as one
                            // multi-url source.
                            sourceList.clear();
                            sourceList.addAll(mBackview.data.getReviewUrlList());
                            // The player is reset before taking the new list, with the same 60 and
                            // 60 timeouts as in initData.
                            mTextureView.reset();
                            mTextureView.setTimeout(60, 60);
                            HashMap<String, String> options = new HashMap<String, String>();
                            try {
                                mTextureView.setDataSource(sourceList, options);
                                mTextureView.prepareAsync();
                            } catch (IOException e) {
                                showReplaySourceError(e);
                            } catch (IllegalArgumentException e) {
                                showReplaySourceError(e);
                            }
                        } else {
                            if (mMediaTipsView.getVisibility() == View.GONE) {
                                mMediaTipsView.setVisibility(View.VISIBLE);
                            }
                            mMediaTipsView.setTipType(LiveStateEnum.TipViewType.NO_VOD_ERROR);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LiveDialog.dismiss();
            }
        });
    }

    //直播点赞
    private void updatePraiseCount(int praiseCount) {
        // A count of 0 sends nothing, so leaving the page without any likes makes no request. The
        // server's reply is ignored.
        if (praiseCount == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("count", praiseCount + "");
        Util.request("/stewardnew/live/updatePraiseCount", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void showReplaySourceError(Exception e) {
        // Hides loading and shows the VOD error tip in place of the replay.
        e.printStackTrace();
        LiveDialog.dismiss();
        mMediaTipsView.setTipType(LiveStateEnum.TipViewType.VOD_ERROR);
        mMediaTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(int requestCode, String action) {

    }

}
