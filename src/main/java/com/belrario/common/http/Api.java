/*
 * Collects the relative paths of server endpoints as string constants, together with mutable host
 * settings and two helpers that join a host to a path. Most paths are built by prefixing FEATURE,
 * two extend REDIRECT, and some start at the root with no prefix, so the prefix a request ends up
 * with depends on which constant is chosen. The host fields start as null and nothing in this
 * class assigns them, so HOST has to be set before getURL or getCommonURL is called. Every member
 * is static, so the class holds no per-instance state.
 */
package com.belrario.common.http;

public class Api {

    /**
     * Starts at the root rather than under FEATURE, so passing it to getURL yields HOST followed
     * directly by "/wap/cfj/index", with no "/stewardnew" segment.
     */
    public static final String REDIRECT_HOUSE_PRICE_WEB = "/wap/cfj/index";
    /**
     * Shared prefix for most paths below. Each FEATURE + "..." initializer is a constant
     * expression, so these finals are compile-time constants. Other classes get the joined string
     * inlined when they are compiled, so a change to FEATURE only reaches them after they are
     * recompiled as well.
     */
    private static final String FEATURE = "/stewardnew";

    /**
     * Adds "/redirect" to FEATURE, giving "/stewardnew/redirect". Only REDIRECT_UPLOAD_FILE and
     * REDIRECT_QUERYNEW_VERSION build on it. Other redirect paths further down spell out FEATURE +
     * "/redirect/..." by hand, which produces the same prefix, so altering REDIRECT alone would
     * not move those.
     */
    private static final String REDIRECT = FEATURE + "/redirect";


    /**
     * Two levels of prefix: REDIRECT + "/uploadFileToPlatform" expands to
     * "/stewardnew/redirect/uploadFileToPlatform".
     */
    public static final String REDIRECT_UPLOAD_FILE= REDIRECT + "/uploadFileToPlatform";
    /**
     * From here on, a path written as FEATURE + "/x/y" resolves to "/stewardnew/x/y". For example,
     * CHAT_CONSULTING is "/stewardnew/common/startConsult".
     */
    public static final String CHAT_CONSULTING = FEATURE + "/common/startConsult";
    public static final String CHAT_RECOMMEND_AGENT_LIST = FEATURE + "/agent/recommendAgents";
    public static final String ONE_LOGIN_CHECK = FEATURE + "/user/oneLoginCheck";
    /**
     * The four nearbybranch paths share one directory and differ only in the final segment. Each
     * is a complete relative path that can be passed straight to getURL.
     */
    public static final String GET_NEARBY_SHOP_LIST = FEATURE + "/nearbybranch/queryNearbyBranch";
    public static final String SEARCH_NEARBY_SHOP_INFO = FEATURE + "/nearbybranch/queryNearbyBranchByKeyword";
    public static final String GET_NEARBY_SHOP_INFO = FEATURE + "/nearbybranch/queryBranchDetail";
    public static final String QUERY_NEARBY_SHOP_LIST = FEATURE + "/nearbybranch/queryBranchList";
    public static final String REDIRECT_QUERYNEW_VERSION = REDIRECT + "/queryVersion";

    /**
     * Unlike the path constants, these five fields are neither final nor initialized. Each starts
     * as null and is read at run time rather than inlined. Because they are static, any assignment
     * changes every later read across the whole process.
     */
    public static String BUILD_TYPE;
    public static String SHUNDOU_WAP_URL;
    /**
     * HOST is the only host field that methods in this class read. IMAGE_HOST, WAPS_HOST,
     * SHUNDOU_WAP_URL and BUILD_TYPE are not read by anything here.
     */
    public static String HOST;
    public static String IMAGE_HOST;
    public static String WAPS_HOST;

    /**
     * Plain concatenation of HOST and path through the two %s slots, with no separator inserted or
     * removed. With HOST set to "H" and path LOGIN, the result is "H/stewardnew/user/login". If
     * HOST ends in "/", the output holds a double slash. If HOST is still null, String.format
     * renders it as the text "null", giving "null/stewardnew/user/login" instead of throwing. A
     * null path likewise becomes "null".
     */
    public static String getURL(String path) {
        return String.format("%s%s", HOST, path);
    }

    /**
     * Has the same body as getURL, so both return identical strings for the same path and the same
     * HOST. Neither method reads IMAGE_HOST or WAPS_HOST, so a path cannot be joined to those
     * hosts through either of them.
     */
    public static String getCommonURL(String path) {
        return String.format("%s%s", HOST, path);
    }


    // 获取七牛token
    public static final String QI_NIU_TOKEN = FEATURE + "/common/queryQnInfo";

    //更新用户信息
    public static final String UPDATE_USER_INFO = FEATURE + "/user/updateUserInfo";

    // APP新版入口
    public static final String HOME_NEW = FEATURE + "/common/queryHomePageInfoV2";

    public static final String LOGIN = FEATURE + "/user/login";

    //查询楼盘
    public static final String HOME_QUERY_XQ = FEATURE + "/common/queryInlineCommunity";

    // 获取热门楼盘
    public static final String QUERY_HOT_BUILDING = FEATURE + "/community/queryHotCommunity";

    // app配置接口
    public static final String AI_CONFIG = FEATURE + "/commend/getConfig"; // 智能推荐配置

    // app推荐结果接口
    public static final String AI_XIAOLE_QUERYHOUSEINFOLIST = FEATURE + "/commend/queryHouseInfoList"; // 智能推荐推荐结果接口


    /*------------------(学区、教育问答)--------------------*/

    public static final String XX_LIST = FEATURE + "/school/querySchoolList";

    public static final String SCHOOL_DETAILS = FEATURE + "/school/querySchoolDetail";

    /**
     * Resolves to the same string as QUERY_ESF_DETAIL_POP_AGENT_INFO,
     * "/stewardnew/common/popUpsAgentInfo". Both name one endpoint, but each constant is declared
     * on its own, so editing one leaves the other unchanged.
     */
    public static final String XQ_DETAIL_POP_AGENT = FEATURE + "/common/popUpsAgentInfo";  //弹窗经纪人信息

    public static final String XQ_ASK_QUESTION = FEATURE + "/qa/question/add";

    /**
     * The constants under "/cj" are scattered through the class rather than kept together.
     * Searching for "/cj/" finds all of them.
     */
    public static final String MY_PIAOJU_LIST = FEATURE + "/cj/getMyBill";

    public static final String CREATEELERECEIPTSY = FEATURE + "/cj/createEleReceiptSy"; // 获取电子票据
    /*个人中心banner图*/

    public static final String GETPERSONALCENTER = FEATURE + "/user/getPersonalCenterBannerAndCommodities";

    public static final String QUERYTRADELISTSY = FEATURE + "/cj/queryTradeListSy";
    /*检查是否支付*/

    public static final String QUERYPAYSTATUS = FEATURE + "/cj/queryPayStatus";
    public static final String SENDFPEMAIL = FEATURE + "/cj/sendFpEmail";
    //查询基础配置信息
    public static final String QUERYBASICACCOUNT = FEATURE + "/cj/queryBasicAccount";


    // 成交行情
    public static final String GET_CJ_HQ = FEATURE + "/community/queryCommunityTransaction";
    /**
     * This one and the two after it live under "/market", while GET_CJ_HQ above sits under
     * "/community". The path string, not the shared name stem, decides the directory.
     */
    public static final String GET_CJ_HOUSE_LIST = FEATURE + "/market/queryCjhqListPageInfo";
    public static final String GET_CJ_DETAILS = FEATURE + "/market/queryDetail";
    public static final String QUERY_All_MARKET_INFO = FEATURE + "/market/queryAll3MarketInfo";

    /**
     * Same value as HOME_QUERY_XQ, "/stewardnew/common/queryInlineCommunity". The two constants
     * are independent declarations of one path.
     */
    public static final String QUERYINLINECOMMUNITY = FEATURE + "/common/queryInlineCommunity";

    public static final String QUERYNEARBYPLACEANDCOMMUNITY = FEATURE + "/zf/queryNearbyPlaceAndCommunity";

    public static final String EXAMINE_REPORT = FEATURE + "/report/queryActualHouseReportCountLimit";
    /*个人中心*/

    public static final String OWENER_FANGCHAN_DONGTAI = FEATURE + "/bid/myHouseMsg";//房产动态显示
    public static final String MY_AGENT_LIST = FEATURE + "/agent/queryMyAgnetList";
    public static final String MY_ORDER_LIST = FEATURE + "/cj/queryCjMainInfoByParams";
    public static final String REPORT_COMPLAIN = FEATURE + "/report/saveCustomerComplain";

    /**
     * KEY_PAIR through SECOND_CODE all sit under "/stewardnew/user". The constant names do not
     * always mirror the final segment, so the path string, not the name, decides which endpoint is
     * hit.
     */
    public static final String KEY_PAIR = FEATURE + "/user/queryKeyPair";
    public static final String REGISTER = FEATURE + "/user/register";
    public static final String FIND_PWD = FEATURE + "/user/findPassword";

    /**
     * RESET_PWD_NEW points at "updatePassword", while SET_PWD_NEW just below points at
     * "resetPassword". Choose between them by the path they carry, not by the name.
     */
    public static final String RESET_PWD_NEW = FEATURE + "/user/updatePassword";
    public static final String SET_PWD_NEW = FEATURE + "/user/resetPassword";
    public static final String CHECK_REGISTERED = FEATURE + "/user/checkRegistered";
    public static final String QUERY_WORKER_INFO = FEATURE + "/user/workerAuthentication";
    public static final String CHECK_CAPTCHA = FEATURE + "/user/checkCaptcha";        //校验验证码
    public static final String SECOND_CODE = FEATURE + "/user/queryCaptchaMsg";    //二次登录验证

    //登录手机验证码、绑定手机号、图片验证码
    public static final String LOGIN_PHONE_CODE = FEATURE + "/user/queryPhoneCode";
    public static final String LOGIN_BINDING_PHONE = FEATURE + "/user/bindUserWeixin";
    /**
     * Sits under "/captcha" rather than "/user", unlike the other two paths in this group.
     */
    public static final String QUERY_PIC_CODE = FEATURE + "/captcha/queryCaptchaImage";


    public static final String ZF_TONGQIN_LIST = FEATURE + "/commute/list";  // 通勤找房列表
    //广告相关
    public static final String BAIDU_ACTIVITE = "/baidu/activation";  //百度广告
    public static final String SYN_SCREEN_DATA = FEATURE + "/common/queryFilters";  //筛选的数据
    /**
     * Also unprefixed and a single segment, "/gdt.conv". The dot is kept as part of the path.
     */
    public static final String GDT_ACTIVITE = "/gdt.conv"; //广点通广告
    public static final String NEW_HOME_GUESS_ULIKE_DATA = FEATURE + "/house/guessULike"; //猜你喜欢
    /**
     * Built with FEATURE and a lower-case "housecard". The four BWZF paths that follow are
     * unprefixed and spelled "houseCard". The results differ in both prefix and letter case, so
     * they are distinct strings and not interchangeable.
     */
    public static final String BWZF_FROM_REMOTE = FEATURE + "/housecard/queryHouseCardList";//买卖租房列表远程数据
    public static final String BWZF_ESF_LIKE_HOUSE = "/houseCard/resembleHouse";//相似房源
    public static final String BWZF_ESF_LIST = "/houseCard/queryEsfByHouseCard";//二手列表
    public static final String BWZF_ZF_LIST = "/houseCard/queryZfByHouseCard";//租房列表
    public static final String BWZF_XF_LIST = "/houseCard/queryXfByHouseCard";//新房列表
    public static final String sendNoticeForVr = FEATURE + "/common/sendNoticeForVr";//推送给经纪人一个任务

    public static final String ESF_SELF_HELP = FEATURE + "/owner/queryOwnerRecommend";
    public static final String ESF_LIST = FEATURE + "/esf/queryEsfList";//二手房列表
    /*同小区在租房源*/

    public static final String ZF_XQ_ON_RENT = FEATURE + "/zf/querySameXqZfHouseV2";
    /*二手房地图*/

    public static final String MAP_ESF_LIST = FEATURE + "/esf/queryEsfMapList";
    /*二手行情*/

    public static final String MARKET_ESF_CJ_HISTORY = FEATURE + "/market/queryEsfCjHistory";
    /*跟进记录*/

    public static final String FOLLOW_RECORD_V2 = FEATURE + "/kfang/queryFollowRecordsV2";

    public static final String QUERYPLACEAGENTINFO = FEATURE + "/zf/queryPlaceAgentInfo";
    /*二手房详情下方猜你喜欢*/
    public static final String ESF_DETAIL_GUESS_ULIKE_DATA = FEATURE + "/esf/queryEsfDetailRecommend";
    /*二手房详情*/

    public static final String NEW_HOUSE_DETAIL_V2 = FEATURE + "/esf/queryEsfDetailV2";
    public static final String ESF_DETAIL_EXTEND = FEATURE + "/esf/queryEsfDetailV2Extend";
    /**
     * Ends in "queryRankingList", like queryRankingList and XFQUERYRANKLIST further down. Only the
     * directory segment ("/esf", "/community", "/xf") separates them.
     */
    public static final String ESFQUERYRANKLIST = FEATURE + "/esf/queryRankingList";
    /*二手房首页猜你喜欢*/

    public static final String ESF_LIKE_HOUSE = FEATURE + "/esf/queryRecommendEsfList";
    /*新房地图*/

    public static final String MAP_XF_LIST = FEATURE + "/xf/queryXfMapList";
    /*出租地图列表*/

    public static final String MAP_ZF_LIST = FEATURE + "/zf/queryZfMapList";
    /*商圈列表 */

    public static final String QUERY_BUY_SHOPXZL = FEATURE + "/esf/queryEsfShopList";
    public static final String QUERY_RENT_SHOPXZL = FEATURE + "/zf/queryZfShopList";
    /*二手房推荐搜索数据*/

    public static final String RECOMMEND_SHOPXZL_SEARCH = FEATURE + "/house/queryShopKeywordRelation";
    /**
     * Carries the V2 segment. QUICK_MAP_SEARCH_URL further down uses the unversioned
     * "queryKeywordRelation", so the two are different endpoints.
     */
    public static final String RECOMMEND_SEARCH = FEATURE + "/house/queryKeywordRelationV2";
    /*出租房源详情*/

    public static final String ZF_HOUSE_DETAIL_V2 = FEATURE + "/zf/queryZfDetailV2";
    /*出租猜你喜欢*/

    public static final String ZF_LIKE_HOUSE = FEATURE + "/zf/queryRecommendZfList";
    /*出租房源详情猜你喜欢*/

    public static final String ZF_DETAIL_GUESS_ULIKE_DATA = FEATURE + "/zf/queryZfDetailRecommend";
    /*小区均价走势*/

    public static final String QUERYFJHQINFO = FEATURE + "/fjhq/queryFjhqInfo";

    /**
     * Shares its final segment with QUERYPLACEAGENTINFO but sits under "/esf" instead of "/zf".
     */
    public static final String ESFQUERYPLACEAGENTINFO = FEATURE + "/esf/queryPlaceAgentInfo";

    // 搜索数据请求接口
    public static final String QUICK_SEARCH_URL = FEATURE + "/house/queryComboBoxInfo";
    public static final String QUICK_MAP_SEARCH_URL = FEATURE + "/house/queryKeywordRelation";
    /**
     * Written as FEATURE + "/redirect/...", so it lands under the same "/stewardnew/redirect"
     * prefix that REDIRECT would give. Compare REDIRECT_HOUSE_PRICE_WEB, which has no prefix at
     * all.
     */
    public static final String REDIRECT_HOUSE_PRICE_MAP = FEATURE + "/redirect/BDMapPrice";

    public static final String REDIRECT_HOUSE_PRICE_SEARCH = FEATURE + "/redirect/BDQueryKeyWord";

    /**
     * The three map-house paths vary by directory, and only the one under "/xf" carries the "ByES"
     * suffix. The trio therefore cannot be built by swapping the directory alone.
     */
    public static final String GET_ESF_MAP_HOUSE = FEATURE + "/esf/queryEsfMapHouse";
    public static final String GET_ZF_MAP_HOUSE = FEATURE + "/zf/queryZfMapHouse";
    public static final String GET_XF_MAP_HOUSE = FEATURE + "/xf/queryXfMapHouseByES";

    /**
     * More "/userHouse" paths, referencePrice and exceptSalePrice, are declared further down, so
     * this block is not the whole directory.
     */
    public static final String OWNER_MY_HOUSE_AND_RELEASE_HOUSE = FEATURE + "/userHouse/houseAndEntrustList";
    public static final String USER_ADD_HOUSE_DETAIL = FEATURE + "/userHouse/houseDetail";
    public static final String QUERY_ADD_HOUSE_LIST = FEATURE + "/userHouse/houseList";
    public static final String USER_ADD_OR_UPDATE_HOUSE = FEATURE + "/userHouse/saveAndUpdate";
    public static final String USER_ADD_HOUSE_REMOVE = FEATURE + "/userHouse/remove";

    //闪贷宝
    public static final String SHUNDAIBAO_LIST= FEATURE + "/sdb/list";
    public static final String SHUNDAIBAO_CONSULT= FEATURE + "/sdb/loanConsult";

    //乐券
    public static final String QUERY_LELE_QUAN_LIST = "/happyTicket/tickets";
    /**
     * The "/happyTicket" paths, including noIntentionConsult below, carry no FEATURE prefix and
     * resolve straight off HOST.
     */
    public static final String REGISTER_GET_LELE_QUAN = "/happyTicket/registerTicket";
    public static final String QUERY_LELE_QUAN_PUSH = "/happyTicket/pullUserTask";
    public static final String FIND_HOUSE_TICKET = "/happyTicket/findHouseTicket";
    public static final String noIntentionConsult = "/happyTicket/noIntentionConsult";
    /**
     * The prefix returns here: GETQUICKLYHT and the rest of this block start with "/stewardnew".
     */
    public static final String GETQUICKLYHT = FEATURE + "/owner/getQuicklyHt";
    public static final String GETAUTHENTICATIONINFO = FEATURE + "/owner/getAuthenticationInfo";
    /**
     * Both ranking paths are under "/community" but end differently: queryRankingList versus
     * comRankingList.
     */
    public static final String queryRankingList = FEATURE + "/community/queryRankingList";
    public static final String queryXQRankingList = FEATURE + "/community/comRankingList";
    public static final String esfMgs = FEATURE + "/esf/esfMgs";
    public static final String recentCutPrice = FEATURE + "/esf/recentCutPrice";
    public static final String ownerUrgentSale = FEATURE + "/esf/ownerUrgentSale";
    public static final String followLikeUpdate = FEATURE + "/esf/followLikeUpdate";
    public static final String urgentHouse = FEATURE + "/esf/urgentHouse";
    /**
     * Lives under "/agent". LOAD_AGENT_EVALUATE_LIST near the end is a separate path under
     * "/house".
     */
    public static final String AGENT_EVALUATE_LIST = FEATURE + "/agent/queryAgentEvaList";


    public static final String OWNER_MY_HOUSE = FEATURE + "/owner/queryMyHouses";
    public static final String queryHouseCardIncludeHouse = FEATURE + "/housecard/queryHouseCardIncludeHouse";
    public static final String SAVEQUICKLYHT = FEATURE + "/owner/saveQuicklyHt";
    public static final String UPDATEQUICKLYHT = FEATURE + "/owner/updateQuicklyHt";
    //保存用户偏好标签
    public static final String SAVEUSERPREFERENCELABELS = FEATURE + "/common/saveUserPreferenceLabels";
    /**
     * Pairs with USER_NO_DISTURB_SET further down. Both sit in "/stewardnew/disturb" and differ
     * only in the last segment.
     */
    public static final String USER_NO_DISTURB_INFO = FEATURE + "/disturb/info"; // 用户免打扰信息

    // 查询屏蔽关键字列表
    public static final String BLACK_KEYWORDS_LIST = FEATURE + "/user/getImBlackeywordList";

    // 获取用户设置开关
    public static final String USER_GET_SWITCH = FEATURE + "/user/getSwitchInfo";
    public static final String USER_UPDATE_SWITCH = FEATURE + "/user/updateSwitch";

    public static final String USER_NO_DISTURB_SET = FEATURE + "/disturb/set"; // 用户免打扰设置
    public static final String AGENT_INFO = FEATURE + "/agent/queryAgentInfoBatch";
    /**
     * Ends in "saveCustomerComment" under "/comment". The constant saveCustomerComment below uses
     * "/evaluate", so two endpoints share that final segment.
     */
    public static final String AGENT_CUSTOMER_COMMENT = FEATURE + "/comment/saveCustomerComment";
    public static final String AGENT_ADD_FRIEND = FEATURE + "/user/addFriend";
    public static final String AGENT_IM_INFO = FEATURE + "/agent/queryImInfo";

    //新房
    public static final String XF_DIAN_PING_LIST = FEATURE + "/xf/queryXfFollowCommentList";
    public static final String XF_SUBSCRIBE_DYNAMIC_LIST = FEATURE + "/xf/xfDynamicListData";
    /**
     * The constant with the COUNT suffix maps to "xfDynamicList", while the one without it maps to
     * "xfDynamicListData". Name suffixes and path suffixes do not line up one to one.
     */
    public static final String XF_SUBSCRIBE_DYNAMIC_LIST_COUNT = FEATURE + "/xf/xfDynamicList";
    public static final String XF_NEW_LIST = FEATURE + "/xf/queryXfListByES";
    public static final String XFQUERYRANKLIST = FEATURE + "/xf/queryRankingList";

    //评价经纪人
    public static final String selectCustomerCommentId = FEATURE + "/evaluate/selectCustomerCommentId";
    public static final String saveCustomerComment = FEATURE + "/evaluate/saveCustomerComment";
    //检查评论状态
    public static final String checkCommentStatus = FEATURE + "/evaluate/checkCommentStatus";
    public static final String XF_DETAIL = FEATURE + "/xf/queryXfDetailV2";
    public static final String XF_DETAIL_DEAL = FEATURE + "/xf/getXfMakeDealRecords";

    public static final String COMPENSTATEAPPLY = FEATURE + "/report/compensateApply";

    public static final String ZF_GOOD_HOUSE = FEATURE + "/zf/queryNearByXqZf";

    public static final String REPORT_HOUSE_URL = FEATURE + "/report/reportActualHouse";
    public static final String SUGGEST = FEATURE + "/report/suggest";
    public static final String URGEDO = FEATURE + "/report/urgeDo";
    public static final String GETAFTERSALESPARAMDUBBOLIST = FEATURE + "/cj/getAfterSalesParamDubboList";
    public static final String SAVEBANKCARDDEPOSIT = FEATURE + "/cj/saveBankCardDeposit";

    //消息
    public static final String MESSAGE_LIST_UNREAD = FEATURE + "/redirect/queryNoReadInfo";
    /**
     * Like MESSAGE_LIST_UNREAD above, this reaches the redirect directory through FEATURE rather
     * than REDIRECT. The result is "/stewardnew/redirect/queryReceiveListByType".
     */
    public static final String PROMOTIONAL_INFO = FEATURE + "/redirect/queryReceiveListByType";


    //订单
    public static final String QUERYCJDETAILZFBYCJIDANDTEL = FEATURE + "/cj/queryCjDetailZfByCjIdAndTel";
    public static final String QUERYCOMMONHTSCHEDULE = FEATURE + "/cj/queryCommonHtSchedule";
    public static final String QUERY_ZHENGFU_ZHIDAOJIA = FEATURE + "/userHouse/referencePrice";
    public static final String QUERY_XQ_QIWANG_PRICE = FEATURE + "/userHouse/exceptSalePrice";
    public static final String GETKPHISBYPARAMS = FEATURE + "/cj/getKpHisByParams";
    //新房订阅
    public static final String XF_SUBSCRIBE_DYNAMIC = FEATURE + "/xf/subscribeXfDynamic";
    public static final String XF_SUBSCRIBE_NOTICE = FEATURE + "/xf/subscribeXfNotice";
    public static final String ZF_LIST = FEATURE + "/zf/queryZfList";
    public static final String ZF_LIST_SELECTION_COUNT = FEATURE + "/zf/conditionAmount";

    //完善手机号
    public static final String QUERY_BINDING_PHONE = FEATURE + "/user/queryByOpenId";
    public static final String REPORTTOKEN = FEATURE + "/report/queryReportUploadToken";

    public static final String NEW_APP_INIT_INFO = FEATURE + "/common/queryAppInitData";
    public static final String NEW_CITY_INFO = FEATURE + "/common/queryAllCityAndArea";
    public static final String NEW_CITY_SELECTION_INFO = FEATURE + "/common/queryAllOpenCities";
    public static final String NEW_CITY_STATION_INFO = FEATURE + "/common/queryAllSubwayStations";
    public static final String NEW_USER_COUPON_LIST = FEATURE + "/shopping/mall/queryCommodities";
    public static final String QUERYAUTHENTICATION = FEATURE + "/owner/queryAuthentication";
    public static final String TRANSFERIMG = FEATURE + "/owner/transferImg";
    //获取乐豆等级信息
    public static final String LEDOU_AND_LEVEL = FEATURE + "/user/level/level-info-and-ledou";

    /**
     * Same value as DISTRICT_LIST, "/stewardnew/community/queryList". Keep both in step if the
     * path changes, since either one reaches the same endpoint.
     */
    public static final String COMMUNITY_LIST = FEATURE + "/community/queryList";
    public static final String QUERY_USER_CONCERN_AGENT = FEATURE + "/agent/queryUserConcernAgent";
    public static final String UPDATE_CONCERN_AGENT = FEATURE + "/agent/updateConcernAgent";
    public static final String SUBMIT_HOUSE_ESTIMATE = FEATURE + "/gujia/priceValuate";

    public static final String AI_UNDERSTANDME = FEATURE + "/agent/understandMe";
    public static final String AI_REJECTUNDERSTANDME = FEATURE + "/agent/rejectUnderstandMe";
    public static final String AI_AGREEPUBLICMOBILEE = FEATURE + "/agent/agreePublicMobile";
    public static final String AI_GETBROKERBUSINESSCARD = FEATURE + "/agent/getBrokerBusinessCard";
    public static final String QUERY_XQ_GUESSLIKE = FEATURE + "/esf/queryCommunityGuessLike";
    public static final String QUERY_XQ_AREA_GUESSLIKE = FEATURE + "/esf/queryPlaceGuessLike";
    public static final String QUERY_ESF_HIGH_INTENT_HOUSE = FEATURE + "/esf/highIntentHouses";
    public static final String QUERYCJDETAILBYCJIDANDTEL = FEATURE + "/cj/queryCjDetailByCjIdAndTel";
    public static final String AI_XIAOLE_SUGGEST_ANSWER = FEATURE + "/smalle/suggestAnswer";
    public static final String AI_XIAOLE_RECOMMEND_HOUSE = FEATURE + "/smalle/recommendHouseInfo";
    public static final String AI_XIAOLE_RECOMMEND_HOUSE_NO_RULE = FEATURE + "/smalle/recommendHouseInfoNoRule";
    public static final String AI_XIAOLE_QUESTION = FEATURE + "/smalle/recommendFeaturesAndQuestion";

    public static final String submitHouseCard = FEATURE + "/housecard/submitHouseCard";
    public static final String sendWorkerReply = FEATURE + "/housecard/sendWorkerReply";
    /**
     * Unprefixed and spelled "houseCard", like the BWZF paths. submitHouseCard and sendWorkerReply
     * just above use FEATURE and "housecard" instead.
     */
    public static final String subscribeCard = "/houseCard/subscribeCard";

    //机器人推荐经纪人
    public static final String AI_XIAOLE_RECOMMEND_AGENT = FEATURE + "/smalle/recommendAgents";

    public static final String QUERYJYJDBYCJIDANDTEL = FEATURE + "/cj/queryJyjdByCjIdAndTel";
    /**
     * The four MAP_GUANZHU paths share the unprefixed "/collectionMap" directory, so they resolve
     * directly off HOST.
     */
    public static final String MAP_GUANZHU_ESF = "/collectionMap/esfCollectionMap";
    public static final String MAP_GUANZHU_ZF = "/collectionMap/zfCollectionMap";
    public static final String MAP_GUANZHU_XF = "/collectionMap/xfCollectionMap";
    public static final String MAP_GUANZHU_XQ = "/collectionMap/comCollectionMap";

    public static final String GET_ESTIMATE_DETAILS_AGENT_LIST = FEATURE + "/community/queryAgents";
    public static final String GET_HOME_BANGDAN = FEATURE + "/common/recommendHouses";
    public static final String GET_IM_ACCOUNT = FEATURE + "/user/queryYxId";
    public static final String JUBAO_LIST = FEATURE + "/report/queryReportActualList";
    public static final String SEARCHCODE_LIST = FEATURE + "/report/searchCode";

    public static final String ZXLIST = FEATURE + "/article/zxList";
    public static final String THEMATICLIST = FEATURE + "/article/thematicList";
    public static final String RECOMMENDLIST = FEATURE + "/article/recommendList";
    public static final String GET_HOME_PAGE_MODEL = FEATURE + "/common/queryCityConfigInfo";
    public static final String FROZEN_USER = FEATURE + "/user/updateImTriggerBlackout";

    public static final String LOAD_AGENT_EVALUATE_LIST = FEATURE + "/house/queryHouseComment"; // 经纪人评论列表
    public static final String GET_MY_COLLECTION_TIPS = FEATURE + "/common/getCollectionTips";
    public static final String SAVE_USER_TIP_VIEW = FEATURE + "/collection/saveUserTipView";
    public static final String JGPUSHDEVICEBINDING = FEATURE + "/common/jgPushDeviceBinding";
    public static final String QUERY_XF_HOT_BUILDING = FEATURE + "/xf/selectNewXf";

    public static final String KFANG_CANCEL_ENTRUST = FEATURE + "/kfang/cancelEntrust";
    public static final String KFANG_CANCEL_ORDER = FEATURE + "/kfang/cancelOrder";
    public static final String KFANG_UPDATE_USER = FEATURE + "/kfang/updateOrderInfo";
    public static final String KFANG_ORDER_DETAIL = FEATURE + "/kfang/queryOrderDetail";
    public static final String KFANG_ORDER_INFO = FEATURE + "/kfang/queryOrderInfoList";
    /**
     * The two entrust paths use "/entrustNew", while KFANG_CANCEL_ENTRUST above sits under
     * "/kfang".
     */
    public static final String KFANG_ENTRUST_LIST = FEATURE + "/entrustNew/queryEntrustList";
    public static final String KFANG_ENTRUST = FEATURE + "/entrustNew/applyEntrust";

    public static final String GETCJFPDETAILBYID = FEATURE + "/cj/getCjFpDetailById";
    public static final String GETKFPINFOBYPEOPLEID = FEATURE + "/cj/getKfpInfoByPeopleId";
    public static final String QUERY_USER_WEIXIN = FEATURE + "/user/getUserWeiXin";
    public static final String OPENID_GET_PHONE = FEATURE + "/user/queryMobileByOpenId"; // 通过openId获取手机号接口
    public static final String UPDATE_USER_WEIXIN = FEATURE + "/user/updateWeiXin";
    //push
    public static final String UPDATE_PUSH_STATE = FEATURE + "/push/updatePushStatus";
    public static final String UPDATE_PUSH_XF_STATE = FEATURE + "/push/updateXfPushStatus";

    public static final String ACCHAT_AGENT_INFO = FEATURE + "/agent/queryAgentInfoByWorkerNo";
    public static final String GET_AGENT_INFO = FEATURE + "/agent/queryAgentShopAgentInfo";
    public static final String USERACCESSNOTIFICATION = FEATURE + "/agent/userAccessNotification";
    //获取我的消息列表
    public static final String GET_PUSH_MSG_LIST = FEATURE + "/push/queryPushMsgList";
    public static final String SAVE_USER_PUSH_NEED_INFO = FEATURE + "/user/saveUserRecord";

    //获取用户消息
    public static final String GET_NOT_PUSH_MSG_LIST = FEATURE + "/push/queryNotPushList";
    //视频聊天房间信息
    public static final String AVCHAT_QUERY_ROOM = FEATURE + "/videochat/queryVideoChatInfo";
    public static final String GET_WEI_XIN_OPEN_ID = FEATURE + "/weixin/queryAppAccessToken";
    public static final String GET_INVITED_AGENT = FEATURE + "/agent/queryAgentExclusive";
    public static final String XL_QUESTION_CLICK = FEATURE + "/common/sendAiAnswer";
    /**
     * Also reaches the redirect directory through FEATURE, giving
     * "/stewardnew/redirect/getManualAnser".
     */
    public static final String XL_Ai_TRAIN_CLICK = FEATURE + "/redirect/getManualAnser";
    public static final String XQ_TIME_LINE = FEATURE + "/community/communityTimeLine";
    public static final String XQ_VEDIO_LIST = FEATURE + "/community/queryVideoList";
    public static final String SEND_XQ_QUIDE = FEATURE + "/community/sendStrategyCardMsg";
    public static final String XQ_CEPING_DETAIL = FEATURE + "/community/queryLayoutEvaluation";
    public static final String XQ_JIANGJIE_LIST = FEATURE + "/community/queryCommentList"; //小区讲解列表
    public static final String XQ_JIANGJIE_DIANZAN = FEATURE + "/community/likeCommentUpdate"; //讲解点赞
    public static final String XQ_HUXING_DETAIL = FEATURE + "/community/queryDetailLayout"; //楼盘详情页的户型相关信息

    //保存购房意图
    public static final String OWENER_SAVE_GOUFANG_YITU = FEATURE + "/bid/saveFangUserBidWant";

    public static final String SAVE_USER_CONSULT = FEATURE + "/common/saveConsultRecord";

    public static final String QUERY_ESF_NOHOUSE_AGENT = FEATURE + "/agent/recommend985Agents";

    public static final String QUERY_ESF_DETAIL_POP_AGENT_INFO = FEATURE + "/common/popUpsAgentInfo"; // 房源详情弹窗经纪人信息
    /**
     * 获取房源图片
     */
    public static final String COMMON_HOUSE_IMAGE_URL = FEATURE + "/house/queryHouseImage";
    public static final String SEND_IM_THANK = FEATURE + "/common/postSendImMsg";
    public static final String COMMON_SEND_MSG = FEATURE + "/common/postSendSession";
    public static final String SAVE_VR_ORDER_INFO_BYWORKERINFO = FEATURE + "/kfang/saveVrOrderInfoByWorkerInfo";
    public static final String QUERY_XF_IN_ESF_GUESSLIKE = FEATURE + "/xf/queryPlaceGuessLike";
    public static final String SEND_HOUSE_CARD = FEATURE + "/common/postSendCustomerMsg";

    public static final String CREATEORDERSY = FEATURE + "/cj/createOrderSy";

    public static final String ESF_HUXING_CEPING = FEATURE + "/layout/queryLayoutAnalysis";
    public static final String ESF_NEARBY_SCHOOL = FEATURE + "/esf/queryNearbySchoolNew";
    public static final String ESF_WEN_DA = FEATURE + "/esf/getQa";

    /**
     * NEW_ORDER_PROGRESS and ORDER_PROGRESS_NEW hold the same path,
     * "/stewardnew/cj/queryJyjdByCjId". QUERYJYJDBYCJIDANDTEL is a different endpoint with
     * "AndTel" appended.
     */
    public static final String NEW_ORDER_PROGRESS = FEATURE + "/cj/queryJyjdByCjId";
    public static final String ORDER_PROGRESS_NEW = FEATURE + "/cj/queryJyjdByCjId";
    public static final String ORDER_DATA_UPLOAD_NEW = FEATURE + "/cj/addFileForRdsqView";
    public static final String ORDER_DATA_NEW = FEATURE + "/cj/queryImgListByCjIdAndDhhm";
    public static final String ORDER_SELECT_DATA_NEW = FEATURE + "/cj/queryFileSortByCjIdAndPhone";

    public static final String DISTRICT_DETAILS_NEW = FEATURE + "/community/queryDetailBase";

    // 小区
    public static final String DISTRICT_LIST = FEATURE + "/community/queryList";
    public static final String DISTRICT_DETAILS_EXTRA = FEATURE + "/community/queryDetailExtend";
    /**
     * The community collection paths and the house collection paths further down share the
     * "/collection" directory but use different final segments, so each kind has its own
     * endpoints.
     */
    public static final String ADD_COLLECTED_DISTRICT = FEATURE + "/collection/saveCommunityCollection";
    public static final String DELETE_COLLECTED_DISTRICT = FEATURE + "/collection/deleteCommunityCollection";
    public static final String QUERY_COLLECTED = FEATURE + "/collection/queryCommunityWhetherCollected";
    public static final String QUERY_COLLECTED_LIST = FEATURE + "/collection/queryMyCommunityCollection";
    /**
     * Three "/common" paths whose final segments each end in the key they are queried by:
     * getDgByComId, getLayerByDgId and getFhBylayerId. The spelling, including the lower-case
     * "layerId", has to match exactly.
     */
    public static final String QUERY_DONGGE_BY_XQID = FEATURE + "/common/getDgByComId";
    public static final String QUERY_DONGGE_BY_DGID = FEATURE + "/common/getLayerByDgId";
    public static final String QUERY_DONGGE_BY_LCID = FEATURE + "/common/getFhBylayerId";

    public static final String ADDORREADDFPSQBYPARAMS = FEATURE + "/cj/addOrReAddFpsqByParams";
    public static final String ESF_DETAIL_HOUSE_LOOK_DATA = FEATURE + "/esf/houseLookerLike";

    public static final String DK_AGENT_LIST = FEATURE + "/esf/followFeedback";

    //直播
    public static final String QUERY_ZHIBOLIST_BY_TYPE = FEATURE + "/live/list";

    // 房源收藏
    public static final String COLLECT_ADD_HOUSE = FEATURE + "/collection/saveHouseCollectionV2";
    /**
     * COLLECT_ADD_HOUSE above uses the V2 save path. Deletion, batch deletion and remarks use
     * unversioned paths in the same "/collection" directory.
     */
    public static final String COLLECT_DEL_HOUSE = FEATURE + "/collection/deleteHouseCollection";
    public static final String COLLECT_DEL_ALL_HOUSE = FEATURE + "/collection/deleteHouseCollectionBatch";
    public static final String COLLECTION_HOUSE_REMARK = FEATURE + "/collection/updateHouseRemark";
    public static final String COLLECT_XF_HUXING = FEATURE + "/collection/saveLayoutCollection";
    public static final String FAV_HOUSE_LIST = FEATURE + "/collection/queryMyHouseCollection";
    public static final String FAV_HOUSE_NEW_LIST = FEATURE + "/collection/queryMyHouseCollectionNew";

    // 议价
    public static final String YIJIA_COMMIT = FEATURE + "/bid/insert";
    public static final String YIJIA_QUERY = FEATURE + "/bid/getMyBidRecord";

    // 价格订阅
    public static final String SUBSCRIBE_PRICE_ADD = FEATURE + "/subscribe/add";
    public static final String SUBSCRIBE_PRICE_CANCEL = FEATURE + "/subscribe/cancel";

    public static final String GET_RECOMMED_HOUSES = FEATURE + "/user/getRecommedHouses";
    public static final String QUERY_MY_CONCERN_AGENT = FEATURE + "/agent/queryMyConcernAgent";
    public static final String QUERY_SUBWAY_ONLINE = FEATURE + "/esf/querySubwayPlanning";
    /**
     * The last constant, TOHELP, points at an HTML page rather than a query endpoint. FEATURE
     * still prefixes it, giving "/stewardnew/steward/html/help/help.html", and getURL then puts
     * HOST in front.
     */
    public static final String USER_UNREGISTER = FEATURE + "/user/closeAccount";
    // 帮助页面
    public static final String TOHELP = FEATURE + "/steward/html/help/help.html";
}
