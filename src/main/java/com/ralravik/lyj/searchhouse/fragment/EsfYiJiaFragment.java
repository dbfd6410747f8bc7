/*
 * Shows a dialog where the user bids a price on a house, or, once three bids have been made, only
 * reviews past bids. newInstance packs the house id, listed price, a JSON string of earlier bid
 * state and a worker id into the arguments. onAttach reads them and parses the JSON into
 * mYiJiaResult, which refreshUI then uses to choose the layout and texts. A text watcher trims the
 * typed amount into oldSellPrice, the OK button checks it and the phone-authorization checkbox,
 * and commit posts the bid. A successful bid is passed to OnYiJiaPriceCompleteListener after a
 * delay, and statistics events are logged along the way.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.YiJiaJiluAdapter;
import com.ralravik.lyj.searchhouse.event.YiJiaResult;
import com.ralravik.lyj.searchhouse.event.YiJiaSuccessResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 竞价弹窗
 *
 */
public class EsfYiJiaFragment extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mLyInputPrice;
    private ImageView mIvClose;
    private LinearLayout mLySubTitle;
    private TextView mTvSubTitle;
    private TextView mTvErrorTip;
    private TextView mTvHistoryTitle;
    private EditText mEdtYijia;
    private TextView mTvOk;
    private LinearLayout mLyMobileShouquan;
    private AppCompatCheckBox mCbMobileShouquan;
    private TextView mTvMobileShouquan;
    private LinearLayout mLyPriceInfo;
    private TextView mTvInfoPrice;
    private TextView mTvInfoPayType;
    private TextView mTvInfoFirstPay;
    private TextView mTvInfoTime;
    private View mLyPriceHistory;
    private FrameLayout mLyList;
    private RecyclerView mRvList;
    private TextView mTvConsultProgress;

    private YiJiaJiluAdapter mYiJiaJiluAdapter;

    /**
     * Last accepted text of the price field, written by the text watcher. It is the value
     * submitted by the OK button and the text restored when an edit is rejected.
     */
    private String oldSellPrice;
    private String houseId;
    private String workerId;
    /**
     * Listed price in units of ten thousand, shown in the subtitle through HouseUtil.formantDot;
     * it defaults to 0 when the argument is absent.
     */
    private double housePrice;   //房源挂牌价

    private OnYiJiaPriceCompleteListener onYiJiaPriceCompleteListener;

    /**
     * The argument keys written here must match the ones onAttach reads. The dialog style is set
     * before the fragment is shown, so the dialog theme applies.
     */
    public static EsfYiJiaFragment newInstance(String houseId, double housePrice, String yiJiaJsonStr, String workerId) {
        Bundle args = new Bundle();
        args.putString("houseId", houseId);
        args.putString("workerId", workerId);
        args.putString("yijiaJsonStr", yiJiaJsonStr);
        args.putDouble("housePrice", housePrice);
        EsfYiJiaFragment fragment = new EsfYiJiaFragment();
        fragment.setArguments(args);
        fragment.setStyle(0, R.style.BaseDialog);

        return fragment;
    }

    /**
     * Arguments are read here, before onCreateView, because refreshUI needs houseId, housePrice
     * and the parsed result. If parsing throws, the exception is swallowed and mYiJiaResult stays
     * null, which refreshUI treats like a first bid with no history.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        houseId = getArguments().getString("houseId");
        workerId = getArguments().getString("workerId");
        housePrice = getArguments().getDouble("housePrice", 0);
        String yijiaJsonStr = getArguments().getString("yijiaJsonStr");
        try {
            mYiJiaResult = JSON.parseObject(yijiaJsonStr, YiJiaResult.class);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog window exists only once the dialog is shown, so the background dim of 0.7 is set
     * here and not in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.7f;
        window.setAttributes(windowParams);
    }

    /**
     * Binds the views, wires the listeners, then calls refreshUI; this order matters because
     * refreshUI writes to the bound views and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.searchhouse_fragment_esf_detail_yijia, container, false);

        mTvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        mIvClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        mLyInputPrice = (LinearLayout) dialogView.findViewById(R.id.ly_input_price);
        mLySubTitle = (LinearLayout) dialogView.findViewById(R.id.ly_subTitle);
        mTvSubTitle = (TextView) dialogView.findViewById(R.id.tv_subTitle);
        mTvErrorTip = (TextView) dialogView.findViewById(R.id.tv_error_tip);
        mTvHistoryTitle = (TextView) dialogView.findViewById(R.id.tv_history_title);
        mEdtYijia = (EditText) dialogView.findViewById(R.id.edt_yijia);
        mTvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        mLyMobileShouquan = (LinearLayout) dialogView.findViewById(R.id.ly_mobile_shouquan);
        mCbMobileShouquan = (AppCompatCheckBox) dialogView.findViewById(R.id.cb_mobile_shouquan);
        mTvMobileShouquan = (TextView) dialogView.findViewById(R.id.tv_mobile_shouquan);
        mLyPriceInfo = (LinearLayout) dialogView.findViewById(R.id.ly_price_info);
        mTvInfoPrice = (TextView) dialogView.findViewById(R.id.tv_info_price);
        mTvInfoPayType = (TextView) dialogView.findViewById(R.id.tv_info_pay_type);
        mTvInfoFirstPay = (TextView) dialogView.findViewById(R.id.tv_info_first_pay);
        mTvInfoTime = (TextView) dialogView.findViewById(R.id.tv_info_time);
        mLyPriceHistory = dialogView.findViewById(R.id.ly_price_history);
        mLyList = (FrameLayout) dialogView.findViewById(R.id.ly_list);
        mRvList = (RecyclerView) dialogView.findViewById(R.id.rv_list);
        mTvConsultProgress = (TextView) dialogView.findViewById(R.id.tv_consult_progress);

        // The checkbox only logs statistics, with a different event for checking and unchecking.
        // Its state is read again when OK is clicked.
        mCbMobileShouquan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("fhId", houseId);
                extraParams.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                if (isChecked) {
                    StatisticUtil.onSpecialEvent("A21539584", extraParams);
                } else {
                    StatisticUtil.onSpecialEvent("A64755968", extraParams);
                }
            }
        });

        // The adapter starts empty and refreshUI fills it from the bid list.
        mYiJiaJiluAdapter = new YiJiaJiluAdapter(getActivity(), new ArrayList());
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setHasFixedSize(true);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(mYiJiaJiluAdapter);
        mEdtYijia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps the input to at most two decimals and seven integer digits, and each setText
            // here runs this watcher again on the new text. For example "123.456" has its dot at
            // index 3, and 3 + 3 < 7, so it becomes "123.45". "12345678" without a dot is cut to
            // "1234567". A lone "." is cleared so the amount can't start with a dot.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String temp = s.toString();
                    if (temp.length() == 1 && temp.contains(".")) {
                        temp = temp.substring(1);
                        mEdtYijia.setText(temp);
                    }
                    if (temp.contains(".")) {
                        int cutIndex = temp.indexOf(".");
                        mEdtYijia.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if (cutIndex + 3 < temp.length()) {
                            temp = temp.substring(0, cutIndex + 3);
                            mEdtYijia.setText(temp);
                            mEdtYijia.setSelection(temp.length());
                        } else {
                            // An integer part of eight or more digits before the dot can only
                            // arrive in one edit, such as a paste, because typing is cut at seven
                            // digits. The text then goes back to the last accepted value.
                            if (cutIndex >= 8) {
                                temp = oldSellPrice;
                                mEdtYijia.setText(temp);
                                mEdtYijia.setSelection(temp.length());
                            }
                        }
                    } else {
                        mEdtYijia.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if (temp.length() > 7) {
                            temp = temp.substring(0, 7);
                            mEdtYijia.setText(temp);
                            mEdtYijia.setSelection(temp.length());
                        }
                    }
                    // Runs after any trimming, so oldSellPrice always holds the text as it is
                    // finally shown.
                    oldSellPrice = temp;
                } catch (Exception e) {
                }

            }

            // OK is enabled only while the field has text. Any edit hides a server error tip and
            // restores the 12dp top margin that the error display lowers to 9dp.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvOk.setEnabled(true);
                } else {
                    mTvOk.setEnabled(false);
                }
                mTvErrorTip.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) mEdtYijia.getLayoutParams()).topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(),12);
            }
        });
        // The statistics event depends on the earlier bid count, and a missing result logs the
        // same event as zero bids. Checks run in this order: empty amount, amount not above zero
        // (for example "0." parses to 0 and is rejected), then phone authorization unchecked. Each
        // one toasts and stops before the request. The keyboard is closed only when all of them
        // pass.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NoFastClickUtils.isFastClick())
                    return;
                if (mYiJiaResult != null && mYiJiaResult.data != null) {
                    YiJiaResult.DataBean data = mYiJiaResult.data;
                    Map<String, String> extraParams = new HashMap<>();
                    extraParams.put("fhId", houseId);
                    if (data.times == 0) {
                        StatisticUtil.onSpecialEvent("A34017536", extraParams);
                    } else {
                        StatisticUtil.onSpecialEvent("A24882944", extraParams);
                    }
                } else {
                    Map<String, String> extraParams = new HashMap<>();
                    extraParams.put("fhId", houseId);
                    StatisticUtil.onSpecialEvent("A34017536", extraParams);
                }
                if (TextUtils.isEmpty(oldSellPrice)) {
                    CommonUtils.toast(getActivity(), "请输入出价金额", 2);
                    return;
                }
                if (Double.parseDouble(oldSellPrice) <= 0) {
                    CommonUtils.toast(getActivity(), "出价金额须大于0", 2);
                    return;
                }
                if (!mCbMobileShouquan.isChecked()) {
                    CommonUtils.toast(getActivity(), "授权手机号才能收到房主反馈哦", 2);
                    return;
                }
                KeyBoardUtil.closeKeybord(mEdtYijia, getActivity());
                commit(houseId, oldSellPrice, workerId);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });

        // This view is made visible only when three or more bids exist and an agent is present.
        // The dialog closes before the agent is handed to the listener.
        mTvConsultProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
                if (onYiJiaPriceCompleteListener != null) {
                    onYiJiaPriceCompleteListener.onAgentConsult(mYiJiaResult.data.agent);
                }
            }
        });

        // Runs once, so the layout reflects the bid state passed in at creation and does not
        // change when a new bid succeeds.
        refreshUI();

        getDialog().setCanceledOnTouchOutside(true);

        return dialogView;
    }

    /**
     * Bid state parsed in onAttach; null when the JSON is missing or can't be parsed.
     */
    private YiJiaResult mYiJiaResult;

    public void setOnYiJiaPriceCompleteListener(OnYiJiaPriceCompleteListener onYiJiaPriceCompleteListener) {
        this.onYiJiaPriceCompleteListener = onYiJiaPriceCompleteListener;
    }

    /**
     * Chooses among four states. With no data it shows the listed-price subtitle and hides
     * history. With three or more bids it hides the input area and shows the last bid details.
     * With zero bids it shows the subtitle and hides history if the list is empty. Otherwise it
     * shows the bids left and the last bid as the hint.
     */
    private void refreshUI() {
        if (mYiJiaResult == null || mYiJiaResult.data == null) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("fhId", houseId);
            StatisticUtil.onSpecialEvent("A37591552", extraParams);
            mTvSubTitle.setText(String.format("房主当前定价%s万，合理出价成功率更高哦~", HouseUtil.formantDot(housePrice)));
            mLyPriceHistory.setVisibility(View.GONE);
        } else {
            YiJiaResult.DataBean data = mYiJiaResult.data;
            // At three bids the input area is gone, so the dialog only shows records and the
            // preference summary built from userWant.
            if (data.times >= 3) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("fhId", houseId);
                StatisticUtil.onSpecialEvent("A35990784", extraParams);
                mLyInputPrice.setVisibility(View.GONE);
                mTvTitle.setText("近30天出价记录");
                mTvHistoryTitle.setTextColor(Color.parseColor("#000000"));
                mTvHistoryTitle.setTextSize(14);
                mTvInfoPrice.setText(String.format("%s万", HouseUtil.formantDot(data.bidPrice)));
                if (data.userWant != null) {
                    // Each preference code maps to a fixed label, and any code not listed falls
                    // back to the same "undetermined" text.
                    if (data.userWant.payType == 1) {
                        mTvInfoPayType.setText("全款");
                    } else if (data.userWant.payType == 2) {
                        mTvInfoPayType.setText("贷款");
                    } else {
                        mTvInfoPayType.setText("暂不确定");
                    }
                    if (data.userWant.seeHouseTime == 1) {
                        mTvInfoTime.setText("今天");
                    } else if (data.userWant.seeHouseTime == 2) {
                        mTvInfoTime.setText("近三天");
                    } else if (data.userWant.seeHouseTime == 3) {
                        mTvInfoTime.setText("两周内");
                    } else {
                        mTvInfoTime.setText("暂不确定");
                    }
                    if (data.userWant.firstPayTime == 1) {
                        mTvInfoFirstPay.setText("两周内");
                    } else if (data.userWant.firstPayTime == 2) {
                        mTvInfoFirstPay.setText("一个月内");
                    } else if (data.userWant.firstPayTime == 3) {
                        mTvInfoFirstPay.setText("两个月内");
                    } else if (data.userWant.firstPayTime == 4) {
                        mTvInfoFirstPay.setText("半年内");
                    } else {
                        mTvInfoFirstPay.setText("暂不确定");
                    }
                    mLyPriceInfo.setVisibility(View.VISIBLE);
                } else {
                    mLyPriceInfo.setVisibility(View.GONE);
                }
                if (data.agent!=null){
                    mTvConsultProgress.setVisibility(View.VISIBLE);
                }else {
                    mTvConsultProgress.setVisibility(View.GONE);
                }
            } else if (data.times == 0) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("fhId", houseId);
                StatisticUtil.onSpecialEvent("A37591552", extraParams);
                mTvSubTitle.setText(String.format("房主当前定价%s万，合理出价成功率更高哦~", HouseUtil.formantDot(housePrice)));
                if (data.bidList == null || data.bidList.size() == 0) {
                    mLyPriceHistory.setVisibility(View.GONE);
                }
            } else {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("fhId", houseId);
                StatisticUtil.onSpecialEvent("A82171136", extraParams);
                String subTitle = String.format("房主当前定价%s万，该房源本月您最多可出价%s，请谨慎出价哦", HouseUtil.formantDot(housePrice), "<font color=\"#E03236\">" + (3 - data.times) + "次</font>");
                mTvSubTitle.setText(Html.fromHtml(subTitle));
                mEdtYijia.setHint(String.format("上次出价%s万，可继续出价", HouseUtil.formantDot(data.bidPrice)));
            }

            // Runs for every state with data, so history shows whenever bids exist. The adapter
            // gets the bid count before the items.
            if (data.bidList != null && data.bidList.size() > 0) {
                mYiJiaJiluAdapter.setTimes(data.times);
                mYiJiaJiluAdapter.addAllItems(data.bidList, true);
                // More than three records fix the list container at 75dp, so longer histories
                // scroll inside it and do not grow the dialog.
                if (data.bidList.size() > 3) {
                    ((LinearLayout.LayoutParams) mLyList.getLayoutParams()).height = DeviceUtil.dip2px(BaseApplication.getInstance(), 75);
                }
                mLyPriceHistory.setVisibility(View.VISIBLE);
            }
        }

        // The authorization text shows the user's phone after CommonUtils.PhoneNoChange. OK starts
        // disabled and only the text watcher enables it.
        String mobileTip = String.format("授权手机号%s给专属经纪人，经纪人会尽快与房主沟通并联系您。", CommonUtils.PhoneNoChange(UserInfoUtil.getPhone(BaseApplication.getInstance())));
        mTvMobileShouquan.setText(mobileTip);
        mTvOk.setEnabled(false);
    }

    /**
     * 提交出价
     *
     * @param bidAmount 出价金额
     */
    private void commit(final String houseId, final String bidAmount, String workerId) {
        // houseType is always "2". The price is sent as the trimmed text, not a parsed number, and
        // workerId is added only when it is non-empty. The map goes through VerifyUtil.getKeyMap
        // before the request.
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("houseType", "2");
        params.put("price", bidAmount);
        params.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        params.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        if (!TextUtils.isEmpty(workerId)) {
            params.put("workerId", workerId);
        }
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/bid/insert", params, new CommonResultCallback<YiJiaSuccessResult>(YiJiaSuccessResult.class) {
            @Override
            public void onResult(final YiJiaSuccessResult response) {
                // The response can arrive after the screen has gone, so each callback returns
                // early when the activity is null or finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Success needs the success flag and a non-null data body. The toast, the 2500 ms
                // delayed dismiss and the onPriceComplete call happen only when a listener is set.
                // The delayed task checks the activity again because it runs later.
                if (response != null && response.success && response.data != null) {
                    if (onYiJiaPriceCompleteListener != null) {
                        CommonUtils.toast(getActivity(), "出价成功", 2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing())
                                    return;
                                dismiss();
                                onYiJiaPriceCompleteListener.onPriceComplete(bidAmount, response.data.businessId);
                            }
                        }, 2500);
                    }
                } else {
                    // The first error shows the server message above the field and lowers its top
                    // margin to 9dp. If the tip is already visible, the new message replaces it
                    // and a toast asks for a new bid. A failure without a message shows nothing.
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        mTvErrorTip.setText(response.errorMsg);
                        if (mTvErrorTip.getVisibility() != View.VISIBLE) {
                            // The margin is reset to 12dp by the text watcher once the user edits
                            // the amount.
                            mTvErrorTip.setVisibility(View.VISIBLE);
                            ((LinearLayout.LayoutParams) mEdtYijia.getLayoutParams()).topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 9);
                        } else {
                            CommonUtils.toast(getActivity(), "请重新出价", 2);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                CommonUtils.toast(getActivity(), "出价失败，请稍后再试", 2);
            }
        });
    }

    /**
     * Implemented by the host screen. onPriceComplete gets the submitted amount and the businessId
     * returned by the server as bidId. onAgentConsult gets the agent from the earlier bid data.
     */
    public interface OnYiJiaPriceCompleteListener {
        void onPriceComplete(String bidAmount, int bidId);

        void onAgentConsult(AgentEntity agentInfo);
    }
}
