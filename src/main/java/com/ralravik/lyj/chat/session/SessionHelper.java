/*
 * Wires the app's custom message types into the NIM SDK and UIKit. init first registers
 * CustomAttachParser with MsgService, so incoming custom payloads become the attachment classes
 * imported here. It then maps each attachment class to the view holder class that UIKit uses to
 * draw it in the message list. getP2pCustomization hands out one lazily created
 * SessionCustomization shared by all one-to-one chats. init has to run after UIKit is set up and
 * before custom messages are shown; otherwise they are not parsed into these classes or have no
 * matching holder.
 */
package com.ralravik.lyj.chat.session;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralravik.lyj.chat.session.extension.CommentTipAttachment;
import com.ralravik.lyj.chat.session.extension.ConfirmBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingFaultAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingFirstAgentAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingGenderSelectAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingPhoneAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingSuccessAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingWeiXinAttachment;
import com.ralravik.lyj.chat.session.extension.CustomAttachParser;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.session.extension.ImageTextAttachment;
import com.ralravik.lyj.chat.session.extension.InviteToWriteBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.InviteZfkAttachment;
import com.ralravik.lyj.chat.session.extension.NewBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.OAHouseAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.ralravik.lyj.chat.session.extension.SystemLeTicketAttachment;
import com.ralravik.lyj.chat.session.extension.VRTipAttachment;
import com.ralravik.lyj.chat.session.extension.XLAutoAnswerAttachment;
import com.ralravik.lyj.chat.session.extension.XlAiTrainAttachment;
import com.ralravik.lyj.chat.session.extension.XqGuideAgreeAttachment;
import com.ralravik.lyj.chat.session.extension.XqGuideAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaGouFangAttachment;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderCommentTip;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderConfirmBwzf;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderConsultingFault;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderConsultingPhone;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderConsultingSuccess;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderConsultingWeiXin;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderFirstAgent;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderGenderTip;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderGouFangYiXiang;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderHouse;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderImageText;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderInviteToWriteBwzf;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderInviteZfk;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderNewBwzf;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderOAHouse;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderSendZfk;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderSendZfkZf;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderSystemLeTicket;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderVrDaiKanTip;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderXLAiTrain;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderXLAutoAnswer;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderXqGuide;
import com.ralravik.lyj.chat.session.viewholder.MsgViewHolderXqGuideAgree;

/**
 * 会话窗口的定制：注册自定义消息的解析器和显示它们的ViewHolder，提供单聊的定制参数
 */
public class SessionHelper {

    /**
     * Created on first request and kept for the life of the process, so a change one caller makes
     * to it is seen by every later one-to-one session.
     */
    private static SessionCustomization p2pCustomization;

    /**
     * 在云信UIKit初始化之后调用
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
    }

    /**
     * 单聊的定制参数
     */
    public static SessionCustomization getP2pCustomization() {
        // The first call builds the object with the no-argument constructor, and every later call
        // returns that same object.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
        }
        return p2pCustomization;
    }

    /**
     * Each call pairs one attachment class with one holder class, and UIKit creates the holder
     * from the class when such a message is displayed. A new custom message type therefore needs
     * two things: the parser must produce its attachment class, and a line must be added here.
     * With only the parser in place, the attachment is parsed but UIKit has no holder registered
     * for it.
     */
    private static void registerViewHolders() {
        // House and OA house messages are separate attachment classes, and each gets its own
        // holder.
        NimUIKit.registerMsgItemViewHolder(HouseAttachment.class, MsgViewHolderHouse.class);
        NimUIKit.registerMsgItemViewHolder(OAHouseAttachment.class, MsgViewHolderOAHouse.class);
        // Each consulting attachment has its own holder, so changing how one consulting message is
        // drawn leaves the others alone.
        NimUIKit.registerMsgItemViewHolder(ConsultingSuccessAttachment.class, MsgViewHolderConsultingSuccess.class);
        NimUIKit.registerMsgItemViewHolder(ConsultingFaultAttachment.class, MsgViewHolderConsultingFault.class);
        NimUIKit.registerMsgItemViewHolder(ConsultingPhoneAttachment.class, MsgViewHolderConsultingPhone.class);
        // Holder names do not always echo attachment names, as here and for the gender, VR and
        // YiJiaGouFang pairs, so trace a message's view by its attachment class.
        NimUIKit.registerMsgItemViewHolder(ConsultingFirstAgentAttachment.class, MsgViewHolderFirstAgent.class);
        NimUIKit.registerMsgItemViewHolder(ConsultingGenderSelectAttachment.class, MsgViewHolderGenderTip.class);
        NimUIKit.registerMsgItemViewHolder(ConsultingWeiXinAttachment.class, MsgViewHolderConsultingWeiXin.class);
        // The guide and guide-agree attachments are registered separately, so each keeps its own
        // holder.
        NimUIKit.registerMsgItemViewHolder(XqGuideAttachment.class, MsgViewHolderXqGuide.class);
        NimUIKit.registerMsgItemViewHolder(XqGuideAgreeAttachment.class, MsgViewHolderXqGuideAgree.class);
        NimUIKit.registerMsgItemViewHolder(XLAutoAnswerAttachment.class, MsgViewHolderXLAutoAnswer.class);
        NimUIKit.registerMsgItemViewHolder(XlAiTrainAttachment.class, MsgViewHolderXLAiTrain.class);
        NimUIKit.registerMsgItemViewHolder(VRTipAttachment.class, MsgViewHolderVrDaiKanTip.class);
        NimUIKit.registerMsgItemViewHolder(YiJiaGouFangAttachment.class, MsgViewHolderGouFangYiXiang.class);
        NimUIKit.registerMsgItemViewHolder(InviteZfkAttachment.class, MsgViewHolderInviteZfk.class);
        // The two send attachments likewise map one to one to their holders.
        NimUIKit.registerMsgItemViewHolder(SendZfkAttachment.class, MsgViewHolderSendZfk.class);
        NimUIKit.registerMsgItemViewHolder(SendZfkZfAttachment.class, MsgViewHolderSendZfkZf.class);
        NimUIKit.registerMsgItemViewHolder(CommentTipAttachment.class, MsgViewHolderCommentTip.class);
        NimUIKit.registerMsgItemViewHolder(ImageTextAttachment.class, MsgViewHolderImageText.class);
        // The three Bwzf attachments each map to their own holder, and none shares a holder with
        // another.
        NimUIKit.registerMsgItemViewHolder(InviteToWriteBwzfAttachment.class, MsgViewHolderInviteToWriteBwzf.class);
        NimUIKit.registerMsgItemViewHolder(ConfirmBwzfAttachment.class, MsgViewHolderConfirmBwzf.class);
        NimUIKit.registerMsgItemViewHolder(NewBwzfAttachment.class, MsgViewHolderNewBwzf.class);
        // Every line maps a distinct attachment class to a distinct holder class, 23 pairs in all.
        NimUIKit.registerMsgItemViewHolder(SystemLeTicketAttachment.class, MsgViewHolderSystemLeTicket.class);
    }
}
