/*
 * Carries question-and-answer items at data.esfQuestionListVOS; each item pairs a question id and
 * content with an answer id, answer text and two counts.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class EsfWendaResult extends Result{

    public DataEntity data;



    public static class DataEntity {
        public List<EsfQuestionListVOSEntity> esfQuestionListVOS;

        public static class EsfQuestionListVOSEntity {
            public int aId;
            public String answer;
            public int answerNum;
            public String content;
            public int qId;
            public int qaCount;
        }
    }

}
