/*
 * Runs the price step of a chat guide. The user picks a price range in a dialog, and the code
 * records it. `initView` wires the confirm text to `showPriceRange`. `refreshView` keeps the step
 * interactive only while it is the last child of `mParent`. The dialog's range seek bar drives a
 * live summary of price, down payment and monthly payment, each computed from string fields of
 * `mActivity.mAIConfigEntity.priceTags`. Pressing OK dismisses the dialog, writes the range into
 * `mGuideEntity.price` through `setPriceInfo`, sends a statistic event and then advances the guide
 * with `onStep(3)`.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.widget.CommonDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.rangebar.OnRangeChangedListener;
import com.belrario.uilibrary.rangebar.RangeSeekBar;
import com.belrario.uilibrary.rangebar.SeekBarState;
import com.ralravik.lyj.chat.R;

import java.util.HashMap;

public class GuidePriceView extends BaseGuideView {
    private TextView tvConfirm;
    private RelativeLayout lLayoutPriceView;

    public GuidePriceView(GuideEntity info, Context context) {
        super(info, context);
    }

    @Override
    protected void initView() {
        setId(R.id.v_guide_price);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20dp top margin separates this step from the view above it in the parent.
        lp.topMargin = dp2px(20);
        setLayoutParams(lp);
        // The layout transition animates visibility changes, such as the confirm text appearing or
        // being hidden in `refreshView`.
        setLayoutTransition(new LayoutTransition());
        tvConfirm = (TextView) findViewById(R.id.tv_price_confirm);
        lLayoutPriceView = (RelativeLayout)findViewById(R.id.price_ll_view);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The dialog is attached through `mActivity`'s child fragment manager, so it is
                // shown from this view's click handler rather than from the host directly.
                showPriceRange(mActivity.getChildFragmentManager());
            }
        });
    }

    @Override
    public void refreshView() {
        // Only the newest step, the last child of `mParent`, is interactive. If `mParent` has no
        // children, `getChildAt(-1)` yields null, the `instanceof` test fails and the step is
        // treated as inactive.
        View lastView = mParent.getChildAt(mParent.getChildCount() - 1);
        if (lastView instanceof GuidePriceView) {
            // On the first refresh the price section is still hidden, so `showLoading` reveals it.
            // On later refreshes it is already visible, and only the confirm text is shown again.
            if (lLayoutPriceView.getVisibility() == GONE) {
                showLoading(lLayoutPriceView);
            } else {
                tvConfirm.setVisibility(VISIBLE);
            }
            childClickable = true;
        } else {
            childClickable = false;
            tvConfirm.setVisibility(GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_price;
    }

    /***
     * 显示价格区间选择弹窗
     */
    public void showPriceRange(FragmentManager fragmentManager) {
        final CommonDialogFragment priceDialogFragment = CommonDialogFragment.newInstance();
        // Touching outside the dialog does not close it, so it ends only through the OK or cancel
        // handlers below.
        priceDialogFragment.layoutRes(R.layout.chat_dialog_price).isCancelOutside(false);
        priceDialogFragment.show(fragmentManager, "priceDialog");
        // The child views are looked up inside this callback because they exist only after the
        // dialog's layout has been created.
        priceDialogFragment.setOnViewCreatedListener(new CommonDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View v) {
                final TextView tvPrice = v.findViewById(R.id.tv_chat_price);
                final TextView tvDownPayment = v.findViewById(R.id.tv_chat_down_payment);
                final TextView tvDownPaymentUnit = v.findViewById(R.id.tv_chat_down_payment_2);
                final TextView tvMonthlyPayment = v.findViewById(R.id.tv_chat_monthly_payment);
                final TextView tvMonthlyPaymentUnit = v.findViewById(R.id.tv_chat_monthly_payment2);
                final RangeSeekBar rangeSeekbar = v.findViewById(R.id.rsb_chat_price);
                rangeSeekbar.setTypeface(Typeface.DEFAULT_BOLD);
                rangeSeekbar.getLeftSeekBar().setTypeface(Typeface.DEFAULT_BOLD);
                // With the "0" pattern, indicator values show as whole numbers.
                rangeSeekbar.setIndicatorTextDecimalFormat("0");
                // `maxPrice` arrives as a string, so it is parsed here and must be numeric. Both
                // thumbs start at the extremes, 0 and max, which matches the "unlimited" texts set
                // just below.
                rangeSeekbar.setMaxProgress(Float.parseFloat(mActivity.mAIConfigEntity.priceTags.maxPrice));
                rangeSeekbar.setValue(0, Float.valueOf(mActivity.mAIConfigEntity.priceTags.maxPrice));
                tvPrice.setText("价格不限");
                tvDownPaymentUnit.setText("不限");
                tvMonthlyPaymentUnit.setText("不限");
                rangeSeekbar.setRange(0, Float.valueOf(mActivity.mAIConfigEntity.priceTags.maxPrice), 20, 50);
                rangeSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                        String price = "";
                        float maxProgress = rangeSeekbar.getMaxProgress();
                        // Label rules, with the values truncated to int. For example, with a max
                        // of 100: 0 and 30 give "0-30万", 20 and 50 give "20-50万", 20 and 100 give
                        // "20万以上", and 0 and 100 give "价格不限".
                        if(leftValue <= 0){
                            if(rightValue < maxProgress){
                                price = String.format("0-%d万", (int)rightValue);
                            }else{
                                price = "价格不限";
                            }
                        }else{
                            if(rightValue < maxProgress){
                                price = String.format("%d-%d万", (int)leftValue, (int)rightValue);
                            }else{
                                price = String.format("%d万以上", (int)leftValue);
                            }
                        }
                        tvPrice.setText(price);
                        // For the unlimited range, the numeric down payment is cleared and only
                        // the "不限" unit text remains.
                        if ("价格不限".equals(price)) {
                            tvDownPaymentUnit.setText("不限");
                            tvDownPayment.setText("");
                        } else {
                            tvDownPaymentUnit.setText("万元");
                            // Each bound is multiplied by `priceTags.sf` and truncated. For
                            // example, with sf "0.3", a range of 20-50 shows "6-15" with the unit
                            // 万元.
                            tvDownPayment.setText(String.format("%s-%s", (int)(leftValue * Float.valueOf(mActivity.mAIConfigEntity.priceTags.sf)), (int)(rightValue * Float.valueOf(mActivity.mAIConfigEntity.priceTags.sf))));
                        }
                        if ("价格不限".equals(price)) {
                            tvMonthlyPaymentUnit.setText("不限");
                            tvMonthlyPayment.setText("");
                        } else {
                            tvMonthlyPaymentUnit.setText("元/月");
                            // Each bound goes through `getMonthlyPayment` separately, so the text
                            // shows a payment range in yuan per month.
                            tvMonthlyPayment.setText(String.format("%d-%d", getMonthlyPayment(leftValue), getMonthlyPayment(rightValue)));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                    }

                    @Override
                    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                    }
                });
                v.findViewById(R.id.tv_chat_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // `dismissAllowingStateLoss` closes the dialog even if the host's state
                        // was already saved. `setPriceInfo` runs before `onStep(3)` so that the
                        // next step sees the stored price.
                        priceDialogFragment.dismissAllowingStateLoss();
                        setPriceInfo(rangeSeekbar);
                        mOnGuideOperateListener.onStep(3);
                    }
                });
                v.findViewById(R.id.tv_chat_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // Cancel closes the dialog without touching `mGuideEntity`, so any earlier
                        // price choice stays as it was.
                        priceDialogFragment.dismissAllowingStateLoss();
                    }
                });
            }
        });
    }

    private void setPriceInfo(RangeSeekBar rangeSeekbar) {
        // Reads the final thumb positions: index 0 is the left thumb, index 1 the right.
        SeekBarState[] states = rangeSeekbar.getRangeSeekBarState();
        float leftValue = states[0].value;
        float rightValue = states[1].value;
        String price = "";
        float maxProgress = rangeSeekbar.getMaxProgress();
        // These label rules repeat those in `onRangeChanged`, so the stored description matches
        // what the dialog last displayed.
        if(leftValue <= 0){
            if(rightValue < maxProgress){
                price = String.format("0-%d万", (int)rightValue);
            }else{
                price = "价格不限";
            }
        }else{
            if(rightValue < maxProgress){
                price = String.format("%d-%d万", (int)leftValue, (int)rightValue);
            }else{
                price = String.format("%d万以上", (int)leftValue);
            }
        }
        mGuideEntity.price.priceDesc = price;
        // The start and end prices always hold the truncated bounds with "万" appended, even when
        // the description is unlimited. For example, 0 and 100 give "0万" and "100万".
        mGuideEntity.price.startPrice = String.valueOf((int)leftValue + "万") ;
        mGuideEntity.price.endPrice =   String.valueOf((int)rightValue + "万");

        // The statistic payload carries the city code plus the same start and end strings just
        // stored.
        HashMap<String, String> dataSta = new HashMap<>();
        dataSta.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        dataSta.put("minPrice", mGuideEntity.price.startPrice);
        dataSta.put("maxPrice", mGuideEntity.price.endPrice);
        StatisticUtil.onSpecialEvent("A43440384",dataSta);
    }

    // 等额本息月供：贷款额 * 月利率 * (1 + 月利率)^期数 / ((1 + 月利率)^期数 - 1)
    private int getMonthlyPayment(float totalPrice) {
        // Uses equal-installment amortization. Principal is totalPrice × 10000 × yg, where
        // totalPrice is in 万 and yg is taken as a ratio, and the payment is principal × rate ×
        // (1+rate)^month / ((1+rate)^month − 1). Example: totalPrice 100, yg 0.7, rate 0.004 and
        // month 360 give a principal of 700000, (1.004)^360 ≈ 4.208, and a payment of about 3672.
        // A rate of 0 produces 0/0, which the int cast turns into 0.
        return (int) (totalPrice * 10000 * Float.valueOf(mActivity.mAIConfigEntity.priceTags.yg) * Float.valueOf(mActivity.mAIConfigEntity.priceTags.rate) * Math.pow(Float.valueOf(mActivity.mAIConfigEntity.priceTags.rate) + 1, Float.valueOf(mActivity.mAIConfigEntity.priceTags.month)) / (Math.pow(Float.valueOf(mActivity.mAIConfigEntity.priceTags.rate) + 1, Float.valueOf(mActivity.mAIConfigEntity.priceTags.month)) - 1));
    }
}
