/*
 * Binds a list of OrderHouseInfoEntity rows to list rows built from layout_lookhouse_info, caching
 * each row's child views in a ViewHolder kept as the row's tag. getView shows the photo and title,
 * picks which fields and price format to show from houseType, then sets the tag label from
 * houseState, orderFlag and addType. The image config suffix is read once in the constructor and
 * appended to every image URL. refreshData refills the list held by the adapter and asks the list
 * view to redraw.
 */
package com.garraro.android.butler.ui.lookhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.OrderHouseInfoEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;

import java.util.List;

public class LookHouseDetailSeeAdaper extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, so refreshData clearing and refilling it also
     * changes the caller's list.
     */
    private List<OrderHouseInfoEntity> mList;
    /**
     * Computed once per adapter; appended to each imageUrl before HouseUtil.getNoSYImageUrl builds
     * the final address.
     */
    private String imageConfig;

    public LookHouseDetailSeeAdaper(Context context, List<OrderHouseInfoEntity> list) {
        this.context = context;
        this.mList = list;
        imageConfig = HouseUtil.getImageConfig(context);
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
        // The id is just the position, so ids do not follow an entity across refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag. A new row is inflated with
        // attachToRoot false so that the list view can attach it itself.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_lookhouse_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Null entries are allowed. A null row gets an empty image address, blank texts, and the
        // first branch's layout.
        OrderHouseInfoEntity houseInfo = mList.get(position);
        if (houseInfo != null) {
            PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseInfo.imageUrl + imageConfig), holder.mIvLookHousePic);
        } else {
            PictureDisplayerUtil.display("", holder.mIvLookHousePic);
        }

        // houseType 1 or a null row shows rooms, area and price per month. Type 3 hides the info
        // layout and shows a whole-number starting price per m². Any other type shows area and a
        // total price with the 万 suffix.
        if (houseInfo == null || houseInfo.houseType == 1) {
            holder.mLLayoutHouseInfo.setVisibility(View.VISIBLE);
            holder.mTvLookHouseArea.setVisibility(View.VISIBLE);
            holder.mTvLookHousePrice.setVisibility(View.VISIBLE);
            if (houseInfo != null) {
                PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseInfo.imageUrl + imageConfig), holder.mIvLookHousePic);
                holder.mTvLookHouseTitle.setText(houseInfo.comName);
                // For example, room 2 and parlor 1 give "2室1厅".
                holder.mTvLookHouseHall.setText(String.format("%d室%d厅", houseInfo.room, houseInfo.parlor));
                holder.mTvLookHouseArea.setText(String.format("%sm²", HouseUtil.formantDot(houseInfo.area)));
                holder.mTvLookHousePrice.setText(String.format("%s元/月", HouseUtil.formantDot(houseInfo.price)));
            } else {
                holder.mTvLookHouseTitle.setText("");
                holder.mTvLookHouseHall.setText("");
                holder.mTvLookHouseArea.setText("");
                holder.mTvLookHousePrice.setText("");
            }
        } else if (houseInfo.houseType == 3) {
            holder.mLLayoutHouseInfo.setVisibility(View.GONE);
            if (houseInfo != null) {
                PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseInfo.imageUrl + imageConfig), holder.mIvLookHousePic);
                holder.mTvLookHouseTitle.setText(houseInfo.comName);
                // The cast drops the fraction rather than rounding: a price of 1234.9 shows as
                // "1234元/m²起".
                holder.mTvLookHousePrice.setText(String.format("%d元/m²起", (int)houseInfo.price));
            } else {
                holder.mTvLookHouseTitle.setText("");
                holder.mTvLookHouseHall.setText("");
            }
        } else {
            holder.mLLayoutHouseInfo.setVisibility(View.VISIBLE);
            holder.mTvLookHouseArea.setVisibility(View.VISIBLE);
            holder.mTvLookHousePrice.setVisibility(View.VISIBLE);
            if (houseInfo != null) {
                PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseInfo.imageUrl + imageConfig), holder.mIvLookHousePic);
                holder.mTvLookHouseTitle.setText(houseInfo.comName);
                holder.mTvLookHouseHall.setText(String.format("%d室%d厅", houseInfo.room, houseInfo.parlor));
                holder.mTvLookHouseArea.setText(String.format("%sm²", HouseUtil.formantDot(houseInfo.area)));
                holder.mTvLookHousePrice.setText(String.format("%s万", HouseUtil.formantDot(houseInfo.price)));
            } else {
                holder.mTvLookHouseTitle.setText("");
                holder.mTvLookHouseHall.setText("");
                holder.mTvLookHouseArea.setText("");
                holder.mTvLookHousePrice.setText("");
            }
        }

        // The tag label is chosen in this order. A houseState other than 1 shows "未上架". Otherwise,
        // a non-zero orderFlag shows "我预约". Otherwise, addType 1 shows "追加预约", and in every other
        // case the tag is hidden. Because rows are recycled, each path sets the tag's visibility
        // explicitly.
        if (houseInfo == null || houseInfo.houseState == 1) {
            if (houseInfo == null || houseInfo.orderFlag == 0) {
                if (houseInfo != null && houseInfo.addType == 1) {
                    holder.mTvLookHouseTag.setVisibility(View.VISIBLE);
                    holder.mTvLookHouseTag.setText("追加预约");
                } else {
                    holder.mTvLookHouseTag.setVisibility(View.GONE);
                }

            } else {
                holder.mTvLookHouseTag.setVisibility(View.VISIBLE);
                holder.mTvLookHouseTag.setText("我预约");
            }
        } else {
            holder.mTvLookHouseTag.setVisibility(View.VISIBLE);
            holder.mTvLookHouseTag.setText("未上架");
        }


        return convertView;
    }

    /**
     * 刷新
     *
     * @param list
     */
    public void refreshData(List<OrderHouseInfoEntity> list) {
        // The new list must be non-null and a different object from mList. If it were the same
        // object, clear would empty it first and addAll would then add nothing.
        mList.clear();
        mList.addAll(list);
        // Makes the list view call getCount and getView again for the new contents.
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once, when the row is inflated, so that getView does not repeat
     * findViewById for every bind.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mIvLookHousePic;
        public ImageView mIvLookHouseDetail;
        public TextView mTvLookHouseTag;
        public TextView mTvLookHouseTitle;
        public TextView mTvLookHouseHall;
        public TextView mTvLookHouseArea;
        public TextView mTvLookHousePrice;
        public LinearLayout mLLayoutHouseInfo;
        public View mVLookHouseDivider2;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mIvLookHousePic = (ImageView) rootView.findViewById(R.id.iv_lookHouse_pic);
            this.mIvLookHouseDetail = (ImageView) rootView.findViewById(R.id.iv_lookHouse_detail);
            this.mTvLookHouseTag = (TextView) rootView.findViewById(R.id.tv_lookHouse_tag);
            this.mTvLookHouseTitle = (TextView) rootView.findViewById(R.id.tv_lookHouse_title);
            this.mTvLookHouseHall = (TextView) rootView.findViewById(R.id.tv_lookHouse_hall);
            this.mTvLookHouseArea = (TextView) rootView.findViewById(R.id.tv_lookHouse_area);
            this.mLLayoutHouseInfo = (LinearLayout) rootView.findViewById(R.id.lLayout_house_info);
            this.mTvLookHousePrice = (TextView) rootView.findViewById(R.id.tv_lookHouse_price);
            this.mVLookHouseDivider2 = rootView.findViewById(R.id.v_lookHouse_divider_2);
        }

    }
}
