/*
 * Lists school types as selectable tags. Checked entries get the selected background and red text,
 * and unchecked ones the plain background and black text. The adapter keeps its own copy of the
 * list, and addItem replaces that copy and redraws every row. A click only forwards the view and
 * adapter position to the listener. isCheck is never changed here, so a style change needs the
 * entity updated and the adapter refreshed, for example through addItem.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SchoolTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by copying, so later changes to the caller's list are not seen until addItem; passing
     * a null list makes addAll throw NullPointerException.
     */
    private List<SchoolTypeEntity> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SchoolTypeSelectAdapter(Context context, List<SchoolTypeEntity> list) {
        this.mContext = context;
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_view_search_school_type_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        final SchoolTypeEntity entity = mList.get(i);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (entity != null) {
            myViewHolder.mCheckBox.setText(entity.name);
            if (entity.isCheck) {
                myViewHolder.mCheckBox.setBackgroundResource(R.drawable.chat_seletc_tag_yes);
                myViewHolder.mCheckBox.setTextColor(Color.parseColor("#E03236"));
            } else {
                myViewHolder.mCheckBox.setBackgroundResource(R.drawable.chat_seletc_tag_no);
                myViewHolder.mCheckBox.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mCheckBox;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mCheckBox = (TextView) itemView.findViewById(R.id.cb_type);
            // The holder listens to its own root view once at creation, so binds never set a
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION when the item was removed
                // before layout caught up; it is passed on unchanged.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Clearing first makes the list exactly the new contents, and notifyDataSetChanged restyles
     * every row.
     */
    public void addItem(List<SchoolTypeEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
