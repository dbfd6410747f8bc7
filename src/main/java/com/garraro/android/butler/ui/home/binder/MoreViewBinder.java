/*
 * Shows a fixed "more" footer row in the home list, with no per-item data bound. Clicks on the row
 * go to a MoreClickListener. The most recently created holder is kept, so notifyHeightChanged can
 * change the row's bottom margin later.
 */
package com.garraro.android.butler.ui.home.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHouseMoreEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

public class MoreViewBinder extends ItemViewBinder<HomeModuleHouseMoreEntity, MoreViewBinder.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;
        private FrameLayout lyMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMore = (TextView) itemView.findViewById(R.id.rv_home_house_more);
            lyMore = (FrameLayout) itemView.findViewById(R.id.ly_more);
        }
    }

    private MoreClickListener mMoreClickListener;
    /**
     * Holds only the last holder created, and stays null until onCreateViewHolder has run.
     */
    private ViewHolder holder;

    public MoreViewBinder(MoreClickListener listener) {
        mMoreClickListener = listener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_module_more;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        holder = new ViewHolder(view);
        // Set once at creation rather than at bind time, because every bind shows the same
        // content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (mMoreClickListener != null) {
                    mMoreClickListener.setOnClick();
                }
            }
        });
        // The shadow on lyMore is applied once per created holder.
        CommonUtils.setShadowDrawable(holder.lyMore,4, "#0F000000",5,0,0);
        return holder;
    }

    /**
     * Left empty because the row's content comes entirely from the layout.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, HomeModuleHouseMoreEntity entity, int position) {
    }

    public interface MoreClickListener {
        void setOnClick();
    }

    /**
     * Sets a 70dp bottom margin when padding is needed and 20dp otherwise. It does nothing before
     * a holder exists. The margin is written into the existing params, so it shows when the row is
     * next laid out.
     */
    public void notifyHeightChanged(boolean needPadding) {
        if (holder!=null){
            if (needPadding){
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 70);
            }else {
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 20);
            }
        }
    }
}
