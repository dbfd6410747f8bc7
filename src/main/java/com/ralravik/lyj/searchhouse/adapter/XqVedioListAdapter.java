/*
 * Shows a grid of videos, each with a cover image, a title and the agent's portrait and name. The
 * adapter keeps its own list, which is filled by copying in the constructor and then changed only
 * through addItems or through the list returned by getItems. A row click reports its adapter
 * position through OnXqVedioListItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XqVedioListResult;

import java.util.ArrayList;
import java.util.List;

public class XqVedioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据源
    private List<XqVedioListResult.DataBean.VideosBean.ListBean> mList = new ArrayList<>();
    // 上下文
    private Context mContext;

    /**
     * Null until the setter is called; clicks are ignored while it is null.
     */
    private OnXqVedioListItemClickListener mOnXqVedioListItemClickListener;

    public interface OnXqVedioListItemClickListener {
        void onXqVedioListItemClick(int position);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter. A null list gives an empty adapter.
     */
    public XqVedioListAdapter(Context context, List<XqVedioListResult.DataBean.VideosBean.ListBean> list) {
        // 取出上下文
        this.mContext = context;
        // 把数据源传过来
        if (list != null) {
            this.mList.addAll(list);
        }
    }

    // 将自定义布局项传过去，返回一个ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_xq_vedio_list, parent, false);
        return new ViewHolder(v);
    }

    // 将数据设置到itemView中去
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        XqVedioListResult.DataBean.VideosBean.ListBean listBean = mList.get(position);
        if (listBean == null) return;
        // The first two positions get a 16dp top margin and all others 0, and both are set because
        // holders are recycled. The cast requires the list to use a GridLayoutManager.
        if (position < 2) {
            ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 16);
        } else {
            ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }
        //经纪人头像：
        PictureDisplayerUtil.display(listBean.agent != null ? listBean.agent.portrait : "", viewHolder.ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
        PictureDisplayerUtil.displayCirclePic(listBean.image, viewHolder.ivPic, R.mipmap.icon_xq_vedio_list_defuat, R.mipmap.icon_xq_vedio_list_defuat, 6, false, false, true, true);
        //经纪人名字：
        viewHolder.tvName.setText(listBean.agent != null && !TextUtils.isEmpty(listBean.agent.name) ? listBean.agent.name : "暂无");
        // A missing agent name or title shows 暂无 (none).
        viewHolder.tvTitle.setText(!TextUtils.isEmpty(listBean.title) ? listBean.title : "暂无");
    }

    // 创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public ImageView ivPic;
        public TextView tvTitle;
        public ImageView ivAgent;
        public TextView tvName;
        public TextView tvTotal;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivAgent = (ImageView) view.findViewById(R.id.iv_agent);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTotal = (TextView) view.findViewById(R.id.tv_total);

            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Only the position is reported; a listener can look the item up through getItems().
            if (mOnXqVedioListItemClickListener != null) {
                mOnXqVedioListItemClickListener.onXqVedioListItemClick(getAdapterPosition());
            }
        }
    }

    // 得到总条数
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * When clear is set, the list is always emptied and refreshed, and null data leaves it empty.
     * Otherwise null is ignored and other data is appended, with only the new range notified.
     */
    public void addItems(List<XqVedioListResult.DataBean.VideosBean.ListBean> data, boolean clear) {
        if (clear) {
            mList.clear();
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged();
        } else {
            if (data != null) {
                int curSize = mList.size();
                mList.addAll(data);
                notifyItemRangeInserted(curSize, data.size());
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy; edits through it do not notify the RecyclerView.
     */
    public List<XqVedioListResult.DataBean.VideosBean.ListBean> getItems() {
        return mList;
    }

    public void setOnXqVedioListItemClickListener(OnXqVedioListItemClickListener onXqVedioListItemClickListener) {
        mOnXqVedioListItemClickListener = onXqVedioListItemClickListener;
    }
}
