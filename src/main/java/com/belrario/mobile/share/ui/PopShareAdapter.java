/*
 * Feeds the share popup with seven fixed channels. Each row inflates item_pop_share only when no
 * recycled view is passed in, then fills its icon and label from two parallel static arrays
 * indexed by position. The item is the label string and the id is the position itself, so a click
 * handler can map a position straight to a channel.
 */
package com.belrario.mobile.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.share.R;

/**
 * 分享弹窗的渠道，位置加一即分享类型：1 微信好友、2 朋友圈、3 QQ好友、4 QQ空间、5 新浪微博、6 短信、7 复制链接
 */
public class PopShareAdapter extends BaseAdapter {

    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "复制链接"};

    /**
     * Must keep the same order and length as NAMES, because getView reads both arrays with the
     * same position.
     */
    private static final int[] ICONS = {R.mipmap.weixin_friends, R.mipmap.weixin_circle, R.mipmap.qq,
            R.mipmap.qq_zone, R.mipmap.weibo, R.mipmap.msg, R.mipmap.lianjie};

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_share, parent, false);
        }
        ImageView ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
        TextView tvShare = (TextView) convertView.findViewById(R.id.tv_share);
        ivShare.setImageResource(ICONS[position]);
        tvShare.setText(NAMES[position]);
        return convertView;
    }
}
