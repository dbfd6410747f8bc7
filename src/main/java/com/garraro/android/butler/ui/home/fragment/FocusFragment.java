/*
 * Hosts a four-tab screen of saved listings, one BaseFocusHouseListFragment per tab, switched by
 * tapping a MagicIndicator title row. Tabs change only through title taps or through initDotDatas,
 * and both update curPageIndex. That field is the index onResume and onHiddenChanged use to pick
 * which child reloads. Tag labels and red dots on the titles come from
 * CommonUtil.getUserShowTags() via titleDotMaps, which initDotDatas fills before the navigator
 * draws its titles. An edit mode held in type (1 normal, 2 editing) is shared by the edit button,
 * title taps, the String EventBus event and onHiddenChanged, which each keep the button text in
 * step with it.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.MyFocusActivity;
import com.garraro.android.butler.ui.home.entity.UserCollectionTagEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.Consts;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.NoScrollViewPager;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.ViewPagerHelper;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏
 */
public class FocusFragment extends BaseFragment {
    private MagicIndicator mTitleIndicator;
    private ImageView back;
    private MyPagerAdapter mAdapter;
    private NoScrollViewPager mViewPager;
    private TextView tvEditShare;
    /**
     * Index of the shown tab, 0 to 3, matching both mFragments and mTitles; it is set from the
     * arguments, by title taps and by the tag-driven jump in initDotDatas.
     */
    private int curPageIndex = 0;
    /**
     * Delayed reloads posted from onHiddenChanged sit here and are dropped when the fragment is
     * hidden or its view destroyed.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled once in initView and kept across view recreation, so the same child instances are
     * handed back to each new adapter.
     */
    private ArrayList<BaseFocusHouseListFragment> mFragments = new ArrayList<BaseFocusHouseListFragment>();
    /**
     * The trailing space is counted by the title-width formula in getTitleView.
     */
    private final String[] mTitles = {"二手房 ", "租房 ", "新房 ", "小区 "};
    /**
     * Keys are tab indexes 0 to 3; a null value shows nothing, an empty string shows only a red
     * dot, and any other text shows a tag label.
     */
    private HashMap<Integer, String> titleDotMaps;
    /**
     * 类型type
     * 1:正常状态 2：编辑删除
     */
    private int type = 1;
    /**
     * Builds the fragment without a start tab, so setArguments falls back to tab 0.
     */
    public static FocusFragment newInstance(int pageType){
        Bundle bundle =new Bundle();
        bundle.putInt("pageType",pageType);
        FocusFragment fragment =new FocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param pageType 1表示MainActivity过来，2表示个人中心过来
     */
    public static FocusFragment newInstance(int pageType,int curPageIndex){
        Bundle bundle =new Bundle();
        bundle.putInt("pageType",pageType);
        bundle.putInt("curPageIndex",curPageIndex);
        FocusFragment fragment =new FocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 页面类型
     */
    private int pageType = 1;
    /**
     * Field initializers run in the constructor, before newInstance calls this, so the values read
     * here are not overwritten by the defaults.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        pageType = args.getInt("pageType",1);
        curPageIndex = args.getInt("curPageIndex",0);
    }
    /**
     * Last list read by initDotDatas, kept so the first entry can choose the tab to jump to.
     */
    private List<UserCollectionTagEntity> titleTags;
    /**
     * Registration is guarded because onCreateView runs again whenever the view is rebuilt, and
     * the unregister in onDestroyView pairs with it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView(view);
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragments != null && mFragments.size() > 0){
            // The child is fetched by curPageIndex, so that index must lie within 0 to 3 to be
            // usable.
            if (curPageIndex != -1){
                if (!isHidden()){ //不设置这个判断，每进入可见页面就会走一次接口
                    BaseFocusHouseListFragment fragment = mFragments.get(curPageIndex);
                    if (fragment != null){
                        // isToDetail marks a return from a detail page; in that case the list is
                        // not reloaded. The flag is cleared afterwards, so the next resume reloads
                        // again. A page not yet attached loads itself once its view is created.
                        if (!fragment.isToDetail && fragment.isAdded()) {
                            fragment.loadData(true);
                        }
                        fragment.isToDetail= false;
                    }
                }

            }

        }
    }

    /**
     * On show, only acts when the hosting MainActivity reports index 3 as its current bottom tab,
     * so other hosts and other bottom tabs skip the reload and edit reset.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (getActivity() != null && getActivity() instanceof MainActivity){


                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity.currentFragmentIndex !=3){
                    return;
                }
                if (mFragments != null && mFragments.size() > 0){
                    if (curPageIndex != -1){
                        final BaseFocusHouseListFragment fragment = mFragments.get(curPageIndex);
                        if (fragment != null){
                            if (!fragment.isToDetail){
                                // The reload is delayed by 500 ms; hiding the fragment again
                                // before it fires removes it through removeCallbacksAndMessages.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.loadData(true);
                                    }
                                }, 500);

                            }
                            // Cleared whether or not a reload was posted, so only the first show
                            // after a detail page skips loading.
                            fragment.isToDetail= false;
                            // Coming back always leaves edit mode, closing the current child's
                            // edit view and restoring the button text.
                            if (type!= 1){
                                fragment.hideEditShareView();
                                tvEditShare.setText("编辑");
                                type = 1;
                            }
                        }
                    }

                }
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
                // Passing true makes initDotDatas repaint the title row and move the pager to
                // whatever tab it settles on.
                initDotDatas(true);


            }

        }else {
            // On hide, listeners registered with OnClickCallBackListener are notified, as on tab
            // and edit-button taps.
            OnClickCallBackListener.newInstance().notification();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handler callbacks are removed here so no delayed load runs against a child whose host view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null){
            ImmersionBar.with(getActivity()).destroy();
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();

    }

    /**
     * Any String posted on the default EventBus arrives here; the text must be a decimal integer,
     * 2 switches the button to the editing label and every other value to the normal one.
     */
    @Subscribe
    public void onEvent(String msg){
        type = Integer.parseInt(msg);
        if (type == 2){
            tvEditShare.setText("完成");
        }else {
            tvEditShare.setText("编辑");
        }
    }

    /**
     * Wires the back button, the child pager and the title row, then selects curPageIndex without
     * animation.
     */
    private void initView(View view){
        back = view.findViewById(R.id.back);
        if (pageType == 1) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        mTitleIndicator = view.findViewById(R.id.titleIndicator);
        mViewPager = view.findViewById(R.id.viewPager);
        tvEditShare = view.findViewById(R.id.tv_edit_share);
        // On a rebuilt view the list is already filled, so its size stays at four.
        if (mFragments.isEmpty()) {
            mFragments.add(FocusEsfHouseListFragment.newInstance());
            mFragments.add(FocusZfHouseListFragment.newInstance());
            mFragments.add(FocusXfHouseListFragment.newInstance());
            mFragments.add(FocusXqHouseListFragment.newInstance());
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 covers all three neighbours of any of the four pages, so no child is torn
        // down while switching.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setScanScroll(false);
        // Each selected position reports two statistic events; the second of each pair is the same
        // event initDotDatas reports for that tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                new HashMap<>();
                if (position ==0) {
                    StatisticUtil.onSpecialEvent("A46748928");
                    StatisticUtil.onSpecialEvent("A94867200");
                }else if (position == 1){
                    StatisticUtil.onSpecialEvent("A12455936");
                    StatisticUtil.onSpecialEvent("A73886464");
                }else if (position == 2){
                    StatisticUtil.onSpecialEvent("A01942784");
                    StatisticUtil.onSpecialEvent("A49935872");
                }else if (position == 3){
                    StatisticUtil.onSpecialEvent("A70323712");
                    StatisticUtil.onSpecialEvent("A94790656");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must run before the navigator builds its titles, because getTitleView reads
        // titleDotMaps.
        initDotDatas(false);


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_focus_top_tab, null);
                // Width is the title length times 16 dp plus 12 dp; "二手房 " has length 4, giving
                // 4*16+12 = 76 dp, converted to pixels.
                int width = mTitles[index].length() * DeviceUtil.dip2px(BaseApplication.getInstance(), 16) + DeviceUtil.dip2px(BaseApplication.getInstance(), 12);
                commonPagerTitleView.setContentView(customLayout, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView titleText = commonPagerTitleView.findViewById(R.id.tv_title);
                final TextView vTag = commonPagerTitleView.findViewById(R.id.tv_tag);
                final View vLine = commonPagerTitleView.findViewById(R.id.v_indector);
                final View redDot = commonPagerTitleView.findViewById(R.id.red_dot);
                titleText.setText(mTitles[index]);
                // With an empty or null map every title keeps its layout defaults, since no branch
                // below touches the tag or dot.
                if (titleDotMaps != null && titleDotMaps.size() > 0) {
                    String dotText = titleDotMaps.get(index);
                    if (dotText == null) {
                        vTag.setVisibility(View.GONE);
                        redDot.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(dotText)) {
                            // A text that starts with 降 and ends with 万 is shortened to 降价; other
                            // texts show as given.
                            if (dotText.startsWith("降") && dotText.endsWith("万")) {
                                vTag.setText("降价");
                            } else {
                                vTag.setText(dotText);
                            }
                            // Texts longer than one character get an 18 dp minimum width and
                            // single characters 15 dp, so a one-character tag stays square at 15
                            // by 15 dp.
                            if (dotText.length() > 1) {
                                vTag.setMinimumWidth(DeviceUtil.dip2px(getActivity(), 18));
                            } else {
                                vTag.setMinimumWidth(DeviceUtil.dip2px(getActivity(), 15));
                            }
                            vTag.setMinimumHeight(DeviceUtil.dip2px(getActivity(), 15));
                            vTag.setVisibility(View.VISIBLE);
                            redDot.setVisibility(View.GONE);
                        } else {
                            vTag.setVisibility(View.GONE);
                            redDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Selection is shown only by text colour and the per-title underline view, since
                // getIndicator supplies no shared indicator.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#000000"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // A tap is the path that changes tabs here; it also clears this title's tag and
                // dot, so the mark disappears once the tab is seen.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        OnClickCallBackListener.newInstance().notification();
                        // Passing false jumps straight to the page without the slide animation.
                        mViewPager.setCurrentItem(index, false);
                        curPageIndex = index;
                        vTag.setVisibility(View.GONE);
                        redDot.setVisibility(View.GONE);
                        // Leaving edit mode on a tab switch closes the edit view on every child,
                        // because the one being left is not tracked.
                        if (type!=1){
                            for (BaseFocusHouseListFragment f : mFragments) {
                                f.hideEditShareView();
                            }
                            tvEditShare.setText("编辑");
                            type = 1;
                        }
                        // Any rows of the newly shown list that were swiped open are closed.
                        BaseFocusHouseListFragment f = mFragments.get(index);
                        f.closeAllSwipeRevealLayout();

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no sliding indicator.
                return null;
            }

        });
        mTitleIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTitleIndicator, mViewPager);
        // Done after binding so both the pager and the title row start on the tab from the
        // arguments.
        mViewPager.setCurrentItem(curPageIndex,false);
        initListener();
    }

    /**
     * Sets the back and edit button actions, needing the views found in initView.
     */
    private void initListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (getActivity() != null){
                    // When this call returns true and the host is a MyFocusActivity, the tip view
                    // is hidden and the screen stays open; a false result finishes the activity.
                    boolean isShowing = NotificationTipManage.notificationFocusTip(BaseApplication.getInstance(), false);
                    if (isShowing) {
                        if (getActivity() instanceof MyFocusActivity){
                            ((MyFocusActivity) getActivity()).showFocusNotifiView(false);
                        }
                    } else {
                        getActivity().finish();
                    }
                }

            }
        });
        // Toggles edit mode on the first child whose isVisibleToUser is set and stops there; if no
        // child reports visible, neither type nor the button text changes.
        tvEditShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                OnClickCallBackListener.newInstance().notification();
                for (BaseFocusHouseListFragment f : mFragments) {
                    if (f.isVisibleToUser){
                        if (type == 1){
                            type =2;
                            f.showEditShareView();
                            tvEditShare.setText("完成");
                        }else {
                            type = 1;
                            f.hideEditShareView();
                            tvEditShare.setText("编辑");
                        }
                        break;
                    }

                }
            }
        });
    }


    /**
     * Serves the fixed mFragments list through the child fragment manager, so page count and order
     * follow that list.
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
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * FragmentPagerAdapter asks for a page only when the manager does not already hold it, so
         * the tab-0 event fires at most once per fragment-manager instance.
         */
        @Override
        public Fragment getItem(int position) {
            new HashMap<>();
            if (position == 0) {
                StatisticUtil.onSpecialEvent("A24930048");
            }
            return mFragments.get(position);
        }
    }


    /**
     * Rebuilds titleDotMaps from the stored user tags and may move curPageIndex. Tags are grouped
     * by houseType and mapped to tabs: type 2 to tab 0, type 1 to tab 1, type 3 to tab 2, type 4
     * to tab 3.
     */
    private void initDotDatas(boolean isTable){
        titleTags = CommonUtil.getUserShowTags();
        titleDotMaps = new HashMap<>();
        // Entries with a houseType outside 1 to 4 are dropped by the grouping below.
        if (titleTags != null && titleTags.size() > 0){
            List<UserCollectionTagEntity> houseType1Tags = new ArrayList<>();
            List<UserCollectionTagEntity> houseType2Tags = new ArrayList<>();
            List<UserCollectionTagEntity> houseType3Tags = new ArrayList<>();
            List<UserCollectionTagEntity> houseType4Tags = new ArrayList<>();
            for (int i=0;i<titleTags.size();i++){
                UserCollectionTagEntity entity = titleTags.get(i);
                if (entity.houseType == 1){
                    houseType1Tags.add(entity);
                }else if (entity.houseType == 2){
                    houseType2Tags.add(entity);
                }else if (entity.houseType == 3){
                    houseType3Tags.add(entity);
                }else if (entity.houseType == 4){
                    houseType4Tags.add(entity);
                }
            }
            // Tabs 0 and 3 show a fixed label when they have two or more tags; with one tag they
            // show its name. Two type-2 tags put 降价 on tab 0, and a single type-4 tag puts its own
            // name on tab 3.
            if (houseType2Tags.size() > 1){
                titleDotMaps.put(0, "降价");
            }else if (houseType2Tags.size() == 1){
                titleDotMaps.put(0,houseType2Tags.get(0).name);
            }else {
                titleDotMaps.put(0, null);
            }
            // Tabs 1 and 2 always use the first tag's name, however many tags there are.
            if (houseType1Tags.size() > 0){
                titleDotMaps.put(1,houseType1Tags.get(0).name);
            }else {
                titleDotMaps.put(1, null);
            }
            if (houseType3Tags.size() > 0){
                titleDotMaps.put(2,houseType3Tags.get(0).name);
            }else {
                titleDotMaps.put(2, null);
            }
            if (houseType4Tags.size() > 1){
                titleDotMaps.put(3, "笋");
            }else if (houseType4Tags.size() == 1){
                titleDotMaps.put(3,houseType4Tags.get(0).name);
            }else {
                titleDotMaps.put(3, null);
            }
            // The first stored tag, whatever its type, chooses the tab for the automatic jump
            // below.
            UserCollectionTagEntity entity1 = titleTags.get(0);
            // From the personal centre the start tab stays as given and only its own mark is
            // cleared.
            if (pageType == 2) { //个人中心
                //根据当前查看页面条件去掉小红点
                if (curPageIndex == 1) {
                    titleDotMaps.put(1, null);
                } else if (curPageIndex == 0) {
                    titleDotMaps.put(0, null);
                }else if (curPageIndex == 2) {
                    titleDotMaps.put(2, null);
                }else if (curPageIndex == 3) {
                    titleDotMaps.put(3, null);
                }
            }else {  // MainActivity过来

                // From the main screen the flag gates a one-time jump to the first tag's tab,
                // clearing that tab's mark; a first tag of type 1 moves curPageIndex to 1.
                if (Consts.hasUserTag) {
                    //根据第一条tag类型来定位到相关页面
                    if (entity1.houseType == 1) { // 租房
                        titleDotMaps.put(1, null);
                        curPageIndex = 1;
                    } else if (entity1.houseType == 2) { //二手房
                        titleDotMaps.put(0, null);
                        curPageIndex = 0;
                    } else if (entity1.houseType == 3) { //新房
                        titleDotMaps.put(2, null);
                        curPageIndex = 2;
                    } else if (entity1.houseType == 4) { // 小区
                        titleDotMaps.put(3, null);
                        curPageIndex = 3;
                    }
                }
            }

        }else {
            //没有标签时都不显示标签和小红点
            titleDotMaps.put(0, null);
            titleDotMaps.put(1, null);
            titleDotMaps.put(2, null);
            titleDotMaps.put(3, null);
        }
        // Only the onHiddenChanged path passes true; initView selects its tab itself after
        // building the navigator. Afterwards the current tab's seen event is reported for every
        // call.
        if (isTable) { //如果是从底部Main过来再手动刷新下
            mTitleIndicator.getNavigator().onPageSelected(curPageIndex);
            mViewPager.setCurrentItem(curPageIndex, false);
        }

        //统计当前页已查看小红点
        if (curPageIndex ==0) {
            StatisticUtil.onSpecialEvent("A94867200");
        }else if (curPageIndex == 1){
            StatisticUtil.onSpecialEvent("A73886464");
        }else if (curPageIndex == 2){
            StatisticUtil.onSpecialEvent("A49935872");
        }else if (curPageIndex == 3){
            StatisticUtil.onSpecialEvent("A94790656");
        }
        // Clearing the flag on the main-screen path means later calls keep the current tab until
        // the flag is set again elsewhere.
        if (pageType ==1) {
            Consts.hasUserTag = false;
        }
    }

}
