/*
 * Drives the district step of a chat guide, where three slots let the user pick up to three
 * area/place pairs. Each pick is kept as a DistrictInfo in the shared GuideEntity.districts map
 * under keys 0 to 2. initView binds the views and seeds the slots, and onClick moves a slot
 * through the status values, opening DistrictSelectDialog to fill it, before calling refreshView
 * to redraw every slot from the map. Slots are clickable only while this view is the last child of
 * its parent; older copies show their result read-only. Confirm rejects duplicate picks, advances
 * the guide to step 4 and reports the chosen names.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideDistrictView extends BaseGuideView implements View.OnClickListener {

    private ImageView mIvHead;
    private TextView mTvChatPriceResult;
    private TextView mTvDistrictOne;
    private FrameLayout mLyDistrictTwo;
    private TextView mTvDistrictTwo;
    private ImageView mIvDeleteTwo;
    private FrameLayout mLyDistrictThree;
    private TextView mTvDistrictThree;
    private ImageView mIvDeleteThree;
    private TextView mTvDistrictConfirm;
    private RelativeLayout lLayoutDistrict;
    /**
     * Position in this list equals the districts key, so refreshView finds the TextView for key k
     * with get(k); keys outside 0 to 2 would throw.
     */
    private List<TextView> districtTextViewList = new ArrayList<>();

    public GuideDistrictView(GuideEntity entity, Context context) {
        super(entity, context);
    }

    @Override
    protected void initView() {
        setId(R.id.v_guide_district);

        // Width is MATCH_PARENT and height is WRAP_CONTENT, with a 20dp gap above the step.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp2px(20);
        setLayoutParams(params);
        mTvChatPriceResult = (TextView) findViewById(R.id.tv_chat_price_result);
        mTvDistrictOne = (TextView) findViewById(R.id.tv_district_one);
        mLyDistrictTwo = (FrameLayout) findViewById(R.id.ly_district_two);
        mTvDistrictTwo = (TextView) findViewById(R.id.tv_district_two);
        mIvDeleteTwo = (ImageView) findViewById(R.id.iv_delete_two);
        mLyDistrictThree = (FrameLayout) findViewById(R.id.ly_district_three);
        mTvDistrictThree = (TextView) findViewById(R.id.tv_district_three);
        mIvDeleteThree = (ImageView) findViewById(R.id.iv_delete_three);
        mTvDistrictConfirm = (TextView) findViewById(R.id.tv_district_confirm);
        lLayoutDistrict = (RelativeLayout) findViewById(R.id.rl_district);
        districtTextViewList.add(mTvDistrictOne);
        districtTextViewList.add(mTvDistrictTwo);
        districtTextViewList.add(mTvDistrictThree);
        mTvDistrictOne.setOnClickListener(this);
        mTvDistrictTwo.setOnClickListener(this);
        mTvDistrictThree.setOnClickListener(this);
        mIvDeleteTwo.setOnClickListener(this);
        mIvDeleteThree.setOnClickListener(this);
        mTvDistrictConfirm.setOnClickListener(this);
        // Seeds the slots only when the map is empty, so an entity that already holds picks keeps
        // them. Slot 0 starts selectable, while slots 1 and 2 start disabled.
        if (mGuideEntity.districts.size() == 0) {
            GuideEntity.DistrictInfo districtInfo = new GuideEntity.DistrictInfo();
            districtInfo.status = GuideEntity.TYPE_CAN_SELECT;
            mGuideEntity.districts.put(0, districtInfo);

            districtInfo = new GuideEntity.DistrictInfo();
            districtInfo.status = GuideEntity.TYPE_DEFAULT;
            mGuideEntity.districts.put(1, districtInfo);

            districtInfo = new GuideEntity.DistrictInfo();
            districtInfo.status = GuideEntity.TYPE_DEFAULT;
            mGuideEntity.districts.put(2, districtInfo);
        }
    }

    @Override
    public void refreshView() {
        // Only the newest child in the parent is interactive. An earlier district step left in the
        // chat hides its slots and confirm button and keeps only its text.
        if (mParent.getChildAt(mParent.getChildCount() - 1) instanceof GuideDistrictView) {
            childClickable = true;

            // While the district block is still hidden it is passed to showLoading; once it is
            // visible, the confirm button is shown instead.
            if (lLayoutDistrict.getVisibility() == View.GONE) {
                showLoading(lLayoutDistrict);
            } else {
                mTvDistrictConfirm.setVisibility(View.VISIBLE);
            }
            mTvDistrictOne.setVisibility(View.VISIBLE);
            mLyDistrictTwo.setVisibility(View.VISIBLE);
            // Slot 2 is shown only after slot 1 has been opened for selection or filled. While
            // slot 1 is a "+" or disabled, slot 2 stays INVISIBLE so it still keeps its space.
            GuideEntity.DistrictInfo info = mGuideEntity.districts.get(1);
            if (info.status == GuideEntity.TYPE_CAN_SELECT || info.status == GuideEntity.TYPE_CAN_DELETE) {
                mLyDistrictThree.setVisibility(View.VISIBLE);
            } else {
                mLyDistrictThree.setVisibility(View.INVISIBLE);
            }
        } else {
            childClickable = false;
            mTvDistrictOne.setVisibility(View.GONE);
            mLyDistrictTwo.setVisibility(View.GONE);
            mLyDistrictThree.setVisibility(View.GONE);
            mTvDistrictConfirm.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mGuideEntity.price.priceDesc)) {
            mTvChatPriceResult.setText(mGuideEntity.price.priceDesc);
        }

        // TreeMap iterates keys in ascending order, so slots are drawn in the order 0, 1, 2.
        for (Integer index : mGuideEntity.districts.keySet()) {
            if (mGuideEntity.districts.get(index) != null) {
                refreshTextView(districtTextViewList.get(index), mGuideEntity.districts.get(index));
            }
        }

        // Confirm is enabled as soon as any slot holds a pick (TYPE_CAN_DELETE); otherwise it is
        // greyed out and not clickable.
        boolean hasSelected = false;
        for (Integer index : mGuideEntity.districts.keySet()) {
            if (mGuideEntity.districts.get(index) != null) {
                if (mGuideEntity.districts.get(index).status == GuideEntity.TYPE_CAN_DELETE) {
                    hasSelected = true;
                }
            }
        }
        if (hasSelected) {
            mTvDistrictConfirm.setClickable(true);
            mTvDistrictConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDistrictConfirm.setBackgroundResource(R.mipmap.yinyingicon_icon);
            // Only the enabled branch resets the width to WRAP_CONTENT; the disabled branch leaves
            // the current width as it is.
            mTvDistrictConfirm.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mTvDistrictConfirm.setClickable(false);
            mTvDistrictConfirm.setTextColor(Color.parseColor("#909090"));
            mTvDistrictConfirm.setBackgroundResource(R.mipmap.huise_icon);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_district;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.tv_district_one) {
            // 不是选择模式，不触发
            final GuideEntity.DistrictInfo districtInfo = mGuideEntity.districts.get(0);
            if (!(districtInfo.status == GuideEntity.TYPE_CAN_SELECT || districtInfo.status == GuideEntity.TYPE_CAN_DELETE)) {
                return;
            }

            // The dialog gets the whole map plus the index of the slot being edited. Its callback
            // writes straight into the captured DistrictInfo and then redraws.
            DistrictSelectDialog dialog = DistrictSelectDialog.newInstance(mGuideEntity.districts, 0);
            dialog.show(mActivity.getChildFragmentManager(), "districtSelectFragment");
            dialog.setOnSubmit(new DistrictSelectDialog.AreaSelectListener() {
                @Override
                public void selectArea(int areaIndex, int placeIndex, AreaRecord areaRecord, PlaceRecord placeRecord) {
                    districtInfo.areaIndex = areaIndex;
                    districtInfo.placeIndex = placeIndex;
                    districtInfo.areaRecord = areaRecord;
                    districtInfo.placeRecord = placeRecord;
                    // 当前选中区域，可以删除
                    if (districtInfo.status == GuideEntity.TYPE_CAN_SELECT) {
                        districtInfo.status = GuideEntity.TYPE_CAN_DELETE;
                        mGuideEntity.districts.get(1).status = GuideEntity.TYPE_ADD;
                    }
                    refreshView();
                }
            });
        } else if (id == R.id.tv_district_two) {

            // 不是选择模式，不触发
            final GuideEntity.DistrictInfo districtInfo = mGuideEntity.districts.get(1);
            // Slot 1 has two click paths: a selectable or filled slot opens the picker, and a "+"
            // slot turns into a selectable one.
            if (districtInfo.status == GuideEntity.TYPE_CAN_SELECT || districtInfo.status == GuideEntity.TYPE_CAN_DELETE) {
                DistrictSelectDialog dialog = DistrictSelectDialog.newInstance(mGuideEntity.districts, 1);
                dialog.show(mActivity.getChildFragmentManager(), "districtSelectFragment");
                dialog.setOnSubmit(new DistrictSelectDialog.AreaSelectListener() {
                    @Override
                    public void selectArea(int areaIndex, int placeIndex, AreaRecord areaRecord, PlaceRecord placeRecord) {
                        districtInfo.areaIndex = areaIndex;
                        districtInfo.placeIndex = placeIndex;
                        districtInfo.areaRecord = areaRecord;
                        districtInfo.placeRecord = placeRecord;
                        // 当前选中区域，可以删除
                        if (districtInfo.status == GuideEntity.TYPE_CAN_SELECT) {
                            districtInfo.status = GuideEntity.TYPE_CAN_DELETE;
                            mGuideEntity.districts.get(2).status = GuideEntity.TYPE_ADD;
                            mLyDistrictThree.setVisibility(View.VISIBLE);
                            mIvDeleteTwo.setVisibility(View.VISIBLE);
                        }
                        refreshView();
                    }
                });
            } else if (districtInfo.status == GuideEntity.TYPE_ADD) {
                // Tapping "+" turns slot 1 into a selectable button. Slot 2 stays disabled
                // (TYPE_DEFAULT) until slot 1 is filled.
                districtInfo.status = GuideEntity.TYPE_CAN_SELECT;
                mGuideEntity.districts.get(2).status = GuideEntity.TYPE_DEFAULT;
                mLyDistrictThree.setVisibility(View.VISIBLE);
                mIvDeleteThree.setVisibility(View.GONE);
                refreshView();
            }

        } else if (id == R.id.tv_district_three) {

            // 不是选择模式，不触发
            final GuideEntity.DistrictInfo districtInfo = mGuideEntity.districts.get(2);
            if (districtInfo.status == GuideEntity.TYPE_CAN_SELECT || districtInfo.status == GuideEntity.TYPE_CAN_DELETE) {
                DistrictSelectDialog dialog = DistrictSelectDialog.newInstance(mGuideEntity.districts, 2);
                dialog.show(mActivity.getChildFragmentManager(), "districtSelectFragment");
                dialog.setOnSubmit(new DistrictSelectDialog.AreaSelectListener() {
                    @Override
                    public void selectArea(int areaIndex, int placeIndex, AreaRecord areaRecord, PlaceRecord placeRecord) {
                        districtInfo.areaIndex = areaIndex;
                        districtInfo.placeIndex = placeIndex;
                        districtInfo.areaRecord = areaRecord;
                        districtInfo.placeRecord = placeRecord;
                        // 当前选中区域，可以删除
                        if (districtInfo.status == GuideEntity.TYPE_CAN_SELECT) {
                            districtInfo.status = GuideEntity.TYPE_CAN_DELETE;
                            mIvDeleteThree.setVisibility(View.VISIBLE);
                            mIvDeleteTwo.setVisibility(View.GONE);
                        }
                        refreshView();
                    }
                });
            } else if (districtInfo.status == GuideEntity.TYPE_ADD) {
                // Tapping "+" on slot 2 only makes it selectable, since there is no fourth slot to
                // unlock.
                districtInfo.status = GuideEntity.TYPE_CAN_SELECT;
                refreshView();
            }
        } else if (id == R.id.iv_delete_two) {

            // Removing slot 1 also clears slot 2, which depends on it, and both return to "+".
            // refreshView then keeps slot 2 hidden because slot 1 is neither selectable nor
            // filled. Example: with picks in slots 0, 1 and 2, after this delete only slot 0 stays
            // filled and slot 1 shows "+".
            GuideEntity.DistrictInfo districtInfo = mGuideEntity.districts.get(1);
            districtInfo.areaIndex = 0;
            districtInfo.placeIndex = 0;
            districtInfo.areaRecord = null;
            districtInfo.placeRecord = null;
            districtInfo.status = GuideEntity.TYPE_ADD;
            mIvDeleteTwo.setVisibility(View.GONE);

            districtInfo = mGuideEntity.districts.get(2);
            districtInfo.areaIndex = 0;
            districtInfo.placeIndex = 0;
            districtInfo.areaRecord = null;
            districtInfo.placeRecord = null;
            districtInfo.status = GuideEntity.TYPE_ADD;
            mLyDistrictThree.setVisibility(View.INVISIBLE);

            refreshView();

        } else if (id == R.id.iv_delete_three) {

            // Removing slot 2 resets it to "+" and gives the delete icon back to slot 1.
            GuideEntity.DistrictInfo districtInfo = mGuideEntity.districts.get(2);
            districtInfo.areaIndex = 0;
            districtInfo.placeIndex = 0;
            districtInfo.areaRecord = null;
            districtInfo.placeRecord = null;
            districtInfo.status = GuideEntity.TYPE_ADD;
            mIvDeleteThree.setVisibility(View.GONE);
            mIvDeleteTwo.setVisibility(View.VISIBLE);
            refreshView();

        } else if (id == R.id.tv_district_confirm) {
            // 选择区域是否有重复

            if (hasSameInfo()) {
                CommonUtils.toast(getContext(), "已存在相同的区域，请重新选择", Toast.LENGTH_SHORT);
                return;
            }

            // Moves the guide on to step 4; the statistics call below runs after it.
            mOnGuideOperateListener.onStep(4);

            staticData();
        }
    }

    /**
     * Returns true when two filled slots share the same key; slots with a null areaRecord are
     * skipped. The key is the area code followed by the place code, or the area code alone when no
     * place was chosen. Example: two slots with codes "A"+"B" both give "AB", so the result is
     * true. "A" alone and "A"+"B" give "A" and "AB", so the result is false.
     */
    private boolean hasSameInfo() {
        List<String> areaCodes = new ArrayList<>();
        for (Integer index : mGuideEntity.districts.keySet()) {
            if (mGuideEntity.districts.get(index) != null && mGuideEntity.districts.get(index).areaRecord != null) {
                String itemCode = "";
                if (mGuideEntity.districts.get(index).placeRecord != null) {
                    itemCode = mGuideEntity.districts.get(index).areaRecord.getCode() + mGuideEntity.districts.get(index).placeRecord.getCode();
                } else {
                    itemCode = mGuideEntity.districts.get(index).areaRecord.getCode();
                }

                if (areaCodes.contains(itemCode)) {
                    return true;
                }

                areaCodes.add(itemCode);
            }
        }
        return false;
    }

    /**
     * Joins the area names and the place names of every filled slot in key order, each followed by
     * a full-width comma. A slot without a place contributes a fixed placeholder text instead. The
     * values are then sent with the city code as one statistics event.
     */
    private void staticData() {
        StringBuilder builderArea = new StringBuilder();
        StringBuilder builderPlace = new StringBuilder();
        for (Integer index : mGuideEntity.districts.keySet()) {
            if (mGuideEntity.districts.get(index) != null && mGuideEntity.districts.get(index).areaRecord != null) {
                builderArea.append(mGuideEntity.districts.get(index).areaRecord.getName()).append("，");
                if (mGuideEntity.districts.get(index).placeRecord != null) {
                    builderPlace.append(mGuideEntity.districts.get(index).placeRecord.getName()).append("，");
                } else {
                    builderPlace.append("不限").append("，");
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        // substring drops the last character, which is the trailing separator added in the loop.
        params.put("areaName", builderArea.substring(0, builderArea.length() - 1).toString());
        params.put("placeName", builderPlace.substring(0, builderPlace.length() - 1).toString());
        StatisticUtil.onSpecialEvent("A37129728", params);
    }


    /**
     * Styles one slot TextView from its status. TYPE_ADD shows a large dark "+", and
     * TYPE_CAN_SELECT shows the select prompt. TYPE_CAN_DELETE shows the area name plus an
     * optional place name in the selected style, and TYPE_DEFAULT shows a grey "+" and disables
     * the view. Any other value matches no case and leaves the view unchanged.
     */
    private void refreshTextView(TextView textView, GuideEntity.DistrictInfo status) {
        switch (status.status) {
            case GuideEntity.TYPE_ADD:
                textView.setText("+");
                textView.setPadding(0, DeviceUtil.dip2px(mContext, 2), 0, DeviceUtil.dip2px(mContext, 2));
                textView.setTextSize(20);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundResource(R.drawable.chat_ai_btn_def);
                textView.setEnabled(true);
                break;
            case GuideEntity.TYPE_CAN_SELECT:
                textView.setText("选择区域");
                textView.setPadding(0, DeviceUtil.dip2px(mContext, 6), 0, DeviceUtil.dip2px(mContext, 6));
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundResource(R.drawable.chat_ai_btn_def);
                textView.setEnabled(true);
                break;
            // A filled slot's label is the area name with the place name appended directly, with
            // no separator between them.
            case GuideEntity.TYPE_CAN_DELETE:
                StringBuffer buffer = new StringBuffer();
                buffer.append(status.areaRecord.getName());
                if (status.placeRecord != null) {
                    buffer.append(status.placeRecord.getName());
                }
                textView.setText(buffer.toString());
                textView.setPadding(0, DeviceUtil.dip2px(mContext, 6), 0, DeviceUtil.dip2px(mContext, 6));
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#F0565B"));
                textView.setBackgroundResource(R.drawable.chat_ai_btn_sel);
                textView.setEnabled(true);
                break;
            case GuideEntity.TYPE_DEFAULT:
                textView.setText("+");
                textView.setPadding(0, DeviceUtil.dip2px(mContext, 2), 0, DeviceUtil.dip2px(mContext, 2));
                textView.setTextSize(20);
                textView.setTextColor(Color.parseColor("#DBDBDB"));
                textView.setBackgroundResource(R.drawable.chat_ai_btn_enable);
                textView.setEnabled(false);
        }
    }
}
