/*
 * Binds a grid of cards in a RecyclerView: the adapter keeps its own list of ZhiboItemEntity
 * objects, inflates item_zhibo_kanfang for each card and fills it from the entity with the agent
 * photo, cover image, name, title, hot value and a three-way status badge. Data arrives through
 * the constructor and addItems, which either replaces the list or appends a page. A click listener
 * and an optional MyAnimationDrawable are set from outside. Each ViewHolder reports a tap to
 * DSAgent and then to the listener, passing the card's adapter position.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.ZhiboItemEntity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class ZhiboListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list. The constructor and addItems copy elements into it, so later changes
     * to a caller's list are not seen here.
     */
    private List<ZhiboItemEntity> mList = new ArrayList();
    private Context mContext;
    private OnZhiboItemClickListener mOnZhiboItemClickListener;
    private MyAnimationDrawable mMyAnimationDrawable;

    public ZhiboListAdapter(Context context, List<ZhiboItemEntity> list) {
        this.mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the layout params
        // generated by the RecyclerView's layout manager. onBindViewHolder casts those params to
        // GridLayoutManager.LayoutParams, so the list must use a GridLayoutManager.
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_zhibo_kanfang,
                parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry skips binding entirely, so the recycled view keeps whatever an earlier
        // position put in it.
        ZhiboItemEntity item = mList.get(position);
        if (item != null) {
            // Positions 0 and 1 get a 7dp top margin and every other position gets 0. The else
            // branch is needed because a recycled view may still carry the 7dp from an earlier
            // position. Example: position 1 gets dip2px(7) and position 2 gets 0.
            if (position < 2) {
                GridLayoutManager.LayoutParams layoutParams =
                        (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 7.0F);
            } else {
                GridLayoutManager.LayoutParams layoutParams =
                        (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.topMargin = 0;
            }
            // 加载经纪人头像
            PictureDisplayerUtil.display(item.headPic, viewHolder.ivAgent,
                    R.mipmap.default_agent, R.mipmap.default_agent);
            // 加载封面图
            PictureDisplayerUtil.displayCirclePic(item.roomImage, viewHolder.ivPic,
                    R.mipmap.icon_zhibo_list_defuat, R.mipmap.icon_zhibo_list_defuat, 6, false,
                    false, true, true);
            // 经纪人姓名
            viewHolder.tvName.setText(TextUtils.isEmpty(item.workerName) ? "暂无" : item.workerName);
            // 直播标题
            viewHolder.tvTitle.setText(!TextUtils.isEmpty(item.roomName) ? item.roomName : "暂无");
            // 观看数量
            viewHolder.tvTotal.setText(item.hot + "");
            // 清除直播状态
            viewHolder.ivStatus.setBackgroundResource(0);
            // Background and image are both cleared because the live branch may set a background
            // while the other two branches set an image. Without this, a recycled card could show
            // both.
            viewHolder.ivStatus.setImageDrawable(null);
            // 0 shows the preview badge, 1 shows the live badge, and any other value, negatives
            // included, shows the replay badge.
            if (item.liveStatus == 0) {
                // 预告
                viewHolder.tvStatus.setText("预告");
                viewHolder.lyStatus.setBackgroundResource(R.drawable.bg_zhibo_blue);
                viewHolder.ivStatus.setImageResource(R.mipmap.icon_zhibo_yugao);
            } else if (item.liveStatus == 1) {
                // 直播中
                viewHolder.tvStatus.setText("直播中");
                viewHolder.lyStatus.setBackgroundResource(R.drawable.bg_zhibo_red);
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_zhibo_anim,
                            viewHolder.ivStatus, null, null);
                } else {
                    viewHolder.ivStatus.setBackgroundResource(R.drawable.list_zhibo_anim);
                }
            } else {
                // 回放
                viewHolder.tvStatus.setText("回放");
                viewHolder.lyStatus.setBackgroundResource(R.drawable.bg_zhibo_gray);
                viewHolder.ivStatus.setImageResource(R.mipmap.icon_zhibo_huifang);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * true replaces everything and redraws the whole grid, and a null list then leaves it empty.
     * false appends and announces only the new range. Example: with 10 items, appending 5 inserts
     * at positions 10 to 14.
     */
    public void addItems(List<ZhiboItemEntity> list, boolean isDownPullRefresh) {
        if (isDownPullRefresh) {
            this.mList.clear();
            if (list != null) this.mList.addAll(list);
            notifyDataSetChanged();
        } else {
            if (list != null) {
                int oldSize = this.mList.size();
                this.mList.addAll(list);
                notifyItemRangeInserted(oldSize, list.size());
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it reach later binds
     * without any notify call from this adapter.
     */
    public List<ZhiboItemEntity> getItems() {
        return this.mList;
    }

    public void setOnZhiboItemClickListener(OnZhiboItemClickListener onZhiboItemClickListener) {
        this.mOnZhiboItemClickListener = onZhiboItemClickListener;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    public interface OnZhiboItemClickListener {
        void onZhiboItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivPic;
        public LinearLayout lyStatus;
        public ImageView ivStatus;
        public TextView tvStatus;
        public TextView tvTitle;
        public ImageView ivAgent;
        public TextView tvName;
        public TextView tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivPic = (ImageView) rootView.findViewById(R.id.iv_pic);
            lyStatus = (LinearLayout) rootView.findViewById(R.id.ly_status);
            ivStatus = (ImageView) rootView.findViewById(R.id.iv_status);
            tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            ivAgent = (ImageView) rootView.findViewById(R.id.iv_agent);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnZhiboItemClickListener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the data changed
                // before layout, and the listener receives that value unchanged.
                mOnZhiboItemClickListener.onZhiboItemClick(getAdapterPosition());
            }
        }
    }
}
