/*
 * Carries two averages under data, avgCjPrice and avgSalePrice, both held as doubles as in the
 * sample reply.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

/**
 * 房源委托 - 选择公盘_选择小区 - 查看全部小区 - 获取小区均价
 */
public class EntrustQiWangPriceResult extends Result{


    /**
     * {"errorCode":"","msg":"success","result":true,"data":{"avgCjPrice":22222.0,"avgSalePrice":33333.0}}
     * */



    public DataBean data;

    public class DataBean{
        public double avgCjPrice;
        public double avgSalePrice;
    }

}
