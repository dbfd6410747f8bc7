/*
 * Shows the detail page of a rental listing. onCreate reads an optional list-row bean from the
 * intent and sets fixed rent labels. With no network it only reveals the retry view; otherwise it
 * starts loadTask on a background thread. uiHandler and loadTask both receive this activity.
 * bindHouseData fills the page from houseDetail and hands reviews, tags, viewing records and
 * related houses to private bind helpers. The click listeners it installs read houseDetail only
 * when tapped, so houseDetail must already be set by then.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.housesearch.adapter.AgentListAdapter;
import com.garraro.android.butler.housesearch.adapter.HouseAgentHelper;
import com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.housesearch.entity.Forward;
import com.garraro.android.butler.housesearch.entity.HouseComment;
import com.garraro.android.butler.housesearch.entity.Kfr;
import com.garraro.android.butler.housesearch.entity.RentHosueDetailItemBean;
import com.garraro.android.butler.housesearch.entity.RentListOldItemBean;
import com.garraro.android.butler.usercenter.activity.AgainLoginActivity;
import com.garraro.android.butler.usercenter.activity.LoginActivity;
import com.garraro.android.butler.utils.DateUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.TagViewUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZfHouseOldDetailActivity extends BaseActivity {
    Context context;
    String houseId;
    String houseType;
    RentHosueDetailItemBean houseDetail;
    RentListOldItemBean listHouse;
    /**
     * Starts empty and is filled from houseDetail in bindHouseData; the image pager adapter is
     * built on this same list.
     */
    ArrayList<BaseHouseImages> houseImages = new ArrayList<BaseHouseImages>();
    private com.garraro.android.butler.housesearch.adapter.HouseAgentHelper imagePagerAdapter;
    private com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter kfrAdapter;
    private com.garraro.android.butler.housesearch.adapter.AgentListAdapter interestAdapter;
    /**
     * Copied from houseDetail.getComLat/getComLng in bindHouseData; a zero in either one makes the
     * static map fall back to the address.
     */
    private double latitude;
    private double longitude;
    /**
     * Passed to updateState at the start of bindHouseData.
     */
    boolean isPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        Intent it = getIntent();
        // The "houseInfo" extra is optional; without it listHouse stays null, and bindHouseData
        // leaves the title views as they are.
        Serializable houseSerializable = it.getSerializableExtra("houseInfo");
        if (houseSerializable != null) {
            listHouse = (RentListOldItemBean) houseSerializable;
        }
        // Clicks on the related-houses list are wired before any data arrives; the adapter itself
        // is set later in bindInterestHouses.
        interestList.setOnItemClickListener(new GalleryItemClickListener(this));


        rentLabel.setText("租金");
        unitLabel.setText("元/月");

        retryView.setOnClickListener(new RetryClickListener(this));

        // Without a network the load is not started and only the retry view is shown.
        if (!HttpUtils.isNetworkAvailable(this)) {
            retryView.setVisibility(View.VISIBLE);
        } else {
            // The detail request runs off the main thread; views are filled later by
            // bindHouseData, which must run on the main thread.
            new Thread(loadTask).start();
        }
    }

    /**
     * Both are field initializers, so they exist before onCreate starts the thread that runs
     * loadTask.
     */
    Handler uiHandler = new HouseDetailHandler(this);
    Runnable loadTask = new LoadDetailTask(this);


    /**
     * Swaps the loading view for the content and bottom bar; it changes visibility only and binds
     * no data.
     */
    final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Touches views, so it must run on the main thread. It needs houseDetail, getComInfo() and
     * getYwComDic() to be non-null; listHouse may be null.
     */
    final void bindHouseData() {
        updateState(isPageLoaded);
        infoLayout.setVisibility(View.VISIBLE);

        latitude = houseDetail.getComLat();
        longitude = houseDetail.getComLng();

        // Images are appended to houseImages and the counter starts at page one, e.g. 5 images
        // give "1/5". With no images the counter text is left as it was.
        if (houseDetail.getImages() != null && houseDetail.getImages().size() != 0) {
            houseImages.addAll(houseDetail.getImages());
            pageIndexView.setText("1/" + houseImages.size());
        }

        imagePagerAdapter = new HouseAgentHelper(context, houseImages, 3);
        imagePager.setAdapter(imagePagerAdapter);

        if (listHouse != null) {
            titleView.setText(listHouse.getTitle());
            subtitleView.setText(listHouse.getTitle());
        }

        // detail info
        StringBuffer price = new StringBuffer();
        // appendNumber writes the numeric value into the buffer; the area text then gets the "m²"
        // suffix.
        ToastUtils.appendNumber(price, houseDetail.getSalePrice());
        totalPriceView.setText(price.toString());

        StringBuffer buildArea = new StringBuffer();
        ToastUtils.appendNumber(buildArea, houseDetail.getBuildArea());
        areaView.setText(buildArea.append("m²").toString());
        // Room count comes first, then hall count, e.g. room 3 and hall 2 give "3室2厅".
        layoutView.setText(new StringBuilder(String.valueOf(houseDetail.getRoom())).append("室").append(houseDetail.getHall()).append("厅").toString());

        forwardView.setText(Forward.getName(houseDetail.getForward()));
        floorView.setText(formatFloor(houseDetail.getFloorStr(), houseDetail.getTotalFloor()));
        // A completion time of 0 shows only the community name; any other value appends the year,
        // formatted with "yyyy", and the built suffix.
        long comCompletionDate = houseDetail.getComInfo().getComCompletiontime();
        if (comCompletionDate != 0) {
            yearView.setText(String.format("%s/%s年建造", houseDetail.getYwComDic().getComName(), DateUtils.format(comCompletionDate, "yyyy")));
        } else {
            yearView.setText(houseDetail.getYwComDic().getComName());
        }

        ownerView.setVisibility(View.GONE);
        ownerLabel.setVisibility(View.GONE);

        // A payment code of 0 shows the negotiable text instead of getPayMentStr().
        if (houseDetail.getPayMent() == 0) {
            paymentView.setText("押付面议");
        } else {
            paymentView.setText(houseDetail.getPayMentStr());
        }

        // Each helper reads houseDetail on its own and shows or hides its own section.
        bindReviews();
        bindTags();
        bindKfrList();
        bindInterestHouses();

        addressView.setText(houseDetail.getYwComDic().getAddr());

        imagePager.setOnPageChangeListener(new ImagePageChangeListener(this));

        // static map centered on the coordinates when known, otherwise on the address
        StringBuffer mapImageUrl = new StringBuffer();
        // Coordinates are used only when both are nonzero. Center and marker are both written as
        // longitude,latitude.
        if (latitude != 0 && longitude != 0) {
            mapImageUrl.append("http://api.map.baidu.com/staticimage?center=")
                    .append(longitude).append(",").append(latitude)
                    .append("&width=400&height=300&zoom=14")
                    .append("&markers=").append(longitude).append(",").append(latitude)
                    .append("&markerStyles=-1,").append("http://api.map.baidu.com/images/marker_red.png")
                    .append(",-1,23,25");
        } else {
            // Fallback: the address, encoded with Uri.encode, serves as both center and marker.
            mapImageUrl.append("http://api.map.baidu.com/staticimage?center=")
                    .append(Uri.encode(houseDetail.getYwComDic().getAddr()))
                    .append("&width=400&height=300&zoom=14")
                    .append("&markers=").append(Uri.encode(houseDetail.getYwComDic().getAddr()))
                    .append("&markerStyles=-1,").append("http://api.map.baidu.com/images/marker_red.png")
                    .append(",-1,23,25");
        }

        // ImageLoader fetches the built URL in the background and puts the image into
        // mapImageView.
        ImageLoader.getInstance().displayImage(mapImageUrl.toString(), mapImageView);

        bindBottomButtons();

        reviewCountView.setOnClickListener(new ReviewClickListener());
        historyButton.setOnClickListener(new HistoryClickListener());
        mapButton.setOnClickListener(new MapClickListener());
        mapImageView.setOnClickListener(new MapClickListener());
        basicInfoButton.setOnClickListener(new BasicInfoClickListener());

        // The map section and its title are hidden, but mapButton still opens HouseAroundActivity.
        mapLayout.setVisibility(View.GONE);
        mapTitleView.setVisibility(View.GONE);
        reportButton.setOnClickListener(new ReportClickListener());

        reviewCountView.setOnClickListener(new ReviewClickListener());
        mapButton.setOnClickListener(new MapClickListener());
        basicInfoButton.setOnClickListener(new BasicInfoClickListener());
    }

    private void bindBottomButtons() {
        bottomLeftButton.setOnClickListener(new BottomLeftClickListener(this));
        bottomRightButton.setOnClickListener(new BottomRightClickListener(this));
    }

    /**
     * Only the first review's worker, agent picture, title and content are shown, while the count
     * uses the whole list, e.g. 3 reviews give "房源点评（3）". For a null or empty list the count is
     * set to 0 and the section's visibility is left unchanged. The first review's getAgentShop()
     * must be non-null.
     */
    private void bindReviews () {
        List<HouseComment> reviews = houseDetail.getListReviews();
        if (reviews != null && reviews.size() > 0) {
            reviewLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lineLayout).setVisibility(View.VISIBLE);

            // Index 0 feeds every field, so the other reviews appear only on the screen that
            // reviewCountView opens.
            String workerName = reviews.get(0).getWorkerName();
            String agentImgUrl = reviews.get(0).getAgentShop().getHeadPic();
            // Relative head-picture paths get the site host prefixed. Values starting with
            // "http:" or "https:", and null or empty values, pass through unchanged.
            if (agentImgUrl != null && !agentImgUrl.equals("") && !agentImgUrl.startsWith("http:")
                    && !agentImgUrl.startsWith("https:")) {
                agentImgUrl = String.format("http://www.agency-site.example%s", agentImgUrl);
            }

            String reviewTitle = reviews.get(0).getTitle();
            String reviewContent = reviews.get(0).getReviewsInfoFormat();
            int count = reviews.size();

            reviewCountView.setText("房源点评（" + count + "）");
            reviewTitleView.setText(reviewTitle);
            reviewContentView.setText(reviewContent);
            reviewWorkerView.setText(workerName);

            ImageLoader.getInstance().displayImage(agentImgUrl, agentImageView);
            agentImageView.setOnClickListener(new AgentClickListener(this));
        } else {
            reviewCountView.setText("房源点评（0）");
        }
    }

    /**
     * Sums getSeeCount() over all records for the history button, e.g. counts 2 and 3 give
     * "带看记录（5）". A null or empty list hides the whole section instead.
     */
    private void bindKfrList () {
        List<Kfr> autoComment = houseDetail.getKfrList();
        if (autoComment != null && autoComment.size() != 0) {
            int readCount = 0;
            for (Kfr kfr : autoComment) {
                readCount += kfr.getSeeCount();
            }
            historyButton.setText(String.format("带看记录（%d）", readCount));
            kfrAdapter = new HouseKfrAdapter(context, autoComment, false);
            kfrListView.setAdapter(kfrAdapter);
        } else {
            kfrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * At most 4 tags are added even when more are parsed. updateTags runs even when no tag was
     * added.
     */
    private void bindTags () {
        List<String> rs = parseTags();
        if (rs.size() > 0) {
            if (rs.size() > 4) {
                TagViewUtils.addTags(context, rs, tagsView, 4, 2);
            } else {
                TagViewUtils.addTags(context, rs, tagsView, rs.size(), 2);
            }

        }
        TagViewUtils.updateTags(context, tagsView);
    }

    /**
     * Only the first three related houses are shown; subList(0, 3) is a view over the detail's own
     * list, not a copy. getInterestHouses() must be non-null, because its size is read first.
     */
    private void bindInterestHouses () {
        int interestNum = houseDetail.getInterestHouses().size();
        if (interestNum > 0) {
            if (interestNum > 0) {
                if (interestNum > 3) {
                    interestAdapter = new AgentListAdapter(context, houseDetail.getInterestHouses().subList(0, 3));
                } else {
                    interestAdapter = new AgentListAdapter(context, houseDetail.getInterestHouses());
                }
            }
            interestList.setFocusable(false);
            interestLayout.setVisibility(View.VISIBLE);
            interestList.setAdapter(interestAdapter);
        } else {
            interestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks login before reporting. An empty stored phone leads to LoginActivity. A phone with an
     * empty token leads to AgainLoginActivity. Only when both are set does ReportHouseActivity
     * open, with the fhId and house type "Z".
     */
    class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String phone = PreferenceUtils.getString(
                    getApplicationContext(),
                    "phone"
            );
            String token = PreferenceUtils.getString(
                    context,
                    "token"
            );
            if (phone.equalsIgnoreCase("")) {
                ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                Intent inn = new Intent();
                inn.setClass(context, LoginActivity.class);
                context.startActivity(inn);

            } else if (token.equalsIgnoreCase("")) {
                ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                Intent inn = new Intent();
                inn.setClass(context, AgainLoginActivity.class);
                context.startActivity(inn);
            } else {
                Intent intent = new Intent(context, ReportHouseActivity.class);
                intent.putExtra("fhId", houseDetail.getFhId());
                intent.putExtra("houseType", "Z");
                context.startActivity(intent);
            }
        }
    }

    /**
     * The cast lets the list travel as a Serializable extra. It throws ClassCastException if the
     * list's runtime class is not Serializable; a null list passes.
     */
    class ReviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, HouseRemarkActivity.class);
            intent.putExtra("listReviews", (java.io.Serializable) houseDetail
                    .getListReviews());
            startActivity(intent);
        }
    }

    /**
     * Same pattern as the review listener, with the viewing records under "kfrList".
     */
    class HistoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, LookHouseHistoryActivity.class);
            intent.putExtra("kfrList", (java.io.Serializable) houseDetail
                    .getKfrList());
            startActivity(intent);
        }
    }

    /**
     * Coordinates here come from getComInfo(), while the static map uses
     * houseDetail.getComLat()/getComLng(). Name, address and city come from getYwComDic().
     */
    class MapClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent changeIntent = new Intent(context,
                    HouseAroundActivity.class);
            changeIntent.putExtra("latitude",
                    houseDetail.getComInfo().getComLat());
            changeIntent.putExtra("longitude",
                    houseDetail.getComInfo().getComLng());
            changeIntent.putExtra("title",houseDetail.getYwComDic().getComName());
            changeIntent.putExtra("address",houseDetail.getYwComDic().getAddr());
            changeIntent.putExtra("city",houseDetail.getYwComDic().getCityName());
            startActivity(changeIntent);
        }
    }

    class BasicInfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent changeIntent = new Intent(context,
                    HouseBasicInfoActivity.class);
            // The whole detail bean goes to the basic-info screen under "zfmItem".
            changeIntent.putExtra("zfmItem", houseDetail);
            startActivity(changeIntent);
        }
    }

    /**
     * A null or empty tag string gives an empty list. Without a ";" the whole string becomes one
     * tag. String.split keeps inner empty parts but drops trailing ones, so "a;;b" gives "a", "",
     * "b", and "a;b;" gives "a", "b".
     */
    private List<String> parseTags() {
        List<String> list = new ArrayList<String>();

        String tag = houseDetail.getTags();

        Log.e("tag", String.valueOf(tag));
        if (tag != null && !tag.equals("")) {
            if (tag.contains(";")) {
                String[] tags = tag.split(";");

                for (String string : tags) {
                    list.add(string);
                }
            } else {
                list.add(tag);
            }
        }

        // Always a new, possibly empty list, so bindTags can read its size without a null check.
        return list;
    }
}
