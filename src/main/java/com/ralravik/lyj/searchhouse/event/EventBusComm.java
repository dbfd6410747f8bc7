/*
 * Holds string keys that senders and listeners compare to tell event kinds apart. Each value is
 * its constant's name in lower case, so a new key that follows the same pattern stays unique as
 * long as its name does.
 */
package com.ralravik.lyj.searchhouse.event;

/**
 * 信息公共包
 */

public class EventBusComm {



    //*******************************CusMore********************************************
    /*更多客户关闭筛选*/
    public final static String CONFIG_CLOSE_FILTER="config_close_filter";
    public final static String CONFIG_CLOSE_CASE2_FILTER="config_close_case2_filter";
    public final static String REFSH_CUSMORE="refsh_cusmore";
    /*IM-CUSMORE传递消息*/
    public final static String CUSMORE_TO_IM="cusmore_to_im";
    /*IM-CUSMORE传跳转客户列表*/
    public final static String CUSMORE_TO_CUSLIST="cusmore_to_cuslist";

    public final static String CUSMORE_DYGJ_UPLOAD_COMMIT="cusmore_dygj_upload_commit";

    public final static String CUSMORE_TW_UPLOAD_COMMIT="cusmore_tw_upload_commit";

    /**
     * These four keys differ only in their last word, so a listener must compare the whole string.
     */
    public final static String CUSMORE_DETAIL_JINZHI_GUNDONG="cusmore_detail_jinzhi_gundong";//禁止滚动
    public final static String CUSMORE_DETAIL_ZHANKAI="cusmore_detail_zhankai";//展开
    public final static String CUSMORE_DETAIL_SHOUQI="cusmore_detail_shouqi";//收起
    public final static String CUSMORE_DETAIL_GUNDONG="cusmore_detail_gundong";//滚动

    //*******************************更多客户********************************************
    public final static String CLUES_ADD_CUS_FINISH="clues_add_cus_finish";

}
