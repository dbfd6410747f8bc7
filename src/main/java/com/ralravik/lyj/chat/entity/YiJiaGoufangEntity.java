package com.ralravik.lyj.chat.entity;

import java.util.List;

public class YiJiaGoufangEntity {
    /**
     * contentList : [{"content":"西城 | 两居 | 65m² | 35k","title":"西直门内"},{"content":"西城 | 四居 | 145m² | 75k","title":"右安门内"},{"content":"东城 | 四居 | 178m² | 87k","title":"史家胡同"},{"content":"朝阳 | 两居 | 82m² | 28k","title":"三里屯"}]
     * title : 瞬间秒杀！金融街周边优质两居只需440W！
     * desc : 你的需求突了，告诉你一个减负法，买了北京的房子，能有北京户口~
     */

    public String title;
    public String desc;
    /**
     * content : 西城 | 两居 | 65m² | 35k
     * title : 西直门内
     */

    public List<DataBean> contentList;

    /**
     * In the example, content joins several values with " | " in one String, so split it to read
     * them singly.
     */
    public static class DataBean {
        public String content;
        public String title;
    }
}
