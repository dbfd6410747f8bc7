/*
 * Shows DynamicLpEntity entries in RecyclerView rows with content, a title tag and a date
 * formatted as yyyy.MM.dd. The constructor and addItems fill the adapter's own mList, and
 * onBindViewHolder reads it by position. Binding also adjusts the margins of a left vertical line
 * and the row padding, depending on whether the row is first, last or in between. A click anywhere
 * on a row is passed with its adapter position to OnDynamicItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.entity.DynamicLpEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class XFDongtaiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list. Entries are copied in, and it is never null.
     */
    private List<DynamicLpEntity> mList=new ArrayList<>();
    private OnDynamicItemClickListener mOnDynamicItemClickListener;
    private Context mContext;
    /**
     * When true, content may run to 50 lines. When false, binding leaves the line limit as the
     * layout defines it.
     */
    private boolean showAllContent;
    public XFDongtaiListAdapter(Context context, List<DynamicLpEntity> list) {
        mContext = context;
        // A null list leaves the adapter empty.
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_xf_dongtai, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DynamicLpEntity dynamicLpEntity = mList.get(position);
        if (dynamicLpEntity != null) {
            viewHolder.tvContent.setText(TextUtils.isEmpty(dynamicLpEntity.content)?"":dynamicLpEntity.content);
            // An empty title falls back to the default tag text.
            viewHolder.tvTag.setText(TextUtils.isEmpty(dynamicLpEntity.title)?"楼盘动态":dynamicLpEntity.title);
            // insertTime is passed unchanged to TimeUtil.formatTime with a year.month.day pattern.
            viewHolder.tvDate.setText(TimeUtil.formatTime(dynamicLpEntity.insertTime,"yyyy.MM.dd"));
            if(showAllContent){
                viewHolder.tvContent.setMaxLines(50);
            }
        }
        // This runs even when the entry is null. The first row gets a 5dp top margin on the line
        // and 5dp top padding, the last row gets a 15dp bottom margin, and middle rows get zero.
        // Every branch sets all three values because holders are reused at other positions. With a
        // single row, the position 0 branch wins and no bottom margin is added.
        if (position==0){
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).topMargin= DeviceUtil.dip2px(mContext,5);
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).bottomMargin=0;
            viewHolder.itemView.setPadding(0,DeviceUtil.dip2px(mContext,5),0,0);
        }else if (position==mList.size()-1){
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).topMargin=0;
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).bottomMargin=DeviceUtil.dip2px(mContext,15);
            viewHolder.itemView.setPadding(0,0,0,0);
        }else {
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).topMargin=0;
            ((RelativeLayout.LayoutParams)viewHolder.vLine.getLayoutParams()).bottomMargin=0;
            viewHolder.itemView.setPadding(0,0,0,0);
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * isClear true replaces the contents and false appends. The list must not be null, because
     * addAll throws on null. notifyDataSetChanged then rebinds every row.
     */
    public void addItems(List<DynamicLpEntity> list,boolean isClear){
        if (isClear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify is sent, so only rows bound afterwards use the new value.
     */
    public void setShowAllContent(boolean showAllContent) {
        this.showAllContent = showAllContent;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvContent;
        public TextView tvTag;
        public TextView tvDate;
        public View vLine;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            // onBindViewHolder casts this view's layout params to RelativeLayout.LayoutParams, so
            // v_left_line must stay a direct child of a RelativeLayout.
            vLine = rootView.findViewById(R.id.v_left_line);
            rootView.setOnClickListener(this);

        }

        /**
         * The click is reported to DSAgent first. The position may be RecyclerView.NO_POSITION
         * (-1) while the row is leaving.
         */
        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (mOnDynamicItemClickListener !=null){
                mOnDynamicItemClickListener.onDynamicItemClick(getAdapterPosition());
            }
        }
    }

    public void setOnDynamicItemClickListener(OnDynamicItemClickListener onDynamicItemClickListener) {
        mOnDynamicItemClickListener = onDynamicItemClickListener;
    }

    public interface OnDynamicItemClickListener{
        void onDynamicItemClick(int pos);
    }
}
