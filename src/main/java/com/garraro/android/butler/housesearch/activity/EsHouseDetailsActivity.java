/*
 * Shows the detail screen for one second-hand house listing that arrives as the serialized
 * "houseInfo" intent extra. onCreate binds that object's fields into the header, price, community,
 * tag and static-map views, wires the bottom buttons when the extra is present, then either
 * reveals the retry view when offline or starts the look-history loader on a worker thread.
 * Background Runnables and AsyncTasks fill shared fields such as comments, kfrList, resoldList,
 * entrustId and samePlace, and the show* methods render those fields. Booking is two-step:
 * QueryTask must first store entrustId and samePlace, which the broker dialog and BookWorkerTask
 * then use. Favorite state is kept as a file named by the house id under the app's external
 * favorite directory.
 */
package com.garraro.android.butler.housesearch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.housesearch.adapter.BrokerAdapter;
import com.garraro.android.butler.housesearch.adapter.HouseAgentHelper;
import com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter;
import com.garraro.android.butler.housesearch.entity.AgentShopVo;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.housesearch.entity.Forward;
import com.garraro.android.butler.housesearch.entity.HouseComment;
import com.garraro.android.butler.housesearch.entity.Kfr;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;
import com.garraro.android.butler.housesearch.entity.Share;
import com.garraro.android.butler.storesearch.activity.ChooseBrokerActivity;
import com.garraro.android.butler.usercenter.activity.AgainLoginActivity;
import com.garraro.android.butler.usercenter.activity.AppointmentHouseLoginActivity;
import com.garraro.android.butler.usercenter.activity.EntrustDetailsActivity;
import com.garraro.android.butler.usercenter.activity.LoginActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.DateUtils;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ShareUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.TagViewUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房详情
 *
 */

public class EsHouseDetailsActivity extends BaseActivity {

    /**
     * Listing shown by this screen, read from the intent extra in onCreate; every binder, listener
     * and task reads its id and fields.
     */
    ResoldListItemBean houseInfo;

    ArrayList<BaseHouseImages> houseImages = new ArrayList<BaseHouseImages>();

    /**
     * Mirrors whether the favorite file for this house id exists; set in onCreate and cleared by
     * FavoriteClickListener when the file is deleted.
     */
    boolean favorited = false;

    /**
     * Only the first entry is rendered by showComments; the whole list is forwarded to
     * HouseRemarkActivity.
     */
    ArrayList<HouseComment> comments = new ArrayList<HouseComment>();

    /**
     * Summed by showLookHistory for its title and passed whole to LookHouseHistoryActivity.
     */
    ArrayList<Kfr> kfrList = new ArrayList<Kfr>();

    private BrokerAdapter brokerAdapter;

    private HouseKfrAdapter lookHistoryAdapter;

    /**
     * showResoldList displays at most the first three entries.
     */
    ArrayList<ResoldListItemBean> resoldList = new ArrayList<ResoldListItemBean>();

    HouseAgentHelper resoldAdapter;

    Handler handler = new DetailHandler(this);

    /**
     * Each of these is started on a new Thread rather than run on the UI thread; onCreate starts
     * loadKfrRunnable and FavoriteClickListener starts loadCommentsRunnable.
     */
    Runnable loadHouseRunnable = new ResendClickListener(this);
    Runnable loadCommentsRunnable = new CodeTextWatcher(this);
    Runnable loadKfrRunnable = new LoadKfrRunnable(this);
    Runnable loadResoldRunnable = new LoadResoldRunnable(this);
    Runnable favoriteAddRunnable = new PhoneTextWatcher(this);
    Runnable favoriteRunnable = new HistoryItemClickListener(this);

    private Dialog loadingDialog;
    private double comLat;
    private double comLng;
    /**
     * Written by QueryTask from the response "id" and later sent by BookWorkerTask and the
     * ChooseBrokerActivity intents, so a successful QueryTask must precede booking a worker.
     */
    private int entrustId;
    /**
     * Set by QueryTask from "samePlace"; showBrokerDialog puts "就TA啦" on the left button when it
     * is 0 and on the right for any other value.
     */
    int samePlace;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading, empty-URI and failure states all fall back to default_agent, with memory and
        // disk caching; showBrokerDialog uses these options for the broker head image.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_agent).showImageForEmptyUri(R.drawable.default_agent).showImageOnFail(R.drawable.default_agent)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // Shown in QueryTask.onPreExecute and dismissed in its onPostExecute.
        loadingDialog = LoadingDialog.create(EsHouseDetailsActivity.this,
                getResources().getString(R.string.loading));


        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("houseInfo");

        // Without the extra houseInfo stays null and the title and buttons are skipped, but
        // bindHouseInfo and the favorite check below still dereference it, so the extra is
        // effectively required.
        if (serializableExtra != null) {
            houseInfo = (ResoldListItemBean) serializableExtra;
            titleText.setText(houseInfo.getTitle());
            setupAgentButtons();

        }
        bindHouseInfo(houseInfo);

        retryView.setOnClickListener(new RetryClickListener(this));

        // Offline, only the retry view appears and no loader thread starts.
        if (!HttpUtils.isConnected(EsHouseDetailsActivity.this)) {
            retryView.setVisibility(View.VISIBLE);
        } else {
            new Thread(loadKfrRunnable).start();
        }

        imagePager.setOnPageChangeListener(new PageChangeListener(this));
        // For house id 123 the favorite marker path is favDir + "/123"; its mere existence means
        // favorited.
        String favDir = getExternalFilesDir(FileUtils.FAVORITE_DIR).getPath();
        // check whether we have favorite-ed it
        favorited = FileUtils.exists(favDir + "/" + houseInfo.getId());
        setFavoriteState(favorited);
    };

    private void bindHouseInfo(ResoldListItemBean houseInfo) {

        // 房屋头部信息
        houseTitleText.setText(houseInfo.getTitle());
        priceLabelText.setText("总价");
        StringBuffer sb = new StringBuffer();
        sb.append("单价：");
        ToastUtils.appendPrice(sb, houseInfo.getAvgPrice());
        unitPriceText.setText(sb.toString() + "元/m²");

        // Property nature 4 or 5 hides both payment texts with INVISIBLE, which keeps their layout
        // space; other values show e.g. "首付80万" and "月供4500元".
        if (houseInfo.getPropertyNature() == 4 || houseInfo.getPropertyNature() == 5) {
            firstPayText.setVisibility(View.INVISIBLE);
            monthPayText.setVisibility(View.INVISIBLE);
        } else {
            firstPayText.setVisibility(View.VISIBLE);
            monthPayText.setVisibility(View.VISIBLE);
            firstPayText.setText("首付" + houseInfo.getFirstPay() + "万");
            monthPayText.setText("月供" + houseInfo.getMonthPay() + "元");
        }


        // Room 3 and hall 2 give "3室2厅".
        houseTypeText.setText(houseInfo.getRoom() + "" + "室" + houseInfo.getHall() + "厅");
        StringBuffer buildArea = new StringBuffer();
        ToastUtils.appendPrice(buildArea, houseInfo.getBuildArea());
        buildArea.append("m²");
        areaText.setText(buildArea.toString());

        // 楼盘信息
        long comCompletiontime = houseInfo.getComCompletiontime();
        // A completion time of 0 is treated as unknown and shows only the community name;
        // otherwise it reads like "name/2005年建造" using the "yyyy" pattern.
        if (comCompletiontime != 0) {
            communityText.setText(String.format("%s/%s年建造", houseInfo.getDicName(),
                    DateUtils.format(comCompletiontime, "yyyy")));
        } else {
            communityText.setText(houseInfo.getDicName());
        }
        forwardText.setText(Forward.getName(houseInfo.getForward()));
        floorText.setText(formatFloor(houseInfo.getFloorStr(), houseInfo.getTotalFloor()));

        comLat = houseInfo.getComLat();
        comLng = houseInfo.getComLng();
        StringBuffer salePrice = new StringBuffer();
        ToastUtils.appendPrice(salePrice, houseInfo.getSalePrice());
        salePriceText.setText(salePrice.toString());

        showTags();

        addressText.setText(houseInfo.getAddr());

        StringBuffer mapImageUrl = new StringBuffer();
        // With coordinates the Baidu static map is centred by longitude first, e.g. lat 39.9 and
        // lng 116.4 give center=116.4,39.9; if either value is exactly 0.0 the URL-encoded address
        // is used as centre and marker instead.
        if (comLat != 0.0 && comLng != 0.0) {
            mapImageUrl.append("http://api.map.baidu.com/staticimage?center=")
                    .append(houseInfo.getComLng()).append(",")
                    .append(houseInfo.getComLat())
                    .append("&width=600&height=290&zoom=15")
                    .append("&markers=").append(houseInfo.getComLng())
                    .append(",").append(houseInfo.getComLat())
                    .append("&markerStyles=-1,").append("http://api.map.baidu.com/images/marker_red.png")
                    .append(",-1,23,25");
        } else {
            mapImageUrl.append("http://api.map.baidu.com/staticimage?center=")
                    .append(Uri.encode(houseInfo.getAddr()))
                    .append("&width=600&height=290&zoom=15")
                    .append("&markers=").append(Uri.encode(houseInfo.getAddr())).append("&markerStyles=-1,")
                    .append("http://api.map.baidu.com/images/marker_red.png").append(",-1,23,25");
        }

        Log.e("location", mapImageUrl.toString());

        // The map URL is loaded as an ordinary image into mapImage with the loader's default
        // options.
        ImageLoader.getInstance().displayImage(mapImageUrl.toString(), mapImage);

        recommendTitleText.setText("你可能感兴趣的二手房");
    }


    final void showContentViews() {
        contentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定经纪人电话及底部按钮的事件
     */
    private void setupAgentButtons() {
        // The call button is wired only when agentShopVo is non-null; consult and book are wired
        // regardless.
        AgentShopVo agentShopVo = houseInfo.getAgentShopVo();
        if (agentShopVo != null) {
            agentPhone = agentShopVo.getSalePhone();
            // A null or empty sale phone falls back to a fixed number so the call button always
            // has something to dial.
            if (agentPhone == null || agentPhone.equals("")) {
                agentPhone = "4000000000";
            }
            callButton.setOnClickListener(new CallClickListener(this));
        }
        consultButton.setOnClickListener(new ConsultClickListener(this));
        bookButton.setOnClickListener(new BookClickListener(this));
    }

    /**
     * Opens HouseAroundActivity with the community coordinates, the community name as "title", the
     * address and the city.
     */
    class AroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent loginIntent = new Intent(
                    EsHouseDetailsActivity.this,
                    HouseAroundActivity.class);
            loginIntent
                    .putExtra("latitude", houseInfo.getComLat());
            loginIntent.putExtra("longitude", houseInfo.getComLng());
            loginIntent.putExtra("title", houseInfo.getDicName());

            loginIntent.putExtra("address", houseInfo.getAddr());
            loginIntent.putExtra("city", houseInfo.getCityName());

            startActivity(loginIntent);
        }

    }

    /**
     * 底部收藏功能的事件
     */
    class FavoriteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Removal is local: deleting the marker file and updating the button state
            // immediately.
            if (favorited) {// 如果已经收藏过了
                String favDir = getExternalFilesDir(FileUtils.FAVORITE_DIR)
                        .getPath();
                FileUtils.delete(favDir + "/" + houseInfo.getId());
                favorited = false;
                setFavoriteState(favorited);
                ToastHelper.show(getApplicationContext(), "收藏取消",
                        Toast.LENGTH_SHORT);
            } else {
                // Adding is delegated to loadCommentsRunnable on a thread; the success toast
                // appears without waiting for it, and favorited is not changed here.
                new Thread(loadCommentsRunnable).start();
                ToastHelper.show(getApplicationContext(), "收藏成功",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    class ReportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // A blank phone sends the user to LoginActivity, a blank token with a phone to
            // AgainLoginActivity; only with both present does ReportHouseActivity open.
            String phone = PreferenceUtils.get((getApplicationContext()), "phone");
            String token = PreferenceUtils.get(EsHouseDetailsActivity.this, "token");
            if (phone.equalsIgnoreCase("")) {
                ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                Intent inent = new Intent();
                inent.setClass(EsHouseDetailsActivity.this, LoginActivity.class);
                startActivity(inent);
            } else if (token.equalsIgnoreCase("")) {
                ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                Intent inent = new Intent();
                inent.setClass(EsHouseDetailsActivity.this, AgainLoginActivity.class);
                startActivity(inent);
            } else {
                Intent intent = new Intent(EsHouseDetailsActivity.this, ReportHouseActivity.class);
                // The report screen receives the listing's fhId and the house type code "S".
                intent.putExtra("fhId", houseInfo.getFhId());
                intent.putExtra("houseType", "S");
                startActivity(intent);
            }
        }

    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Builds the share payload from houseInfo and hands it to ShareUtils for display.
            Share share = ShareUtils.buildShare(houseInfo, EsHouseDetailsActivity.this);
            ShareUtils.share(EsHouseDetailsActivity.this, share);

        }

    }

    class BasicInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent loginIntent = new Intent(
                    EsHouseDetailsActivity.this,
                    HouseBasicInfoActivity.class);
            // The whole listing is passed as "mItem" so HouseBasicInfoActivity needs no extra
            // request.
            loginIntent.putExtra("mItem", houseInfo);
            startActivity(loginIntent);
        }

    }

    class RemarkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent loginIntent = new Intent(
                    EsHouseDetailsActivity.this,
                    HouseRemarkActivity.class);
            loginIntent.putExtra("listReviews", comments);
            startActivity(loginIntent);
        }
    }

    class LookHistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent loginIntent = new Intent(EsHouseDetailsActivity.this,
                    LookHouseHistoryActivity.class);
            loginIntent.putExtra("kfrList", kfrList);
            startActivity(loginIntent);
        }

    }

    /**
     * Renders only the first comment; with an empty list the title reads "房源点评（0）" and
     * commentLayout's visibility is left unchanged.
     */
    final void showComments() {
        if (comments != null && comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lineLayout).setVisibility(View.VISIBLE);
            String name = comments.get(0).getWorkerName();
            String headPic = comments.get(0).getHeadPic();
            // A non-empty head picture that does not start with "http:" or "https:" is treated as
            // a relative path and prefixed with the fixed host.
            if (headPic != null && !headPic.equals("") && !headPic.startsWith("http:")
                    && !headPic.startsWith("https:")) {
                headPic = "http://www.homeservice.example" + headPic;
            }

            String title = comments.get(0).getTitle();
            String reviewsInfo = comments.get(0).getReviewsInfo();
            int size = comments.size();
            // When the first comment is the default agent's the count is omitted; otherwise three
            // comments give "房源点评（3）".
            if (comments.get(0).isDefAgent()) {
                commentTitleText.setText("房源点评");
            } else {
                commentTitleText.setText("房源点评（" + size + "）");
            }
            commentSubjectText.setText(title);

            // Review text is rendered as HTML; an empty review leaves the previous text in place.
            if (!StringUtils.isEmpty(reviewsInfo)) {
                commentContentText.setText(Html.fromHtml(reviewsInfo));
            }
            commentWorkerNameText.setText(name);
            ImageLoader.getInstance().displayImage(headPic, commentWorkerImage);

            commentWorkerImage.setOnClickListener(new WorkerHeadClickListener(this));
        } else {
            commentTitleText.setText("房源点评（0）");

        }
    }

    String agentPhoneTmp, workerTmp, textTmp;
    Long timeTmp;

    String agentPhone, userTel;

    /**
     * Asks the server whether this user may book a viewing of this house and routes on the numeric
     * queryResult; the progress dialog covers the request.
     */
    class QueryTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            StringBuffer url = new StringBuffer();
            url.append(ApiUrls.QUERY_HOUSE);
            Map<String, String> param = new HashMap<String, String>();
            // The request carries type 2, the house id and userTel.
            param.put("type", "2");
            param.put("houseId", houseInfo.getId() + "");
            param.put("userTel", userTel);
            String result = HttpUtils.post(url.toString(), param);

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result != null) {

                JSONObject parseObject;
                try {
                    parseObject = JSON.parseObject(result);
                    // A body whose "success" is false is handled in the else branch; a null body
                    // skips everything and shows the network failure toast.
                    if (parseObject.getBoolean("success")) {
                        JSONObject data = JSON.parseObject(parseObject
                                .getString("data"));
                        // With no queryResult nothing happens; entrustId and samePlace are stored
                        // before branching so later steps can use them.
                        if (data.getInteger("queryResult") != null) {
                            entrustId = data.getInteger("id");
                            samePlace = data.getIntValue("samePlace");
                            // 1 and 2 only inform (daily limit of 5, already booked), 3 and 6 both
                            // open ChooseBrokerActivity with the same extras, 4 shows the assigned
                            // broker dialog, 5 says a broker is already claiming it, and other
                            // values do nothing.
                            if (data.getInteger("queryResult") == 1) {
                                ToastHelper.show(EsHouseDetailsActivity.this,
                                        "一个手机号一天只能预约5次", Toast.LENGTH_SHORT);
                            } else if (data.getInteger("queryResult") == 2) {
                                ToastHelper.show(EsHouseDetailsActivity.this,
                                        "该房源您已经预约过了", Toast.LENGTH_SHORT);
                            } else if (data.getInteger("queryResult") == 3) {
                                Intent intent = new Intent(
                                        EsHouseDetailsActivity.this,
                                        ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseInfo.getId());
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", 2);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                            } else if (data.getInteger("queryResult") == 4) {
                                // These broker fields are passed to the dialog as strings exactly
                                // as the server sent them.
                                String headPic = data.getString("headPic");
                                String workerName = data.getString("workerName");
                                String servicePlace = data
                                        .getString("servicePlace");
                                String haoRate = data.getString("haoRate");
                                String shopViewCount = data.getString("shopViewCount");
                                String fwRecordsCount = data.getString("fwRecordsCount");
                                String workerId = data.getString("workerId");
                                showBrokerDialog(EsHouseDetailsActivity.this,
                                        houseInfo.getId(), entrustId, headPic,
                                        workerName, servicePlace, haoRate, shopViewCount, fwRecordsCount, workerId);
                            } else if (data.getInteger("queryResult") == 5) {
                                ToastHelper.show(EsHouseDetailsActivity.this,
                                        "已经有经纪人正在抢接,请耐心等待",
                                        Toast.LENGTH_SHORT);
                            } else if (data.getInteger("queryResult") == 6) {
                                Intent intent = new Intent(
                                        EsHouseDetailsActivity.this,
                                        ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseInfo.getId());
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", 2);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Error code 6 clears the stored token and reopens the appointment login
                        // for this house with house type 2; any other code shows the server's
                        // errorMsg.
                        if (parseObject.getIntValue("errorCode") == 6) {
                            ToastHelper.show(EsHouseDetailsActivity.this, "身份校验失败.", Toast.LENGTH_SHORT);
                            PreferenceUtils.put(EsHouseDetailsActivity.this, "token", "");
                            Intent inent = new Intent(EsHouseDetailsActivity.this.getApplicationContext(),
                                    AppointmentHouseLoginActivity.class);
                            inent.putExtra("houseId", houseInfo.getId());
                            inent.putExtra("houseType", 2);
                            startActivity(inent);
                        } else {
                            ToastHelper.show(EsHouseDetailsActivity.this, parseObject.getString("errorMsg"),
                                    Toast.LENGTH_SHORT);
                        }

                    }
                } catch (Exception e) {
                    // Parsing or reading failures are only printed, so the user sees no message in
                    // that case.
                    e.printStackTrace();
                }
            } else {
                ToastHelper.show(EsHouseDetailsActivity.this, "网络连接失败",
                        Toast.LENGTH_SHORT);
            }

        }

    }

    /**
     * Books the worker whose id is params[0] against the entrustId stored by QueryTask, then on
     * success opens the entrust details and closes this screen.
     */
    class BookWorkerTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String workId = params[0];
            StringBuffer url = new StringBuffer();
            url.append(ApiUrls.BOOK_BROKER);
            Map<String, String> param = new HashMap<String, String>();
            param.put("id", entrustId + "");
            param.put("workerId", workId);
            param.put("userTel", userTel);

            String result = HttpUtils.post(url.toString(), param);

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject parseObject;

                parseObject = JSON.parseObject(result);
                // finish() follows startActivity so going back from the entrust details skips this
                // page.
                if (parseObject.getBoolean("success")) {
                    Intent intent = new Intent(EsHouseDetailsActivity.this,
                            EntrustDetailsActivity.class);
                    intent.putExtra("entrustType", 1);
                    intent.putExtra("entrustId", entrustId);
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.show(EsHouseDetailsActivity.this, "预约失败", Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing or reading failure of the response ends here with the generic server
                // error string.
                ToastUtils.showToast(EsHouseDetailsActivity.this, getResources().getString(R.string.server_error));
            }

        }
    }

    /**
     * 显示房源标签
     */
    private void showTags() {

        // The two-argument call runs first on tagLayout, then the parsed tags are filled only when
        // at least one exists.
        TagViewUtils.fillTags(EsHouseDetailsActivity.this, tagLayout);
        List<String> list = parseTags();
        if (list.size() > 0) {
            // At most four tags are shown: "a;b;c;d;e" yields five tags but a count of 4.
            if (list.size() > 4) {
                TagViewUtils.fillTags(EsHouseDetailsActivity.this, list, tagLayout, 4, 1);
            } else {
                TagViewUtils.fillTags(EsHouseDetailsActivity.this, list, tagLayout, list.size(), 1);
            }
        }
    }

    /**
     * Shows the broker offered by QueryTask result 4, with image, name, area, rating and counts,
     * and two buttons whose roles depend on samePlace.
     */
    private void showBrokerDialog(Context context, final Long houseId,
                                 final int entrustId, String headPic,
                                 String workerName, String servicePlace, String haoRate, String shopViewCount, String fwRecordsCount,
                                 final String workerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.broker_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before setContentView on its window so the inflated layout replaces
        // the default content.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(view);

        ImageView broker_img = (ImageView) view.findViewById(R.id.broker_img);
        TextView broker_name = (TextView) view.findViewById(R.id.broker_name);
        TextView service_area = (TextView) view.findViewById(R.id.service_area);
        TextView haorate = (TextView) view.findViewById(R.id.haorate);
        TextView shopviewcount = (TextView) view.findViewById(R.id.shopviewcount);
        TextView fwRecordsCountText = (TextView) view.findViewById(R.id.fwRecordsCount);
        // The rating string gets a percent sign, e.g. "98" becomes "98%".
        haorate.setText(haoRate + "%");
        broker_name.setText(workerName);
        service_area.setText(servicePlace);
        ImageLoader.getInstance().displayImage(headPic, broker_img, imageOptions);

        fwRecordsCountText.setText(fwRecordsCount);
        shopviewcount.setText(shopViewCount);

        Button btn_left = (Button) view.findViewById(R.id.btn_left);
        Button btn_right = (Button) view.findViewById(R.id.btn_right);
        // Both listeners receive the same dialog, house id, entrust id and worker id; only the
        // button labels are swapped.
        if (samePlace == 0) {
            //若不同一城区,左:就TA啦,右:换一个顾问
            btn_left.setText("就TA啦");
            btn_right.setText("换一个顾问");
        } else {
            //若同一城区,左:换一个顾问,右:就TA啦;
            btn_left.setText("换一个顾问");
            btn_right.setText("就TA啦");
        }

        btn_left.setOnClickListener(new BrokerLeftClickListener(this, alertDialog, workerId, context, houseId, entrustId));
        btn_right.setOnClickListener(new BrokerRightClickListener(this, alertDialog, context, houseId, entrustId, workerId));
        builder.setView(view);
    }

    /**
     * Caps the recommendation list at three rows and hides the section when empty.
     */
    final void showResoldList() {
        int size = resoldList.size();
        if (size > 0) {
            if (size > 3) {
                // subList gives a view of the first three entries, e.g. five items show indices 0
                // to 2.
                brokerAdapter = new BrokerAdapter(EsHouseDetailsActivity.this, resoldList.subList(0, 3));
            } else {
                brokerAdapter = new BrokerAdapter(EsHouseDetailsActivity.this, resoldList);
            }

            // Making the list non-focusable keeps it from taking focus inside the scrolling detail
            // layout.
            resoldListView.setFocusable(false);
            resoldLayout.setVisibility(View.VISIBLE);
            resoldListView.setAdapter(brokerAdapter);
        } else {
            resoldLayout.setVisibility(View.GONE);
        }

        // The item listener is attached even when the list is empty and hidden.
        resoldListView.setOnItemClickListener(new ResoldItemClickListener(this));
    }

    final void showLookHistory() {

        // The title counts viewings, not records: records with seeCount 2 and 3 give "带看记录（5）"; a
        // null or empty list hides the section.
        if (kfrList != null && kfrList.size() != 0) {
            int kerCount = 0;
            for (Kfr imStatus : kfrList) {
                kerCount += imStatus.getSeeCount();
            }
            kfrTitleText.setText(String.format("带看记录（%d）", kerCount));
            lookHistoryAdapter = new HouseKfrAdapter(this, kfrList, false);
            kfrListView.setAdapter(lookHistoryAdapter);

        } else {
            kfrLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Splits houseInfo's tag string on ";"; null or empty gives an empty list and a string without
     * ";" becomes one tag.
     */
    private List<String> parseTags() {
        List<String> tagList = new ArrayList<String>();
        String tags = houseInfo.getTags();
        if (tags != null && !tags.equals("")) {
            if (tags.contains(";")) {
                // String.split drops trailing empty pieces but keeps inner ones, so "a;" gives
                // ["a"] while "a;;b" gives ["a", "", "b"].
                String[] split = tags.split(";");
                for (String tag : split) {
                    tagList.add(tag);
                }
            } else {
                tagList.add(tags);
            }

        }
        return tagList;
    }

}
