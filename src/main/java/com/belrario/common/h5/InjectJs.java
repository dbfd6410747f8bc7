/*
 * Bridges H5 page calls into native navigation, login and chat. A method that needs a signed-in
 * user either opens its screen at once or keeps its input in a public field and records a
 * loginType through toLogin. It then opens the half-screen login, so the page can pick up from
 * those fields after login. Calls that only the page handles go to two optional listeners, and
 * some calls are forwarded to CommonH5Activity on the UI thread. clearUp() drops the activity and
 * the listeners; after that, login checks fail and nothing is forwarded.
 */
package com.belrario.common.h5;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.CommonH5IMEntity;
import com.belrario.common.entity.JsXQQuestionEntity;
import com.belrario.common.entity.ToLoginBean;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;

/**
 * H5 页面调用的原生方法（WebView 中以 injs 注入）。
 * 需要登录的操作在未登录时记下 loginType 和参数并打开登录，登录成功后由页面按 loginType 继续：
 * 1 登录后回到 backurl，2 成交详情，3 发布出租委托，4 发布出售委托，6 小区提问，7 与经纪人聊天。
 */
public class InjectJs {

    /**
     * Continuation code written by toLogin. It is read after login to choose which stored input to
     * reuse.
     */
    public int loginType;
    /**
     * Parsed by runNativeLogin and kept so the login-success path can read it for type 1.
     */
    public ToLoginBean loginBean;
    public String cjTargetId;
    public JsXQQuestionEntity mJsXQQuestionEntity;
    /**
     * Agent parsed by runNativeIM and kept even when the user is not logged in, so the type 7
     * continuation has it.
     */
    public AgentEntity agentEntityIm;

    private Activity mActivity;
    private LoginResultManager.LoginResultListener mLoginResultListener;
    private OnH5MethodCallListener mOnH5MethodCallListener;
    private OnCommonH5IMCallListener mOnCommonH5IMCallListener;

    public InjectJs(Activity activity) {
        this.mActivity = activity;
    }

    public void setLoginResultListener(LoginResultManager.LoginResultListener loginResultListener) {
        this.mLoginResultListener = loginResultListener;
    }

    public void setOnH5MethodCallListener(OnH5MethodCallListener listener) {
        this.mOnH5MethodCallListener = listener;
    }

    public void setOnCommonH5IMCallListener(OnCommonH5IMCallListener listener) {
        this.mOnCommonH5IMCallListener = listener;
    }

    /**
     * 页面销毁时释放引用
     */
    public void clearUp() {
        mActivity = null;
        mLoginResultListener = null;
        mOnH5MethodCallListener = null;
        mOnCommonH5IMCallListener = null;
    }

    /**
     * Returns false once the activity has been cleared, so any call after clearUp() takes the
     * not-logged-in branch.
     */
    private boolean isLogin() {
        return mActivity != null && UserInfoUtil.isLogin(mActivity);
    }

    /**
     * loginType is set before the activity check, so it changes even when no login screen opens
     * after clearUp().
     */
    private void toLogin(int type) {
        loginType = type;
        if (mActivity != null) {
            LoginResultManager.getInstance().goToHalfLogin(mLoginResultListener, mActivity, "", "");
        }
    }

    /**
     * 登录，登录成功后打开 json 中的 backurl
     */
    @JavascriptInterface
    public void runNativeLogin(String json) {
        // Parsed before login so the data outlives the login screen. This method always goes to
        // login, even when the user is already logged in.
        loginBean = JSON.parseObject(json, ToLoginBean.class);
        toLogin(1);
    }

    /**
     * 成交详情（需登录）
     */
    @JavascriptInterface
    public void runNativeCjDetail(String cjId) {
        // Stored before the login check so a type 2 continuation can open the same deal.
        cjTargetId = cjId;
        if (isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("cjId", cjId);
            ArouteGoActivityUtil.goToActivity("/cj/CjDetails", bundle);
        } else {
            toLogin(2);
        }
    }

    /**
     * 发布出租委托（需登录）
     */
    @JavascriptInterface
    public void runOnEntrustRent() {
        if (isLogin()) {
            // Type 1 here opens the rent form; runOnEntrustSold passes 2 to the same route.
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
        } else {
            toLogin(3);
        }
    }

    /**
     * 发布出售委托（需登录）
     */
    @JavascriptInterface
    public void runOnEntrustSold() {
        if (isLogin()) {
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
        } else {
            toLogin(4);
        }
    }

    /**
     * 小区提问（需登录），json 如 {"comId":2007039,"name":"桂语坊","placeName":"广州","areaName":"番禺","type":1}
     */
    @JavascriptInterface
    public void runNativeXQAddQuestion(String json) {
        // If parsing gives null, the method returns without opening login.
        mJsXQQuestionEntity = JSON.parseObject(json, JsXQQuestionEntity.class);
        if (mJsXQQuestionEntity == null) {
            return;
        }
        if (isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("comId", mJsXQQuestionEntity.comId);
            // With the sample json above, the name becomes "桂语坊 广州 番禺", with the fields joined by
            // single spaces.
            bundle.putString("name", String.format("%s %s %s", mJsXQQuestionEntity.name, mJsXQQuestionEntity.placeName, mJsXQQuestionEntity.areaName));
            bundle.putInt("type", mJsXQQuestionEntity.type);
            ArouteGoActivityUtil.goToActivity("/house/xQAddQuestion", bundle);
        } else {
            toLogin(6);
        }
    }

    /**
     * 与经纪人聊天（需登录），brokerData 为经纪人信息
     */
    @JavascriptInterface
    public void runNativeIM(String brokerData) {
        try {
            // Parse errors go to the catch below, which only shows a toast. In the logged-in
            // branch, a null agent or a missing chat interface also throws into that catch.
            agentEntityIm = JSON.parseObject(brokerData, AgentEntity.class);
            if (isLogin()) {
                String tag = "";
                // Only the first tag goes into the chat record; when there are no tags, an empty
                // string is used.
                if (agentEntityIm.tagsNew != null && agentEntityIm.tagsNew.size() > 0) {
                    tag = agentEntityIm.tagsNew.get(0);
                }
                IMUserRecord user = new IMUserRecord(null, agentEntityIm.workerNo, agentEntityIm.workerId, agentEntityIm.name,
                        agentEntityIm.storePlace, agentEntityIm.portrait, agentEntityIm.mobile,
                        agentEntityIm.mainNum, agentEntityIm.extNum, agentEntityIm.mainExtNum, tag);
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(mActivity, user);
            } else {
                toLogin(7);
            }
        } catch (Exception e) {
            if (mActivity != null) {
                CommonUtils.toast(mActivity, "聊天服务暂不可用", 2);
            }
        }
    }

    /**
     * 房源/小区/楼盘卡片咨询，交给页面处理
     */
    @JavascriptInterface
    public void runNativeIMConsulting(String cardType, String targetId, String autoSendMsg, String alertContent) {
        // The call is dropped silently when no listener is set.
        if (mOnH5MethodCallListener != null) {
            mOnH5MethodCallListener.onIMConsulting(cardType, targetId, autoSendMsg, alertContent);
        }
    }

    /**
     * 通用 IM，json 为 CommonH5IMEntity，交给页面处理
     */
    @JavascriptInterface
    public void runNativeCommonIM(String json) {
        // Empty json, or no listener, skips parsing entirely.
        if (TextUtils.isEmpty(json) || mOnCommonH5IMCallListener == null) {
            return;
        }
        CommonH5IMEntity entity = JSON.parseObject(json, CommonH5IMEntity.class);
        if (entity != null) {
            mOnCommonH5IMCallListener.onIM(entity);
        }
    }

    /**
     * 页面是否显示分享按钮，"1" 显示（交给 CommonH5Activity）
     */
    @JavascriptInterface
    public void setShowShare(final String show) {
        // JavascriptInterface calls arrive off the UI thread, so the work is posted with
        // runOnUiThread. The field is copied to a local first, so a concurrent clearUp() cannot
        // null it between the check and the post. A null or non-CommonH5Activity host does
        // nothing.
        final Activity activity = mActivity;
        if (activity instanceof CommonH5Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CommonH5Activity) activity).setShowShare(show);
                }
            });
        }
    }

    /**
     * 页面要浏览记录：由 CommonH5Activity 回传给页面
     */
    @JavascriptInterface
    public void getBrowseHouseIds() {
        // Returns nothing to the script; any reply has to come from the activity.
        final Activity activity = mActivity;
        if (activity instanceof CommonH5Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CommonH5Activity) activity).getBrowseHouseIds();
                }
            });
        }
    }

    /**
     * 帮我找房表单提交（交给 CommonH5Activity）
     */
    @JavascriptInterface
    public void runNativeFindHouseSubmit(final String json) {
        // Does nothing when the host is not a CommonH5Activity.
        final Activity activity = mActivity;
        if (activity instanceof CommonH5Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CommonH5Activity) activity).runNativeFindHouseSubmit(json);
                }
            });
        }
    }

    /**
     * Implemented by the hosting page to handle card consultations.
     */
    public interface OnH5MethodCallListener {
        void onIMConsulting(String cardType, String targetId, String autoSendMsg, String alertContent);
    }

    public interface OnCommonH5IMCallListener {
        void onIM(CommonH5IMEntity entity);
    }
}
