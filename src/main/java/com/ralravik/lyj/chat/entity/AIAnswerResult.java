/*
 * Response model whose data holds a list of answer entries; both the list wrapper and each entry
 * inherit the AIBaseStateEntity flags.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIAnswerResult extends Result {

    public AIAnswerListEntity data;

    public static class AIAnswerEntity extends AIBaseStateEntity implements Cloneable {
        public String id;

        public String title;

        public String preview;

        public String url;

        public String answer;

        public int articleType;

        public int type;

        public int similarity;

        /**
         * Shallow copy through Object.clone: String fields are shared, while the inherited flags
         * and int fields are copied by value.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static class AIAnswerListEntity extends AIBaseStateEntity {
        public List<AIAnswerEntity> result = new ArrayList<>();
    }
}
