/*
 * Evaluation tag that gives a tag filter label its shown text and its value. Both are fixed at
 * construction and returned unchanged.
 */
package com.belrario.common.evaluation.bean;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

/**
 * 评价标签
 */
public class EvaluationTagFilterEntity implements ITagFilterLabelViewData {
    private String text;
    private String value;

    public EvaluationTagFilterEntity(String text, String value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String getTagFilterLabelViewText() {
        return text;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        return value;
    }
}
