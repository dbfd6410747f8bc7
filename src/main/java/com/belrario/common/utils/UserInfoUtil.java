/*
 * Keeps the signed-in user's profile and session values as key/value pairs in two private
 * SharedPreferences files: the main user file, and a secondary file whose mobile, phone-code, name
 * and sex entries are never touched by loginOut or clearUserInfo. Every accessor opens the file by
 * name on each call and writes through apply(), so later reads in the same process see the new
 * value at once while the disk write happens in the background. saveUserInfo copies a whole entity
 * into the main file and getUserInfo rebuilds one from it. loginOut and clearUserInfo clear the
 * main file and then save an empty entity, so defaults such as phone code 86 are written back.
 * Login state comes only from whether a phone number is stored.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrario.common.constant.Consts;
import com.belrario.common.entity.UserInfoEntity;

/**
 * Title 将用户相关信息通过SharedPreferences形式保存
 * <p>
 */
public class UserInfoUtil {
    // 用户信息文件名
    public final static String USERINFO_FILE = "userInfo";
    public final static String ALI_YUN_TOKEN = "aLiYunToken";

    public final static String TOKEN = "token";
    public final static String USERINFO_ID_TEST = "test";//测试id
    /**
     * Holds the local clock minus a reference time in milliseconds, as computed by setDiffTime.
     */
    public final static String DIFF_TIME = "diffTime";//本机时间差
    //用户名
    public static final String USERNAME = "username";
    public static final String WORKERAUTH = "workerAuth";
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    /**
     * Name of the secondary file; loginOut and clearUserInfo clear only the main file, so values
     * kept here survive a logout.
     */
    public final static String USERINFO_FILE_ENTRUSTANDORDER = "userInfo_entrust_order";
    public final static String USERNAME_ENTRUSTANDORDER = "username_entrust_order";
    public final static String SEX_ENTRUSTANDORDER = "sex_entrust_order";
    public static final String PHONE = "phone";
    public static final String ID = "id";
    public static final String HXID = "hxId";
    /**
     * Dial prefix; saveUserInfo and getUserInfo both fall back to "86" when it is empty or
     * missing.
     */
    public static final String PHONE_CODE = "phoneCode";

    public static final String IM_USERNAME = "imUserName";
    public static final String REGISTER_TIME = "registerTime";
    public static final String PUBLIC_KEY_STRING = "keyString";

    public static final String LELEQUAN_NEW_USER = "lelequanNewUser";
    public static final String USER_LEDOU = "user_ledou";//乐豆相关
    public static final String USER_LEVEL = "user_level";//用户等级相关
    public static final String MEMBER_NAME = "member_name";//会员名
    public static final String MEMBER_NAME_NEXT = "member_name_next";
    public static final String MEMBER_LEVEL = "member_level";//会员等级
    public static final String MEMBER_SAVEMONEY = "member_savemoney";
    public static final String NICKNAME = "nickName";
    public static final String IMAGEURL = "imageUrl";
    public static final String INTEGRAL = "integral";
    public static final String MEMBER = "member";
    /**
     * Used as a key prefix: the lelejuan close-time methods append a user id to get one key per
     * user.
     */
    public static final String CLOSE_LELEJUAN_TIME = "close_lelejuan_time";

    public static void setToken(Context mContext, String token) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(TOKEN, token).apply();
    }

    public static String getToken(Context mContext) {
        // Returns an empty string when no token was saved.
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    // 保存用户名
    public static void setUserName(Context mContext, String mUserName) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(USERNAME, mUserName).apply();
    }

    /**
     * When no user name is stored, falls back to a masked phone. An 11-character phone such as
     * 13812345678 keeps its first three and last four characters, giving 138****5678. Any other
     * phone, including an empty one, is returned as is.
     */
    public static String getUserName(Context mContext) {
        //如果获取的用户名为空，则使用手机号作为用户名
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(USERNAME, "");
        if ("".equalsIgnoreCase(userName)) {
            String phone = UserInfoUtil.getPhone(mContext);
            if (phone != null && phone.length() == 11) {
                userName = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            } else {
                userName = phone;
            }
        } else {
            userName = sharedPreferences.getString(USERNAME, "");
        }

        return userName;
    }

    /**
     * Same masking rule as getUserName but keyed on the nickname, so a stored user name does not
     * stop the phone fallback here.
     */
    public static String getUserNickName(Context mContext) {
        //如果获取的昵称为空，则使用手机号作为昵称
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(NICKNAME, "");
        if ("".equalsIgnoreCase(userName)) {
            String phone = UserInfoUtil.getPhone(mContext);
            if (phone != null && phone.length() == 11) {
                userName = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            } else {
                userName = phone;
            }
        } else {
            userName = sharedPreferences.getString(NICKNAME, "");
        }

        return userName;
    }

    /**
     * Returns the raw stored name with no phone fallback, so the result can be empty.
     */
    public static String getUserNameOnly(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(USERNAME, "");
    }

    // 委托订单界面保存用户名
    public static void setUserNameForOrderAndEntrust(Context mContext, String mUserName) {
        // Writes to the secondary file, so this name is kept across loginOut.
        mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).edit().putString(USERNAME_ENTRUSTANDORDER, mUserName).apply();
    }

    public static String getUserNameForOrderAndEntrust(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).getString(USERNAME_ENTRUSTANDORDER, "");
    }

    //保存用户性别
    public static void setUserSex(Context mContext, int mSex) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putInt(SEX, mSex).apply();
    }

    public static String getUserHxId(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(HXID, "");
    }

    public static int getUserSex(Context mContext) {
        // Defaults to 1 when nothing is stored, while getUserInfo and getUserSexForOrderAndEntrust
        // both use -1 for a missing sex.
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getInt(SEX, 1);
    }


    public static void setUserSexForOrderAndEntrust(Context mContext, int mSex) {
        mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).edit().putInt(SEX_ENTRUSTANDORDER, mSex).apply();
    }

    public static int getUserSexForOrderAndEntrust(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).getInt(SEX_ENTRUSTANDORDER, -1);
    }

    // 保存用户电话
    public static void setPhone(Context mContext, String mPhone) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(PHONE, mPhone).apply();
    }

    public static String getPhone(Context mContext) {
        // A null context yields an empty string instead of an exception, which also makes isLogin
        // report logged out.
        if (mContext == null)
            return "";
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(PHONE, "");
    }

    // 获取用户id
    public static int getId(Context mContext) {
        // Defaults to 0 here, whereas getUserInfo fills id with -1 when the key is absent.
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getInt(ID, 0);
    }


    //从旧的privacy文件中读取IM用户名
    public static String getOldImUserName(Context mContext) {
        // Reads a separate file named privacy that nothing in this class writes or clears.
        return mContext.getSharedPreferences("privacy", Context.MODE_PRIVATE).getString("imUserName", "");
    }

    public static void setImUserName(Context mContext, String mPhone) {
        // Null or empty input is stored as an empty string.
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = "";
        }
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(IM_USERNAME, mPhone).apply();
    }

    public static String getImUserName(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(IM_USERNAME, "");
    }


    public static boolean isLogin(Context mContext) {
        // Logged in means only a non-empty stored phone; token and id are not consulted.
        return (!TextUtils.isEmpty(getPhone(mContext))) ? true : false;
    }

    /**
     * Writes all profile fields through one editor batch, with empty strings in place of null or
     * empty values. Member fields are written only when a member object exists, so without a prior
     * clear, older member entries stay in the file.
     */
    public static void saveUserInfo(Context mContext, UserInfoEntity userInfo) {
        // A null entity changes nothing.
        if (userInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = mContext.getSharedPreferences(USERINFO_FILE,
                Context.MODE_PRIVATE).edit();
        //添加异常捕获
        try {
            editor.putString(PHONE, TextUtils.isEmpty(userInfo.mobile) ? "" : userInfo.mobile);
            editor.putString(USERNAME, TextUtils.isEmpty(userInfo.userName) ? "" : userInfo.userName);
            editor.putString(NICKNAME, TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName);
            editor.putString(IMAGEURL, TextUtils.isEmpty(userInfo.portrait) ? "" : userInfo.portrait);
            // Negative integral values are stored as 0.
            editor.putInt(INTEGRAL, userInfo.integral <= 0 ? 0 : userInfo.integral);
            if (userInfo.member != null) {
                editor.putString(MEMBER_NAME, TextUtils.isEmpty(userInfo.member.name) ? "" : userInfo.member.name);
                editor.putString(MEMBER_NAME_NEXT, TextUtils.isEmpty(userInfo.member.nameNext) ? "" : userInfo.member.nameNext);
                editor.putInt(MEMBER_LEVEL, userInfo.member.level > 0 ? userInfo.member.level : 0);
                editor.putString(MEMBER_SAVEMONEY, TextUtils.isEmpty(userInfo.member.saveMoney) ? "" : userInfo.member.saveMoney);
            }

            editor.putInt(ID, userInfo.id);
            // The id is stored as given, even when it is 0 or negative, but only a positive id is
            // passed on to AppSettingUtil.setJId.
            if (userInfo.id > 0) {
                AppSettingUtil.setJId(mContext, userInfo.id);
            }

            editor.putInt(SEX, userInfo.sex);//性别
            editor.putString(BIRTHDAY, TextUtils.isEmpty(userInfo.birthday) ? "" : userInfo.birthday);
            editor.putInt(WORKERAUTH, userInfo.workerAuth);
            editor.putString(HXID, TextUtils.isEmpty(userInfo.imid) ? "" : userInfo.imid);
            // An empty phone code is stored as 86, so the empty entity saved during logout still
            // leaves a prefix.
            editor.putString(PHONE_CODE, TextUtils.isEmpty(userInfo.phoneCode) ? "86" : userInfo.phoneCode);//电话前缀
            editor.putString(REGISTER_TIME, TextUtils.isEmpty(userInfo.registerTime) ? "" : userInfo.registerTime);//注册时间
            editor.putBoolean(LELEQUAN_NEW_USER, userInfo.leleQuanNewUser);
            editor.apply();
            // The mobile and phone code are also copied into the secondary file, but empty values
            // are skipped, which keeps the last non-empty ones there after a logout.
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                UserInfoUtil.setUserMobile(mContext, userInfo.mobile);
            }
            if (!TextUtils.isEmpty(userInfo.phoneCode)) {
                UserInfoUtil.setUserPhoneCode(mContext, userInfo.phoneCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always returns a new entity, never null; with a null context every field keeps the entity's
     * own defaults.
     */
    public static UserInfoEntity getUserInfo(Context mContext) {
        UserInfoEntity userInfo = new UserInfoEntity();
        if (mContext == null) {
            return userInfo;
        }
        SharedPreferences userInfoPrefs = mContext.getSharedPreferences(USERINFO_FILE,
                Context.MODE_PRIVATE);
        userInfo.userName = userInfoPrefs.getString(USERNAME, "");
        userInfo.mobile = userInfoPrefs.getString(PHONE, "");
        userInfo.nickName = userInfoPrefs.getString(NICKNAME, "");
        userInfo.portrait = userInfoPrefs.getString(IMAGEURL, "");
        userInfo.imid = userInfoPrefs.getString(HXID, "");
        userInfo.id = userInfoPrefs.getInt(ID, -1);
        userInfo.sex = userInfoPrefs.getInt(SEX, -1);
        try {
            // Wrapped so that a birthday stored under a non-string type, which makes getString
            // throw ClassCastException, falls back to empty.
            userInfo.birthday = userInfoPrefs.getString(BIRTHDAY, "");
        } catch (Exception e) {
            userInfo.birthday = "";
        }
        userInfo.workerAuth = userInfoPrefs.getInt(WORKERAUTH, 0);
        userInfo.phoneCode = userInfoPrefs.getString(PHONE_CODE, "86");
        userInfo.integral = userInfoPrefs.getInt(INTEGRAL, 0);
        userInfo.registerTime = userInfoPrefs.getString(REGISTER_TIME, "");
        userInfo.leleQuanNewUser = userInfoPrefs.getBoolean(LELEQUAN_NEW_USER, false);
        // Member data is rebuilt only when a member name is stored, so a saved member with an
        // empty name comes back as a null member.
        if (!TextUtils.isEmpty(userInfoPrefs.getString(MEMBER_NAME, ""))) {
            userInfo.member = new UserInfoEntity.MemBerEntity();
            userInfo.member.name = userInfoPrefs.getString(MEMBER_NAME, "");
            userInfo.member.nameNext = userInfoPrefs.getString(MEMBER_NAME_NEXT, "");
            // Level defaults to 1 here, though saveUserInfo writes 0 for a non-positive level.
            userInfo.member.level = userInfoPrefs.getInt(MEMBER_LEVEL, 1);
            userInfo.member.saveMoney = userInfoPrefs.getString(MEMBER_SAVEMONEY, "");
        }

        return userInfo;
    }

    /**
     * Order matters: clearing first and then saving an empty entity leaves only default values,
     * such as phone code 86, in the main file. The secondary file is left as is. The new-user
     * dialog flag in Consts is raised only when AppSettingUtil.getLeLeQuanNewUserTag() returns
     * false.
     */
    public static void loginOut(Context mContext) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        sharedPrefs.edit().clear().apply();
        if (!AppSettingUtil.getLeLeQuanNewUserTag()) {
            Consts.hasNewUserShowLeLeDialog = true;
        }
        UserInfoUtil.saveUserInfo(mContext, new UserInfoEntity());
        setImUserName(mContext, "");
        Consts.isShimingRenzheng = false;
    }

    /**
     * Same two-step reset as loginOut, but the Consts flags are left unchanged.
     */
    public static void clearUserInfo(Context mContext) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        sharedPrefs.edit().clear().apply();
        UserInfoUtil.saveUserInfo(mContext, new UserInfoEntity());
    }

    public static void setUserMobile(Context mContext, String mPhone) {
        // Kept under its own key in the secondary file, so the last mobile survives a logout.
        mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).edit().putString("mobileInfo", mPhone).apply();
    }

    public static String getUserMobile(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).getString("mobileInfo", "");
    }

    //用于电话区号
    public static void setUserPhoneCode(Context mContext, String phoneCode) {
        mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).edit().putString("phoneCodeInfo", phoneCode).apply();
    }

    public static String getUserPhoneCode(Context mContext) {
        // Defaults to 86 when nothing was stored.
        return mContext.getSharedPreferences(USERINFO_FILE_ENTRUSTANDORDER, Context.MODE_PRIVATE).getString("phoneCodeInfo", "86");
    }

    public static void setAgentId(Context mContext, String mAgentId) {
        // Stored under the key workerNo in the main file, so a logout removes it.
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString("workerNo", mAgentId).apply();
    }

    public static String getAgentId(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString("workerNo", "");
    }

    //阿里云token
    public static void setALiYunToken(Context mContext, String token) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(ALI_YUN_TOKEN, token).apply();
    }

    public static String getALiYunToken(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(ALI_YUN_TOKEN, "");
    }

    public static void setDiffTime(Context mContext, long mTime) {
        SharedPreferences shared = mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE);
        // Example: with mTime 1000 and a local clock of 1500, 500 is stored; VerifyUtil.getToken
        // subtracts it to get back onto the reference clock.
        long diffTime = System.currentTimeMillis() - mTime;
        shared.edit().putLong(DIFF_TIME, diffTime).apply();
    }

    public static long getDiffTime(Context mContext) {
        // 0 when unset, so callers then use the local clock unchanged.
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getLong(DIFF_TIME, 0);
    }

    public static void setLoginPublicKeyString(Context mContext, String keyString) {
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putString(PUBLIC_KEY_STRING, keyString).apply();
    }

    public static String getLoginPublicKeyString(Context mContext) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getString(PUBLIC_KEY_STRING, "");
    }

    //设置IM消息声音提醒标记
    public static void setImSoundTag(Context mContext, String tag) {
        // The caller's tag is itself the key, and only true is written, so the flag goes back to
        // false only when the main file is cleared.
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putBoolean(tag, true).apply();
    }

    public static boolean getImSoundTag(Context mContext, String tag) {
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getBoolean(tag, false);
    }

    public static void setCloseLelejuanTime(Context mContext, String userId, long time) {
        // The key is the prefix plus the user id; id 42 gives close_lelejuan_time42, and a null id
        // gives the suffix null.
        mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).edit().putLong(CLOSE_LELEJUAN_TIME + userId, time).apply();
    }

    public static long getCloseLelejuanTime(Context mContext, String userId) {
        // Returns 0 when no time is stored for that user.
        return mContext.getSharedPreferences(USERINFO_FILE, Context.MODE_PRIVATE).getLong(CLOSE_LELEJUAN_TIME + userId, 0);
    }

}
