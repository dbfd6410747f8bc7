package com.ralravik.lyj.searchhouse.entity;

/**
 * 经纪人评价信息
 */

public class AgentEvaluateEntity {

    /**
     * evaluationTime  评论日期
     * peopleName  经纪人姓名
     * hideName  昵称
     * score  大众点评分
     * distTitle  率高各权益的文字描述,
     * content  点评内容,
     * tags  点评标签, "服务好,专业强",
     * type 进行评论的方式（1：微信，2：QQ）
     * userType 点评人身份含义描述, 禁用
     * gradeString  得分描述，
     */
    public String content;
    /**
     * Held as a long; the doc comment above gives it as the comment date, so keep the type at
     * least this wide.
     */
    public int score;
    public String distTitle;
    public String tags;
    public String peopleName;
    public String hideName;
    public int type;
    public String userType;
    public long evaluationTime;
    public String gradeString;
}
