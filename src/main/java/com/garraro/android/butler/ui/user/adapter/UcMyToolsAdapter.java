/*
 * Shows tool buttons from ButtonsEntity items, each as an icon above or beside its name. The
 * adapter holds the caller's list by reference; setButtonsEntities swaps in a new list and redraws
 * every row. A tap looks up the entity at the holder's current position and passes it, with the
 * view, to the single OnButtonClickListener.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * <p>
 * 功能：显示我的工具View
 */

public class UcMyToolsAdapter extends RecyclerView.Adapter<UcMyToolsAdapter.MenuViewHolder> {

    /**
     * getItemCount and onBindViewHolder read this without a null check, so the constructor and
     * setter must be given a non-null list.
     */
    private List<ButtonsEntity> buttonsEntities;

    public UcMyToolsAdapter(List<ButtonsEntity> buttonsEntities) {
        this.buttonsEntities = buttonsEntities;
    }

    public void setButtonsEntities(List<ButtonsEntity> buttonsEntities) {
        this.buttonsEntities = buttonsEntities;
        notifyDataSetChanged();
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uc_my_tools, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {

        ButtonsEntity entity = buttonsEntities.get(position);
        if (entity != null) {
            // The name also serves as the content description, which gives the row a label for
            // accessibility services.
            holder.itemView.setContentDescription(entity.getName());

            // With no picture path, the entity's id is used directly as a drawable resource id, so
            // local buttons must carry one there. Otherwise the remote image loads, with the same
            // placeholder used while loading and on error.
            String imagePath = entity.getPicPath();
            //小图标
            if (TextUtils.isEmpty(imagePath)) {
                holder.mImMenuIcon.setImageResource(entity.getId());
            } else {
                PictureDisplayerUtil.display(imagePath, holder.mImMenuIcon,
                        R.drawable.config_home_menu_icon_bg, R.drawable.config_home_menu_icon_bg);
            }
            //菜单名
            holder.mTvMenu.setText(entity.getName());
        }
    }

    @Override
    public int getItemCount() {
        return buttonsEntities.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //菜单名
        private TextView mTvMenu;
        //菜单图标
        private ImageView mImMenuIcon;

        public MenuViewHolder(View itemView) {
            super(itemView);
            mImMenuIcon = itemView.findViewById(R.id.im_menu_icon);
            mTvMenu = itemView.findViewById(R.id.tv_tool);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition is negative (NO_POSITION) while a row is being removed or not yet
            // laid out, and taps at that point are ignored.
            if (onButtonClickListener != null && getAdapterPosition() >= 0) {
                onButtonClickListener.setOnButtonClickListener(buttonsEntities.get(getAdapterPosition()), v);
            }
        }
    }

    private OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        /**
         * Despite its setter-like name, this is the callback invoked on each handled tap.
         */
        void setOnButtonClickListener(ButtonsEntity buttonsEntity, View view);
    }
}
