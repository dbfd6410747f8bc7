package com.ralravik.lyj.searchhouse.activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;

import java.util.ArrayList;
import java.util.HashMap;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for one new-house project; it routes all taps here and also receives login results
 * and permission callbacks.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener
		, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

	private PositionAndZoomScrollview mPSvContainer;

	private TextView mTvDiscountViewpagerEnter;

	/**
	 * Records which action started the half-screen login: 4 for the open or price-drop reminders,
	 * 5 for the project-dynamics subscription.
	 */
	private int loginType;
	/**
	 * 当前点击了哪种提醒
	 * 1：开盘提醒。2：降价提醒
	 */
	private int currentClickSubscribeType = 1;
	private XFDetailEntity mXFBaseInfoVOEntity;
	private ListView lvQuestion;
	private TextView house_vr_dk_btn;
	private LinearLayout lyConsultTip;
	/**
	 * 经纪人信息
	 */
	private AgentEntity houseCardAgent, bottomAgent;

	private String projectId;
	/**
	 * This string id feeds the comparison URL and the xfStatus 3 event, while other events use the
	 * entity's own houseId.
	 */
	private String houseId;

	/**
	 * Reports every tap to DSAgent before the debounce check, so taps that are then ignored are
	 * still counted.
	 */
	@Override
	public void onClick(View view) {
		DSAgent.onClickView(view);
		int id = view.getId();
		// 除问题图标外，其他点击都做防重复点击处理
		if (view.getId() != R.id.iv_icon_question) {
			// The question icon skips the debounce, so every tap on it toggles the question list.
			if (NoFastClickUtils.isFastClick()) {
				return;
			}
		}

		if (view.getId() == R.id.tv_basic_address_arround) {
			// 查看周边
			toMapCircumInfo(0);
		} else if (view.getId() == R.id.tv_basic_lpinfo_detail) {
			// 楼盘资料
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfentity", mXFBaseInfoVOEntity);
				IntentUtil.gotoActivity(this, XFInfoActivity.class, bundle);
			}

		} else if (view.getId() == R.id.tv_renqi_bangdan) {
			// 浏览人气榜单
			if (null != mXFBaseInfoVOEntity && TextUtil.isValidate(mXFBaseInfoVOEntity.rankUrl)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", mXFBaseInfoVOEntity.rankUrl);
				bundle.putString("title", "");
				bundle.putBoolean("showShare", true);
				CommonH5Activity.start(mContext, bundle, true);
			}
		} else if (view.getId() == R.id.tv_basic_kaifashang_more) {
			// 加载预售许可证大图
			StatisticUtil.onSpecialEvent("A94269440");
			// The check is on preSaleStr but the image shown is preSaleImage, so an empty
			// preSaleStr hides the viewer even when an image URL exists.
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)) {
				ArrayList<BaseHouseImagesList.BaseHouseImages> imgList = new ArrayList<>();
				BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
				baseHouseImages.setHttpsUrl(mXFBaseInfoVOEntity.baseInfo.preSaleImage);
				imgList.add(baseHouseImages);

				Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
				intent.putParcelableArrayListExtra("images", imgList);
				intent.putExtra("currentImagePosition", 0);
				// Opens a single-image viewer at position 0 with the same extras as the tv_ysxkz
				// branch.
				intent.putExtra("NEW_HOUSE", 6);
				startActivity(intent);
			}

		} else if (view.getId() == R.id.tv_basic_remind_open) {
			//开盘提醒
			currentClickSubscribeType = 1;
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
				StatisticUtil.onSpecialEvent("A31498752");
				// openNotice true means already subscribed, so the tap offers to cancel; otherwise
				// it subscribes, or logs in first with loginType 4.
				if (mXFBaseInfoVOEntity.privateInfo.openNotice) {
					showCancelSubscribeDialog(1, 0);
				} else {
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeOrNo(1, 1);
					} else {
						loginType = 4;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}
				}
			}
		} else if (view.getId() == R.id.tv_basic_remind_price) {
			//降价提醒
			currentClickSubscribeType = 2;
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
				StatisticUtil.onSpecialEvent("A93054208");
				// Same flow as the open reminder, keyed on changeNotice and type 2.
				if (mXFBaseInfoVOEntity.privateInfo.changeNotice) {
					showCancelSubscribeDialog(2, 0);
				} else {
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeOrNo(2, 1);
					} else {
						loginType = 4;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}
				}
			}
		} else if (id == R.id.tv_map_more) {
			//全景
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A21883904", map);
			}
			Bundle bundle = new Bundle();
			bundle.putString("url", mXFBaseInfoVOEntity.baseInfo.vrUrl);
			bundle.putBoolean("showShare", true);
			CommonH5Activity.start(this, bundle, true);
		} else if (id == R.id.rl_xf_details_map) {
			toMapCircumInfo(0);
		} else if (id == R.id.xf_map_consult) {
			//地图区域咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				StatisticUtil.onSpecialEvent("A02510592");
			}
			// Consult rule shared by the consult buttons: card agent first, then bottomAgent only
			// when tgId > 0 and agentList is non-empty, else the general consult page with the
			// same question.
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘周边的未来规划。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘周边的未来规划。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘周边的未来规划。");
				}
			}
		} else if (id == R.id.tv_xiaoqu_more) {
			//更多小区信息
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfentity", mXFBaseInfoVOEntity);
				IntentUtil.gotoActivity(this, XFInfoActivity.class, bundle);
			}
		} else if (id == R.id.txt_xf_building_info_consult) {
			//楼盘资料咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A70141696", map);
			}

			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的详细信息。");
				}
			}
		} else if (id == R.id.txt_xf_sale_status_consult) {
			//销售详情咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A81766400", map);
			}

			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
				} else {
					gotoConsulting("esf_consult", "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
				}
			}
		} else if (id == R.id.tv_lptese_more) {
			//楼盘特色咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				StatisticUtil.onSpecialEvent("A62352128");
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
				}
			}

		} else if (id == R.id.txt_xf_pay_consult) {
			//支付金额咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A82398720", map);
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
				}
			}
		} else if (id == R.id.ly_recommend_im) {
			//推荐房源的咨询
			if (mXFBaseInfoVOEntity != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
				// recommendXf is a JSON string parsed on every tap; only the parsed id is used,
				// and a failed parse only skips the event.
				XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);

				if (recommendXfEntity != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("fhId", String.valueOf(recommendXfEntity.id));
					map.put("houseType", "3");

					StatisticUtil.onSpecialEvent("A24070400", map);
				}

				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.recommendXfAgent != null) {
					// The question fills in this page's baseInfo.name; both branches send the same
					// text and differ only in the target.
					String recommendQuestion = String.format("你好，请帮我分析下%s楼盘和这个楼盘的优缺点。", mXFBaseInfoVOEntity.baseInfo.name);
					goToConstactAgent(mXFBaseInfoVOEntity.recommendXfAgent, "esf_consult", -1, recommendQuestion);
				} else {
					String recommendQuestion = String.format("你好，请帮我分析下%s楼盘和这个楼盘的优缺点。", mXFBaseInfoVOEntity.baseInfo.name);
					gotoConsulting("esf_consult", recommendQuestion);
				}
			}
		} else if (id == R.id.ly_recommend_root) {
			//推荐房源的详情
			if (mXFBaseInfoVOEntity != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
				XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
				if (recommendXfEntity != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("fhId", String.valueOf(recommendXfEntity.id));
					map.put("houseType", "3");
					StatisticUtil.onSpecialEvent("A09679616", map);

					Bundle bundle = new Bundle();
					bundle.putString("houseId", String.valueOf(recommendXfEntity.id));
					bundle.putString("houseType", "3");
					// Opens another instance of this same activity for the recommended project,
					// with houseType "3" as in the events above.
					IntentUtil.gotoActivity(mContext, XFHouseDetailsActivity.class, bundle);
				}
			}

		} else if (id == R.id.iv_return) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("ANewDetail001", map);
			}
			finish();
		} else if (id == R.id.iv_confirm) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("ANewDetail002", map);
			}
			// The top-bar confirm icon shares; the bottom share-layout button goes to messages
			// instead.
			onShare(view);
		} else if (id == R.id.es_house_detail_llayout_btn_share) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A78715648", map);
			}
			goToMsg();
		} else if (id == R.id.iv_collection) {
			onCollection();
		} else if (view.getId() == R.id.tv_map_subway) {
			//周边信息
			toMapCircumInfo(0);
		} else if (view.getId() == R.id.tv_map_bus) {
			toMapCircumInfo(1);
		} else if (view.getId() == R.id.tv_map_hospital) {
			toMapCircumInfo(2);
		} else if (view.getId() == R.id.tv_map_school) {
			toMapCircumInfo(3);
		} else if (view.getId() == R.id.tv_map_shop) {
			toMapCircumInfo(4);
		} else if (id == R.id.iv_compare) {
			// 房源对比
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("fhId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A73429504", map);

				Bundle bundle = new Bundle();
				// Example: houseId "1001" and cityCode "C1" give WAPS_HOST +
				// "/compare/v2/index?type=3&id=1001&cityCode=C1".
				bundle.putString("url", String.format("%s%s?type=%s&id=%s&cityCode=%s", Api.WAPS_HOST,
						"/compare/v2/index",
						"3", houseId, mXFBaseInfoVOEntity.baseInfo.cityCode));
				bundle.putString("title", "房源对比");
				bundle.putBoolean("showShare", true);
				CommonH5Activity.start(this, bundle, true);
			}


		} else if (id == R.id.iv_icon_up) {
			// Zero velocity replaces any fling still running, so leftover momentum cannot pull the
			// view away from the top.
			mPSvContainer.fling(0);
			mPSvContainer.smoothScrollTo(0, 0);
		} else if (id == R.id.es_house_detail_txt_tel_phone) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap map = new HashMap();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));

				// With no agent the phone fields go out as empty strings and projectId and
				// projectType are left out of the event.
				AgentEntity agentEntity = houseCardAgent == null ? bottomAgent : houseCardAgent;
				if (agentEntity != null) {
					map.put("mainNumber", agentEntity.mainNum);
					map.put("extNumber", agentEntity.extNum);
					map.put("houseType", "3");
					map.put("projectId", "" + mXFBaseInfoVOEntity.projectId);
					map.put("projectType", "" + mXFBaseInfoVOEntity.source);
				} else {
					map.put("mainNumber", "");
					map.put("extNumber", "");
					map.put("houseType", "3");
				}

				StatisticUtil.onSpecialEvent("A83616512", map);
			}

			// A separate event only for xfStatus 3, sent even when baseInfo is null, and keyed by
			// the string houseId field.
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3) {
				HashMap<String, String> map = new HashMap<>();
				map.put("fhId", houseId);
				map.put("houseType", "3");
				StatisticUtil.onSpecialEvent("A17630976", map);
			}

			// The call itself is placed whether or not either event was logged.
			onTelPhone();
		} else if (id == R.id.ly_house_detail_txt_consult) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A76385280", map);
			}
			if (houseCardAgent != null) {
				// Unlike the other consult buttons, the bottom consult button passes 4 instead of
				// -1 to goToConstactAgent.
				goToConstactAgent(houseCardAgent, "esf_consult", 4, "你好，我想了解一下这个楼盘的详细信息。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", 4, "你好，我想了解一下这个楼盘的详细信息。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的详细信息。");
				}
			}
		} else if (id == R.id.tv_fangdai_more) {
			//房贷计算器
			Bundle bundle = new Bundle();
			bundle.putString("url", mXFBaseInfoVOEntity.baseInfo.loanCalculate);
			bundle.putString("title", "房贷计算");
			CommonH5Activity.start(this, bundle, true);

		} else if (id == R.id.tv_lp_dongtai_more) {
			// 楼盘动态
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfDetail", mXFBaseInfoVOEntity);
				// The long houseId is passed as a string by concatenating it with an empty string.
				bundle.putString("houseId", "" + mXFBaseInfoVOEntity.houseId);
				IntentUtil.gotoActivity(this, XFBuildingDongtaiActivity.class, bundle);
			}
		} else if (id == R.id.tv_lp_dianping_more) {
			// 楼盘点评
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfDetail", mXFBaseInfoVOEntity);
				bundle.putString("houseId", "" + mXFBaseInfoVOEntity.houseId);
				IntentUtil.gotoActivity(this, XFDianpingActivity.class, bundle);

			}
		} else if (id == R.id.fl_lp_dingyue) {

			if (null != mXFBaseInfoVOEntity && mXFBaseInfoVOEntity.privateInfo != null) {
				// dynamicStatus true means already subscribed; both branches log the same event id
				// and differ only in the "type" value.
				if (mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
					//取消订阅
					if (mXFBaseInfoVOEntity.baseInfo != null) {
						HashMap<String, String> map = new HashMap<>();
						map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
						map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
						map.put("type", "取消");
						StatisticUtil.onSpecialEvent("A57196032", map);
					}
					// Type 3 is the dynamics subscription, next to 1 and 2 for the open and price
					// reminders.
					showCancelSubscribeDialog(3, 0);
				} else {
					//订阅
					if (mXFBaseInfoVOEntity.baseInfo != null) {
						HashMap<String, String> map = new HashMap<>();
						map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
						map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
						map.put("type", "订阅");
						StatisticUtil.onSpecialEvent("A57196032", map);
					}
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeDynamicOrNo(1);
					} else {
						// Without a login the subscription does not start here; loginType 5 marks
						// it as the pending action.
						loginType = 5;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}

				}
			}
		} else if (id == R.id.tv_discount_viewpager_enter) {
			//统计
			if (mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A34839808", map);
			}
			//咨询优惠或月供
			String content = "您好，请问一下这个楼盘现在还有折扣优惠吗？";
			// Any error while reading the label is swallowed and the default question is sent.
			try {
				if ("询问月供".equals(mTvDiscountViewpagerEnter.getText().toString())) {
					content = "您好，我想了解一下这个楼盘，首付月供和贷款怎么算。";
				}
			} catch (Exception e) {
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, content);
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, content);
				} else {
					gotoConsulting("esf_consult", content);
				}
			}
		} else if (id == R.id.iv_icon_question) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A95264768", map);
			}
			// Toggles the list on its current visibility, so fast repeated taps alternate between
			// show and hide.
			if (lvQuestion.getVisibility() != View.VISIBLE) {
				showOrHideQuestion(true);
			} else {
				showOrHideQuestion(false);
			}
		} else if (id == R.id.tv_ysxkz) {
			// Same viewer as the tv_basic_kaifashang_more branch, with the same preSaleStr check
			// and preSaleImage source.
			if (mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)) {
				ArrayList<BaseHouseImagesList.BaseHouseImages> imgList = new ArrayList<>();
				BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
				baseHouseImages.setHttpsUrl(mXFBaseInfoVOEntity.baseInfo.preSaleImage);
				imgList.add(baseHouseImages);

				Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
				intent.putParcelableArrayListExtra("images", imgList);
				intent.putExtra("currentImagePosition", 0);
				intent.putExtra("NEW_HOUSE", 6);
				startActivity(intent);

			}
		} else if (id == R.id.house_vr_dk_btn) {
			//vr带看
			vrDaikan();
		} else if (id == R.id.iv_consult_tip_close) {
			lyConsultTip.setVisibility(View.GONE);
			// Hides the tip now and stores true under "xfpop" through AppSettingUtil.
			AppSettingUtil.setIsHouseTipPopShow("xfpop", true);
		} else if (view.getId() == R.id.iv_agent_card) {
			// 经纪人的证件。
			AgentEntity agentEntity = houseCardAgent == null ? bottomAgent : houseCardAgent;
			if (agentEntity != null) {
				Bundle bundle = new Bundle();
				// Example: workerId 8 gives WAPS_HOST + "/wap/agent/agentQualification/8.html";
				// sharing is turned off for this page.
				bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agentEntity.workerId));
				bundle.putString("title", "经纪人执业认证");
				bundle.putBoolean("showShare", false);
				CommonH5Activity.start(mContext, bundle, true);
			}
		} else if (id == R.id.ly_house_detail_400) {
			// Dials the hotline number from the tell_phone_400 string resource, with every other
			// argument empty.
			CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
		}
	}

}
