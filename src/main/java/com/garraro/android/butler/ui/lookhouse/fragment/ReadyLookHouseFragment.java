/*
 * Hosts four LookHouseBasicFragment pages (all, to contact, to view, to evaluate) in a ViewPager,
 * or a placeholder panel for no network, not logged in or no records. onCreateView reads the
 * "index" argument, registers on EventBus and binds the views. onActivityCreated then builds the
 * pages, chooses panel or list through checkWhichViewShow, and requests the to-evaluate orders so
 * the fourth tab can show a dot. The type field records which panel is showing, so that the shared
 * button handler knows whether to retry, open login or open house search. Tab changes and the list
 * branch post RefreshLookHouseListByOperatTypeEvent with operType equal to the tab index minus
 * one.
 */
package com.garraro.android.butler.ui.lookhouse.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoListResult;
import com.garraro.android.butler.ui.lookhouse.event.EvalAgentSuccessEvent;
import com.garraro.android.butler.ui.lookhouse.event.HiddenLookhouseDefaultViewEvent;
import com.garraro.android.butler.ui.lookhouse.event.RefreshLookHouseListByOperatTypeEvent;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.garraro.android.butler.widget.MyUpImageSpan;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.LookhouseReceiveLoginOutEvent;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description :待看房fragment
 */
public class ReadyLookHouseFragment extends BaseFragment implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private ImageView mIvDefault;//默认背景
    private TextView mTvNologinTitle;//默认标题
    private TextView mTvNologinTip;//默认内容
    private TextView mBtnNologinConfirm;//默认按钮
    private TextView mTxtRefresh;//默认上方刷新
    private LinearLayout mLLayoutRefresh;//默认上方刷新
    /**
     * Placeholder container; every branch that shows it hides mLyContent, and every branch that
     * hides it shows mLyContent.
     */
    private LinearLayout mLyLookhouseNologin;

    private TabLayout mTabs;
    private ViewPager mViewPager;
    private LinearLayout mLyContent;
    /**
     * fragments and titles are parallel lists indexed by tab position; the adapter reads both, so
     * they must keep the same length and order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private LookHousePagerAdapter mLookHousePagerAdapter;

    // 1：没有网络，2：未登录（跳转登录界面），3：显示实际列表
    private int type = -1;
    // Tab索引，对应的operType为currentIndex-1
    private int currentIndex = 0;
    /**
     * Only values 1 to 3 are applied by initPage; 0 is already the first page, and out-of-range
     * values are ignored.
     */
    private int index = -1;//传入的tab索引

    /**
     * Each page's newInstance argument is its operType, so the page at position p gets p-1,
     * matching what onPageSelected posts.
     */
    private LookHouseBasicFragment mLookHouseAllFragment;//全部
    private LookHouseBasicFragment mLookHouseContactFragment;//待联系
    private LookHouseBasicFragment mLookHouseLookhouseFragment;//待看房
    private LookHouseBasicFragment mLookHouseEvalFragment;//待评价

    public ReadyLookHouseFragment() {
    }

    public static ReadyLookHouseFragment newInstance() {
        return new ReadyLookHouseFragment();
    }

    /**
     * The tab index is stored under "index", and onCreateView reads it before initPage uses it.
     */
    public static ReadyLookHouseFragment newInstance(int index) {
        ReadyLookHouseFragment fragment = new ReadyLookHouseFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        View view = inflater.inflate(R.layout.fragment_ready_lookhouse, container, false);
        // Pairs with the unregister in onDestroyView, so the subscribers below are bound to the
        // view's lifetime.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initPage needs the views bound in initView, and it must create the tabs before
        // getListData's callback sets the text of tab 3. The first checkWhichViewShow posts
        // operType -1, because currentIndex is still 0.
        initPage();
        checkWhichViewShow(false);
        getListData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //初始化ViewPager的fragment
    private void initPage() {
        mLookHouseAllFragment = LookHouseBasicFragment.newInstance(-1);
        mLookHouseContactFragment = LookHouseBasicFragment.newInstance(0);
        mLookHouseLookhouseFragment = LookHouseBasicFragment.newInstance(1);
        mLookHouseEvalFragment = LookHouseBasicFragment.newInstance(2);

        // Clearing first keeps a second initPage run, such as after the view is recreated, from
        // doubling the pages and titles.
        fragments.clear();
        titles.clear();
        fragments.add(mLookHouseAllFragment);
        fragments.add(mLookHouseContactFragment);
        fragments.add(mLookHouseLookhouseFragment);
        fragments.add(mLookHouseEvalFragment);
        titles.add(getString(R.string.look_house_tab1));
        titles.add(getString(R.string.look_house_tab2));
        titles.add(getString(R.string.look_house_tab3));
        titles.add(getString(R.string.look_house_tab4));
        mLookHousePagerAdapter = new LookHousePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mLookHousePagerAdapter);
        // The limit of 4 keeps every page alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                StatisticUtil.onClickEvent(getActivity(), 0, mTabs.getTabAt(position).getText().toString());
                currentIndex = position;
                // Example: selecting position 2 posts operType 1 (to view), without forcing a UI
                // update.
                EventBus.getDefault().post(new RefreshLookHouseListByOperatTypeEvent(currentIndex - 1, false));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager creates the tab views from the adapter titles; setTabIndexLine
        // resizes those views, so it has to run after this.
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setTabsFromPagerAdapter(mLookHousePagerAdapter);
        mTabs.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        setTabIndexLine();
        // With 4 titles this accepts 1 to 3; the switch runs 500 ms later on a main-thread
        // Handler.
        if (index > 0 && index <= titles.size() - 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(index);
                }
            }, 500);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Login-result observer and bus subscription are both dropped with the view.
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mIvDefault = view.findViewById(R.id.iv_default);
        mTvNologinTitle = view.findViewById(R.id.tv_nologin_title);
        mTvNologinTip = view.findViewById(R.id.tv_nologin_tip);
        mBtnNologinConfirm = view.findViewById(R.id.btn_nologin_confirm);
        mTxtRefresh = view.findViewById(R.id.txt_refresh);
        mLLayoutRefresh = view.findViewById(R.id.lLayout_refresh);
        mLyLookhouseNologin = view.findViewById(R.id.ly_lookhouse_nologin);

        mTabs = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mLyContent = (LinearLayout) view.findViewById(R.id.ly_content);
        // Both the placeholder button and the refresh strip route to onClick(), which acts on
        // type.
        mBtnNologinConfirm.setOnClickListener(this);
        mLLayoutRefresh.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.btn_nologin_confirm:
            case R.id.lLayout_refresh:
                onClick();
                break;
            default:
                break;
        }
    }

    /**
     * The action depends on type. 1 (offline) re-runs the panel check, and 2 (not logged in) opens
     * the half-screen login. Anything else, including 3 and the initial -1, opens the second-hand
     * house search results.
     */
    public void onClick() {
        if (type == 1) {//网络重试
            checkWhichViewShow(false);
        } else if (type == 2) {//跳转至登录界面
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        } else {//跳转至找房结果
            Bundle bundle = new Bundle();
            // The house type is sent as a string, built by concatenating the ESF value.
            bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        }
    }

    @Subscribe
    public void onEvent(HiddenLookhouseDefaultViewEvent event) {
        // Offline is detected as the literal string "null", the same test as checkWhichViewShow;
        // while offline the event is ignored and the offline panel stays.
        if ("null".equals(DeviceUtil.getCurrentNetType(getActivity()))) {
            return;
        }
        // Only a visible request from operType -1 (the All page) shows the no-record panel. type
        // is left as checkWhichViewShow set it, normally 3, so the button then opens house search.
        // Every other combination shows the list and reloads the badge.
        if (!event.hiddden && event.operState == -1) {
            mLyLookhouseNologin.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            mTvNologinTitle.setText(getString(R.string.look_house_norecord_title));
            mTvNologinTip.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.GONE);
            mBtnNologinConfirm.setVisibility(View.VISIBLE);
            mBtnNologinConfirm.setText(getString(R.string.look_house_gohouse));
            mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_09);
        } else {
            mLyLookhouseNologin.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
            getListData();
        }
    }

    @Subscribe
    public void onEvent(EvalAgentSuccessEvent event) {
        // Badge reload after an evaluation succeeds; it is skipped entirely when there is no
        // network.
        if (CommonUtil.isNetWorkAvailable()) {
            getListData();
        }
    }

    /**
     * 登录失效，刷新显示
     */
    @Subscribe
    public void onEvent(LookhouseReceiveLoginOutEvent event) {
        // Acts only after initPage has filled the pages; the work is posted to the UI thread
        // because it touches views.
        if (fragments != null && fragments.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // true makes the posted refresh event force a UI update after the login state
                    // changes.
                    checkWhichViewShow(true);
                    getListData();
                }
            });
        }

    }


    /**
     * Checks run in priority order: offline (type 1), then not logged in (type 2), otherwise the
     * list (type 3). Any loading dialog is closed first, whichever branch wins.
     */
    private void checkWhichViewShow(boolean iseventbus) {
        LoadDataDialog.closeDialog();
        if ("null".equals(DeviceUtil.getCurrentNetType(getActivity()))) {
            mLyLookhouseNologin.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            mTvNologinTitle.setText(getString(R.string.look_house_nonet_title));
            mTvNologinTip.setText(getString(R.string.look_house_nonet_tip));
            mLLayoutRefresh.setVisibility(View.VISIBLE);
            mTxtRefresh.setText(getString(R.string.lookHouse_refresh));
            mBtnNologinConfirm.setVisibility(View.GONE);
            mIvDefault.setBackgroundResource(R.mipmap.icon_new_no_wifi);
            type = 1;
        } else if (!UserInfoUtil.isLogin(getActivity())) {
            mLyLookhouseNologin.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            mTvNologinTitle.setText(getString(R.string.look_house_nologin_title));
            mTvNologinTip.setText(getString(R.string.look_house_nologin_tip));
            mLLayoutRefresh.setVisibility(View.GONE);
            mBtnNologinConfirm.setVisibility(View.VISIBLE);
            mBtnNologinConfirm.setText(getString(R.string.look_house_btnlogin));
            mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_09);
            type = 2;
        } else {
            type = 3;
            mLyContent.setVisibility(View.VISIBLE);
            mLyLookhouseNologin.setVisibility(View.GONE);
            // Asks the current tab's page to reload; iseventbus is passed through as the
            // force-update flag.
            EventBus.getDefault().post(new RefreshLookHouseListByOperatTypeEvent(currentIndex - 1, iseventbus));
        }
    }

    @Override
    public void onLoginSuccess(int currentDestRequestId, String requestTag) {
    }

    /**
     * Replaces the last character of tabvalue with a 7 dp dot image. With "待评价  " (length 5), the
     * span covers index 4, so the dot sits on the trailing space. An empty string would give a
     * start of -1.
     */
    public SpannableString getTextContent(String tabvalue) {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.process_piont_sel);
        drawable.setBounds(0, 0, DeviceUtil.dip2px(JJSApplication.applicationContext, 7), DeviceUtil.dip2px(JJSApplication.applicationContext, 7));
        MyUpImageSpan dotSpan = new MyUpImageSpan(drawable); // 改变图标位置与文字成为垂直方向同线
        SpannableString tabText = new SpannableString(tabvalue);
        tabText.setSpan(dotSpan, tabText.length() - 1, tabText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return tabText;
    }

    /**
     * 通过反射取得Tab的容器，设置每个Tab两边的间距
     */
    private void setTabIndexLine() {
        // Reads the private mTabStrip field of the support TabLayout; if it is absent or
        // inaccessible, the exception is printed and the tabs keep their default layout.
        Class<?> tabLayout = mTabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabs);
            // Example: on a 1080 px wide screen at 3x density, 240 dp is 720 px, so each side
            // margin is (1080-720)/8 = 45 px. The four weighted tabs then share the remaining 720
            // px, 180 px each.
            int widthn = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dpToPx(30 * 8)) / 8;
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View indexline = ll_tab.getChildAt(i);
                // Padding is zeroed so that only these margins set the spacing between tabs.
                indexline.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams indexlinelayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                indexlinelayout.setMargins(widthn, 0, widthn, 0);
                indexline.setLayoutParams(indexlinelayout);
                indexline.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
    private void getListData() {
        // Without a stored phone (not logged in) no request is made and the tab title stays as it
        // is.
        if(TextUtil.isEmpty(UserInfoUtil.getPhone(getActivity()))){
            return;
        }
        Map<String, String> params = new HashMap<>();
        //operateState=2取得待评价的数据
        params.put("operateState", "2");
        params.put("pageSize", "20");
        params.put("pageNo", "1");
        params.put("mobile", UserInfoUtil.getUserInfo(getActivity()).mobile);
        VerifyUtil.getKeyMap(getContext(), params);
        Util.request("/stewardnew/kfang/queryOrderInfoList", params, new CommonResultCallback<OrderInfoListResult>(OrderInfoListResult.class) {
            @Override
            public void onResult(OrderInfoListResult result) {
                // Views are touched only while the fragment is attached and its activity is not
                // finishing.
                if (!isDetached() && ReadyLookHouseFragment.this.getActivity() != null && !ReadyLookHouseFragment.this.getActivity().isFinishing()) {
                    if (result.success) {
                        // A non-empty order list gives tab 3 the dotted title. Null data or an
                        // empty list resets it to the plain title, and a failed result leaves it
                        // unchanged.
                        if (result.data != null && result.data.orderInfos.data.size() > 0) {
                            mTabs.getTabAt(3).setText(getTextContent("待评价  "));
                        } else {
                            mTabs.getTabAt(3).setText("待评价");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors leave the tab title unchanged.
                if (!isDetached() && ReadyLookHouseFragment.this.getActivity() != null && ReadyLookHouseFragment.this.getActivity().isFinishing()) {

                }
            }
        });
    }

    /**
     * Serves the page fragments and titles from the outer lists by position; the page count is the
     * size of fragments.
     */
    class LookHousePagerAdapter extends FragmentPagerAdapter {
        public LookHousePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
