/*
 * Shows a feedback screen in one of two modes, chosen by whether the launching intent carried a
 * SuggestionBean under "params". Without it, free-form feedback typed into editInfo02 (at most 200
 * characters, with a live counter) goes to the suggest endpoint. With it, the user must pick one
 * of four mutually exclusive category checkboxes and write into editInfo01, and the text goes to
 * the complaint endpoint with order and worker fields. commit validates the input and may detour
 * through a login dialog; feedback then shows a loading dialog and calls one of the two API
 * methods, whose callbacks close it and finish the screen on success.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.SuggestionBean;
import com.garraro.android.butler.ui.user.event.HouseAndEntrustSuggestionEvent;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.shaky.Shaky;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Request code for opening SetUpActivity; onActivityResult matches it to recompute whether
     * tvOpen is shown.
     */
    public static final int SHAKE_CODE = 546;

    EditText editInfo01;
    EditText editInfo02;
    TextView tvWordsCount2;
    LinearLayout lLayoutUserFeedBack;
    TextView commit;
    CheckBox tagTaidu;
    CheckBox tagNengli;
    CheckBox tagShijian;
    CheckBox tagElse;

    /**
     * Becomes true the first time any category box is checked; commit refuses order feedback while
     * it is false.
     */
    private boolean isTag = false;
    TextView tvOpen;
    TextView tvConfirm;
    RelativeLayout commonRLayoutTitle;
    LinearLayout llType;
    TextView tvTitle;
    View titleCommonLien;

    /**
     * Selected category sent as "tags": 0 before any pick, then 1 for tag_taidu, 2 for tag_nengli,
     * 3 for tag_shijian and 4 for tag_else.
     */
    private int currentTag = 0;
    /**
     * Read from the intent in initFindViewByID; null selects general feedback mode, non-null
     * selects order feedback mode everywhere below.
     */
    private SuggestionBean suggestionBean;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run before the null test below, because this call is what loads suggestionBean from
        // the intent.
        initFindViewByID();
        // General mode hides the category list, turns tvConfirm in the title bar into the submit
        // button and hides the bottom commit button; order mode shows the categories and hides the
        // general input layout.
        if (suggestionBean == null) {
            llType.setVisibility(View.GONE);
            lLayoutUserFeedBack.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText("提交");
            tvTitle.setText("意见反馈");
            tvConfirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            commit.setVisibility(View.GONE);
        } else {
            llType.setVisibility(View.VISIBLE);
            lLayoutUserFeedBack.setVisibility(View.GONE);
            tvTitle.setText("反馈");
        }
        initView();
    }

    /**
     * 初始化控件
     */
    private void initFindViewByID() {
        llType = findViewById(R.id.ll_type);
        titleCommonLien = findViewById(R.id.title_common_lien);
        commonRLayoutTitle = findViewById(R.id.title);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvOpen = findViewById(R.id.tv_open);
        tvTitle = findViewById(R.id.tv_title);
        editInfo01 = findViewById(R.id.edit_info_01);
        editInfo02 = findViewById(R.id.edit_info_02);
        tvWordsCount2 = findViewById(R.id.tv_words_count_2);
        lLayoutUserFeedBack = findViewById(R.id.lLayout_user_feedback);
        commit = findViewById(R.id.commit);
        tagTaidu = findViewById(R.id.tag_taidu);
        tagNengli = findViewById(R.id.tag_nengli);
        tagShijian = findViewById(R.id.tag_shijian);
        tagElse = findViewById(R.id.tag_else);
        // Null when the caller passed no "params" extra, which puts the screen in general mode.
        suggestionBean = getIntent().getParcelableExtra("params");
        tvOpen.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        commit.setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);

        // Each checkbox gets its own listener instance, but all of them forward to tagChanged,
        // which makes the four boxes behave like one radio group.
        tagTaidu.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        tagNengli.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        tagShijian.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        tagElse.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Each click is handed to DSAgent before being dispatched by view id.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_return:
                close();
                break;
            // The title-bar confirm button and the bottom commit button lead to the same
            // validation in commit.
            case R.id.tv_confirm:
                commit();
                break;
            case R.id.tv_open:
                openYaoyiYao();
                break;
            case R.id.commit:
                commit();
                break;
            default:
                break;

        }
    }

    public void openYaoyiYao() {
        // Started for a result so that tvOpen can be refreshed when SetUpActivity returns.
        IntentUtil.gotoActivityForResult(this, SetUpActivity.class, SHAKE_CODE);
    }

    public void close() {
        // The keyboard is hidden through the decor view's window token before finishing, so it
        // does not stay open over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 强制隐藏键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制关闭键盘
        this.finish();
    }

    /**
     * 用于多选之后按钮状态的改变
     */
    public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            tagChanged(buttonView, isChecked);
        }
    }

    /**
     * Only a check (isChecked true) changes state: it sets currentTag, checks its own box,
     * unchecks the other three and swaps right-hand icons to menu_check_sel for the chosen box and
     * menu_check_def for the rest. Each setChecked(false) here re-enters this method with
     * isChecked false, which only logs. Example: with taidu selected, tapping nengli sets
     * currentTag to 2; unchecking taidu re-enters with false and is ignored. Tapping the selected
     * box to uncheck it leaves currentTag and the icons unchanged.
     */
    public void tagChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.tag_taidu:
                if (isChecked) {
                    isTag = true;
                    currentTag = 1;
                    tagTaidu.setChecked(true);
                    tagNengli.setChecked(false);
                    tagShijian.setChecked(false);
                    tagElse.setChecked(false);
                    Drawable iconTagTaidu = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel);
                    // setCompoundDrawables draws with the drawable's own bounds, so bounds are set
                    // to the minimum size first; without them the icon would have empty bounds.
                    iconTagTaidu.setBounds(0, 0, iconTagTaidu.getMinimumWidth(), iconTagTaidu.getMinimumHeight());
                    tagTaidu.setCompoundDrawables(null, null, iconTagTaidu, null);
                    Drawable iconTagNengli = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagNengli.setBounds(0, 0, iconTagNengli.getMinimumWidth(), iconTagNengli.getMinimumHeight());
                    tagNengli.setCompoundDrawables(null, null, iconTagNengli, null);
                    Drawable iconTagShijian = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagShijian.setBounds(0, 0, iconTagShijian.getMinimumWidth(), iconTagShijian.getMinimumHeight());
                    tagShijian.setCompoundDrawables(null, null, iconTagShijian, null);
                    Drawable iconTagElse = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagElse.setBounds(0, 0, iconTagElse.getMinimumWidth(), iconTagElse.getMinimumHeight());
                    tagElse.setCompoundDrawables(null, null, iconTagElse, null);
                }
                break;
            case R.id.tag_else:
                if (isChecked) {
                    isTag = true;
                    currentTag = 4;
                    tagTaidu.setChecked(false);
                    tagNengli.setChecked(false);
                    tagShijian.setChecked(false);
                    tagElse.setChecked(true);
                    Drawable iconTagTaidu = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagTaidu.setBounds(0, 0, iconTagTaidu.getMinimumWidth(), iconTagTaidu.getMinimumHeight());
                    tagTaidu.setCompoundDrawables(null, null, iconTagTaidu, null);
                    Drawable iconTagNengli = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagNengli.setBounds(0, 0, iconTagNengli.getMinimumWidth(), iconTagNengli.getMinimumHeight());
                    tagNengli.setCompoundDrawables(null, null, iconTagNengli, null);
                    Drawable iconTagShijian = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagShijian.setBounds(0, 0, iconTagShijian.getMinimumWidth(), iconTagTaidu.getMinimumHeight());
                    tagShijian.setCompoundDrawables(null, null, iconTagShijian, null);
                    Drawable iconTagElse = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel);
                    iconTagElse.setBounds(0, 0, iconTagElse.getMinimumWidth(), iconTagElse.getMinimumHeight());
                    tagElse.setCompoundDrawables(null, null, iconTagElse, null);
                }
                break;
            case R.id.tag_nengli:
                if (isChecked) {
                    isTag = true;
                    currentTag = 2;
                    tagTaidu.setChecked(false);
                    tagNengli.setChecked(true);
                    tagShijian.setChecked(false);
                    tagElse.setChecked(false);
                    Drawable iconTagTaidu = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagTaidu.setBounds(0, 0, iconTagTaidu.getMinimumWidth(), iconTagTaidu.getMinimumHeight());
                    tagTaidu.setCompoundDrawables(null, null, iconTagTaidu, null);
                    Drawable iconTagNengli = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel);
                    iconTagNengli.setBounds(0, 0, iconTagNengli.getMinimumWidth(), iconTagNengli.getMinimumHeight());
                    tagNengli.setCompoundDrawables(null, null, iconTagNengli, null);
                    Drawable iconTagShijian = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagShijian.setBounds(0, 0, iconTagShijian.getMinimumWidth(), iconTagShijian.getMinimumHeight());
                    tagShijian.setCompoundDrawables(null, null, iconTagShijian, null);
                    Drawable iconTagElse = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagElse.setBounds(0, 0, iconTagElse.getMinimumWidth(), iconTagElse.getMinimumHeight());
                    tagElse.setCompoundDrawables(null, null, iconTagElse, null);
                }
                break;
            case R.id.tag_shijian:
                if (isChecked) {
                    isTag = true;
                    currentTag = 3;
                    tagTaidu.setChecked(false);
                    tagNengli.setChecked(false);
                    tagShijian.setChecked(true);
                    tagElse.setChecked(false);
                    Drawable iconTagTaidu = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagTaidu.setBounds(0, 0, iconTagTaidu.getMinimumWidth(), iconTagTaidu.getMinimumHeight());
                    tagTaidu.setCompoundDrawables(null, null, iconTagTaidu, null);
                    Drawable iconTagNengli = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagNengli.setBounds(0, 0, iconTagNengli.getMinimumWidth(), iconTagNengli.getMinimumHeight());
                    tagNengli.setCompoundDrawables(null, null, iconTagNengli, null);
                    Drawable iconTagShijian = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel);
                    iconTagShijian.setBounds(0, 0, iconTagShijian.getMinimumWidth(), iconTagShijian.getMinimumHeight());
                    tagShijian.setCompoundDrawables(null, null, iconTagShijian, null);
                    Drawable iconTagElse = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def);
                    iconTagElse.setBounds(0, 0, iconTagElse.getMinimumWidth(), iconTagElse.getMinimumHeight());
                    tagElse.setCompoundDrawables(null, null, iconTagElse, null);
                }
                break;
        }
        // Also runs for the nested calls caused by the setChecked(false) lines above, so one tap
        // can log several lines.
        Log.d("currentTag", "currentTag : " + currentTag + " -- isChecked : " + isChecked);
    }

    /**
     * 反馈按钮
     */
    private void commit() {
        // Submission goes on only when isNetWorkAvailable returns true. onLoginSuccess applies the
        // same test before resubmitting.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // A category is required only in order mode; general feedback has no categories.
        if (!isTag && suggestionBean != null) {
            CommonUtil.toast(this, "请选择反馈分类", 0);
            return;
        }
        // The field checked follows llType's visibility: editInfo01 in order mode, editInfo02 in
        // general mode. Text is trimmed first, so input made only of spaces counts as empty and
        // leads to the toast at the end.
        if ((llType.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(editInfo01.getText().toString().trim())) || (llType.getVisibility() == View.GONE && !TextUtils.isEmpty(editInfo02.getText().toString().trim()))) {
            // The login prompt appears only for general feedback; order feedback is submitted
            // directly.
            if (lLayoutUserFeedBack != null && lLayoutUserFeedBack.getVisibility() == View.VISIBLE) {
                // 用户反馈
                if (!UserInfoUtil.isLogin(this)) {
                    // The left button starts login and the right button submits anonymously;
                    // cancelling the dialog submits nothing.
                    builder = new CustomDialog.Builder(this);
                    builder.setTitleStr("温馨提示");
                    builder.setBodysStr("您尚未登录，客服无法直接与您联系，是否继续反馈？");
                    builder.isSingle(false);
                    builder.setLeftbtnStr("登录");
                    builder.setRightbtnStr("匿名反馈");
                    builder.setLeftBtnColor(R.color.color_0076FF);
                    builder.setrRightBtnColor(R.color.color_0076FF);
                    builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                        @Override
                        public void leftClick() {
                            // Set before login starts so that onLoginSuccess resubmits only when
                            // the user chose this path.
                            loginType = LOGIN_TYPE_SUCCEED;
                            // Passes this activity as the LoginResultListener; onDestroy
                            // unregisters it from LoginResultManager.
                            LoginResultManager.getInstance().goToHalfLogin(FeedbackActivity.this, FeedbackActivity.this, "", "");
                        }

                        @Override
                        public void rightClick() {
                            feedback();
                        }
                    });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(true);
                    customDialog.show();
                } else {
                    feedback();
                }
            } else {
                feedback();
            }
        } else {
            CommonUtil.toast(this, "请输入您的意见", 2);
        }
    }

    /**
     * 提交反馈内容
     */
    private void feedback() {
        // Every callback of both API methods closes this dialog, and onStop closes it as well.
        LoadDataDialog.showDialog(this, "正在提交中...");
        // Stamps the submit time into the shared static Consts.starttime.
        Consts.starttime = System.currentTimeMillis();
        // Chooses the endpoint by the same suggestionBean test onCreate used to choose the layout.
        if (suggestionBean != null) {
            lookHouseAndEntrustSuggestionApi();
        } else {
            feedbackApi();
        }
    }

    /**
     * 看房委托订单反馈
     */
    private void lookHouseAndEntrustSuggestionApi() {
        Map<String, String> paramsMap = new HashMap<>();
        // Appending "" turns each value into the string form the request map needs.
        paramsMap.put("orderId", suggestionBean.getOrderId() + "");
        paramsMap.put("orderType", suggestionBean.getOrderType() + "");
        // Worker id and name are sent together, and only when the bean has a worker name.
        if (!TextUtil.isEmpty(suggestionBean.getWorkerName())) {
            paramsMap.put("workerId", suggestionBean.getWorkerId());
            paramsMap.put("workerName", suggestionBean.getWorkerName());
        }
        paramsMap.put("userId", UserInfoUtil.getUserInfo(this).id + "");
        paramsMap.put("userName", UserInfoUtil.getUserInfo(this).userName);
        paramsMap.put("userTel", suggestionBean.getUserTel());
        // The content comes from editInfo01, the field commit validated in order mode.
        paramsMap.put("content", editInfo01.getText().toString().trim());
        // Sends the number picked in tagChanged, for example "3" for tag_shijian.
        paramsMap.put("tags", currentTag + "");
        // Receives the finished map just before the request is sent.
        VerifyUtil.getKeyMap(mContext, paramsMap);
        Util.request("/stewardnew/report/saveCustomerComplain", paramsMap, new CommonResultCallback<HouseAndEntrustSuggestionEvent>(HouseAndEntrustSuggestionEvent.class) {
            @Override
            public void onResult(HouseAndEntrustSuggestionEvent event) {
                // The dialog is closed before the isFinishing check, so it never outlives a
                // closing screen.
                LoadDataDialog.closeDialog();
                if (isFinishing()) {
                    return;
                }
                // On success the screen finishes; otherwise the server's errorMsg is shown, or a
                // generic failure text when errorMsg is empty.
                if (event.success) {
                    CommonUtil.toast(FeedbackActivity.this, "提交成功，感谢您的反馈！", 1);
                    finish();
                } else {
                    CommonUtil.toast(FeedbackActivity.this, TextUtils.isEmpty(event.errorMsg) ? "提交失败，请稍后再试！" : event.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                // Network or parse failures keep the screen open with its text, so the user can
                // submit again.
                CommonUtil.toast(FeedbackActivity.this, "提交失败，请稍后再试！", 0);
            }
        });
    }

    /**
     * 意见反馈接口
     */
    private void feedbackApi() {
        String content = editInfo02.getText().toString().trim();
        Map<String, String> paramsMap = new HashMap<>();
        // The subject is the first 8 characters of the content plus a comma and the user id.
        // Example: content "slow loading today" and id 42 give "slow loa,42"; content of 8
        // characters or fewer is used whole.
        if (!TextUtils.isEmpty(content) && content.length() > 8) {
            paramsMap.put("subject", content.substring(0, 8) + "," + UserInfoUtil.getId(this));
        } else {
            paramsMap.put("subject", content + "," + UserInfoUtil.getId(this));
        }
        paramsMap.put("systemCode", "fcw_app");
        paramsMap.put("moduCode", "android");
        // Content is joined by commas with the user's phone, the device model from Build.MODEL and
        // the app version name.
        paramsMap.put("content", content + "," + UserInfoUtil.getPhone(this) + "," + Build.MODEL + "," + DeviceUtil.getVersionName(this));
        // Sends this activity's fully qualified class name.
        paramsMap.put("value", getComponentName().getClassName());

        Util.request("/stewardnew/report/suggest", paramsMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result obj) {
                LoadDataDialog.closeDialog();
                if (isFinishing()) {
                    return;
                }
                // The keyboard is hidden after any response, before the result toast.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 强制隐藏键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制关闭键盘
                // Same outcome handling as the order endpoint: finish on success, otherwise show
                // the server message or the generic failure text.
                if (obj.success) {
                    CommonUtil.toast(FeedbackActivity.this, "提交成功，感谢您的反馈！", 1);
                    finish();
                } else {
                    CommonUtil.toast(FeedbackActivity.this, TextUtils.isEmpty(obj.errorMsg) ? "提交失败，请稍后再试！" : obj.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtil.toast(FeedbackActivity.this, "提交失败，请稍后再试！", 0);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        // Hides the title divider and gives the title bar a flat background colour.
        titleCommonLien.setVisibility(View.INVISIBLE);
        commonRLayoutTitle.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_f7f7f7));
        // tvOpen is shown only while Shaky.isShake reports false; onActivityResult repeats this
        // test after SetUpActivity returns.
        if (Shaky.isShake(this)) {
            tvOpen.setVisibility(View.GONE);
        } else {
            tvOpen.setVisibility(View.VISIBLE);
        }
        // editInfo01 only blocks emoji and has no length cap; editInfo02 also stops at 200
        // characters.
        InputFilter[] filter1 = {TextUtil.getInputFilterProhibitEmoji()};
        InputFilter[] filter2 = {TextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(200)};
        editInfo01.setFilters(filter1);
        editInfo02.setFilters(filter2);
        editInfo02.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // The 200 in the counter matches the LengthFilter above, so changing one means
                    // changing the other. length() counts UTF-16 units.
                    tvWordsCount2.setText(content.length() + "/" + 200);
                } else {
                    tvWordsCount2.setText("0/" + 200);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Closes any loading dialog when the screen stops, so it does not remain after the user
        // leaves while a request is pending.
        LoadDataDialog.closeDialog();
        super.onStop();
    }

    /**
     * 从设置页返回后刷新摇一摇入口的显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SHAKE_CODE results are handled; the shake setting may have changed in
        // SetUpActivity, so tvOpen is recomputed.
        switch (requestCode) {
            case SHAKE_CODE:
                if (Shaky.isShake(this)) {
                    tvOpen.setVisibility(View.GONE);
                } else {
                    tvOpen.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the login prompt builder; a new one is made each time commit shows the prompt.
     */
    private CustomDialog.Builder builder;
    private static final int LOGIN_TYPE_SUCCEED = 1;
    /**
     * Stays 0 until the user picks login in the prompt, and onLoginSuccess acts only when it
     * equals LOGIN_TYPE_SUCCEED.
     */
    private int loginType;//登录状态

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops LoginResultManager from calling back into this activity after it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        String clazz = getClass().getName();
        // Resubmits only when the login result names this activity's class (compared
        // case-insensitively) and the login was started from the feedback prompt. Network
        // availability is checked again, and feedback is called directly without repeating
        // commit's validation or the dialog.
        if (clazz.equalsIgnoreCase(className) && loginType == LOGIN_TYPE_SUCCEED) {
            if (CommonUtil.isNetWorkAvailable()) {
                feedback();
            }
        }
    }
}
