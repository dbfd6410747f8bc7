/*
 * Provides static helpers for the login screens. They toggle password visibility and keep the
 * cursor at the end of the text, and build a parameter map. They forward a login result type to
 * LoginResultManager, and store a login session after success. That last step also sets the push
 * alias and the statistics header. encode and bytes2Hex produce a lowercase hex digest of a
 * string.
 */
package com.ralravik.lyj.login.utils;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.LoginResult;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UploadJpushDataUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.ralravik.lyj.login.R;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginUtil {
    /**
     * 密码显示/隐藏
     */
    public static boolean onShowPassWord(boolean isOpen, EditText ed, ImageView img) {
        if (isOpen) {
            ed.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());// 显示密码
            img.setImageResource(R.mipmap.ic_login_list_eye_sel);

        } else {
            ed.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码
            img.setImageResource(R.mipmap.ic_login_list_eye_default);

        }
        isOpen = !isOpen;
        ed.postInvalidate();
        // 切换后将EditText光标置于末尾
        ed.requestFocus();
        CharSequence charSequence1 = ed.getText();
        // Only a Spannable can take a selection, so other text types leave the cursor where it is.
        if (charSequence1 instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence1;
            Selection.setSelection(spanText, charSequence1.length());
        }
        return isOpen;
    }

    /**
     * 将EditText光标置于文本末尾
     *
     * @param ed
     */
    public static void setFocusLast(EditText ed) {
        // Works like the tail of onShowPassWord but never calls requestFocus, so focus does not
        // move.
        ed.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence1 = ed.getText();
        if (charSequence1 instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence1;
            Selection.setSelection(spanText, charSequence1.length());
        }
    }

    /**
     * 创建parames
     */
    public static Map<String, String> getLoginMap(String cityCode, String userId, String userName,
                                                  String sex, String mobileNo, String source, String results) {
        // The keys are fixed, and the source argument is stored under "submit"; HashMap keeps null
        // arguments as null values.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", cityCode);
        map.put("ID", userId);
        map.put("name", userName);
        map.put("sex", sex);
        map.put("mobileNo", mobileNo);
        map.put("submit", source);
        map.put("results", results);
        return map;
    }

    /**
     * 处理登陆后相关操作
     *
     * @param context
     */
    public static void afterLogin(Context context, int type) {
        // Only the type is passed on to the LoginResultManager singleton.
        LoginResultManager.getInstance().notification(type);
    }

    /**
     * 设置登陆相关信息
     *
     * @param entry
     * @param loginPublicKeyStr
     */
    public static void setLoginInfo(final LoginResult.LoginEntity entry, String loginPublicKeyStr) {
        // A null entry leaves all stored session data and flags unchanged.
        if (entry != null) {
            // Persists the server time difference, token and user info, and sets the IM user name
            // only when imid is non-empty.
            UserInfoUtil.setDiffTime(BaseApplication.getInstance(), entry.serverTime);
            UserInfoUtil.setToken(BaseApplication.getInstance(), entry.token);
            UserInfoUtil.saveUserInfo(BaseApplication.getInstance(), entry.userInfo);
            if (!TextUtils.isEmpty(entry.userInfo.imid)) {
                UserInfoUtil.setImUserName(BaseApplication.getInstance(), entry.userInfo.imid);
            }
            // These static fields in Consts are the shared login state read elsewhere through
            // Consts.
            Consts.ISLOGIN = true;
            Consts.loginTime = System.currentTimeMillis();
            //设置极光别名
            JPushInterface.setAlias(BaseApplication.getInstance(), entry.userInfo.mobile, new TagAliasCallback() {
                @Override
                public void gotResult(int resultCode, String alias, Set<String> tags) {
                    if (resultCode == 0) {
                        //上传注册极光id
                        UploadJpushDataUtil.getUploadJpushDataUtil().uploadData(BaseApplication.getInstance(), JPushInterface.getRegistrationID(BaseApplication.getInstance()), 2);
                        Log.d("http", "设置别名成功");
                    } else {
                        Log.d("http", "设置别名失败");
                    }
                }
            });
            // A key is always written, so a null or empty argument overwrites any key saved by an
            // earlier login.
            if (!TextUtils.isEmpty(loginPublicKeyStr)) {
                UserInfoUtil.setLoginPublicKeyString(BaseApplication.getInstance(), loginPublicKeyStr);
            } else {
                UserInfoUtil.setLoginPublicKeyString(BaseApplication.getInstance(), "");
            }

            AppSettingUtil.setNewUserTag(entry.newUser);

            //多渠道统计应用头
            ExtraConfig config = new ExtraConfig();
            //添加渠道号
            config.setChannel(StatisticUtil.getChannel());
            //添加手机号
            config.setPhone(UserInfoUtil.getPhone(BaseApplication.getInstance()));
            //添加用户id
            if (UserInfoUtil.getId(BaseApplication.getInstance()) != 0) {
                config.setUid(UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            }
            DSAgent.setExtraConfig(config);
        }
    }

    public static String encode(String algorithm, String str) {
        // Null input gives null. An unknown algorithm name throws inside the try and is rethrown
        // as a RuntimeException. The input bytes come from the platform default charset.
        if (str == null) {
            return null;
        }
        try {
            // 指定摘要算法类型
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(str.getBytes());
            return bytes2Hex(messageDigest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, e.g. -1 becomes ff, and a
            // one-digit result such as 10 ("a") is padded to "0a"; an empty array gives "".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }
}
