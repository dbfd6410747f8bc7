/*
 * Shows a sent SendZfkZfAttachment as a rental version of the same title/value card that
 * MsgViewHolderSendZfk uses. It reuses that holder's layout, view lookups and SendZfkEntity, but
 * initInfo overwrites the budget heading, type, unit and one row label with fixed rental texts.
 * The cs row is reused for the room count and the js row is hidden. The area wording uses a 30㎡
 * lower bound, the demand row is relabelled, and the remark row is always hidden. Each remaining
 * optional row is shown or hidden as a title/value pair.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.utils.TextUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.SendZfkEntity;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSendZfkZf extends MsgViewHolderBase {

    private TextView tvYsTitle;
    private TextView tvYsContent;
    private TextView tvCityContent;
    private TextView tvPriceUnit;
    private TextView tvLxTitle, tvLxContent, tvCityTitle, tvCsTitle, tvCsContent,tvQyTitle,tvQyContent, tvJsTitle,tvJsContent,
            tvMjTitle, tvMjContent, tvDemandContent, tvDemandTitle, tvPhContent, tvPhTitle, tvRemarkTitle, tvRemarkContent;


    public MsgViewHolderSendZfkZf(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_send_zfk;
    }

    @Override
    protected void inflateContentView() {
        tvYsTitle = (TextView) findViewById(R.id.text1);
        tvYsContent = (TextView) findViewById(R.id.tv_price);
        tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);

        tvCityContent = (TextView) findViewById(R.id.tv_zfk_city_content);
        tvCityTitle = (TextView) findViewById(R.id.tv_zfk_city_title);
        tvLxTitle = (TextView) findViewById(R.id.tv_zfk_lx_title);
        tvLxContent = (TextView) findViewById(R.id.tv_zfk_lx_content);
        tvCsTitle = (TextView) findViewById(R.id.tv_zfk_cs_title);
        tvCsContent = (TextView) findViewById(R.id.tv_zfk_cs_content);
        tvQyTitle = (TextView) findViewById(R.id.tv_zfk_qy_title);
        tvQyContent = (TextView) findViewById(R.id.tv_zfk_qy_content);
        tvJsTitle = (TextView) findViewById(R.id.tv_zfk_js_title);
        tvJsContent = (TextView) findViewById(R.id.tv_zfk_js_content);
        tvMjTitle = (TextView) findViewById(R.id.tv_zfk_mj_title);
        tvMjContent = (TextView) findViewById(R.id.tv_zfk_mj_content);
        tvDemandTitle = (TextView) findViewById(R.id.tv_zfk_demand_title);
        tvDemandContent = (TextView) findViewById(R.id.tv_zfk_demand_content);
        tvPhTitle = (TextView) findViewById(R.id.tv_zfk_ph_title);
        tvPhContent = (TextView) findViewById(R.id.tv_zfk_ph_content);
        tvRemarkTitle = (TextView) findViewById(R.id.tv_zfk_remark_title);
        tvRemarkContent = (TextView) findViewById(R.id.tv_zfk_remark_content);
    }

    @Override
    protected void bindContentView() {
        // The attachment class differs from the sale holder, but it returns the same SendZfkEntity
        // type.
        SendZfkZfAttachment attachment = (SendZfkZfAttachment) message.getAttachment();
        if(attachment != null){
            SendZfkEntity entity = attachment.getSendZfkEntity();
            if(entity != null){
                initInfo(entity);
            }
        }
    }

    private void  initInfo(SendZfkEntity entity){
        // These fixed texts are always written because the layout is shared with the sale holder.
        // Without them, the layout's default labels would show.
        tvYsTitle.setText("我的租房预算");
        tvLxContent.setText("租房");
        tvPriceUnit.setText("元");
        tvCityContent.setText(entity.cityName);
        // The cs row is relabelled to hold juShiShowStr and is always visible, with a fallback of
        // "不限". The js row is hidden below so the room count does not appear twice.
        tvCsTitle.setText("居室：");
        tvCsTitle.setVisibility(View.VISIBLE);
        tvCsContent.setVisibility(View.VISIBLE);
        if (TextUtil.isValidate(entity.juShiShowStr)) {
            tvCsContent.setText(entity.juShiShowStr);
        } else {
            tvCsContent.setText("不限");
        }
        tvJsTitle.setVisibility(View.GONE);
        tvJsContent.setVisibility(View.GONE);

        // The lower bound rewritten here is 30㎡ instead of the sale holder's 50㎡. For example,
        // "≤30㎡" becomes "30㎡以下", and "≥200㎡" still becomes "200㎡以上".
        String mj = entity.mianJiShowStr;
        if (!TextUtils.isEmpty(mj) && mj.contains("≤30㎡")) {
            mj = mj.replace("≤30㎡", "30㎡以下");
        }
        if (!TextUtils.isEmpty(mj) && mj.contains("≥200㎡")) {
            mj = mj.replace("≥200㎡", "200㎡以上");
        }
        if(TextUtil.isValidate(mj)){
            tvMjTitle.setVisibility(View.VISIBLE);
            tvMjContent.setVisibility(View.VISIBLE);
            tvMjContent.setText(mj);
        }else{
            tvMjTitle.setVisibility(View.GONE);
            tvMjContent.setVisibility(View.GONE);
        }

        // 租房没有备注项
        tvDemandTitle.setText("房源要求:");
        tvRemarkTitle.setVisibility(View.GONE);
        tvRemarkContent.setVisibility(View.GONE);


        // This uses the same 99999999 open-bound rule as the sale holder. The "元" unit set above
        // is hidden when the range has no upper bound.
        if(entity.maxPrice == 99999999){
            tvPriceUnit.setVisibility(View.GONE);
            tvYsContent.setText(entity.minPrice + "-不限");
        }else{
            tvPriceUnit.setVisibility(View.VISIBLE);
            tvYsContent.setText(entity.minPrice + "-" + entity.maxPrice);
        }

        if(TextUtil.isValidate(entity.areaShowStr)){
            tvQyTitle.setVisibility(View.VISIBLE);
            tvQyContent.setVisibility(View.VISIBLE);
            tvQyContent.setText(entity.areaShowStr);
        }else{
            tvQyTitle.setVisibility(View.GONE);
            tvQyContent.setVisibility(View.GONE);
        }

        // The demand label set above is written even when this row ends up hidden.
        if(TextUtil.isValidate(entity.demandShowStr)){
            tvDemandTitle.setVisibility(View.VISIBLE);
            tvDemandContent.setVisibility(View.VISIBLE);
            tvDemandContent.setText(entity.demandShowStr);
        }else{
            tvDemandTitle.setVisibility(View.GONE);
            tvDemandContent.setVisibility(View.GONE);
        }

        if(TextUtil.isValidate(entity.pianHaoShowStr)){
            tvPhTitle.setVisibility(View.VISIBLE);
            tvPhContent.setVisibility(View.VISIBLE);
            tvPhContent.setText(entity.pianHaoShowStr);
        }else{
            tvPhTitle.setVisibility(View.GONE);
            tvPhContent.setVisibility(View.GONE);
        }

    }

    /**
     * These are the same house-card selectors as the other two holders.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }
}
