/*
 * Renders the follow-up chat message shown after the guide invitation has been agreed to. It has a
 * single button that opens the guide page in CommonH5Activity and logs a statistics event carrying
 * the community id. The URL gets status=1 when the message's local extension holds a true
 * "isConfirmPhone" flag.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.XqGuideShowEntity;
import com.ralravik.lyj.chat.session.extension.XqGuideAgreeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderXqGuideAgree extends MsgViewHolderBase {
    private TextView tvChatDesc, tvChatOK;

    public MsgViewHolderXqGuideAgree(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_xq_guide_agree;
    }

    @Override
    protected void inflateContentView() {
        // The entity is read once, when the content view is inflated. The local extension, in
        // contrast, is read from the current message on every click.
        final XqGuideShowEntity phoneEntity = ((XqGuideAgreeAttachment) message.getAttachment()).getXqGuideShowEntity();
        tvChatDesc = (TextView) findViewById(R.id.chat_tv_desc);
        tvChatOK = (TextView) findViewById(R.id.chat_tv_ok);
        tvChatOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comId", phoneEntity.lpId);
                StatisticUtil.onSpecialEvent("A41347840", hashMap);
                Bundle bundle = new Bundle();
                Map<String, Object> map = message.getLocalExtension();
                // Same rule as the invitation message: a true flag adds status=1 with "&" or "?"
                // depending on whether the URL already has a query. A missing or false flag leaves
                // the URL as is.
                if(map != null && map.get("isConfirmPhone") != null && (Boolean) map.get("isConfirmPhone")){
                    String url = phoneEntity.url;
                    url = url.contains("?") ? url + "&status=1" : url + "?status=1";
                    bundle.putString("url", url);
                }else {
                    bundle.putString("url", phoneEntity.url);
                }
                bundle.putString("title", "");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(v.getContext(), bundle, true);
            }
        });
    }

    /**
     * Nothing changes per bind; every view state is set in the layout or in inflateContentView.
     */
    @Override
    protected void bindContentView() {

    }

    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }
}
