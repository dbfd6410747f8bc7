/*
 * Shows one loan product passed in through the Intent and lets the user submit a consultation
 * request with an optional amount and name. initView fills the labels once from the entity and
 * installs the input watchers. The consult button then either submits directly or, for a
 * logged-out user, opens login and resumes the submission in onLoginSuccess. The type extra
 * chooses between the full page (1) and a compact form that hides the process and case sections
 * and closes itself after a successful submit.
 */
package com.garraro.android.butler.ui.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.ShunDaiBaoItemEntity;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 顺贷宝信息详情
 */
public class ShunDaiBaoDetailActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private ImageView ivReturn;
    private TextView tvTitle;
    private LinearLayout lyProductDetail;
    private TextView tvProductTitle;
    private TextView tvConsultCount;
    private TextView tvLixiValue;
    private TextView tvShixianValue;
    private TextView tvJineValue;
    private TextView tvJineUnit;
    private TextView tvContent;
    private LinearLayout lyLiucheng;
    private TextView tvStepTitle;
    private LinearLayout lyAnli;
    private ImageView ivUserHead;
    private TextView tvUserName;
    private TextView tvUserPrice;
    private TextView tvUserContent;
    private LinearLayout lyInputInfo;
    private EditText edInputPriceValue;
    private EditText edInputNameValue;
    private LinearLayout lyConsult;

    /**
     * Records which action is waiting for login; LOGIN_TYPE_CONSULT is the only value assigned,
     * and onLoginSuccess acts only on it.
     */
    private int loginType;
    //1是单击贷款咨询
    private static final int LOGIN_TYPE_CONSULT = 1;

    /**
     * Page mode from the type extra; 1, which is also the default when the extra is absent, is the
     * full layout, and any other value is the compact one.
     */
    private int type = 1;

    /**
     * Amount and name are captured from the inputs at click time, so a submission resumed after
     * login sends what the user had entered before the login screen opened.
     */
    private String money;
    private String name;

    private ShunDaiBaoItemEntity shunDaiBaoItemEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shundaibao_detail);
        if (getIntent() != null) {
            shunDaiBaoItemEntity = getIntent().getParcelableExtra("shunDaiBaoItemEntity");
            // getIntExtra returns 1 when the extra is missing, so an Intent without it gets the
            // full layout.
            type = getIntent().getIntExtra("type", 1);
        }
        if (shunDaiBaoItemEntity == null) {//数据为空时使用默认对象，防止崩溃
            shunDaiBaoItemEntity = new ShunDaiBaoItemEntity();
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from LoginResultManager, paired with the goToHalfLogin call in
        // onClick that passes this activity in.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lyProductDetail = (LinearLayout) findViewById(R.id.ly_product_detail);
        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvConsultCount = (TextView) findViewById(R.id.tv_consult_count);
        tvLixiValue = (TextView) findViewById(R.id.tv_lixi_value);
        tvShixianValue = (TextView) findViewById(R.id.tv_shixian_value);
        tvJineValue = (TextView) findViewById(R.id.tv_jine_value);
        tvJineUnit = (TextView) findViewById(R.id.tv_jine_unit);
        tvContent = (TextView) findViewById(R.id.tv_content);
        lyLiucheng = (LinearLayout) findViewById(R.id.ly_liucheng);
        tvStepTitle = (TextView) findViewById(R.id.tv_step_title);
        lyAnli = (LinearLayout) findViewById(R.id.ly_anli);
        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserPrice = (TextView) findViewById(R.id.tv_user_price);
        tvUserContent = (TextView) findViewById(R.id.tv_user_content);
        lyInputInfo = (LinearLayout) findViewById(R.id.ly_input_info);
        edInputPriceValue = (EditText) findViewById(R.id.ed_input_price_value);
        edInputNameValue = (EditText) findViewById(R.id.ed_input_name_value);
        lyConsult = (LinearLayout) findViewById(R.id.ly_consult);

        ivReturn.setOnClickListener(this);
        lyConsult.setOnClickListener(this);

        tvProductTitle.setText(shunDaiBaoItemEntity.name + "");
        tvConsultCount.setText(String.format("已有%d人咨询", shunDaiBaoItemEntity.consultCount));
        tvLixiValue.setText(HouseUtil.formantDot(shunDaiBaoItemEntity.rate));
        tvShixianValue.setText(shunDaiBaoItemEntity.loanPeriod + "");
        String amount = shunDaiBaoItemEntity.loanAmount;
        // Amounts ending in 万 are split so the unit shows in its own label: 50万 displays 50 beside
        // the visible unit. Other non-empty amounts show unchanged with the unit hidden, and an
        // empty amount leaves the value blank with the unit still shown.
        if (!TextUtils.isEmpty(amount)) {
            if (amount.endsWith("万")) {
                tvJineUnit.setVisibility(View.VISIBLE);
                try {
                    String tempAmount = amount.substring(0, amount.length() - 1);
                    tvJineValue.setText(tempAmount);
                } catch (Exception e) {
                    tvJineValue.setText(amount);
                }
            } else {
                tvJineUnit.setVisibility(View.GONE);
                tvJineValue.setText(amount);
            }
        } else {
            tvJineUnit.setVisibility(View.VISIBLE);
            tvJineValue.setText("");
        }
        tvContent.setText(shunDaiBaoItemEntity.highlights + "");
        if (shunDaiBaoItemEntity.sdbCaseStudy != null) {
            tvUserName.setText(shunDaiBaoItemEntity.sdbCaseStudy.userName + "");
            tvUserContent.setText(shunDaiBaoItemEntity.sdbCaseStudy.desc + "");
            // The 万 unit is appended here after the formatted money, and Html.fromHtml renders the
            // font tag so only the amount and unit appear in a separate color.
            String temp = String.format("贷款总额：<font color='#FF9D21'>%s万</font>", HouseUtil.formantDot(shunDaiBaoItemEntity.sdbCaseStudy.money));
            tvUserPrice.setText(Html.fromHtml(temp));
            // sex 1 picks the male avatar; every other value, including 0, picks the female one.
            if (shunDaiBaoItemEntity.sdbCaseStudy.sex == 1) {
                ivUserHead.setImageResource(R.mipmap.icon_shundaibao_man);
            } else {
                ivUserHead.setImageResource(R.mipmap.icon_shundaibao_women);
            }
        } else {
            lyAnli.setVisibility(View.GONE);
        }

        // Non-default types hide the process and case sections regardless of the case study branch
        // above.
        if (type != 1) {
            lyLiucheng.setVisibility(View.GONE);
            lyAnli.setVisibility(View.GONE);
        }
        edInputNameValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text turns bold once the field is non-empty and back to normal when it is
                // cleared; the price field does the same below.
                if (!TextUtils.isEmpty(s.toString())) {
                    TextViewUtils.setBoldText(edInputNameValue, true);
                } else {
                    TextViewUtils.setBoldText(edInputNameValue, false);
                }
            }
        });

        edInputPriceValue.addTextChangedListener(new TextWatcher() {

            // 限制金额最多两位小数，整数部分最多6位
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String s2 = s.toString();
                    // A lone dot typed as the first character is removed, so typing . leaves the
                    // field empty.
                    if (s2.length() == 1 && s2.indexOf(".") > -1) {
                        s2 = s2.substring(1);
                        edInputPriceValue.setText(s2);
                    }
                    if (s2.contains(".")) {
                        int i = s2.indexOf(".");
                        // With a dot, LengthFilter caps the whole text at 9 characters, enough for
                        // six digits, the dot and two decimals.
                        edInputPriceValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // More than two decimals are cut: in 12.345 the dot is at 2, and 2+3=5 is
                        // below the length 6, so the text becomes 12.34.
                        if ((i + 3) < s2.length()) {
                            s2 = s2.substring(0, i + 3);
                            edInputPriceValue.setText(s2);
                            // setText resets the cursor, so it is moved back to the end; the
                            // rewritten text passes these checks when the watcher fires again, so
                            // the rewriting stops.
                            edInputPriceValue.setSelection(s2.length());
                        } else if (i >= 7) {
                            s2 = s2.substring(0, 9 - 3) + s2.substring(i);
                            edInputPriceValue.setText(s2);
                            edInputPriceValue.setSelection(s2.length());
                        }
                    } else {
                        edInputPriceValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // Without a dot the integer part alone is capped at six digits, so 1234567
                        // becomes 123456.
                        if (s2.length() > 9 - 3) {
                            s2 = s2.substring(0, 9 - 3);
                            edInputPriceValue.setText(s2);
                            edInputPriceValue.setSelection(s2.length());
                        }
                    }
                } catch (Exception e) {
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    TextViewUtils.setBoldText(edInputPriceValue, true);
                } else {
                    TextViewUtils.setBoldText(edInputPriceValue, false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.iv_return) {
            finish();
        } else if (view.getId() == R.id.ly_consult) {
            //单击贷款咨询
            money = edInputPriceValue.getText().toString().trim();
            name = edInputNameValue.getText().toString().trim();
            // Logged-in users submit at once; others get the half login screen, and loginType
            // records that submission should resume in onLoginSuccess.
            if (UserInfoUtil.isLogin(this)) {
                gotoConsult();
            } else {
                loginType = LOGIN_TYPE_CONSULT;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            }
        }
    }

    @Override
    public void onLoginSuccess(int resultCode, String message) {
        // Runs after a successful login reported to this listener; submission happens only when
        // the consult button started that login.
        if (loginType == LOGIN_TYPE_CONSULT) {
            //单击贷款咨询
            gotoConsult();
        }
    }

    /**
     * 调用接口申请顺贷宝咨询
     */
    private void gotoConsult() {
        // The loading dialog stays up until one of the callbacks below closes it.
        LoadDataDialog.showDialog(mContext, "正在提交");
        HashMap<String, String> params = new HashMap<String, String>();

        // A missing amount or name is sent as an empty string; the city, user id and phone come
        // from AppSettingUtil and UserInfoUtil.
        params.put("productId", shunDaiBaoItemEntity.id + "");
        params.put("money", TextUtils.isEmpty(money) ? "" : money);
        params.put("cityCode", AppSettingUtil.getCityNo(mContext));
        params.put("userName", TextUtils.isEmpty(name) ? "" : name);
        params.put("yxId", UserInfoUtil.getUserHxId(mContext));
        params.put("mobile", UserInfoUtil.getPhone(mContext));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/sdb/loanConsult", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // Callbacks may arrive after the user has left; when the activity is finishing
                // they return at once without closing the dialog or showing a toast.
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // Success needs a non-null result with success set. Otherwise the server's
                // errorMsg is shown when present, or else a generic failure message.
                if (result != null && result.success) {
                    CommonUtils.toast(mContext, "提交成功\n稍后有专业顾问为您服务", 2);
                    // Compact mode closes after success; the full page stays open for further
                    // requests.
                    if (type != 1) {
                        //type不为1时提交成功后返回
                        finish();
                    }
                } else {
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else {
                        CommonUtils.toast(mContext, "咨询失败，请稍后再试", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // Errors reported through onError get the same generic message as a failed result
                // without errorMsg.
                CommonUtils.toast(mContext, "咨询失败，请稍后再试", 2);
            }
        });
    }
}
