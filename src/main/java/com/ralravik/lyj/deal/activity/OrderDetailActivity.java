/*
 * Shows one deal's details as two swipeable tab pages: a progress page and a list of pre-review
 * material. onCreate injects the routed Bundle, reads cjId and gzdh from it, then builds the
 * pages. The ids must be read before initTabLayout runs, because each page receives them as
 * fragment arguments. The fragments and titles lists are shared with the inner pager adapter,
 * which indexes both by position, so they must stay the same length and order.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.fragment.OrderDataListFragment;
import com.ralravik.lyj.deal.fragment.OrderProgressFragment;

import java.util.ArrayList;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/deal/detail")
public class OrderDetailActivity extends BaseActivity {
    /**
     * The generated injector fills this from the "data" extra; it stays null until ARouter's
     * inject runs.
     */
    @Autowired(name = "data")
    public Bundle intentData;

    TabLayout tabs;
    ViewPager viewPager;
   private ArrayList<String> titles = new ArrayList<>();
   private OrderPagerAdapter adapter = null;
   private ArrayList<Fragment> fragments = new ArrayList<>();

    private OrderProgressFragment mOrderProgressFragment;
   private  OrderDataListFragment mOrderDataUploadFragment;

    private String cjId;
    private String gzdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // This must run before intentData is read below, because it is what fills the field.
        ARouter.getInstance().inject(this);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.rl_deal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the statistics agent before the screen is closed.
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });
        // A missing key gives an empty string, so the pages receive "" rather than null ids.
        cjId = intentData.getString("cjId", "");
        gzdh = intentData.getString("gzdh", "");


        /**
         *  初始化 tab
          */
        initTabLayout(savedInstanceState);



    }


    //region 初始化 tab

    private void initTabLayout(Bundle savedInstanceState){
        /**
         *  交易跟踪
         */
        if (mOrderProgressFragment == null) {
            // Pages are built on every start, so the lists are also filled when state is
            // restored.
            mOrderProgressFragment = OrderProgressFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("cjId", cjId);
            mOrderProgressFragment.setArguments(bundle);
            fragments.add(mOrderProgressFragment);
            titles.add("交易跟踪");
        }


        /**
         *  预审资料
         */

        if (mOrderDataUploadFragment == null) {
            // The progress page gets only cjId; this list page needs gzdh as well.
            mOrderDataUploadFragment = OrderDataListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("cjId", cjId);
            bundle.putString("gzdh", gzdh);
            mOrderDataUploadFragment.setArguments(bundle);
            fragments.add(mOrderDataUploadFragment);
            titles.add("预审资料");
        }


        adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The limit equals the page count, 2 here, so neither page is destroyed when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabs.setupWithViewPager(viewPager);
        tabs.setTabsFromPagerAdapter(adapter);
        tabs.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C3));
        StatisticUtil.initTabListener(tabs);

    }


    //endregion


    //region 适配器


    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initTabLayout; FragmentPagerAdapter calls this only
            // when no fragment for the position is already attached.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from fragments, so titles needs at least as many entries or
            // getPageTitle throws.
            return fragments.size();
        }
    }

    //endregion



}
