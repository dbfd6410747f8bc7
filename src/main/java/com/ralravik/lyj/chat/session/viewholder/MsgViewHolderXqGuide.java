/*
 * Renders a chat message that invites the user to swap contact details in exchange for a community
 * guide, and records the user's answer on the message itself. The answer lives under the
 * "isConfirmPhone" key of the message's local extension. A tap on the OK button writes that key
 * and saves the message through the NIM MsgService. bindContentView reads the same key to pick
 * which button state to show and whether the guide page gets the status=1 query. Both the
 * description text and its link span open the same H5 page with the same statistics event.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.XqGuideShowEntity;
import com.ralravik.lyj.chat.session.extension.XqGuideAttachment;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderXqGuide extends MsgViewHolderBase{

    /**
     * tvChatPhoneOK is the button the user taps; tvChatPhoneConfirm replaces it once an answer
     * exists and shows the answer's label.
     */
    private TextView tvChatPhoneDesc,tvChatPhoneOK,tvChatPhoneConfirm;
    public MsgViewHolderXqGuide(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_xq_guide;
    }

    @Override
    protected void inflateContentView() {
        tvChatPhoneDesc = (TextView) findViewById(R.id.chat_tv_phone_desc);
        tvChatPhoneOK = (TextView) findViewById(R.id.chat_tv_phone_ok);
        tvChatPhoneConfirm = (TextView) findViewById(R.id.chat_tv_phone_confirm);
        // The listener is attached once, at inflate time, but it reads the outer `message` field
        // when the tap happens, so it always acts on the message bound at that moment.
        tvChatPhoneOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Map<String, Object> map = message.getLocalExtension();
                // Any stored answer, true or false, blocks a second confirmation, so the event and
                // the send below happen at most once per message.
                if(map != null && map.get("isConfirmPhone") != null) return;
                final XqGuideShowEntity xqGuideShowEntity = ((XqGuideAttachment) message.getAttachment()).getXqGuideShowEntity();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comId",xqGuideShowEntity.lpId);
                StatisticUtil.onSpecialEvent("A78433536",hashMap);
                // A fresh map replaces the whole local extension, so any other keys that were on
                // it are dropped.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("isConfirmPhone", true);
                message.setLocalExtension(map1);
                // Saving the message keeps the answer across rebinds; bindContentView relies on
                // this key to keep showing the confirmed state.
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                // Only the buttons' visibility changes here; the confirm label's text is set by
                // bindContentView on the next bind.
                tvChatPhoneOK.setVisibility(View.GONE);
                tvChatPhoneConfirm.setVisibility(View.VISIBLE);
                ChatCommonUtil.sendXqGuideInfo(message.getSessionId(),xqGuideShowEntity.lpId);
            }
        });
    }

    @Override
    protected void bindContentView() {
        // The guide entity comes from the attachment on each bind; the two click handlers below
        // capture it as final.
        final XqGuideShowEntity phoneEntity = ((XqGuideAttachment) message.getAttachment()).getXqGuideShowEntity();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The link span offsets below are tied to this exact text: it is 51 characters long and
        // the link text "查看样例>>" takes its last six, indexes 45 to 50.
        builder.append("邀请您与我交换联系方式，您即可查看由资深专家编写的《小区攻略》，并有专人为您进行详细解读。查看样例>>");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comId", phoneEntity.lpId);
                StatisticUtil.onSpecialEvent("A32806400", hashMap);
                // Stores the tapped message in a shared static field on ChatCommonUtil before the
                // page opens, so code outside this holder can reach it.
                ChatCommonUtil.xqGuideMessage = message;
                Bundle bundle = new Bundle();
                Map<String, Object> map = message.getLocalExtension();
                // When the user has confirmed, the URL gets status=1. For example "guide?id=7"
                // becomes "guide?id=7&status=1" and "guide" becomes "guide?status=1". An absent or
                // false answer sends the URL unchanged.
                if(map != null && map.get("isConfirmPhone") != null && (Boolean) map.get("isConfirmPhone")){
                    String url = phoneEntity.url;
                    url = url.contains("?") ? url + "&status=1" : url + "?status=1";
                    bundle.putString("url", url);
                }else {
                    bundle.putString("url", phoneEntity.url);
                }
                bundle.putString("title", "");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(widget.getContext(), bundle, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed blue with no underline, in place of the default link
                // style.
                ds.setColor(Color.parseColor("#3D5688"));//设置字体颜色
                ds.setUnderlineText(false);//去除下划线
            }
        }, 45, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//需要加颜色的区域
        tvChatPhoneDesc.setText(builder);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        tvChatPhoneDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping anywhere else on the description opens the same page with the same event and URL
        // rule as the link.
        tvChatPhoneDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection is present only when the tap landed on the link, which already handled it.
                if (tvChatPhoneDesc.getSelectionStart() != -1 && tvChatPhoneDesc.getSelectionEnd() != -1) return;
                DSAgent.onClickView(v);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comId", phoneEntity.lpId);
                StatisticUtil.onSpecialEvent("A32806400", hashMap);
                ChatCommonUtil.xqGuideMessage = message;
                Bundle bundle = new Bundle();
                Map<String, Object> map = message.getLocalExtension();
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
        // The button state is restored only when the attachment has an entity. A stored true shows
        // the confirm label as agreed, a stored false shows it as ignored, and no key brings back
        // the OK button.
        if(phoneEntity != null) {
            Map<String, Object> map = message.getLocalExtension();
            if (map != null && map.get("isConfirmPhone") != null){
                if((Boolean) map.get("isConfirmPhone")) {
                    tvChatPhoneOK.setVisibility(View.GONE);
                    tvChatPhoneConfirm.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setText("已同意");
                }else {
                    tvChatPhoneOK.setVisibility(View.GONE);
                    tvChatPhoneConfirm.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setText("已忽略");
                }
            }else {
                tvChatPhoneOK.setVisibility(View.VISIBLE);
                tvChatPhoneConfirm.setVisibility(View.GONE);
            }
        }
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
