/*
 * Shows the user's house-search cards as a bottom panel over the chat so a card can be sent,
 * edited or created. The list comes as JSON in the "data" extra. It is shown as-is, padded to two
 * rows when only one card exists, or replaced by an empty-state view with a create button. The
 * content slides up the first time the window gains focus. Every exit goes through closeActivity,
 * which slides the content down and finishes after the same 250 ms. Sending builds a custom IM
 * message and hands it to EventBus, and also reports the send through BwzfRemoteUtil; edit and
 * create open the H5 form.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.NewBwzfAttachment;
import com.ralravik.lyj.chat.ui.adapter.IMNewBwzfAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:新版找房卡列表
 */
public class HalfNewBwzfActivity extends BaseActivity implements View.OnClickListener {

    private String yxId;//聊天用户对方的网易云信账号
    private String workerNo;//经纪人编号
    /**
     * Raw session type from the intent; getIntentData turns it into sessionTypeEnum, which the
     * send path uses.
     */
    private int sessionType;

    private LinearLayout root_layout;
    private FrameLayout frameLayout;
    private FrameLayout mFragmeShadowLayout;//空白部分布局
    private LinearLayout llContent;//内容布局
    private RecyclerView recyclerView;
    private ImageView iv_close;
    private IMNewBwzfAdapter adapter;

    /**
     * Raw Y of the last down event on the content, used to measure a downward drag.
     */
    private float contentDownY = 0;
    private List<HelpMeFindHouseRemoteEntity> list = new ArrayList<>();
    private SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;

    private NewTypeErrorViewUtil errorViewUtil;

    /**
     * Makes sure the entry animation runs only on the first focus gain, not again when focus
     * returns from another screen.
     */
    private boolean initAnim = false;

    /**
     * Set once a drag has started closing, so later move events in the same gesture do not start
     * another close.
     */
    private boolean dragClosing = false;

    /**
     * Shared by the slide-in, the slide-out and the delayed finish, so the finish lines up with
     * the end of the slide-out.
     */
    private final long animDuration = 250;

    /**
     * Created while the activity is built, so it posts to the main thread's looper.
     */
    private final Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .init();
        setContentView(R.layout.layout_half_new_bwzf);

        // initData needs root_layout, errorViewUtil and adapter, so both calls must come before
        // it.
        getIntentData();
        initView();

        initData();

    }

    private void getIntentData() {
        yxId = getIntent().getStringExtra("yxId");
        workerNo = getIntent().getStringExtra("workerNo");
        // A missing extra defaults to P2P; any value other than P2P is treated as a team session.
        sessionType = getIntent().getIntExtra("sessionType", SessionTypeEnum.P2P.getValue());
        if (sessionType == SessionTypeEnum.P2P.getValue()) {
            sessionTypeEnum = SessionTypeEnum.P2P;
        } else {
            sessionTypeEnum = SessionTypeEnum.Team;
        }

        String data = getIntent().getStringExtra("data");
        // With no data the list stays the empty list from the field initializer; a null parse
        // result is replaced later in initData.
        if (!StringUtils.isEmpty(data))
            list = JSON.parseArray(data, HelpMeFindHouseRemoteEntity.class);

    }

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // With no cards the adapter still receives the empty list, and the error view shows the
        // create prompt instead.
        if (list.size() == 0) {
            root_layout.setBackgroundResource(R.drawable.bg_half_zfk);
            errorViewUtil.onUpdateView(5, "您还没有创建找房卡",
                    "创建后可一键把找房条件发送给经纪人", "创建找房卡");
        } else if (list.size() == 1) {
            if ("1".equals(list.get(0).getType())) {
                list.add(new HelpMeFindHouseRemoteEntity(2));
            } else {
                list.add(0, new HelpMeFindHouseRemoteEntity(1));
            }
        }
        adapter.addItems(list, true);
    }

    private void initView() {
        root_layout = findViewById(R.id.root_layout);
        frameLayout = findViewById(R.id.fl_content);
        mFragmeShadowLayout = findViewById(R.id.fragme_shadow_layout);
        llContent = findViewById(R.id.ll_content);
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IMNewBwzfAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnListener(new IMNewBwzfAdapter.OnListener() {
            @Override
            public void onModify(HelpMeFindHouseRemoteEntity entity) {
                Bundle bundle = new Bundle();
                // Builds the same edit URL as toCreateZfk, but for the chosen card, and then
                // closes the panel.
                bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 3) + "&workerNo=" + workerNo);
                bundle.putString("title", "帮我找房");
                bundle.putString("submitSource", "toSubmit");
                CommonH5Activity.start(HalfNewBwzfActivity.this, bundle, false);
                closeActivity();

            }

            @Override
            public void onSend(HelpMeFindHouseRemoteEntity entity) {
                // The message is addressed to yxId in the current session type and posted on
                // EventBus, so a subscriber elsewhere is the one that sends or shows it.
                IMMessage message = MessageBuilder.createCustomMessage(yxId, sessionTypeEnum, new NewBwzfAttachment(entity));
                IMMessageEvent event = new IMMessageEvent(message, 1);
                EventBus.getDefault().post(event);
                // In P2P the sender is the current user and the receiver is yxId. In a team
                // session yxId becomes the sender and workerNo the receiver.
                String fromAccount = sessionTypeEnum == SessionTypeEnum.P2P ? UserInfoUtil.getUserHxId(HalfNewBwzfActivity.this) : yxId;
                String toAccount = sessionTypeEnum == SessionTypeEnum.P2P ? yxId : workerNo;
                BwzfRemoteUtil.sendWorkerReply(HalfNewBwzfActivity.this, toAccount, fromAccount);
                closeActivity();
            }

            @Override
            public void onCreate(HelpMeFindHouseRemoteEntity entity) {
                // Unlike edit and send, creating does not close the panel here.
                toCreateZfk(entity);
            }
        });

        mFragmeShadowLayout.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        llContent.setOnClickListener(this);
        // Stays hidden until the slide-in starts, so the panel does not appear briefly at its
        // final place.
        llContent.setVisibility(View.INVISIBLE);
        llContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        contentDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A downward drag of more than 80 px from the down point closes the panel.
                        // Example: down at raw Y 500, a move to 581 triggers it, a move to 580
                        // does not.
                        if (!dragClosing && event.getRawY() - contentDownY > 80) {
                            dragClosing = true;
                            closeActivity();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        contentDownY = 0;
                        break;
                }
                // Returns false so clicks and list scrolling inside the content still get the
                // events.
                return false;
            }
        });
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Only the error view's create button reacts; it opens the empty form with a null
                // card and closes the panel.
                if (v.getId() == R.id.btn_nodata) {
                    toCreateZfk(null);
                    closeActivity();
                }
            }
        });
        errorViewUtil.setRootMarginTop(-1);
        errorViewUtil.setShowInfo(R.mipmap.icon_zfk_no_data, "您还没有创建找房卡", "创建后可一键把找房条件发送给经纪人");
        errorViewUtil.setHollowBtn();
        errorViewUtil.setTitleBorder(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //活动窗口显示的时候执行动画
        if (hasFocus && !initAnim){
            initAnim = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, llContent.getHeight(), 0);
            translateAnimation.setDuration(animDuration);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(translateAnimation);
        }
    }

    private void onBack() {
        //点击外部，关闭键盘、隐藏Dialog
        KeyBoardUtil.hideInput(this);
        closeActivity();
    }

    private void closeActivity() {
        KeyBoardUtil.hideInput(this);
        // The slide-out is posted to the UI thread while the delayed finish is scheduled right
        // away, so both run on the same 250 ms clock.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, llContent.getHeight());
                translateAnimation.setDuration(animDuration);
                // Keeps the content at the bottom after the slide ends, so it does not jump back
                // before finish runs.
                translateAnimation.setFillAfter(true);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llContent.startAnimation(translateAnimation);
            }
        });
        // Finishing waits for the animation length; finishing at once would cut the slide-out
        // short.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                //去掉窗口打开和关闭的系统动画
                overridePendingTransition(0, 0);
            }
        }, animDuration);
    }

    @Override
    public void onClick(View v) {

        DSAgent.onClickView(v);

        int id = v.getId();

        // Only the close icon and the shadow area close the panel; clicks on the content are
        // reported to DSAgent and otherwise ignored.
        if (id == R.id.iv_close) {
            onBack();
        } else if (id == R.id.fragme_shadow_layout) {
            onBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the panel leaves the foreground, including when the H5 form
        // opens.
        KeyBoardUtil.hideInput(this);
    }

    /**
     * 打开帮我找房H5页面
     */
    private void toCreateZfk(HelpMeFindHouseRemoteEntity data) {
        Bundle bundle = new Bundle();
        bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(data, 3) + "&workerNo=" + workerNo);
        bundle.putString("title", "帮我找房");
        bundle.putString("submitSource", "toSubmit");
        CommonH5Activity.start(HalfNewBwzfActivity.this, bundle, false);
    }

}
