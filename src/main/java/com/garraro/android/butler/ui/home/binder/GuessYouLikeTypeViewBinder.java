/*
 * Renders a row of house-type tabs whose titles depend on which data flags the bound entity has
 * set, and reports tab clicks to a listener as a HouseSourceType. onCreateViewHolder builds a
 * CommonNavigator whose adapter reads the shared titles list. onBinderViewHolder rebuilds that
 * list, refreshes the navigator and selects the first tab. Tab selection is driven by hand on
 * click rather than by a pager, and refeshMagicIndicatorByPosition lets callers move the selection
 * from outside.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleGuessYouLikeEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.BitmapPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeTypeViewBinder extends ItemViewBinder<HomeModuleGuessYouLikeEntity, GuessYouLikeTypeViewBinder.ViewHolder> {

    /**
     * Shared by every bind and by the navigator adapter. Its order is always esf, then new, then
     * rent, so tab indexes shift when a flag is off.
     */
    private  List<String> titles=new ArrayList<>();
    private OnTypeClickListener mOnTypeClickListener;
    private  Context mContext;
    /**
     * Both fields hold the indicator and navigator from the most recent onCreateViewHolder call,
     * and refeshMagicIndicatorByPosition acts on them.
     */
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;

    public GuessYouLikeTypeViewBinder(OnTypeClickListener mOnTypeClickListener, Context mContext) {
        this.mOnTypeClickListener = mOnTypeClickListener;
        this.mContext = mContext;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        //initMagicIndicator
        mMagicIndicator= (MagicIndicator) itemView.findViewById(R.id.like_houseIndicator);

        // The field must be assigned before the ViewHolder is built, because the ViewHolder
        // constructor copies this field.
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A count of 0 on an empty list draws no tabs.
                return titles==null?0:titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The adapter only asks for indexes below getCount, so get(index) stays within the
                // current titles.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setPadding(DimensionUtil.dpToPx(10),0,DimensionUtil.dpToPx(10),0);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setNormalSize(15);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Selection and indicator position are set by hand, with offset 0 so the
                        // indicator snaps to the tab without animating.
                        mMagicIndicator.onPageSelected(index);
                        commonNavigator.getPagerIndicator().onPageScrolled(index,0,0);
                        // Titles map to types as follows: "二手房" gives ESF, "租房" gives ZF, and any
                        // other title, which here means "新房", gives YSL. Exceptions, including
                        // ones thrown by the listener, are swallowed.
                        try {
                            if (titles.get(index).equals("二手房")){
                                if (mOnTypeClickListener != null){
                                    mOnTypeClickListener.setOnTypeClickListener(v, HouseSourceType.ESF);
                                }
                            }else if(titles.get(index).equals("租房")){
                                if (mOnTypeClickListener != null){
                                    mOnTypeClickListener.setOnTypeClickListener(v, HouseSourceType.ZF);
                                }
                            }else {
                                if (mOnTypeClickListener != null){
                                    mOnTypeClickListener.setOnTypeClickListener(v, HouseSourceType.YSL);
                                }
                            }
                         } catch (Exception e) {
                            //ignored
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineBitmap(R.mipmap.icon_search_rank_indicator);
                return indicator;
            }
        });
        // Attaching the navigator makes it query the adapter, which at this point may still see an
        // empty or stale titles list.
        mMagicIndicator.setNavigator(commonNavigator);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder viewHolder, HomeModuleGuessYouLikeEntity item, int position) {
        // Clearing first keeps titles from an earlier bind out of the list. For example, if
        // hasEsfData and hasZfData are true and hasXfData is false, the list becomes ["二手房","租房"]
        // and the rent tab is at index 1.
        titles.clear();
        if (item.hasEsfData){
            titles.add("二手房");
        }
        if (item.hasXfData){
            titles.add("新房");
        }
        if (item.hasZfData){
            titles.add("租房");
        }
        // Must run after the list is rebuilt and before selecting, so the tab count matches the
        // new titles.
        viewHolder.commonNavigator.notifyDataSetChanged();
        // When no flag is set there is no index 0, so selection is skipped. Otherwise every bind
        // resets the selection to the first tab.
        if (titles.size()>0){
            viewHolder.mMagicIndicator.onPageSelected(0);
            viewHolder.commonNavigator.getPagerIndicator().onPageScrolled(0,0.0f,0);
        }

    }

    /**
     * Needs onCreateViewHolder to have run so the fields are set. The position is not
     * range-checked against titles.
     */
    public void refeshMagicIndicatorByPosition(int position){
        if (titles.size()>0){
            mMagicIndicator.onPageSelected(position);
            commonNavigator.getPagerIndicator().onPageScrolled(position,0.0f,0);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private MagicIndicator mMagicIndicator;
        private CommonNavigator commonNavigator;

        public ViewHolder(View itemView) {
            super(itemView);
            mMagicIndicator= (MagicIndicator) itemView.findViewById(R.id.like_houseIndicator);
            // Reuses the navigator the binder just created rather than creating a second one.
            commonNavigator = GuessYouLikeTypeViewBinder.this.commonNavigator;
        }
    }

    @Override
    protected int getItemViewId() {
        // This layout must contain like_houseIndicator, which both onCreateViewHolder and
        // ViewHolder cast to MagicIndicator.
        return R.layout.home_module_guess_like_type;
    }

    /**
     * Gets the clicked title view and the type mapped from its title.
     */
    public interface OnTypeClickListener {
        void setOnTypeClickListener(View v, HouseSourceType type);
    }

}
