/*
 * Renders a first-agent chat card: the agent text, with its last four characters turned into a
 * tappable call link, plus a male/female radio group. Binding resets the group. When the message's
 * local extension already holds a genderSelected value, binding checks the stored button and
 * disables both buttons. A first pick stores the choice in the local extension, saves the message
 * through the message service and sends a serverTip custom message describing the user's gender to
 * the session. The listener reads the holder's current message field, so each pick applies to
 * whichever message is bound at that moment.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FirstAgentMsgEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.session.extension.ConsultingFirstAgentAttachment;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFirstAgent extends MsgViewHolderBase {
    /**
     * Holds the agent text, whose tail contactAgent turns into a call link.
     */
    private TextView mChatTvContent;
    private RadioGroup mRgSex;
    private RadioButton mRbSexMale;
    private RadioButton mRbSexFemale;

    public MsgViewHolderFirstAgent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_agent;
    }

    @Override
    protected void inflateContentView() {
        mChatTvContent = (TextView) findViewById(R.id.chat_tv_content);
        mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
        mRbSexMale = (RadioButton) findViewById(R.id.rb_sex_male);
        mRbSexFemale = (RadioButton) findViewById(R.id.rb_sex_female);
        // The listener reads the message field when it fires, not when it is registered, so it
        // acts on the message bound at that time.
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in bindContentView reports -1; that is no choice.
                if (checkedId == -1) {
                    return;
                }
                Map<String, Object> localExtension = message.getLocalExtension();
                // A stored gender means the choice is locked. This check also stops
                // bindContentView's setChecked on a saved choice from storing and sending it
                // again.
                if (localExtension != null) {
                    Object genderSelected = localExtension.get("genderSelected");
                    if (genderSelected != null) {
                        return;
                    }
                }
                Map<String, Object> sexExt = new HashMap<>();
                if (checkedId == R.id.rb_sex_male) {
                    sexExt.put("genderSelected", "男士");
                } else {
                    sexExt.put("genderSelected", "女士");
                }
                // The new map replaces the whole local extension, so afterwards it holds only
                // genderSelected.
                message.setLocalExtension(sexExt);
                // Saves the changed extension with the message, which lets bindContentView restore
                // and lock the choice later.
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                JSONArray jsonArray = new JSONArray();
                // The only recipient is the current session's id.
                jsonArray.add(message.getSessionId());
                JSONObject jsonObject = new JSONObject();
                JSONObject ext = new JSONObject();
                ext.put("userType", "");
                jsonObject.put("fromAccid", UserInfoUtil.getImUserName(context));
                jsonObject.put("toAccids", jsonArray);
                jsonObject.put("group", "fcw");
                jsonObject.put("ext", ext);

                JSONObject contextText = new JSONObject();
                if (checkedId == R.id.rb_sex_male) {
                    contextText.put("text", String.format("该用户是一名男士"));
                    contextText.put("highlightText", "男士");
                } else {
                    contextText.put("text", String.format("该用户是一名女士"));
                    contextText.put("highlightText", "女士");
                }
                // Payload shape: {fromAccid, toAccids:[sessionId], group, ext:{userType:""},
                // body:{type:"serverTip", data:{text, highlightText}}}. Its highlightText is the
                // same label stored in the extension.
                JSONObject body = new JSONObject();
                body.put("data", contextText);
                body.put("type", "serverTip");
                jsonObject.put("body", body);
                String attachStr = jsonObject.toJSONString();
                if (!TextUtils.isEmpty(attachStr)) {
                    ChatCommonUtil.sendCustmorMessages(attachStr);
                }
            }
        });
    }

    @Override
    protected void bindContentView() {
        // The cast expects every message bound here to carry a CustomAttachment. Only the
        // firstAgent type fills the card.
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        if ("firstAgent".equalsIgnoreCase(attachment.getType())) {
            FirstAgentMsgEntity firstAgentMsgEntity = ((ConsultingFirstAgentAttachment) attachment).getFirstAgent();
            if (firstAgentMsgEntity != null) {
                contactAgent(firstAgentMsgEntity, mChatTvContent);
            }

            // Reset before restoring, because the views may still show the state of a previously
            // bound message.
            mRgSex.clearCheck();
            mRgSex.setEnabled(true);
            mRbSexMale.setEnabled(true);
            mRbSexFemale.setEnabled(true);
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension != null) {
                Object genderSelected = localExtension.get("genderSelected");
                if (genderSelected != null) {
                    String sex = (String) genderSelected;
                    if ("男士".equals(sex)) {
                        // Any stored value other than the male label checks the female button.
                        mRbSexMale.setChecked(true);
                    } else {
                        mRbSexFemale.setChecked(true);
                    }
                    // Disabling the group and both buttons keeps a made choice from being changed.
                    mRgSex.setEnabled(false);
                    mRbSexMale.setEnabled(false);
                    mRbSexFemale.setEnabled(false);
                }
            }
        }
    }

    /**
     * Sets empty text when there is nothing to show, so a previous message's link does not linger.
     */
    private void contactAgent(final FirstAgentMsgEntity firstAgentMsgEntity, final TextView textView) {
        if (firstAgentMsgEntity == null || TextUtils.isEmpty(firstAgentMsgEntity.text)) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(firstAgentMsgEntity.text);
        // The clickable span covers the last four characters. For a 20-character text it runs from
        // index 16 to 20.
        int call = firstAgentMsgEntity.text.length() - 4;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Logs a statistics event with the user id and agent id before dialing.
                HashMap map = new HashMap<>();
                map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                map.put("workerNo", UserInfoUtil.getAgentId(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A03711488", map);
                // Dials the entity's phone number, or the tell_phone_400 string resource when it
                // is empty. The text view's context is cast to an Activity.
                try {
                    //客服电话拨打
                    CommonUtils.onCallAgentPhone((Activity) textView.getContext(), "",
                            "", TextUtils.isEmpty(firstAgentMsgEntity.phone) ? context.getResources().getString(R.string.tell_phone_400) : firstAgentMsgEntity.phone, "");
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the color_0076FF resource with an underline.
                ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_0076FF));
                ds.setUnderlineText(true);
            }
        }, call, firstAgentMsgEntity.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap highlight on the link. The LinkMovementMethod set
        // afterwards is what routes taps to the span.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
