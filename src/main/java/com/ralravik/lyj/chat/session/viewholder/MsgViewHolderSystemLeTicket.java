/*
 * Shows a system notice, as one HTML-styled line, that a coupon amount has been credited. The
 * amount is wrapped in a font-color span. bindContentView reads the price from the
 * SystemLeTicketAttachment's data, and a null data or empty price shows 0. isMiddleItem returns
 * true for this message type.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.Html;
import android.widget.TextView;

import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.StringUtils;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.SystemLeTicketEntity;
import com.ralravik.lyj.chat.session.extension.SystemLeTicketAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSystemLeTicket extends MsgViewHolderBase {
    private TextView content;

    public MsgViewHolderSystemLeTicket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_system_le_ticket;
    }

    @Override
    protected void inflateContentView() {
        content = (TextView) view.findViewById(R.id.content);
    }

    @Override
    protected void bindContentView() {
        // The cast, the data lookup and the parsing all sit inside the try. An exception such as a
        // non-numeric price is printed and caught, and no text is set in that bind.
        try {
            SystemLeTicketAttachment attachment = (SystemLeTicketAttachment) message.getAttachment();
            SystemLeTicketEntity data = attachment.getData();
            if (data == null || StringUtils.isEmpty(data.price)) { // 没有传价格
                content.setText(Html.fromHtml("<font color='#E03236'>0元</font>乐乐券已到账，可直接抵扣佣金"));
            } else {
                // The price string is parsed as a double and formatted by HouseUtil.formantDot
                // before "元" is appended. A value like "12.5" must parse, or the catch below runs.
                content.setText(Html.fromHtml("<font color='#E03236'>" + HouseUtil.formantDot(Double.parseDouble(data.price)) + "元</font>乐乐券已到账，可直接抵扣佣金"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_write_selector;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
