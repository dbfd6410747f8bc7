/*
 * Holds the endpoint URLs of the older API as string constants, each built by appending a path to
 * BASE, which is Api.HOST plus "/steward". The values are computed once, when the class is first
 * initialized, so a later change to Api.HOST doesn't reach them.
 */
package com.garraro.android.butler.utils;

import com.belrario.common.http.Api;

/**
 * 旧版接口的地址。BASE取自Api.HOST（启动时设置），所以本类要在HOST设置之后才第一次使用。
 */
public class ApiUrls {
	/**
	 * If Api.HOST is still null at first use, string concatenation yields "null/steward", and
	 * every URL below starts with that text.
	 */
	public static final String BASE = Api.HOST + "/steward";

	/**
	 * Each constant is BASE plus a fixed path; for example, a HOST of h gives h/steward/ad/config.
	 */
	public static final String AD_CONFIG_URL = BASE + "/ad/config";
	public static final String AGENT_DETAIL_URL = BASE + "/agent/detail";
	public static final String AGENT_EVAL_LIST_URL = BASE + "/agent/evalList";
	/**
	 * This path ends in a slash, as do CHECK_MOBILE, CHECK_PHONE_URL, ENTRUST_DETAIL,
	 * NEWS_DETAIL_URL and NEWS_LIST_URL, so whatever is appended becomes the next path segment.
	 */
	public static final String APPOINTMENT_DETAIL = BASE + "/appointment/detail/";
	public static final String APPOINTMENT_LIST_URL = BASE + "/appointment/list";
	public static final String APPOINTMENT_QUERY = BASE + "/appointment/query";
	public static final String APPOINT_BROKER = BASE + "/appoint/broker";
	public static final String BOOK_BROKER = BASE + "/book/broker";
	public static final String BROKER_LIST = BASE + "/broker/list";
	/** 用户与经纪人开始聊天时通知服务器 */
	public static final String CHAT_NOTIFY_URL = BASE + "/chat/notify";
	public static final String CHECK_MOBILE = BASE + "/check/mobile/";
	public static final String CHECK_PHONE_URL = BASE + "/check/phone/";
	public static final String CHOOSE_BROKER_LIST = BASE + "/choose/brokerList";
	public static final String DELEGATE_LIST_URL = BASE + "/delegate/list";
	/**
	 * ENTRUST_BROKER and ENTRUST_BROKER_URL hold the same string, so either name reaches the same
	 * endpoint.
	 */
	public static final String ENTRUST_BROKER = BASE + "/entrust/broker";
	public static final String ENTRUST_BROKER_URL = BASE + "/entrust/broker";
	public static final String ENTRUST_DETAIL = BASE + "/entrust/detail/";
	public static final String EVALUATE_BROKER = BASE + "/evaluate/broker";
	public static final String FIND_HOUSE_SUBMIT = BASE + "/find/houseSubmit";
	public static final String HOUSE_SEARCH_URL = BASE + "/house/search";
	/**
	 * LOGIN, LOGIN_URL and loginUrl all equal BASE + "/login" and are interchangeable.
	 */
	public static final String LOGIN = BASE + "/login";
	public static final String LOGIN_URL = BASE + "/login";
	public static final String MODIFY_PWD_URL = BASE + "/modify/pwd";
	public static final String NEAR_AREA_URL = BASE + "/near/area";
	public static final String NEWS_DETAIL_URL = BASE + "/news/detail/";
	public static final String NEWS_LIST_URL = BASE + "/news/list/";
	public static final String ORDER_DETAIL_URL = BASE + "/order/detail";
	public static final String ORDER_LIST_URL = BASE + "/order/list";
	/** 订单查询的身份验证（身份证后四位），成功时data为身份证号 */
	public static final String ORDER_VERIFY_URL = BASE + "/order/verify";
	public static final String PUBLISH_ENTRUST_URL = BASE + "/publish/entrust";
	public static final String QUERY_HOUSE = BASE + "/query/house";
	public static final String QUICK_SEARCH_NEW = BASE + "/quick/searchNew";
	public static final String QUICK_SEARCH_RENT = BASE + "/quick/searchRent";
	public static final String QUICK_SEARCH_RESOLD = BASE + "/quick/searchResold";
	public static final String RECOMMEND_BROKER = BASE + "/recommend/broker";
	public static final String RECOMMEND_NEW_HOUSE = BASE + "/recommend/newHouse";
	public static final String RECOMMEND_RENT_HOUSE = BASE + "/recommend/rentHouse";
	public static final String RECOMMEND_RESOLD_HOUSE = BASE + "/recommend/resoldHouse";
	public static final String REGIST_URL = BASE + "/regist";
	public static final String REPORT_URL = BASE + "/report";
	public static final String RESERVE_ENTRUST_URL = BASE + "/reserve/entrust";
	public static final String RESET_PWD_URL = BASE + "/reset/pwd";
	/**
	 * Four different paths send codes: send/authCode, send/registCode, send/smsCode and, further
	 * down, send/vcode.
	 */
	public static final String SEND_AUTH_CODE = BASE + "/send/authCode";
	public static final String SEND_REGIST_CODE_URL = BASE + "/send/registCode";
	public static final String SEND_SMS_CODE_URL = BASE + "/send/smsCode";
	public static final String STORE_AGENT_LIST_URL = BASE + "/store/agentList";
	public static final String STORE_LIST_URL = BASE + "/store/list";
	public static final String VERIFY_AUTH_CODE = BASE + "/verify/authCode";
	public static final String loginUrl = BASE + "/login";
	public static final String sendVcodeUrl = BASE + "/send/vcode";
}
