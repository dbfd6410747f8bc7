package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFHuXingAdapter;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.XfDealResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for one new-home project: loads deal records and recommendations, shows the
 * disclaimer, shares, and follows the project or a single layout. The `collected` field mirrors
 * `mXFBaseInfoVOEntity.privateInfo.collected` and is updated together with it on every successful
 * follow change.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener,
        EasyPermissions.PermissionCallbacks {
	private String houseId;
	private String houseType;
	private String projectId;
	private View lyTitle;
	private ImageView mIvCollection;
	/** 成交记录装饰布局 */
	private View lyDetailDealView, lyDetailTuijianView;
	private TextView mTvMianzeTip;
	private String phone;
	private FrameLayout lyTopPic;
	private int currentHuXingPosition;
	private int loginType;
	private XFHuXingAdapter xfHuXingAdapter;
	private int mCurrentScroll = 0;
	private boolean collected = false;
	private XFDetailEntity mXFBaseInfoVOEntity;
	private List<Boolean> houseTypeTabHasDialogs = new ArrayList<>();
	private int currentHouseTypePosition = 0;
	private List<List<XFDetailEntity.LayoutListEntity>> houseTypeTabContents = new ArrayList<>();

	/**
	 * 获取成交记录数据
	 */
	private void getDealListData() {
		Map<String, String> params = new HashMap<>();
		params.put("projectId", "" + mXFBaseInfoVOEntity.projectId);
		Util.request("/stewardnew/xf/getXfMakeDealRecords", params, new CommonResultCallback<XfDealResult>(XfDealResult.class) {
			@Override
			public void onResult(XfDealResult searchList) {
				// Responses that arrive after the screen starts finishing are dropped before any
				// view is touched.
				if (isFinishing()) {
					return;
				}
				// A null result or a failed one hides the deal section rather than leaving it
				// empty.
				if (searchList != null && searchList.success) {
					refreshDealInfo(searchList.data);
				}
				else {
					lyDetailDealView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				lyDetailDealView.setVisibility(View.GONE);
			}
		});
	}

	private void getGuessULikeData() {
		Map<String, String> params = new HashMap<>();
		// A missing ssid header or city number is sent as an empty string. At most 10 items are
		// requested.
		params.put("deviceId", TextUtils.isEmpty((String) DSAgent.getCommonHeaders().get("ssid")) ? "" : (String) DSAgent.getCommonHeaders().get("ssid"));
		params.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(BaseApplication.getInstance())) ? AppSettingUtil.getCityNo(BaseApplication.getInstance()) : "");
		params.put("limit", "10");
		params.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
		Util.request("/stewardnew/house/guessULike", params, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
			@Override
			public void onResult(HomePagerULikeDataResult result) {
				if (isFinishing()) {
					return;
				}
				// The section is shown only when the `xfs` list is non-empty. Every other outcome,
				// including a network error, hides it.
				if (result != null && result.success && result.data != null && result.data.xfs != null && result.data.xfs.size() > 0) {
					refreshTuijian(result.data.xfs);
				} else {
					lyDetailTuijianView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				lyDetailTuijianView.setVisibility(View.GONE);
			}
		});
	}

	/** 刷新免责说明 */
	private void refreshMianzeShenming() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("5.楼盘信息由开发商提供，最终以政府部门登记备案为准，请谨慎核查。如楼盘信息有误，请拨打4000000000。");
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				if (null != mXFBaseInfoVOEntity) {
					// The click event is recorded only for projects with `xfStatus` 3. The call is
					// made either way.
					if (mXFBaseInfoVOEntity.xfStatus == 3) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("fhId", houseId);
						map.put("houseType", "3");
						StatisticUtil.onSpecialEvent("A17630976", map);
					}
				}
				CommonUtils.onCallAgentPhone(XFHouseDetailsActivity.this, "", "", getString(R.string.tell_phone_400), "");
			}
			@Override
			public void updateDrawState(TextPaint ds) {// 去除链接下划线
				ds.setColor(Color.parseColor("#5064A3"));
				ds.setUnderlineText(false);
			}
		}, 44, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvMianzeTip.setText(builder);
		mTvMianzeTip.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** 分享 */
	void onShare(View v) {
		// Sharing proceeds only when `CommonUtils.isNetWorkError()` returns true and the base info
		// is loaded. Otherwise nothing happens.
		if (CommonUtils.isNetWorkError()) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				// 摘要
				StringBuffer sbTitle = new StringBuffer();
				// The summary prefers `tgName` over `name`. The title shows `name`, with `tgName`
				// in brackets when it is set.
				String positiveName = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name
						: mXFBaseInfoVOEntity.baseInfo.tgName;
				sbTitle.append(positiveName).append(" ").append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.totalPriceValue) + "万 ")
						.append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.projectAreaValue) + "m² ")
						.append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.avgPriceValue)).append("元/m²");
				// 缩略图
				String frontUrl = "";
				if (null != mXFBaseInfoVOEntity.baseInfo.frontUrl && !"".equals(mXFBaseInfoVOEntity.baseInfo.frontUrl)) {
					frontUrl = mXFBaseInfoVOEntity.baseInfo.frontUrl;
					frontUrl += CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206);
					// Appending the thumbnail suffix can leave a double slash after the host. Only
					// that "com//" occurrence is collapsed.
					if (frontUrl.contains("com//")) {
						frontUrl = frontUrl.replace("com//", "com/");
					}
				}
					ShareInfo info = new ShareInfo();
					info.setTitle("【" + mXFBaseInfoVOEntity.baseInfo.name+ (TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? ""
								: ("(" + mXFBaseInfoVOEntity.baseInfo.tgName + ")")) + "】");
					info.setTargetUrl(Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId);
					String path = String.format(Locale.CHINA, "%s%d", "/pages/xfDetail/xfDetail?source=lyj&id=", Integer.valueOf(mXFBaseInfoVOEntity.houseId));
					info.setMiniPath(path);
					String buildType = Api.BUILD_TYPE;
					// Mini type 0 is used for the online release build, and 2 for every other
					// build.
					if (CommonUtils.isOnLineRelease()) {
						info.setMiniType(0);
					} else {
						info.setMiniType(2);
					}
					info.setContentType(5);
					info.setAppName(getString(R.string.app_name));
					info.setImageUrl(frontUrl);
					info.setResource(R.mipmap.ic_share_logo);
					info.setSummary(sbTitle.toString() + " " + info.getTargetUrl());
					CommonUtils.shareInfo(this, v, info, String.valueOf(mXFBaseInfoVOEntity.houseId),
							"ANewDetail002", HouseSourceType.YSL);
			}
		}
	}

	/** 关注 */
	void onCollection() {
		// The same `isNetWorkError()` gate applies. With no stored phone, login is requested
		// first, and the follow is only sent directly when a phone exists.
		if (CommonUtils.isNetWorkError()) {
			phone = UserInfoUtil.getPhone(BaseApplication.getInstance());
			if (TextUtils.isEmpty(phone)) {
				// `loginType` 2 marks a house follow. The layout follow uses 7.
				loginType = 2;
				LoginResultManager.getInstance().goToHalfLogin(this, this,"","");
			} else {
				toCollection(false);
			}
		}
	}

	/** 关注 */
	private void toCollection(boolean login) {
		// Nothing is sent until the detail entity has loaded.
		if (isFinishing() || mXFBaseInfoVOEntity == null)
			return;

		Map<String, String> params = new HashMap<>();
		params.put("houseId", houseId + "");
		params.put("houseType", houseType + "");
		params.put("userId", UserInfoUtil.getId(this) + "");
		Map<String, String> keyMap = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);

		if (collected) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				map.put("type", "2");
				StatisticUtil.onSpecialEvent("ANewDetail009", map);
			}
			// After a login the project is only followed, never unfollowed. If it is already
			// followed, only the statistic fires and no request is sent.
			if(login) return;
			Util.request("/stewardnew/collection/deleteHouseCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						// The top icon has two variants, picked by scroll position. Example: a
						// picture bottom of 600 and a title height of 120 give a threshold of 480.
						if (mCurrentScroll >= lyTopPic.getBottom() - lyTitle.getHeight()) {
							mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
						} else {
							mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
						}
						collected = false;
						mXFBaseInfoVOEntity.privateInfo.collected = collected;
						EventBus.getDefault().post(new MyCollection());
						CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
						EventBus.getDefault().post(new HouseDetailCollectEvent());
						// The unfollow clears `hasCollection` on every layout, both in each tab's
						// cached list and in the adapter's list. Any exception here is swallowed,
						// so the toast and events already sent still stand.
						try {
							for (List<XFDetailEntity.LayoutListEntity> houseTypeTabContent : houseTypeTabContents) {
								for (XFDetailEntity.LayoutListEntity entity : houseTypeTabContent) {
									entity.hasCollection = 0;
								}
							}
							for (XFDetailEntity.LayoutListEntity entity : xfHuXingAdapter.getmList()) {
								entity.hasCollection = 0;
							}
							xfHuXingAdapter.notifyDataSetChanged();
						} catch (Exception e) {}
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		} else {
			// Reached only when `collected` is false. The `login` flag does not change this
			// branch.
			if (!collected) {

				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
					map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
					map.put("type", "1");
					StatisticUtil.onSpecialEvent("ANewDetail009", map);
				}
				//通知收藏数量设置
				NotificationTipManage.setShowFoucasCount(BaseApplication.getInstance());
				showFocusNotifiView(true);
				Util.request("/stewardnew/collection/saveHouseCollectionV2", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
					@Override
					public void onResult(EsAddCollectionResult esAddCollectionResult) {
						if (isFinishing())
							return;
						if (esAddCollectionResult != null && esAddCollectionResult.success) {
							if (mCurrentScroll >= lyTopPic.getBottom() - lyTitle.getHeight()) {
								mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
							} else {
								mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
							}
							collected = true;
							mXFBaseInfoVOEntity.privateInfo.collected = collected;
							EventBus.getDefault().post(new MyCollection());
							CommonUtils.toast(mContext, "关注成功", Toast.LENGTH_LONG);
							EventBus.getDefault().post(new HouseDetailCollectEvent());
						} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
							CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, 2);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	/**
	 * 关注户型
	 */
	void onHuxingCollection() {
		if (CommonUtils.isNetWorkError()) {
			phone = UserInfoUtil.getPhone(BaseApplication.getInstance());
			if (TextUtils.isEmpty(phone)) {
				loginType = 7;
				LoginResultManager.getInstance().goToHalfLogin(this, this,"","");
			} else {
				toHuxingCollection(false);
			}
		}
	}

	/** 关注户型 */
	private void toHuxingCollection(boolean login) {
		// A negative position means no layout is selected, so nothing is sent.
		if (isFinishing() || currentHuXingPosition < 0)
			return;

		Map<String, String> params = new HashMap<>();
		params.put("houseId", houseId + "");
		params.put("type", "1");
		params.put("layoutId", ((XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getItem(currentHuXingPosition)).id + "");
		Map<String, String> keyMap = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);

		// One endpoint serves both directions. `status` 0 removes the layout follow and 1 adds it.
		// After a login an already-followed layout is left as is.
		if (((XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getItem(currentHuXingPosition)).hasCollection == 1) {
			if (login) return;
			keyMap.put("status", "0");
			Util.request("/stewardnew/collection/saveLayoutCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						((XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getItem(currentHuXingPosition)).hasCollection = 0;
						xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
						CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		} else {
			keyMap.put("status", "1");
			Util.request("/stewardnew/collection/saveLayoutCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						((XFDetailEntity.LayoutListEntity) xfHuXingAdapter.getItem(currentHuXingPosition)).hasCollection = 1;
						xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
						mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
						collected = true;
						mXFBaseInfoVOEntity.privateInfo.collected = collected;
						EventBus.getDefault().post(new MyCollection());
						CommonUtils.toast(mContext, "关注成功\n将在第一时间为您推送该户型动态", Toast.LENGTH_LONG);
						EventBus.getDefault().post(new HouseDetailCollectEvent());
						try{
							// The notification prompt appears only when the current tab's flag is
							// false. An index outside `houseTypeTabHasDialogs` throws, is ignored,
							// and no prompt is shown.
							if(!houseTypeTabHasDialogs.get(currentHouseTypePosition)){
								showNotifiView("", "为第一时间获知楼盘动态消息，建议您打开消息通知");
							}
						}catch (Exception ignore){}
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		}

	}

}
