/*
 * Plain holder of six long date values, with no methods and no parceling.
 */
package com.belrario.common.entity;

public class EvalPopEntity {
    public long evalDate;       //房源最后一次评估日期毫秒值
    public long noShowDate;  //收藏，咨询，分享，点击评估，不在显示
    public long firstShowDate;
    public long secondShowDate;
    public long feedbackDate; //反馈
    public long closeDate; //关闭
}
