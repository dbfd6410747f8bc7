/*
 * Shows a list of question strings in an AdapterView, one text row per string, and reports taps on
 * a row. getView inflates a row only when no recycled view is passed in, and keeps its TextView in
 * a ViewHolder stored as the view's tag. Each bind sets the text and a tap handler. The handler
 * logs the tap with DSAgent and then passes the TextView and position to the listener set through
 * setXFQuestionClick.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XFQuestionAdaptr extends BaseAdapter {
    private Context mContext;
    private List<String> entities;
    private OnItemClickListener mOnItemClickListener;

    public XFQuestionAdaptr(List<String> entities, Context mContext) {
        this.entities = entities;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never asked for a position.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.searchhouse_activity_xf_detail_question_item, null);
            holder = new ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.tv_question);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (entities != null && entities.size() > 0) {
            holder.name.setText(entities.get(position));
            // A fresh listener is attached on every bind, so a recycled row reports the position
            // it now shows, not the one it was first bound to.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    // The listener is read at tap time, so it can be set before or after rows are
                    // bound. With none set, only the DSAgent call runs.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.name, position);
                    }
                }
            });
        }


        return view;
    }

    public class ViewHolder {
        public TextView name;

    }

    public void setXFQuestionClick(OnItemClickListener itemClickListener)
    {
        this.mOnItemClickListener = itemClickListener;
    }
}
