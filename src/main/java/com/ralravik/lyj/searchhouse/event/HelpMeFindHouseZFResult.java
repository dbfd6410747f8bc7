package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class HelpMeFindHouseZFResult extends Result {

    public ResultEntity data;

    /**
     * Unlike the ESF and XF results, this one has no score field. Any unset field stays null or
     * false.
     */
    public static class ResultEntity {
        //        # zfList	数组（列表字段对象）	可找房源列表
        //        # updateDate	String	最近更新时间
        //        # likeList	数组（列表字段对象）	推荐房源列表
        //        # isSubscribe	boolean	是否找房订阅
        //        # agent	对象	委托经纪人
        public String updateDate;
        public boolean isSubscrible;
        public AgentEntity agent;
        public List<ZFEntity> likelist;
        public List<ZFEntity> zfList;

    }

}
