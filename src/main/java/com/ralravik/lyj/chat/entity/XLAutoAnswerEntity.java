/*
 * Auto-answer prompt with text, house type and id as Strings, plus problemList of candidate
 * question Strings.
 */
package com.ralravik.lyj.chat.entity;

import java.util.List;

public class XLAutoAnswerEntity {
    /**
     * text : 您问的是否为以下问题？
     * houseType : 2
     * houseId : 2522536
     */

    public String text;
    public String houseType;
    public String houseId;
    public List<String> problemList;
}
