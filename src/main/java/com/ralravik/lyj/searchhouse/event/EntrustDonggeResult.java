/*
 * Carries a list of GonggeItemEntity items at data.communityDgVos, the key the sample reply below
 * uses for its array.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.GonggeItemEntity;

import java.util.List;

/**
 * 房源委托 - 选择公盘_选择小区(选择完成后跳第一步填写信息页)
 */
public class EntrustDonggeResult extends Result{




    /**
     * {"errorCode":"","msg":"success","result":true,"data":{"communityDgVos":[{"id":1048,"title":"道西花苑","toName":null,"toPhone":null,"totalPrice":217.0,"avgPrice":16123,"enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]},{"id":1047,"title":"绿苑","toName":null,"toPhone":null,"totalPrice":210.0,"avgPrice":13333,"enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]},{"id":343,"title":"光华大厦(宁沧路)","toName":null,"toPhone":null,"totalPrice":87.0,"avgPrice":12155,"enableStart":false,"disable":true,"visible":null,"labels":[{"id":1,"name":"在售","enable":true}]}]}}
     * */

    public GonggeEntity data;

    /**
     * Declared as an inner, not static, class, so a GonggeEntity instance cannot be created
     * without an enclosing EntrustDonggeResult instance.
     */
    public class GonggeEntity{

        public List<GonggeItemEntity> communityDgVos;
        
    }
    
}
