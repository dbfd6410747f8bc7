/*
 * Holds URL path constants for web pages and a few endpoints. All but one begin with '/' and carry
 * no host; the exception is HOUSE_CUSTMER_KEYWORD, a bare segment. Constants containing %s are
 * String.format templates filled in order, such as WAP_JIAOYI taking htId then signerId, and
 * WAP_JIFENRUXUE_TEST taking six arguments in the order id, longitude, latitude, cityCode, p,
 * workerNo, with fromsource=app fixed.
 */
package com.belrario.common.http;

/**
 * 链接常量
 */
public class WapUrl {

    /**
     * 二手房详情
     */
    public static final String ESF = "/wap/esf/detail/";

    /**
     * 租房详情
     */
    public static final String ZF = "/wap/zf/detail/";

    /**
     * 新房详情
     */
    public static final String XF = "/wap/ysl/";

    /**
     * 小区详情
     */
    public static final String XQ = "/xq/detail/";

    /**
     * 户型对比页地址
     */
    public static final String HOUSING_CONTRAST = "/compare/index";

    public static final String WAP_WNSB = "/wnsb/index";

    //经纪人详情
    public static final String AGENT_DETAIL = "/wap/agent/detail/";
    /**
     * 百科
     */
    public static final String BAIKE_NEWINDEX = "/baike/newIndex";

    /**
     * 专题详情
     */
    public static final String WAP_QRQM = "/wap/topic/detail/";

    //交易帮助
    public static final String DEAL_HELP = "/yszl_tip_mobile.html";


    /**
     * 用户反馈
     */
    public static final String WAP_USER_FEEDBACK = "/wap/user/toQuestion";


    /**
     * Unlike the other constants this has no leading slash; it equals the first segment of
     * WAP_XSZY.
     */
    public static final String HOUSE_CUSTMER_KEYWORD = "commend";


    /**
     * 登出
     */
    public static final String HOUSE_CUSTMER_LOGIN_OUT = "/common/signOut";

    public static final String WAP_XSZY = "/commend/saveNovice";


    /**
     * 房源对比
     */
    public static final String WAP_HOUSE_COMPARE = "/compare/v2/index";

    public static final String WAP_LSQY = "/wap/lsqy/index";

    public static final String WAP_PRICE_TENDER_VIEW = "/front-wap/appPages";


    /**
     * 我的合同
     */
    public static final String WAP_MY_HETONG = "/wap/contract/list?phone=%s";

    /**
     * The single %s sits inside the path, so the formatted argument becomes a path segment rather
     * than a query value.
     */
    public static final String WAP_HOUSE_ZRFH = "/wap/branch/index/%s";

    /**
     * 所有问答
     */
    public static final String WAP_ALL_QUESTION = "/qa/question";

    /**
     * 我的问答
     */
    public static final String WAP_MY_QUESTION = "/qa/question/mine";


    /**
     * 合同预览 需要传 htId 和 signerId
     */
    public static final String WAP_JIAOYI = "/wap/contract/previewHt?htId=%s&signerId=%s";

    /**
     * 积分入学测试
     */
    public static final String WAP_JIFENRUXUE_TEST = "/schoolOrder/schoolJf?id=%s&longitude=%s&latitude=%s&fromsource=app&cityCode=%s&p=%s&workerNo=%s";


    /**
     * 小乐分享
     */
    public static final String WAP_XIAOLE = "/wap/smalle/share";

    /**
     * 我的乐乐券
     */
    public static final String WAP_USER_LELE_QUAN = "/front-wap/coupon/account?type=%s&cityCode=%s";

    /**
     * 乐乐券活动
     */
    public static final String WAP_LELE_QUAN_ACTIVITY = "/front-wap/coupon/activity?cityCode=%s";

    /**
     * 乐乐券任务中心
     */
    public static final String WAP_LELE_QUAN_TASKCENTER = "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s";

    /**
     * 乐乐券邀请好友
     */
    public static final String WAP_LELE_QUAN_INVITE = "/front-wap/coupon/invite";


    /**
     * 顾问团队
     */
    public static final String WAP_GUWEN_TIANTUAN = "/front-wap/consultantGroup?teamId=%s&workerId=%s";

    /**
     * 劳动节活动
     */
    public static final String WAP_LAODONGJIE_ACTIVITY = "/front-wap/activity/lottery";


    /**
     * 介绍页
     */
    public static final String WAP_LEYOUJIAINTRODUCTION = "/common/ralravikIntroduction";


    /**
     * 个人佣金
     */
    public static final String WAP_USER_YONGJIN = "/front-wap/brokerage/person?userId=%s&cityCode=%s";

    /**
     * 我的身份
     */
    public static final String WAP_USER_SHENFEN = "/front-wap/brokerage";

}
