package com.ralravik.lyj.searchhouse.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ZfHouseTypeEntity;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail page for a single listing; it also receives login results, permission results and
 * route-plan results, so each of those registrations must be released in onDestroy.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener
                                                                    ,EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
	private ErrorViewUtil errorViewUtil;
	private GyroscopeManager gyroscopeManager;
	private RecyleVedioPictureAdapter imageAdapter;
	private MyHouseEntity mHouseResourceItemBean;
	private CommonAdapter<ZFEntity> mItemEntityCommonAdapter;
	private RoutePlanSearch mPlanSearch;
	private List<ZfHouseTypeEntity> mTypeEntities;
	private CommonAdapter<ZfHouseTypeEntity> mTypeEntityCommonAdapter;

    /**
     * 房源图片轮播
     */
    LoopRecyclerViewPager mViewPage;

	private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
	List<ZFEntity> mZfItemEntityList;
	private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
	private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
	private TipsUtil tipsUtil = null;

	// what == 0 时关闭页面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == 0) {
				if (ZFHouseDetailsActivity.this.isFinishing()) {
					return;
				}
				// Any exception from onBackPressed is swallowed, so a close message that arrives
				// late cannot crash the page.
				try {
					ZFHouseDetailsActivity.this.onBackPressed();
				} catch (Exception e) {}
			}
		}
	};
	private Handler houseHandler = new Handler();

	/**
	 * 回收
	 */
	@Override
	protected void onDestroy() {

		// Pending requests are cancelled by their path tag, so their callbacks never reach a
		// destroyed page.
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfDetailV2");//请求房源详情
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/querySameXqZfHouseV2");//请求同小区房源信息
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfDetailRecommend");//推荐房源信息
		OkHttpUtils.getInstance().cancelTag("/stewardnew/house/queryHouseImage");//房源图片获取
		OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/deleteHouseCollection");//取消房源收藏
		OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/saveHouseCollectionV2");
		OkHttpUtils.getInstance().cancelTag("/stewardnew/report/queryActualHouseReportCountLimit");
		OkHttpUtils.getInstance().cancelTag("/stewardnew/common/startConsult");  //是否可以发起咨询
		OkHttpUtils.getInstance().cancelTag("/stewardnew/owner/queryOwnerRecommend");

		ImageRequestManager.getRequest().clearMemoryCache();
		// Unregistering drops the references these managers hold, so the destroyed activity is not
		// kept alive.
		LoginResultManager.getInstance().unregisterObserver(this);
		EventBus.getDefault().unregister(this);

		ImChatCallback imChatInterface = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
		imChatInterface.removeHxLoginListener();

		mMyAnimationDrawable.clear();
		mMyAnimationDrawable=null;

		if (mPlanSearch != null) {
			mPlanSearch.destroy();
		}

		if (errorViewUtil != null) {
			errorViewUtil.onCloseLoading();
			errorViewUtil.clean();
			errorViewUtil = null;
		}

		if (mHandler != null) {
			// A null token removes every pending message and runnable, including a queued close
			// message.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.removeMessages(0);
		}

		if (houseHandler != null) {
			houseHandler.removeCallbacksAndMessages(null);
		}

		if (mViewPage != null) {
			mViewPage.removeAllViews();
		}

		if (imageAdapter != null) {
			imageAdapter = null;
		}

		if (mHouseResourceItemBean != null) {
			mHouseResourceItemBean = null;
		}

		if (mZfBaseInfoVOEntity != null) {
			mZfBaseInfoVOEntity = null;
		}

		if (collectMap != null) {
			collectMap.clear();
			collectMap = null;
		}

		if (mTypeEntities != null) {
			mTypeEntities.clear();
			mTypeEntities = null;
		}

		if (mTypeEntityCommonAdapter != null) {
			mTypeEntityCommonAdapter = null;
		}

		if (mZfItemEntityList != null) {
			mZfItemEntityList.clear();
			mZfItemEntityList = null;
		}

		if (mItemEntityCommonAdapter != null) {
			mItemEntityCommonAdapter = null;
		}

		if (imagesList != null) {
			imagesList.clear();
			imagesList = null;
		}

		if (tipsUtil != null) {
			tipsUtil.closeHandler();
			tipsUtil = null;
		}

		// The parent teardown runs last, so all cleanup above still sees a live activity.
		super.onDestroy();
	}

	private String phone = null;
	private Map<String,String> collectMap = new HashMap<>();
	private boolean isFirstLoad=true;

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume. On a later return, if the user is now logged in but no
		// phone is known yet, the details are loaded again.
		if (!isFirstLoad && UserInfoUtil.isLogin(this)) {
			if (TextUtils.isEmpty(phone)) {
				onLoadZFHouseInfo(true);
			}
		}

		// The image pager is shown only once an image adapter has been set; otherwise it takes no
		// space.
		if (imageAdapter != null) {
			mViewPage.setVisibility(View.VISIBLE);
		} else {
			mViewPage.setVisibility(View.GONE);
		}

		setRedDot();
		// The gyroscope is registered again on every resume.
		gyroscopeManager.register(this);
		/**
		 * 进入需要显示乐乐卷弹窗
		 * 如果已经登录，需要更新乐乐卷
		 */
		if (!UserInfoUtil.isLogin(this)) {
			isShowLeLeJuan();
		} else {
			updateLeLeQuan();
		}
	}

}
