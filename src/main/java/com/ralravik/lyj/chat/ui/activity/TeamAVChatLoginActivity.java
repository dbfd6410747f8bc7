/*
 * Gates entry to a team video meeting by showing one of four pages chosen by the "pageType" extra:
 * 1 a login prompt, 2 removed from the meeting, 3 meeting full, 4 meeting ended. On page 1 the
 * commit button either queries the room directly for a logged-in user, or runs half login, then IM
 * login, then a camera and microphone permission request before querying. The room query decides
 * the outcome. It starts the call through AVChatKit, or relaunches this same activity with a new
 * pageType and the same ids, or shows a toast. Page 1 always closes once the query answers, while
 * page 3 stays open so the user can tap again to retry.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PermissionsUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.avchatkit.AVChatKit;
import com.ralravik.lyj.chat.event.AVChatRoomStateResult;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 视频商谈 登录接入
 */
public class TeamAVChatLoginActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    //基本权限（相机、录音）请求码
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Passed to AVChatKit.outgoingTeamCall when joining; the room-state query uses chatId instead.
     */
    private String roomId;
    private int userType;
    private String workNo;
    private String chatId;
    private int pageType;
    /**
     * Stays 0 until a login is started from page 1, so onLoginSuccess ignores login results that
     * this page did not ask for.
     */
    private int loginType;
    /**
     * Marks that a pending login should continue into IM login, permissions and the room query.
     */
    private static final int LOGIN_TYPE_QUERY_STATE = 2;
    //返回主界面按钮
    private ImageView mIvBackToHome;
    //标题
    private TextView mTvTitle;
    //加入会议状态图标
    private ImageView mIvAvchatJionState;
    //内容介绍
    private TextView mTvContent;
    //登录按钮图标
    private ImageView mIvAvchatJionLogin;
    //确认进入按钮
    private TextView mTvCommit;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_avchat_index);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        roomId = getIntent().getStringExtra("roomId");
        chatId = getIntent().getStringExtra("chatId");
        workNo = getIntent().getStringExtra("workNo");
        // Defaults to 3 when the extra is absent; 3 shows the customer greeting and any other
        // value shows the owner greeting.
        userType = getIntent().getIntExtra("userType", 3);
        // Defaults to 1, the login prompt page, when the caller gives no pageType.
        pageType = getIntent().getIntExtra("pageType", 1);
    }

    private void initView() {
        mIvBackToHome = findViewById(R.id.iv_back_to_home);
        mTvTitle = findViewById(R.id.tv_title);
        mIvAvchatJionState = findViewById(R.id.iv_avchat_jion_state);
        mTvContent = findViewById(R.id.tv_content);
        mIvAvchatJionLogin = findViewById(R.id.iv_avchat_jion_login);
        mTvCommit = findViewById(R.id.tv_commit);
        //添加事件
        mIvBackToHome.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        //判断显示
        if (userType == 3) {
            mTvTitle.setText("尊敬的客户，您好！");
        } else {
            mTvTitle.setText("尊敬的业主，您好！");
        }
        // Each branch swaps the status icon, body text and button label. Any pageType outside 1 to
        // 4 keeps the layout's default content.
        if (pageType == 1) {
            // The bold, dark-coloured HTML span is inserted at %s and rendered through
            // Html.fromHtml, so only that phrase is emphasised.
            String content = String.format("进入正式视频商谈之前，%s以便于我们确认您的身份谢谢！", "<strong><font color=\"#333333\">请授权登录，</font></strong>");
            mTvContent.setText(Html.fromHtml(content));
        } else if (pageType == 2) {
            // INVISIBLE rather than GONE hides the greeting but keeps its space, so the rest of
            // the layout does not shift.
            mTvTitle.setVisibility(View.INVISIBLE);
            mIvAvchatJionState.setImageResource(R.mipmap.icon_avchat_jion_error);
            String content = String.format("非常抱歉，%s请联系您的经纪人了解具体情况，谢谢！", "<strong><font color=\"#333333\">您已被移出会议，无法再次加入，</font></strong>");
            mTvContent.setText(Html.fromHtml(content));
            mIvAvchatJionLogin.setVisibility(View.GONE);
            mTvCommit.setText("去首页");
        } else if (pageType == 3) {
            mIvAvchatJionState.setImageResource(R.mipmap.icon_avchat_jion_error);
            String content = String.format("非常抱歉，%s请联系您的经纪人了解具体情况后，可点击下方按钮重新尝试加入，谢谢！", "<strong><font color=\"#333333\">当前视频商谈已满人，</font></strong>");
            mTvContent.setText(Html.fromHtml(content));
            mIvAvchatJionLogin.setVisibility(View.GONE);
            mTvCommit.setText("立即加入");
        } else if (pageType == 4) {
            mIvAvchatJionState.setImageResource(R.mipmap.icon_avchat_jion_error);
            String content = String.format("非常抱歉，%s请联系您的经纪人了解具体情况后，谢谢！", "<strong><font color=\"#333333\">当前视频商谈已结束，</font></strong>");
            mTvContent.setText(Html.fromHtml(content));
            mIvAvchatJionLogin.setVisibility(View.GONE);
            mTvCommit.setText("去首页");
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click for statistics before the view id is dispatched.
        DSAgent.onClickView(v);//添加点击埋点
        if (v.getId() == R.id.iv_back_to_home) {
            finish();
        } else if (v.getId() == R.id.tv_commit) {
            if (pageType == 1) {
                // A logged-in user goes straight to the room query, without the permission step
                // that the login path runs.
                if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    queryCanJoinMeeting();
                } else {
                    loginType = LOGIN_TYPE_QUERY_STATE;
                    // Registers this activity as the login-result listener; onLoginSuccess
                    // continues the flow and onDestroy removes the registration.
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
            } else if (pageType == 2) {
                finish();
            } else if (pageType == 3) {
                // The full page retries the same room query, which may now start the call or
                // relaunch another page.
                queryCanJoinMeeting();
            } else if (pageType == 4) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered by goToHalfLogin so a destroyed activity gets no more
        // login callbacks.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * 注册或者登录后的回调
     */
    @Override
    public void onLoginSuccess(int resultCode, String observerName) {
        // The manager supplies an observer name, and only results whose name matches this class
        // name, ignoring case, are handled.
        if (getClass().getName().equalsIgnoreCase(observerName)) {//确认回调类型
            if (loginType == LOGIN_TYPE_QUERY_STATE) {
                //判断是否登录环信，没有则自动登录环信
                if (((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    // Already logged into IM, so the flow moves straight on to permissions.
                    requestBasicPermission();
                } else {
                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            //登录环信成功
                            requestBasicPermission();
                        }

                        @Override
                        public void onFailure(int errCode) {
                            // IM login failure ends the flow: the user sees a toast and the page
                            // closes.
                            CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败，请退出后重试!", 2);
                            finish();
                        }
                    });
                    ((ImChatCallback)ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            }
        }
    }

    /**
     * Single entry point used by the button, the permission-granted callback and the retry on the
     * full page.
     */
    private void queryCanJoinMeeting() {
        queryRoomState();
    }


    /**
     * 基本权限管理
     */

    private void requestBasicPermission() {
        // If the user earlier chose never-ask-again and either permission is still missing, the
        // system dialog would not appear, so the user is sent to app settings. The page stays open
        // after this.
        if (AppSettingUtil.getIsACMeetingPermissionNeverAskAgain() &&
                (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            PermissionsUtil.goToSettings(this);
        } else {
            // The result returns through onRequestPermissionsResult and is routed to the method
            // annotated with the matching request code.
            MPermission.with(TeamAVChatLoginActivity.this)
                    .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                    .permissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding MPermission never calls the annotated granted, denied or
        // never-ask-again methods.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPemissionSuccess() {
        // Clears the never-ask-again flag so later requests use the normal dialog again.
        AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(false);
        queryCanJoinMeeting();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // A plain denial clears the flag, because the system can still ask next time, and leaves
        // the page.
        AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(false);
        this.finish();
    }

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasiPermissionNeverAskAgain() {
        // Saving the flag makes the next requestBasicPermission open settings instead of
        // requesting.
        AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(true);
        this.finish();
    }


    /**
     * 查询会议状态，满足条件时进入视频会议，否则跳转对应页面或toast提示
     */
    private void queryRoomState() {
        // The loading dialog is closed in both callbacks, unless the activity is already
        // finishing.
        LoadDataDialog.showDialog(TeamAVChatLoginActivity.this, "正在加入");
        Map<String, String> params = new HashMap<>();
        // The query sends chatId under the key "roomId".
        params.put("roomId", chatId);
        Util.request("/stewardnew/videochat/queryVideoChatInfo", params, new CommonResultCallback<AVChatRoomStateResult>(AVChatRoomStateResult.class) {
            @Override
            public void onResult(AVChatRoomStateResult avChatRoomStateResult) {
                // Skips all UI work if the activity was finished while the request was in flight.
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // A null body, success false or missing data all fall to the error branch.
                if (avChatRoomStateResult != null && avChatRoomStateResult.success && avChatRoomStateResult.data != null) {
                    //成功获取到会议状态
                    if (avChatRoomStateResult.data.roomStatusInfo != null) {
                        // Status 2 is the only one that can lead to joining; 3 or 4 lead to the
                        // ended page, and any other value gives a toast.
                        if (avChatRoomStateResult.data.roomStatusInfo.stats == 2) {
                            //判断用户人数是否达到最大人数
                            if (avChatRoomStateResult.data.roomEmpInfo != null) {
                                // Six or more members counts as full: total 6 opens page 3, while
                                // total 5 goes on to the kick-list check.
                                if (avChatRoomStateResult.data.roomEmpInfo.total >= 6) {
                                    //达到最大人数，跳转满人页面
                                    Bundle bundle = new Bundle();
                                    // The new page gets the same ids and userType, so its retry
                                    // can query the same room again.
                                    bundle.putString("roomId", roomId);
                                    bundle.putInt("userType", userType);
                                    bundle.putString("workNo", workNo);
                                    bundle.putString("chatId", chatId);
                                    bundle.putInt("pageType", 3);
                                    // Opens a fresh instance showing the full page and closes this
                                    // one, replacing the current page.
                                    IntentUtil.gotoActivity(TeamAVChatLoginActivity.this, TeamAVChatLoginActivity.class, bundle);
                                    finish();
                                } else {
                                    // The user is barred if the kick list has an accid list that
                                    // contains the current user's IM id.
                                    if (avChatRoomStateResult.data.roomKillEmp != null && (avChatRoomStateResult.data.roomKillEmp.accids != null && avChatRoomStateResult.data.roomKillEmp.accids.contains(UserInfoUtil.getUserHxId(BaseApplication.getInstance())))) {
                                        //在会议的禁止加入列表中，显示被移出会议的页面
                                        Bundle bundle = new Bundle();
                                        bundle.putString("roomId", roomId);
                                        bundle.putInt("userType", userType);
                                        bundle.putString("workNo", workNo);
                                        bundle.putString("chatId", chatId);
                                        bundle.putInt("pageType", 2);
                                        IntentUtil.gotoActivity(TeamAVChatLoginActivity.this, TeamAVChatLoginActivity.class, bundle);
                                        finish();
                                    } else {
                                        //开启进出房间流程
                                        AVChatKit.outgoingTeamCall(TeamAVChatLoginActivity.this, roomId, workNo, userType);
                                        // The call starts with roomId, not chatId, and this gate
                                        // page then closes.
                                        finish();
                                    }
                                }
                            } else {
                                // A joinable room with no member info is treated as a failure.
                                CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                            }
                        } else if (avChatRoomStateResult.data.roomStatusInfo.stats == 3 || avChatRoomStateResult.data.roomStatusInfo.stats == 4) {
                            //会议不能再加入，跳转结束页面
                            Bundle bundle = new Bundle();
                            bundle.putString("roomId", roomId);
                            bundle.putInt("userType", userType);
                            bundle.putString("workNo", workNo);
                            bundle.putString("chatId", chatId);
                            // Statuses 3 and 4 both show the ended page, whose button only closes
                            // the page.
                            bundle.putInt("pageType", 4);
                            IntentUtil.gotoActivity(TeamAVChatLoginActivity.this, TeamAVChatLoginActivity.class, bundle);
                            finish();
                        } else {
                            //其他状态：toast提示
                            CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                        }
                    } else {
                        //获取不到会议状态：toast提示
                        CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                    }
                } else {
                    //获取会议状态失败：toast提示
                    if (avChatRoomStateResult != null && !TextUtils.isEmpty(avChatRoomStateResult.errorMsg)) {
                        // A server-supplied error message is shown in preference to the generic
                        // failure text.
                        CommonUtils.toast(BaseApplication.getInstance(), avChatRoomStateResult.errorMsg, 2);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                    }
                }
                /**
                 * 登录页需要关闭
                 */
                if (pageType == 1) {
                    // The login page closes after any answer, including toast-only failures. Pages
                    // 2 to 4 stay open here, which lets page 3 retry.
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failure uses the same finishing guard as onResult.
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                /**
                 * 登录页需要关闭
                 */
                if (pageType == 1) {
                    // Matches onResult: only the login page closes on failure.
                    finish();
                }
            }
        });
    }
}
