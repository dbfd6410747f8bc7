/*
 * Training message with text, a type code kept as a String, and a list of intent entries.
 */
package com.ralravik.lyj.chat.entity;

import java.util.List;

public class XlAiTrainEntity {
    /**
     * text : 小乐又从APP采集快照啦，也收集了很多已经和用户对话的日志了，但是你还觉得我聪明么？能看懂你们在说些什么么？
     * type : 90021
     * intentList : [{"houseId":"131660","intentCode":"506","intentName":"房间的状态如何？(装修)","houseType":"2","mainIntentCode":"100","id":"394483"}]
     */

    public String text;
    public String type;
    public List<IntentData> intentList;

    /**
     * Every intent field is a String, including numeric-looking codes and ids such as intentCode,
     * mainIntentCode and houseId. Comparisons are therefore textual unless parsed.
     */
    public static class IntentData {
        /**
         * houseId : 131660
         * intentCode : 506
         * intentName : 房间的状态如何？(装修)
         * houseType : 2
         * mainIntentCode : 100
         * id : 394483
         */

        public String houseId;
        public String intentCode;
        public String intentName;
        public String houseType;
        public String mainIntentCode;
        public String id;
    }
}
