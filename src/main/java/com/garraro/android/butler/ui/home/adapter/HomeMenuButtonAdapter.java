/*
 * Feeds one page of home menu buttons to a grid. getView reuses item views through a ViewHolder
 * kept as the view's tag, loads each button's icon and an optional second image, and sizes the
 * icon from currentPage and the position. Each click is logged with DSAgent and passed, with its
 * ButtonsEntity, to the OnButtonClickListener given at construction.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.binder.HomeMenuViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public class HomeMenuButtonAdapter extends BaseAdapter {
    private List<ButtonsEntity> listBeans;
    /**
     * The page index set by the constructor. Page 0 gets large icons for its first five positions,
     * and later pages get small icons everywhere.
     */
    private int currentPage = 0;
    private HomeMenuViewBinder.OnButtonClickListener mOnButtonClickListener;

    public HomeMenuButtonAdapter(List<ButtonsEntity> listBeans, int currentPage,
                                 HomeMenuViewBinder.OnButtonClickListener mOnButtonClickListener) {
        this.listBeans = listBeans;
        this.currentPage = currentPage;
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        return listBeans != null ? listBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ButtonsEntity buttonListBean = listBeans.get(position);
        final ViewHolder holder;

        // A new view is inflated only when no recycled one is offered; the holder is stored as the
        // tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set again on every call because a recycled view would otherwise still
        // report the button it showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.setOnButtonClickListener(buttonListBean, v);
                }
            }
        });

        if (buttonListBean != null) {
            holder.root.setContentDescription(buttonListBean.getName());
            String iconUrl = buttonListBean.getPicPath();
            // Without a picture path, the entity's id is passed to setImageResource as a drawable
            // resource id; with one, the image is loaded with home_menu_icon_bg passed for both
            // fallback images.
            if (TextUtils.isEmpty(iconUrl)) {
                holder.ivIcon.setImageResource(buttonListBean.getId());
            } else {
                PictureDisplayerUtil.display(iconUrl, holder.ivIcon, R.drawable.home_menu_icon_bg, R.drawable.home_menu_icon_bg);
            }

            holder.tvName.setText(buttonListBean.getName());

            // The second image is shown only when getSupImage has a value; hiding it otherwise
            // clears a leftover image in recycled views.
            if (!TextUtils.isEmpty(buttonListBean.getSupImage())) {
                PictureDisplayerUtil.display(buttonListBean.getSupImage(), holder.ivIconIndex, R.drawable.home_menu_icon_bg, R.drawable.home_menu_icon_bg);
                holder.ivIconIndex.setVisibility(View.VISIBLE);
            } else {
                holder.ivIconIndex.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivIcon.getLayoutParams();
            // Icon sizes are in dp, converted to pixels. On pages after the first every position
            // gets 30; on the first page positions 0 to 4 get 48 and later ones get 30. Example:
            // on page 0 position 2 gets 48 and position 5 gets 30. With the five columns set by
            // HomePageMenuAdapter, positions 0 to 4 fill the first row.
            if (currentPage > 0) {
                layoutParams.width = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                layoutParams.height = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
            } else {
                if (position > 4) {
                    layoutParams.width = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                    layoutParams.height = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                } else {
                    layoutParams.width = DeviceUtil.dip2px(BaseApplication.getInstance(), 48);
                    layoutParams.height = DeviceUtil.dip2px(BaseApplication.getInstance(), 48);
                }
            }
            // Setting the params again makes the view request a new layout with the changed size,
            // so a recycled icon does not keep the size from another position.
            holder.ivIcon.setLayoutParams(layoutParams);
            holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return convertView;
    }

    public class ViewHolder {
        public View root;
        public ImageView ivIcon;
        public ImageView ivIconIndex;
        public TextView tvName;

        public ViewHolder(View convertView) {
            root = convertView;
            ivIcon = convertView.findViewById(R.id.im_menu_icon);
            ivIconIndex = convertView.findViewById(R.id.im_menu_index);
            tvName = convertView.findViewById(R.id.tv_menu_name);
        }
    }
}
