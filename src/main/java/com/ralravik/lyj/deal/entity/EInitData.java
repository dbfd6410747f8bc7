package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

/**
 * 配置
 */
public class EInitData implements Serializable {

    //联系人 义务联系人 共有权人 Min
    public int cqrMinNumber = 2;
    //联系人 义务联系人 共有权人  Max
    public int cqrMaxNumber = 5;
    //房产证上的房主 最大数量
    public int fczMaxNumber = 5;
    //委托书上的委托人 最大数量
    public int wtsMaxNumber = 5;
    //结束时间最长 查询天数
    public int endDataMaxDays = 90;
    //营业执照 内的 股东 法人代表人人 最多人数
    public int yyzzMaxNumber = 5;
    //受让方 Max
    public int frsfMaxNumber = 5;
    //非经常居住地 身份证 最大数量
    public int sfzMaxNumber = 5;

    /**
     * Keeps the defaults above, for example 2 to 5 contacts and a 90-day query span.
     */
    public EInitData() {
    }

    /**
     * sfzMaxNumber is not a parameter, so it always stays at its default of 5 here.
     */
    public EInitData(int cqrMinNumber, int cqrMaxNumber, int fczMaxNumber, int wtsMaxNumber, int endDataMaxDays, int yyzzMaxNumber, int frsfMaxNumber) {
        this.cqrMinNumber = cqrMinNumber;
        this.cqrMaxNumber = cqrMaxNumber;
        this.fczMaxNumber = fczMaxNumber;
        this.wtsMaxNumber = wtsMaxNumber;
        this.endDataMaxDays = endDataMaxDays;
        this.yyzzMaxNumber = yyzzMaxNumber;
        this.frsfMaxNumber = frsfMaxNumber;
    }
}
