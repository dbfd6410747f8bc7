/*
 * Binds the home page's top entry row: a left panel that either prompts for a budget or shows
 * saved search-result counts for the current city, and a right panel that either offers to add a
 * house or pages through the item's houses in a ViewPager. The binder keeps one list, mMarqueeXQ,
 * and an adapter created in onCreateViewHolder. Each bind clears and refills that list and
 * notifies the adapter, so onCreateViewHolder must run before onBinderViewHolder. The field index
 * follows the shown page and is read on click to pick the house passed to the OnTypeClickListener
 * supplied at construction.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.HomePageMyHouseAdapter;
import com.garraro.android.butler.ui.home.data.entity.HomeTopEnterTypeEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页顶部入口：帮我找房和我的房子<br>
 */
public class HomeTopEnterViewBinder extends ItemViewBinder<HomeTopEnterTypeEntity, HomeTopEnterViewBinder.ViewHolder> {

    /**
     * May be null; onClick then only reports the click to DSAgent and dispatches nothing.
     */
    private OnTypeClickListener mOnTypeClickListener;
    private MyAnimationDrawable mMyAnimationDrawable;
    private Context mContext;
    /**
     * Reassigned by every onCreateViewHolder call, so a bind notifies the adapter of the most
     * recently created holder.
     */
    private HomePageMyHouseAdapter mAdapter;
    /**
     * Position in mMarqueeXQ of the house page currently shown; reset on each bind and updated by
     * onPageSelected.
     */
    private int index = 0;
    /**
     * The same list object is handed to each adapter; bind clears and refills it in place instead
     * of reassigning the field.
     */
    private List<MyAddHouseEntity> mMarqueeXQ = new ArrayList<>();

    /**
     * Statistics payload built once in the constructor and sent as JSON whenever a holder is
     * created.
     */
    ABG0001 aBG0001 = new ABG0001();

    public HomeTopEnterViewBinder(Context context, OnTypeClickListener listener, MyAnimationDrawable drawable) {
        mOnTypeClickListener = listener;
        mMyAnimationDrawable = drawable;
        this.mContext = context;
        // The city number is read here only, so the payload keeps the city current when this
        // binder was built.
        aBG0001.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        aBG0001.pageId = "300000";
        aBG0001.content = new ABG0001.Content();
        aBG0001.content.typeId = "99";
        aBG0001.location = new ABG0001.Location();
        aBG0001.content.typeValue = "帮我找房和我的房子";
        aBG0001.location.positionId = "4";
        aBG0001.location.areaId = "3017";
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        // Fires once per created holder, not once per bind.
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(aBG0001));
        final ViewHolder holder = new ViewHolder(itemView);
        mAdapter = new HomePageMyHouseAdapter(mMarqueeXQ,holder.itemView.getContext());
        holder.mHouseViewPage.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive, so nearby houses are not rebuilt
        // while swiping.
        holder.mHouseViewPage.setOffscreenPageLimit(2);
        holder.mHouseViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Stores the selection for onClick and shows a one-based counter; selecting
                // position 1 of 3 houses shows "2/3".
                index = position;
                holder.mTvRightCount.setText((position+1) + "/" + mMarqueeXQ.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        return holder;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_top_enter;
    }

    /**
     * Fills the left panel from saved counts and the right panel from item.myAddHouseEntities; the
     * right side is refreshed after the list refill so pager, counter and row height match the new
     * list.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, HomeTopEnterTypeEntity item, int position) {

        //帮我找房
        if(item.helpMeHistroyEntity != null){
            // Saved result counts per listing type for the current city; a missing
            // helpMeHistroyEntity skips them entirely.
            int esf = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance() , AppSettingUtil.getCityNo(BaseApplication.getInstance()) ,"esf");
            int xf = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance() , AppSettingUtil.getCityNo(BaseApplication.getInstance()),"xf");
            int zf = AppSettingUtil.getZhaoFangResultCount(BaseApplication.getInstance() , AppSettingUtil.getCityNo(BaseApplication.getInstance()) , "zf");

            // Negative stored counts are clamped to zero so they neither show up nor count as
            // results.
            if(esf < 0 ) esf = 0;
            if(xf < 0) xf = 0;
            if(zf < 0) zf = 0;

            // After clamping, all three being zero means nothing was found, so the budget prompt
            // and default button are shown.
            if(xf <= 0 && esf <= 0 && zf <= 0){
                holder.mTvLeftSubtitle.setText("输入预算，匹配优质房源");
                holder.mTvLeftCommitDefault.setVisibility(View.VISIBLE);
                holder.mTvLeftCommitQuery.setVisibility(View.GONE);
            }else{
                String displayStr = "";

                // Non-zero counts are joined in the order second-hand, new, rental, adding the
                // separator when displayStr already holds text; for esf 3, xf 0, zf 2 the text is
                // "3套二手房，2套租房".
                if(esf > 0){
                    displayStr = esf+"套二手房";
                }
                if(xf > 0){
                    if(TextUtil.isValidate(displayStr)){
                        displayStr += "，"+xf+"套新房";
                    }else{
                        displayStr =xf+"套新房";
                    }
                }

                if(zf > 0){
                    if(TextUtil.isValidate(displayStr)){
                        displayStr += "，"+zf+"套租房";
                    }else{
                        displayStr =zf+"套租房";
                    }
                }

                holder.mTvLeftSubtitle.setText("已为您找到: \n" + displayStr);
                holder.mTvLeftCommitDefault.setVisibility(View.GONE);
                holder.mTvLeftCommitQuery.setVisibility(View.VISIBLE);
            }

        }else{
            holder.mTvLeftSubtitle.setText("输入预算，匹配优质房源");
            holder.mTvLeftCommitDefault.setVisibility(View.VISIBLE);
            holder.mTvLeftCommitQuery.setVisibility(View.GONE);
        }


        //委托房
        index = 0;
        // Clearing before refilling keeps houses from a previously bound item from lingering in
        // the pager.
        mMarqueeXQ.clear();
        if(item.myAddHouseEntities != null && item.myAddHouseEntities.size() > 0){
            final List<MyAddHouseEntity> temp = item.myAddHouseEntities;
            mMarqueeXQ.addAll(item.myAddHouseEntities);
            // Notified after the refill so the pager picks up the new page count.
            mAdapter.notifyDataSetChanged();
            // Keeps index inside the new list; a pager left on page 4 with a new list of 3 gives
            // index 2.
            index = Math.min(holder.mHouseViewPage.getCurrentItem(), temp.size() - 1);

            holder.mHouseViewPage.setVisibility(View.VISIBLE);
            holder.mTvRightCount.setVisibility(View.VISIBLE);
            holder.mTvRightCount.setText(holder.mHouseViewPage.getCurrentItem()+1 + "/" + temp.size());
            holder.mTvRightSubtitle.setVisibility(View.GONE);
            holder.mTvRightCommitDefault.setVisibility(View.GONE);
            holder.mTvRightCommitQuery.setVisibility(View.VISIBLE);

            // The row is 150dp tall when houses are shown and 130dp otherwise, set directly on the
            // existing layout params.
            holder.itemView.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(),150);
        }else{
            holder.mHouseViewPage.setVisibility(View.GONE);
            holder.mTvRightCount.setVisibility(View.GONE);
            holder.mTvRightSubtitle.setVisibility(View.VISIBLE);
            holder.mTvRightCommitDefault.setVisibility(View.VISIBLE);
            holder.mTvRightCommitQuery.setVisibility(View.GONE);

            holder.itemView.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(),130);
        }



    }


    /**
     * Inner class, so its click handling reads the binder's listener, mMarqueeXQ and index
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout mLyZhaofang;
        private TextView mTvLeftTitle;
        private ImageView mIvLeftAnim;
        private TextView mTvLeftSubtitle;
        private TextView mTvLeftCommitDefault;
        private TextView mTvLeftCommitQuery;

        private RelativeLayout mLyWeituo;
        private TextView mTvRightTitle;
        private TextView mTvRightCount;
        private TextView mTvRightSubtitle;
        private TextView mTvRightCommitDefault;
        private TextView mTvRightCommitQuery;
        private ViewPager mHouseViewPage;

        public ViewHolder(View itemView) {
            super(itemView);
            mLyZhaofang = (RelativeLayout) itemView.findViewById(R.id.ly_zhaofang);
            mTvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            mIvLeftAnim = (ImageView) itemView.findViewById(R.id.iv_left_anim);
            mTvLeftSubtitle = (TextView) itemView.findViewById(R.id.tv_left_subtitle);
            mTvLeftCommitDefault = (TextView) itemView.findViewById(R.id.tv_left_commit_default);
            mTvLeftCommitQuery = (TextView) itemView.findViewById(R.id.tv_left_commit_query);
            mLyWeituo = (RelativeLayout) itemView.findViewById(R.id.ly_weituo);
            mTvRightTitle = (TextView) itemView.findViewById(R.id.tv_right_title);
            mTvRightCount = (TextView) itemView.findViewById(R.id.tv_right_count);
            mTvRightSubtitle = (TextView) itemView.findViewById(R.id.tv_right_subtitle);
            mHouseViewPage = (ViewPager)itemView.findViewById(R.id.home_house_viewpager);
            mTvRightCommitDefault = (TextView) itemView.findViewById(R.id.tv_right_commit_default);
            mTvRightCommitQuery = (TextView) itemView.findViewById(R.id.tv_right_commit_query);
            // Only these four views dispatch to onClick; on the left, the whole panel is the
            // single click target.
            mLyZhaofang.setOnClickListener(this);
            mTvRightCommitDefault.setOnClickListener(this);
            mTvRightCommitQuery.setOnClickListener(this);
            mLyWeituo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reported to analytics before dispatch, even when no listener is set.
            DSAgent.onClickView(v);
            if(mOnTypeClickListener != null){
                if(v.getId() == R.id.ly_zhaofang){
                    mOnTypeClickListener.onZhaofangClick();
                }else if(v.getId() == R.id.tv_right_commit_default){
                    mOnTypeClickListener.onAddHouseClick();
                }else if(v.getId() == R.id.tv_right_commit_query){
                    // index is whatever onPageSelected last reported, or the pager's page after a bind. This
                    // button is visible only when the list is non-empty.
                    mOnTypeClickListener.onWeituoClick(mMarqueeXQ.get(index));
                }else if (v.getId() == R.id.ly_weituo){
                    // Tapping the right panel means add-house only while the list is empty; with
                    // houses present it dispatches nothing, leaving the query button to handle
                    // them.
                    if (mMarqueeXQ == null || mMarqueeXQ.size() == 0) {
                        mOnTypeClickListener.onAddHouseClick();
                    }
                }

            }
        }
    }

    /**
     * Callbacks for the row's taps: find-a-house, add a house, or open the house at the current
     * page.
     */
    public interface OnTypeClickListener{
        void onZhaofangClick();
        void onAddHouseClick();
        void onWeituoClick(MyAddHouseEntity entity);
    }
}
