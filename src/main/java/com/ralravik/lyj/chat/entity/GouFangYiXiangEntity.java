/*
 * Tag-filter option that pairs a display name with an int value and a separate string value.
 */
package com.ralravik.lyj.chat.entity;

import android.text.TextUtils;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

public class GouFangYiXiangEntity implements ITagFilterLabelViewData {

    //居住大概时间1:1年内 2:1-3年 3:3-5年 4:5年以上
    public int value;

    public String name;

    public String valueStr;

    public GouFangYiXiangEntity(String name, int value, String valueStr) {
        this.name = name;
        this.value = value;
        this.valueStr = valueStr;
    }

    public GouFangYiXiangEntity() {
    }

    @Override
    public String getTagFilterLabelViewText() {
        return name;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        // Returns name when it is non-empty, otherwise the int value as text; for example, a null
        // name with value 3 gives "3". valueStr is read by neither method.
        return TextUtils.isEmpty(name) ? String.valueOf(value) : name;
    }
}
