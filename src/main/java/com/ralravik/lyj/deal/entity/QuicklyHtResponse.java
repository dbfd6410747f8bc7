/*
 * Models a Result whose data payload wraps one QuicklyHtModel, a set of public certificate, area,
 * naming and signing fields plus a nested EsfESXEntity.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.common.entity.Result;

public class QuicklyHtResponse extends Result {

    public Data data;

    public static class Data{
        public QuicklyHtModel quicklyHtModel;
        public static class QuicklyHtModel{

            /**
             * The Integer fields are boxed, so each is null when absent, which differs from every
             * numeric code noted beside them.
             */
            public Integer purchaseYear; //购买年份影响到购买年限
            public Integer isOnly; //是否唯一住房，1是，2否
            public String certificateNo; //不动产证编号
            public Integer certificateStatus; //不动产证状态（1，未编辑2，已编辑）
            public Integer rightType; //权利类型（1，国有建设用地使用权2，房屋所有权3，国有建设用地使用权/房屋所有权）
            public String buildArea; //建筑面积（㎡）
            public String comName; //公司名称
            public String dgName; //遛盘项目名称
            public String fhName; //房号
            public boolean sign; //是否签署确认函
            public boolean isSign; //是否签字
            public EsfESXEntity quicklyHt;
            /**
             * 经纪人工号
             */
            public String workerId;
        }
    }
}
