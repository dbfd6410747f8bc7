package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.XFEntity;

import java.util.List;

public class HelpMeFindHouseXFResult extends Result {

    public ResultEntity data;


    /**
     * Any field left unset stays at its Java default, which is null, 0 or false.
     */
    public static class ResultEntity {
//        xfScore	number	委托楼盘评分
//        xfList	数组（列表字段对象）	可找房源列表
//        updateDate	String	最近更新时间
//        likeList	数组（列表字段对象）	推荐房源列表
//        isSubscribe	boolean	是否找房订阅
//        agent	对象	委托经纪人
        public int xfScore;
        public String updateDate;
        public boolean isSubscrible;
        public AgentEntity agent;
        public List<XFEntity> xflist;
        public List<XFEntity> likelist;

    }


}
