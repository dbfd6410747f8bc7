/*
 * Turns a list of ButtonsEntity items into menu cells inflated from home_item_menu, each with an
 * icon, a name and an optional corner image. The list and click listener come in once through the
 * constructor and are stored by reference, so the caller owns the list and must notify the adapter
 * after changing it. Each bind reads the entry at the given position. A tap reports the view to
 * DSAgent first, then passes the tapped entry and view to the listener.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.binder.HomeMenuViewBinder;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    /**
     * May be null; clicks are then only reported to DSAgent and go no further.
     */
    private HomeMenuViewBinder.OnButtonClickListener mOnButtonClickListener;
    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private List<ButtonsEntity> buttonsEntities;

    public HomeMenuAdapter(List<ButtonsEntity> buttonsEntities, HomeMenuViewBinder.OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
        this.buttonsEntities= buttonsEntities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so the get stays in range
        // while the list is unchanged between notifications.
        ButtonsEntity mData= buttonsEntities.get(position);
        if (null == mData) return;
        holder.itemView.setContentDescription(mData.getName());
        String picPath = mData.getPicPath();
        if (TextUtils.isEmpty(picPath)) {
            // With a null or empty picPath, the entity's id is used directly as a drawable
            // resource id.
            holder.mImMenuIcon.setImageResource(mData.getId());
        } else {
            PictureDisplayerUtil.display(picPath,holder.mImMenuIcon,R.drawable.home_menu_icon_bg,R.drawable.home_menu_icon_bg);
        }
        holder.mTvMenuName.setText(mData.getName());
        // Both branches set visibility because holders are recycled: without the GONE branch, a
        // cell that once showed a corner image would keep showing it after being rebound to an
        // entry without one.
        if (!TextUtils.isEmpty(mData.getSupImage())) {
            PictureDisplayerUtil.display(mData.getSupImage(),holder.mImMenuIndex,R.drawable.home_menu_icon_bg,R.drawable.home_menu_icon_bg);
            holder.mImMenuIndex.setVisibility(View.VISIBLE);
        }else{
            holder.mImMenuIndex.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return buttonsEntities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImMenuIcon;
        private TextView mTvMenuName;
        private ImageView mImMenuIndex;

        public ViewHolder(View view) {
            super(view);
            mImMenuIcon = view.findViewById(R.id.im_menu_icon);
            mTvMenuName = view.findViewById(R.id.tv_menu_name);
            mImMenuIndex = view.findViewById(R.id.im_menu_index);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition returns NO_POSITION while the item is being removed or before a
            // pending layout, and the guard keeps buttonsEntities.get from being called with -1.
            int position = getAdapterPosition();
            if (null != mOnButtonClickListener && position != RecyclerView.NO_POSITION) {
                mOnButtonClickListener.setOnButtonClickListener(buttonsEntities.get(position),v);
            }
        }
    }
}
