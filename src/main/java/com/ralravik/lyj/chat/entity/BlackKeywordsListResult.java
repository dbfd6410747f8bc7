/*
 * Response model for a black keyword list: data wraps keyword entries, each with the keyword text,
 * int type, level and status codes, and long create and update times. keywords has no initializer,
 * so it is null until set.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class BlackKeywordsListResult extends Result {

    /**
     * data : {"keywords":[{"id":2,"keyword":"毛峰","type":2,"level":0,"status":0,"createTime":1489749216000,"updateTime":1489749216000}]}
     */

    public DataBean data;



    public static class DataBean {
        /**
         * id : 2
         * keyword : 毛峰
         * type : 2
         * level : 0
         * status : 0
         * createTime : 1489749216000
         * updateTime : 1489749216000
         */

        public List<KeywordsBean> keywords;


        public static class KeywordsBean {
            public int id;
            public String keyword;
            public int type;
            public int level;
            public int status;
            public long createTime;
            public long updateTime;


        }
    }
}
