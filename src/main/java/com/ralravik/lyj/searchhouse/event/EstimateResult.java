/*
 * Carries one EstimateEntity at data.fangEsfGuJia, the key used by the sample reply below, whose
 * fields include chance, recommendPrice and the price range strings.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.EstimateEntity;

/**
 * 房源委托 - 估算 - 预估价格(点击下一步)
 */
public class EstimateResult extends Result {

    /**
     * {"errorCode":"0","msg":"success","result":true,"data":{"fangEsfGuJia":{"chance":11.11,"id":1284,"isFull":false,"lowestCjShow":"2210-22222","avgCjShow":"2210-22222","chancePrice":1111.0,"recommendPrice":"22422","recommendPriceValue":22422.0,"forecast1999_2016":false,"districtName":null}}}
     */

    public FangEsfGuJia data;

    public static class FangEsfGuJia {
        public EstimateEntity fangEsfGuJia;
    }
}
