/*
 * Displays a RecyclerView of ButtonsEntity menu entries, each with an icon, a name and an optional
 * animated marker. The icon comes from the remote picPath when one is set; otherwise the entity's
 * id is used as a drawable resource. Clicks are reported to DSAgent and then passed, with the
 * entity at the holder's current adapter position and the clicked view, to an optional
 * OnButtonClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class ConfigHouseListMenuAdapter extends RecyclerView.Adapter<ConfigHouseListMenuAdapter.MenuViewHolder> {
    /**
     * May be null; the marker is then made visible without starting the animation.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Held by reference, so changes the caller makes need a notify call before they show.
     */
    private List<ButtonsEntity> buttonsEntities;
    private OnButtonClickListener onButtonClickListener;

    public ConfigHouseListMenuAdapter(List<ButtonsEntity> buttonsEntities, MyAnimationDrawable mMyAnimationDrawable) {
        this.buttonsEntities = buttonsEntities;
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_config_house_list_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        ButtonsEntity entity = buttonsEntities.get(position);
        if (entity != null) {
            // Items from index 5 on get a 10dp top margin and the first five get 0. Both branches
            // are needed because recycled holders keep the previous margin; for example, position
            // 5 gets dip2px(10).
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if(position>4){
                p.topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10f);
            }else{
                p.topMargin = 0;
            }

            // The name doubles as the accessibility description of the whole item.
            holder.itemView.setContentDescription(entity.getName());
            String picPath = entity.getPicPath();
            if (TextUtils.isEmpty(picPath)) {
                // With no picPath, getId must be a valid drawable resource id.
                holder.mImMenuIcon.setImageResource(entity.getId());
            } else {
                PictureDisplayerUtil.display(picPath, holder.mImMenuIcon, R.drawable.config_home_menu_icon_bg, R.drawable.config_home_menu_icon_bg);
            }
            holder.mTvMenuName.setText(entity.getName());

            // A non-empty supImage only switches the marker on. The marker plays
            // animation_config_menu_hot, and the supImage value itself is not loaded here.
            if (!TextUtils.isEmpty(entity.getSupImage())) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.animation_config_menu_hot, holder.mImMenuIndex, null, null);
                }
                holder.mImMenuIndex.setVisibility(View.VISIBLE);
            } else {
                holder.mImMenuIndex.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return buttonsEntities.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImMenuIcon;
        private TextView mTvMenuName;
        private ImageView mImMenuIndex;

        public MenuViewHolder(View itemView) {
            super(itemView);

            mImMenuIcon = itemView.findViewById(R.id.im_menu_icon);
            mTvMenuName = itemView.findViewById(R.id.tv_menu_name);
            mImMenuIndex = itemView.findViewById(R.id.im_menu_index);

            // The holder is its own listener, set once at creation instead of on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // NO_POSITION is returned while the holder has no current position, such as during
            // layout changes. The entity is read at click time, so it matches the current list.
            if (onButtonClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onButtonClickListener.setOnButtonClickListener(buttonsEntities.get(getAdapterPosition()), v);
            }
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Despite the method name, this is the click callback, receiving the tapped entity and its
     * view.
     */
    public interface OnButtonClickListener {
        void setOnButtonClickListener(ButtonsEntity buttonsEntity, View v);
    }
}
