/*
 * Holds app-wide values in one place: final strings and ints (policy page addresses, worker
 * numbers, search, like and IM type codes, page path templates) sit beside non-final static fields
 * that serve as process-wide shared state, such as the login flag, located city, current position
 * and home dialog status. Any class can read or overwrite those fields directly, and they go back
 * to the initial values shown here when the process restarts. Several code groups reuse the same
 * small numbers, so an int code means something only together with the group it came from.
 */
package com.belrario.common.constant;

import android.text.SpannableString;

import com.baidu.mapapi.model.LatLng;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.IMUserRecord;

import java.util.List;

public class Consts {

	public static final String TAG = "log";
	
	public static final String YINSI_POLICY = "https://front.realty.example/h5/app/policy.html";

	public static final String ZHUCE_POLICY = "https://front.realty.example/h5/app/policy1.html";

	public static final String YINSI_POLICY_TYPE = "https://front.realty.example/h5/app/app-permission.html";

	public static final String YINSI_POLICY_SETTING = "https://front.realty.example/h5/app/app-sdk.html";
	
	public static final String APP_URL = "https://i.realty.example/mobile.html";

	public static final String WEIBORedirectURL = "https://www.realty.example";

	/**
	 * Bare host with no scheme or path, unlike the full https addresses above, so it cannot be
	 * opened as a URL on its own.
	 */
	public static final String ZQ_VR_URL = "beyond.3dnest.cn";

	/**
	 * Kept as a String so leading zeros, as in the test value "000001", survive; an int would turn
	 * that into 1.
	 */
	public static final String KEFU_WORKERNO = "445396";
	
	public static final String KEFU_WORKERNO_TEST = "000001";
    
	public static final String JJS_IMAGE = "https://imgcloud.realty.example/pic/steward/2014-11/12/08635e44-ea65-4972-b512-cbb3ede80fe7.jpg";
	
	public static final String PORTRAIT_MALE = "https://front.realty.example/h5/images/man.png";
	
	public static final String PORTRAIT_FEMALE = "https://front.realty.example/h5/images/woman.png";

	/**
	 * Holds one %s placeholder for the t query value; fill it with String.format before
	 * requesting, otherwise the literal %s is sent.
	 */
	public static final String MING_GAN_CI_URL = "https://fang-community.realty.example/keyword/keywordsfilter.txt?t=%s" ;

	/**
	 * Not final and starts as two zeros, so readers see 0 until some code stores the screen size
	 * here.
	 */
	public static int[] SCREEN_ARRAY = new int[2];   // 屏幕尺寸
	
	public static boolean isShimingRenzheng = false; // 实名认证
	
	public static boolean isRengongShenhe = false; // 人工审核

	public static String flavorName = "online";
	
	/**
	 * Starts with fixed coordinates instead of null, so code reading it before any location fix
	 * gets a usable LatLng rather than a NullPointerException.
	 */
	public static LatLng sCurrentLatLng = new LatLng(22.548515,114.066112); // 记录当前位置，主要用于定位

	public static CitySelectionRecord sCurrentLocatedCity = null;	// 当前定位的城市对象

	/**
	 * A separate field from sCurrentLocatedCity; writing one leaves the other unchanged, and both
	 * are null until assigned.
	 */
	public static CitySelectionRecord currentLocatedCity = null;	// 当前定位的城市对象

	public static boolean isCityPickerClicked = false;	// 是否点击过切换城市

	public static boolean isPreGetToken = false;	// 是否请求过获取token

	public static boolean isUserToBackground = false;	// 用户是否在后台

	public static boolean hasUserTag = false;	// 是否有客户标签 true-有，false-没有

	public static boolean hasNewUserShowLeLeDialog = false;	// 第一次弹首猜弹窗

	public static String loginHouseId;	// 用户登录之前跳的房源id
	
	/**
	 * This and the next three status fields start at 0 on each launch; only the value 1 is given a
	 * meaning in their comments.
	 */
	public static int updateDialogStatus = 0; // 更新弹窗状态，1-显示
	
	public static int locationDialogStatus = 0; // 定位弹窗状态，1-显示
	
	public static int adDialogStatus = 0; // 广告弹窗状态，1-显示
	
	public static int lelequanDialogStatus = 0; // 乐乐圈弹窗状态，1-显示
	
	public static int homeDialogShowCount = 0; // 首页弹窗显示序号
	
	public static boolean isFirstShowDialog = true; // 首次弹窗标识
	
	public static long receiveLastMessageTime = 0; // 收到最新消息的时间
	
	public static List<Integer> userTags; // 用户标签
	
	public static IMUserRecord msgIMUserRecord; // 房源消息卡片

	public static double cutPrice = 0.0;	// 房源降了多少钱

	public static final int MAIN_HOME_PAGE_DEFAULT = 1;
	public static final int MAIN_HOME_PAGE_XF = 2;
	public static final int MAIN_HOME_PAGE_WEB = 3;

	public static final String WHICH_PAGE = "WHICH_PAGE";

	public static SpannableString msgSpannableString; // 消息卡片

	// 搜索跳转类型
	public static final int SEARCH_TYPE_HOME = 80; // 搜索
	public static final int SEARCH_TYPE_XF = 81; // 新房
	public static final int SEARCH_TYPE_ESF = 82; // 二手房
	public static final int SEARCH_TYPE_ZF = 83; // 租房
	public static final int SEARCH_TYPE_MAP_XF = 84; // 地图新房
	public static final int SEARCH_TYPE_MAP_ESF = 85; // 地图二手房
	public static final int SEARCH_TYPE_MAP_ZF = 86; // 地图租房
	public static final int SEARCH_TYPE_XQ = 87; // 小区
	public static final int SEARCH_TYPE_NEWHOME = 88; // 新首页
	public static final int SEARCH_TYPE_XX = 89; // 学校
	/**
	 * The search codes run 80 to 89 and then jump to 96 here; a new search type must avoid every
	 * value already taken in this group.
	 */
	public static final int SEARCH_TYPE_CJ = 96; // 成交

	public static float StartNor = 5;

	public static final int REQUEST_MSSAGE_CODE = 20;

	// 房源点赞类型
	public static final int TYPE_ESF_LIKE = 4660;
	public static final int TYPE_ESF_XQ_LIKE = 4661;

	// 租房委托消费者，绿色通道(新租房委托)
	public static final int IM_ZIXUN_ENTRUST_HOUSE_TYPE = 1;
	// 现场带看，线上带看(IM  VR带看)
	public static final int IM_ZIXUN_LOOK_HOUSE_TYPE = 2;
	// 点击我要买房、我要租房(IM  立即咨询无问题 的聊天窗口)
	public static final int IM_ZIXUN_HOUSE_DIALOG = 3;

	public static String userWeixin = null;

	public static final int WENDA_XQ = 1; // 小区问答
	public static final int WENDA_ESF = 2; // 二手房问答

	public static long starttime;
	public static long endtime;

	public static String comefromWhere;

	public static boolean ISLOGIN = false; // 是否登录
	public static long loginTime; // 登录时间

	public static boolean gotoConsult = false;

	public static final String MINI_INVITE_ONLINE = "6";  // 邀请

	public static final String MINI_INVITE_ONLINE_TEST = "7";  // 测试
	
	public static final String MINI_MEMBER_ONLINE = "12";  // 新盟员

	public static final String MINI_MEMBER_ONLINE_TEST = "13";  // 测试
	
	public static final String MINI_OWENER_ONLINE = "18";  // 业主渠道

	public static final String MINI_OWENER_ONLINE_TEST = "24";  // 测试

	/**
	 * Same value as MINI_MEMBER_ONLINE, just as MINI_INVITE_OFFLINE equals MINI_INVITE_ONLINE;
	 * only the owner channel differs between the online and offline sets, 18 versus 21.
	 */
	public static final String MINI_MEMBER_OFFLINE = "12";  // 盟员

	public static final String MINI_INVITE_OFFLINE = "6";  // 邀请

	public static final String MINI_OWENER_OFFLINE = "21";  // 业主渠道

	/**
	 * This path, the next five and WX_MINI_XQ_VEDIO end in id=, so a value is appended by
	 * concatenation: WX_MINI_ESF + "123" gives "/pages/esfDetail/esfDetail?source=lyj&id=123".
	 */
	public static final String WX_MINI_XQ = "/pages/xqDetail/xqDetail?source=lyj&id=";
	public static final String WX_MINI_ESF = "/pages/esfDetail/esfDetail?source=lyj&id=";
	public static final String WX_MINI_XF = "/pages/xfDetail/xfDetail?source=lyj&id=";
	public static final String WX_MINI_ZF = "/pages/zfDetail/zfDetail?source=lyj&id=";
	public static final String WX_MINI_CJ = "/pages/cjDetail/cjDetail?source=lyj&id=";
	public static final String WX_MINI_GJ = "/pages/gjDetail/gjDetail?source=lyj&id=";
	/**
	 * Takes two %s arguments in the order xqId then layoutId: String.format(WX_MINI_XQ_HUXING,
	 * "12", "34") gives "/subPages/xq/xqLayout?source=lyj&xqId=12&layoutId=34"; WX_MINI_XQ_CEPING
	 * works the same way.
	 */
	public static final String WX_MINI_XQ_HUXING = "/subPages/xq/xqLayout?source=lyj&xqId=%s&layoutId=%s";
	public static final String WX_MINI_XQ_CEPING = "/subPages/xq/evaluation?source=lyj&xqId=%s&layoutId=%s";
	public static final String WX_MINI_XQ_VEDIO = "/subPages/xq/xqVideoList?source=lyj&id=";
	public static String miniPositon; // 会话来源
}
