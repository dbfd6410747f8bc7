/*
 * Shows a full-width dialog pinned to the bottom of the screen that walks the user through four
 * pages held in a pager: price, district, room type and priority. All pages share one GuideEntity.
 * Each page reports back through onNextClick or onLastClick, and this fragment hands the entity to
 * the next page with setData, then moves the pager. On the last page it joins the answers into one
 * summary string and passes it, with the entity, to the OnOptionsSelectListener. The starting
 * entity comes from saved settings when it belongs to the current city; otherwise it is filled
 * with default values.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.R;
import com.belrario.uilibrary.common.NoScrollViewPager;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.ui.ai.AIFindHouseCallBack;
import com.ralravik.lyj.chat.ui.ai.GuideEntity;

import java.util.ArrayList;

public class ChatAIFindHouseFragment extends BaseDialogFragment implements AIFindHouseCallBack {

    /**
     * Step codes passed to the listener; onCloseClick passes the literal -1, which equals
     * TYPE_FIND_HOUSE_STEP_CANCE.
     */
    public static final int TYPE_FIND_HOUSE_STEP_1 = 1;
    public static final int TYPE_FIND_HOUSE_STEP_2 = 2;
    public static final int TYPE_FIND_HOUSE_STEP_3 = 3;
    public static final int TYPE_FIND_HOUSE_STEP_4 = 4;
    public static final int TYPE_FIND_HOUSE_STEP_CANCE = -1;
    protected Context mContext;
    /**
     * Both flags default to true and are only changed through the Builder constructor; the no-arg
     * constructor keeps the defaults.
     */
    protected boolean mIsCanceledOnTouchOutside = true;
    protected boolean mIsCanceledonKeyBack = true;
    protected View rootView;
    private OnOptionsSelectListener optionsSelectListener;

    private NoScrollViewPager mContentViewPager;

    private ArrayList<Fragment> mFragments;
    /**
     * Shared answer object; it is replaced in initView and again by every onNextClick and
     * onLastClick call.
     */
    private GuideEntity mGuideEntity = new GuideEntity();
    private AIConfigEntity mAIConfigEntity;

    /**
     * Copies the Builder's flags, config and listener; the Builder's context is not copied,
     * because mContext is set in onAttach instead.
     */
    public ChatAIFindHouseFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.mAIConfigEntity = builder.mAIConfigEntity;
        this.optionsSelectListener = builder.optionsSelectListener;
    }

    public ChatAIFindHouseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initView reads settings through mContext, so this must run before onCreateView, which
        // the fragment lifecycle ensures.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title, zeroes the decor padding and sets width to match parent, height to
        // wrap content, gravity to bottom and the slide animation style; the empty ColorDrawable
        // leaves the window background transparent.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        rootView = inflater.inflate(com.ralravik.lyj.chat.R.layout.chat_bottom_sheet_ai_find_house, container, false);


        initView();
        return rootView;
    }

    /**
     * Picks the starting answers, builds the four pages, wires the pager and applies both cancel
     * flags to the dialog.
     */
    protected void initView() {
        // With no saved data, the entity gets the default range 100 to 500, with priceDesc
        // formatted as "100-500" plus the unit, and the current city code.
        if (TextUtils.isEmpty(AppSettingUtil.getAiFindHouseData(mContext))) {
            if (mGuideEntity == null) {
                mGuideEntity = new GuideEntity();
            }


            mGuideEntity.price.startPrice = "100万";
            mGuideEntity.price.endPrice = "500万";
            mGuideEntity.price.priceDesc = String.format("%d-%d万", 100, 500);
            mGuideEntity.price.leftValue = 100;
            mGuideEntity.price.rightValue = 500;
            mGuideEntity.cityCode = AppSettingUtil.getCityNo(getContext());
        } else {

            // Saved data is reused only when its cityCode equals the current city; otherwise a
            // fresh entity with the same defaults replaces it.
            mGuideEntity = JSON.parseObject(AppSettingUtil.getAiFindHouseData(mContext), GuideEntity.class);
            if (!AppSettingUtil.getCityNo(getContext()).equals(mGuideEntity.cityCode)) {
                mGuideEntity = new GuideEntity();
                mGuideEntity.price.startPrice = "100万";
                mGuideEntity.price.endPrice = "500万";
                mGuideEntity.price.priceDesc = String.format("%d-%d万", 100, 500);
                mGuideEntity.price.leftValue = 100;
                mGuideEntity.price.rightValue = 500;
                mGuideEntity.cityCode = AppSettingUtil.getCityNo(getContext());
            }
        }
        // Must run before setAdapter, because the adapter's getCount and getItem read mFragments.
        setfargment();
        ConstraintLayout mainLayout = rootView.findViewById(com.ralravik.lyj.chat.R.id.main_layout);
        mContentViewPager = rootView.findViewById(com.ralravik.lyj.chat.R.id.contentViewPager);
        // The page moves shown here are the setCurrentItem calls in onNextClick and onLastClick,
        // each made with smooth scroll off.
        mContentViewPager.setScanScroll(false);
        // With a limit of 2, the pages up to two positions either side of the current one stay
        // alive; from page 0 that is pages 1 and 2.
        mContentViewPager.setOffscreenPageLimit(2);
        mContentViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dismiss();
                }
            });
        }
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);

        // Returning true consumes the back key when back-cancel is off; any other key, or back
        // with the flag on, falls through to the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onCloseClick() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(-1, "小乐感到有点忧伤，不知为何你要拒绝我推荐给你的神奇找房功能~", null, this);
        }
    }

    @Override
    public void onNextClick(GuideEntity guideEntity) {
        int itemCount = mContentViewPager.getCurrentItem();
        mGuideEntity = guideEntity;
        switch (itemCount) {
            case 0:
                //选了版块
                ChatBottomAiFindHouseDistrictFragment fragment1 = (ChatBottomAiFindHouseDistrictFragment) mFragments.get(1);
                fragment1.setData(guideEntity);
                mContentViewPager.setCurrentItem(1, false);
                break;
            case 1:
                //户型
                ChatBottomAiFindHouseRoomFragment fragment2 = (ChatBottomAiFindHouseRoomFragment) mFragments.get(2);
                fragment2.setData(guideEntity);
                mContentViewPager.setCurrentItem(2, false);
                break;
            case 2:
                //优先选择
                ChatBottomAiFindHousePriorityFragment fragment3 = (ChatBottomAiFindHousePriorityFragment) mFragments.get(3);
                fragment3.setData(guideEntity);
                mContentViewPager.setCurrentItem(3, false);
                break;
            case 3:
                //发送给小乐
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(TYPE_FIND_HOUSE_STEP_4, getSting(guideEntity), guideEntity, this);
                }
                break;

        }
    }

    /**
     * Builds the summary text: priceDesc, then each district as "area-record" joined by "、", then
     * room tag names, then like tag names, with "，" between sections. Each deleteCharAt removes
     * the separator left after a loop. For example, "100-500万", districts A-B and C-D, room tag X
     * and like tag Y give "100-500万，A-B、C-D，X，Y".
     */
    private String getSting(GuideEntity guideEntity) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(guideEntity.price.priceDesc).append("，");

        for (GuideEntity.NewDistrictInfo newDistrictInfo : guideEntity.districtSelected) {
            stringBuffer.append(String.format("%s-%s", newDistrictInfo.areaName, newDistrictInfo.recordName)).append("、");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1).append("，");

        for (GuideEntity.TagInfo tagInfo : guideEntity.roomTags) {
            stringBuffer.append(tagInfo.name).append("、");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1).append("，");

        for (GuideEntity.TagInfo tagInfo : guideEntity.likeTags) {
            stringBuffer.append(tagInfo.name).append("、");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    @Override
    public void onLastClick(GuideEntity guideEntity) {
        mGuideEntity = guideEntity;

        int itemCount = mContentViewPager.getCurrentItem();
        switch (itemCount) {
            case 1:
                mContentViewPager.setCurrentItem(0, false);
                break;
            case 2:
                mContentViewPager.setCurrentItem(1, false);
                break;
            case 3:
                mContentViewPager.setCurrentItem(2, false);
                break;

        }
    }

    /**
     * List order must match the indexes and casts in onNextClick: 0 price, 1 district, 2 room, 3
     * priority. Each page registers this fragment as its callback.
     */
    private void setfargment() {
        mFragments = new ArrayList<>();
        Fragment Fragment1 = ChatBottomAiFindHousePriceFragment.newInstance(mAIConfigEntity, mGuideEntity);
        ((ChatBottomAiFindHousePriceFragment) Fragment1).setAIFindHouseCallBack(this);
        Fragment fragment2 = ChatBottomAiFindHouseDistrictFragment.newInstance();
        ((ChatBottomAiFindHouseDistrictFragment) fragment2).setAIFindHouseCallBack(this);
        Fragment fragment3 = ChatBottomAiFindHouseRoomFragment.newInstance(mAIConfigEntity, mGuideEntity);
        ((ChatBottomAiFindHouseRoomFragment) fragment3).setAIFindHouseCallBack(this);
        Fragment fragment4 = ChatBottomAiFindHousePriorityFragment.newInstance(mAIConfigEntity, mGuideEntity);
        ((ChatBottomAiFindHousePriorityFragment) fragment4).setAIFindHouseCallBack(this);
        mFragments.add(Fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);
        mFragments.add(fragment4);
    }


    /**
     * If the dialog is showing, it is dismissed first; then this fragment is added under the tag
     * and committed allowing state loss, so showing after the host saved its state does not throw.
     */
    public void show(FragmentManager manager, String tag) {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            ft.show(this);
        }
    }


    /**
     * Serves the prebuilt instances from mFragments instead of creating new pages per position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    public void dismiss() {
        // Uses dismissAllowingStateLoss so that dismissing after the host saved its state does not
        // throw; the outside-click listener in initView also goes through here.
        super.dismissAllowingStateLoss();
    }

    public interface OnOptionsSelectListener {
        /**
         * Receives the step code, the text to send, the entity (null on close) and this fragment,
         * so the receiver can dismiss it.
         */
        public void onOptionsSelect(int OptionsType, String extra, GuideEntity guideEntityextra, ChatAIFindHouseFragment fragment);
    }

    /**
     * Collects the options copied by the ChatAIFindHouseFragment(Builder) constructor; any option
     * left unset keeps its default, which is true for both flags and null for the config and
     * listener.
     */
    public static class Builder {
        private Context mContext;
        private OnOptionsSelectListener optionsSelectListener;

        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private AIConfigEntity mAIConfigEntity;

        /**
         * Both constructors set the flags to true, the same as the field initializers.
         */
        public Builder(Context context) {
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        public Builder(Context context, OnOptionsSelectListener optionsSelectListener) {
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
            this.optionsSelectListener = optionsSelectListener;
        }

        /**
         * The parameter is a boxed Boolean; passing null unboxes and throws NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean b) {
            mIsCanceledOnTouchOutside = b;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean b) {
            mIsCanceledonKeyBack = b;
            return this;
        }

        public Builder setAIConfigEntity(AIConfigEntity AIConfigEntity) {
            mAIConfigEntity = AIConfigEntity;
            return this;
        }

        public ChatAIFindHouseFragment create() {
            // Each call returns a new fragment built from the Builder's current values.
            return new ChatAIFindHouseFragment(this);
        }
    }
}
