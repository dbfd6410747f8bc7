/*
 * Pages the home menu. Each page inflates a five-column GridView whose HomeMenuButtonAdapter gets
 * that page's button list, its page index and the shared click listener. The page view itself is
 * the key object returned from instantiateItem, matched in isViewFromObject and removed in
 * destroyItem.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.binder.HomeMenuViewBinder;
import com.garraro.android.butler.ui.home.data.entity.HomeMenuPagerEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.utils.DeviceUtil;

import java.util.List;

public class HomePageMenuAdapter extends PagerAdapter{

    private List<HomeMenuPagerEntity> pagerList;
    private Context mContext;
    private HomeMenuViewBinder.OnButtonClickListener mOnButtonClickListener;
    private boolean isBrowse = false;

    public HomePageMenuAdapter(List<HomeMenuPagerEntity> list, Context context, HomeMenuViewBinder.OnButtonClickListener listener) {
        this.pagerList = list;
        this.mContext = context;
        mOnButtonClickListener = listener;
    }

    @Override
    public int getCount() {
        return pagerList != null ? pagerList.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The support PagerAdapter's instantiateItem(ViewGroup, int) forwards to this View
        // overload, so pages are built here.
        return initView(container, position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    private Object initView(View container, int position) {
        List<ButtonsEntity> mBeanList = pagerList.get(position).pagerList;
        // The page is inflated without a parent, so its layout params are supplied when it is
        // added to the container below.
        View page = LayoutInflater.from(mContext).inflate(R.layout.home_item_menu_pager, null);
        GridView gridView = page.findViewById(R.id.gv_home_menu);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(DeviceUtil.dip2px(mContext, 8));
        // A fully transparent color as the selector, so touches draw no grid highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setCacheColorHint(page.getContext()
                .getResources().getColor(R.color.transparent));
        // The page position becomes the adapter's currentPage, which decides the icon sizes.
        HomeMenuButtonAdapter mAdapter = new HomeMenuButtonAdapter(mBeanList, position, mOnButtonClickListener);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        ((ViewGroup) container).addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return page;
    }

}
