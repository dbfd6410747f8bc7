package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.http.Api;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MyGridView;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XQImageAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ReviewContentBean;

import java.util.ArrayList;
import java.util.HashMap;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener
        , LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private Context mContext;
    private String houseId;
    private String tgId;
    private String autoAnswerMsg;
    private int loginType;
    PositionAndZoomScrollview mPSvContainer;
    TextView mTvTitle4;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private boolean isReviewOpen = false;//点评的展开状态
    private int scrollHeight3 = 0;
    private AgentEntity houseCardAgent;

    private void initReview(final ReviewContentBean reviewContentBean) {
        if (reviewContentBean == null) {
            return;
        }
        // A ViewStub is replaced once inflated, so on a second call this lookup finds nothing and
        // the method returns; the review section is built only once.
        ViewStub stub = (ViewStub) findViewById(R.id.view_zf_house_details_7);
        if (stub != null) {
            stub.inflate();
        } else {
            return;
        }
        mTvTitle4 = (TextView) findViewById(R.id.tv_esf_detail_title4);
        final TextView updateTime = (TextView) findViewById(R.id.txt_review_update_time);
        final TextView txtReviewContent = (TextView) findViewById(R.id.txt_review_content);
        final TextView txtReviewAll = (TextView) findViewById(R.id.txt_review_look_allTxt);
        MyGridView mGrImage = (MyGridView) findViewById(R.id.view_review_image_list);
        final String content1 = reviewContentBean.content;
        final int contNum;
        // With no positive timestamp the label keeps its layout text.
        if (reviewContentBean.updateTime > 0) {
            updateTime.setText(TimeUtil.formatTime(reviewContentBean.updateTime, "yyyy-MM-dd") + "更新");
        }
        final XQImageAdapter xqImageAdapter = new XQImageAdapter(ZFHouseDetailsActivity.this);
        xqImageAdapter.isOwner = true;
        if (!TextUtils.isEmpty(content1)) {
            //存在文字内容
            //固定行数2行可以显示的文字个数
            float measureText = txtReviewContent.getPaint().measureText(content1);
            // Treats the text view as spanning the whole display width minus its own horizontal
            // padding; the line estimate depends on this.
            float width = getWindowManager().getDefaultDisplay().getWidth() - txtReviewContent.getPaddingLeft() - txtReviewContent.getPaddingRight();
            float v = measureText / width;
            // Estimated number of characters that fit in two lines. v is how many full-width lines
            // the text would take, so chars per line times 2. Example: 300 chars measuring 3000 px
            // in a 1000 px width gives v = 3 and fontNum = 300 / 3 * 2 = 200.
            final int fontNum = (int) (content1.length() / v * 2.0F);//两行的文字个数
            contNum = content1.length();
            // The full text is set first so the layout can report its real line count in the
            // pre-draw callback.
            txtReviewContent.setText(content1.replace("<br>", "\n"));
            txtReviewAll.setVisibility(View.GONE);
            final int listSize = reviewContentBean.imageVideoUrlList != null ? reviewContentBean.imageVideoUrlList.length : 0;//用于在下面的监听中获取对应的接口图片个数
            final ViewTreeObserver vto = txtReviewContent.getViewTreeObserver();
            ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCounts = txtReviewContent.getLineCount();
                    if (vto.isAlive()) {
                        // Removes itself on the first pre-draw so the truncation runs once. An
                        // observer fetched earlier can be dead by now, and removing from a dead
                        // one throws, hence the isAlive check.
                        vto.removeOnPreDrawListener(this);
                    }
                    // The toggle also appears at exactly two lines, or with more than four images
                    // even for short text.
                    if (lineCounts >= 2 || listSize > 4) {//如果加载后文本的行数不少于两行,或者存在四张以上的图片都显示展开更多
                        txtReviewAll.setVisibility(View.VISIBLE);
                        // Taking the smaller of the length and the estimate keeps substring in
                        // range when the estimate exceeds the text, e.g. 100 chars with fontNum
                        // 133 keeps all 100.
                        txtReviewContent.setText(content1.substring(0, contNum > fontNum ? fontNum : contNum).replace("<br>", "\n"));
                    } else {
                        txtReviewAll.setVisibility(View.GONE);
                        txtReviewContent.setText(content1.replace("<br>", "\n"));//显示全部的文本
                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            };
            //将布局监听设置给textview
            vto.addOnPreDrawListener(onPreDrawListener);
            //改变文字
            txtReviewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (isReviewOpen) {
                        txtReviewAll.setText("全文");
                        txtReviewContent.setMaxLines(2);
                        txtReviewContent.setText(content1.substring(0, contNum > fontNum ? fontNum : contNum).replace("<br>", "\n"));
                        mPSvContainer.setScrollY(scrollHeight3);
                        xqImageAdapter.setShowAll(false);
                    } else {
                        txtReviewAll.setText("收起");
                        txtReviewContent.setMaxLines(Integer.MAX_VALUE);
                        txtReviewContent.setText(content1.replace("<br>", "\n"));
                        // Saves the scroll position before expanding, so collapsing can return the
                        // page to where the reader was.
                        scrollHeight3 = mPSvContainer.getScrollY();
                        xqImageAdapter.setShowAll(true);
                    }
                    xqImageAdapter.notifyDataSetChanged();
                    isReviewOpen = !isReviewOpen;
                }
            });
        } else if (reviewContentBean.imageVideoUrlList != null && reviewContentBean.imageVideoUrlList.length > 4) {
            txtReviewAll.setVisibility(View.VISIBLE);
        } else {
            txtReviewAll.setVisibility(View.GONE);
        }

        if (reviewContentBean.imageVideoUrlList != null && reviewContentBean.imageVideoUrlList.length > 0) {
            //如果存在点评图片就刷新显示
            if (mGrImage != null) {
                if (mGrImage.getVisibility() == View.GONE) {
                    mGrImage.setVisibility(View.VISIBLE);
                }
            }
            // This runs after the visibility branch above, so when images exist and there is no
            // text the toggle always ends up hidden.
            if (TextUtils.isEmpty(content1)) {
                txtReviewAll.setVisibility(View.GONE);
                txtReviewContent.setVisibility(View.GONE);
            }
            mGrImage.setAdapter(xqImageAdapter);
            ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
            for (String s1 : reviewContentBean.imageVideoUrlList) {
                BaseHouseImagesList.BaseHouseImages images = new BaseHouseImagesList.BaseHouseImages();
                // Empty entries are skipped, so the grid can hold fewer items than the array
                // length used for the toggle.
                if (!TextUtils.isEmpty(s1)) {
                    // A trailing "?type=video" marks a video. It is cut off for the playable URL,
                    // and the cut URL plus a frame query becomes the cover image.
                    if (s1.contains("?type=video")) {
                        int i = s1.indexOf("?type=video");
                        // Never taken here, since contains has already confirmed the marker.
                        if (i < 0) {
                            i = s1.length();
                        }
                        images.setVideoUrl(s1.substring(0, i));
                        images.setHttpsUrl(s1.substring(0, i) + "?vframe/jpg/offset/1");
                        images.setPhotoType(PhotoType.VIDEO);
                    } else {
                        // For images the marker is optional; with no marker the whole URL is kept.
                        int i = s1.indexOf("?type=image");
                        if (i < 0) {
                            i = s1.length();
                        }
                        images.setHttpsUrl(s1.substring(0, i));
                        images.setPhotoType(PhotoType.IMAGE);
                    }
                    imagesList.add(images);
                }
            }
            xqImageAdapter.addItem(imagesList, false);
        } else {
            if (mGrImage != null && mGrImage.getVisibility() == View.VISIBLE) {
                mGrImage.setVisibility(View.GONE);
            }
        }
    }

    private void initQuestionTaggroup(TagGroup questionTaggroup) {
        String[] questions = {
                "还可以优惠吗？",
                "房子在几层？",
                "可以约看房吗？",
                "整租还是合租？",
                "有电梯吗？",
                "再发几张房源照片？"
        };
        for (int i = 0; i < questions.length; i++) {
            final String s = questions[i];
            // Inflated with no parent, so layout attributes on the item's XML root are dropped.
            TextView questionTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_zf_qeustion_tag_item, null);
            questionTag.setText(s);
            final int finalI = i;
            questionTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Taps before the house details have loaded do nothing and report no event.
                    if (mZfBaseInfoVOEntity == null) {
                        return;
                    }
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("fhId", houseId);
                    maps.put("houseType", "1");
                    // The question's index is the reported type, so reordering the array changes
                    // the statistics values.
                    maps.put("type", String.valueOf(finalI));
                    StatisticUtil.onSpecialEvent("A38869760", maps);
                    // Recorded before the contact route is chosen; the bottom tags write the same
                    // field.
                    autoAnswerMsg = s;
                    // Contact priority: the card agent, then the first listed agent but only when
                    // tgId is set, then the general consulting flow.
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", -1);
                    } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        goToConstactAgent(agentEntity, "", -1);
                    } else {
                        gotoConsulting();
                    }
                }
            });
            questionTaggroup.addView(questionTag);
        }
    }

    private void initBottomQuestionTaggroup(LinearLayout questionTaggroup) {
        String[] questions = {"优惠", "能看房吗", "有地铁吗", "有电梯吗", "整租还是合租"};
        // Paired by index with questions: the tapped label sends the full sentence at the same
        // position. Both arrays must keep the same length and order.
        final String[] cardsWords = {"现在租房有优惠吗？", "什么时候方便看房呢？", "附近有地铁吗？", "这个房子有电梯吗？", "这个房子是整租还是合租？"};
        for (int i = 0; i < questions.length; i++) {
            final String s = questions[i];
            TextView questionTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_zf_bottom_qeustion_tag_item, null);
            questionTag.setText(s);
            final int finalI = i;
            questionTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mZfBaseInfoVOEntity == null) {
                        return;
                    }
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("fhId", houseId);
                    maps.put("houseType", "1");
                    maps.put("description", s);
                    StatisticUtil.onSpecialEvent("A62715904", maps);
                    autoAnswerMsg = cardsWords[finalI];
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", -1);
                    } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        goToConstactAgent(agentEntity, "", -1);
                    } else {
                        gotoConsulting();
                    }
                }
            });
            // The hot icon is chosen by matching the label text, so renaming that label removes
            // the icon.
            if (s.equals("优惠")) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_zf_detail_question_hot);
                // setCompoundDrawables uses the drawable's bounds as given, so they must be set or
                // the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                questionTag.setCompoundDrawables(drawable, null, null, null);
                questionTag.setCompoundDrawablePadding(DeviceUtil.dip2px(mContext, 2.0F));
            }
            // Because the item was inflated without a parent, its size and the 5 dp gap are set
            // here.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            questionTag.setLayoutParams(layoutParams);
            questionTaggroup.addView(questionTag);
        }
    }

    private void gotoAgentList() {
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "1";
        // Assumes the details and their zf part are loaded; nothing here checks for null.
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
        Bundle bundle = new Bundle();
        // Passes the houseId field, not zf.houseId.
        bundle.putString("houseId", houseId);
        bundle.putParcelable("msgHouseEntity", houseMsgEntity);
        IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, AgentEvaluateActivity.class, bundle);
    }

    /**
     * @describe 初始化投诉
     */
    private void initContentJuBao() {
        if (mZfBaseInfoVOEntity == null) return;
        // The section is made visible before any of its child views are checked.
        findViewById(R.id.view_es_house_content_10).setVisibility(View.VISIBLE);
        TextView txt_house_wybh = (TextView) findViewById(R.id.txt_fh);
        TextView txt_number = (TextView) findViewById(R.id.txt_number);
        TextView txt_house_jubao = (TextView) findViewById(R.id.txt_house_jubao);
        TextView txt_house_zrfh = (TextView) findViewById(R.id.txt_house_zrfh);
        TextView tv_release_rent = (TextView) findViewById(R.id.tv_release_rent);
        LinearLayout esf_llayout_jb = (LinearLayout) findViewById(R.id.esf_llayout_jb);
        if (txt_house_wybh != null) {
            // House numbers are shown with a "Z" prefix.
            txt_house_wybh.setText("房号：" + "Z" + mZfBaseInfoVOEntity.zf.houseId);
        }
        // The report and publish row shows only when this setting is on.
        if (AppSettingUtil.getIsZfy(this)) {
            esf_llayout_jb.setVisibility(View.VISIBLE);
        } else {
            esf_llayout_jb.setVisibility(View.GONE);
        }
        if (txt_house_jubao != null) {
            txt_house_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    toJuBao();
                }
            });
        }
        if (tv_release_rent != null) {
            tv_release_rent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
                        StatisticUtil.onSpecialEvent("ARentDetail009", maps);
                    }
                    if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this)) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
                                .withInt("type", 1).navigation();
                    } else {
                        // Records which action asked for login; the half-login result comes back
                        // to this activity as its LoginResultListener.
                        loginType = 5;
                        LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "", "");
                    }
                }
            });
        }
        if (mZfBaseInfoVOEntity.branchCertificates != null) {
            String ruleDescription = mZfBaseInfoVOEntity.branchCertificates.name;
            if (!TextUtils.isEmpty(ruleDescription)) {
                // The prefix is 4 characters plus an ASCII colon, 5 in all, and startsWith puts it
                // at index 0. Example: "责任分行:ABC" shows "ABC".
                if (ruleDescription.startsWith("责任分行:")) {
                    int startIndex = ruleDescription.indexOf("责任分行:");
                    txt_house_zrfh.setText(Html.fromHtml("责任分行: <font color=\"#3D5688\">" + ruleDescription.substring(startIndex + 5) + "</font>"));
                } else {
                    txt_house_zrfh.setText(Html.fromHtml("责任分行: <font color=\"#3D5688\">" + ruleDescription + "</font>"));
                }
                txt_house_zrfh.setVisibility(View.VISIBLE);
                txt_house_zrfh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        // The branch page is keyed on the activity's houseId field.
                        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/branch/index/%s", houseId));
                        bundle.putString("title", "");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                });
            }
        }
    }
}
