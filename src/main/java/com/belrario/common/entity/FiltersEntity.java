/*
 * Holds one filter option made of a type, a name, a value type and a start/end value pair, and
 * offers its name as the text for a tag filter label.
 */
package com.belrario.common.entity;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

public class FiltersEntity implements ITagFilterLabelViewData{


    /**
     * type : 99
     * name : 东城/崇文门
     * valueType : 0
     * startValue : 1003142-1004305
     * endValue :
     */

    public int type;
    public String name;
    public int valueType;
    public String startValue;
    public String endValue;

    /**
     * for ITagFilterLabelViewData
     */
    @Override
    public String getTagFilterLabelViewText() {
        return this.name;
    }

    @Override
    public String getTagFilterLabelViewValue() {
        // Always returns null, so the only data this entity gives the label is its name.
        return null;
    }

}
