/*
 * Tag-filter option backed by two Strings: the label comes from tagName and the value from
 * tagValue, each returned as stored with no fallback.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

public class ReportFilterEntity implements ITagFilterLabelViewData {

    public String tagName;
    public String tagValue;

    public ReportFilterEntity(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    @Override
    public String getTagFilterLabelViewText() {
        return tagName;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        return tagValue;
    }
}
