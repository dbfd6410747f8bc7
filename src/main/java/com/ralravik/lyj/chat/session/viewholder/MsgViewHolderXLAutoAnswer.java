/*
 * Shows a list of suggested questions from an auto-answer attachment. Tapping a question records a
 * statistics event, posts the question as a text message over EventBus, and calls
 * ChatCommonUtil.sendXLQuestion with the house and session details. The list and its adapter are
 * built in inflateContentView, and bindContentView is empty. There is no one-time guard, so every
 * tap on every display sends again.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.XLAutoAnswerEntity;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.XLAutoAnswerAttachment;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderXLAutoAnswer extends MsgViewHolderBase {


    /**
     * Holds the question list; it has a vertical LinearLayoutManager set once at inflation.
     */
    private RecyclerView recyclerView;

    public MsgViewHolderXLAutoAnswer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_xl_auto_answer;
    }

    @Override
    protected void inflateContentView() {
        recyclerView = (RecyclerView) findViewById(R.id.chat_rl_xl_questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the inner list moves with the chat list instead of taking
        // scroll gestures itself.
        recyclerView.setNestedScrollingEnabled(false);
        XLAutoAnswerAttachment attachment = (XLAutoAnswerAttachment) message.getAttachment();
        if (attachment != null) {
            XLAutoAnswerEntity entity = attachment.getXLAutoAnswerEntity();
            // Both the entity and problemList must be non-null. Otherwise no adapter is attached
            // and the list gets no rows from this message.
            if (entity != null&&entity.problemList!=null) {
                CommonListAdapter adapter = new CommonListAdapter(context, entity.problemList);
                // Rows are registered as String, so each entry of problemList is shown as the text
                // of its question.
                adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                    @Override
                    protected int getItemViewId() {
                        return R.layout.chat_item_xl_question;
                    }

                    @Override
                    protected RecyclerView.ViewHolder onCreateViewHolder(View view) {
                        return new XLQuestionsViewHolder(view);
                    }

                    @Override
                    protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, String s, int position) {
                        XLQuestionsViewHolder holder = (XLQuestionsViewHolder) viewHolder;
                        // The question is read from entity.problemList by position, not from the
                        // bound item s. Both refer to the same entry.
                        String question = entity.problemList.get(position);
                        holder.mTvQuestion.setText(question);
                        // The last row, for example position 4 of five, gets 10dp of top padding
                        // converted to pixels. Its divider is made INVISIBLE, which keeps the
                        // divider's space, unlike GONE.
                        if (position == entity.problemList.size() - 1) {
                            holder.mTvQuestion.setPadding(0, DeviceUtil.dip2px(context, 10.0F), 0, 0);
                            holder.vLine.setVisibility(View.INVISIBLE);
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                // The map holds houseType, the user id made into a String by
                                // appending "", the question as description, the session id as
                                // workerNo and the house id as fhId.
                                HashMap<String,String> map = new HashMap<>();
                                map.put("houseType",entity.houseType);
                                map.put("userId",UserInfoUtil.getId(context)+"");
                                map.put("description",question);
                                map.put("workerNo", message.getSessionId());
                                map.put("fhId",entity.houseId);
                                StatisticUtil.onSpecialEvent("A20039680",map);
                                // The question is sent as a plain text message in the same session
                                // and posted on the default EventBus with the value 1.
                                IMMessage message1 = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), question);
                                IMMessageEvent event = new IMMessageEvent(message1, 1);
                                EventBus.getDefault().post(event);
                                // Also passes the user id from getUserHxId, the session id and
                                // this message's uuid, along with the house id, the house type and
                                // the same question text.
                                ChatCommonUtil.sendXLQuestion(entity.houseId, entity.houseType, entity.problemList.get(position), UserInfoUtil.getUserHxId(context), message.getSessionId(),message.getUuid());
                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }

    }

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

    /**
     * Declares its own itemView field, which hides ViewHolder.itemView. Both point to the inflated
     * row.
     */
    private class XLQuestionsViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvQuestion;
        public View vLine;
        public View itemView;

        public XLQuestionsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
