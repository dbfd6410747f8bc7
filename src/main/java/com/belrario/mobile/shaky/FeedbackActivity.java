/*
 * Shows a screenshot, passed in by URI, on a drawable Paper view, and lets the user mark it up and
 * type a description before sending feedback. On submit it captures the board and writes it back
 * over the screenshot URI as a PNG. It then asks the server for an upload token, uploads that file
 * with Qiniu's UploadManager, and hands the stored key through MyUploadListener to postInfo.
 * postInfo posts the key with the text and device details to the suggestion endpoint. A user who
 * is not logged in first picks between logging in, which resumes the upload in onLoginSuccess, and
 * sending anonymously. The submit button is locked while a request is pending and unlocked when
 * the token request fails or the login prompt is dismissed.
 */
package com.belrario.mobile.shaky;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.QiNiuTokenResult;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.JJSToast;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UploadUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * Local broadcast action that makes the activity reload the screenshot URI and user data; the
     * receiver is registered only between onResume and onPause.
     */
    public static final String ACTION_RESULT_SHAKE = "resultShake";
    /**
     * Stored in loginType when the user picks login in the prompt; onLoginSuccess resumes the
     * upload only when loginType holds this value.
     */
    private static final int LOGIN_TYPE_SUCCEED = 1;

    private TextView mTvFeedbackTitle;//标题
    private ImageView mIvFeedbackExit;//退出
    private TextView mTvFeedbackClean;//清空
    private TextView mTvFeedbackSubmit;//提交
    private Paper mPaFeedbackScreenshot;//截图
    private FrameLayout mFlFeedbackOperate;//清空和提交层
    private View mViewFeedbackBg;//背景
    private EditText mEdtFeedbackReason;//描述原因

    /**
     * Extra keys shared by newIntent and onCreate, so both sides must use the same constants.
     */
    static final String SCREENSHOT_URI = "screenshotUri";
    static final String USER_DATA = "userData";
    private Uri imageUri;//截图
    private int selectType;//反馈类型 反馈问题11，其他为优化建议
    private String uiPath;
    /**
     * Description text, read from the edit box at submit time and later joined into the posted
     * content field by postInfo.
     */
    private String content = "";
    private Bundle userData;//埋点参数
    private Context mContext;
    private CustomDialog.Builder builder;

    /**
     * 截图调用反馈界面
     * @param context      上下文
     * @param screenshotUri 截图地址
     * @param userData      用户信息和埋点参数
     * @param selectType    反馈类型 反馈问题11，其他为优化建议
     * @param uiPath        UI地址
     * @return Intent
     */
    public static Intent newIntent(Context context, Uri screenshotUri,
                                   Bundle userData, int selectType, String uiPath) {
        // The literal "selectType" and "uiPath" keys must match those read in onCreate.
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(SCREENSHOT_URI, screenshotUri);
        intent.putExtra(USER_DATA, userData);
        intent.putExtra("selectType", selectType);
        intent.putExtra("uiPath", uiPath);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mContext = getApplicationContext();
        setContentView(R.layout.activity_shaky_feedback_select);
        imageUri = getIntent().getParcelableExtra(SCREENSHOT_URI);
        userData = getIntent().getBundleExtra(USER_DATA);
        // Falls back to 11, the problem-report type, when the extra is missing.
        selectType = getIntent().getIntExtra("selectType", 11);
        uiPath = getIntent().getStringExtra("uiPath");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RESULT_SHAKE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initView() {
        mTvFeedbackTitle = findViewById(R.id.tv_feedback_title);
        mIvFeedbackExit = findViewById(R.id.iv_feedback_exit);
        mTvFeedbackClean = findViewById(R.id.tv_feedback_clean);
        mTvFeedbackSubmit = findViewById(R.id.tv_feedback_submit);
        mPaFeedbackScreenshot = findViewById(R.id.pa_feedback_screenshot);
        mViewFeedbackBg = findViewById(R.id.v_feedback_bg);
        mFlFeedbackOperate = findViewById(R.id.fl_feedback_operate);
        mEdtFeedbackReason = findViewById(R.id.edt_feedback_reason);
        mTvFeedbackClean.setOnClickListener(this);
        mTvFeedbackSubmit.setOnClickListener(this);
        mIvFeedbackExit.setOnClickListener(this);

        // Type 11 gets the problem title and hint; any other value gets the suggestion title and
        // hint and the disabled submit background.
        if (selectType == 11) {
            mTvFeedbackTitle.setText("反馈问题");
            mEdtFeedbackReason.setHint("请描述您的问题");
        } else {
            mTvFeedbackTitle.setText("优化建议");
            disableSubmit();
            mEdtFeedbackReason.setHint("请描述您的建议");
        }

        //解析图片
        if (imageUri != null) {
            // Declared outside the try so the finally block can close the stream whether or not
            // decoding succeeded.
            InputStream in = null;
            try {
                // 解析图片==获取bitmap
                in = getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                mPaFeedbackScreenshot.setImageBitmap(bitmap);
                // 缩放图片
                ViewGroup.LayoutParams lp = mPaFeedbackScreenshot.getLayoutParams();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Sizes the view to 70% of the bitmap's pixel size; for example, a 1080x1920
                // screenshot gives a 756x1344 view.
                lp.width = (int) (width * 0.7);
                lp.height = (int) (height * 0.7);
                mPaFeedbackScreenshot.setLayoutParams(lp);
            } catch (FileNotFoundException e) {
                Log.e("Screenshot error", e.getMessage(), e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // 动画隐藏
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewFeedbackBg.setVisibility(View.GONE);
                if (Shaky.isShowTip(FeedbackActivity.this)) {
                    TipDialog dialogFragment = TipDialog.newInstance();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(dialogFragment, "tip_dialog_tag");
                    // commitAllowingStateLoss lets the dialog be added even if the animation ends
                    // after the activity state has been saved.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mViewFeedbackBg.startAnimation(alphaAnimation);
        // 绘图板的触摸监听事件
        mPaFeedbackScreenshot.setOnMyTouchListener(new Paper.OnMyTouchListener() {
            @Override
            public void onActionDown() {
                if (isOperateLayoutShow) {
                    isOperateLayoutShow = !isOperateLayoutShow;
                    hiddenOperateView();
                }
                Log.d("sb", "onActionDown");
            }

            @Override
            public void onActionUp() {
                Log.d("sb", "onActionUp");
                if (!isOperateLayoutShow) {
                    isOperateLayoutShow = !isOperateLayoutShow;
                    showOperateView();
                }
            }
        });
    }

    /**
     * Starts true because the panel is visible when the layout loads; only the board's touch
     * listener flips it.
     */
    private boolean isOperateLayoutShow = true;//操作面板是否显示

    /**
     * 显示操作面板
     */
    private void showOperateView() {
        mFlFeedbackOperate.setVisibility(View.VISIBLE);
        // Slides the panel up from one parent height below its place (Y goes from 1.0 to 0.0 of
        // the parent) over 200 ms.
        TranslateAnimation replaceAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        replaceAnimation.setDuration(200);
        replaceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlFeedbackOperate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFlFeedbackOperate.startAnimation(replaceAnimation);
    }

    /**
     * 隐藏操作面板
     */
    private void hiddenOperateView() {
        // Slides the panel down by its own height over 200 ms; setFillAfter holds it at the end
        // position until onAnimationEnd sets it GONE.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlFeedbackOperate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setDuration(200);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        mFlFeedbackOperate.startAnimation(animationSet);
    }

    /**
     * 保存 Bitmap
     */
    private void saveBitmap(Bitmap b) {
        // Overwrites the screenshot at imageUri with the captured drawing, so the later upload of
        // the file at imageUri's path sends the marked-up image. If the target can't be opened,
        // the original file is left as it was.
        OutputStream stream = null;
        try {
            stream = getContentResolver().openOutputStream(imageUri);
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v); // 数据统计
        if (v.getId() == R.id.tv_feedback_submit) {//提交
            // Without a network the submit stops here, before the button is locked.
            if (!NetUtils.isNetWorkConnected(getApplicationContext())) {
                JJSToast.makeText(getApplicationContext(), "网络异常，无法反馈", 2,
                        1500).show(0);
                return;
            }
            // When capture yields null, saveBitmap is skipped and the unchanged file at imageUri
            // is uploaded.
            Bitmap b = mPaFeedbackScreenshot.capture();
            if (b != null) {
                saveBitmap(b);
            }
            content = mEdtFeedbackReason.getText().toString();
            // Logged-in users upload at once. Others get a prompt whose left button starts login
            // and whose right button uploads anonymously.
            if (UserInfoUtil.isLogin(this)) {
                getQiniuToken(new File(imageUri.getPath()), new MyUploadListener(), true);
            } else  {
                builder = new CustomDialog.Builder(this);
                builder.setTitleStr("温馨提示");
                builder.setBodysStr("您尚未登录，客服无法直接与您联系，是否继续反馈？");
                builder.isSingle(false);
                builder.setLeftbtnStr("登录");
                builder.setRightbtnStr("匿名反馈");
                builder.setLeftBtnColor(R.color.color_0076FF);
                builder.setrRightBtnColor(R.color.color_0076FF);
                CustomDialog customDialog = builder.create();
                customDialog.setCancelable(true);
                customDialog.show();
                builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                    @Override
                    public void leftClick() {
                        // Marks that login was started from this prompt, so that onLoginSuccess
                        // goes on with the upload.
                        loginType = LOGIN_TYPE_SUCCEED;
                        LoginResultManager.getInstance().goToHalfLogin(FeedbackActivity.this, FeedbackActivity.this, "", "");
                    }

                    @Override
                    public void rightClick() {
                        getQiniuToken(new File(imageUri.getPath()), new MyUploadListener(), true);
                    }

                });
                builder.setOnDismissListener(new CustomDialog.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        // Runs on any dismissal of the prompt and unlocks submit so the user can
                        // try again.
                        mTvFeedbackSubmit.setClickable(true);
                    }
                });
            }
            // Runs after both branches, so the button is locked during the upload or while the
            // prompt is open.
            mTvFeedbackSubmit.setClickable(false);
        } else if (v.getId() == R.id.iv_feedback_exit) {
            onBackPressed();
        }

        // Kept outside the if/else chain, but the view ids differ, so one click still triggers at
        // most one action.
        if (v.getId() == R.id.tv_feedback_clean) {
            mPaFeedbackScreenshot.clear();
        }
    }

    /**
     * 获取七牛token
     */
    public void getQiniuToken(final File file,final UploadUtils.UploadListener listener, final boolean isNoLogin)  {
        // The token request is sent with an empty parameter map.
        Map<String, String> map = new HashMap<>();
        Util.request("/stewardnew/common/queryQnInfo", map, new CommonResultCallback<QiNiuTokenResult>(QiNiuTokenResult.class) {
            @Override
            public void onResult(QiNiuTokenResult result) {
                // Responses that arrive after the activity starts finishing are dropped, so no
                // fragment is shown on a closing activity.
                if (isFinishing()) {
                    return;
                }
                // The result dialog appears as soon as the token response arrives, whether it
                // succeeded or not and before the upload ends; its button finishes the activity.
                ResultDialog.newInstance(imageUri).show(getFragmentManager(), ResultDialog.RESULT_DIALOG_TAG);
                if (result.success) {
                    String token = result.data.qnToken;
                    UploadManager uploadManager = new UploadManager();
                    // A null key lets the storage service name the file; the stored key comes back
                    // in the response JSON.
                    uploadManager.put(file, null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // qPath stays null when the response is null, which leads to
                                    // error(). A missing "key" field throws, which also leads to
                                    // error(). Either way postInfo(null) runs, so the text is
                                    // still posted without a file path.
                                    String qPath = null;
                                    if (response != null) {
                                        try {
                                            qPath = response.getString("key");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            listener.error();
                                            return;
                                        }
                                    }
                                    if (TextUtils.isEmpty(qPath)) {
                                        listener.error();
                                    }else {
                                        listener.complete(file, qPath);
                                    }
                                }
                            }, null);
                } else {
                    // When the token result is unsuccessful, nothing is uploaded or posted.
                    JLog.i("getQiniuToken", "失败");
                }

            }
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A transport failure unlocks submit so the user can retry.
                mTvFeedbackSubmit.setClickable(true);
                e.printStackTrace();
            }
        });
    }

    /**
     * Connects upload outcomes to postInfo: complete posts the key as filesPath, error and noToken
     * post the text alone, and serverError and cancel post nothing.
     */
    private class MyUploadListener implements UploadUtils.UploadListener {

        @Override
        public void complete(File file, String path) {
            postInfo(path);
        }

        @Override
        public void error() {
            postInfo(null);
        }

        @Override
        public void serverError() {

        }

        @Override
        public void noToken() {
            postInfo(null);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * 上传获取的七牛文件路径
     */
    private void postInfo(String filesPath) {
        Map<String, String> map = new HashMap<String, String>();
        // A non-zero user id is appended to the subject, e.g. id 42 gives "shake,42"; id 0 gives
        // plain "shake".
        if (UserInfoUtil.getId(this) != 0){
            map.put("subject" , "shake" + "," + UserInfoUtil.getId(this));
        }else{
            map.put("subject" , "shake");
        }
        map.put("systemCode" , "fcw_app");
        map.put("moduCode" , "android");
        // content joins the typed text, the phone, the device model, the app version name and,
        // when userData has a non-empty houseId, that id, all separated by commas.
        if (!TextUtils.isEmpty(userData.getString("houseId"))) {
            map.put("content", content + "," + UserInfoUtil.getPhone(this) + "," + Build.MODEL + "," + DeviceUtil.getVersionName(this) + "," + userData.getString("houseId", ""));
        } else {
            map.put("content", content + "," + UserInfoUtil.getPhone(this) + "," + Build.MODEL + "," + DeviceUtil.getVersionName(this));
        }
        map.put("value", uiPath);
        // filesPath is sent only with a non-empty key, so a failed upload sends the text alone.
        if (!TextUtils.isEmpty(filesPath)){
            map.put("filesPath", filesPath);
        }
        // The response is only logged; the user already sees the result dialog shown by
        // getQiniuToken.
        Util.request("/stewardnew/report/suggest", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                JLog.d(result.success);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Only the background drawable changes; whether the button can be clicked is left as it was.
     */
    private void disableSubmit() {
        mTvFeedbackSubmit.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.bg_feedback_disable));
    }

    private void enableSubmit() {
        mTvFeedbackSubmit.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.bg_feedback_submit));
    }

    /**
     * Zero until the login prompt's left button sets it to LOGIN_TYPE_SUCCEED.
     */
    private int loginType;

    @Override
    public void onLoginSuccess(int requestCode, String address) {
        // Acts only on a login that names this activity's class as its address and that was
        // started from the prompt; other login results are ignored.
        if (getClass().getName().equalsIgnoreCase(address) && loginType == LOGIN_TYPE_SUCCEED) {
            if (!NetUtils.isNetWorkConnected(getApplicationContext())) {
                JJSToast.makeText(getApplicationContext(), "网络异常，无法反馈", 2,
                        1500).show(0);
                return;
            }
            // The upload starts 800 ms later on the calling thread's looper, and imageUri is
            // checked again at that point.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageUri != null) {
                        getQiniuToken(new File(imageUri.getPath()), new MyUploadListener(), false);
                    }
                }
            }, 800);
        }
    }

    /**
     * On ACTION_RESULT_SHAKE it reloads imageUri and userData from the activity's own intent
     * returned by getIntent, not from the broadcast intent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_RESULT_SHAKE.equals(action)) {
                imageUri = getIntent().getParcelableExtra(SCREENSHOT_URI);
                userData = getIntent().getBundleExtra(USER_DATA);
            }
        }
    };

}
