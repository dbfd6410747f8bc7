/*
 * Shows the signed-in user's profile (portrait, nickname, sex, phone, birthday and the Weixin
 * value) and lets the user edit parts of it. onCreate binds the views and routes every row's click
 * to onClick. Each onResume re-reads the stored user record through initView and fetches the
 * Weixin value unless Consts.userWeixin already holds it. Portrait, sex and birthday edits change
 * the userInfo field or birthday first, then go through updateInfo, which posts the change and on
 * success replaces userInfo and the stored copy. Other rows only open screens, a web page or a
 * mini-app page.
 */
package com.garraro.android.butler.ui.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.UserInfoResult;
import com.garraro.android.butler.ui.user.fragment.UserInfoHeadIconDialogFragment;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.PublicOptionFragment;
import com.belrario.common.widget.pickerview.TimePickerView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.ui.activity.VerificationCodeActivity;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类型描述：个人信息界面
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Where the birthday picker opens when no birthday is stored.
     */
    final private static String DEFAULT_DATE = "1980-11-10";
    /**
     * Lower bound of the picker range; the upper bound is today, so dates before 1900 and future
     * dates cannot be chosen.
     */
    final private static String START_DATE = "1900-01-01";
    private ImageView imgHeadPortrait;
    private TextView tvCellphoneNumber;
    private TextView tvNickname;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvTitle;
    private TextView tvWeixin;
    private View ivPortraitReddot;
    /**
     * Working copy of the user record: reloaded from UserInfoUtil in initView, changed in place by
     * the edit callbacks, and replaced by the server copy when an update returns data.
     */
    private UserInfoEntity userInfo;
    /**
     * Birthday as a "yyyy-MM-dd" string. initView sets it from userInfo and the picker sets it on
     * selection; it also decides where the picker opens next time.
     */
    private String birthday;
    /**
     * Backing list for the sex chooser, refilled on each click of the sex row.
     */
    private List<String> optionList = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below depend on this layout being set first.
        setContentView(R.layout.activity_personaldata);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        imgHeadPortrait = (ImageView) findViewById(R.id.img_head_portrait);
        ivPortraitReddot = findViewById(R.id.iv_portrait_reddot);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvCellphoneNumber = (TextView) findViewById(R.id.tv_cellphone_number);
        tvBirthday = findViewById(R.id.tv_birthday);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.img_head_portrait).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        findViewById(R.id.rl_wodelebi).setOnClickListener(this);
        findViewById(R.id.rl_head_portrait).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_zhuxiao).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate, so returning from the nickname or Weixin
        // screens opened here redraws from whatever UserInfoUtil holds now.
        initView();
        // Consts.userWeixin is a static cache. Null means the value has not been fetched yet, so
        // the request is sent. Once it is set, later resumes reuse it without a request.
        if (Consts.userWeixin == null) {
            getUserWeixin();
        } else {
            tvWeixin.setText(Consts.userWeixin);
        }
    }

    private void initView() {
        userInfo = UserInfoUtil.getUserInfo(this);
        PictureDisplayerUtil.display(UserInfoUtil.getUserInfo(this).portrait, imgHeadPortrait, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE);
        // The red dot is shown only while the user has no portrait, as a prompt to set one.
        if (TextUtils.isEmpty(userInfo.portrait)) {
            ivPortraitReddot.setVisibility(View.VISIBLE);
        } else {
            ivPortraitReddot.setVisibility(View.GONE);
        }
        tvTitle.setText(getString(R.string.str_personal_data));
        tvNickname.setText(TextUtil.isEmpty(userInfo.nickName) ? "" : userInfo.nickName);
        // Sex is stored as a number: 0 shows "女" and any other value shows "男";
        // OnSexItemClickListener writes 1 for "男".
        tvSex.setText(userInfo.sex == 0 ? "女" : "男");
        tvCellphoneNumber.setText(TextUtil.isEmpty(userInfo.mobile) ? "" : userInfo.mobile);
        birthday = userInfo.birthday;
        tvBirthday.setText(TextUtil.isEmpty(birthday) ? "" : birthday);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The click is passed to DSAgent before the switch, so every row click is recorded,
        // including the return button.
        switch (v.getId()) {
            case R.id.img_head_portrait:
                // With no portrait yet, tapping the image opens the same chooser as the portrait
                // row. With a portrait, it opens a fragment built from the current portrait URL
                // instead.
                if (TextUtil.isEmpty(UserInfoUtil.getUserInfo(this).portrait)) {
                    DialogUtil.updatePortrait(this, new DialogUtil.onDialogWqCallBackListener() {

                        @Override
                        public void onOk(String headUrl) {
                            HashMap<String, String> params = new HashMap<>();
                            //添加数据埋点，输出当前用户上传头像，并记录上传的是男头像还是女头像
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                            // The statistics description comes from comparing the chosen URL with
                            // one fixed image address. That address gives "女"; any other URL,
                            // including one for an uploaded picture, is reported as "男".
                            if ("https://front.company.example/h5/images/woman.png".equals(headUrl)) {
                                params.put("description", "女");
                            } else {
                                params.put("description", "男");
                            }
                            StatisticUtil.onSpecialEvent("A84366848", params);
                            // 添加记录上传头像
                            userInfo.portrait = headUrl;
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("imageUrl", headUrl);
                            // true makes updateInfo show the portrait-specific success toast.
                            updateInfo(map, true);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
                } else {
                    UserInfoHeadIconDialogFragment dialogFragment = UserInfoHeadIconDialogFragment.getInstance(UserInfoUtil.getUserInfo(this).portrait);
                    if (!dialogFragment.isAdded()) {
                        dialogFragment.show(getFragmentManager(), "userInfoHeadIconDialogFragment");
                    }
                }
                break;
            case R.id.rl_head_portrait:
                // Unlike the image click, the portrait row always opens the chooser, even when a
                // portrait exists.
                DialogUtil.updatePortrait(this, new DialogUtil.onDialogWqCallBackListener() {
                    @Override
                    public void onOk(String headUrl) {
                        HashMap<String, String> params = new HashMap<>();
                        //添加数据埋点，输出当前用户上传头像，并记录上传的是男头像还是女头像
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                        if ("https://front.company.example/h5/images/woman.png".equals(headUrl)) {
                            params.put("description", "女");
                        } else {
                            params.put("description", "男");
                        }
                        StatisticUtil.onSpecialEvent("A84366848", params);
                        userInfo.portrait = headUrl;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("imageUrl", headUrl);
                        updateInfo(map, true);
                    }

                    @Override
                    public void onClean() {

                    }
                });
                break;
            case R.id.rl_nickname:
                IntentUtil.gotoActivity(this, FillinNickNameActivity.class);
                break;
            case R.id.rl_weixin:
                IntentUtil.gotoActivity(this, FillinWeixinActivity.class);
                break;
            case R.id.rl_modify_password:
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
                StatisticUtil.onSpecialEvent("A20687616", map);
                Bundle b = new Bundle();
                // showType 0 is handed to VerificationCodeActivity unchanged; this screen does not
                // read it again.
                b.putInt("showType", 0);
                IntentUtil.gotoActivity(this, VerificationCodeActivity.class, b);
                break;
            case R.id.rl_wodelebi:
                // Statistics for this row carry the user id, the city number from AppSettingUtil
                // and the phone.
                HashMap<String, String> param = new HashMap<>();
                param.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                param.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                param.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A66076672", param);
                if (!CommonUtils.isOnLineRelease()) {
                    MinAppInitiate.getInstance().startMinAppDetail(this, "12", "", "", "", "", "member/integralDet.html");
                } else {
                    MinAppInitiate.getInstance().startMinAppDetail(this, "12", "", "", "", "", "member/integralDet.html");
                }
                break;
            case R.id.rl_zhuxiao:
                Bundle bundle = new Bundle();
                // Opens the account-cancellation web page in CommonH5Activity. Sharing is off, and
                // autoUpdateTitle false keeps the fixed title instead of the page's own.
                bundle.putString("url", "https://front.homeapp.example/h5/app/logout.html");
                bundle.putString("title", "注销账户");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(this, bundle, true);
                break;
            case R.id.rl_sex:
                // Without clearing, each click would append two more entries, e.g. four after the
                // second click.
                optionList.clear();
                optionList.add("男");
                optionList.add("女");
                PublicOptionFragment fragment = PublicOptionFragment.getInstance();
                fragment.setData(optionList);
                fragment.setItemListance(new OnSexItemClickListener());
                // The fragment is shown only when it is not already attached.
                if (!fragment.isAdded()) {
                    fragment.show(getSupportFragmentManager(), PersonalDataActivity.class.getName());
                }
                break;
            case R.id.rl_birthday:
                showTimePicker();
                break;
            case R.id.iv_return:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 男女
     */
    class OnSexItemClickListener implements PublicOptionFragment.OnMyItemClickListener {

        @Override
        public void onOk(int index) {
            // Continues only when CommonUtil.isNetWorkAvailable() returns true; an early return here
            // leaves both userInfo.sex and tvSex untouched.
            if (!CommonUtil.isNetWorkAvailable()) {
                return;
            }
            // The index follows optionList order: 0 ("男") becomes sex 1 and 1 ("女") becomes sex 0.
            // Any other index changes nothing locally but still sends the current sex value.
            if (index == 0) {
                userInfo.sex = 1;
                tvSex.setText("男");
            } else if (index == 1) {
                userInfo.sex = 0;
                tvSex.setText("女");
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("sex", "" + userInfo.sex);
            // The label and userInfo are changed before the request. If the request fails they
            // keep the new value until the next initView reloads the stored record.
            updateInfo(params, false);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 修改用户的信息
     */
    private void updateInfo(Map<String, String> params, final boolean isUpdatePortrait) {
        // Same gate as the sex listener: when isNetWorkAvailable() returns false, no request is sent
        // and no loading dialog is shown.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // The loading dialog is closed first in both callbacks, so it is dismissed even when the
        // activity is finishing.
        LoadDataDialog.showDialog(this, "正在修改...");
        // The map returned by VerifyUtil.getKeyMap, built from the caller's params, is what gets
        // sent.
        Util.request("/stewardnew/user/updateUserInfo", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<UserInfoResult>(UserInfoResult.class) {
            @Override
            public void onResult(UserInfoResult result) {
                LoadDataDialog.closeDialog();
                // The finishing check comes after closing the dialog, so a closing activity gets
                // no view updates or toasts.
                if (isFinishing()) {
                    return;
                }
                if (result.success) {
                    // On success with null data, userInfo keeps its local edits and the stored
                    // record is not rewritten.
                    if (result.data != null) {
                        userInfo = result.data.userInfo;
                        UserInfoUtil.saveUserInfo(PersonalDataActivity.this, result.data.userInfo);
                    }
                    // The image is loaded from the stored record, while the red dot below reads
                    // the userInfo field.
                    PictureDisplayerUtil.display(UserInfoUtil.getUserInfo(PersonalDataActivity.this).portrait, imgHeadPortrait, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE);
                    if (TextUtils.isEmpty(userInfo.portrait)) {
                        ivPortraitReddot.setVisibility(View.VISIBLE);
                    } else {
                        ivPortraitReddot.setVisibility(View.GONE);
                    }
                    if (isUpdatePortrait) {
                        CommonUtil.toast(PersonalDataActivity.this, "头像修改成功", Toast.LENGTH_LONG);
                    } else {
                        CommonUtil.toast(PersonalDataActivity.this, "操作成功", Toast.LENGTH_LONG);
                    }
                } else {
                    // A failed result is handed to CommonUtil.reLogin with the server's error code
                    // and message; no success toast is shown.
                    CommonUtil.reLogin(null, PersonalDataActivity.this, result.errorCode, result.errorMsg, null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                // A transport error only shows a toast; local changes made before the call are not
                // rolled back.
                CommonUtil.toast(PersonalDataActivity.this, "用户信息失败，请稍后再试！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取个人微信号
     */
    public void getUserWeixin() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        VerifyUtil.getKeyMap(this, paramsMap);
        Util.request("/stewardnew/user/getUserWeiXin", paramsMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                // The result must be non-null, successful and carry data before anything is
                // parsed.
                if (null != result && result.success && result.data != null) {
                    try {
                        // The data is serialized back to a JSON string and re-parsed with
                        // org.json. getString throws JSONException when "weiXin" is absent; the
                        // catch below only prints it, leaving the text and the cache unchanged.
                        JSONObject jsonObject = new JSONObject(result.data.toJSONString());
                        String weixin = jsonObject.getString("weiXin");
                        if (weixin != null) {
                            tvWeixin.setText(weixin);
                            // Caching here means later resumes skip the request while the process
                            // lives.
                            Consts.userWeixin = weixin;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 出生日期
     */
    private void showTimePicker() {
        // The picker shows only year, month and day columns, limited to the range from START_DATE
        // to today.
        Calendar endDate = null;
        Calendar startDate = null;
        Calendar todayDate = TimeUtil.dataFormat(0, new Date()).getmCalendar();
        endDate = todayDate;
        try {
            // If START_DATE fails to parse, the exception is swallowed and startDate stays null.
            startDate = TimeUtil.dataFormat(0, new SimpleDateFormat("yyyy-MM-dd").parse(START_DATE)).getmCalendar();
        } catch (Exception e) {
        }
        // Starts at the current time and is then moved to the stored birthday, or DEFAULT_DATE
        // when none is stored. A parse failure leaves it at now. For example, birthday
        // "1990-05-20" opens the picker on 20 May 1990.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(birthday)) {
                selectedDate.setTime(format.parse(birthday));
            } else {
                selectedDate.setTime(format.parse(DEFAULT_DATE));
            }
        } catch (Exception e) {
        }
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // A pick of 20 May 1990 gives "1990-05-20". The field and label change before the
                // request finishes, so the picker reopens on that date even if the update fails.
                birthday = getTime(date);
                Map<String, String> params = new HashMap<String, String>();
                params.put("birthday", birthday);
                updateInfo(params, false);
                tvBirthday.setText(birthday);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setTitleText("出生日期")
                .setDividerColor(Color.parseColor("#E0E0E0"))
                .setContentSize(18)
                .setLineSpacingMultiplier(2)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x90000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvCustomTime.show();
    }

    /**
     * Uses the same "yyyy-MM-dd" pattern as the parsing in showTimePicker, so a saved birthday
     * parses back to the same day.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
