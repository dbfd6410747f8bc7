/*
 * Holds a filter tag's name and two values, and reports the name as the label text for a tag
 * filter view.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.widget.tagfilter.ITagFilterLabelViewData;

/**
 * 租房搜索筛选更多数据实体
 */
public class ZfSearchFilterEntity implements ITagFilterLabelViewData {

	public String tagName;// 标签名称

	public String tagValue1;// 标签value1
	public String tagValue2;// 标签value2

	public ZfSearchFilterEntity() {
	}

	/**
	 * Sets all three fields at once; the empty constructor above leaves them null.
	 */
	public ZfSearchFilterEntity(String tagName, String tagValue1, String tagValue2) {
		this.tagName = tagName;
		this.tagValue1 = tagValue1;
		this.tagValue2 = tagValue2;
	}

	@Override
	public String getTagFilterLabelViewText() {
		return tagName;
	}

	@Override
	public String getTagFilterLabelViewValue() {
		return null;
	}
}
