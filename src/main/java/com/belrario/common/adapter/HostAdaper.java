/*
 * Backs a ListView-style widget with HostEntity names, shown in the same item_phone_head row
 * layout that PhoneHeadAdaper uses. getView reuses convertView and keeps the ViewHolder in its tag
 * so the TextView lookup happens once per inflated row. Item ids are simply positions.
 */
package com.belrario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.entity.HostEntity;

import java.util.List;

public class HostAdaper extends BaseAdapter {
    private Context context;
    private List<HostEntity> mList;

    public HostAdaper(Context context, List<HostEntity> mList){
        this.context  =context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its holder in the tag set when it was first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_head, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        HostEntity HostEntity = mList.get(position);
        // A null entry skips setText, so the row keeps whatever text it last displayed.
        if (HostEntity != null) {
            String area = HostEntity.name;
            viewHolder.mTvContent.  setText(area);
        }
        return convertView;
    }
    public static class ViewHolder {
        public TextView mTvContent;

        public ViewHolder(View view) {
            mTvContent = (TextView) view.findViewById(R.id.tv_phone_head);
        }
    }
}
