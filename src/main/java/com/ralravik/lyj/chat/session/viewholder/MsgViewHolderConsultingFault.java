/*
 * Shows a centred tip with two link-styled actions. Both are set up once at inflation and carry no
 * message data, so bindContentView has nothing to do. Tapping either action logs the click and
 * posts a ConsultingFaultEvent on the default EventBus. Type 1 is for contacting the agent and
 * type 2 is for calling customer service, so whichever subscriber receives the event carries out
 * the action.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.event.ConsultingFaultEvent;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderConsultingFault extends MsgViewHolderBase {
    /**
     * Text views for the two actions; their spans and listeners are fixed and never change per
     * message.
     */
    protected TextView mTvConsulting400;
    protected TextView mTvConsultingAgent;

    public MsgViewHolderConsultingFault(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_consult_fault;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected void inflateContentView() {
        mTvConsultingAgent = (TextView)view.findViewById(R.id.message_item_consulting_agent);
        mTvConsulting400 = (TextView)view.findViewById(R.id.message_item_consulting_400);
        // The URLSpan has an empty URL and is used only for its look: updateDrawState sets the
        // colour and underline. The tap itself is handled by the TextView's click listener.
        SpannableString span = new SpannableString("联系经纪人");
        span.setSpan(new URLSpan("") {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7A90B6"));
                ds.setUnderlineText(true);
            }
        }, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        mTvConsultingAgent.setText(span);
        mTvConsultingAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ConsultingFaultEvent event = new ConsultingFaultEvent();
                // Type 1 tells subscribers the agent action was chosen.
                event.setType(1);
                EventBus.getDefault().post(event);
            }
        });


        SpannableString span400 = new SpannableString("致电客服");
        span400.setSpan(new URLSpan("") {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7A90B6"));
                ds.setUnderlineText(true);
            }
        }, 0, span400.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvConsulting400.setText(span400);
        mTvConsulting400.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ConsultingFaultEvent event = new ConsultingFaultEvent();
                // Type 2 distinguishes the customer-service call from the agent action.
                event.setType(2);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Left empty because the content is static and fully prepared in inflateContentView.
     */
    @Override
    protected void bindContentView() {



    }

    /**
     * 内容区域域是否显示为居中
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

}
