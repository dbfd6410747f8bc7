/*
 * Feeds an AdapterView with thumbnail cells for ESXPicUpload pictures in one of two modes. In
 * display-only mode there is one cell per picture and no delete button. In edit mode an extra
 * trailing cell shows an add-picture image until the count reaches the maximum. Each picture cell
 * in edit mode shows a delete button, and a tap on it reports its position to DelListener. The
 * list is the caller's own reference, so the caller changes it and then calls
 * notifyDataSetChanged. setOnlyShow redraws by itself; setMaxNum does not.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.ESXPicUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 多张图片适配器
 **/
public class EsfESXPicAdapter extends BaseAdapter {

    private Context mContext;
    private DelListener onClickListener;
    private int maxNum;
    private boolean onlyShow;
    private RequestOptions requestOptions;
    protected LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list, so later edits by the
     * caller show up here after a redraw.
     */
    protected List<ESXPicUpload> mList = new ArrayList<>();

    public EsfESXPicAdapter(Context context, List<ESXPicUpload> list, DelListener onClickListener, int maxNum, boolean onlyShow) {
        this.mContext = context;
        this.mList = list;
        this.onClickListener = onClickListener;
        this.maxNum = maxNum;
        this.onlyShow = onlyShow;
        // The same default image is shown while a picture loads and if it fails to load.
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_house_img)
                .error(R.mipmap.default_house_img)
                .centerCrop()
                .fitCenter();
    }

    @Override
    public int getCount() {
        if (onlyShow) {
            return mList == null ? 0 : mList.size();
        } else {
            return mList != null ? mList.size() + 1 : 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call rather than reusing the passed view, so no state
        // carries over between positions.
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_sx_image, null);
        holder.img = view.findViewById(R.id.iv_photo);
        holder.del = view.findViewById(R.id.iv_del);
        view.setTag(holder);
        if (onlyShow) {
            holder.del.setVisibility(View.GONE);
            ESXPicUpload esxPicUpload = mList.get(position);
            // Display-only mode prefers the remote full URL and falls back to the local path.
            String url = TextUtils.isEmpty(esxPicUpload.getFullUrl()) ? esxPicUpload.getLocalPath() : esxPicUpload.getFullUrl();
            Glide.with(mContext).load(url).apply(requestOptions).into(holder.img);
        } else {
            // Positions below the list size are pictures, and position == size is the trailing
            // cell.
            if (mList != null && position < mList.size()) {
                final ESXPicUpload esxPicUpload = mList.get(position);
                holder.del.setVisibility(View.VISIBLE);
                // Edit mode does the reverse and prefers the local file, falling back to the full
                // URL.
                String url = TextUtils.isEmpty(esxPicUpload.getLocalPath()) ? esxPicUpload.getFullUrl() : esxPicUpload.getLocalPath();
                Glide.with(mContext).load(url).apply(requestOptions).into(holder.img);
            } else {
                //判断是否够最大值
                int max = maxNum <= 0 ? 5 : maxNum;
                if (mList != null && mList.size() == max) {
                    holder.del.setVisibility(View.GONE);
                    // The cell stays counted by getCount, so it takes up a slot in the layout with
                    // nothing drawn in it.
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.del.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.mipmap.basic_add_pic).apply(requestOptions).into(holder.img);
                }
            }
            // Every edit-mode cell gets this listener, but del is visible only on picture cells.
            // The caller is expected to remove that position and redraw.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    if (onClickListener != null) {
                        onClickListener.deleteListener(position);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Takes effect only the next time getView runs, because no redraw is triggered here.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }


    /**
     * Switching modes changes getCount by one trailing cell, so the whole view is redrawn.
     */
    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
        notifyDataSetChanged();
    }

    public boolean isOnlyShow() {
        return onlyShow;
    }

    class ViewHolder {
        private ImageView img;
        private ImageView del;
    }

    public interface DelListener {
        /**
         * Receives the adapter position of the picture whose delete button was tapped.
         */
        void deleteListener(int id);
    }

}
