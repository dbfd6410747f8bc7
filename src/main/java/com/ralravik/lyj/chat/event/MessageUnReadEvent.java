/*
 * A Result whose data field carries an unread-message entity payload.
 */
package com.ralravik.lyj.chat.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.chat.entity.MessageUnReadEntity;

public class MessageUnReadEvent extends Result {
    public MessageUnReadEntity data;
}
