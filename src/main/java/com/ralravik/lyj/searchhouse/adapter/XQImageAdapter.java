/*
 * Shows house photos in a grid as square thumbnails, with at most four cells unless show-all is
 * turned on. The list comes in through addItem, which either replaces or extends it and then
 * refreshes the grid. Video entries show a type marker and load their URL as it is. Other photos
 * get a configuration suffix added to the URL. Tapping a thumbnail opens the zoom-in photo screen
 * with the whole list, the tapped index and the owner flag.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.HouseZoomInPhotoForOwenerActivity;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;

import java.util.ArrayList;

public class XQImageAdapter extends BaseAdapter {

    /**
     * Holds every image, even when getCount shows only the first four; addItem is the only method
     * here that changes it.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> mList = new ArrayList<BaseHouseImagesList.BaseHouseImages>();
    private Context context;

    /**
     * setShowAll does not refresh the grid itself, so the new limit takes effect at the next
     * notifyDataSetChanged.
     */
    public boolean isShowAll = false;
    public boolean isOwner = false;

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public XQImageAdapter(Context context) {
        this.context = context;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    @Override
    public int getCount() {
        // With seven images this gives four cells when collapsed and seven when show-all is set.
        return isShowAll ? mList.size() : Math.min(mList.size(), 4);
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and caches the two image views on first use; a recycled cell reuses the holder
        // stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.searchhouse_item_xq_images_gridview, null);
            holder.imageView = convertView.findViewById(R.id.img_view);
            holder.ivType = convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseHouseImagesList.BaseHouseImages imgs = mList.get(position);
        // A null entry returns before loading an image or setting a listener.
        if (imgs == null) return convertView;

        if (imgs.getPhotoType() == PhotoType.VIDEO) {
            holder.ivType.setVisibility(View.VISIBLE);
            PictureDisplayerUtil.displayCirclePic(imgs.getHttpsUrl(), holder.imageView, PictureDisplayerUtil.load_error, PictureDisplayerUtil.load_error, 2);
        } else {
            holder.ivType.setVisibility(View.GONE);
            PictureDisplayerUtil.displayCirclePic(imgs.getHttpsUrl() +
                            HouseUtil.getImageConfig(BaseApplication.getInstance())
                    , holder.imageView, PictureDisplayerUtil.load_error, PictureDisplayerUtil.load_error, 2);
        }
        // Four square cells share the screen width less 62dp of spacing; on a 1080px screen where
        // 62dp is 186px this gives (1080 - 186) / 4 = 223px, since integer division drops the
        // fraction.
        int width = (DeviceUtil.getScreenWidth(context) - DeviceUtil.dip2px(context, 62f)) / 4;
        holder.imageView.getLayoutParams().width = width;
        holder.imageView.getLayoutParams().height = width;
        // The listener is set again on every bind so it captures this cell's position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                Intent intent = new Intent(context, HouseZoomInPhotoForOwenerActivity.class);
                // Passes the full list rather than only the visible cells, so the viewer can page
                // beyond the fourth image while the index still matches.
                intent.putParcelableArrayListExtra("images", mList);
                intent.putExtra("currentImagePosition", position);
                intent.putExtra("NEW_HOUSE", 4);
                intent.putExtra("isOwener", isOwner); //标记为业主权限
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {

        public ImageView imageView;

        // 是否是视频
        public ImageView ivType;
    }

    /**
     * With refresh set the old images are cleared first, otherwise the new ones are appended; a
     * null list makes addAll throw.
     */
    public void addItem(ArrayList<BaseHouseImagesList.BaseHouseImages> list, boolean refresh) {
        if (refresh) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList.addAll(list);
        }

        XQImageAdapter.this.notifyDataSetChanged();
    }
}
