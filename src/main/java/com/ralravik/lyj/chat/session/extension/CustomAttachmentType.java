/*
 * String codes written as the type key of a custom message's JSON. CustomAttachParser switches on
 * them to choose the attachment class, and each subclass passes its own code to the base
 * constructor. Some codes are short numeric strings and others are words, but they all share one
 * namespace. Those not listed in the parser's switch make parse return null.
 */
package com.ralravik.lyj.chat.session.extension;

/**
 * 自定义消息type定义
 *
 */
public interface CustomAttachmentType {
    /**
     * 1:Guess 猜拳
     */
    String Guess = "1";

    /**
     * 2:阅后即焚
     */
    String SnapChat = "2";

    /**
     * 3:贴图
     */
    String Sticker = "3";

    /**
     * 4:RTS白板
     */
    String RTS = "4";
    /**
     * 5:房源
     */
    String HOUSE = "5";
    /**
     * OA
     */
    String OA_HOUSE = "7";
    /**
     * 历史消息
     */
    String HISTORY = "history";

    /**
     * 约定成功
     */
    String ZIXUN = "ConsultationSuccess";
    /**
     * 约定不成功
     */
    String ZIXUN_FAULT = "ConsultationFailed";

    /**
     * 积分入学
     */
    String ZIXUN_RXJF = "imJiFenRuXue";

    /**
     * Matched by the parser to ConsultingPhoneAttachment.
     */
    String ZIXUN_PHONE = "10";

    /**
     * Matched by the parser to ConsultingFirstAgentAttachment.
     */
    String ZIXUN_FIRST_AGENT = "firstAgent";
    /**
     * 性别选择
     */
    String GENDER_SERVER_TIPS = "serverTip";

    /**
     * 引导
     */
    String XQ_GUIDE_SHOW = "30";
    /**
     * Matched by the parser to XqGuideAgreeAttachment; the next code has no case in the parser.
     */
    String XQ_GUIDE_AGREE = "31";
    String XQ_GUIDE_IGNORE = "32";
    /**
     * The codes in this group that appear as parser cases must stay distinct, because a repeated
     * case label does not compile.
     */
    String XL_AUTO_ANSWER = "problemList";
    String IMLETICKETRULE = "imLeTicketRule";
    String VR_TIP = "VRDAIKAN";
    String YIJIA_GOUFANGYIXIANG = "yiJiaGouFangYiXiang";
    String YIJIA_SHOUJI = "yiJiaSendPhoneCard";
    String XL_AI_TRAIN = "leToFangUser";

    /**
     * This code and the next two each map to their own attachment class in the parser; the two
     * house codes below have no parser case.
     */
    String INVITE_ZFK = "imInviteZfk";//邀请忠实客
    String SEND_ZFK = "imSendZfk";    //忠实客(委托)
    String SEND_ZFK_ZF = "imSendZfk_zf";//忠实客(自访)
    String ZFK_HOUSE_ZF = "imZfkHouse_zf";
    String ZFK_HOUSE = "imZfkHouse";

    String ZIXUN_WEIXIN = "imWeiXin";//微信
    String COMMENT_TIP = "commentTip";//提示用户评论

    /**
     * 多图多文
     * */
    String MULTI = "multi";

    /**
     *
     * 帮我找房
     * */
    String imWriteFindHouse = "imWriteFindHouse";
    /**
     * Sent with ConfirmBwzfAttachment.
     */
    String imAgentSendZfk = "imAgentSendZfk";
    /**
     * Parsed into NewBwzfAttachment.
     */
    String imClientSendZfk = "imClientSendZfk";


    /**
     *
     * 系统消息 乐票通知
     * */
    String imSystemLeTicket = "imSystemLeTicket";





}
