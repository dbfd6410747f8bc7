package com.ralravik.lyj.searchhouse.activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.event.AgentFragmentEvent;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MapTongqinEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.fragment.AgentHouseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {

    LoopRecyclerViewPager mViewPage;
    ImageView mIvCollection;
    LinearLayout rLayoutTitle;
    FrameLayout frameLayout;
    TextView tvMsgUnRead;
    private Context mContext;
    private String imageUrl;
    private String houseId;
    private String houseType;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private MyHouseEntity mHouseResourceItemBean;
    private ZFEntity zfItemEntity;
    private int mCurrentScroll = 0;
    private String phone = null;
    private int loginType;
    private String tgId;
    private String tgWorkerId;
    private String tgLocationId;
    private String tgType;
    private AgentEntity houseCardAgent;
    boolean isReceive = false;
    int ticketNum = 0;
    private boolean isShopXZL = false;
    private ArrayList<AgentEntity> brokerList = null;//经纪人列表

    /**
     * Reads the launch extras and URI, then the stored coupon state.
     */
    private void onInitData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            houseType = bundle.getString("houseType");
            mHouseResourceItemBean = bundle.getParcelable("houseResourceItemBean");
            zfItemEntity = bundle.getParcelable("zfHouseEntity");
            tgId = bundle.getString("tgId", "");
            tgWorkerId = bundle.getString("tgWorkerId", "");
            tgLocationId = bundle.getString("tgLocationId", "");
            tgType = bundle.getString("tgType", "");
            isShopXZL = bundle.getBoolean("isShopXZL", false);
            houseCardAgent = bundle.getParcelable("houseCardAgent");
        }
        // A houseId in the launch URI overrides the one from the extras and forces houseType to
        // "1", whatever the extras said.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String startId = uri.getQueryParameter("houseId");
            if (!TextUtils.isEmpty(startId)) {
                houseId = startId;
                houseType = "1";
            }
        }
        // houseId is never null after this point, so the "" + houseId request parameters never
        // carry the text "null".
        if (TextUtils.isEmpty(houseId)) {
            houseId = "";
        }

        //礼券领取状态
        List<HomeLeLeQuanEntity> homeLeLeQuanEntityList = MMKVUtil.decodeHomeLeLeQuan();
        // Only the first stored entry with ticketType 1 counts. If the list is non-empty but has
        // no such entry, isReceive stays false and ticketNum stays 0.
        if (homeLeLeQuanEntityList != null && homeLeLeQuanEntityList.size() > 0) {
            for (HomeLeLeQuanEntity homeLeLeQuanEntity : homeLeLeQuanEntityList) {
                if (homeLeLeQuanEntity.ticketType == 1) {
                    isReceive = homeLeLeQuanEntity.status == 1 ? true : false;
                    ticketNum = homeLeLeQuanEntity.money;
                    break;
                }
            }
        } else {
            // With no stored coupon list, the coupon is treated as already received.
            isReceive = true;
        }
    }

    /**
     * The exit statistic is only logged once details have loaded. Going back itself always
     * happens.
     */
    void onBack() {
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail001", map);
        }

        onBackPressed();
    }

    void toXqDetail(View v) {
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            // Only taps on the community label log ARentDetail005. Any view passed in still opens
            // the community page.
            if (v.getId() == R.id.tv_zf_detail_xiaoqu) {
                StatisticUtil.onSpecialEvent("ARentDetail005", map);
            }
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(mZfBaseInfoVOEntity.zf.comId));
            IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
        }
    }

    void onShare(View v) {
        // Sharing only goes ahead when isNetWorkError() returns true. Collecting uses the same
        // condition.
        if (CommonUtils.isNetWorkError()) {
            if (mZfBaseInfoVOEntity == null) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            sb.append(mZfBaseInfoVOEntity.zf.comName).append(" ");
            sb.append(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice) + "元/月 ");
            sb.append(mZfBaseInfoVOEntity.zf.room + "室" + mZfBaseInfoVOEntity.zf.parlor + "厅 ");
            sb.append(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.buildingArea) + "m² ");

            // The thumbnail suffix has its {wide} and {high} placeholders set to 374 and 206 and
            // is appended to the house image URL. With no house image the share image stays "".
            String img = AppSettingUtil.getImgThumbnail(mContext).replace("{wide}", "374").replace("{high}", "206");
            String houseImg = mZfBaseInfoVOEntity.zf.imageUrl;
            if (houseImg != null && !"".equals(houseImg)) {
                imageUrl = houseImg + img;
            } else {
                imageUrl = "";
            }

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle("【" + mZfBaseInfoVOEntity.zf.title + "】");
            shareInfo.setTargetUrl(Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId);
            // The house id fills a %d slot, so zf.houseId must be an integral type or
            // String.format throws. For example, houseId 123 gives
            // "/pages/zfDetail/zfDetail?source=lyj&id=123".
            shareInfo.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/zfDetail/zfDetail?source=lyj&id=", mZfBaseInfoVOEntity.zf.houseId));
            shareInfo.setContentType(5);
            shareInfo.setAppName(getString(R.string.app_name));
            // The mini type is 2 for builds that are not the online release and 0 otherwise.
            if (!CommonUtils.isOnLineRelease()) {
                shareInfo.setMiniType(2);
            } else {
                shareInfo.setMiniType(0);
            }
            shareInfo.setImageUrl(imageUrl);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            // The summary ends with the target URL, so the link survives even where only text is
            // shared.
            shareInfo.setSummary(sb.toString() + " " + shareInfo.getTargetUrl());
            CommonUtils.shareInfo(this, v, shareInfo, String.valueOf(mZfBaseInfoVOEntity.zf.houseId), "ARentDetail003", HouseSourceType.ZF);
        }
    }

    /**
     * 微聊消息刷新
     *
     * @param chatMsg 刷新事件
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent chatMsg) {
        // The badge is only recounted when the event asks for an update.
        if (chatMsg.isUpdateMsg) {
            setRedDot();
        }
    }

    /**
     * 轮播图滚动到对应图片
     *
     * @param event 图片位置事件
     */
    @Subscribe
    public void onEvent(ImgEntity event) {
        // The image pager is scrolled only if it already exists.
        if (mViewPage != null) {
            mViewPage.scrollToPosition(event.currentIndex);
        }
    }

    /**
     * 刷新通勤信息
     *
     * @param tqKeeper 通勤事件
     */
    @Subscribe
    public void onEvent(MapTongqinEvent tqKeeper) {
        // Any commute event reloads the commute info.
        onLoadTongQinInfo();
    }

    private void setRedDot() {
        // The badge shows the sum of both unread chat counts and is hidden when the sum is zero or
        // less.
        int unreadCount = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (unreadCount > 0) {
            tvMsgUnRead.setVisibility(View.VISIBLE);
            tvMsgUnRead.setText(unreadCount + "");
        } else {
            tvMsgUnRead.setVisibility(View.GONE);
        }
    }

    void onCollection() {//收藏
        if (CommonUtils.isNetWorkError() && mZfBaseInfoVOEntity != null) {
            phone = UserInfoUtil.getPhone(this);
            // Without a stored phone number the user is sent to the half-screen login instead,
            // with loginType set to 4 first.
            if (TextUtils.isEmpty(phone)) {
                loginType = 4;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection(false);
            }
        }
    }

    private void toCollection(boolean isNotRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", "" + houseId);
        params.put("houseType", "" + houseType);
        VerifyUtil.getKeyMap(this, params);

        // The collected flag picks the branch. Nothing happens until the details, and zf, have
        // loaded.
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected) {//取消收藏
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("type", "2");
            StatisticUtil.onSpecialEvent("ARentDetail015", map);
            // isNotRequest only affects removal. The statistic is still logged, but no delete
            // request is sent. Adding always sends its request.
            if (isNotRequest) return;
            Util.request("/stewardnew/collection/deleteHouseCollection", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    // The reply can arrive after the screen is closing, so the views and entity
                    // are left untouched then.
                    if (ZFHouseDetailsActivity.this.isFinishing()) {
                        return;
                    }
                    if (result.success) {
                        // Which "not collected" icon is used depends on scroll position. For
                        // example, with frameLayout bottom 600 and title height 120, a scroll of
                        // 480 or more picks the def icon and anything less picks the bg icon.
                        if (mCurrentScroll >= frameLayout.getBottom() - rLayoutTitle.getHeight()) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        }
                        mZfBaseInfoVOEntity.zf.collected = false;
                        // Other screens are told through MyCollection only after the server
                        // confirms the change.
                        EventBus.getDefault().post(new MyCollection());
                        CommonUtils.toast(mContext, getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(mContext, result.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !mZfBaseInfoVOEntity.zf.collected) {//收藏
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("type", "1");
            StatisticUtil.onSpecialEvent("ARentDetail015", map);

            // The focus notification tip is counted and shown before the save request returns, so
            // it appears even if saving fails.
            NotificationTipManage.setShowFoucasCount(BaseApplication.getInstance());
            showFocusNotifiView(true);

            Util.request("/stewardnew/collection/saveHouseCollectionV2", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    // The reply can arrive after the screen is closing, so the views and entity
                    // are left untouched then.
                    if (ZFHouseDetailsActivity.this.isFinishing()) {
                        return;
                    }
                    if (result.success) {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                        mZfBaseInfoVOEntity.zf.collected = true;
                        EventBus.getDefault().post(new MyCollection());
                        CommonUtils.toast(mContext, getString(R.string.searchhouse_collection_succeed), Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(mContext, result.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(AgentFragmentEvent event) {
        // Only a show event from a ZFHouseDetailsActivity opens the list. Every other event,
        // including a show from another activity type, dismisses any open list.
        if (event.show && event.activity instanceof ZFHouseDetailsActivity) {
            //最多取前三位经纪人
            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                brokerList = new ArrayList<>();
                // At most three agents are passed on. For example, five agents give the first
                // three. The subList view is copied into a fresh list before it goes into the
                // bundle.
                if (mZfBaseInfoVOEntity.agents.size() > 3) {
                    brokerList.addAll(mZfBaseInfoVOEntity.agents.subList(0, 3));
                } else {
                    brokerList.addAll(mZfBaseInfoVOEntity.agents);
                }
            }

            if(mZfBaseInfoVOEntity!=null && brokerList!=null && brokerList.size()>0) {
                AgentHouseListFragment mAgentHouseListEntities = AgentHouseListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("AgentList", brokerList);
                HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
                // This house card always uses houseType "1", independent of the houseType field.
                houseMsgEntity.houseType = "1";
                houseMsgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
                houseMsgEntity.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
                houseMsgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
                houseMsgEntity.title = mZfBaseInfoVOEntity.zf.title;
                houseMsgEntity.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
                houseMsgEntity.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
                houseMsgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
                houseMsgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
                houseMsgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
                houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
                houseMsgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
                houseMsgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

                bundle.putParcelable("house", houseMsgEntity);
                mAgentHouseListEntities.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // This tag must match the one used to find the fragment when dismissing it.
                transaction.add(mAgentHouseListEntities, "mAgentHouseListEntities");
                // The commit is allowed after state is saved, so an event arriving late does not
                // throw. The fragment may then be lost on restore.
                transaction.commitAllowingStateLoss();
            }

        } else {
            AgentHouseListFragment mAgentHouseListEntities = (AgentHouseListFragment) getSupportFragmentManager().findFragmentByTag("mAgentHouseListEntities");
            if (mAgentHouseListEntities != null) {
                mAgentHouseListEntities.dismiss();
            }
        }
    }

    /**
     * value is passed on as "position" to the map screen. houseType "4" and the collect/consult
     * buttons are fixed for that screen.
     */
    void onToMap(View v, int value) {
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;

        int viewId = v.getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        // Only the map block and the map label log statistics. Other views open the map without
        // one.
        if (viewId == R.id.rl_xf_details_map) {
            StatisticUtil.onSpecialEvent("ARentDetail006", map);
        } else if (viewId == R.id.tv_map_label) {
            StatisticUtil.onSpecialEvent("ARentDetail004", map);
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", mZfBaseInfoVOEntity.zf.latitude);
        bundle.putDouble("longitude", mZfBaseInfoVOEntity.zf.longitude);

        bundle.putString("title", mZfBaseInfoVOEntity.zf.comName);
        bundle.putString("address", mZfBaseInfoVOEntity.zf.comAddress);
        bundle.putString("city", mZfBaseInfoVOEntity.zf.cityCode);
        bundle.putString("id", "" + mZfBaseInfoVOEntity.zf.comId);
        bundle.putInt("position", value);
        bundle.putString("houseType", "4");
        bundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, bundle);
    }

}
