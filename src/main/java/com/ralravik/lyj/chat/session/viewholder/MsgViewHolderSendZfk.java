/*
 * Shows a sent SendZfkAttachment as a card of title/value rows: a budget, city, property type and
 * several optional filter rows. inflateContentView finds each row's title and value views.
 * bindContentView unwraps the attachment and passes its SendZfkEntity to initInfo only when
 * neither is null. initInfo picks the headings, formats the price range, and shows or hides each
 * optional row as a title/value pair, so a label never appears without its value.
 * MsgViewHolderSendZfkZf uses the same layout but fills it for rentals.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.utils.TextUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.SendZfkEntity;
import com.ralravik.lyj.chat.session.extension.SendZfkAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSendZfk extends MsgViewHolderBase {

    /**
     * The budget heading is found by the id text1, and tvYsContent by tv_price.
     */
    private TextView tvYsTitle;
    private TextView tvYsContent;
    private TextView tvCityContent;
    private TextView tvPriceUnit;
    private TextView tvLxTitle, tvLxContent, tvCityTitle, tvCsTitle, tvCsContent,tvQyTitle,tvQyContent, tvJsTitle,tvJsContent,
    tvMjTitle, tvMjContent, tvDemandContent, tvDemandTitle, tvPhContent, tvPhTitle, tvRemarkTitle, tvRemarkContent;


    public MsgViewHolderSendZfk(BaseMultiItemFetchLoadAdapter adapter) {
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
        SendZfkAttachment attachment = (SendZfkAttachment) message.getAttachment();
        // initInfo runs only when both the attachment and its entity are non-null.
        if(attachment != null){
            SendZfkEntity entity = attachment.getSendZfkEntity();
            if(entity != null){
                initInfo(entity);
            }
        }
    }

    private void initInfo(SendZfkEntity entity) {
        // A ysType of 1 selects the down-payment heading. Any other value, including 0, selects
        // the total-price heading.
        if(entity.ysType == 1){
            tvYsTitle.setText("我的首付预算");
        }else{
            tvYsTitle.setText("我的总价预算");
        }
        tvCityContent.setText(entity.cityName);
        // Calling equals on the literal means a null type falls to the else branch and shows 新房.
        if("esf".equals(entity.type)){
            tvLxContent.setText("二手房");
        }else{
            tvLxContent.setText("新房");
        }

        // A maxPrice of 99999999 is shown as an open upper bound with the unit hidden. minPrice
        // 100 gives "100-不限", while maxPrice 300 gives "100-300" with the unit visible.
        if(entity.maxPrice == 99999999){
            tvPriceUnit.setVisibility(View.GONE);
            tvYsContent.setText(entity.minPrice + "-不限");
        }else{
            tvPriceUnit.setVisibility(View.VISIBLE);
            tvYsContent.setText(entity.minPrice + "-" + entity.maxPrice);
        }

        // In each optional row, TextUtil.isValidate on the source string decides visibility. Both
        // branches set both views, so recycled rows do not keep an earlier message's state.
        if(TextUtil.isValidate(entity.chengshuShowStr)){
            tvCsTitle.setVisibility(View.VISIBLE);
            tvCsContent.setVisibility(View.VISIBLE);
            tvCsContent.setText(entity.chengshuShowStr);
        }else{
            tvCsTitle.setVisibility(View.GONE);
            tvCsContent.setVisibility(View.GONE);
        }

        if(TextUtil.isValidate(entity.areaShowStr)){
            tvQyTitle.setVisibility(View.VISIBLE);
            tvQyContent.setVisibility(View.VISIBLE);
            tvQyContent.setText(entity.areaShowStr);
        }else{
            tvQyTitle.setVisibility(View.GONE);
            tvQyContent.setVisibility(View.GONE);
        }

        if(TextUtil.isValidate(entity.juShiShowStr)){
            tvJsTitle.setVisibility(View.VISIBLE);
            tvJsContent.setVisibility(View.VISIBLE);
            tvJsContent.setText(entity.juShiShowStr);
        }else{
            tvJsTitle.setVisibility(View.GONE);
            tvJsContent.setVisibility(View.GONE);
        }

        // This rewrites the symbol-style area bounds into wording. For example, "≤50㎡,80-100㎡"
        // becomes "50㎡以下,80-100㎡". The isEmpty guards stop contains from being called on null.
        String mj = entity.mianJiShowStr;
        if (!TextUtils.isEmpty(mj) && mj.contains("≤50㎡")) {
            mj = mj.replace("≤50㎡", "50㎡以下");
        }
        if (!TextUtils.isEmpty(mj) && mj.contains("≥200㎡")) {
            mj = mj.replace("≥200㎡", "200㎡以上");
        }
        // Visibility is tested on the rewritten string, not on the raw mianJiShowStr.
        if(TextUtil.isValidate(mj)){
            tvMjTitle.setVisibility(View.VISIBLE);
            tvMjContent.setVisibility(View.VISIBLE);
            tvMjContent.setText(mj);
        }else{
            tvMjTitle.setVisibility(View.GONE);
            tvMjContent.setVisibility(View.GONE);
        }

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

        // The remark row is shown only by this holder. The rental variant always hides it.
        if(TextUtil.isValidate(entity.beizhuShowStr)){
            tvRemarkTitle.setVisibility(View.VISIBLE);
            tvRemarkContent.setVisibility(View.VISIBLE);
            tvRemarkContent.setText(entity.beizhuShowStr);
        }else{
            tvRemarkTitle.setVisibility(View.GONE);
            tvRemarkContent.setVisibility(View.GONE);
        }

    }

    /**
     * These are the same house-card selectors as MsgViewHolderOAHouse.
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
