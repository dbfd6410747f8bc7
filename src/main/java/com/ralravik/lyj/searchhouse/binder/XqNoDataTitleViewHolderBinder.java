/*
 * Binds an XQListNoDataEntity into an empty-result title row with an optional tip and reset
 * button. The background depends on two flags. The constructor's isBgTran clears it or paints it
 * white, and the entity's bgTran can clear it again per item. When the entity's bgTran is set, the
 * title also moves to fixed 12dp/18dp margins. Otherwise the title gets back the margins that
 * NoDataViewHolder recorded from the inflated layout. A tap on reset is passed to the
 * OnItemClickListener with the reset view.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.XQListNoDataEntity;

public class XqNoDataTitleViewHolderBinder extends ItemViewBinder<XQListNoDataEntity, XqNoDataTitleViewHolderBinder.NoDataViewHolder> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Left false by the two-argument constructor, which gives a white background unless the entity
     * asks for a transparent one.
     */
    private boolean isBgTran = false;

    public XqNoDataTitleViewHolderBinder(Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = onItemClickListener;
    }

    public XqNoDataTitleViewHolderBinder(Context mContext, OnItemClickListener onItemClickListener, boolean bgTran) {
        this.mContext = mContext;
        this.mItemClickListener = onItemClickListener;
        this.isBgTran = bgTran;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.searchhouse_item_xq_nodata_title;
    }

    @Override
    protected NoDataViewHolder onCreateViewHolder(View itemView) {
        return new NoDataViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, NoDataViewHolder holder, XQListNoDataEntity entity, int position) {
        setNodataItem(holder, entity);
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvReset;
        TextView tvTip;
        RelativeLayout root;
        /**
         * The layout's own title margins, read in the constructor before any bind changes them.
         * Binds without bgTran use them to undo the 12dp/18dp margins a reused holder may have
         * received earlier.
         */
        int titleLeftMargin;
        int titleTopMargin;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvReset = itemView.findViewById(R.id.tv_reset);
            tvTip = itemView.findViewById(R.id.tv_tip);
            root = itemView.findViewById(R.id.root);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            titleLeftMargin = titleParams.leftMargin;
            titleTopMargin = titleParams.topMargin;
        }
    }

    private void setNodataItem(final NoDataViewHolder holder, final XQListNoDataEntity entity) {
        // The binder flag is applied first, and entity.bgTran below can still clear the
        // background. So if either flag is true, the background ends up null: for example,
        // isBgTran false with bgTran true sets white and then removes it.
        if (isBgTran) {
            holder.root.setBackground(null);
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // An empty or null title leaves the text the view already holds, from the layout or an
        // earlier bind.
        if (!TextUtils.isEmpty(entity.title)) {
            holder.tvTitle.setText(entity.title);
        }
        holder.tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    // Forwards the reset view itself, so the listener can tell which control was
                    // pressed.
                    mItemClickListener.onViewClick(holder.tvReset);
                }
            }
        });
        // The tip and the reset button always share the same visibility, both driven by showTip.
        if (!entity.showTip) {
            holder.tvTip.setVisibility(View.GONE);
            holder.tvReset.setVisibility(View.GONE);
        } else {
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.tvReset.setVisibility(View.VISIBLE);
        }
        if (entity.bgTran) {
            holder.root.setBackground(null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
            // dpToPx converts the 12dp and 18dp offsets to pixels for the device density.
            params.leftMargin = DimensionUtil.dpToPx(12);
            params.topMargin = DimensionUtil.dpToPx(18);
            holder.tvTitle.setLayoutParams(params);
        } else {
            // Restores the margins captured at holder creation. setLayoutParams is called so the
            // changed margins take effect on the view.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
            params.leftMargin = holder.titleLeftMargin;
            params.topMargin = holder.titleTopMargin;
            holder.tvTitle.setLayoutParams(params);
        }
    }
}
