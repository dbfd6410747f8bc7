/*
 * Runs the screen for a multi-party video room. It builds a three-column grid of participant tiles
 * with the local user's tile first, and keeps each tile's video, microphone, volume and name in
 * step with room events passed in by the base class. Local video and microphone toggles, and the
 * local user type, are sent to the room as one-byte control commands through AVChatManager, and
 * notificationData applies the same codes when they arrive from others. The creator account
 * decides which buttons appear and how hang-up works, and the creator leaving or certain
 * disconnect codes end the call. When overlay drawing is allowed, leaving the screen binds a
 * floating-window service that onRestart unbinds; mServiceBound tracks the binding and showXuanFou
 * gates it.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AVchatAgentsResult;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ToastCompat;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.avchatkit.AVChatKit;
import com.ralravik.lyj.chat.base.BaseAVChatActivity;
import com.ralravik.lyj.chat.config.AvChatConstents;
import com.ralravik.lyj.chat.entity.TeamAVChatItem;
import com.ralravik.lyj.chat.receiver.HeadsetPlugReceiver;
import com.ralravik.lyj.chat.ui.adapter.TeamAVChatAdapter;
import com.ralravik.lyj.chat.ui.fragment.YaoqingBottomFragment;
import com.ralravik.lyj.chat.utils.AvChatUtil;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fields used here but not declared here, such as chatId, roomId, videoMute, microphoneMute,
 * speakerMode, mVideoCapturer, TAG and the hangup and startRtc methods, come from
 * BaseAVChatActivity. Every control button routes its click to onClick.
 */
public class TeamAVChatActivity extends BaseAVChatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView shouqiBtn;
    private ImageView hangupbtn;
    private ImageView addUserBtn;
    private TextView avchatEnableAudio;
    private TextView avchatSwitchCamera;
    private TextView avchatEnableVideo;
    private TextView avchatVolume;
    private View surfaceLayout;
    private TeamAVChatAdapter adapter;
    /**
     * Only picks the switch-camera icon; each successful camera switch flips it, and it mutes
     * nothing.
     */
    private boolean cameraMute = false;
    private TextView timerText;
    /**
     * Tiles in display order; positions found by getItemIndex are passed straight to
     * adapter.notifyItemChanged, so this list must stay in the adapter's order.
     */
    private List<TeamAVChatItem> data;
    /**
     * Creator's account from the intent; comparing it with AVChatKit.getAccount() selects
     * host-only buttons and dialogs, and this account leaving ends the call.
     */
    private String creater;
    /**
     * Defaults to 0 when the extra is missing; only 3 and 4 send a type command, and 3 alone
     * selects the customer-style local nickname.
     */
    private int userType;
    private List<IMMessage> messageList = new ArrayList<>();
    /**
     * When true, onPause moves the call into the floating window; invite option 1 clears it, and
     * the share options and onRestart set it again.
     */
    private boolean showXuanFou = true;

    /**
     * Holds the result of bindService so that onRestart unbinds only after a successful bind.
     */
    private boolean mServiceBound = false;


    /**
     * Clears the base class's needFinish flag before launching. NEW_TASK lets a non-activity
     * context start the screen, and SINGLE_TOP reuses an instance already on top. The roomId extra
     * is not read by onIntent here.
     */
    public static void startActivity(Context context, String roomId, String creater, int userType) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, TeamAVChatActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("creater", creater);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }


    /**
     * Callers must pass creater, because initRightBtnView and onClick call creater.equals on it; a
     * missing userType falls back to 0.
     */
    private void onIntent() {
        Intent intent = getIntent();
        creater = intent.getStringExtra("creater");
        userType = intent.getIntExtra("userType", 0);
    }

    /**
     * The order matters: the account is set before onIntent and initRightBtnView compare against
     * it, and findLayouts assigns userbgLayout before initRightView sizes it. showSurfaceLayout
     * builds the grid before it calls startRtc, so join callbacks find data and adapter ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_avchat_activity);
        AVChatKit.setAccount(UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        onIntent();
        findLayouts();
        initRightView();
        showSurfaceLayout();
        initRightBtnView();
        registerHeadSetPlugListener();
        // On API 23 and up without overlay permission, a dialog offers the system overlay
        // settings. The call itself continues either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showXuanFuChuanQuanxian("同意授权悬浮窗，可在APP收至后台后继续视频通话。", 2);
            }
        }
    }


    /**
     * Looks up every view and registers this activity as click listener for all six buttons;
     * initRightView depends on userbgLayout being set here.
     */
    private void findLayouts() {
        surfaceLayout = findViewById(R.id.team_avchat_surface_layout);
        shouqiBtn = (ImageView) findViewById(R.id.shouqiBtn);
        hangupbtn = (ImageView) findViewById(R.id.hangupbtn);
        hangupbtn.setOnClickListener(this);
        shouqiBtn.setOnClickListener(this);
        addUserBtn = (ImageView) findViewById(R.id.addUserBtn);
        avchatEnableAudio = (TextView) findViewById(R.id.avchat_enable_audio);
        avchatSwitchCamera = (TextView) findViewById(R.id.avchat_switch_camera);
        avchatEnableVideo = (TextView) findViewById(R.id.avchat_enable_video);
        avchatVolume = (TextView) findViewById(R.id.avchat_volume);
        userbgLayout = (RelativeLayout) findViewById(R.id.userbg);
        avchatSwitchCamera.setOnClickListener(this);
        avchatEnableVideo.setOnClickListener(this);
        avchatVolume.setOnClickListener(this);
        avchatEnableAudio.setOnClickListener(this);
        addUserBtn.setOnClickListener(this);

    }

    private RelativeLayout userbgLayout;

    /**
     * Makes the user background a square whose side equals the screen width, e.g. 1080x1080 on a
     * 1080-pixel-wide screen. It uses LinearLayout.LayoutParams, so its parent is expected to be a
     * LinearLayout.
     */
    private void initRightView() {
        WindowManager manager = this.getWindowManager();
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        userbgLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
    }

    /**
     * There are three cases. The creator sees the setting icon. A non-creator whose account starts
     * with "fcw" gets neither the add button nor the minimize button. Any other participant sees
     * the add-user icon.
     */
    private void initRightBtnView() {
        if (creater.equals(AVChatKit.getAccount())) {
            addUserBtn.setImageResource(R.drawable.avchat_setting);
        } else {
            if (AVChatKit.getAccount().startsWith("fcw")) {
                addUserBtn.setVisibility(View.GONE);
                shouqiBtn.setVisibility(View.GONE);
            } else {
                addUserBtn.setImageResource(R.drawable.avchat_add_user);
            }

        }
    }


    /**
     * Every toggle branch logs a statistic event with the user id before it acts. The video and
     * microphone toggles also announce the new state to the room, so other devices update this
     * user's tile through notificationData.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        Map<String, String> param = null;
        int id = v.getId();
        if (id == R.id.hangupbtn) {
            // The host gets the end-meeting dialog, while other participants are logged and asked
            // to confirm leaving.
            if (creater.equals(AVChatKit.getAccount())) {
                showJieshu();
            } else {
                Map<String, String> param2 = new HashMap<>();
                param2.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A56419584", param2);

                showTuichuDialog();
            }
        } else if (id == R.id.shouqiBtn) {
            shouqiQuanxian();
        } else if (id == R.id.avchat_switch_camera) {
            param = new HashMap<>();
            param.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A15081984", param);
            // The switch is ignored while local video is off, and cameraMute only flips when a
            // switch really happens.
            if (videoMute) {
                return;
            }
            cameraMute = !cameraMute;
            mVideoCapturer.switchCamera();
            avchatSwitchCamera.setCompoundDrawables(null, changeBtnTop(
                    cameraMute ? R.drawable.avchat_switch_camera_un
                            : R.drawable.avchat_switch_camera_selector), null, null);
        } else if (id == R.id.avchat_enable_video) {
            param = new HashMap<>();
            param.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A54161920", param);
            videoMute = !videoMute;
            AVChatManager.getInstance().muteLocalVideo(videoMute);

            // Muted video sends 4 and live video sends 3, the same codes notificationData reads as
            // video off and video on.
            byte type = videoMute ? (byte) 4 : (byte) 3;
            AVChatManager.getInstance().sendControlCommand(chatId, type, null);
            avchatEnableVideo.setCompoundDrawables(null, changeBtnTop(
                    videoMute ? R.drawable.avchat_microphone_un
                            : R.drawable.avchat_camera_selector), null, null);
            updateSelfItemVideoState(!videoMute);

            // While video is off, the switch icon shows as unselected; when video returns, the
            // icon again follows cameraMute.
            if (videoMute) {
                avchatSwitchCamera.setCompoundDrawables(null, changeBtnTop(
                        R.drawable.avchat_switch_camera_unselect), null, null);
            } else {
                avchatSwitchCamera.setCompoundDrawables(null, changeBtnTop(
                        cameraMute ? R.drawable.avchat_switch_camera_un
                                : R.drawable.avchat_switch_camera_selector), null, null);
            }
        } else if (id == R.id.avchat_volume) {
            param = new HashMap<>();
            param.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A48196864", param);
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            boolean b = audioManager.isWiredHeadsetOn();//是否插入耳机
            // With a wired headset plugged in the toggle is ignored, so speakerMode and its icon
            // stay unchanged.
            if (b) {
                return;
            }
            speakerMode = !speakerMode;
            AVChatManager.getInstance().setSpeaker(speakerMode);
            avchatVolume.setCompoundDrawables(null, changeBtnTop(
                    speakerMode ? R.drawable.avchat_speaker_selector
                            : R.drawable.avchat_speaker_un), null, null);
        } else if (id == R.id.avchat_enable_audio) {
            param = new HashMap<>();
            param.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A23504128", param);
            microphoneMute = !microphoneMute;
            AVChatManager.getInstance().muteLocalAudio(microphoneMute);
            // A muted microphone sends 2 and a live one sends 1, matching the codes
            // notificationData reads as microphoneEnd and microphoneLive.
            byte type = microphoneMute ? (byte) 2 : (byte) 1;
            AVChatManager.getInstance().sendControlCommand(chatId, type, null);
            avchatEnableAudio.setCompoundDrawables(null, changeBtnTop(
                    microphoneMute ? R.drawable.avchat_camera_un
                            : R.drawable.avchat_microphone_selector), null, null);
            updateSelfItemMicrophoneState(!microphoneMute);
        } else if (id == R.id.addUserBtn) {
            showYaoqingDiaog();
        }
    }


    /**
     * Minimizes the call. On API 23 and up without overlay permission it opens this package's
     * overlay settings with request code 100 instead, and the call does not move into the floating
     * window.
     */
    private void shouqiQuanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            } else {
                startVideoService();
            }
        } else {
            startVideoService();
        }
    }

    /**
     * The bottom sheet cannot be dismissed with back or by touching outside it; the chosen row is
     * handled by MyYaoqingListener.
     */
    private void showYaoqingDiaog() {
        YaoqingBottomFragment.Builder builder = new YaoqingBottomFragment.Builder(this);
        builder.setCanceledonKeyBack(false).setCanceledOnTouchOutside(false)
                .setAvChatOnClickListener(new MyYaoqingListener()).create().show(getSupportFragmentManager(),
                YaoqingBottomFragment.class.getSimpleName());
    }

    class MyYaoqingListener implements YaoqingBottomFragment.AvChatOnClickListener {

        /**
         * Option 1 clears showXuanFou so that leaving for the invite flow opens no floating
         * window. Options 2 and 3 share an invitation with different titles and set the flag, so
         * switching to the share app does minimize the call. Other positions are ignored.
         */
        @Override
        public void onItemListener(int position) {
            if (position == 1) {
                showXuanFou = false;
                getAvChatRoomInfo();
                yaoQingUser();
            } else if (position == 2) {
                showXuanFou = true;
                toShare("http://www.baidu.com", "尊敬的业主,请您加入视频商谈", "业主、客户、经纪三方就房屋交易事宜进行讨论。", 1);
            } else if (position == 3) {
                showXuanFou = true;
                toShare("http://www.baidu.com", "尊敬的客户,请您加入视频商谈", "业主、客户、经纪三方就房屋交易事宜进行讨论。", 1);
            }
        }
    }


    /**
     * Bounds are set from the drawable's minimum size because setCompoundDrawables draws nothing
     * for a drawable without bounds.
     */
    private Drawable changeBtnTop(int id) {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    /**
     * Builds a command map with the same "mute" and "type" keys that systemMessage reads for type
     * 1.
     */
    private void commandAudio(String account, int mute) {
        Map<String, Integer> map = new HashMap<>();
        map.put("mute", mute);
        map.put("type", 1);
        AvChatUtil.getInstance().avChatManger(account, map);
    }

    /**
     * Updates only the local tile; nothing happens if the local account has no tile.
     */
    private void updateSelfItemVideoState(boolean isOn) {
        int index = getItemIndex(AVChatKit.getAccount());
        if (index >= 0) {
            data.get(index).videoLive = isOn;
            adapter.notifyItemChanged(index);
        }
    }

    private void updateSelfItemMicrophoneState(boolean isOn) {
        int index = getItemIndex(AVChatKit.getAccount());
        if (index >= 0) {
            data.get(index).microphone = isOn;
            adapter.notifyItemChanged(index);
        }
    }


    /**
     * Sends the whole task to the background, then binds the floating-window service with
     * BIND_AUTO_CREATE, which creates the service if it is not running.
     */
    private void startVideoService() {
        this.moveTaskToBack(true);
        Intent service = new Intent(this, FloatVideoWindowService.class);
        mServiceBound = this.bindService(service, mVideoCallServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Coming back to the screen restores showXuanFou, which an invite may have cleared, and
     * unbinds the floating window if one was bound.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showXuanFou = true;
        if (mServiceBound) {
            this.unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
    }

    /**
     * Any pause while showXuanFou is set moves the call into the floating window, e.g. the home
     * key or leaving for a share screen. On API 23+ this happens only if overlay permission is
     * already granted. A pause of a finishing screen, the call ended, starts no floating window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (showXuanFou && !isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startVideoService();//已经有权限，直接开启悬浮窗
                }
            } else {
                startVideoService();//已经有权限，直接开启悬浮窗
            }
        }
    }

    /**
     * Any button other than id 0 opens the overlay settings for this package with request code
     * 100.
     */
    private void showXuanFuChuanQuanxian(String miaoshu, final int quanxian) {
        showDialog(false, "", miaoshu, "取消", "确定", new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id != 0) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * Binding only works with FloatVideoWindowService's local MyBinder, because onServiceConnected
     * casts the binder to that type.
     */
    private ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FloatVideoWindowService.MyBinder binder = (FloatVideoWindowService.MyBinder) iBinder;
            FloatVideoWindowService service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * The back key does nothing, so the call ends only through the hang-up dialogs or remote
     * events.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Starts the local preview, then announces the local user type to the room, 65 for type 3 and
     * 66 for type 4. Receivers relabel this user's tile in notificationData.
     */
    @Override
    public void onJoinRoomSuccess() {
        startLocalPreview();
        if (userType == 3) {
            AVChatManager.getInstance().sendControlCommand(chatId, (byte) 65, null);
        } else if (userType == 4) {
            AVChatManager.getInstance().sendControlCommand(chatId, (byte) 66, null);
        }
    }

    @Override
    public void onSelfJoinRoomSuccess(AVChatData data) {

    }

    /**
     * Only 403 closes the screen; 404 and all other codes show a toast and keep the screen open.
     */
    @Override
    public void onJoinRoomFailed(int code, Throwable e) {
        if (code == 404) {
            ToastCompat.makeText(this, "该视频商谈已解散", Toast.LENGTH_SHORT).show();
        } else if (code == 403) {
            ToastCompat.makeText(this, "您已被主持人移出会议", Toast.LENGTH_LONG).show();
            finish();
        } else {
            ToastCompat.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For an account that already has a tile, the tile is marked joined and rendered only if its
     * view holder already has a surface. An unknown account gets a new tile: "fcwhx" is inserted
     * first and sends 67, which makes every peer repeat its type command, while any other account
     * is appended. RefshItemUiTask attaches the remote render after a delay, because a
     * just-inserted tile may not have a surface yet.
     */
    @Override
    public void onAVChatUserJoined(String account) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            IVideoRender surfaceView = adapter.getViewHolderSurfaceView(item);
            if (surfaceView != null) {
                item.state = 1;
                item.videoLive = true;
                adapter.notifyItemChanged(index);
                AVChatManager.getInstance().setupRemoteVideoRender(account, surfaceView, false, 0);
            }
        } else {
            if ("fcwhx".equals(account)) {
                TeamAVChatItem item = new TeamAVChatItem(1, roomId, account);
                item.state = 1;
                item.videoLive = true;
                item.microphone = true;
                initUserInfo(item);
                adapter.add(0, item);
                new RefshItemUiTask().execute(new TeamAVChatItem[]{item});
                AVChatManager.getInstance().sendControlCommand(chatId, (byte) 67, null);
            } else {
                TeamAVChatItem item = new TeamAVChatItem(1, roomId, account);
                item.state = 1;
                item.videoLive = true;
                item.microphone = true;
                initUserInfo(item);
                adapter.add(adapter.getItemCount(), item);
                new RefshItemUiTask().execute(new TeamAVChatItem[]{item});
            }


        }
    }

    /**
     * The tile is first marked as left with zero volume and then removed. If the leaving account
     * is the creator, this client shows the meeting-ended dialog and hangs up.
     */
    @Override
    public void onAVChatUserLeave(String account) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            item.state = 3;
            item.volume = 0;
            adapter.notifyItemChanged(index);
        }
        adapter.remove(index);
        LogUtil.i(TAG, "on user leave, account=" + account);
        if (account.equals(creater)) {
            showJieshuDialog();
            hangup();
        }
    }

    /**
     * doInBackground only sleeps one second so the RecyclerView can lay out the new tile.
     * onPostExecute runs on the main thread and sets up the remote render; if the surface is still
     * missing, nothing is rendered.
     */
    class RefshItemUiTask extends AsyncTask<TeamAVChatItem, String, TeamAVChatItem> {
        @Override
        protected TeamAVChatItem doInBackground(TeamAVChatItem... params) { //子线程方法
            TeamAVChatItem avChatItem = params[0];
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return avChatItem;
        }

        @Override
        protected void onPostExecute(TeamAVChatItem avChatItem) {//子线程执行完后自动（doInBackground方法执行完后自动执行）调用的方法
            IVideoRender surfaceView = adapter.getViewHolderSurfaceView(avChatItem);
            if (surfaceView != null) {
                adapter.notifyItemChanged(adapter.getItemCount());
                AVChatManager.getInstance().setupRemoteVideoRender(avChatItem.account, surfaceView, false, 0);
            }
        }
    }

    /**
     * A linear search returns the position of the first tile with this account, or -1 if there is
     * none. With data [me, a, b], "b" gives 2 and "c" gives -1. The account must be non-null
     * because equals is called on it.
     */
    private int getItemIndex(String account) {
        int index = 0;
        boolean flag = false;
        for (TeamAVChatItem item : data) {
            if (account.equals(item.account)) {
                flag = true;
                break;
            } else {
                index++;
            }
        }
        return flag ? index : -1;
    }

    /**
     * Only tiles whose account appears in the map are updated; volumes for accounts without a tile
     * are dropped.
     */
    @Override
    public void onAudioVolume(Map<String, Integer> volumes) {
        for (TeamAVChatItem item : this.data) {
            if (volumes.containsKey(item.account)) {
                item.volume = volumes.get(item.account);
                adapter.updateVolumeBar(item);
            }
        }
    }

    /**
     * Mirrors the call time into the floating window's text view whenever that shared static view
     * exists.
     */
    @Override
    public void onChatTime(String time) {
        timerText.setText(time);
        if (AvChatConstents.mVideoViewLayout != null) {
            AvChatConstents.mVideoViewLayout.setText(time);
        }
    }

    /**
     * Dispatches incoming control codes. 3 and 4 set another user's video, 1 and 2 set a user's
     * microphone, and 65 and 66 relabel the sender's tile with an empty image and user type 3 or
     * 4. On 67 this client repeats its own type command just as onJoinRoomSuccess does. Any other
     * code is ignored.
     */
    @Override
    public void notificationData(String account, byte type) {
        if (3 == type) {
            onVideoLive(account);
        } else if (4 == type) {
            onVideoLiveEnd(account);
        } else if (65 == type) {
            upDataUserInfo(account, "尊敬的客户", "", 3);
        } else if (66 == type) {
            upDataUserInfo(account, "尊敬的业主", "", 4);
        } else if (67 == type) {
            if (userType == 3) {
                AVChatManager.getInstance().sendControlCommand(chatId, (byte) 65, null);
            } else if (userType == 4) {
                AVChatManager.getInstance().sendControlCommand(chatId, (byte) 66, null);
            }

        } else if (1 == type) {
            microphoneLive(account);
        } else if (2 == type) {
            microphoneEnd(account);
        }
    }


    /**
     * Overwrites head, name and type of the account's tile; an account without a tile is a no-op.
     */
    private void upDataUserInfo(String account, String trueName, String image, int type) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            item.userHead = image;
            item.nickName = trueName;
            item.userType = type;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Commands about the local account are skipped, because onClick already updated the local
     * tile.
     */
    public void onVideoLive(String account) {
        if (account.equals(AVChatKit.getAccount())) {
            return;
        }
        notifyVideoLiveChanged(account, true);
    }

    public void onVideoLiveEnd(String account) {
        if (account.equals(AVChatKit.getAccount())) {
            return;
        }
        notifyVideoLiveChanged(account, false);
    }

    /**
     * Sets the microphone flag of the account's tile, if it exists, and redraws that tile.
     */
    private void microphoneLive(String account) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            item.microphone = true;
            adapter.notifyItemChanged(index);
        }
    }

    private void microphoneEnd(String account) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            item.microphone = false;
            adapter.notifyItemChanged(index);
        }
    }


    /**
     * Only type 1 is handled. A "mute" of "1" turns the local microphone on, and any other
     * non-empty value turns it off; a missing or empty mute changes nothing. For example,
     * {"type":1,"mute":"0"} sets microphoneMute to true, shows a notice, switches the icon off and
     * clears the local tile's microphone flag. A non-numeric type throws inside the try block and
     * is ignored.
     */
    @Override
    public void systemMessage(String json, String mYaoQing) {
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            if (null == object.get("type")) {
                return;
            }
            try {
                int messageType = object.getInteger("type");
                if (messageType == 1) {
                    String mute = object.getString("mute");
                    if (TextUtils.isEmpty(mute)) {
                        return;
                    }
                    if ("1".equals(mute)) {
                        microphoneMute = false;
                        AVChatManager.getInstance().muteLocalAudio(microphoneMute);
                        showbeiJinMaiDialog("主持人已打开您的麦克风");
                    } else {
                        microphoneMute = true;
                        AVChatManager.getInstance().muteLocalAudio(microphoneMute);
                        showbeiJinMaiDialog("您已被主持人禁麦");
                    }
                    avchatEnableAudio.setCompoundDrawables(null, changeBtnTop(
                            microphoneMute ? R.drawable.avchat_camera_un
                                    : R.drawable.avchat_microphone_selector), null, null);
                    updateSelfItemMicrophoneState(!microphoneMute);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * If the floating window is bound, this screen is brought forward first so that the dialogs
     * can be seen. 11004 hangs up and shows the meeting-ended dialog, 11005 hangs up and shows the
     * removed dialog, and any other code only shows a network toast.
     */
    @Override
    public void onMyDisconnectServer(int code) {
        if (mServiceBound) {
            Intent intent = new Intent(this, TeamAVChatActivity.class);
            startActivity(intent);
        }
        if (code == 11004) {
            hangup();
            showJieshuDialog();
        } else if (code == 11005) {
            hangup();
            showHangupDialog();
        } else {
            ToastCompat.makeText(this, "连接异常，当前网络不稳定", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通知其他人视频开启/关闭
     */
    private void notifyVideoLiveChanged(String account, boolean onVideoLive) {
        int index = getItemIndex(account);
        if (index >= 0) {
            TeamAVChatItem item = data.get(index);
            item.videoLive = onVideoLive;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * The grid and adapter are built before startRtc, so room callbacks that call getItemIndex or
     * touch the adapter never see a null list.
     */
    private void showSurfaceLayout() {
        surfaceLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) surfaceLayout.findViewById(R.id.recycler_view);
        initRecyclerView();
        timerText = (TextView) surfaceLayout.findViewById(R.id.timer_text);
        TextViewUtils.setBoldText(timerText);
        startRtc();
    }

    /**
     * The local tile is named by userType, 3 or anything else, and takes the portrait from the
     * stored user info. A remote account not starting with "fcw" gets its name from the server
     * asynchronously, while "fcw" accounts stay unnamed here.
     */
    private void initUserInfo(TeamAVChatItem item) {
        if (item.account.equals(AVChatKit.getAccount())) {
            if (userType == 3) {
                item.nickName = "尊敬的客户";
                item.userHead = UserInfoUtil.getUserInfo(BaseApplication.getInstance()).portrait;
            } else {
                item.nickName = "尊敬的业主";
                item.userHead = UserInfoUtil.getUserInfo(BaseApplication.getInstance()).portrait;
            }
        } else {
            if (!item.account.startsWith("fcw")) {
                loadUserName(item);
            }
        }
    }

    private void getAvChatRoomInfo() {
    }

    private void yaoQingUser() {
    }

    /**
     * Request errors are ignored. The name is set only when the response has both workerNo and
     * workerId, as name plus the duty in brackets when a duty is present, so name X with duty Y
     * gives "X（Y)", and name alone otherwise. The bean gets the values directly, and the tile
     * found by workerNo is updated with the bean's current user type.
     */
    private void loadUserName(final TeamAVChatItem bean) {
        Map<String, String> param = new HashMap<>();
        param.put("workerNo", bean.account);
        Util.request("/stewardnew/agent/queryAgentInfoByWorkerNo", param, new CommonResultCallback<AVchatAgentsResult>(AVchatAgentsResult.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(AVchatAgentsResult res) {
                if (res.success) {
                    if (res.data != null) {
                        if (res.data.agent != null) {
                            AgentEntity agent = res.data.agent;
                            if (!TextUtils.isEmpty(agent.workerNo) && !TextUtils.isEmpty(agent.workerId)) {
                                String name = "";
                                if (!TextUtils.isEmpty(agent.dutyName)) {
                                    name = agent.name + "（" + agent.dutyName + ")";
                                    bean.nickName = name;
                                } else {
                                    name = agent.name;
                                    bean.nickName = name;
                                }
                                bean.userHead = agent.portrait;
                                upDataUserInfo(agent.workerNo, name, agent.portrait, bean.userType);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The grid starts with a single local tile at position 0, joined and with its microphone on;
     * its video flag is set later by startLocalPreview. Three columns with zero spacing.
     */
    private void initRecyclerView() {
        data = new ArrayList<>();
        TeamAVChatItem localItem = new TeamAVChatItem(1, roomId, AVChatKit.getAccount());
        localItem.state = 1;
        localItem.microphone = true;
        initUserInfo(localItem);
        data.add(0, localItem);
        adapter = new TeamAVChatAdapter(recyclerView, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(
                new SpacingDecoration(ScreenUtil.dip2px(0), ScreenUtil.dip2px(0), true));
    }

    /**
     * Local video starts only if the first tile is the local account and its view holder already
     * has a surface. The earpiece is selected in every case.
     */
    private void startLocalPreview() {
        if (data.size() > 0 && data.get(0).account.equals(AVChatKit.getAccount())) {
            IVideoRender surfaceView = adapter.getViewHolderSurfaceView(data.get(0));
            if (surfaceView != null) {
                AVChatManager.getInstance().setupLocalVideoRender(surfaceView, false, 0);
                AVChatManager.getInstance().startVideoPreview();
                data.get(0).state = 1;
                data.get(0).videoLive = true;
                adapter.notifyItemChanged(0);
            }
        }
        AVChatManager.getInstance().setSpeaker(false); // 默认使用听筒播放
    }

    /**
     * The share callbacks leave the screen unchanged whatever the outcome.
     */
    private void toShare(String url, String title, String content, int type) {
        ShareInfo info = getShareInfo(url, title, content);
        Share.getInstance().share(this, type, info, new OnShareListener() {
            @Override
            public void onComplete(int platform, String msg) {

            }

            @Override
            public void onError(int platform, String msg) {

            }

            @Override
            public void onCancel(int platform, String msg) {

            }
        });
    }

    /**
     * An empty title or summary falls back to the default invitation texts; content type 0 and the
     * logo resource are always the same.
     */
    private ShareInfo getShareInfo(String targetUrl, String title, String content) {
        ShareInfo info = new ShareInfo();
        info.setAppName("示例应用");
        info.setSite("https://www.sample-site.example/");
        info.setTargetUrl(targetUrl);
        if (TextUtils.isEmpty(title)) {
            info.setTitle("尊敬的用户,请您加入视频商谈");
        } else {
            info.setTitle(title);
        }
        if (TextUtils.isEmpty(content)) {
            info.setSummary("业主、客户、经纪三方就房屋交易事宜进行讨论。");
        } else {
            info.setSummary(content);
        }
        info.setContentType(0);
        info.setResource(R.drawable.avchat_weixin_logo);
        return info;
    }

    /**
     * Host flow: only the non-zero button calls hangup before finish, and both buttons close the
     * screen.
     */
    private void showJieshu() {
        showDialog(false, "结束会议", "您是会议主持人，若您离会，则其他所有参会者都会同时离会，相当于会议被解散。", "取消", "确定", new BasicMyDialog.OnDialogBtnListener() {

            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id == 0) {
                    finish();
                } else {
                    hangup();
                    finish();
                }
            }
        });
    }

    /**
     * Only button id 1 hangs up and closes; cancel leaves the call running.
     */
    private void showTuichuDialog() {
        showDialog(false, "离开会议", "您确定要离开会议吗？", "取消", "确定", new BasicMyDialog.OnDialogBtnListener() {

            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id == 1) {
                    hangup();
                    finish();
                }
            }
        });
    }

    private void showTiRenDialog(String account, String name) {
        showDialog(false, "您正在进行危险操作", "您确定要将【张三】移出会议吗？", "取消", "确定", new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * A single-button notice whose listener does nothing, so it only informs the user.
     */
    private void showbeiJinMaiDialog(String content) {
        showDialog(true, content, "", "", "确定", new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, BasicMyDialog dialog) {
            }
        });
    }

    private void showJinMaiDialog() {
        showDialog(true, "已操作禁麦，请告知原因，避免产生不必要的的误会。", "", "", "确定", new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id != 0) {
                    hangup();
                    finish();
                }
            }


        });
    }

    /**
     * Single-button notice; a non-zero button id closes the screen, and the call was already hung
     * up by onMyDisconnectServer.
     */
    private void showHangupDialog() {
        showDialog(true, "您已被主持人移出会议", "", "", "确定", new BasicMyDialog.OnDialogBtnListener() {

            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id != 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Shown after hangup when the creator leaves or code 11004 arrives; a non-zero button id
     * closes the screen.
     */
    private void showJieshuDialog() {
        showDialog(true, "主持人已结束会议", "", "", "确定", new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int id, BasicMyDialog dialog) {
                if (id != 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Shared builder for every dialog here: the dialog cannot be cancelled, and once selects the
     * single-button layout. The OK text is dark gray and the cancel text red.
     */
    private void showDialog(boolean once, String title, String msg, String cancelText,
                            String OKText, BasicMyDialog.OnDialogBtnListener onDialogBtnListener) {
        BasicMyDialog dialog = new BasicMyDialog(this);
        dialog.setCancelable(false);
        dialog.setEanbleBackKey(true);
        dialog.setMytitle(title);
        dialog.setMsg(msg);
        dialog.setCancelText(cancelText);
        dialog.setSingleBtn(once);
        dialog.setOkText(OKText);
        dialog.setOkTextColor(Color.parseColor("#333333"));
        dialog.setCancelTextColor(Color.parseColor("#E03236"));
        dialog.setOnDialogBtnListener(onDialogBtnListener);
        dialog.show();
    }


    /**
     * Pairs with registerHeadSetPlugListener in onCreate, so the receiver is released when the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mHeadsetPlugReceiver);
    }

    /**
     * Only unplugging is handled: it forces the earpiece and resets the speaker icon, while
     * plugging in changes nothing.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugListener() {
        @Override
        public void onHeadsetPlug(boolean isPlugIn) {
            if (!isPlugIn) {
                speakerMode = false;
                AVChatManager.getInstance().setSpeaker(speakerMode);
                avchatVolume.setCompoundDrawables(null, changeBtnTop(
                        speakerMode ? R.drawable.avchat_speaker_selector
                                : R.drawable.avchat_speaker_un), null, null);
            }
        }
    });


    /**
     * Listens both for wired headset plugs and for Bluetooth headset connection state changes,
     * delivered to mHeadsetPlugReceiver.
     */
    private void registerHeadSetPlugListener() {
        IntentFilter filter = new IntentFilter();
        //监听耳机状态
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        //监听蓝牙耳机状态
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        registerReceiver(mHeadsetPlugReceiver, filter);
    }

}
