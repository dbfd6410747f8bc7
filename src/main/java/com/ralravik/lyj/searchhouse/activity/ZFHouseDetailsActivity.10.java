package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.AZX0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.NewHouseImageResult;
import com.ralravik.lyj.searchhouse.event.ZFDetailULikeDataResult;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for one house. This part loads the recommended houses and the house images.
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener,
        LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private String houseId;
    private Context mContext;
    private ErrorViewUtil errorViewUtil;

    // 猜您喜欢模块
    LinearLayout mTvTitle7;
    MyListView mEsHouseDetailViewlistFangyuan;
    List<ZFEntity> mZfItemEntityList;
    private CommonAdapter<ZFEntity> mItemEntityCommonAdapter;
    TextView mEsHouseDetailTxtImgCount;
    private String imageUrl;
    ImageView top_img_pic;
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    LoopRecyclerViewPager mViewPage;

    /**
     * 获取猜您喜欢房源列表
     */
    private void onLoadNearHouseList() { // 猜你喜欢

        // Without the detail data there is no house to recommend for, so no request is made and
        // the module keeps its current visibility.
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;

        Map<String, String> map = new HashMap<>();
        // A missing city code is sent as an empty string rather than left out of the request.
        map.put("cityCode", TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.cityCode) ? "" : mZfBaseInfoVOEntity.zf.cityCode);
        map.put("houseId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        map.put("limit", "10");

        com.belrario.common.http.Util.request("/stewardnew/zf/queryZfDetailRecommend", map, new CommonResultCallback<ZFDetailULikeDataResult>(ZFDetailULikeDataResult.class) {
            @Override
            public void onResult(ZFDetailULikeDataResult result) {
                // The callback can arrive after the screen has started closing, so nothing touches
                // views once isFinishing() is true. The same guard opens every callback below.
                if (isFinishing()) return;
                if (null != result && result.success) {
                    if (null != result.data && null != result.data.result && result.data.result.size() > 0) {
                        mTvTitle7 = (LinearLayout) findViewById(R.id.view_zf_house_details_5);
                        mTvTitle7.setVisibility(View.VISIBLE);
                        TextView mMore = (TextView) findViewById(R.id.tv_zf_like_more);
                        if (result.data.result.size() > 4) {
                            // At most four recommendations are shown, although up to 10 are
                            // requested. The "more" entry appears only when more than four come
                            // back. subList is a view over the response list, so the shown items
                            // are the same objects.
                            mZfItemEntityList = result.data.result.subList(0, 4);
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 3);
                                    bundle.putInt("showType", 4);
                                    IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                                }
                            });
                        } else {
                            mZfItemEntityList = result.data.result;
                            mMore.setVisibility(View.GONE);
                        }
                        String imageConfig = HouseUtil.getImageConfig(mContext);
                        mItemEntityCommonAdapter = new CommonAdapter<ZFEntity>(mContext, mZfItemEntityList, R.layout.item_zf) {

                            @Override
                            public void convert(View view, ComViewHolder holder, ZFEntity item, int position) {

                                // convert runs again each time a row is rebound, so the isBrowse
                                // flag on the item makes the ABG0001 exposure event fire only once
                                // per item object.
                                if (!item.isBrowse) {
                                    ABG0001 abg0001 = new ABG0001();
                                    abg0001.cityId = AppSettingUtil.getCityNo(mContext);
                                    abg0001.pageId = "330001";
                                    abg0001.content = new ABG0001.Content();
                                    abg0001.content.typeId = "5";
                                    abg0001.location = new ABG0001.Location();
                                    abg0001.location.areaId = "3010";
                                    abg0001.content.typeValue = String.valueOf(item.houseId);
                                    abg0001.content.sign = TextUtils.isEmpty(item.sign) ? "" : item.sign;
                                    // A score of 0 or below is reported as an empty string instead
                                    // of a number. The click event below does the same.
                                    abg0001.content.recommendScore = item.recommendScore <= 0 ? "" : item.recommendScore + "";
                                    abg0001.content.uniqueKey = TextUtils.isEmpty(item.uniqueKey) ? "" : item.uniqueKey;
                                    abg0001.content.recommendReasons = TextUtils.isEmpty(item.recommendReasons) ? "" : item.recommendReasons;
                                    abg0001.location.positionId = String.valueOf(position);
                                    StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(abg0001));
                                    item.isBrowse = true;
                                }

                                // Rows are rebound, so both branches are needed: the separator is
                                // hidden only on the last row and must be restored on every other
                                // row.
                                if (position == mZfItemEntityList.size() - 1) {
                                    holder.setVisibility(R.id.zf_lien, View.INVISIBLE);
                                } else {
                                    holder.setVisibility(R.id.zf_lien, View.VISIBLE);
                                }

                                // The VR and video icons are updated only when state is 1. For
                                // other states they keep whatever the row showed before.
                                if (item.state == 1) {
                                    ImageView imgIndex = (ImageView) holder.getView(R.id.iv_zf_video);
                                    ImageView ivVr = (ImageView) holder.getView(R.id.iv_zf_vr);
                                    TextView tvVr = (TextView) holder.getView(R.id.tv_zf_vr);
                                    if (item.vrHouse) {
                                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ivVr, null, null);
                                        ivVr.setVisibility(View.VISIBLE);
                                        tvVr.setVisibility(View.VISIBLE);
                                        imgIndex.setVisibility(View.GONE);
                                    } else {
                                        ivVr.setVisibility(View.GONE);
                                        tvVr.setVisibility(View.GONE);
                                        if (item.videoHouse) {
                                            imgIndex.setVisibility(View.VISIBLE);
                                        } else {
                                            imgIndex.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                ImageView imageView = (ImageView) holder.getView(R.id.iv_zf_pic);
                                // Without an image URL, an empty string is passed instead of
                                // appending the size config to nothing.
                                PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(item.imageUrl) ? "" : (item.imageUrl + imageConfig), imageView, 4);

                                holder.setText(R.id.tv_zf_title, TextUtils.isEmpty(item.title) ? "暂无" : item.title);
                                StringBuilder info = new StringBuilder();
                                // The rooms segment is left out when room and parlor are both 0,
                                // so the text then starts with the area. For example, room 2 and
                                // parlor 1 give the prefix "2室1厅/".
                                if (item.room != 0 || item.parlor != 0) {
                                    info.append(String.format(Locale.CHINA, "%d室%d厅/", item.room, item.parlor));
                                }
                                info.append(String.format("%sm²", HouseUtil.formantDot(item.buildingArea)));
                                info.append(!TextUtils.isEmpty(item.orientation) ? String.format("/%s", item.orientation) : "");
                                info.append(String.format("/%s", item.comName));
                                holder.setText(R.id.tv_zf_base_info, info.toString());
                                if (item.rentPrice > 0) {
                                    holder.setText(R.id.tv_zf_price, HouseUtil.formantDot(item.rentPrice));
                                } else {
                                    holder.setText(R.id.tv_zf_price, mContext.getString(R.string.have_no_price));
                                }

                                TagGroup tagGroup = (TagGroup) holder.getView(R.id.tg_zf_tag);
                                // Old tags are cleared first so a rebound row never keeps the
                                // previous item's tags. Tags arrive as one string joined with "@",
                                // e.g. "a@b" gives two tags.
                                tagGroup.removeAllViews();
                                String tags = item.tags;
                                if (TextUtils.isEmpty(tags)) {
                                    tagGroup.setVisibility(View.GONE);
                                } else {
                                    String[] tempStr = tags.split("@");
                                    if (tempStr != null && tempStr.length > 0) {
                                        tagGroup.removeAllViews();
                                        tagGroup.setVisibility(View.VISIBLE);
                                        HouseUtil.setLargeListTag(mContext, tempStr, tagGroup, 1, 1);
                                    } else {
                                        tagGroup.setVisibility(View.GONE);
                                    }
                                }

                                TextView districtTv = (TextView) holder.getView(R.id.tv_esfList_base_district);
                                districtTv.setText(String.format("%s·%s", item.areaName, item.placeName));
                                districtTv.setVisibility(View.VISIBLE);

                                TextView tvTag = (TextView) holder.getView(R.id.tv_house_tag);
                                if (!TextUtils.isEmpty(item.recommendReasons)) {
                                    tvTag.setText(item.recommendReasons);
                                    tvTag.setVisibility(View.VISIBLE);
                                } else {
                                    tvTag.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onItemOnClick(ZFEntity item, int position) {
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(item.houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                // Opens another detail screen for the tapped house. The event
                                // records the current houseId as fhId and the tapped house as
                                // tofhId.
                                IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);

                                AZX0001 azx0001 = new AZX0001();
                                azx0001.fhId = houseId;
                                azx0001.tofhId = String.valueOf(item.houseId);
                                azx0001.positionId = String.valueOf(position);
                                azx0001.cityCode = item.cityCode;
                                azx0001.sign = TextUtils.isEmpty(item.sign) ? "" : item.sign;
                                azx0001.recommendScore = item.recommendScore <= 0 ? "" : item.recommendScore + "";
                                azx0001.uniqueKey = TextUtils.isEmpty(item.uniqueKey) ? "" : item.uniqueKey;
                                azx0001.recommendReasons = TextUtils.isEmpty(item.recommendReasons) ? "" : item.recommendReasons;
                                StatisticUtil.onSpecialEvent("AZX0001", JSON.toJSONString(azx0001));

                                // The tapped house is stored in the viewing history with the
                                // current time and type 1.
                                SeeHouseRecordUtils.saveSeeHouseRecord(mContext, new SeeHouseRecord(Long.valueOf(item.houseId), System.currentTimeMillis(), JSON.toJSONString(item), 1));
                            }
                        };
                        // The adapter is only attached when the list view is bound, so otherwise
                        // the rows are never shown.
                        if (mEsHouseDetailViewlistFangyuan != null) {
                            mEsHouseDetailViewlistFangyuan.setAdapter(mItemEntityCommonAdapter);
                        }
                    } else {
                        // An empty recommendation list hides the whole module, just as a failed
                        // call does.
                        findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                // An error also closes the loading view, so it never stays on screen.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
            }

        });
    }

    /**
     * 加载房源图片
     */
    private void onLoadZFHouseImage() { // 获取房屋图片

        // This has no null guard, unlike the recommendation loader, so mZfBaseInfoVOEntity and its
        // zf must already be set before it is called.
        Map map = new HashMap();
        map.put("comId", "" + mZfBaseInfoVOEntity.zf.comId);
        map.put("houseId", mZfBaseInfoVOEntity.zf.houseId + "");
        map.put("houseType", "1");
        com.belrario.common.http.Util.request("/stewardnew/house/queryHouseImage", map, new CommonResultCallback<NewHouseImageResult>(NewHouseImageResult.class) {

            @Override
            public void onResult(NewHouseImageResult result) {
                if (isFinishing()) return;
                // The loading view is closed whatever the outcome, before the result is read.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (result.success) {
                    setHouseImages(result.data);
                } else {
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                    }
                    // When the image call fails, the pager is replaced by the single cover image.
                    // Without top_img_pic it returns before hiding the pager.
                    if (top_img_pic == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.imageUrl)) {
                        PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + CommonUtils.thunBinImg(ZFHouseDetailsActivity.this),
                                top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                    }
                    mViewPage.setVisibility(View.GONE);

                    top_img_pic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // A network error only hides the image count. The pager and the cover image are
                // left as they were.
                if (mEsHouseDetailTxtImgCount != null) {
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
