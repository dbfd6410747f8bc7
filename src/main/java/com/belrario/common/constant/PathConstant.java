/*
 * Route path strings, one per screen or service, grouped by their first segment such as /home,
 * /login, /house, /user, /chat and /deal. Every value starts with one slash and has at least two
 * segments; /basic/pic/BasicPicActivity and two /deal paths have three. No two values are equal,
 * and as Java strings they compare case-sensitively, so xQDetail and xqList must be spelled
 * exactly as here.
 */
package com.belrario.common.constant;

/**
 * 所有path必须以单斜杠 / 开头
 * */
public class PathConstant {

	/**
	 * Lives under /house, the first segment shared by most of the search, list and detail paths
	 * below.
	 */
	public static final String APP_MINI = "/house/mini";

    /**
     * 我的家，房产主页
     * */
    public static final String HOME_MAIN = "/home/main";
    /**
     * 登录，被迫登录主页
     * */
    public static final String LOGIN_MAIN = "/login/main";
    /**
     * 登录，主动登录主页
     * */
    public static final String LOGIN_HALFMAIN = "/login/halfmain";
    /**
     * 登录，欢迎页
     * */
    public static final String HOME_WELCOME = "/home/welcome";
    /**
     * Fully lower-case /home path, while RELEASE_ENTRUST and HOUSE_MY_FOCUS in the same group use
     * mixed case; copy each value exactly.
     */
    public static final String HOME_HOUSEPRICE = "/home/houseprice";
    /**
     * The constant is named REDOTUTIL but its value reads reddotutil; refer to the constant by its
     * own spelling.
     */
    public static final String HOUSE_REDOTUTIL = "/home/reddotutil";
    /**
     * Shares the /login group with LOGIN_MAIN, LOGIN_HALFMAIN and REGISTER_ACTIVITY, while
     * HOME_WELCOME, described as a login page, sits under /home.
     */
    public static final String LOGIN_ZHUXIAO = "/login/zhuxiao";
    /**
     * 发布委托，发布委托
     * */
    public static final String RELEASE_ENTRUST = "/home/ReleaseEntrust";
    /**
     * 消息
     * */
    public static final String MSG_LIST = "/msg/list";
    /**
     * 
     * 找房主页，坐下开始通用筛选
     * */
    public static final String HOUSE_COMMONSEARCH = "/house/commonsearch";
    /**
     * 
     * 找房主页，高级删选
     * */
    public static final String HOUSE_SEARCH = "/house/housesearch";
    /**
     * 
     * 找房主页，查看小区列表
     * */
    public static final String HOUSE_XQ_LIST = "/house/xqList";
    /**
     * 
     * 找房主页，查看小区列表的地图标签
     * */
    public static final String HOUSE_XQ_REGIONLIST = "/house/regionList";
    /**
     * 
     * 找房主页，查看小区详情
     * */
    public static final String HOUSE_XQ_DETAIL = "/house/xQDetail";
    /**
     * 
     * 找房主页，小区添加问题
     * */
    public static final String HOUSE_XQ_ADD_QUESTION = "/house/xQAddQuestion";
    /**
     * 
     * 找房主页，小区户型详情
     * */
    public static final String HOUSE_XQ_HUXING_DETAIL = "/house/xQHuXingDetail";
    /**
     * 
     * 找房主页，线现场地图查看配套
     * */
    public static final String HOUSE_CIRCUM_MAP = "/house/circumMap";
    /**
     * 
     * 找房主页，二手房列表，包含地图
     * */
    public static final String HOUSE_ESF_LIST = "/house/esfList";
    /**
     * 
     * 找房主页，二手房详情
     * */
    public static final String HOUSE_ESF_DETAIL = "/house/esfDetail";
    /**
     * 
     * 找房主页，租房列表，包含地图
     * */
    public static final String HOUSE_ZF_LIST = "/house/zfList";
    /**
     * 
     * 找房主页，租房详情
     * */
    public static final String HOUSE_ZF_DETAIL = "/house/zfDetail";
    /**
     * 
     * 找房主页，新房列表，包含地图
     * */
    public static final String HOUSE_XF_LIST = "/house/xfList";

	/**
	 *
	 * 找房主页，新房二期列表
	 * */
	public static final String HOUSE_NEW_XF_LIST = "/house/newXfList";
    /**
     * 
     * 找房主页，新房详情
     * */
    public static final String HOUSE_XF_DETAIL = "/house/xfDetail"; 
    /**
     * 
     * 找房主页，学校列表
     * */
    public static final String HOUSE_XX_LIST = "/house/xxList"; 
    /**
     * 
     * 找房主页，学校详情
     * */
    public static final String HOUSE_XX_DETAIL = "/house/xxDetail"; 
    /**
     * 找房主页，搜索
     */
    public static final String SEARCH_HOUSE_RESULT = "/house/searchHouseResult";
	/**
	 * 看房详情，mini
	 */
	public static final String LOOKHOUSE_MAIN = "/lookhouse/main";	
	/**
	 * 委托详情，查看新房委托、二手房委托、私客看房、租房委托的详情
	 * */
	public static final String LOOKHOUSE_DETAIL = "/lookhouse/detail";
	/**
	 * 委托详情，委托房源
	 * */
	public static final String ENTRUST_HOUSE = "/entrust/house";

	/**
	 * 帮我找房
	 * */
	public static final String HELPME_FIND_HOUSE = "/house/helpMeFindHouse";
	/**
	 * Under /house next to HELPME_FIND_HOUSE; the HALF_ variant below is halfHelpMeFindHouseDy,
	 * not a prefixed bwzfDyHouse, so neither value can be built from the other.
	 */
	public static final String BWZF_DY_HOUSE = "/house/bwzfDyHouse";
	public static final String HALF_BWZF_DY_HOUSE = "/house/halfHelpMeFindHouseDy";
	
	/**
	 * 成交的mini，mini
	 */
	public static final String CJLIST = "/cj/CjList";
	
	/**
	 * Pairs with CJLIST under /cj; both last segments start with an upper-case C, so /cj/cjDetails
	 * would be a different path.
	 */
	public static final String CJDETAILS = "/cj/CjDetails";
	/**
	 * 大家联动, 附近下单
	 * */
    public static final String HOUSE_RECOMMEND_SEARCH = "/house/recommendsearch";

	/**
	 * 大家联动, 搜索，下单
	 * */
    public static final String HOUSE_MAPSEARCH = "/house/mapsearch";
    /**
     * 
     * 找房主页，小区详情，经纪人介绍
     * */
    public static final String AGNET_DETAIL = "/house/agentDetail";
    /**
     * 
     * 熟人房源，小区
     * */
    public static final String SEARCH_XQ_COMMON = "/user/SearchXQCommon";
    /**
     * 
     * 看房，我喜欢的页面
     * */
    public static final String HOUSE_MY_FOCUS = "/home/myFocus";
    /**
     * 
     * 系统通知
     * */
    public static final String SYS_MSG = "/user/systemMsg";
	/**
	 * 帮我找房，找房跳的图谱页面
	 * */
	public static final String BASIC_PIC_PAGE = "/basic/pic/BasicPicActivity";
	
	/**
	 * Under /im, a group of its own, apart from the /chat paths used by IM_UNLOGIN_ACTIVITY,
	 * IM_VR_DAIKAN and AI_FIND_HOUSE.
	 */
	public static final String IM_CHATINTERFACE = "/im/chatinterface";
	
	/*----------------直播模块------------*/
	public static final String LIVEWEBACTIVITY = "/live/LiveWebActivity";
	/**
	 * Shares the /live group with LIVEWEBACTIVITY; its last segment is the class-style name
	 * TextureVideoActivity.
	 */
	public static final String TEXTUREVIDEOACTIVITY = "/live/TextureVideoActivity";
	
	/**
	 * 注册界面
	 */
	public static final String REGISTER_ACTIVITY = "/login/RegisterActivity";

	/**
	 * One of the /user paths, together with SEARCH_XQ_COMMON, SYS_MSG, FANGCHAN_DYNAMIC and
	 * HOUSE_DYNAMIC.
	 */
	public static final String FEED_BACK = "/user/feedback";

	/*----------------im租房委托------------*/
	public static final String IM_UNLOGIN_ACTIVITY = "/chat/ConsultingUnLoginMessageActivity";


	/**
	 * Differs from HOUSE_ESF_LIST only by the Pd infix, so a two-letter slip routes to the other
	 * list.
	 */
	public static final String PD_HOUSE_ESF_LIST = "/house/esfPdList";

	/*----------------房价评估------------*/
	public static final String HOUSE_PRICE_ESTIMATE = "/house/estimate";

	/*----------------租房迷你成交芯片默认登录的vr带看------------*/
	public static final String IM_VR_DAIKAN = "/chat/imVrDaiKan";

	/*----------------房圈------------*/
	public static final String FANGCHAN_DYNAMIC = "/user/fangchanDynamic";

	/*----------------爱找房------------*/
	public static final String AI_FIND_HOUSE = "/chat/aiFindHouse";

	/*----------------房源线------------*/
	public static final String HOUSE_DYNAMIC = "/user/houseDynamic";

	/**
	 * Start of the /deal group, the last group in this class.
	 */
	public static final String DEAL_DETAIL = "/deal/detail";

	public static final String DEAL_MAIN = "/deal/main";

	/**
	 * Three segments deep, like DEAL_OLD_PROGRESS; the single leading slash rule still holds for
	 * nested paths.
	 */
	public static final String DEAL_UPLOAD_DATA = "/deal/upload/data";

	public static final String DEAL_ZHIDAOJIA_PDF = "/deal/zhidaojiapdf";

	public static final String DEAL_OLD_PROGRESS = "/deal/old/progress";

	/**
	 * Last /deal path; a new deal screen needs a value that no constant here already holds.
	 */
	public static final String DEAL_RENT = "/deal/rent";
}
