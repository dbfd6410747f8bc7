/*
 * Supplies a ViewPager with one page per MyAddHouseEntity, building a house card for each position
 * and removing it when the pager destroys it. Each card shows the cover, community name, room
 * count and assessed price, and a tap opens OwenerAddHouseDetailActivity with the entity id passed
 * under "id". The list is held by reference, and getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged every page is rebuilt from the list's current contents.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.activity.OwenerAddHouseDetailActivity;

import java.util.List;

/**
 * 功能描述：我的房源信息
 */
public class HomePageMyHouseAdapter extends PagerAdapter {

    private Context mContext;
    private List<MyAddHouseEntity> pagerList;
    private boolean isBrowse = false;

    public HomePageMyHouseAdapter(List<MyAddHouseEntity> pagerList, Context mContext) {
        this.pagerList = pagerList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so initView is never asked for a position.
        return pagerList!=null?pagerList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The inflated card view is itself the key returned from instantiateItem, so identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The cast holds because initView returns the page view as the key.
        viewGroup.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View viewGroup, int position) {
        return initView(viewGroup,position);
    }

    private Object initView(View viewGroup,int position){
        // Inflated with a null root, so the layout params come from the addView call at the end
        // rather than from the XML root.
        View viewChild = LayoutInflater.from(mContext).inflate(R.layout.item_home_marquee_house, null);
        final MyAddHouseEntity entity = pagerList.get(position);
        // A null entry still gets a blank card added and returned, so the page count stays equal
        // to the list size.
        if (entity != null) {
            ImageView ivPic = viewChild.findViewById(R.id.iv_pic);
            TextView tvTitle = viewChild.findViewById(R.id.tv_title);
            TextView tvContent = viewChild.findViewById(R.id.tv_content);
            LinearLayout ly_esfprice = viewChild.findViewById(R.id.ly_esf_price);
            TextView tv_esfList_price_cankao = viewChild.findViewById(R.id.tv_esfList_price_cankao);
            TextView tvSalePrice= viewChild.findViewById(R.id.tv_sale_price);
            final TextView tv_esf_price_tag = viewChild.findViewById(R.id.tv_esf_price_tag);
            viewChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle bundle=new Bundle();
                    // The id becomes a string by concatenation; for example, id 42 is sent as
                    // "42".
                    bundle.putString("id",entity.id+"");
                    IntentUtil.gotoActivity(mContext, OwenerAddHouseDetailActivity.class,bundle);
                }
            });
            PictureDisplayerUtil.display(entity.cover, ivPic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_ERROR);
            tvTitle.setText(entity.comName);

            tvContent.setText(entity.room+"室");
            // Prices of zero or below show 暂无; a positive price is formatted by
            // HouseUtil.formantDot and rendered with a smaller 万 suffix through Html.fromHtml.
            if (entity.assessPrice > 0) {
                tvSalePrice.setText(Html.fromHtml(String.format("%s<small>万</small>", HouseUtil.formantDot(entity.assessPrice))));
            }else {
                tvSalePrice.setText("暂无");
            }

            /*城市编码为000002时不展示价格*/
            if (!entity.cityCode.equals("000002")){
                tvSalePrice.setVisibility(View.VISIBLE);
            }else {
                tvSalePrice.setVisibility(View.GONE);
            }
            // Both reference-price widgets are hidden on every card, leaving tvSalePrice as the
            // only price text.
            tv_esfList_price_cankao.setVisibility(View.GONE);
            tv_esf_price_tag.setVisibility(View.GONE);
        }
        ((ViewGroup) viewGroup).addView(viewChild, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return viewChild;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged
        // instead of keeping cards that show old data.
        return POSITION_NONE;
    }
}
