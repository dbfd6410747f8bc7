/*
 * Hosts a two-tab screen whose tabs switch between a house-list child fragment and an entrust-list
 * child fragment, plus a title button that opens a popup with two entries into
 * ReleaseEntrustActivity. onCreateView builds the tab strip, and each tab's click handler hides
 * the other child and shows its own, creating and adding it on first use. onInitView then adds the
 * first child according to the "index" argument, after picking up any children the fragment
 * manager already holds under their tags. Both child fields and both popup fields are shared
 * between the tab handlers, onInitView, the click handler and onDestroyView.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.widget.popwin.SmartPopupWindow;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Child fragments are looked up by the tags "myHouseListFragment" and "myEntrustListFragment", so
 * the tab handlers and onInitView must keep using the same tags and the same container,
 * R.id.fLayout_content.
 */
public class NewMyHouseListFragment extends BaseFragment implements View.OnClickListener {
    MagicIndicator indicatorTitle;
    TextView tvReleaseEntrust;
    /**
     * The array length sets the tab count returned by getCount, and each entry is the label of the
     * tab at that position.
     */
    private String[] titles = new String[]{"我的房源", "委托记录"};
    private CommonNavigator mCommonNavigator;
    private MyHouseListFragment myHouseListFragment;
    private MyEntrustListFragment myEntrustListFragment;
    /**
     * Rebuilt on every call to showPopWindows. Only the latest instance is held, and it is the one
     * dismissed in onDestroyView.
     */
    private SmartPopupWindow entrustPopupWindow;
    private SmartPopupWindow entrustTipPopupWindow;
    private View mPopupContentView;
    private View mPopupTipView;

    /**
     * The position is stored under "index" and read back in onInitView, where 0 opens the second
     * tab and 1 opens the first.
     */
    public static NewMyHouseListFragment getInstance(int position) {
        NewMyHouseListFragment newMyHouseListFragment = new NewMyHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        newMyHouseListFragment.setArguments(bundle);
        return newMyHouseListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab strip is wired here, but no child is added until onInitView runs from
        // onActivityCreated.
        View mView = inflater.inflate(R.layout.fragment_new_my_house_list, container, false);
        tvReleaseEntrust = (TextView) mView.findViewById(R.id.txt_title_add_entrust);
        indicatorTitle = (MagicIndicator) mView.findViewById(R.id.indicator_title);
        mView.findViewById(R.id.img_return).setOnClickListener(this);
        mView.findViewById(R.id.txt_title_add_entrust).setOnClickListener(this);
        mCommonNavigator = new CommonNavigator(getActivity());
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.item_entrust_top_tab, null);
                // Each tab is a quarter of the screen width, so a 1080 px wide screen gives 270 px
                // per tab and 540 px for both tabs.
                int weight = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) / 4;
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(weight, FrameLayout.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(mView, mParams);
                final TextView txt_title = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                txt_title.setText(titles[index]);
                // Each tab draws its own underline view, shown when the tab is selected and hidden
                // when it is not, because getIndicator supplies no shared indicator.
                final View view = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        txt_title.setTextColor(Color.parseColor("#333333"));
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        txt_title.setTextColor(Color.parseColor("#999999"));
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });

                //点击tab事件
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The navigator is told of the selection directly because no ViewPager
                        // drives it, and that call fires the onSelected and onDeselected callbacks
                        // that restyle the titles.
                        mCommonNavigator.onPageSelected(index);
                        if (index == 0) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            if (myEntrustListFragment != null) {
                                transaction.hide(myEntrustListFragment);
                            }
                            // A child that is missing or detached is replaced by a new instance
                            // added under its tag. Otherwise the existing instance is only shown,
                            // so its state survives tab switches.
                            if (myHouseListFragment != null && !myHouseListFragment.isDetached()) {
                                transaction.show(myHouseListFragment);
                            } else {
                                myHouseListFragment = MyHouseListFragment.getInstance(0);
                                transaction.add(R.id.fLayout_content, myHouseListFragment, "myHouseListFragment");
                            }
                            // Allows the commit even after the host state has been saved, so it
                            // does not throw, but the change may be lost if the activity is later
                            // restored.
                            transaction.commitAllowingStateLoss();
                        } else {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            if (myHouseListFragment != null) {
                                transaction.hide(myHouseListFragment);
                            }
                            if (myEntrustListFragment != null && !myEntrustListFragment.isDetached()) {
                                transaction.show(myEntrustListFragment);
                            } else {
                                myEntrustListFragment = MyEntrustListFragment.getInstance();
                                transaction.add(R.id.fLayout_content, myEntrustListFragment, "myEntrustListFragment");
                            }
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the navigator without a sliding indicator, and the per-tab
                // underline views stand in for it.
                return null;
            }
        };
        mCommonNavigator.setAdapter(commonNavigatorAdapter);
        indicatorTitle.setNavigator(mCommonNavigator);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitView();
        // Posting defers the popup until the title view has been attached and laid out, since the
        // popup is anchored to it. This runs on every call to onActivityCreated, so the tip popup
        // appears each time the view is recreated.
        tvReleaseEntrust.post(new Runnable() {
            @Override
            public void run() {
                showTipPopWindows(tvReleaseEntrust);
            }
        });
    }

    /**
     * Children restored by the fragment manager are reused from their tags, so nothing new is
     * added when the needed child already exists. The transaction begun here is committed only in
     * the branches that add a child. With no arguments, the house list is added without changing
     * the navigator's selection.
     */
    private void onInitView() {
        myHouseListFragment = (MyHouseListFragment) getFragmentManager().findFragmentByTag("myHouseListFragment");
        myEntrustListFragment = (MyEntrustListFragment) getFragmentManager().findFragmentByTag("myEntrustListFragment");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (getArguments() != null) {
            int index = getArguments().getInt("index");
            // An index of 0 selects tab 1 and adds the entrust list, and an index of 1 selects tab
            // 0 and adds the house list. Any other value adds nothing.
            if (index == 0) {
                if (myEntrustListFragment == null || myEntrustListFragment.isDetached()) {
                    mCommonNavigator.onPageSelected(1);
                    myEntrustListFragment = MyEntrustListFragment.getInstance();
                    transaction.add(R.id.fLayout_content, myEntrustListFragment, "myEntrustListFragment");
                    transaction.commitAllowingStateLoss();
                }
            } else if (index == 1) {
                if (myHouseListFragment == null || myHouseListFragment.isDetached()) {
                    mCommonNavigator.onPageSelected(0);
                    myHouseListFragment = MyHouseListFragment.getInstance(0);
                    transaction.add(R.id.fLayout_content, myHouseListFragment, "myHouseListFragment");
                    transaction.commitAllowingStateLoss();
                }
            }
        } else {
            if (myHouseListFragment == null || myHouseListFragment.isDetached()) {
                myHouseListFragment = MyHouseListFragment.getInstance(0);
                transaction.add(R.id.fLayout_content, myHouseListFragment, "myHouseListFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both popups are anchored to views in this layout, so they are dismissed before the view
        // hierarchy is torn down.
        if (entrustPopupWindow != null) {
            entrustPopupWindow.dismiss();
        }
        if (entrustTipPopupWindow != null) {
            entrustTipPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.img_return:
                // Any exception raised while finishing the host is ignored, for example when
                // getActivity returns null after detach.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
                break;
            case R.id.txt_title_add_entrust:
                StatisticUtil.onSpecialEvent("A80809728");
                showPopWindows(tvReleaseEntrust);
                break;
        }
    }

    /**
     * The content view is inflated and its listeners are set only once, then reused. A new
     * SmartPopupWindow is built around it on each call, and the field keeps the newest one.
     */
    private void showPopWindows(View anchorView) {
        if (mPopupContentView == null) {
            mPopupContentView = getLayoutInflater().inflate(R.layout.layout_entrust_pop, null);
            mPopupContentView.findViewById(R.id.tv_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A02818048");
                    Bundle bundle = new Bundle();
                    // The tv_sell entry passes type 2 to ReleaseEntrustActivity, and the tv_rent
                    // entry below passes type 1.
                    bundle.putInt("type", 2);
                    IntentUtil.gotoActivity(getContext(), ReleaseEntrustActivity.class, bundle);
                }
            });
            mPopupContentView.findViewById(R.id.tv_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A39229696");
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    IntentUtil.gotoActivity(getContext(), ReleaseEntrustActivity.class, bundle);
                }
            });
        }
        entrustPopupWindow = SmartPopupWindow.Builder.build(getActivity(), mPopupContentView).createPopupWindow();
        entrustPopupWindow.showAtAnchorView(anchorView, 2, 3);
    }

    /**
     * Like showPopWindows, this inflates the tip view once and builds a new window on each call.
     */
    private void showTipPopWindows(View anchorView) {
        if (mPopupTipView == null) {
            mPopupTipView = getLayoutInflater().inflate(R.layout.layout_entrust_pop_tip, null);
            mPopupTipView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Dismisses whichever tip window the field holds when the close button is
                    // tapped, which is the one built most recently.
                    entrustTipPopupWindow.dismiss();
                }
            });
        }
        entrustTipPopupWindow = SmartPopupWindow.Builder.build(getActivity(), mPopupTipView).createPopupWindow();
        entrustTipPopupWindow.showAtAnchorView(anchorView, 2, 3);
    }
}
