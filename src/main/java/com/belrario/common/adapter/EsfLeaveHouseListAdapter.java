/*
 * Shows second-hand house entries (ESFEntity) as fixed-layout rows, using the list and context
 * inherited from BaseRecycleViewAdapter. Each bind fills the photo, a title marked for star
 * houses, a "/"-joined info line, a price block and an optional recommendation badge. Tapping the
 * row opens the house detail route. Every visibility is set explicitly on each branch because
 * holders are recycled and would otherwise keep the previous row's state.
 */
package com.belrario.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;
import java.util.Locale;

public class EsfLeaveHouseListAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    public EsfLeaveHouseListAdapter(Context context, List<ESFEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_esf_leave_house_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener created below captures this row's entity.
        final ESFEntity entity = mList.get(position);
        String defaultPath;
        // The image config suffix from HouseUtil is appended only to a non-empty URL; an empty URL
        // is passed on as an empty path.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            defaultPath = "";
        } else {
            defaultPath = entity.imageUrl + HouseUtil.getImageConfig(mContext);
        }

        ViewHolder viewholder = (ViewHolder) holder;
        PictureDisplayerUtil.displayCirclePic(defaultPath, viewholder.iv_esfList_pic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

        // Star houses get their title through HouseUtil.getStarHouseOrFreeCar with true instead of
        // the raw title.
        if (entity.starHouse) {
            viewholder.title.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            viewholder.title.setText(entity.title);
        }
        StringBuilder info = new StringBuilder();
        // The room/parlor segment is dropped only when both are zero; e.g. room 2, parlor 0 still
        // gives "2室0厅/".
        if (!(entity.room == 0 && entity.parlor == 0)) {
            info.append(String.format(Locale.CHINA, "%d室%d厅", entity.room, entity.parlor));
            info.append("/");
        }
        // Area is always present, and orientation and community name each follow a "/" only when
        // non-empty; e.g. room 3, parlor 2, area formatted "89", orientation "南", no community
        // gives "3室2厅/89m²/南".
        info.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        if (!TextUtils.isEmpty(entity.orientation)) {
            info.append("/");
            info.append(String.format("%s", entity.orientation));
        }
        if (!TextUtils.isEmpty(entity.comName)) {
            info.append("/");
            info.append(String.format("%s", entity.comName));
        }

        viewholder.info.setText(info.toString());

        // A positive price shows the formatted price with its unit; the tip label appears only
        // when showOffer is 1 and then reads zjReferenceWord plus ":", or is blank if that word is
        // empty.
        if (entity.salePrice > 0) {
            if (entity.showOffer == 1) {
                viewholder.tv_price_tip.setVisibility(View.VISIBLE);
                String zjCalculation = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjCalculation)) {
                    viewholder.tv_price_tip.setText(zjCalculation + ":");
                } else {
                    viewholder.tv_price_tip.setText("");
                }
            } else {
                viewholder.tv_price_tip.setVisibility(View.GONE);
            }
            viewholder.tv_price.setText(HouseUtil.formantDot(entity.salePrice));
            viewholder.tv_price_unit.setVisibility(View.VISIBLE);
        } else {
            // Without a price, the unit and tip are hidden and the no-price string takes the price
            // slot.
            viewholder.tv_price.setText(mContext.getString(R.string.have_no_sold_price));
            viewholder.tv_price_unit.setVisibility(View.GONE);
            viewholder.tv_price_tip.setVisibility(View.GONE);
        }
        // Every row receives this same fixed text, independent of the entity.
        viewholder.tv_price_sf.setText("(首付约**万)");
        // The badge shows only with non-empty reasons and a known type: type 1 uses the green down
        // styling, types 2 and 3 share the red up styling, and any other type hides it.
        if (!TextUtils.isEmpty(entity.recommendReasons)) {
            if (entity.recommendType == 1) {
                //降价
                viewholder.rl_content.setVisibility(View.VISIBLE);
                viewholder.iv_content.setBackgroundResource(R.mipmap.icon_price_tip_down);
                viewholder.rl_content.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                viewholder.tv_content.setTextColor(Color.parseColor("#009A3B"));
                viewholder.tv_content.setText(entity.recommendReasons);
            } else if (entity.recommendType == 2) {
                viewholder.rl_content.setVisibility(View.VISIBLE);
                viewholder.iv_content.setBackgroundResource(R.mipmap.icon_bwzf_q);
                viewholder.rl_content.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                viewholder.tv_content.setTextColor(Color.parseColor("#E03236"));
                viewholder.tv_content.setText(entity.recommendReasons);
            } else if (entity.recommendType == 3) {
                viewholder.rl_content.setVisibility(View.VISIBLE);
                viewholder.iv_content.setBackgroundResource(R.mipmap.icon_bwzf_q);
                viewholder.rl_content.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                viewholder.tv_content.setTextColor(Color.parseColor("#E03236"));
                viewholder.tv_content.setText(entity.recommendReasons);
            } else {
                viewholder.rl_content.setVisibility(View.GONE);
            }
        } else {
            viewholder.rl_content.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so a recycled row navigates to its current house;
        // the click is logged and a special event is recorded before routing with houseId and
        // houseType "2".
        viewholder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A84134912");
                ARouter.getInstance().build("/house/esfDetail")
                        .withString("houseId", String.valueOf(entity.houseId))
                        .withString("houseType", "2")
                        .navigation();
            }
        });
    }

    /**
     * Looks up all row views once per inflated layout, so binds reuse these references instead of
     * searching the tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView iv_esfList_pic;
        TextView title;
        TextView info;
        TextView tv_price_tip;
        TextView tv_price;
        TextView tv_price_unit;
        TextView tv_price_sf;
        View line;
        LinearLayout rl_content;
        ImageView iv_content;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            iv_esfList_pic = itemView.findViewById(R.id.iv_esfList_pic);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
            tv_price_tip = itemView.findViewById(R.id.tv_price_tip);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
            tv_price_sf = itemView.findViewById(R.id.tv_price_sf);
            line = itemView.findViewById(R.id.line);
            rl_content = itemView.findViewById(R.id.rl_content);
            iv_content = itemView.findViewById(R.id.iv_content);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
