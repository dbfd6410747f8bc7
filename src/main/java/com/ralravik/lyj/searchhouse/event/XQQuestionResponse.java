/*
 * Response holder whose data is an inner non-static bean carrying one msg string.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class XQQuestionResponse extends Result {

    public XQQuestionBean data;

    public class XQQuestionBean{
        public String msg;
    }

}
