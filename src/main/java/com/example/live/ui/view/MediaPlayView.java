/*
 * Live-room overlay that inflates a player layout and fills in the host's profile, room stats, a
 * house card, a danmu list, a like button and a chat input. Host screens push data in through
 * setRoomInfo, upDateDynamicData, updateDanMu/addDanMu and setBan. User actions go out through the
 * LiveToolsImpl callback given to setLiveToolsImpl. updateDanMu and addDanMu read the worker id
 * from the stored room info, so setRoomInfo has to run first. The methods share some state:
 * houseId/houseType feed the house-card click, count and lastClickTime batch likes, and isBan
 * steers the text shown during the send cooldown.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.live.R;
import com.example.live.bean.DanMuBeanResult;
import com.example.live.bean.DynamicDataResult;
import com.example.live.bean.LiveRoomInfoResult;
import com.example.live.interfaces.LiveToolsImpl;
import com.belrario.common.utils.PictureConfigUtil;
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
 * One onClick handler serves every clickable child and dispatches on the view id.
 */
public class MediaPlayView extends FrameLayout implements View.OnClickListener {

  /**
   * Kept from initView for login checks, toasts and the input-method service lookup.
   */
  private Context context;
  /**
   * Written only when setRoomInfo or upDateDynamicData shows the house card, and read later when
   * that card is clicked.
   */
  private String houseId;
  private int houseType;

  private ConstraintLayout mLayoutRoomInfo;
  private ConstraintLayout mAgentBaseInfoLayout;
  private CircleImageView mImgPic;
  private TextView mTvName;
  private View mVNameCity;
  private TextView mTvCity;
  private TextView mTvDept;
  private TextView mTvRoomId;
  private TextView mTvRoomHot;
  private ImageView mImgClose;

  private DanMuView mDanMuView;

  private ConstraintLayout mIncludeHouseLayout;
  private ImageView mImgHouse;
  private TextView mTvHouseName;
  private TextView mTvHouseDes;
  private TextView mTvHousePrice;
  private TextView mTvGz;

  private ConstraintLayout mLayoutHide;
  private TextView mInputHide;
  private ImageView mImgStorePlay;
  private ImageView mImgSharePlay;

  private ConstraintLayout mLayoutInputShow;
  private TextView mTvSent;
  private EditText mEditInput;

  private TCHeartLayout mHeartLayout;

  /**
   * Window in milliseconds used to batch rapid like taps into one onLikeClick report.
   */
  public static final int MIN_CLICK_DELAY_TIME = 1000;
  /**
   * Time of the most recent like tap, whether or not that tap was reported.
   */
  private long lastClickTime = 0;
  /**
   * Like taps counted since the last onLikeClick report.
   */
  private int count;
  private LiveToolsImpl mLiveToolsImpl;

  /**
   * Also passes the callback to the danmu list. Until this is called, every click branch that
   * needs the callback does nothing.
   */
  public void setLiveToolsImpl(LiveToolsImpl liveToolsImpl) {
    this.mLiveToolsImpl = liveToolsImpl;
    mDanMuView.setLiveToolsImpl(mLiveToolsImpl);
  }

  public MediaPlayView(Context context) {
    super(context);
    initView(context);
  }

  public MediaPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public MediaPlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * The layout is inflated with this view as its root, so it has to come before the findViewById
   * lookups or they would find nothing.
   */
  private void initView(Context context) {
    inflate(context, R.layout.view_live_player_layout, this);
    this.context = context;
    mLayoutRoomInfo = (ConstraintLayout) findViewById(R.id.layout_room_info);
    mAgentBaseInfoLayout = (ConstraintLayout) findViewById(R.id.agent_base_info_layout);
    mImgPic = (CircleImageView) findViewById(R.id.img_pic);
    mTvName = (TextView) findViewById(R.id.tv_name);
    mVNameCity = findViewById(R.id.v_name_city);
    mTvCity = (TextView) findViewById(R.id.tv_city);
    mTvDept = (TextView) findViewById(R.id.tv_dept);
    mTvRoomId = (TextView) findViewById(R.id.tv_room_id);
    mTvRoomHot = (TextView) findViewById(R.id.tv_room_hot);
    mImgClose = (ImageView) findViewById(R.id.img_close);
    mDanMuView = (DanMuView) findViewById(R.id.danMuView);
    mIncludeHouseLayout = (ConstraintLayout) findViewById(R.id.include_house_layout);
    mImgHouse = (ImageView) findViewById(R.id.img_house);
    mTvHouseName = (TextView) findViewById(R.id.tv_house_name);
    mTvHouseDes = (TextView) findViewById(R.id.tv_house_des);
    mTvHousePrice = (TextView) findViewById(R.id.tv_house_price);
    mTvGz = (TextView) findViewById(R.id.tv_gz);
    mLayoutHide = (ConstraintLayout) findViewById(R.id.layout_hide);
    mInputHide = (TextView) findViewById(R.id.input_hide);
    mImgStorePlay = (ImageView) findViewById(R.id.img_store_play);
    mImgSharePlay = (ImageView) findViewById(R.id.img_share_play);
    mLayoutInputShow = (ConstraintLayout) findViewById(R.id.layout_input_show);
    mTvSent = (TextView) findViewById(R.id.tv_sent);
    mEditInput = (EditText) findViewById(R.id.edit_input);
    mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
    mTvSent.setOnClickListener(this);
    mImgStorePlay.setOnClickListener(this);
    mImgSharePlay.setOnClickListener(this);
    mInputHide.setOnClickListener(this);
    mImgStorePlay.setVisibility(View.VISIBLE);
    mImgSharePlay.setVisibility(View.VISIBLE);
    mEditInput.setHint("问经纪人(优选经纪人将一对一为您服务)");
    mInputHide.setHint("聊点什么呗～");
    mImgClose.setOnClickListener(this);
    mTvGz.setOnClickListener(this);
    mIncludeHouseLayout.setOnClickListener(this);
    mHeartLayout.setDrawableIds(
        new int[]{
            R.mipmap.live_like_1,
            R.mipmap.live_like_2,
            R.mipmap.live_like_3,
            R.mipmap.live_like_4,
            R.mipmap.live_like_5,
            R.mipmap.live_like_6,
            R.mipmap.live_like_7,
            R.mipmap.live_like_2,
            R.mipmap.live_like_2
        }
    );
  }

  /**
   * A null or empty list is ignored. Otherwise the list goes to the danmu view together with the
   * room's worker id.
   */
  public void updateDanMu(List<DanMuBeanResult.Barrages.DanMuBean> barrages) {
    if (barrages == null || barrages.size() == 0) return;
    mDanMuView.addData(barrages, mRoomInfo.data.getWorkerId());
  }

  /**
   * Wraps the single message in a new list so it follows the same addData path as a batch.
   */
  public void addDanMu(DanMuBeanResult.Barrages.DanMuBean danMuBean) {
    if (danMuBean == null) return;
    List<DanMuBeanResult.Barrages.DanMuBean> barrages = new ArrayList<>();
    barrages.add(danMuBean);
    mDanMuView.addData(barrages, mRoomInfo.data.getWorkerId());
  }

  private LiveRoomInfoResult mRoomInfo;

  /**
   * Binds the static room header and decides whether to show the house card. isLive false hides
   * the card even when house data is present.
   */
  public void setRoomInfo(LiveRoomInfoResult roomInfo, boolean isLive) {
    this.mRoomInfo = roomInfo;
    PictureDisplayerUtil.display(
        PictureConfigUtil.getImageUrl(roomInfo.data.getHeadPic()),
        mImgPic,
        R.mipmap.live_default_head,
        R.mipmap.live_default_head
    );
    mTvName.setText(roomInfo.data.getWorkerName());
    mTvCity.setText(roomInfo.data.getCity());
    mTvDept.setText(roomInfo.data.getDeptName());
    mTvRoomId.setText("ID：" + roomInfo.data.getLiveNum());
    mTvRoomHot.setText("热度 " + roomInfo.data.getHot());
    // Only the label depends on the follow flag. onClick reads the same flag to choose between
    // messaging and following.
    if (roomInfo.data.isFollow()) {
      mTvGz.setText("私信");
      mTvGz.setBackgroundResource(R.drawable.live_un_gz_bg);
    } else {
      mTvGz.setText("关注");
      mTvGz.setBackgroundResource(R.drawable.live_un_gz_bg);
    }
    // A hidden card leaves any earlier houseId and houseType as they were.
    if (roomInfo.data.getHouseInfo() == null || TextUtils.isEmpty(roomInfo.data.getHouseInfo().getHouseId()) || !isLive) {
      mIncludeHouseLayout.setVisibility(View.GONE);
    } else {
      mIncludeHouseLayout.setVisibility(View.VISIBLE);
      Glide.with(this).load(roomInfo.data.getHouseInfo().getHouseImage()).into(mImgHouse);
      houseId = roomInfo.data.getHouseInfo().getHouseId();
      houseType = roomInfo.data.getHouseInfo().getHouseType();
      mTvHouseName.setText(roomInfo.data.getHouseInfo().getHouseTitle());
      mTvHouseDes.setText(roomInfo.data.getHouseInfo().getHouseDesc());
      mTvHousePrice.setText(roomInfo.data.getHouseInfo().getHousePrice());
    }
  }

  /**
   * Refreshes only the heat text and the house card. Name, city, department and room id keep the
   * values set by setRoomInfo.
   */
  public void upDateDynamicData(DynamicDataResult dynamicDataResult, boolean isLive) {
    mTvRoomHot.setText("热度 " + dynamicDataResult.data.dynamicData.getHot());
    // A null house info, an empty houseId or a non-live state hides the card here. When it is
    // hidden, the previous houseId and houseType stay in place.
    if (dynamicDataResult.data.dynamicData.getHouseInfo() == null || TextUtils.isEmpty(dynamicDataResult.data.dynamicData.getHouseInfo().getHouseId()) || !isLive) {
      mIncludeHouseLayout.setVisibility(View.GONE);
    } else {
      mIncludeHouseLayout.setVisibility(View.VISIBLE);
      Glide.with(this).load(dynamicDataResult.data.dynamicData.getHouseInfo().getHouseImage()).into(mImgHouse);
      mTvHouseName.setText(dynamicDataResult.data.dynamicData.getHouseInfo().getHouseTitle());
      mTvHouseDes.setText(dynamicDataResult.data.dynamicData.getHouseInfo().getHouseDesc());
      mTvHousePrice.setText(dynamicDataResult.data.dynamicData.getHouseInfo().getHousePrice());
      houseId = dynamicDataResult.data.dynamicData.getHouseInfo().getHouseId();
      houseType = dynamicDataResult.data.dynamicData.getHouseInfo().getHouseType();
    }
  }

  /**
   * Swaps the collapsed input bar for the expanded input row and moves focus. It does not open or
   * close the soft keyboard itself.
   */
  public void setKeyBordShow(boolean bordShow) {
    if (bordShow) {
      mLayoutHide.setVisibility(GONE);
      mLayoutInputShow.setVisibility(View.VISIBLE);
      mEditInput.requestFocus();
    } else {
      mLayoutHide.setVisibility(View.VISIBLE);
      mEditInput.clearFocus();
      mLayoutInputShow.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    // Every click is reported to the statistics agent before the id dispatch.
    DSAgent.onClickView(view);
    if (view.getId() == R.id.img_close) {
      if (mLiveToolsImpl != null) {
        mLiveToolsImpl.onReturnClick();
      }
    } else if (view.getId() == R.id.include_house_layout) {
      if (mLiveToolsImpl != null) {
        mLiveToolsImpl.gotoHouseDetail(houseId, houseType);
      }
    } else if (view.getId() == R.id.tv_gz) {
      // A logged-out user goes to login. A logged-in follower gets onImClick, and anyone else
      // sends a follow request. With no room info set, the tap does nothing.
      if (UserInfoUtil.isLogin(context)) {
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
    } else if (view.getId() == R.id.img_store_play) {
      // Each tap shows a heart and plays a 150 ms pop that scales from the icon's centre.
      mHeartLayout.addFavor();
      ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setDuration(150);
      mImgStorePlay.startAnimation(scaleAnimation);
      // Trace: the first tap after a long pause makes count 1, reports 1 and resets. Taps at t=300
      // and t=600 each fall within 1000 ms of the previous one, so count becomes 2 and no report
      // is sent. A tap at t=2000 makes count 3, the 1400 ms gap is enough, so onLikeClick(3) fires
      // and count resets. lastClickTime moves on every tap, so steady tapping defers the report.
      count++;
      long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
      // abs keeps a clock moved backwards from counting as a long gap.
      if (Math.abs(currentTimeMillis - lastClickTime) > MIN_CLICK_DELAY_TIME) {
        lastClickTime = currentTimeMillis;
        if (mLiveToolsImpl != null) {
          mLiveToolsImpl.onLikeClick(count);
        }
        count = 0;
      } else {
        lastClickTime = currentTimeMillis;
      }
    } else if (view.getId() == R.id.img_share_play) {
      if (mLiveToolsImpl != null) {
        mLiveToolsImpl.onShareClick();
      }
    } else if (view.getId() == R.id.tv_sent) {
      if (mLiveToolsImpl != null) {
        if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
          mLiveToolsImpl.onSentDanMuClick(mEditInput.getText().toString());
          // After a send, the text is cleared, the keyboard hidden and the collapsed input
          // disabled. It stays disabled until the 10 second cooldown in countDownTimer ends.
          mEditInput.setText("");
          hideInputMethod();
          mInputHide.setEnabled(false);
          countDownTimer();
        } else {
          CommonUtils.toast(context, "请输入内容", 2);
        }
      }
    } else if (view.getId() == R.id.input_hide) {
      // Tapping the collapsed input opens the keyboard on the edit field only for logged-in users.
      if (UserInfoUtil.isLogin(context)) {
        KeyBoardUtil.openKeybord(mEditInput, context);
      } else {
        if (mLiveToolsImpl != null) {
          mLiveToolsImpl.gotoLogin();
        }
      }
    }
  }

  /**
   * Set only by setBan, and no shown code clears it. The cooldown timer checks it so it does not
   * overwrite the ban text or re-enable input.
   */
  private boolean isBan;

  public void setBan() {
    mInputHide.setEnabled(false);
    mInputHide.setText("你已经被禁止发言");
    isBan = true;
  }

  /**
   * 隐藏键盘
   */
  private void hideInputMethod() {
    // Uses the edit field's window token, so it can close the keyboard that field opened.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
    mEditInput.clearFocus();
  }

  /**
   * 关注经纪人
   */
  private void addUserNotice() {
    // Builds the follow request from the room's worker id and the current user id. A user id of 0
    // is sent as an empty string.
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("workerId", mRoomInfo.data.getWorkerId());
    paramsMap.put("userId", UserInfoUtil.getId(context) != 0 ? UserInfoUtil.getId(context) + "" : "");

    // On success the cached follow flag flips, so the next tap on the same button goes to
    // onImClick. The background resource is left unchanged.
    com.belrario.common.http.Util.request("/stewardnew/live/addUserNotice", paramsMap, new CommonResultCallback<Result>(Result.class) {
      @Override
      public void onResult(Result result) {
        if (result != null && result.success) {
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
   * Returns taps not yet reported through onLikeClick.
   */
  public int getLikeCount() {
    return count;
  }

  /**
   * 计时器
   */
  private void countDownTimer() {
    // Counts down 10 seconds in 1 second ticks. onTick receives the remaining milliseconds, and
    // integer division truncates them, so 9990 shows as 9.
    new CountDownTimer(10 * 1000, 1000) {
      @Override
      public void onTick(long l) {
        if (isBan) {
          mInputHide.setText("你已经被禁止发言");
        } else {
          mInputHide.setText(l / 1000 + "秒后继续发言");
        }
      }

      @Override
      public void onFinish() {
        // When not banned, the end of the countdown re-enables the collapsed input and restores
        // its prompt text.
        if (isBan) {
          mInputHide.setText("你已经被禁止发言");
        } else {
          mInputHide.setEnabled(true);
          mInputHide.setText("聊点什么呗～");
        }
      }
    }.start();
  }
}
