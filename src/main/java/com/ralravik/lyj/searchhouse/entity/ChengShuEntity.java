/*
 * Pairs a display name with a value so that one filter choice can appear in the tag filter widget,
 * which takes its text from name and its value from value.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

/**
 * 成交搜索筛选使用
 */

public class ChengShuEntity implements ITagFilterLabelViewData {
    public String name;
    public String value;

    public ChengShuEntity() {
    }

    /**
     * Stores both strings as given, null included.
     */
    public ChengShuEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getTagFilterLabelViewText() {
        return name;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        return value;
    }
}
