/*
 * Turns the JSON stored with a custom message back into the matching attachment object, and builds
 * that JSON when one is sent. A message is normally an envelope of the form {"type": T, "data":
 * {...}}. parse reads type, picks a subclass from the switch and passes it the inner data through
 * fromJson, and packData builds the envelope that CustomAttachment.toJson returns. The multi type
 * is the exception on both sides: its JSON is stored and read whole, without a data wrapper.
 * Errors in parse are swallowed, so callers get null or a partly filled attachment rather than an
 * exception.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 云信自定义附件解析器，按type创建对应的自定义消息附件。
 *
 */

public class CustomAttachParser implements MsgAttachmentParser  {

    /**
     * Envelope keys shared by parse and packData; renaming either breaks messages already stored
     * in the other form.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";


    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            // Malformed JSON, or a null result here, throws inside the try, so parse returns null.
            JSONObject object = JSON.parseObject(json);
            String type = object.getString(KEY_TYPE);
            // A missing type key leaves type null and throws on equals, which the catch turns into
            // a null result. For multi the whole object, type key included, is passed on.
            if(!type.equals(CustomAttachmentType.MULTI))
                object = object.getJSONObject(KEY_DATA);
            // Only the types listed here are recognised; any other type string reaches default and
            // yields null.
            switch (type){
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.HOUSE:
                    attachment = new HouseAttachment();
                    break;
                case CustomAttachmentType.OA_HOUSE:
                    attachment = new OAHouseAttachment();
                    break;
                case CustomAttachmentType.ZIXUN:
                    attachment = new ConsultingSuccessAttachment();
                    break;
                case CustomAttachmentType.ZIXUN_FAULT:
                    attachment = new ConsultingFaultAttachment();
                    break;
                case CustomAttachmentType.ZIXUN_PHONE:
                    attachment = new ConsultingPhoneAttachment();
                    break;
                case CustomAttachmentType.ZIXUN_FIRST_AGENT:
                    attachment = new ConsultingFirstAgentAttachment();
                    break;
                case CustomAttachmentType.GENDER_SERVER_TIPS:
                    attachment = new ConsultingGenderSelectAttachment();
                    break;
                case CustomAttachmentType.XQ_GUIDE_SHOW:
                    attachment = new XqGuideAttachment();
                    break;
                case CustomAttachmentType.XQ_GUIDE_AGREE:
                    attachment = new XqGuideAgreeAttachment();
                    break;
                case CustomAttachmentType.XL_AUTO_ANSWER:
                    attachment = new XLAutoAnswerAttachment();
                    break;
                case CustomAttachmentType.VR_TIP:
                    attachment = new VRTipAttachment();
                    break;
                case CustomAttachmentType.YIJIA_GOUFANGYIXIANG:
                    attachment = new YiJiaGouFangAttachment();
                    break;
                case CustomAttachmentType.XL_AI_TRAIN:
                    attachment = new XlAiTrainAttachment();
                    break;
                case CustomAttachmentType.INVITE_ZFK:
                    attachment = new InviteZfkAttachment();
                    break;
                case CustomAttachmentType.SEND_ZFK:
                    attachment = new SendZfkAttachment();
                    break;
                case CustomAttachmentType.SEND_ZFK_ZF:
                    attachment = new SendZfkZfAttachment();
                    break;
                case CustomAttachmentType.ZIXUN_WEIXIN:
                    attachment = new ConsultingWeiXinAttachment();
                    break;
                case CustomAttachmentType.COMMENT_TIP:
                    attachment = new CommentTipAttachment();
                    break;
                case CustomAttachmentType.MULTI:
                    attachment = new ImageTextAttachment();
                    break;
                case CustomAttachmentType.imWriteFindHouse:
                    attachment = new InviteToWriteBwzfAttachment();
                    break;
                case CustomAttachmentType.imAgentSendZfk:
                    attachment = new ConfirmBwzfAttachment();
                    break;
                case CustomAttachmentType.imClientSendZfk:
                    attachment = new NewBwzfAttachment();
                    break;
                case CustomAttachmentType.imSystemLeTicket:
                    attachment = new SystemLeTicketAttachment();//系统通知
                    break;
                default:
                    break;
            }

            // The instance is assigned before parsing, so if parseData throws, the catch still
            // lets this attachment be returned in its default or partly filled state.
            if (attachment != null) {
                attachment.fromJson(object);
            }

        } catch (Exception e) {

        }

        return attachment;
    }

    public static String packData(String type, JSONObject data) {
        // Mirrors parse: data whose own type is multi is written out whole, so the
        // ImageTextAttachment content comes back unchanged. Multi content without that key falls
        // through and is wrapped like any other type.
        if(data!=null&& data.containsKey(KEY_TYPE) && data.getString(KEY_TYPE).equals(CustomAttachmentType.MULTI))
            return data.toJSONString();

        // For example, type "5" with data {"a":1} yields {"type":"5","data":{"a":1}}.
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null payload, as InviteZfkAttachment always gives, produces an envelope with the type
        // alone.
        if(data != null){
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
