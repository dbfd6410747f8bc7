/*
 * Mutable value object for one comment: its text, type name, star rating kept as a String, an int
 * rule code, and tag names in a single String. Its fields are private and reached only through the
 * plain getters and setters.
 */
package com.belrario.common.entity;

/**
 * 评论
 */

public class CommentMode {
    private String evaluateRemark;//评论内容
    private String typeName;//评论类型名称
    private String start;//评星
    private int typeRule;// 0-3 分别 服务 职业 学识 长相
    private String tagNames;// 评论标签

    /**
     * Leaves every String null and typeRule at 0.
     */
    public CommentMode() {
    }

    /**
     * Argument order matches field order; start is the star value as text, so callers pass "4"
     * rather than 4.
     */
    public CommentMode(String evaluateRemark, String typeName, String start,int typeRule,String tagNames) {
        this.evaluateRemark = evaluateRemark;
        this.typeName = typeName;
        this.start = start;
        this.typeRule = typeRule;
        this.tagNames = tagNames;
    }

    public String getEvaluateRemark() {
        return evaluateRemark;
    }

    public void setEvaluateRemark(String evaluateRemark) {
        this.evaluateRemark = evaluateRemark;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getTypeRule() {
        return typeRule;
    }

    public void setTypeRule(int typeRule) {
        this.typeRule = typeRule;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }
}
