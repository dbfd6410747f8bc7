/*
 * Response model whose data field carries the AIConfigEntity payload.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

public class AIConfigResult extends Result {
    public AIConfigEntity data;
}
