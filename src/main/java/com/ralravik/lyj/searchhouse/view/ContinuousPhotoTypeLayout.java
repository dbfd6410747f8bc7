/*
 * Shows a horizontal row of text tabs on one pill background for the media types of a house
 * (video, VR, aerial, image, floor plan) and tracks which tab is highlighted. addTypeItem rebuilds
 * the row from a list and tags each TextView with its PhotoType. Both changeState overloads read
 * that tag to pick the video icon and the backgrounds. A tap first reports its type to the
 * PhotoTypeLayout.OnItemClickListener and then highlights the tapped tab, so taps do nothing until
 * a listener is set.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;

/**
 * Description:  多类型连续的布局
 */
public class ContinuousPhotoTypeLayout extends LinearLayout {

    /**
     * While this is null, taps neither report nor change the highlight.
     */
    private PhotoTypeLayout.OnItemClickListener mOnItemClickListener;

    public ContinuousPhotoTypeLayout(Context context) {
        super(context);
        init();
    }

    public ContinuousPhotoTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContinuousPhotoTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so every instance lays its tabs out left to right on the
     * shared background drawable.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_bg));
    }

    /**
     * 添加类型Item
     *
     * @param items
     */
    public void addTypeItem(ArrayList<PhotoTypeLayout.TypeItem> items) {
        // A null list leaves the current tabs in place, while an empty list clears the row.
        if (items == null) {
            return;
        }
        removeAllViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final PhotoTypeLayout.TypeItem item = items.get(i);
            // Each tab shows 12sp text and is tagged with its type for changeState; a type outside
            // the five cases gets no text and no tag.
            final TextView itemView = new TextView(getContext());
            itemView.setTextSize(12);
            switch (item.photoType) {
                case VIDEO:
                    itemView.setText("视频");
                    itemView.setTag(PhotoType.VIDEO);
                    break;
                case VR:
                    itemView.setText("VR");
                    itemView.setTag(PhotoType.VR);
                    break;
                case HPVR:
                    itemView.setText("航拍");
                    itemView.setTag(PhotoType.HPVR);
                    break;
                case IMAGE:
                    itemView.setText("图片");
                    itemView.setTag(PhotoType.IMAGE);
                    break;
                case LAYOUT:
                    itemView.setText("户型");
                    itemView.setTag(PhotoType.LAYOUT);
                    break;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnItemClickListener != null) {
                        switch (item.photoType) {
                            // HPVR reports PhotoType.VR to the listener, as VR does, and
                            // highlights its own item.
                            case VR:
                                mOnItemClickListener.onItemClick(itemView, PhotoType.VR);
                                changeState(PhotoType.VR);
                                break;
                            case HPVR:
                                mOnItemClickListener.onItemClick(itemView, PhotoType.VR);
                                changeState(PhotoType.HPVR);
                                break;
                            case VIDEO:
                                mOnItemClickListener.onItemClick(itemView, PhotoType.VIDEO);
                                changeState(PhotoType.VIDEO);
                                break;
                            case IMAGE:
                                mOnItemClickListener.onItemClick(itemView, PhotoType.IMAGE);
                                changeState(PhotoType.IMAGE);
                                break;
                            case LAYOUT:
                                mOnItemClickListener.onItemClick(itemView, PhotoType.LAYOUT);
                                changeState(PhotoType.LAYOUT);
                                break;
                        }
                    }
                }
            });
            // Tabs wrap their content and are centred; child index i matches list index i, which
            // changeState(int) relies on.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(layoutParams);
            addView(itemView, i);
        }
    }

    /**
     * Children are only the TextViews built by addTypeItem, so the cast holds; an index outside
     * the row yields null.
     */
    public TextView getItem(int index) {
        return (TextView) getChildAt(index);
    }

    /**
     * 修改选中项
     *
     * @param photoType 选中项
     */
    public void changeState(PhotoType photoType) {
        // Highlights each tab whose tag is the given constant and resets all others, so passing a
        // type that is not in the row leaves every tab unselected.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView itemView = getItem(i);
            if (photoType == itemView.getTag()) {
                // Video tabs keep a left icon with 2 dp padding in both states and have their own
                // selected background; other tabs drop any icon.
                if (itemView.getTag() == PhotoType.VIDEO) {//视频
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication
                            .getInstance(), R.mipmap.ic_photo_video_sel), null, null, null);
                    itemView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 2));
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_video_sel));
                } else {//其它 统一处理
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_sel));
                }
                // Selected tabs get white text and unselected tabs get #515151, so one call
                // restyles the whole row.
                itemView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                if (itemView.getTag() == PhotoType.VIDEO) {//视频
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication
                            .getInstance(), R.mipmap.ic_photo_video_def), null, null, null);
                    itemView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 2));
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_def_new));
                } else {//其它 统一处理
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_def_new));
                }
                itemView.setTextColor(Color.parseColor("#515151"));
            }
        }
    }

    /**
     * 修改选中项
     *
     * @param position 选中项
     */
    public void changeState(int position) {
        // Uses the same styling as changeState(PhotoType) but selects by child index, e.g.
        // position 1 in a row of video, VR and image highlights the VR tab. A negative or
        // too-large position leaves every tab unselected.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView itemView = getItem(i);
            PhotoType photoType = (PhotoType) itemView.getTag();
            if (i == position) {
                if (itemView.getTag() == PhotoType.VIDEO) {//视频
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication
                            .getInstance(), R.mipmap.ic_photo_video_sel), null, null, null);
                    itemView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 2));
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_video_sel));
                } else {//其它 统一处理
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_sel));
                }
                itemView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                if (itemView.getTag() == PhotoType.VIDEO) {//视频
                    itemView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication
                            .getInstance(), R.mipmap.ic_photo_video_def), null, null, null);
                    itemView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 2));
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_def_new));
                } else {//其它 统一处理
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    itemView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable
                            .searchhouse_bg_photo_type_def_new));
                }
                itemView.setTextColor(Color.parseColor("#515151"));
            }
        }
    }

    /**
     * 点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(PhotoTypeLayout.OnItemClickListener onItemClickListener) {
        // Replaces any previous listener; passing null stops both the callback and the highlight
        // change on tap.
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点击回调
         *
         * @param view      当前点击到的View
         * @param photoType 具体点击的哪个类型
         */
        void onItemClick(View view, PhotoType photoType);
    }
}
