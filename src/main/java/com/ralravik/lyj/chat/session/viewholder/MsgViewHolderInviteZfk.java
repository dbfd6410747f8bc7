/*
 * Shows an invitation to the rent card; tapping the card root records the click, logs a statistics
 * event and opens HalfZfkActivity.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.content.Intent;
import android.view.View;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.ui.activity.HalfZfkActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 邀请租房卡 消息对象
 * 点击打开租房卡 [半部弹窗]
 */
public class MsgViewHolderInviteZfk extends MsgViewHolderBase {

    View root;

    public MsgViewHolderInviteZfk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_invite_zfk;
    }

    @Override
    protected void inflateContentView() {
        root = findViewById(R.id.invite_zfk_root);
    }

    @Override
    protected void bindContentView() {
        // The listener is set again on every bind and reads only the holder's context, so
        // recycling needs no reset.
        root.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A78296320");
                toZfk();
            }
        });
    }

    /**
     * Does nothing when the holder has no context; otherwise starts HalfZfkActivity and passes the
     * isXiaoLe() result under the key isXiaole.
     */
    private void toZfk(){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, HalfZfkActivity.class);
        intent.putExtra("isXiaole", isXiaoLe());
        context.startActivity(intent);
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
