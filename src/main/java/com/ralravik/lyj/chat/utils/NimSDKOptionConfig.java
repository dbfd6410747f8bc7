package com.ralravik.lyj.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.config.preference.Preferences;
import com.ralravik.lyj.chat.config.preference.UserPreferences;
import com.ralravik.lyj.chat.session.NimDemoLocationProvider;
import com.ralravik.lyj.chat.session.SessionHelper;
import com.ralravik.lyj.chat.utils.sys.SystemUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.io.IOException;
import java.util.Map;

/**
 *
 * 云信SDK配置类
 */
public class NimSDKOptionConfig {

    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeRevokeMsgTip(String s, IMMessage message) {
            return MessageRevokeTip.getRevokeTipContent(message, s);
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }
    };


    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        initStatusBarNotificationConfig(options);

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        options.sdkStorageRootPath = sdkPath;

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        options.messageNotifierCustomization = messageNotifierCustomization;

        //已读回执
        options.sessionReadAck = true;

        options.animatedImageThumbnailEnabled = true;

        // 是否需要开启异步初始化功能,如果开启异步，则init过程可以放在子线程。
        // 否则就必须放在UI线程。
        options.asyncInitSDK = true;

        // 精简版SDK，必须在调用init的时候配置
        options.reducedIM = false;

        // 是否检查 manifest 配置
        options.checkManifestConfig = false;

        //群消息已读功能
        options.enableTeamMsgAck = true;

        return options;
    }

    // 如果已经存在用户登录信息，返回LoginInfo，否则返回null即可
    private static LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 应用的状态栏配置
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        if (userConfig != null) {
            userConfig.notificationEntrance = config.notificationEntrance;
            userConfig.notificationFolded = config.notificationFolded;
            userConfig.notificationColor = config.notificationColor;
            config = userConfig;
        }


        // 配置通知栏图标
        config.notificationSmallIconId = R.mipmap.app_launcher;
        try {
            config.notificationEntrance = (Class<? extends Activity>) Class.forName("com.garraro.android.butler.ui.home.activity.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // 保存config
        UserPreferences.setStatusConfig(config);

        // 通知栏样式配置，用户可根据自己需求配置
        options.statusBarNotificationConfig = config;
    }

    // 这里开发者可以自定义该应用初始的 app 状态栏通知配置
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            config.notificationEntrance = (Class<? extends Activity>) Class.forName("com.garraro.android.butler.ui.home.activity.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        config.notificationSmallIconId = R.mipmap.app_launcher;
        config.notificationColor = ContextCompat.getColor(BaseApplication.getInstance(),
                R.color.C6 );
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://" + BaseApplication.getInstance().getPackageName() + "/raw/msg";
        // true是折叠模式，通知栏只显示“您收到了 X 条消息”，false是展开模式，显示消息的具体内容。
        config.notificationFolded = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        DemoCache.setNotificationConfig(config);

        return config;
    }

    private static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        config.xmCertificateName = "DEMO_MI_PUSH";
        // 华为推送
        config.hwCertificateName = "DEMO_HW_PUSH";
        // 魅族推送
        config.mzAppId = "YOUR_MZ_APP_ID";
        config.mzAppKey = "YOUR_MZ_APP_KEY";
        config.mzCertificateName = "DEMO_MZ_PUSH";
        // fcm 推送
        config.fcmCertificateName = "DEMO_FCM_PUSH";
        return config;
    }

    // 配置 APP 保存图片/语音/文件/log等数据的目录
    // 这里示例用SD卡的应用扩展存储目录
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)，请根据APP对象资源的重要性，方便用户清理的原则进行设置
            if (context.getExternalCacheDir() != null)
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return (TextUtils.isEmpty(storageRootPath)) ? Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName() : storageRootPath;
    }

    public static void initNimSdk() {
        // step 0
        DemoCache.setContext(BaseApplication.getInstance());
        // step 1
        NIMClient.init(BaseApplication.getInstance(), getLoginInfo(), getSDKOptions(BaseApplication.getInstance()));
        // step 2
        if (inMainProcess()) {
            // init pinyin
            PinYin.init(BaseApplication.getInstance());
            PinYin.validate();
            // 初始化UIKit模块
            initUIKit();
            NimUIKit.setEarPhoneModeEnable(false);
            // 注册通知消息过滤器
            registerIMMessageFilter();

            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            NIMInitManager.getInstance().init(true);
        }
    }

    /**
     * 判断是否为主进程
     */
    private static boolean inMainProcess() {
        String packageName = BaseApplication.getInstance().getPackageName();
        String processName = SystemUtil.getProcessName(BaseApplication.getInstance());
        return packageName.equals(processName);
    }

    /**
     * 开启消息忽略时，过滤掉只修改群头像的群通知消息
     */
    private static void registerIMMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    }
                } else {
                    return false;
                }

                return false;
            }
        });
    }

    private static void initUIKit() {
        // 初始化，使用 uikit 默认的用户信息提供者
        NimUIKit.init(BaseApplication.getInstance(), buildUIKitOptions());
        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();


    }

    private static UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(BaseApplication.getInstance()) + "/app";
        return options;
    }
}
