/*
 * Shows a bottom sheet where the user picks a house price range, in units of ten thousand (万), on
 * a two-thumb range bar, and shows the down-payment and monthly-payment ranges that follow from
 * it. Figures in mAIConfigEntity.priceTags are parsed from strings each time they are used, and
 * the earlier choice held in mGuideEntity sets the starting bar position and labels. Moving a
 * thumb rewrites every label through the range listener. The confirm button reads the final thumb
 * values, writes them back into mGuideEntity, logs a statistics event and hands the entity to the
 * callback, while the close button only forwards a close event.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.rangebar.OnRangeChangedListener;
import com.belrario.uilibrary.rangebar.RangeSeekBar;
import com.belrario.uilibrary.rangebar.SeekBarState;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.ui.ai.AIFindHouseCallBack;
import com.ralravik.lyj.chat.ui.ai.GuideEntity;

import java.util.HashMap;

public class ChatBottomAiFindHousePriceFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mImgClose;
    private TextView mTvTitle;
    private AIFindHouseCallBack mAIFindHouseCallBack;
    private TextView tvPrice;
    private TextView tvDownPayment;
    private TextView tvDownPaymentDesc;
    private TextView tvMonthlyPayment;
    private TextView tvMonthlyPaymentDesc;
    private RangeSeekBar rangeSeekbar;
    private TextView tvOk;
    /**
     * Its priceTags strings maxPrice, sf, yg, rate and month are parsed with Float on each use, so
     * a non-numeric value throws NumberFormatException while the sheet is drawn or dragged.
     */
    private AIConfigEntity mAIConfigEntity;
    private GuideEntity mGuideEntity;

    /**
     * Both entities travel as Serializable arguments under the keys that onCreateView reads back.
     * The callback is not part of the arguments and has to be set separately through
     * setAIFindHouseCallBack.
     */
    public static ChatBottomAiFindHousePriceFragment newInstance(AIConfigEntity entity, GuideEntity selectedData) {
        ChatBottomAiFindHousePriceFragment fragment = new ChatBottomAiFindHousePriceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mAIConfigEntity", entity);
        bundle.putSerializable("mGuideEntity", selectedData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_bottom_sheet_ai_find_house_price, container, false);
        // The arguments and both entities must be present, because initView dereferences priceTags
        // and price without null checks.
        mAIConfigEntity = (AIConfigEntity) getArguments().getSerializable("mAIConfigEntity");
        mGuideEntity = (GuideEntity) getArguments().getSerializable("mGuideEntity");
        initView(view);
        return view;
    }

    /**
     * Without a callback, close does nothing beyond the click report, and confirm only updates
     * mGuideEntity and logs the event.
     */
    public void setAIFindHouseCallBack(AIFindHouseCallBack AIFindHouseCallBack) {
        mAIFindHouseCallBack = AIFindHouseCallBack;
    }

    protected void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mImgClose = view.findViewById(R.id.img_close);
        tvPrice = view.findViewById(R.id.tv_chat_price);
        tvDownPayment = view.findViewById(R.id.tv_chat_down_payment);
        tvDownPaymentDesc = view.findViewById(R.id.tv_chat_down_payment_2);
        tvMonthlyPayment = view.findViewById(R.id.tv_chat_monthly_payment);
        tvMonthlyPaymentDesc = view.findViewById(R.id.tv_chat_monthly_payment2);
        rangeSeekbar = view.findViewById(R.id.rsb_chat_price);
        tvOk = view.findViewById(R.id.tv_chat_ok);

        mImgClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        rangeSeekbar.setTypeface(Typeface.DEFAULT_BOLD);
        rangeSeekbar.getLeftSeekBar().setTypeface(Typeface.DEFAULT_BOLD);

        rangeSeekbar.setIndicatorTextDecimalFormat("0");

        // The maximum progress is the threshold the label logic compares against: a right thumb at
        // or above it means there is no upper limit.
        rangeSeekbar.setMaxProgress(Float.parseFloat(mAIConfigEntity.priceTags.maxPrice));

        // The listener is attached only further down, so the labels for the saved range are
        // written here directly. The down payment is each bound times sf, truncated: with sf 0.3,
        // a saved range of 100 to 200 shows 30-60.
        rangeSeekbar.setValue(mGuideEntity.price.leftValue, mGuideEntity.price.rightValue);
        tvPrice.setText(mGuideEntity.price.priceDesc);
        tvDownPayment.setText(String.format("%s-%s",
                (int) ((mGuideEntity.price.leftValue) * Float.valueOf(mAIConfigEntity.priceTags.sf)),
                (int) ((mGuideEntity.price.rightValue) * Float.valueOf(mAIConfigEntity.priceTags.sf))));
        tvMonthlyPayment.setText(String.format("%d-%d",
                getMonthlyPayment((mGuideEntity.price.leftValue)),
                getMonthlyPayment((mGuideEntity.price.rightValue))));

        rangeSeekbar.setRange(0f, Float.valueOf(mAIConfigEntity.priceTags.maxPrice), 20f, 50);
        rangeSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                float maxProgress = rangeSeekbar.getMaxProgress();


                String priceStr;
                // There are four cases. Left at 0 with right below the max gives "0-R万". Both
                // thumbs at the ends give the no-limit text. Left above 0 with right below the max
                // gives "L-R万". Left above 0 with right at the max gives "L万以上" (L and above).
                // With a max of 500, left 100 and right 500 show 100万以上.
                if (leftValue <= 0) {
                    if (rightValue < maxProgress) {
                        priceStr = String.format("0-%d万", (int) rightValue);
                    } else {
                        priceStr = "价格不限";
                    }
                } else if (rightValue < maxProgress) {
                    priceStr = String.format("%d-%d万", (int) leftValue, (int) rightValue);
                } else {
                    priceStr = String.format("%d万以上", (int) leftValue);
                }

                tvPrice.setText(priceStr);
                // The no-limit case blanks both payment figures and puts 不限 in their unit labels.
                // Every other case restores the 万元 and 元/月 units and recomputes both ranges from
                // the current thumbs.
                if ("价格不限".equals(priceStr)) {
                    tvDownPaymentDesc.setText("不限");
                    tvDownPayment.setText("");
                } else {
                    tvDownPaymentDesc.setText("万元");
                    tvDownPayment.setText(String.format("%s-%s", (int) (Float.valueOf(mAIConfigEntity.priceTags.sf) * leftValue), (int) (Float.valueOf(mAIConfigEntity.priceTags.sf) * rightValue)));
                }
                if ("价格不限".equals(priceStr)) {
                    tvMonthlyPaymentDesc.setText("不限");
                    tvMonthlyPayment.setText("");
                } else {
                    tvMonthlyPaymentDesc.setText("元/月");
                    tvMonthlyPayment.setText(String.format("%d-%d",
                            getMonthlyPayment(leftValue),
                            getMonthlyPayment(rightValue)));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The click is reported to DSAgent before dispatch, so a click on either view is recorded
        // even if no callback is set.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_close) {
            if (mAIFindHouseCallBack != null) {
                mAIFindHouseCallBack.onCloseClick();
            }
        } else if (v.getId() == R.id.tv_chat_ok) {

            setPriceInfo(rangeSeekbar);
        }
    }

    private void setPriceInfo(RangeSeekBar seekBar) {
        // Index 0 is the left thumb and index 1 the right. The label rules repeat those of the
        // range listener, so the saved description matches the text the user last saw.
        SeekBarState[] states = seekBar.getRangeSeekBarState();
        float minPrice = states[0].value;
        float maxPrice = states[1].value;
        float maxProgress = seekBar.getMaxProgress();

        String priceStr;
        if (minPrice <= 0) {
            if (maxPrice < maxProgress) {
                priceStr = String.format("0-%d万", (int) maxPrice);
            } else {
                priceStr = "价格不限";
            }
        } else if (maxPrice < maxProgress) {
            priceStr = String.format("%d-%d万", (int) minPrice, (int) maxPrice);
        } else {
            priceStr = String.format("%d万以上", (int) minPrice);
        }

        // check data
        if (mGuideEntity == null) {
            mGuideEntity = new GuideEntity();
        }

        mGuideEntity.price.priceDesc = priceStr;
        // The bounds are saved truncated with the 万 suffix, so 150.7 becomes "150万". leftValue and
        // rightValue keep the exact floats, which initView uses to place the thumbs when the sheet
        // is built again from this entity.
        mGuideEntity.price.startPrice = String.valueOf((int) minPrice + "万");
        mGuideEntity.price.endPrice = String.valueOf((int) maxPrice + "万");
        mGuideEntity.price.leftValue = minPrice;
        mGuideEntity.price.rightValue = maxPrice;

        // The statistics map carries the city code and the two suffixed bounds. The callback
        // receives the same mGuideEntity object that was updated above.
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        map.put("minPrice", mGuideEntity.price.startPrice);
        map.put("maxPrice", mGuideEntity.price.endPrice);
        StatisticUtil.onSpecialEvent("A43440384", map);
        if (mAIFindHouseCallBack != null) {
            mAIFindHouseCallBack.onNextClick(mGuideEntity);
        }
    }

    /**
     * This is the amortized loan payment. The principal is P = price × 10000 × yg, and the payment
     * is P·r·(1+r)^n / ((1+r)^n − 1), with r = rate and n = month. With price 1, yg 1, rate 0.01
     * and month 2: P = 10000 and (1.01)^2 = 1.0201, so 10000 × 0.01 × 1.0201 / 0.0201 ≈ 5075.1,
     * returned as 5075. A rate of 0 gives 0/0, which is NaN, and the int cast turns that into 0.
     */
    private int getMonthlyPayment(float price) {
        return (int) ((price * 10000 * Float.valueOf(mAIConfigEntity.priceTags.yg) * Float.valueOf(mAIConfigEntity.priceTags.rate) * Math.pow(Float.valueOf(mAIConfigEntity.priceTags.rate) + 1, Float.valueOf(mAIConfigEntity.priceTags.month))) / (Math.pow(Float.valueOf(mAIConfigEntity.priceTags.rate) + 1, Float.valueOf(mAIConfigEntity.priceTags.month)) - 1));
    }

}
