/*
 * Fills a help-me-find-a-house requirements card from the attachment's entity, one labelled row
 * per field. The price row is always filled. The area, structure, size, purpose, not-accepted and
 * must-not-change rows each show only when they have content; otherwise they are hidden and their
 * text is reset to "--", so a recycled holder never shows stale values. Multi-part values are
 * joined with "|", which is then spaced out as " | ".
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.session.extension.NewBwzfAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 帮我找房
 */
public class MsgViewHolderNewBwzf extends MsgViewHolderBase {

    /**
     * layout1 is never toggled; layout2 to layout7 are shown or hidden per field in
     * bindContentView.
     */
    LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7;
    TextView tv_zj_type, tv_price, tv_qy, tv_js, tv_mj, tv_md, tv_no_accept, tv_need;

    public MsgViewHolderNewBwzf(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_bwzf;
    }

    @Override
    protected void inflateContentView() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        tv_zj_type = (TextView) view.findViewById(R.id.tv_zj_type);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        tv_qy = (TextView) view.findViewById(R.id.tv_qy);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        tv_js = (TextView) view.findViewById(R.id.tv_js);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        tv_mj = (TextView) view.findViewById(R.id.tv_mj);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        tv_md = (TextView) view.findViewById(R.id.tv_md);
        layout6 = (LinearLayout) view.findViewById(R.id.layout6);
        tv_no_accept = (TextView) view.findViewById(R.id.tv_no_accept);
        layout7 = (LinearLayout) view.findViewById(R.id.layout7);
        tv_need = (TextView) view.findViewById(R.id.tv_need);
    }

    @Override
    protected void bindContentView() {
        try {
            NewBwzfAttachment attachment = (NewBwzfAttachment) message.getAttachment();
            HelpMeFindHouseRemoteEntity entity = attachment.getData();
            if (entity != null) {
                // 总价/预算
                boolean isSale = "1".equals(entity.getType());
                if (isSale) {
                    tv_zj_type.setText("首付".equals(entity.getPriceType()) ? "首付:" : "总价:");
                    // The unit is dropped when getMaxPrice() equals 999999, while the printed
                    // upper bound comes from getMaxPriceStr(). Example: min 100, max string "200"
                    // and payScale "30%" give "100-200万/30%首付".
                    String wan = entity.getMaxPrice() == 999999 ? "" : "万";
                    tv_price.setText(new StringBuilder().append(entity.getMinPrice()).append("-").append(entity.getMaxPriceStr())
                            .append(wan)
                            .append(TextUtils.isEmpty(entity.getPayScale()) ? "" : "/" + entity.getPayScale() + "首付").toString());
                } else {
                    tv_zj_type.setText("预算:");
                    // The rent wording follows the same pattern: min 3000, max string "5000" and
                    // no payScale give "3000-5000元".
                    String yuan = entity.getMaxPrice() == 999999 ? "" : "元";
                    tv_price.setText(new StringBuilder().append(entity.getMinPrice()).append("-").append(entity.getMaxPriceStr()).append(yuan)
                            .append(TextUtils.isEmpty(entity.getPayScale()) ? "" : "/" + entity.getPayScale() + "首付").toString());
                }

                // 区域
                if (!TextUtils.isEmpty(entity.getAreaName())) {
                    layout2.setVisibility(View.VISIBLE);
                    tv_qy.setText(entity.getAreaName());
                } else {
                    layout2.setVisibility(View.GONE);
                    tv_qy.setText("--");
                }

                // 结构
                String js = "";
                if (!TextUtils.isEmpty(entity.getHouseType())) {
                    js += entity.getHouseType();
                }
                if (!TextUtils.isEmpty(js) && !TextUtils.isEmpty(entity.getCustomHouseType())) {
                    js += "|";
                }
                if (!TextUtils.isEmpty(entity.getCustomHouseType())) {
                    js += entity.getCustomHouseType();
                }
                if (!TextUtils.isEmpty(js)) {
                    layout3.setVisibility(View.VISIBLE);
                    tv_js.setText(js.replaceAll("\\|", " | "));
                } else {
                    layout3.setVisibility(View.GONE);
                    tv_js.setText("--");
                }

                // 面积
                String mj = "";
                if (!TextUtils.isEmpty(entity.getHouseArea())) {
                    mj += entity.getHouseArea();
                }
                if (!TextUtils.isEmpty(mj) && (entity.getMinHouseArea() != 0 || entity.getMaxHouseArea() != 0)) {
                    mj += "|";
                }
                if (entity.getMinHouseArea() != 0 || entity.getMaxHouseArea() != 0) {
                    mj += entity.getMinHouseArea() + "-" + entity.getMaxHouseAreaStr();
                }
                if (!TextUtils.isEmpty(mj)) {
                    layout4.setVisibility(View.VISIBLE);
                    tv_mj.setText(mj.replaceAll("\\|", " | "));
                } else {
                    layout4.setVisibility(View.GONE);
                    tv_mj.setText("--");
                }

                // 目的
                if (!TextUtils.isEmpty(entity.getObjective())) {
                    layout5.setVisibility(View.VISIBLE);
                    tv_md.setText(entity.getObjective());
                } else {
                    layout5.setVisibility(View.GONE);
                    tv_md.setText("--");
                }

                // 不能接受
                String pt = "";
                if (!TextUtils.isEmpty(entity.getNotAccept())) {
                    pt += entity.getNotAccept();
                }
                if (!TextUtils.isEmpty(pt) && !TextUtils.isEmpty(entity.getCustomNotAccept())) {
                    pt += "|";
                }
                if (!TextUtils.isEmpty(entity.getCustomNotAccept())) {
                    pt += entity.getCustomNotAccept();
                }
                if (!TextUtils.isEmpty(pt)) {
                    layout6.setVisibility(View.VISIBLE);
                    tv_no_accept.setText(pt.replaceAll("\\|", " | "));
                } else {
                    layout6.setVisibility(View.GONE);
                    tv_no_accept.setText("--");
                }

                // 不可改变
                if (!TextUtils.isEmpty(entity.getNotChange())) {
                    layout7.setVisibility(View.VISIBLE);
                    tv_need.setText(entity.getNotChange().replaceAll("\\|", " | "));
                } else {
                    layout7.setVisibility(View.GONE);
                    tv_need.setText("--");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector_new;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_write_selector;
    }

}
