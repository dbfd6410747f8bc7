/*
 * Backs a ListView-style widget with PhoneCodeEntity rows, each shown as area name followed by "
 * +" and the code. getView reuses convertView and stores the ViewHolder in the view's tag, so
 * findViewById runs only when a row is first inflated. Item ids are the positions themselves.
 */
package com.belrario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.entity.PhoneCodeEntity;

import java.util.List;

/**
 * 联系电话前方头
 */

public class PhoneHeadAdaper extends BaseAdapter{
    private Context context;
    private List<PhoneCodeEntity> mList;

    public PhoneHeadAdaper(Context context, List<PhoneCodeEntity> mList){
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
        if (convertView != null) {
            // The tag was set at inflation below, so the cast recovers that row's holder.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_head, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        PhoneCodeEntity phoneCodeEntity = mList.get(position);
        // A null entry leaves the row's text unchanged.
        if (phoneCodeEntity != null) {
            // E.g. area "Area" and code 86 give the text "Area +86".
            String area = phoneCodeEntity.area + " +" + phoneCodeEntity.code;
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
