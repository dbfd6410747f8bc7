/*
 * Shows one quick-entry house card for a MyAddHouseEntity in a banner-style pager. initView finds
 * the three text views, then updateUI sizes the card by its position and fills in the name, the
 * address and either the selected or the unselected look. The count passed to the constructor is
 * the total number of cards, which updateUI needs in order to recognise the last position.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.bannerview.holder.Holder;

/**
 * 功能：快速录入房源
 */
public class ReleaseAddHouseListViewHolder extends Holder<MyAddHouseEntity> {
    private int count;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvCheck;

    public ReleaseAddHouseListViewHolder(View view, int count) {
        super(view);
        this.count = count;
    }

    @Override
    protected void initView(View itemView) {
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mTvCheck = itemView.findViewById(R.id.tv_check);
    }

    @Override
    public void updateUI(MyAddHouseEntity entity) {
        // With more than one card, the first and last cards are the screen width minus 24dp and
        // the middle ones minus 40dp; a single card keeps its layout width. On a 1080px screen
        // where 24dp is 72px, an end card is 1008px wide.
        if (count > 1) {
            if (getLayoutPosition() == 0) {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
            } else if (getLayoutPosition() == count - 1) {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
            } else {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 40);
            }
        }

        if (entity != null) {
            mTvName.setText(entity.comName);
            // String.format writes a null field as the text "null", so a missing layer shows as,
            // for example, "2|null|301".
            String addressInfo = String.format("%s|%s|%s", entity.dgName, entity.layerName, entity.fhName);
            mTvContent.setText(addressInfo);

            if (entity.isSelected) {
                itemView.setBackgroundResource(R.mipmap.icon_myhouse_bg_selected);
                Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_myhouse_check);
                // setCompoundDrawables draws a drawable within its bounds, so the bounds are set
                // to the drawable's minimum size first; without them the icon would not be drawn.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mTvCheck.setCompoundDrawables(drawableLeft, null, null, null);
                mTvCheck.setText("已录入");
            } else {
                itemView.setBackgroundResource(R.mipmap.icon_myhouse_bg_default);
                Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_myhouse_add);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mTvCheck.setCompoundDrawables(drawableLeft, null, null, null);
                mTvCheck.setText("快速录入");
            }
        }
    }
}
