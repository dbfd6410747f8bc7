package com.ralravik.lyj.searchhouse.activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.HouseImageEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.event.NewHouseImageResult;
import com.ralravik.lyj.searchhouse.event.SelfHelpDataResult;
import com.ralravik.lyj.searchhouse.view.ContinuousPhotoTypeLayout;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Rental house detail screen. It also receives login results, permission callbacks and route-plan
 * results through the interfaces it implements.
 */
public class ZFHouseDetailsActivity extends BaseActivity
        implements View.OnClickListener, LoginResultManager.LoginResultListener
        , EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {

    ImageView top_img_pic;              // 图片加载默认图
    LoopRecyclerViewPager mViewPage;    // 图片幻灯片轮播
    // 图片总数
    TextView mEsHouseDetailTxtImgCount;
    // 房源标签
    TagGroup mEsHouseDetailTag;
    private Context mContext;

    private LinearLayout ivLlayoutConsulting;
    RelativeLayout rlZfConsultingGuide;

    private ContinuousPhotoTypeLayout mPhotoTypeLayout;

    // 是否显示精选好房
    private boolean showStarHouse = true;

    private String autoAnswerMsg;

    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private String houseId;
    private ErrorViewUtil errorViewUtil;
    private RecyleVedioPictureAdapter imageAdapter;
    // 房源图片列表
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    // 房源vr链接
    private String mVrUrl;
    private String imageUrl;


    /**
     * Message 0 closes the screen through onBackPressed. It is skipped once the activity is
     * finishing, and any exception from it is swallowed so a late message cannot crash the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    
    /**
     * Rebuilds the slideshow from the server image result; null input does nothing. Slide order is
     * at most one VR or video entry, then interior images, then layout images. VR wins when both
     * exist, and video is used only when there is no usable VR. Example: VR plus 3 interior and 2
     * layout images gives the tabs VR, IMAGE, LAYOUT and 6 slides.
     */
    private void setHouseImages(NewHouseImageResult.HouseInfo imagesInfo) {
        if (imagesInfo != null) {
            imagesList.clear();
            ArrayList<BaseHouseImagesList.BaseHouseImages> images = new ArrayList<>();
            ArrayList itemList = new ArrayList();
            boolean hasVr = false;
            boolean hasVideo = false;
            // A VR entry with status 0 is treated as absent, which lets a video take its place.
            if (imagesInfo.houseVr != null 
                    && imagesInfo.houseVr.status != 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.VR));
                hasVr = true;
                BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                houseImage.setHttpsUrl(imagesInfo.houseVr.imageUrl);
                houseImage.setVrUrl(imagesInfo.houseVr.vrUrl);
                houseImage.setName("VR");
                houseImage.setVrType(imagesInfo.houseVr.type);
                houseImage.setType(990);
                houseImage.setPhotoType(PhotoType.VR);
                images.add(houseImage);
                // Only a type 1 VR sets mVrUrl. The viewing UI appears only when that link
                // contains the host string tested here.
                if (imagesInfo.houseVr.type == 1){
                    mVrUrl = imagesInfo.houseVr.vrUrl;
                    if(mVrUrl.contains("beyond.3dnest.cn")){
                        showVrDaiKanUI();
                    }
                }
                // Copies the VR link onto the detail entity so code reading zf.vrUrl sees the same
                // link as the slideshow.
                if (mZfBaseInfoVOEntity != null 
                        && mZfBaseInfoVOEntity.zf != null){
                    mZfBaseInfoVOEntity.zf.vrUrl = imagesInfo.houseVr.vrUrl;
                }
                
            } else if (imagesInfo.houseVideo != null){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.VIDEO));
                hasVideo = true;
                BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                houseImage.setHttpsUrl(imagesInfo.houseVideo.imageUrl);
                houseImage.setVideoUrl(imagesInfo.houseVideo.videoUrl);
                houseImage.setName("视频");
                houseImage.setType(991);
                houseImage.setPhotoType(PhotoType.VIDEO);
                images.add(houseImage);
                
                
            }
            // 室内图、户型图
            List<HouseImageEntity> internal_list = new ArrayList<>();
            List<HouseImageEntity> layout_list = new ArrayList<>();
            if (imagesInfo.houseImageList != null && imagesInfo.houseImageList.size() > 0) {
                for (HouseImageEntity houseImageEntity : imagesInfo.houseImageList) {
                    // Type 1 images are layout images, and every other type counts as interior.
                    if (houseImageEntity.type == 1){
                        layout_list.add(houseImageEntity);
                    }else {
                        internal_list.add(houseImageEntity);
                    }
                }


            }
            if (internal_list.size() > 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.IMAGE));
            }
            if (layout_list.size() > 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.LAYOUT));
            }
            // The type switcher appears only with at least two categories; with one category its
            // visibility is left as it was. changeState(0) selects the first tab, which matches
            // the first slide.
            if (itemList.size() > 1){
                mPhotoTypeLayout.setVisibility(View.VISIBLE);
                mPhotoTypeLayout.addTypeItem(itemList);
                mPhotoTypeLayout.changeState(0);
            }
            // With no VR, no video and no server images, this shows a single static picture
            // instead of the slideshow. It returns before the adapter is touched, so the slideshow
            // keeps whatever items it already had.
            if (!hasVr 
                    && !hasVideo
                    && (imagesInfo.houseImageList == null
                        || imagesInfo.houseImageList.size() <= 0)){
                if (mEsHouseDetailTxtImgCount != null){//无图
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                }
                if (top_img_pic == null) {
                    return;
                }
                //无图替换加载
                if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.imageUrl)) {
                    mViewPage.setVisibility(View.GONE);
                    top_img_pic.setVisibility(View.VISIBLE);
                    PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + CommonUtils.thunBinImg(this), top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                } else {
                    top_img_pic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MIDDLE);
                }
                return;
            }else {
                // Interior slides are added before layout slides, matching the tab order built
                // above. A missing typeString gives an empty name rather than null.
                for (HouseImageEntity imageEntity : internal_list) {
                    BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                    houseImage.setHttpsUrl(imageEntity.imagePath);
                    houseImage.setType(imageEntity.type);
                    if (!TextUtils.isEmpty(imageEntity.typeString)) {
                        houseImage.setName(imageEntity.typeString);
                    } else {
                        houseImage.setName("");
                    }
                    houseImage.setPhotoType(PhotoType.IMAGE);
                    images.add(houseImage);
                }
                for (HouseImageEntity imageEntity : layout_list) {
                    BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                    houseImage.setHttpsUrl(imageEntity.imagePath);
                    houseImage.setType(imageEntity.type);
                    if (!TextUtils.isEmpty(imageEntity.typeString)) {
                        houseImage.setName(imageEntity.typeString);
                    } else {
                        houseImage.setName("");
                    }
                    houseImage.setPhotoType(PhotoType.LAYOUT);
                    images.add(houseImage);
                }
                // Slides are added only when the adapter exists. Scrolling to 0 starts on the VR
                // or video entry when there is one.
                if (imageAdapter != null){
                    imageAdapter.addItems(images);
                    mViewPage.scrollToPosition(0);
                }

                // The counter reads position/total, e.g. "1/6", and is hidden when there is one
                // slide or fewer.
                if (imagesList.size() <= 1) {
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setText(0 + "/" + imagesList.size());
                    }
                } else {
                    mEsHouseDetailTxtImgCount.setVisibility(View.VISIBLE);
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setText(1 + "/" + imagesList.size());
                    }
                }
                // 延迟后由默认图切换到轮播
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (top_img_pic != null) {
                            if (mViewPage != null) {
                                top_img_pic.setVisibility(View.GONE);
                                mViewPage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },500);
            }
        }


    }

    // 房源标签
    private void tagsList() {
        // Tags arrive as one string separated by "@", so "a@b@c" gives three tags. Null or empty
        // tags hide the group.
        String[] mHouseDetailTags = null;
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tags)) {
            mHouseDetailTags = mZfBaseInfoVOEntity.zf.tags.split("@");
        }
        if (mHouseDetailTags == null) {
            mEsHouseDetailTag.setVisibility(View.GONE);
        } else {
            mEsHouseDetailTag.removeAllViews();
            mEsHouseDetailTag.setVisibility(View.VISIBLE);
            HouseUtil.setLargeListTagMore(mContext, mHouseDetailTags, mEsHouseDetailTag, 1, 1);
            try {
                // The statistic event is sent at most once per activity instance, because
                // showStarHouse is cleared after the first send. Exceptions here are swallowed so
                // the tags still show.
                if (mZfBaseInfoVOEntity.zf.tags.contains("精选好房") && showStarHouse) {
                    showStarHouse = false;
                    Map<String, String> mapXRG = new HashMap<>();
                    mapXRG.put("fhId", mZfBaseInfoVOEntity.zf.houseId + "");
                    mapXRG.put("userId", UserInfoUtil.getId(this) + "");
                    mapXRG.put("cityCode", mZfBaseInfoVOEntity.zf.cityCode);
                    mapXRG.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A61100288", mapXRG);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The consulting bar is always shown, while the guide appears only when the app setting allows
     * it.
     */
    private void initConsultingView() {
        ivLlayoutConsulting.setVisibility(View.VISIBLE);
        if (AppSettingUtil.getIsShowConsultGuide(mContext)) {
            rlZfConsultingGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the agent review card. Without agent data the card is hidden and the question title
     * size changes. The question tag group is set up in both cases.
     */
    private void setAgentEvaluationInfo(){
        final View view = findViewById(R.id.view_zf_house_details_3);
        
        final View rlEvaluation = findViewById(R.id.ly_fangping);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_fp_title);
        final TextView tvmore = (TextView) findViewById(R.id.tv_fp_more);
        final ImageView imgHead = (ImageView) findViewById(R.id.iv_fp_agent);
        final TextView  tvEducationTag = (TextView) findViewById(R.id.tv_fp_education_tag);
        final ImageView ivAgentLabel = (ImageView) findViewById(R.id.im_fp_tag);
        final TextView tvName = (TextView) findViewById(R.id.tv_fp_name);
        final TextView tvScore = (TextView) findViewById(R.id.tv_fp_scroce);
        final ImageView imgCard = (ImageView) findViewById(R.id.iv_fp_card);
        final TextView tvContent = (TextView) findViewById(R.id.tv_fp_content);
        final ImageView imgMsg = (ImageView) findViewById(R.id.iv_fp_message);
        final ImageView imgPhone = (ImageView) findViewById(R.id.iv_fp_phone);
        final TextView tvSubContent = (TextView) findViewById(R.id.tv_fp_desc);
        final TextView tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        final TagGroup taggroup = (TagGroup) findViewById(R.id.zf_detail_question_tag);

        if(null != mZfBaseInfoVOEntity && null != mZfBaseInfoVOEntity.agent){

            view.setVisibility(View.VISIBLE);

            final AgentEntity entity = mZfBaseInfoVOEntity.agent;

            // 经纪人状态
            if (entity.state == 1) {
                //经纪人信息有效
                imgMsg.setVisibility(View.VISIBLE);
                imgPhone.setVisibility(View.VISIBLE);
            } else {
                //经纪人信息无效
                imgMsg.setVisibility(View.INVISIBLE);
                imgPhone.setVisibility(View.INVISIBLE);
            }

            tvSubContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    gotoAgentList();
                }
            });

            tvmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    gotoAgentList();
                }
            });

            tvTitle.setText("经纪人房评(" + mZfBaseInfoVOEntity.zf.dpCount + ")");

            imgCard.setVisibility(View.VISIBLE);

            PictureDisplayerUtil.display(entity.portrait, imgHead, R.mipmap.default_agent, R.mipmap.default_agent);

            if (TextUtils.isEmpty(entity.headTag)) {
                tvEducationTag.setVisibility(View.GONE);
            } else {
                tvEducationTag.setVisibility(View.VISIBLE);
                tvEducationTag.setText(entity.headTag);
            }

            tvName.setText(entity.name);
            // A score of 0 or below displays as "5.0分".
            tvScore.setText(entity.score > 0.0 ? String.valueOf(entity.score) + "分" : "5.0分");

            // A null, empty or "0" count shows the no-viewings text.
            if (!TextUtils.isEmpty(entity.servicePersonCount) && !entity.servicePersonCount.equals("0")) {
                tvContent.setText(String.format("总接待客户%s人", entity.servicePersonCount));
            } else {
                tvContent.setText("该经纪人暂无带看");
            }

            // Only the first tag chooses the badge, and unknown tags hide it. A null or empty list
            // leaves the badge visibility unchanged.
            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                ivAgentLabel.setVisibility(View.VISIBLE);
                switch (entity.tagsNew.get(0)) {
                    case "年度TOP经纪人":
                    case "年度精英":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag1);
                        break;
                    case "小区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag2);
                        break;
                    case "片区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag3);
                        break;
                    case "片区TOPSALES":
                    case "片区之星":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag4);
                        break;
                    case "学区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag5);
                        break;
                    case "正能量之星":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag6);
                        break;
                    default:
                        ivAgentLabel.setVisibility(View.GONE);
                        break;
                }
            }

            tvSubContent.setText(entity.commentInfo);

            findViewById(R.id.ly_fpagent_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    // The agent home page opens only for state 1. An agent with a workerId but
                    // another state gets no response.
                    if (!TextUtils.isEmpty(entity.workerId)) {
                        if (entity.state == 1) {
                            Bundle b = new Bundle();
                            b.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                            b.putString("title", "经纪人主页");
                            b.putBoolean("showShare", true);
                            CommonH5Activity.start(ZFHouseDetailsActivity.this, b, true);
                        }
                    } else {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                    }
                }
            });

            imgMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Set before goToConstactAgent runs, so the preset message is already in place
                    // during that call.
                    autoAnswerMsg = "您好，我想了解一下这套房。";
                    goToConstactAgent(entity, "", -1);
                }
            });

            imgPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    try {
                        final String mainNum = entity.mainNum;
                        final String extNum = entity.extNum;
                        final String mobile = entity.mobile;
                        // A call is placed only for state 1; otherwise a toast appears. Any
                        // exception is swallowed.
                        if (entity.state == 1) {

                            CommonUtils.onCallAgentPhone(ZFHouseDetailsActivity.this, mainNum, extNum, mobile, entity.mainExtNum);

                        } else {
                            CommonUtils.toast(mContext, "暂时无法联系", 2);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            imgCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (entity != null) {
                        Bundle bundle = new Bundle();
                        // workerId fills the %s in the path, so workerId 123 gives
                        // .../agentQualification/123.html.
                        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", entity.workerId));
                        bundle.putString("title", "经纪人执业认证");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle, true);
                    }
                }
            });
            rlEvaluation.setVisibility(View.VISIBLE);

        }else{

            rlEvaluation.setVisibility(View.GONE);
            // Converts 20 px to sp because setTextSize takes sp by default.
            tvQuestionTitle.setTextSize(DeviceUtil.px2sp(mContext, 20f));
        }
        initQuestionTaggroup(taggroup);
    }

    /**
     * Requests the owner recommendation for this house with rsType 1. VerifyUtil.getKeyMap adds
     * its keys to params before the request. On error only the loading view is closed. A result is
     * used only when it succeeded and carries recommendBySelf.
     */
    private void getSelfHelpData(){
        Map<String, String> params = new HashMap<>();
        params.put("houseId",houseId);
        params.put("rsType","1");
        VerifyUtil.getKeyMap(ZFHouseDetailsActivity.this,params);
        Util.request("/stewardnew/owner/queryOwnerRecommend", params, new CommonResultCallback<SelfHelpDataResult>(SelfHelpDataResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onResult(SelfHelpDataResult result) {
                if (isFinishing()) {
                    return;
                }
                if(result.success && null != result.data && null != result.data.recommendBySelf) {
                    initReview(result.data.recommendBySelf);
                }
            }
        });
    }
}
