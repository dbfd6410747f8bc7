/*
 * Carries a list of LoucengItemEntity floors at data.layers, matching the layers key of the sample
 * reply; in that sample each floor has a layerNo string and four labels with enable flags.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.LoucengItemEntity;

import java.util.List;

/**
 * 房源委托 - 选择公盘_选择楼层(选择完成后跳第一步填写信息页)
 */
public class EntrustLoucengResult extends Result {

    /**
     * {"errorCode":"","msg":"success","result":true,"data":{"layers":[{"id":1283,"toName":null,"toPhone":null,"layerNo":"11层","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true},{"id":2,"name":"新房","enable":false},{"id":3,"name":"成交","enable":false},{"id":4,"name":"客资","enable":false}]},{"id":1282,"toName":null,"toPhone":null,"layerNo":"1层","enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true},{"id":2,"name":"新房","enable":false},{"id":3,"name":"成交","enable":false},{"id":4,"name":"客资","enable":false}]}]}}
     */

    public LoucengEntity data;

    /**
     * Inner, not static: an instance needs an enclosing EntrustLoucengResult.
     */
    public class LoucengEntity{

        public List<LoucengItemEntity> layers;


    }

}
