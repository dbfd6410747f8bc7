/*
 * Collects an account holder name, bank, card number and bank location (province plus city), then
 * returns them to the calling screen. It does not submit anything itself. Values arrive as intent
 * extras and prefill the form. On creation the city list is requested with type "1" and grouped by
 * explain1 into listMap, which then feeds a two-level location picker. The bank list is requested
 * with type "2" on every tap of the bank field and shown in a one-column picker. On commit, the
 * fields are checked for emptiness and shown in a confirmation dialog. Its OK button packs the
 * values into a result intent with code 10001 and finishes.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.CityBankEntity;
import com.garraro.android.butler.ui.user.event.CityBankResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.utils.OnPickerListener;
import com.garraro.android.butler.utils.PickerBuilder;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.belrario.uilibrary.bottomSheet.model.NewBaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IdentityInfomationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvReturn;
    private TextView mTvTitle;
    private EditText editName;
    private TextView tvBank;
    private EditText editBankNumber;
    private TextView tvBankAddress;
    private Button btnCommit;
    /**
     * Raw city entries from the type "1" request. This reference is replaced on each successful
     * response.
     */
    private List<CityBankEntity> cityEntityList = new ArrayList<>();
    /**
     * Bank entries from the latest type "2" request. The bank picker's selected index points into
     * this list.
     */
    private List<CityBankEntity> bankEntityList = new ArrayList<>();
    /**
     * City entries grouped by explain1. Each key is a province label in the location picker, and
     * its list holds the cities shown under it.
     */
    Map<String, List<CityBankEntity>> listMap = new HashMap<>();
    /**
     * The city entity last chosen in the location picker. It stays null when the location came
     * from the intent extras.
     */
    CityBankEntity selCity;
    /**
     * selProvince and cityName are what the OK button returns. They are set either from the extras
     * or from the location picker, not parsed from the location text view.
     */
    String selProvince;
    String cityName;
    private String infoId, accountName, accountBankName, accountProvince, accountCity, accountBankNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_information);
        // Any extra that is absent leaves its field null, and the empty checks below then skip
        // that prefill.
        if (getIntent() != null) {
            infoId = getIntent().getStringExtra("infoId");
            accountName = getIntent().getStringExtra("accountName");
            accountBankName = getIntent().getStringExtra("accountBankName");
            accountProvince = getIntent().getStringExtra("accountProvince");
            accountCity = getIntent().getStringExtra("accountCity");
            accountBankNumber = getIntent().getStringExtra("accountBankNumber");
        }
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        editName = (EditText) findViewById(R.id.edit_name);
        tvBank = (TextView) findViewById(R.id.tv_bank);
        editBankNumber = (EditText) findViewById(R.id.edit_bank_number);
        tvBankAddress = (TextView) findViewById(R.id.tv_bank_address);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        mTvTitle.setText("填写银行卡/身份信息");

        if (!TextUtils.isEmpty(accountName)) {
            editName.setText(accountName);
        }
        if (!TextUtils.isEmpty(accountBankName)) {
            tvBank.setText(accountBankName);
        }
        // Location is prefilled only when both province and city are present. It also seeds
        // selProvince and cityName, so an untouched location is returned exactly as received.
        if (!TextUtils.isEmpty(accountProvince) && !TextUtils.isEmpty(accountCity)) {
            tvBankAddress.setText(accountProvince + accountCity);
            selProvince = accountProvince;
            cityName = accountCity;
        }
        if (!TextUtils.isEmpty(accountBankNumber)) {
            editBankNumber.setText(accountBankNumber);
        }

        mIvReturn.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvBankAddress.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Loads cities right away so the location picker can open without waiting. A failed or
        // empty load is retried from the location tap.
        loadCityData();
    }

    private void loadCityData() {

        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");
        params.put("type", "1");
        String url = "/stewardnew/report/searchCode";
        // Unlike the other screens' requests, these parameters are sent as given, without
        // VerifyUtil.getKeyMap.
        Util.request(url, params, new CommonResultCallback<CityBankResult>(CityBankResult.class) {
            @Override
            public void onResult(CityBankResult bean) {
                try {
                    if (bean != null && bean.success && bean.data != null) {
                        cityEntityList = bean.data.result;
                        // cityEntityList is already replaced at this point. An empty result
                        // returns before listMap is touched, so any earlier grouping is kept.
                        if (cityEntityList.size() <= 0) {
                            CommonUtil.toast(IdentityInfomationActivity.this, "未获取城市信息，请重试", 2);
                            return;
                        }
                        // Clearing first keeps a reload, such as the retry from the location tap,
                        // from adding duplicate entries.
                        listMap.clear();
                        // For example, entries A and B with explain1 "P1" and C with "P2" give
                        // {"P1": [A, B], "P2": [C]}.
                        for (CityBankEntity f : cityEntityList) {
                            //表名该分组Map中已包含对应的key，则直接添加对象进分组
                            if (listMap.containsKey(f.getExplain1())) {
                                listMap.get(f.getExplain1()).add(f);
                            } else { //否则新增值为list的对象加进分组map中
                                List<CityBankEntity> newList = new ArrayList<>();
                                newList.add(f);
                                listMap.put(f.getExplain1(), newList);
                            }
                        }
                    } else {
                        CommonUtil.toast(IdentityInfomationActivity.this, "未获取城市信息，请重试", 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtil.toast(IdentityInfomationActivity.this, "未获取城市信息，请重试", 2);
            }
        });

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.btn_commit:

                // Checks run in the order name, bank, card number, location. The first empty one
                // shows its toast and stops. Only emptiness is tested, so text made only of spaces
                // passes.
                if (TextUtils.isEmpty(editName.getText().toString())) {
                    CommonUtil.toast(this, "请输入户名", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(tvBank.getText().toString())) {
                    CommonUtil.toast(this, "请选择开户银行", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(editBankNumber.getText().toString())) {
                    CommonUtil.toast(this, "请输入银行卡号", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(tvBankAddress.getText().toString())) {
                    CommonUtil.toast(this, "请选择开户地", Toast.LENGTH_SHORT);
                    return;
                }

                // Confirmation dialog showing the four current values. Cancel, a touch outside or
                // the back key dismisses it without returning anything.
                new NewBaseDialogFragment.Builder(this)
                        .setLayoutRes(R.layout.dialog_identity_infomation, new CustomListener() {
                            @Override
                            public void customLayout(View dialogView, DialogFragment fragment) {
                                TextView tiltle = (TextView) dialogView.findViewById(R.id.tv_title);
                                TextView hm = (TextView) dialogView.findViewById(R.id.tv_hm);
                                TextView khyh = (TextView) dialogView.findViewById(R.id.tv_khyh);
                                TextView yhkh = (TextView) dialogView.findViewById(R.id.tv_yhkh);
                                TextView khd = (TextView) dialogView.findViewById(R.id.tv_khd);
                                TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                                TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);

                                TextViewUtils.setBoldText(tiltle);
                                hm.setText("" + editName.getText().toString());
                                khyh.setText("" + tvBank.getText().toString());
                                yhkh.setText("" + editBankNumber.getText().toString());
                                khd.setText("" + tvBankAddress.getText().toString());
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DSAgent.onClickView(v);
                                        fragment.dismiss();
                                    }
                                });
                                tvOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DSAgent.onClickView(v);
                                        fragment.dismiss();

                                        // Values are read from the views when OK is tapped, except
                                        // province and city, which come from selProvince and
                                        // cityName. A null field concatenated with "" becomes the
                                        // text "null".
                                        Intent intent = new Intent();
                                        intent.putExtra("infoId", infoId + "");
                                        intent.putExtra("accountName", editName.getText().toString() + "");
                                        intent.putExtra("accountBankName", tvBank.getText().toString() + "");
                                        intent.putExtra("accountProvince", selProvince + "");
                                        intent.putExtra("accountCity", cityName + "");
                                        intent.putExtra("accountBankNumber", editBankNumber.getText().toString() + "");
                                        // The caller has to check for result code 10001 to read
                                        // these extras.
                                        setResult(10001, intent);
                                        finish();

                                    }
                                });
                            }
                        }).setCanceledOnTouchOutside(true).setCanceledonKeyBack(true).create()
                        .show(getSupportFragmentManager(), NewBaseDialogFragment.class.getSimpleName());
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_bank:
                // The bank list is fetched again on every tap, and the picker appears only after
                // the response arrives.
                Map<String, String> params = new HashMap<>();
                params.put("keyword", "");
                params.put("type", "2");
                String url = "/stewardnew/report/searchCode";
                Util.request(url, params, new CommonResultCallback<CityBankResult>(CityBankResult.class) {
                    @Override
                    public void onResult(CityBankResult bean) {
                        try {
                            if (bean != null && bean.success && bean.data != null) {
                                bankEntityList = bean.data.result;
                                if (bankEntityList.size() <= 0) {
                                    CommonUtil.toast(IdentityInfomationActivity.this, "未获取银行信息，请重试", 2);
                                    return;
                                }
                                PickerBuilder builder = new PickerBuilder.Builder(IdentityInfomationActivity.this)
                                        .setTitle("选择开户银行")
                                        .setCancel("取消")
                                        .setConfirm("确定")
                                        .setOnePicker(bankEntityList)
                                        .setOnPickerListener(new OnPickerListener() {
                                            @Override
                                            public void onConfirm(int position1, int position2, int position3) {
                                                //返回的分别是三个级别的选中位置
                                                CityBankEntity entity = bankEntityList.get(position1);
                                                // Only position1 is used for this one-column picker.
                                                // Only the displayed bank name is stored, and the
                                                // commit step reads it back from the view.
                                                tvBank.setText(entity.getName());
                                            }
                                        }).build();
                                builder.show(getSupportFragmentManager());

                            } else {
                                CommonUtil.toast(IdentityInfomationActivity.this, "未获取银行信息，请重试", 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        CommonUtil.toast(IdentityInfomationActivity.this, "未获取银行信息，请重试", 2);
                    }
                });
                break;
            case R.id.tv_bank_address:
                // Builds two parallel lists, so province.get(i) matches city.get(i). Their order
                // follows HashMap iteration rather than any sort.
                if (listMap != null && listMap.size() != 0) {
                    List<String> province = new ArrayList<>();
                    List<List<CityBankEntity>> city = new ArrayList<>();
                    PickerBuilder builder;
                    for (String key : listMap.keySet()) {
                        province.add(key);
                        city.add(listMap.get(key));
                    }
                    PickerBuilder.Builder builder1 = new PickerBuilder.Builder(IdentityInfomationActivity.this)
                            .setTwoLinkagePicker(province, city)
                            .setCancel("取消").setConfirm("确定").setTitle("选择地区").setOnPickerListener(new OnPickerListener() {
                                @Override
                                public void onConfirm(int position1, int position2, int position3) {
                                    // The picker positions index the same parallel lists built
                                    // above, so the chosen city always belongs to the chosen
                                    // province.
                                    selProvince = province.get(position1);
                                    selCity = city.get(position1).get(position2);
                                    cityName = selCity.getName();
                                    tvBankAddress.setText(selProvince + cityName);
                                }
                            });
                    builder = builder1.build();
                    if (builder != null) {
                        builder.show(getSupportFragmentManager());
                    }
                } else {
                    // With no grouped cities yet, a toast appears and the load is started again.
                    // The user has to tap again once the data has arrived.
                    CommonUtil.toast(IdentityInfomationActivity.this, "未获取城市信息，请重试", 2);
                    loadCityData();
                }
                break;
        }
    }
}
