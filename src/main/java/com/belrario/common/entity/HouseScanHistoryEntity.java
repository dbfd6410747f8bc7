/*
 * A Serializable record of a browse time, a count, and an isShow flag that defaults to false.
 */
package com.belrario.common.entity;

import java.io.Serializable;

/**
 * 描述：
 * 房源浏览历史实体类
 */

public class HouseScanHistoryEntity implements Serializable {
    public String scanTime;
    public int scanNum;
    public boolean isShow = false;//数据是否显示
}
