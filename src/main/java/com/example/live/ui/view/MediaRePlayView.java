/*
 * Replay-screen overlay that inflates its layout, binds the agent info, danmaku, input, like,
 * share, follow and progress controls, and sends taps through one onClick to a LiveToolsImpl host.
 * The host should call setLiveToolsImpl and setRoomInfo before feeding danmaku, because
 * updateDanMu and addDanMu read mRoomInfo without a null check. The player reports back through
 * setPlayState, setVideoProgress and setBufferProgress, and seek gestures go to the listener
 * passed to setSeekBarChangeListener. Shared state ties the taps together: isPause for the play
 * button, count and lastClickTime for batching likes, and isBan for the send cooldown.
 */
package com.example.live.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.live.R;
import com.example.live.bean.BackviewResult;
import com.example.live.bean.DanMuBeanResult;
import com.example.live.bean.DynamicDataResult;
import com.example.live.bean.LiveStateEnum;
import com.example.live.interfaces.LiveToolsImpl;
import com.belrario.common.utils.PictureConfigUtil;
import com.example.live.utils.Strings;
import com.example.live.widget.TCHeartLayout;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 回放页面相关控件
 **/
public class MediaRePlayView extends FrameLayout implements View.OnClickListener {


    /**
     * Kept from initView and used for the input method service, toasts, login checks and the user
     * id in the follow request.
     */
    private Context context;
    private DanMuView mDanMuView;
    //顶部房间信息布局
    private ConstraintLayout mLayoutRoomInfo;
    private ConstraintLayout mAgentBaseInfoLayout;
    //经纪人头像
    private CircleImageView mImgPic;
    //经纪人姓名
    private TextView mTvName;
    //经纪人城市名字分割线
    private View mVNameCity;
    //经纪人城市
    private TextView mTvCity;
    //经纪人部门
    private TextView mTvDept;
    //房间号
    private TextView mTvRoomId;
    //房间热度
    private TextView mTvRoomHot;
    //房间关闭图标
    private ImageView mImgClose;
    private ConstraintLayout mIncludeVideoPlayLayout;
    //输入框隐藏logo布局
    private ConstraintLayout mLayoutHide;
    //输入框弹出的textview
    private TextView mInputHide;
    //点赞按钮
    private ImageView mImgStorePlay;
    //分享按钮
    private ImageView mImgSharePlay;


    //输入框弹出布局
    private ConstraintLayout mLayoutInputShow;
    //点赞动画
    private TCHeartLayout mHeartLayout;
    //发送按钮
    private TextView mTvSent;
    //输入框
    private EditText mEditInput;
    //进度条布局
    private ConstraintLayout mLayoutProgress;
    //播放按钮
    private ImageView mImgPlayStart;
    //进度时间
    private TextView mTvTimeVod;
    //进度条
    private SeekBar mVodDisplaySeekBar;
    //关注/私信按钮
    private TextView mTvGz;

    /**
     * Set only by setBan; the send cooldown timer reads it so it neither re-enables the entry bar
     * nor overwrites the ban text.
     */
    private boolean isBan;

    /**
     * Null until setRoomInfo runs; the danmaku methods dereference it directly, while the follow
     * tap checks it first.
     */
    private BackviewResult mRoomInfo;//房间信息
    /**
     * Set to true by setPlayState only for PAUSE, and flipped by the play button before it is
     * reported to the host.
     */
    private boolean isPause;
    /**
     * Likes tapped since the last report to the host; reset to 0 right after each report.
     */
    private int count;
    /**
     * Milliseconds that must pass since the previous like tap before the accumulated count is
     * reported.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private LiveToolsImpl mLiveToolsImpl;
    /**
     * Updated on every like tap, not only on reports, so the 2000 ms gap is measured from the most
     * recent tap.
     */
    private long lastClickTime = 0;

    public MediaRePlayView(Context context) {
        super(context);
        initView(context);
    }

    public MediaRePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaRePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Also hands the host to mDanMuView, which initView has already bound because every
     * constructor calls initView.
     */
    public void setLiveToolsImpl(LiveToolsImpl liveToolsImpl) {
        this.mLiveToolsImpl = liveToolsImpl;
        mDanMuView.setLiveToolsImpl(liveToolsImpl);
    }

    /**
     * Inflates into this view so findViewById finds the children, then registers this as click
     * listener for the seven tappable views.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_replay_layout, this);
        this.context = context;

        mLayoutRoomInfo = findViewById(R.id.layout_room_info);
        mAgentBaseInfoLayout = findViewById(R.id.agent_base_info_layout);
        mImgPic = findViewById(R.id.img_pic);
        mTvName = findViewById(R.id.tv_name);
        mVNameCity = findViewById(R.id.v_name_city);
        mTvCity = findViewById(R.id.tv_city);
        mTvDept = findViewById(R.id.tv_dept);
        mTvRoomId = findViewById(R.id.tv_room_id);
        mTvRoomHot = findViewById(R.id.tv_room_hot);
        mImgClose = findViewById(R.id.img_close);

        mDanMuView = findViewById(R.id.danMuView);
        mIncludeVideoPlayLayout = findViewById(R.id.include_video_play_layout);
        mLayoutHide = findViewById(R.id.layout_hide);
        mInputHide = findViewById(R.id.input_hide);
        mImgStorePlay = findViewById(R.id.img_store_play);
        mImgSharePlay = findViewById(R.id.img_share_play);

        mLayoutInputShow = findViewById(R.id.layout_input_show);
        mTvSent = findViewById(R.id.tv_sent);
        mEditInput = findViewById(R.id.edit_input);
        mLayoutProgress = findViewById(R.id.layout_progress);
        mImgPlayStart = findViewById(R.id.img_play_start);
        mTvTimeVod = findViewById(R.id.tv_time_vod);
        mVodDisplaySeekBar = findViewById(R.id.vod_display_seek_bar);
        mTvGz = findViewById(R.id.tv_gz);
        mHeartLayout = findViewById(R.id.heart_layout);

        mImgClose.setOnClickListener(this);
        mImgPlayStart.setOnClickListener(this);
        mInputHide.setOnClickListener(this);
        mImgStorePlay.setOnClickListener(this);
        mImgSharePlay.setOnClickListener(this);
        mTvGz.setOnClickListener(this);
        mTvSent.setOnClickListener(this);
        // Brings the bar to the front so siblings do not draw over it, and starts buffered
        // progress at 0 until setBufferProgress is called.
        mVodDisplaySeekBar.setEnabled(true);
        mVodDisplaySeekBar.bringToFront();
        mVodDisplaySeekBar.setSecondaryProgress(0);
        mHeartLayout.setDrawableIds(new int[]{R.mipmap.live_like_1,R.mipmap.live_like_2,R.mipmap.live_like_3,
                R.mipmap.live_like_4,R.mipmap.live_like_5,R.mipmap.live_like_6,R.mipmap.live_like_7,
                R.mipmap.live_like_2,R.mipmap.live_like_2});

        //默认显示
        mImgStorePlay.setVisibility(VISIBLE);
        mImgSharePlay.setVisibility(VISIBLE);
        mEditInput.setHint("问经纪人(优选经纪人将一对一为您服务)");
        mInputHide.setHint("聊点什么呀～");
    }

    /**
     * This view only writes progress values; seeking is left to the caller's listener.
     */
    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        mVodDisplaySeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    /**
     * 处理弹幕聊天消息
     */
    public void updateDanMu(List<DanMuBeanResult.Barrages.DanMuBean> barrages) {
        //添加到弹幕布局数据
        if (barrages != null && barrages.size() != 0) {
            // Null or empty lists are skipped; the room's worker id is passed with the list, so
            // setRoomInfo must have run.
            mDanMuView.addData(barrages, mRoomInfo.data.getWorkerId());
        }
    }

    /**
     * 添加单条弹幕
     * @param danMuBean
     */
    public void addDanMu(DanMuBeanResult.Barrages.DanMuBean danMuBean) {
        if(danMuBean==null){
            return;
        }
        // Wraps the single message in a list to reuse the same addData path as batches.
        List<DanMuBeanResult.Barrages.DanMuBean> data = new ArrayList<>();
        data.add(danMuBean);
        //添加到弹幕布局数据
        mDanMuView.addData(data, mRoomInfo.data.getWorkerId());
    }


    /**
     * 设置房间信息
     */
    public void setRoomInfo(BackviewResult roomInfo) {
        // roomInfo and its data must be non-null; the stored object is later read by the follow
        // tap and the danmaku methods.
        this.mRoomInfo = roomInfo;
        PictureDisplayerUtil.display(PictureConfigUtil.getImageUrl(roomInfo.data.getHeadPic()), mImgPic, R.mipmap.live_default_head, R.mipmap.live_default_head);
        mTvName.setText(roomInfo.data.getWorkerName());
        mTvCity.setText(roomInfo.data.getCity());
        mTvDept.setText(roomInfo.data.getDeptName());
        mTvRoomId.setText("ID："+roomInfo.data.getLiveNum());
        mTvRoomHot.setText("热度 "+roomInfo.data.getHot());
        // The follow flag picks the label, and onClick uses the same flag: 私信 opens chat and 关注
        // sends a follow request.
        if (roomInfo.data.isFollow()) {
            mTvGz.setText("私信");
            mTvGz.setBackgroundResource(R.drawable.live_un_gz_bg);
        } else {
            mTvGz.setText("关注");
            mTvGz.setBackgroundResource(R.drawable.live_un_gz_bg);
        }

    }

    /**
     * 更新实时数据---房间热度
     */
    public void upDateDynamicData(DynamicDataResult dynamicData) {
        // Only the heat figure is refreshed; dynamicData.data.dynamicData must be non-null.
        mTvRoomHot.setText("热度 "+dynamicData.data.dynamicData.getHot());
    }

    /**
     * Swaps the collapsed entry bar with the input panel and moves focus; the soft keyboard itself
     * is opened in onClick and hidden in hideInputMethod.
     */
    public void setKeyBordShow(boolean isKeyBordShow) {
        //输入控件切换显示隐藏
        if (isKeyBordShow) {
            mLayoutHide.setVisibility(GONE);
            mLayoutInputShow.setVisibility(VISIBLE);
            mEditInput.requestFocus();
        } else {
            mLayoutHide.setVisibility(VISIBLE);
            mEditInput.clearFocus();
            mLayoutInputShow.setVisibility(GONE);
        }
    }

    /**
     * 回放是否在播放，切换图标
     * @param state
     */
    public void setPlayState(LiveStateEnum.PlayState state){
        // Any state other than PAUSE clears isPause, and only PLAY shows the playing icon; every
        // other state shows the pause icon.
        isPause = state == LiveStateEnum.PlayState.PAUSE;
       mImgPlayStart.setImageResource(state == LiveStateEnum.PlayState.PLAY ? R.mipmap.live_playing : R.mipmap.live_pause);

    }
    /**
     * 回放进度条，切换时间
     * @param position
     * @param duration
     */
    public void setVideoProgress(long position, long duration){
        // Both values are cast to int, so the bar's units match the caller's; the label divides by
        // 1000, so position 65000 and duration 300000 show
        // Strings.getTime(65)/Strings.getTime(300). A negative position updates the bar but leaves
        // the label unchanged.
        mVodDisplaySeekBar.setMax((int) duration);
        mVodDisplaySeekBar.setProgress((int) position);
        if (position>=0){
            String timeDisplay = Strings.getTime(new Long(position/1000).intValue())+"/"+Strings.getTime(new Long(duration/1000).intValue());
            mTvTimeVod.setText(timeDisplay);
        }
        
    }

    /**
     * 设置二级缓冲进度条
     * @param bufferPercentage
     */
    public void setBufferProgress(long bufferPercentage){
        // Secondary progress is drawn against the max from setVideoProgress, so the value must use
        // the same units as duration.
        mVodDisplaySeekBar.setSecondaryProgress((int) bufferPercentage);
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so this only takes effect while the view is attached
        // to a window.
        imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
        mEditInput.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Each tap is reported to DSAgent before it is dispatched by id.
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.img_close) {//关闭
            if (mLiveToolsImpl != null) {
                mLiveToolsImpl.onReturnClick();
            }
        } else if (i == R.id.img_store_play) {//点赞
            // The heart and the 150 ms, 1.2× scale pulse run on every tap, whether or not this tap
            // triggers a report.
            mHeartLayout.addFavor();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(150);
            mImgStorePlay.startAnimation(scaleAnimation);

            //点赞数量成功显示
            count++;
            // Example: tap at 10000 after 0, gap over 2000, report count 1. Taps at 10500 and
            // 11500 are within 2000 of the previous tap, so count rises to 2. A tap at 14000 is
            // 2500 after the last one and reports 3. Taps closer together than 2000 ms keep count
            // growing without a report.
            long now = Calendar.getInstance().getTimeInMillis();
            if (Math.abs(now - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                lastClickTime = now;
                if (mLiveToolsImpl != null) {
                    mLiveToolsImpl.onLikeClick(count);
                }
            count = 0;
            } else {
                lastClickTime = now;
            }
        } else if (i == R.id.img_share_play) {//分享
            if (mLiveToolsImpl != null) {
                mLiveToolsImpl.onShareClick();
            }
        } else if (i == R.id.tv_sent) {//发送弹幕

            if (mLiveToolsImpl != null) {
                // Empty text only shows a toast. Without a host, tapping send does nothing, not
                // even the toast.
                if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
                    mLiveToolsImpl.onSentDanMuClick(mEditInput.getText().toString());
                    mEditInput.setText("");
                    hideInputMethod();
                    // After a send, the entry bar is disabled until the 10-second cooldown in
                    // countDownTimer re-enables it.
                    mInputHide.setEnabled(false);
                    countDownTimer();
                } else {
                    CommonUtils.toast(context, "请输入内容", 2);
                }
            }
        } else if (i == R.id.input_hide) {//输入弹幕弹出

            // Logged-out users are sent to login instead of getting the keyboard.
            if (UserInfoUtil.isLogin(context)) {
                KeyBoardUtil.openKeybord(mEditInput, context);

            } else {
                if (mLiveToolsImpl != null) {
                    mLiveToolsImpl.gotoLogin();
                }
            }


        } else if (i == R.id.tv_gz) {//关注或私信

            if (UserInfoUtil.isLogin(context)) {

                // A tap before setRoomInfo is ignored; after a follow succeeds, the same tap opens
                // chat instead.
                if (mRoomInfo != null) {
                    if (mRoomInfo.data.isFollow()) {
                        if (mLiveToolsImpl != null) {
                            mLiveToolsImpl.onImClick();
                        }
                    } else {
                        addUserNotice();
                    }
                }

            } else {
                if (mLiveToolsImpl != null) {
                    mLiveToolsImpl.gotoLogin();
                }
            }
        }else if(i == R.id.img_play_start){
                // Flips the state and icon locally before telling the host; a later setPlayState
                // call from the player overwrites both.
                isPause = !isPause;
                if(isPause) {
                    mImgPlayStart.setImageResource(R.mipmap.live_pause);
                } else {
                    mImgPlayStart.setImageResource(R.mipmap.live_playing);
                }
            if(mLiveToolsImpl!=null){
                mLiveToolsImpl.onPlayPause(isPause);
            }

            }

    }

    //被禁言修改显示文字
    public void setBan() {
        // The flag keeps a running send cooldown from re-enabling the entry bar or replacing this
        // text.
        mInputHide.setEnabled(false);
        mInputHide.setText("你已经被禁止发言");
        isBan = true;
    }


    /**
     * 个人关注经纪人
     */
    private void addUserNotice() {
        Map<String, String> param = new HashMap<>();
        param.put("workerId", mRoomInfo.data.getWorkerId());
        // A user id of 0 is sent as an empty string.
        param.put("userId", UserInfoUtil.getId(context) != 0 ? UserInfoUtil.getId(context) + "" : "");

        Util.request("/stewardnew/live/addUserNotice", param, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result entity) {
                // On success the local follow flag and label change, so the next tap opens chat; a
                // null or unsuccessful result and a network error both toast 关注失败.
                if (entity != null && entity.success) {
                    mRoomInfo.data.setFollow(true);
                    mTvGz.setText("私信");
                } else {
                    CommonUtils.toast(context, "关注失败", 2);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(context, "关注失败", 2);
            }
        });
    }

    /**
     * Likes tapped since the last report, that is, taps still inside the 2000 ms batching window.
     */
    public int  getLikeCount(){
        return count;
    }


    /**
     * Counts down 10 seconds, ticking once a second. Each tick shows whole seconds left via
     * integer division, for example 7400 ms shows 7. At the end, the entry bar is re-enabled
     * unless setBan ran meanwhile.
     */
    private void countDownTimer() {

        //10s后结束，1秒钟回调一次
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isBan) {
                    mInputHide.setText(millisUntilFinished / 1000 + "秒后继续发言");
                } else {
                    mInputHide.setText("你已经被禁止发言");
                }

            }

            @Override
            public void onFinish() {
                if (!isBan) {
                    mInputHide.setEnabled(true);
                    mInputHide.setText("聊点什么呀～");
                } else {
                    mInputHide.setText("你已经被禁止发言");
                }

            }
        }.start();

    }

    /**
     * Holds the running 2-second like timer so cancelLikeCountDownTimer can stop it; its callbacks
     * are empty.
     */
    CountDownTimer likeTimer;

    private void likeCountDownTimer() {

        //2s后结束，1秒钟回调一次
        likeTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        likeTimer.start();
    }

    /**
     * Does nothing when no timer is held; clearing the field afterwards makes a repeated call a
     * no-op.
     */
    private void cancelLikeCountDownTimer() {

        if (likeTimer != null) {
            likeTimer.cancel();
            likeTimer = null;
        }

    }

}
