/*
 * Extends Result with a nested data object holding a path URL and a list of entries, each with
 * ids, text, counts and a question URL.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class WenDaResponse extends Result {

    /**
     * Unlike the list fields, this starts as null until assigned.
     */
    public DataBean data;

    public static class DataBean {

        public String pathUrl;
        public List<AnswerListBean> esfQuestionListVOS;

        public static class AnswerListBean {

            public int qId;
            public int aId;
            public String answer;
            public String content;
            public int answerNum;
            public int qaCount;
            public String questionUrl;
        }
    }
}
