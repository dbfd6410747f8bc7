/*
 * Keeps one shared helper that logs the current app user into the NIM instant-messaging SDK with
 * the stored IM user name and PWD. On success it refreshes recent messages, applies notification
 * settings and starts watching other online clients so some can be kicked. A listener set through
 * setImLoginSucceedCallBack before login hears the outcome once and is then dropped. logout
 * reverses this: it stops the observer, logs out of UIKit and the SDK, wipes cached and stored
 * credentials and recent messages, and resets the push alias. The notification and ring toggles
 * live in user preferences and are pushed into the SDK's status bar config.
 */
package com.ralravik.lyj.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.UploadJpushDataUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.config.preference.Preferences;
import com.ralravik.lyj.chat.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;
import java.util.Set;

public class ChatHelper {
    // 调试TAG
    protected static final String TAG = ChatHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance and never reset, so all callers share the observer and
     * listener fields below.
     */
    private static ChatHelper instance = null;
    /**
     * Used as the password for every account at login, and stored as the user token by
     * saveLoginInfo.
     */
    public static final String PWD = "123456";
    public static final String ACCOUNT_CONSULTING = "service000001";
    /**
     * Observer built by kickOthers; kept so it can be unregistered before a new one replaces it,
     * and on logout, where it is set back to null.
     */
    private Observer<List<OnlineClient>> listObserver = null;
    /**
     * Single pending listener for the next login result; each SDK outcome of login clears it, so
     * it fires at most once per request.
     */
    private ImLoginSucceedCallBack imLoginSucceedCallBack;
    /**
     * Future of the login request in flight; each outcome callback sets it back to null.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    private ChatHelper() {
    }

    public synchronized static ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Only the exact LOGINED status counts; any other status, including ones on the way to being
     * logged in, gives false.
     */
    public boolean isLoggedIn() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * Reads the IM user name saved for the app user; if there is none, no request is sent, and
     * call decides whether a waiting listener is told of failure with -1 or left in place for a
     * later attempt.
     */
    public void login(boolean call) {
        String account = UserInfoUtil.getImUserName(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(account)){
            // Account and token are cached and saved before the request, so they stay stored even
            // if the login then fails.
            DemoCache.setAccount(account);
            saveLoginInfo(account, PWD);
            loginRequest = NimUIKit.login(new LoginInfo(account, PWD), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    // Recent messages are refreshed on success, failure and exception alike.
                    RecentMsgManage.getInstance().updateAllRecentMsg();
                    loginRequest = null;
                    if (imLoginSucceedCallBack != null){
                        imLoginSucceedCallBack.onSucceed();
                    }
                    // The listener runs before notification settings are applied and before
                    // kickOthers starts the other-client observer.
                    initNotificationConfig();
                    kickOthers();
                    imLoginSucceedCallBack = null;
                }

                @Override
                public void onFailed(int code) {
                    RecentMsgManage.getInstance().updateAllRecentMsg();
                    loginRequest = null;
                    if (imLoginSucceedCallBack != null){
                        imLoginSucceedCallBack.onFailure(code);
                    }

                    // 302 and 404 are logged as a wrong account or password; any other code is
                    // logged with its number, e.g. 408 gives the generic failure message followed
                    // by 408.
                    if (code == 302 || code == 404) {
                        JLog.e("IM", "云信帐号或密码错误");
                    } else {
                        JLog.e("IM", "云信登录失败: " + code);
                    }
                    imLoginSucceedCallBack = null;
                }

                @Override
                public void onException(Throwable exception) {
                    RecentMsgManage.getInstance().updateAllRecentMsg();
                    loginRequest = null;
                    if (imLoginSucceedCallBack != null){
                        // Exceptions reach the listener as -1, the same code used when no account
                        // is stored.
                        imLoginSucceedCallBack.onFailure(-1);
                    }

                    JLog.e("IM", "云信登陆异常");
                    imLoginSucceedCallBack = null;
                }
            });
        }else if (call) {
            if (imLoginSucceedCallBack != null){
                imLoginSucceedCallBack.onFailure(-1);
            }
            imLoginSucceedCallBack = null;
        }
    }

    /**
     * Replaces the other-clients observer: any earlier one is unregistered first, a new one is
     * built, and it is registered after a 2000 ms delay through a Handler, which needs a Looper on
     * the calling thread.
     */
    private void kickOthers() {
        if (listObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(listObserver, false);
        }
        listObserver = new Observer<List<OnlineClient>>() {
            @Override
            public void onEvent(List<OnlineClient> onlineClients) {
                // A null or empty list skips kicking but still reaches the unregister step below.
                if (onlineClients != null && onlineClients.size() != 0) {
                    for (final OnlineClient client : onlineClients) {
                        // 只踢掉客户端类型为 2 和 1 的其他在线端
                        if (client.getClientType() == 2 || client.getClientType() == 1) {
                            // Each matching client gets its own kick request, and each successful
                            // kick unregisters the observer again, so the unregister can run
                            // several times for one event.
                            NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    JLog.e("LoginIM", "踢人成功");
                                    if (listObserver != null) {
                                        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(listObserver, false);
                                    }
                                }

                                @Override
                                public void onFailed(int code) {
                                    JLog.e("LoginIM", "踢人失败");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    JLog.e("LoginIM", "踢人异常");
                                }
                            });
                        }
                    }
                }
                // The observer unregisters itself after its first event, so each registration
                // handles a single client list; the field still holds the object, which logout
                // unregisters again.
                if (listObserver != null) {
                    NIMClient.getService(AuthServiceObserver.class).observeOtherClients(listObserver, false);
                }
            }
        };
        // Because run checks listObserver, a logout within these 2000 ms, which nulls the field,
        // stops the registration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listObserver != null) {
                    NIMClient.getService(AuthServiceObserver.class).observeOtherClients(listObserver, true);
                }
            }
        }, 2000);

    }

    /**
     * 存储帐号
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


    /**
     * 登出
     */
    public void logout() {
        BaseApplication application = BaseApplication.getInstance();
        // Unregistering and dropping the observer before logging out also makes a pending delayed
        // registration from kickOthers find null and do nothing.
        if (listObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(listObserver, false);
            listObserver = null;
        }
        NimUIKit.logout();
        NIMClient.getService(AuthService.class).logout();
        DemoCache.clear();
        // Clearing the stored account and IM user name means a later login finds no account and
        // sends no request.
        saveLoginInfo("", "");
        UserInfoUtil.setImUserName(application, "");
        RecentMsgManage.getInstance().cleanAllRecentMsg();
        // The push alias is reset to the ssid common header, or to an empty string when that
        // header is missing or empty.
        String userId = DSAgent.getCommonHeaders().get("ssid");
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        JPushInterface.setAlias(BaseApplication.getInstance(), userId, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Only result code 0 triggers uploading the push registration ID, tagged with 2;
                // other codes are ignored.
                if (i == 0) {
                    UploadJpushDataUtil.getUploadJpushDataUtil().uploadData(BaseApplication.getInstance(),
                            JPushInterface.getRegistrationID(BaseApplication.getInstance()), 2);
                }
            }
        });
    }

    // 初始化消息提醒配置
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved config, the default from DemoCache is stored in preferences so later reads
        // get that copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 是否开启IM消息提醒
     */
    public boolean isIMNotificationOpen() {
        // Read from preferences rather than the SDK, so it reflects the saved toggle even before
        // login applies it.
        return UserPreferences.getNotificationToggle();
    }

    /**
     * 是否打开消息提示音
     *
     * @param on
     */
    public void setVoice(boolean on) {
        // Saves the ring toggle first, then sets ring on the stored status config, saves it and
        // hands it to the SDK; any exception is swallowed, so if no config can be found the toggle
        // is saved but the SDK config is left unchanged.
        try {
            UserPreferences.setRingToggle(on);
            StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
            // Unlike initNotificationConfig, a default from DemoCache is saved to preferences only
            // after its ring flag has been set.
            if (statusBarNotificationConfig == null) {
                statusBarNotificationConfig = DemoCache.getNotificationConfig();
            }
            // 切换配置
            statusBarNotificationConfig.ring = on;
            // 存储配置
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
            // 更新配置
            NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
        } catch (Exception ic) {

        }
    }

    /**
     * 是否开启IM消息提示音
     */
    public boolean isIMVoiceOpen() {
        return UserPreferences.getRingToggle();
    }

    /**
     * Replaces any earlier listener; only one waits for a login result at a time.
     */
    public void setImLoginSucceedCallBack(ImLoginSucceedCallBack succeedCallBack) {
        imLoginSucceedCallBack = succeedCallBack;
    }

    /**
     * Clears the listener so a login still in flight reports to no one.
     */
    public void removeImLoginSucceedCallBack() {
        imLoginSucceedCallBack = null;
    }
}
