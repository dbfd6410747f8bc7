package com.belrario.common.widget.tagfilter;

/**
 * 标签筛选控件的数据项：显示的文字与对应的取值
 */
public interface ITagFilterLabelViewData {

    /** 标签上显示的文字 */
    String getTagFilterLabelViewText();

    /** 标签对应的取值，用于匹配已选中的标签 */
    String getTagFilterLabelViewValue();
}
