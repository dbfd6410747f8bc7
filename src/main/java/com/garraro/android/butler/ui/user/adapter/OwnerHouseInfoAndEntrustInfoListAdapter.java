/*
 * Binds MyHouseEntity records into owner house rows: onCreateViewHolder inflates item_owner_list
 * and caches its child views in MyOwnerViewHolder, and onBindViewHolder fills in the cover, title,
 * status images, tags, layout summary and price for the entity at a position. Each conditional
 * view gets its visibility or image set in both branches, because holders are recycled and would
 * otherwise keep the previous row's state. Taps on the row body or the authentication label go
 * through the holder to a single OnOwnerItemClickListener, and have no effect until one is set
 * with setOwnerItemClickListener.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public class OwnerHouseInfoAndEntrustInfoListAdapter extends BaseRecycleViewAdapter<MyHouseEntity> {

    private Context mContext;
    private OnOwnerItemClickListener mOwnerItemClickListener;

    /**
     * The list is handed to BaseRecycleViewAdapter, which holds the mList read in
     * onBindViewHolder; the context is kept for inflating rows and for the tag helper.
     */
    public OwnerHouseInfoAndEntrustInfoListAdapter(Context context, List list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_owner_list, parent, false);
        OwnerHouseInfoAndEntrustInfoListAdapter.MyOwnerViewHolder myOwnerViewHolder = new OwnerHouseInfoAndEntrustInfoListAdapter.MyOwnerViewHolder(itemView);
        return myOwnerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHouseEntity entity = mList.get(position);
        OwnerHouseInfoAndEntrustInfoListAdapter.MyOwnerViewHolder ownerViewHolder = (OwnerHouseInfoAndEntrustInfoListAdapter.MyOwnerViewHolder) holder;
        // For a null entry nothing below runs, and the row keeps whatever it showed before.
        if (entity != null) {
            PictureDisplayerUtil.displayCirclePic(entity.cover, ownerViewHolder.ivHouse, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_ERROR, 2);

            // The title joins the non-empty parts with single spaces: comName "A", dgName "2" and
            // fhName "301" give "A 2 301", and an empty dgName gives "A 301".
            String houseName = "";
            if (!TextUtils.isEmpty(entity.comName)) {
                houseName = entity.comName;
            }
            if (!TextUtils.isEmpty(entity.dgName)) {
                houseName += " " + entity.dgName;
            }
            if (!TextUtils.isEmpty(entity.fhName)) {
                houseName += " " + entity.fhName;
            }
            ownerViewHolder.tvHouseName.setText(houseName);
            // Both views are hidden on every bind. INVISIBLE keeps the tip's space in the layout,
            // while GONE removes the status image from it.
            ownerViewHolder.ivHouseStatus.setVisibility(View.GONE);
            ownerViewHolder.tvHouseRenzhengTip.setVisibility(View.INVISIBLE);

            // Only certificateAuthStatus 2 selects the first label; every other value, including
            // 0, gets the second.
            if (entity.certificateAuthStatus == 2) {
                ownerViewHolder.tvHouseRenzheng.setText("查看产权认证");
            } else {
                ownerViewHolder.tvHouseRenzheng.setText("立即认证");
            }

            // gpState 2 shows the bottom bar with no overlay image. Any other value hides the bar
            // and shows ivChexiao, with 3 choosing one icon and every other value the other.
            if (entity.gpState == 2) {
                ownerViewHolder.ivChexiao.setVisibility(View.GONE);
                ownerViewHolder.lyHouseBottom.setVisibility(View.VISIBLE);
            } else {
                if (entity.gpState == 3) {
                    ownerViewHolder.ivChexiao.setImageResource(R.mipmap.icon_house_chengjiao);
                } else {
                    ownerViewHolder.ivChexiao.setImageResource(R.mipmap.icon_house_chexiao);
                }
                ownerViewHolder.ivChexiao.setVisibility(View.VISIBLE);
                ownerViewHolder.lyHouseBottom.setVisibility(View.GONE);
            }

            // VR wins: when both vrHouse and videoHouse are true, only the VR icon is shown.
            if (entity.vrHouse) {
                ownerViewHolder.ivHouseVrOrVedio.setImageResource(R.mipmap.icon_xf_huxing_vr);
                ownerViewHolder.ivHouseVrOrVedio.setVisibility(View.VISIBLE);
            } else if (entity.videoHouse) {
                ownerViewHolder.ivHouseVrOrVedio.setImageResource(R.mipmap.ic_video_play);
                ownerViewHolder.ivHouseVrOrVedio.setVisibility(View.VISIBLE);
            } else {
                ownerViewHolder.ivHouseVrOrVedio.setVisibility(View.GONE);
            }

            // Old tags are cleared first so that a recycled TagGroup does not pile up tags from
            // earlier rows.
            ownerViewHolder.tgHouseTag.removeAllViews();
            String tags = entity.tags;
            if (TextUtils.isEmpty(tags)) {
                ownerViewHolder.tgHouseTag.setVisibility(View.GONE);
            } else {
                // split drops trailing empty strings. A value made only of separators, such as
                // "@@", yields an empty array and hides the group, while "a@b" yields two tags.
                String[] tagArr = tags.split("@");
                if (tagArr != null && tagArr.length > 0) {
                    ownerViewHolder.tgHouseTag.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListTagFowOwener(mContext, tagArr, ownerViewHolder.tgHouseTag, 1, 0);
                } else {
                    ownerViewHolder.tgHouseTag.setVisibility(View.GONE);
                }
            }
            // Each part that is present is followed by a slash, and a final trailing slash is then
            // cut. Room 3, parlor 2, no area and orientation "S" give "3室2厅/S". With no
            // orientation, "3室2厅/" becomes "3室2厅". Zero rooms still print; only negative counts
            // skip the part.
            StringBuilder buffer = new StringBuilder();
            if (entity.room >= 0 && entity.parlor >= 0) {
                buffer.append(entity.room + "室" + entity.parlor + "厅" + "/");
            }
            if (entity.buildArea > 0) {
                buffer.append(HouseUtil.formantDot(entity.buildArea) + BaseApplication.getInstance().getString(R.string.unit) + "/");
            }
            if (!TextUtils.isEmpty(entity.orientationString)) {
                buffer.append(entity.orientationString);
            }
            String houseInfo = buffer.toString();

            try {
                if (houseInfo.endsWith("/")) {
                    houseInfo = houseInfo.substring(0, houseInfo.length() - 1);
                }
            } catch (Exception e) {
            }

            ownerViewHolder.tvHouseInfo.setText(houseInfo);

            // This default text stays for any rsType other than 1 or 2. Type 1 shows rentPrice and
            // type 2 shows salePrice, each with its own unit, and a price of zero or less shows a
            // dash in place of the number.
            String housePrice = "暂无价格";

            if (entity.rsType == 1) {
                if (entity.rentPrice > 0) {
                    housePrice = String.format("%s<small>元/月</small>", HouseUtil.formantDot(entity.rentPrice));
                } else {
                    housePrice = String.format("-<small>元/月</small>", HouseUtil.formantDot(entity.rentPrice));
                }
            } else if (entity.rsType == 2) {
                if (entity.salePrice > 0) {
                    housePrice = String.format("%s<small>万</small>", HouseUtil.formantDot(entity.salePrice));
                } else {
                    housePrice = String.format("-<small>万</small>");
                }
            }

            // Html.fromHtml renders the <small> tags, so the unit is drawn smaller than the
            // number.
            ownerViewHolder.tvHousePrice.setText(Html.fromHtml(housePrice));
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public void setOwnerItemClickListener(OnOwnerItemClickListener onOwnerItemClickListener) {
        mOwnerItemClickListener = onOwnerItemClickListener;
    }

    /**
     * Each callback gets the tapped view and the holder's adapter position. The row body triggers
     * onItemHouseClick and the authentication label triggers onItemDongtaiClick.
     */
    public interface OnOwnerItemClickListener {

        void onItemHouseClick(View view, int position);

        void onItemDongtaiClick(View view, int position);
    }

    class MyOwnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout lyHouseNomarl;
        RelativeLayout lyHouseBottom;
        ImageView ivHouse;
        ImageView ivChexiao;
        ImageView ivHouseStatus;
        ImageView ivHouseVrOrVedio;
        MidBlackTextView tvHouseName;
        TagGroup tgHouseTag;
        TextView tvHouseInfo;
        TextView tvHousePrice;
        TextView tvHouseRenzhengTip;
        TextView tvHouseRenzheng;

        public MyOwnerViewHolder(View view) {
            super(view);
            lyHouseNomarl = (RelativeLayout) view.findViewById(R.id.ly_house_nomarl);
            lyHouseBottom = (RelativeLayout) view.findViewById(R.id.ly_house_bottom);
            ivHouse = (ImageView) view.findViewById(R.id.iv_house);
            ivChexiao = (ImageView) view.findViewById(R.id.iv_chexiao);
            ivHouseStatus = (ImageView) view.findViewById(R.id.iv_house_status);
            ivHouseVrOrVedio = (ImageView) view.findViewById(R.id.iv_house_vr_or_vedio);
            tvHouseName = (MidBlackTextView) view.findViewById(R.id.tv_house_name);
            tgHouseTag = (TagGroup) view.findViewById(R.id.tg_house_tag);
            tvHouseInfo = (TextView) view.findViewById(R.id.tv_house_info);
            tvHousePrice = (TextView) view.findViewById(R.id.tv_house_price);
            tvHouseRenzhengTip = (TextView) view.findViewById(R.id.tv_house_renzheng_tip);
            tvHouseRenzheng = (TextView) view.findViewById(R.id.tv_house_renzheng);
            lyHouseNomarl.setOnClickListener(this);
            tvHouseRenzheng.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tap is reported to DSAgent first, even when no listener is set; the callback is
            // then chosen by view id.
            DSAgent.onClickView(view);
            if (mOwnerItemClickListener != null) {
                if (view.getId() == R.id.ly_house_nomarl) {
                    mOwnerItemClickListener.onItemHouseClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.tv_house_renzheng) {
                    mOwnerItemClickListener.onItemDongtaiClick(view, getAdapterPosition());
                }
            }
        }
    }
}
