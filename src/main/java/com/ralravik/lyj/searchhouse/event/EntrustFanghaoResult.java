/*
 * Carries a list of FanghaoItemEntity items at data.fangHouseIdVos, the array key in the sample
 * reply below; each sample item has an id, area, direction, fitment type, district, block and
 * labels.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.FanghaoItemEntity;

import java.util.List;

/**
 * 房源委托 - 选择公盘_选择楼层_选择房号(选择完成后跳第一步填写信息页)
 */
public class EntrustFanghaoResult extends Result{



    /**
     *{"errorCode":"","msg":"success","result":true,"data":{"fangHouseIdVos":[{"id":1283,"toName":null,"toPhone":null,"area":105.0,"direction":"南北","fitmentType":"盲装","district":"浦东新区","block":"新场","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]},{"id":1282,"toName":null,"toPhone":null,"area":104.0,"direction":"南北","fitmentType":"盲装","district":"浦东新区","block":"新场","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]},{"id":1281,"toName":null,"toPhone":null,"area":103.0,"direction":"南北","fitmentType":"盲装","district":"浦东新区","block":"新场","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]},{"id":1280,"toName":null,"toPhone":null,"area":102.0,"direction":"南北","fitmentType":"盲装","district":"浦东新区","block":"新场","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]}]}}
     * */

    public FanghaoEntity data;

    /**
     * An inner, not static, class: each FanghaoEntity instance needs an enclosing
     * EntrustFanghaoResult to exist.
     */
    public class FanghaoEntity{
        /**
         * Null until something assigns it; spelled exactly as the array key of the sample reply.
         */
        public List<FanghaoItemEntity> fangHouseIdVos;
    }
    
}
