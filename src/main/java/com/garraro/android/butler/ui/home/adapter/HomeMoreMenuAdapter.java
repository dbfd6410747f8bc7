/*
 * Fills the same home_item_menu cell layout as HomeMenuAdapter from a caller-owned list of
 * ButtonsEntity items, and reports taps to the same OnButtonClickListener type. The constructor
 * stores the list and listener without copying. onBindViewHolder fills a holder from the entry at
 * its position. Each holder's onClick sends the view to DSAgent, then gives the listener the entry
 * at the holder's current adapter position.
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

public class HomeMoreMenuAdapter extends RecyclerView.Adapter<HomeMoreMenuAdapter.ViewHolder> {

    /**
     * Null is allowed; taps are then only recorded through DSAgent.
     */
    private HomeMenuViewBinder.OnButtonClickListener mOnButtonClickListener;
    /**
     * Held by reference: entries added or removed by the caller appear only after a notify call on
     * this adapter.
     */
    private List<ButtonsEntity> buttonsEntities;

    public HomeMoreMenuAdapter(List<ButtonsEntity> buttonsEntities,
                               HomeMenuViewBinder.OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
        this.buttonsEntities = buttonsEntities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null entries return before any view is touched.
        ButtonsEntity mData = buttonsEntities.get(position);
        if (null == mData) return;
        holder.itemView.setContentDescription(mData.getName());
        String picPath = mData.getPicPath();
        if (TextUtils.isEmpty(picPath)) {
            // No picture path means getId() is treated as a local drawable resource id rather than
            // a remote image.
            holder.mImMenuIcon.setImageResource(mData.getId());
        } else {
            PictureDisplayerUtil.display(picPath, holder.mImMenuIcon, R.drawable.home_menu_icon_bg,R.drawable.home_menu_icon_bg);
        }
        holder.mTvMenuName.setText(mData.getName());
        // A non-empty sup image shows the corner image view; otherwise it is set GONE, which
        // clears a badge left over from the holder's previous row.
        if (!TextUtils.isEmpty(mData.getSupImage())) {
            PictureDisplayerUtil.display(mData.getSupImage(),holder.mImMenuIndex,R.drawable.home_menu_icon_bg,R.drawable.home_menu_icon_bg);
            holder.mImMenuIndex.setVisibility(View.VISIBLE);
        } else {
            holder.mImMenuIndex.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is simply the list size, so an empty list shows no cells.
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
            // The whole cell is the click target, and the holder itself is the listener.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition is read both in the check and in the get. The NO_POSITION test
            // stops a tap during removal or before layout from indexing the list with -1.
            if (null != mOnButtonClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnButtonClickListener.setOnButtonClickListener(buttonsEntities.get(getAdapterPosition()), v);
            }
        }
    }
}
