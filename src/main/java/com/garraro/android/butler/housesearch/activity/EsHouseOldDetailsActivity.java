/*
 * Fills a detail screen for one resale listing from the `detail` object and routes taps to related
 * screens. onCreate takes an optional list item from the intent for the title, then either shows
 * the reload view when there is no network or starts loadTask on a new thread. bindHouseData
 * copies detail's fields into the views. It then runs the four bind helpers for reviews, tags,
 * viewing records and related listings, builds a static map image URL and the agent block, and
 * attaches the click listeners. The listeners read detail again on each tap and pass parts of it
 * as intent extras to the review, history, surroundings, basic-info and report screens.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.housesearch.adapter.BrokerAdapter;
import com.garraro.android.butler.housesearch.adapter.HouseAgentHelper;
import com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.housesearch.entity.Forward;
import com.garraro.android.butler.housesearch.entity.HouseComment;
import com.garraro.android.butler.housesearch.entity.Kfr;
import com.garraro.android.butler.housesearch.entity.ResoldHouseDetailItemBean;
import com.garraro.android.butler.housesearch.entity.ResoldListOldItemBean;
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

/**
 * Detail screen for one resale listing. loadTask runs on a background thread, and bindHouseData
 * needs detail set before it runs; listItem may be null.
 */
public class EsHouseOldDetailsActivity extends BaseActivity {

	ResoldListOldItemBean listItem;
    ResoldHouseDetailItemBean detail;

    Context context;

    /**
     * Filled by bindHouseData, which appends the detail's images with addAll, and then handed to
     * the pager adapter.
     */
    ArrayList<BaseHouseImages> images = new ArrayList<>();
    HouseAgentHelper imagesAdapter;

    /**
     * Starts false and is passed to setLoaded at the start of bindHouseData.
     */
    boolean loaded = false;

    private HouseKfrAdapter kfrAdapter;
    private BrokerAdapter interestAdapter;
    String houseTag;

    /**
     * Both the handler and the load task are built around this activity; onCreate only starts
     * loadTask, on its own thread.
     */
    Handler handler = new HouseDetailHandler2(this);
    Runnable loadTask = new HouseDetailLoader(this);
    /**
     * Copied from the community info in bindHouseData; a zero in either coordinate makes the map
     * URL fall back to the address.
     */
    private double latitude;
    private double longitude;
    String shopLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The extra is optional. Without it bindHouseData leaves the name view as it is.
        Serializable item = getIntent().getSerializableExtra("houseInfo");
        if (item != null) {
            listItem = (ResoldListOldItemBean) item;
            titleView.setText(listItem.getTitle());
        }
        // The retry listener is attached in both branches, so it is ready whether or not the first
        // load was started.
        reloadView.setOnClickListener(new RetryClickListener(this));
        // Without a network the load is not started at all and only the reload view is made
        // visible.
        if (!HttpUtils.isNetworkAvailable(this)){
            reloadView.setVisibility(View.VISIBLE);
        }else {
            // loadTask runs off the main thread; bindHouseData updates views, which Android allows
            // only on the main thread, so it must not be called from that thread directly.
            new Thread(loadTask).start();
        }
	}

	/**
	 * Swaps the loading indicator for the content area and bottom bar.
	 */
	final void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

    /**
     * Reads detail throughout with no null checks on detail, getComInfo or getYwComDic, so all
     * three must be present before this runs.
     */
    final void bindHouseData() {
        setLoaded(loaded);
        latitude = detail.getComInfo().getComLat();
        longitude = detail.getComInfo().getComLng();
        // The "1/N" page label is set only for a non-empty image list, e.g. 5 images gives "1/5";
        // otherwise the pager still gets an adapter over the empty list.
        if (detail.getImages() != null && detail.getImages().size() != 0) {
            images.addAll(detail.getImages());
            pageIndexView.setText("1/" + images.size());
        }
        imagesAdapter = new HouseAgentHelper(context, images, 2);
        imagePager.setAdapter(imagesAdapter);

        if (listItem != null) {
            nameView.setText(listItem.getTitle());
        }
        StringBuffer priceSb = new StringBuffer();
        ToastUtils.appendPrice(priceSb, detail.getSalePrice());
        priceView.setText(priceSb.toString());
        StringBuffer areaSb = new StringBuffer();
        ToastUtils.appendPrice(areaSb, detail.getBuildArea());
        areaSb.append("m²");
        areaView.setText(areaSb.toString());
        // Builds the layout label from the room and hall counts, e.g. room 3 and hall 2 give
        // "3室2厅".
        roomView.setText(String.valueOf(detail.getRoom()) + "室" + detail.getHall() + "厅");
        forwardView.setText(Forward.getName(detail.getForward()));
        floorView.setText(formatFloor(detail.getFloorStr(), detail.getTotalFloor()));
        long completiontime = detail.getComInfo().getComCompletiontime();
        // A completion time of 0 is treated as unknown, so only the community name is shown;
        // otherwise the name is followed by the year formatted with pattern "yyyy".
        if (completiontime != 0) {
            yearView.setText(String.format("%s/%s年建造", detail.getYwComDic().getComName(), DateUtils.format(completiontime, "yyyy")));
        } else {
            yearView.setText(detail.getYwComDic().getComName());
        }
        StringBuffer unitPriceSb = new StringBuffer();
        unitPriceSb.append("单价：");
        ToastUtils.appendPrice(unitPriceSb, detail.getAvgPrice());

        // The unit suffix is added after the formatted average price, giving "单价：<price>元/m²".
        unitPriceView.setText(unitPriceSb.toString() + "元/m²");

        // For property nature 4 or 5 the payment views are hidden with INVISIBLE, which keeps
        // their layout space; every other value shows the down payment and monthly payment.
        if (detail.getPropertyNature() == 4 || detail.getPropertyNature() == 5){
            firstPayView.setVisibility(View.INVISIBLE);
            monthPayView.setVisibility(View.INVISIBLE);
        }else {
            firstPayView.setVisibility(View.VISIBLE);
            monthPayView.setVisibility(View.VISIBLE);
            firstPayView.setText("首付" + detail.getFirstPay() + "万");
            monthPayView.setText("月供" + detail.getMonthPay() + "元");
        }

        bindReviews();
        bindTags();
        bindKfrList();
        bindInterestList();

        addressView.setText(detail.getYwComDic().getAddr());

        // Registered after the adapter is set.
        imagePager.setOnPageChangeListener(new PageChangeListener(this));

        StringBuffer mapSb= new StringBuffer();
        // The static map service takes "longitude,latitude", so longitude comes first for both the
        // center and the marker; if either coordinate is zero, the URL-encoded address is used as
        // center and marker instead.
        if (latitude != 0 && longitude != 0) {
            mapSb.append("http://api.map.baidu.com/staticimage?center=")
                    .append(longitude).append(",").append(latitude)
                    .append("&width=400&height=300&zoom=14")
                    .append("&markers=").append(longitude).append(",").append(latitude)
                    .append("&markerStyles=-1,").append("http://api.map.baidu.com/images/marker_red.png")
                    .append(",-1,23,25");
        }else{
            mapSb.append("http://api.map.baidu.com/staticimage?center=")
                    .append(Uri.encode(detail.getYwComDic().getAddr()))
                    .append("&width=400&height=300&zoom=14")
                    .append("&markers=").append(Uri.encode(detail.getYwComDic().getAddr()))
                    .append("&markerStyles=-1,").append("http://api.map.baidu.com/images/marker_red.png")
                    .append(",-1,23,25");
        }
        // The map is fetched as an image URL through the image loader into mapView, not drawn by a
        // map SDK.
        ImageLoader.getInstance().displayImage(mapSb.toString(), mapView);

        bindAgent();
        reviewHeaderView.setOnClickListener(new OpenRemarkListener());
        historyView.setOnClickListener(new OpenHistoryListener());
        aroundView.setOnClickListener(new OpenAroundListener());
        // The map picture and the surroundings entry open the same screen.
        mapView.setOnClickListener(new OpenAroundListener());
        basicInfoView.setOnClickListener(new OpenBasicInfoListener());
        reportView.setOnClickListener(new ReportClickListener());
        // Both "more" links are hidden whatever the review and viewing-record counts are.
        moreReviewsView.setVisibility(View.GONE);
        moreKfrView.setVisibility(View.GONE);
    }
    private void bindAgent() {
        if (detail.getAgentShop() == null || detail.getAgentShop().getAgentInfo() == null)
            return;
        String headPic = detail.getAgentShop().getHeadPic();
        if (headPic == null || headPic.equals("")){
            if (detail.getAgentShop() == null){
                headPic = "";
            }else {
                headPic = detail.getAgentShop().getAgentInfo().getHeadPic();
            }
        }
        if (headPic != null && !headPic.equals("") && !headPic.startsWith("http://")) {
            headPic = "http://www.house-agency.example" + headPic;
        }
        ImageLoader.getInstance().displayImage(headPic, agentPhotoView);
        agentNameView.setText(detail.getAgentShop().getAgentInfo().getWorkerName());
        agentPhotoView.setOnClickListener(new AgentPhotoClickListener(this));
        agentNameView.setOnClickListener(new AgentNameClickListener(this));
    }

    /**
     * 绑定点评
     */
    private void bindReviews() {
        // Shows only the first review, while the header counts all of them, e.g. 3 reviews give
        // "房源点评（3）". When the list is null or empty the header reads "（0）" and the review layout's
        // visibility is left unchanged.
        List<HouseComment> comments = detail.getListReviews();
        if (comments != null && comments.size() > 0) {
            reviewLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lineLayout).setVisibility(View.VISIBLE);
            String name = comments.get(0).getWorkerName();
            String url = comments.get(0).getAgentShop().getHeadPic();
            // Relative avatar paths are made absolute by prefixing the site host; here the test is
            // only for an "http:" prefix.
            if (url!=null && !url.equals("") && !url.startsWith("http:")){
                url = "http://www.house-agency.example"+url;
            }
            String title = comments.get(0).getTitle();
            String content = comments.get(0).getReviewsInfoFormat();
            int count = comments.size();
            reviewHeaderView.setText("房源点评（" + count + "）");
            reviewTitleView.setText(title);
            reviewInfoView.setText(content);
            workerNameView.setText(name);
            ImageLoader.getInstance().displayImage(url, reviewImageView);
            reviewImageView.setOnClickListener(new ReviewClickListener(this));
        } else {
            reviewHeaderView.setText("房源点评（0）");
        }

    }

    /**
     * 绑定标签
     */
    private void bindTags() {
        // The count handed to addTags is capped at 4, e.g. 6 tags pass 4 and 3 tags pass 3; setup
        // still runs when there are no tags.
        List<String> tagList = splitTags();
        if (tagList.size() > 0) {
            if (tagList.size() > 4) {
                TagViewUtils.addTags(context, tagList, tagsLayout, 4, 1);
            } else {
                TagViewUtils.addTags(context, tagList, tagsLayout, tagList.size(), 1);
            }
        }
        TagViewUtils.setup(context, tagsLayout);
    }

    /**
     * 绑定带看记录
     */
    private void bindKfrList() {
        List<Kfr> kfrList = detail.getKfrList();
        // A null or empty record list hides the whole section and leaves the history header text
        // untouched.
        if (kfrList == null || kfrList.size() == 0) {
            kfrLayout.setVisibility(View.GONE);
        } else {
            // The header shows the sum of seeCount over all records, not the number of records,
            // e.g. two records with 2 and 3 visits give "带看记录（5）".
            int count = 0;
            for (Kfr kfr : kfrList) {
                count += kfr.getSeeCount();
            }
            historyView.setText(String.format("带看记录（%d）", count));
            kfrAdapter = new HouseKfrAdapter(context, kfrList, false);
            kfrListView.setAdapter(kfrAdapter);
        }
    }

    /**
     * 绑定感兴趣的房源
     */
    private void bindInterestList() {
        // Calls size() on getInterestEsfInfo directly, so that list must be non-null; the item
        // click listener is attached even when the section is hidden.
        if (detail.getInterestEsfInfo().size() > 0) {
            interestLayout.setVisibility(View.VISIBLE);
            interestAdapter = new BrokerAdapter(context, detail.getInterestEsfInfo());
            interestListView.setAdapter(interestAdapter);
        } else {
            interestLayout.setVisibility(View.GONE);
        }
        interestListView.setOnItemClickListener(new InterestItemClickListener(this));
    }

    /**
     * Splits the tag string on ';', e.g. "a;b;c" gives [a, b, c] and "a" gives [a], while null or
     * "" gives an empty list. Java's split drops trailing empty pieces, so "a;b;" gives [a, b],
     * but ";a" gives ["", a].
     */
    private List<String> splitTags() {
        List<String> tagList = new ArrayList<>();
        String tags = detail.getTags();
        if (tags != null && !tags.equals("")) {
            if (tags.contains(";")) {
                String[] tag = tags.split(";");
                for (String t : tag) {
                    tagList.add(t);
                }
            } else {
                tagList.add(tags);
            }
        }
        return tagList;
    }

    class OpenHistoryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, LookHouseHistoryActivity.class);
            // Passes the same record list shown in the viewing-record section.
            i.putExtra("kfrList", (Serializable) detail.getKfrList());
            startActivity(i);
        }
    }

    class OpenAroundListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HouseAroundActivity.class);
            // Raw coordinates are passed even when they are zero; HouseAroundActivity then falls
            // back to geocoding the city and address.
            intent.putExtra("latitude", detail.getComInfo().getComLat());
            intent.putExtra("longitude", detail.getComInfo().getComLng());
            intent.putExtra("title", detail.getYwComDic().getComName());
            intent.putExtra("address", detail.getYwComDic().getAddr());
            intent.putExtra("city", detail.getYwComDic().getCityName());
            startActivity(intent);
        }
    }

    class OpenRemarkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, HouseRemarkActivity.class);
            i.putExtra("listReviews", (Serializable) detail.getListReviews());
            startActivity(i);
        }
    }

    class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A missing phone sends the user to the full login screen, and a phone without a token
            // goes to AgainLoginActivity; both together open the report screen for this listing,
            // with house type "S".
            String phone = PreferenceUtils.getString(getApplicationContext(), "phone");
            String token = PreferenceUtils.getString(context, "token");
            if (phone.equalsIgnoreCase("")) {
                ToastUtils.show(getApplicationContext(), "请先登录，再举报房源");
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            } else if (token.equalsIgnoreCase("")) {
                ToastUtils.show(getApplicationContext(), "请先登录，再举报房源");
                Intent intent = new Intent();
                intent.setClass(context, AgainLoginActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ReportHouseActivity.class);
                intent.putExtra("fhId", detail.getFhId());
                intent.putExtra("houseType", "S");
                context.startActivity(intent);
            }
        }
    }

    class OpenBasicInfoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HouseBasicInfoActivity.class);
            // Hands over the whole detail object, so the basic-info screen reads from the same
            // data shown here.
            intent.putExtra("mItem", detail);
            startActivity(intent);
        }
    }

}
