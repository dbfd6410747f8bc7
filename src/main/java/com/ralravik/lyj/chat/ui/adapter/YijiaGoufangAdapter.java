/*
 * Shows title and content pairs in a plain list view; addItem replaces the whole backing list and
 * notifies, and getView reuses recycled rows through a holder stored as the row's tag.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.YiJiaGoufangEntity;

import java.util.ArrayList;
import java.util.List;

public class YijiaGoufangAdapter extends BaseAdapter {

    private Context context;
    private List<YiJiaGoufangEntity.DataBean> mList = new ArrayList<>();

    public YijiaGoufangAdapter(Context context) {
        this.context = context;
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
        // The position doubles as the id, so ids change whenever addItem replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        // A new row is inflated only when no recycled view is passed in; the holder kept as its
        // tag avoids repeated findViewById calls.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.chat_nim_message_item_gou_fang_item, null);
            mViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            mViewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        YiJiaGoufangEntity.DataBean bean = mList.get(position);
        // A null entry keeps whatever text the recycled row last showed.
        if (bean != null) {
            mViewHolder.tvTitle.setText(bean.title);
            mViewHolder.tvContent.setText(bean.content);
        }
        return view;
    }


    public void addItem(List<YiJiaGoufangEntity.DataBean> list) {
        // The list is cleared first, so a null or empty argument empties the adapter instead of
        // keeping the old rows.
        mList.clear();
        if (null != list && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;
    }
}
