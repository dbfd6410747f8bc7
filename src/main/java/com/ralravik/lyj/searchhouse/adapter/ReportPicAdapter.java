/*
 * Feeds a grid of images picked for upload: each entry shows its picture with a delete button,
 * followed by one trailing add-icon cell. A local path is shown before the remote URL. Delete taps
 * are reported by position through DelListener; the list itself is not changed here.
 */
package com.ralravik.lyj.searchhouse.adapter;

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
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.FYPicUpload;

import java.util.List;

public class ReportPicAdapter extends BaseAdapter {
    private Context mContext;
    private List<FYPicUpload> mLists;
    private RequestOptions requestOptions;
    private DelListener onClickListener;
    /**
     * Only read in getView for the trailing cell; getCount uses a literal 4.
     */
    private int maxNum = 4;//最大图片数量
    public interface DelListener {
        void deleteListener(int position);
    }
    public ReportPicAdapter(Context context, List<FYPicUpload> list, DelListener mListener) {
        mContext = context;
        mLists = list;
        onClickListener = mListener;
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_house_img)
                .error(R.mipmap.default_house_img)
                .centerCrop()
                .fitCenter();
    }

    @Override
    public int getCount() {
        // The extra cell appears below four entries: 2 uploads give 3 cells and 4 uploads give 4.
        if (mLists.size() == 4) {
            return mLists.size();
        }
        return mLists.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the passed view is ignored, so no state carries
        // between cells.
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_jb_image, null);
        holder.img = (ImageView) view.findViewById(R.id.iv_photo);
        holder.del = (ImageView) view.findViewById(R.id.iv_del);
        holder.iv_video_icon = (ImageView) view.findViewById(R.id.iv_video_icon);
        view.setTag(holder);
        if (position < mLists.size()) {
            FYPicUpload feedBack = mLists.get(position);
            holder.del.setVisibility(View.VISIBLE);
            String pic = "";
            // A non-empty local path wins, so an image picked on the device shows before it has a
            // remote URL.
            if (!TextUtils.isEmpty(feedBack.getLocalPath())) {
                pic = feedBack.getLocalPath();
            }  else {
                pic = feedBack.getFullUrl();
            }

            Glide.with(mContext).load(pic)
                    .apply(requestOptions)
                    .into(holder.img);
        } else {
            // A maxNum of zero or less falls back to 4. At the limit the trailing cell hides all
            // its views; below it, the cell shows the upload icon with delete hidden.
            int num = maxNum <= 0 ? 4 :maxNum;
            if (mLists.size() == num) {
                holder.del.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                holder.iv_video_icon.setVisibility(View.GONE);
            } else {
                holder.del.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.upload_attachment_icon)
                        .apply(requestOptions)
                        .into(holder.img);
            }
        }
        // Also set on the trailing cell, where the delete button is hidden and cannot be tapped.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickListener != null) {
                    onClickListener.deleteListener(position);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private ImageView img;
        private ImageView del;
        private ImageView iv_video_icon;
    }

}
