/*
 * Plain mutable holder, not Parcelable, that groups one FJHQEntity and two CJHQEntity references
 * with a comId, type codes and depth; disTitle starts empty.
 */
package com.ralravik.lyj.houseinfo.entity;

public class TopSearchDisEntity {

    public FJHQEntity sqhqEntity;

    public CJHQEntity cjhqEntity;

    public CJHQEntity szhqEntity;

    public String comId;

    public int searchType;
    //				默认0未处理
    // 				1成交
    //				2周边商铺
    //				3其他商圈
    public int topSearchType = 0;


    public String disTitle = "";


    public int hasHouseData = 0;

    public int deep;

}
