// Stand-in for the NIM IM SDK: attachment of a message (custom attachments implement it).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
