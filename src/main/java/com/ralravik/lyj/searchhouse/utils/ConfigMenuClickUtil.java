/*
 * Routes taps on server-configured menu buttons to the screens they name. onMenuClick switches on
 * the button's type code and may record a statistics event chosen by the house source type. It
 * then opens a native activity, a routed path, an H5 page or a mini app. Some targets need a
 * logged-in user: for those it stores a loginType code and a weak reference to the activity, and
 * starts the half-screen login with this object as listener. When the login succeeds,
 * onLoginSuccess reads loginType back and opens the page the user first asked for.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.ui.ai.AIPropertiesActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigEsfListActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.EstimateHouseActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.activity.TongqinHouseListActivity;
import com.ralravik.lyj.searchhouse.activity.TongqinTypeActivity;
import com.ralravik.lyj.searchhouse.activity.XFConfigListActivity;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;
import com.ralravik.lyj.searchhouse.activity.XXListActivity;
import com.ralravik.lyj.searchhouse.activity.ZFConfigListActivity;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

/**
 * Dispatches button clicks and, as the login listener, completes clicks that were held back until
 * the user logged in.
 */
public class ConfigMenuClickUtil implements LoginResultManager.LoginLastResultListener {


	/**
	 * Created lazily by getInstance and then returned to every later caller.
	 */
	private static ConfigMenuClickUtil instance = null;

	/**
	 * Starts at 0, which matches no case in onLoginSuccess. Each login-gated click sets it to one
	 * of the TYPE_ codes below just before the login prompt opens. A later gated click on the same
	 * instance overwrites the earlier code.
	 */
	private int loginType = 0;
	/**
	 * Distinct codes that onLoginSuccess switches on to choose the deferred action; each gated
	 * branch of onMenuClick sets exactly one of them.
	 */
	private final int TYPE_CS = 1;
	private final int TYPE_CZ = 2;
	private final int TYPE_GL = 3;
	private final int TYPE_AGENT = 4;
	private final int TYPE_WD = 5;
	private final int TYPE_JB = 6;
	private final int TYPE_XQHZ = 7;
	private final int TYPE_YGRZ = 8;
	/**
	 * Weak, so a pending login does not keep the calling activity alive. If the activity has been
	 * collected, get() returns null and onLoginSuccess skips the targets that need it.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Read by the TYPE_WD branch of onLoginSuccess. A type 36 click sets both fields, while
	 * setQuestionUrl replaces only the URL.
	 */
	private String questionUrl, questionName;

	public ConfigMenuClickUtil() {

	}

	/**
	 * Creates the instance on the first call and hands back the same object afterwards, so login
	 * state set by one click is visible to the listener callback.
	 */
	public static ConfigMenuClickUtil getInstance() {
		if (instance == null) {
			instance = new ConfigMenuClickUtil();
		}
		return instance;
	}

	/**
	 * Replaces the URL that the TYPE_WD branch opens after login; the next type 36 click
	 * overwrites it again.
	 */
	public void setQuestionUrl(String questionUrl) {
		this.questionUrl = questionUrl;
	}

	/**
	 * Returns at once for a null entity or a click that NoFastClickUtils treats as too fast.
	 * houseSourceType may be null: it only picks statistics events and the map screen's houseType
	 * extra. Type codes with no case do nothing.
	 */
	public void onMenuClick(Activity activity, ButtonsEntity entity, HouseSourceType houseSourceType) {
		if (null == entity) return;
		if (NoFastClickUtils.isFastClick()) {
			return;
		}

		// Stored before the switch so that onLoginSuccess can reach this activity if a branch
		// below defers to the login flow.
		this.activityRef = new WeakReference<>(activity);
		Bundle bundle = null;

		switch (entity.getType()) {
			case 1:
				bundle = new Bundle();
				bundle.putBoolean("isEsfListTo", true);
				IntentUtil.gotoActivity(activity, ConfigEsfListActivity.class, bundle);
				break;
			case 2:
				bundle = new Bundle();
				bundle.putBoolean("isXfListTo", true);
				IntentUtil.gotoActivity(activity, XFConfigListActivity.class, bundle);
				break;
			case 3:
				bundle = new Bundle();
				bundle.putBoolean("isZfListTo", true);
				IntentUtil.gotoActivity(activity, ZFConfigListActivity.class, bundle);
				break;
			case 8:
				// The event is recorded only when the menu is shown in the ESF context; navigation
				// happens either way.
				if (null != houseSourceType && HouseSourceType.ESF == houseSourceType) {
					StatisticUtil.onSpecialEvent("A13220608");
				}
				bundle = new Bundle();
				bundle.putBoolean("isXqListTo", true);
				IntentUtil.gotoActivity(activity, XQListActivity.class, bundle);
				break;
			case 9:
				// Only buttonType 2 opens a page for codes 9 and 10; any other button type makes
				// the click a no-op.
				if (entity.getButtonType() == 2) {
					toWebPager(activity, entity);
				}
				break;
			case 10:
				if (entity.getButtonType() == 2) {
					toWebPager(activity, entity);
				}
				break;
			case 11:
				if (null != houseSourceType && HouseSourceType.ESF == houseSourceType) {
					StatisticUtil.onSpecialEvent("A01201152");
				}
				ArouteGoActivityUtil.getPostcard("/home/houseprice").navigation();
				break;
			case 4:
				if (null != houseSourceType) {
					if (houseSourceType == HouseSourceType.ESF) {
						StatisticUtil.onSpecialEvent("A38529024");
					} else if (houseSourceType == HouseSourceType.NEWXF) {
						StatisticUtil.onSpecialEvent("A83644416");
					}
				}

				Class<?> mapClass = null;
				try {
					// Loaded by name at runtime, so the map screen is reached without a
					// compile-time reference. If the class is absent, the stack trace is printed
					// and no screen opens.
					mapClass = Class.forName("com.ralravik.lyj.maphouse.ui.activity.MapMainActivity");
					Bundle bundle1 = new Bundle();
					// Passed as a Serializable extra even when null, so the map screen receives
					// whatever context the caller supplied.
					bundle1.putSerializable("houseType", houseSourceType);
					IntentUtil.gotoActivity(activity, mapClass, bundle1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				// A logged-in user goes straight to the route with type 2. Otherwise TYPE_CS is
				// saved and onLoginSuccess performs the same navigation after a successful login.
				if (UserInfoUtil.isLogin(activity)) {
					ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
							.withInt("type", 2)
							.navigation();
				} else {
					loginType = TYPE_CS;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}
				break;
			case 6:
				// Enum identity comparison, so a null houseSourceType simply records no event.
				if (houseSourceType == HouseSourceType.ZF) {
					StatisticUtil.onSpecialEvent("A83626752");
				}
				if (UserInfoUtil.isLogin(activity)) {
					ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
							.withInt("type", 1)
							.navigation();
				} else {
					loginType = TYPE_CZ;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}
				break;
			case 7:
				if (UserInfoUtil.isLogin(activity)) {
					ArouteGoActivityUtil.getPostcard("/entrust/house")
							.withInt("index", 1)
							.navigation();
				} else {
					loginType = TYPE_GL;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}

				break;
			case 14:
				// Codes 14, 15 and 16 open the entity's content as an H5 page and differ only in
				// the event they record.
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A65567232");
				}
				bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				// The third argument is the flag that toWebPager passes as showTitle.
				CommonH5Activity.start(activity, bundle, true);
				break;
			case 15:
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A85902080");
				}
				bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				CommonH5Activity.start(activity, bundle, true);
				break;
			case 16:
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A19970304");
				}
				bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				CommonH5Activity.start(activity, bundle, true);
				break;
			case 13:
				try {
					// Same runtime lookup as the map case; a missing class prints the stack trace
					// and nothing opens.
					Class<?> nearbyShopClass = Class.forName("com.garraro.android.butler.ui.shop.activity.NearbyShopListActivity");
					IntentUtil.gotoActivity(activity, nearbyShopClass);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 26:
				try {
					IntentUtil.gotoActivity(activity, Class.forName("com.garraro.android.butler.ui.user.activity.ZhiboListActivity"));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 12:
				if (entity.getButtonType() == 2) {
					// Unlike codes 9 and 10, this passes showShare as false, so the page opens
					// without the share option.
					toWebPager(activity, entity, false, false, true);
				}


				break;
			case 38:
				// Gated by login; the TYPE_JB branch of onLoginSuccess looks up the same activity
				// class after login.
				if (UserInfoUtil.isLogin(activity)) {
					try {
						IntentUtil.gotoActivity(activity, Class.forName("com.garraro.android.butler.ui.user.activity.MyReportActivity"));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					loginType = TYPE_JB;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}

				break;
			case 39:
				if (UserInfoUtil.isLogin(activity)) {
					// A user whose workerAuth is 1 gets a toast instead of the worker-number input
					// dialog; the same check runs again after login for TYPE_YGRZ.
					if (UserInfoUtil.getUserInfo(activity).workerAuth == 1) {
						CommonUtils.toast(activity, "您已经认证员工身份啦", 2);
					} else {
						DialogUtil.showInputWorkerNo(activity, new DialogUtil.onDialogCallBackListener() {
							@Override
							public void onOk() {

							}

							@Override
							public void onClean() {

							}
						});
					}
				} else {
					loginType = TYPE_YGRZ;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}

				break;
			case 35:
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A31674112");
				}
				if (UserInfoUtil.isLogin(activity)) {
					try {
						IntentUtil.gotoActivity(activity, Class.forName("com.garraro.android.butler.ui.user.activity.MyAgentListActivity"));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					loginType = TYPE_AGENT;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}
				break;
			case 36:
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A90655232");
				}
				// kept so the page can be opened after login
				questionUrl = entity.getContent();
				// Saved before the login check, so both the direct path and the deferred TYPE_WD
				// path use the same URL and title.
				questionName = entity.getName();
				if (UserInfoUtil.isLogin(activity)) {
					// Even for a logged-in user, empty content opens nothing.
					if (!TextUtils.isEmpty(entity.getContent())) {
						bundle = new Bundle();
						bundle.putString("url", entity.getContent());
						bundle.putString("title", entity.getName());
						bundle.putBoolean("showShare", false);
						CommonH5Activity.start(activity, bundle, true);
					}
				} else {
					loginType = TYPE_WD;
					LoginResultManager.getInstance().goToHalfLoginLastListener(this, activity, "", "");
				}

				break;
			case 27:
				if (houseSourceType != null) {
					if (houseSourceType == HouseSourceType.ESF) {
						StatisticUtil.onSpecialEvent("A87939840");
					} else if (houseSourceType == HouseSourceType.NEWXF) {
						StatisticUtil.onSpecialEvent("A78231296");
					}
				}
				bundle = new Bundle();
				String oldUrl = entity.getContent();
				// Appends the current city number with the correct separator. For content "page"
				// and city number N, the URL becomes "page?cityCode=N"; for "page?a=1" it becomes
				// "page?a=1&cityCode=N".
				String newUrl = oldUrl.contains("?") ? oldUrl + "&cityCode=" + AppSettingUtil.getCityNo(BaseApplication.getInstance()) : oldUrl + "?cityCode=" + AppSettingUtil.getCityNo(BaseApplication.getInstance());
				bundle.putString("url", newUrl);
				bundle.putString("title", entity.getName());
				CommonH5Activity.start(activity, bundle, true);
				break;
			case 23:
				// Both branches build the same MinAppList, so the mini app starts for any
				// buttonType. Empty content falls back to id 27.
				if (entity.getButtonType() == 3) {
					MinAppList list = new MinAppList();
					if (TextUtils.isEmpty(entity.getContent())) list.setId("27");//id可以从后台获取
					else list.setId(entity.getContent());

					list.setIcon("");
					list.setName("");
					// Serializes a fresh SubjectHouseJsParamEntity, so uuid and cityCode reflect
					// the values at click time.
					list.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
					MinAppInitiate.getInstance().startMinApp(activity, list, list.getId(), list.getIcon(), list.getName());
					// Each branch ends with its own break, so control never falls through into
					// case 24.
					break;
				} else {
					MinAppList list = new MinAppList();
					if (TextUtils.isEmpty(entity.getContent())) list.setId("27");//id可以从后台获取
					else list.setId(entity.getContent());
					list.setIcon("");
					list.setName("");
					list.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
					MinAppInitiate.getInstance().startMinApp(activity, list, list.getId(), list.getIcon(), list.getName());
					break;
				}

			case 24:
				// Only buttonType 3 starts the mini-app detail. Empty content falls back to id 29,
				// and the page "liveServe.html" is opened in either case.
				if (entity.getButtonType() == 3) {
					if (TextUtils.isEmpty(entity.getContent())) {
						MinAppInitiate.getInstance().startMinAppDetail(activity, "29", "", "", "", "", "liveServe.html");
					} else {
						MinAppInitiate.getInstance().startMinAppDetail(activity, entity.getContent(), "", "", "", "", "liveServe.html");
					}
				}
				break;
			case 22:
				IntentUtil.gotoActivity(activity, AIPropertiesActivity.class);
				break;
			case 34:
				// With no saved commute condition the user first picks a commute type. Otherwise
				// the house list opens directly, flagged with isComeFromList.
				if (TextUtils.isEmpty(AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance()))) {
					IntentUtil.gotoActivity(activity, TongqinTypeActivity.class);
				} else {
					Bundle bundle4 = new Bundle();
					bundle4.putBoolean("isComeFromList", true);
					IntentUtil.gotoActivity(activity, TongqinHouseListActivity.class, bundle4);
				}
				break;
			case 32:
				if (houseSourceType == HouseSourceType.NEWXF) {
					StatisticUtil.onSpecialEvent("A60331776");
				}
				bundle = new Bundle();
				// Cases 32 and 33 both open the shared search-result route for new houses; they
				// differ only in the filter extra (saleStatus 2 here, a features tag in 33).
				bundle.putInt("saleStatus", 2);
				bundle.putBoolean("isXfListTo", true);
				// The route expects houseType as a string, so the enum's value is concatenated
				// onto an empty string.
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 33:
				if (houseSourceType == HouseSourceType.NEWXF) {
					StatisticUtil.onSpecialEvent("A11769600");
				}
				bundle = new Bundle();
				bundle.putString("features", "现房");
				bundle.putBoolean("isXfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;

			case 31:
				if (houseSourceType != null) {
					if (houseSourceType == HouseSourceType.NEWXF) {
						StatisticUtil.onSpecialEvent("A43461632");
					} else if (houseSourceType == HouseSourceType.ZF) {
						StatisticUtil.onSpecialEvent("A68933376");
					} else if (houseSourceType == HouseSourceType.UC) {
						StatisticUtil.onSpecialEvent("A01771520");
					}
				}
				BwzfRemoteUtil.getBwzfFromRemote(activity, 3);
				break;
			case 30:
				if (houseSourceType == HouseSourceType.ZF) {
					StatisticUtil.onSpecialEvent("A57965824");
				}
				bundle = new Bundle();
				bundle.putString("rentalWay", "2");
				bundle.putBoolean("isZfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.ZF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 29:
				if (houseSourceType == HouseSourceType.ZF) {
					StatisticUtil.onSpecialEvent("A84882688");
				}
				bundle = new Bundle();
				bundle.putString("rentalWay", "1");
				// roomInfo and roomsOr carry the same "@"-separated list of room counts, 2 through
				// 6. Case 28 sends "1" in both instead.
				bundle.putString("roomInfo", "2@3@4@5@6");
				bundle.putString("roomsOr", "2@3@4@5@6");
				bundle.putBoolean("isZfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.ZF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);

				break;
			case 28:
				if (houseSourceType == HouseSourceType.ZF) {
					StatisticUtil.onSpecialEvent("A97655808");
				}
				bundle = new Bundle();
				bundle.putString("rentalWay", "1");
				bundle.putString("roomInfo", "1");
				bundle.putString("roomsOr", "1");
				bundle.putBoolean("isZfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.ZF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 19:
				if (houseSourceType != null) {
					if (houseSourceType == HouseSourceType.ESF) {
						StatisticUtil.onSpecialEvent("A58237696");
					}
				}
				IntentUtil.gotoActivity(activity, XXListActivity.class);
				break;
			case 42:
				bundle = new Bundle();
				// Cases 41 to 44 differ only in the features tag sent to the new-house search
				// results.
				bundle.putString("features", "优惠楼盘");
				bundle.putBoolean("isXfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 41:
				bundle = new Bundle();
				bundle.putString("features", "近地铁");
				bundle.putBoolean("isXfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 44:
				bundle = new Bundle();
				bundle.putString("features", "低首付");
				bundle.putBoolean("isXfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 43:
				bundle = new Bundle();
				bundle.putString("features", "小户型");
				bundle.putBoolean("isXfListTo", true);
				bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
				ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
				break;
			case 20:
				if (houseSourceType == HouseSourceType.UC) {
					StatisticUtil.onSpecialEvent("A04455936");
				}
				IntentUtil.gotoActivity(activity, EstimateHouseActivity.class);
				break;
			case 21:
				if (houseSourceType != null) {
					if (houseSourceType == HouseSourceType.ESF) {
						StatisticUtil.onSpecialEvent("A94791936");
					} else if (houseSourceType == HouseSourceType.UC) {
						StatisticUtil.onSpecialEvent("A34571008");
					}
				}
				IntentUtil.gotoActivity(activity, FindCJActivity.class);
				break;
			case 99:
				bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				// Identical to cases 17, 18 and 98 except that the third argument to start is
				// false.
				CommonH5Activity.start(activity, bundle, false);
				break;
			case 17:
			case 18:
			case 98:
				bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				CommonH5Activity.start(activity, bundle, true);
				break;
			case 45:
				bundle = new Bundle();
				bundle.putBoolean("isEsfListTo", true);
				// Reuses the isEsfListTo flag, but this time for the shop-house screen.
				IntentUtil.gotoActivity(activity, ConfigShopHouseActivity.class, bundle);
				break;
		}
	}

	/**
	 * Shorthand used by codes 9 and 10: showShare true, isAgent false, showTitle true.
	 */
	private void toWebPager(Activity activity, ButtonsEntity entity) {
		toWebPager(activity, entity, true, false, true);
	}

	/**
	 * Does nothing for a null entity or empty content. Content containing "commend" anywhere opens
	 * AIPropertiesActivity instead of a web page. Otherwise it opens the content as an H5 page
	 * with the given share and title flags.
	 */
	private void toWebPager(Activity activity, ButtonsEntity entity, boolean showShare, boolean isAgent, boolean showTitle) {
		if (entity != null && !TextUtils.isEmpty(entity.getContent())) {
			if (entity.getContent().contains("commend")) {
				IntentUtil.gotoActivity(activity, AIPropertiesActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("url", entity.getContent());
				bundle.putString("title", entity.getName());
				bundle.putBoolean("showShare", showShare);
				CommonH5Activity.start(activity, bundle, showTitle);
			}

		}
	}

	/*另一个登陆最后的监听*/
	@Override
	public void onLoginSuccess(int requestId, String callBackMethod, boolean isSucceed) {
		// A failed login leaves loginType unchanged and opens nothing.
		if (!isSucceed) return;
		Activity activity = activityRef != null ? activityRef.get() : null;
		// The three route-based targets (TYPE_CS, TYPE_CZ, TYPE_GL) need no activity, so they
		// proceed even after the activity was collected. Every other code returns here when the
		// weak reference is empty.
		if (activity == null && loginType != TYPE_CS && loginType != TYPE_CZ && loginType != TYPE_GL) return;
		switch (loginType) {
			case TYPE_CS:
				ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
						.withInt("type", 2)
						.navigation();
				break;
			case TYPE_CZ:
				ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
						.withInt("type", 1)
						.navigation();
				break;
			case TYPE_GL:
				ArouteGoActivityUtil.getPostcard("/entrust/house")
						.withInt("index", 1)
						.navigation();
				break;
			case TYPE_AGENT:
				try {
					Class<?> cls = Class.forName("com.garraro.android.butler.ui.user.activity.MyAgentListActivity");
					IntentUtil.gotoActivity(activity, cls);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_WD:
				Bundle bundle;
				// A question page is opened only if the type 36 click, or setQuestionUrl, left a
				// non-empty URL.
				if (!TextUtils.isEmpty(questionUrl)) {
					bundle = new Bundle();
					bundle.putString("url", questionUrl);
					bundle.putString("title", questionName);
					bundle.putBoolean("showShare", false);
					CommonH5Activity.start(activity, bundle, true);
				}
				break;
			case TYPE_JB:
				try {
					Class<?> cls = Class.forName("com.garraro.android.butler.ui.user.activity.MyReportActivity");
					IntentUtil.gotoActivity(activity, cls);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_YGRZ:
				// Repeats the worker check from code 39 using the now logged-in user's info:
				// workerAuth 1 shows the toast, anything else shows the input dialog.
				if (UserInfoUtil.getUserInfo(activity).workerAuth == 1) {
					CommonUtils.toast(activity, "您已经认证员工身份啦", 2);
				} else {
					DialogUtil.showInputWorkerNo(activity, new DialogUtil.onDialogCallBackListener() {
						@Override
						public void onOk() {

						}

						@Override
						public void onClean() {

						}
					});
				}
				break;
			case 37:
				if (AppSettingUtil.getCurrentCity() != null) {
					Bundle agentBundle = new Bundle();
					String fullPinyin = AppSettingUtil.getCurrentCity().getFullPinyin();
					agentBundle.putString("url", Api.WAPS_HOST + "/" + fullPinyin + "/agent/index/");
					agentBundle.putString("title", "推荐经纪人");
					agentBundle.putBoolean("showShare", false);
					CommonH5Activity.start(activity, agentBundle, true);
				}
				break;
		}
	}


	/**
	 * Inner class that supplies the mini-app parameters for code 23. Its fields are read when an
	 * instance is constructed: uuid from the "ssid" entry of DSAgent's common headers and cityCode
	 * from the app settings. JSON.toJSONString turns the public fields into JSON keys with those
	 * names.
	 */
	class SubjectHouseJsParamEntity {
		public String uuid = DSAgent.getCommonHeaders().get("ssid");
		public String cityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
	}
}
