/*
 * Builds a horizontal row of text tabs, one per media type, and keeps the chosen one highlighted.
 * addTypeItem replaces all children with new TextViews, each tagged with its PhotoType. A tap on a
 * tab first notifies the registered OnItemClickListener and then calls changeState(PhotoType),
 * which restyles every child by comparing its tag. Callers can also select a tab by index with
 * changeState(int). getItem and both changeState methods cast every child to TextView, so they
 * rely on addTypeItem having created all the children.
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

public class PhotoTypeLayout extends LinearLayout {

    /**
     * Set through setOnItemClickListener. While it is null, a tap only reaches DSAgent: the
     * listener is not called and the highlight does not change, because changeState is only called
     * inside the null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public PhotoTypeLayout(Context context) {
        super(context);
        init();
    }

    public PhotoTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 添加类型标签
     *
     * @param typeItems
     */
    public void addTypeItem(ArrayList<TypeItem> typeItems) {
        // A null list returns early and leaves the current tabs in place. An empty list clears all
        // tabs and adds none.
        if (typeItems == null)
            return;
        // Old tabs are dropped so that repeated calls replace the row rather than append to it.
        // This also makes addView(itemView, i) below put each tab at its list position.
        removeAllViews();

        int itemCount = typeItems.size();
        for (int i = 0; i < itemCount; i++) {
            final TypeItem item = typeItems.get(i);
            final TextView itemView = new TextView(getContext());
            itemView.setTextSize(12f);
            // The tag set here is what both changeState methods read back to decide styling. VR
            // and HPVR get the same label but keep distinct tags. A null photoType throws
            // NullPointerException at this switch.
            switch (item.photoType) {
                case VR:
                    itemView.setText("VR");
                    itemView.setTag(PhotoType.VR);
                    break;
                case HPVR:
                    itemView.setText("VR");
                    itemView.setTag(PhotoType.HPVR);
                    break;
                case VIDEO:
                    itemView.setText("视频");
                    itemView.setTag(PhotoType.VIDEO);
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
            //点击事件
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnItemClickListener != null) {
                        // The listener is called first, then the row is restyled. For HPVR the
                        // listener receives PhotoType.VR, while the highlight uses the HPVR tag,
                        // so the HPVR tab itself is the one shown as selected.
                        switch (item.photoType) {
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

            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Margins of 9 dp go on the inner sides only. The first tab gets a right margin, the
            // last a left margin, and middle tabs both, so neighbouring tabs are 18 dp apart. With
            // a single item only the first branch runs, so that tab gets just a right margin.
            if (i == 0) {
                layoutParams.rightMargin = CommonUtils.dip2px(getContext(), 9);
            } else if (i == itemCount - 1) {
                layoutParams.leftMargin = CommonUtils.dip2px(getContext(), 9);
            } else {
                layoutParams.leftMargin = CommonUtils.dip2px(getContext(), 9);
                layoutParams.rightMargin =  CommonUtils.dip2px(getContext(), 9);
            }
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(layoutParams);

            addView(itemView, i);
        }
    }

    /**
     * There is no bounds check. getChildAt returns null for an index outside 0 to
     * getChildCount()-1, and the cast assumes the child is a TextView.
     */
    public TextView getItem(int index) {
        return (TextView) getChildAt(index);
    }

    /**
     * Highlights every tab whose tag equals photoType and resets all others to the default style.
     * The comparison is by reference, which holds for enum constants. If no tab has that type,
     * every tab ends up in the default style. VIDEO tabs change both a left icon (with 2 dp
     * padding) and a video-specific background. Other tabs have their compound drawables cleared,
     * so no icon is left behind.
     */
    public void changeState(PhotoType photoType) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            TextView textView = getItem(i);
            if (photoType == textView.getTag()) {
                if (textView.getTag() == PhotoType.VIDEO) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_photo_video_sel), null,null,null);
                    textView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(),2));
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_video_sel));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_sel));
                }
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                if (textView.getTag() == PhotoType.VIDEO) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_photo_video_def), null, null, null);
                    textView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(),2));
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_video_def));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_def));
                }
                textView.setTextColor(Color.parseColor("#515151"));
            }
        }
    }

    /**
     * Applies the same styling as changeState(PhotoType) but selects by child index. A negative
     * position, or one not below getChildCount(), leaves every tab in the default style.
     */
    public void changeState(int position) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            TextView textView = getItem(i);
            PhotoType photoType = (PhotoType) textView.getTag();
            if (i == position) {
                if (textView.getTag() == PhotoType.VIDEO) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_photo_video_sel), null,null,null);
                    textView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(),2));
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_video_sel));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_sel));
                }
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                if (textView.getTag() == PhotoType.VIDEO) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_photo_video_def), null, null, null);
                    textView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(),2));
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_video_def));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    textView.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.searchhouse_bg_photo_type_def));
                }
                textView.setTextColor(Color.parseColor("#515151"));
            }
        }
    }

    /**
     * Called on each tab tap, before the row is restyled. photoType is VR for both VR and HPVR
     * tabs.
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param v         当前被点击的item
         * @param photoType 类型
         */
        public void onItemClick(View v, PhotoType photoType);
    }

    /**
     * Input element for addTypeItem. Only photoType is read, and it sets the tab's label, its tag
     * and the type reported on click.
     */
    public static class TypeItem {
        public PhotoType photoType;

        public TypeItem(PhotoType photoType) {
            this.photoType = photoType;
        }
    }

    /**
     * May be set before or after addTypeItem, because the click handlers read the field when the
     * tap happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
