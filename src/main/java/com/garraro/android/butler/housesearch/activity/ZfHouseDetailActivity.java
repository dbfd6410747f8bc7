/*
 * Shows the detail screen for one rental listing, which arrives as the launching intent's
 * "houseInfo" extra. onCreate fills the price, layout, floor, tag and map views from that object
 * and wires the bottom buttons. If the network is up, it then starts a background thread for agent
 * listings; refreshReviews, refreshKfrList and refreshAgentList redraw their sections from the
 * shared lists once those are filled. Booking runs in two steps: QueryTask asks the server for the
 * appointment status and stores entrustId, then a broker picked in showBrokerDialog is posted by
 * AppointTask under that same id. Favorites are one file per house id in the app's external
 * favorites directory, and favorited mirrors whether that file exists.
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
import com.garraro.android.butler.housesearch.adapter.AgentListAdapter;
import com.garraro.android.butler.housesearch.adapter.HouseAgentHelper;
import com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter;
import com.garraro.android.butler.housesearch.entity.AgentShopVo;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.housesearch.entity.Forward;
import com.garraro.android.butler.housesearch.entity.HouseComment;
import com.garraro.android.butler.housesearch.entity.Kfr;
import com.garraro.android.butler.housesearch.entity.RentListItemBean;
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

// 出租房源详情页
public class ZfHouseDetailActivity extends BaseActivity {

    /**
     * Number the call button dials; filled only in initBottomButtons, and only when the listing
     * carries an AgentShopVo.
     */
    String  salePhone;
    /**
     * Copied from the appointment query result and passed to showBrokerDialog, where it decides
     * which dialog button holds which label.
     */
    private int samePlace;
    /**
     * Sent as "userTel" in both the appointment query and the broker submission.
     */
    String userTel;
    String houseTitle;
    String houseAddress;
    String userToken;
    Long userId;



    /**
     * Splits the listing's tag string on ";" into a list. For example "A;B" gives [A, B] and "A"
     * gives [A], while a null or empty string gives an empty list, so showTags then adds nothing.
     * String.split drops trailing empty pieces, so "A;B;" also gives [A, B].
     */
    private List<String> parseTags() {
        List<String> list = new ArrayList<String>();
        String tagsString = houseInfo.getTags();
        Log.e("tag", String.valueOf(tagsString));
        if (null != tagsString
                && !tagsString.equals("")) {
            if (tagsString.contains(";")) {
                String[] result = tagsString.split(";");
                for (String s : result) {
                    list.add(s);
                }
            } else {
                list.add(tagsString);
            }
        }
        return list;
    }

    /**
     * Set once in onCreate from the intent extra; nearly every method and listener here reads it.
     */
    RentListItemBean houseInfo;
    HouseAgentHelper houseAgentHelper;

    /**
     * Lists shared between the background runnables that fill them and the refresh methods and
     * listeners that read them; reviews and kfrList are also handed whole to other screens as
     * intent extras.
     */
    ArrayList<BaseHouseImages> houseImages = new ArrayList<BaseHouseImages>();
    boolean favorited = false;
    ArrayList<HouseComment> reviews = new ArrayList<HouseComment>();
    ArrayList<Kfr> kfrList = new ArrayList<Kfr>();
    ArrayList<RentListItemBean> agentList = new ArrayList<RentListItemBean>();

    private Dialog loadingDialog;
    private DisplayImageOptions displayOptions;
    private HouseKfrAdapter houseKfrAdapter;
    private AgentListAdapter agentListAdapter;

    Handler detailHandler = new DetailHandler(this);
    Runnable refreshRunnable = new RefreshRunnable(this);
    Runnable addFavoriteRunnable = new AddFavoriteRunnable(
            this);
    Runnable loadAgentsRunnable = new LoadAgentsRunnable(
            this);
    Runnable loadReviewsRunnable = new LoadReviewsRunnable(
            this);
    Runnable loadKfrRunnable = new LoadKfrRunnable(this);
    Runnable loadTagsRunnable = new LoadTagsRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same placeholder image is used while loading, for an empty URI and on failure, with
        // memory and disk caching; only the broker portrait in showBrokerDialog uses these
        // options.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_agent)
                .showImageForEmptyUri(R.drawable.default_agent).showImageOnFail(R.drawable.default_agent)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        Serializable s = getIntent().getSerializableExtra("houseInfo");

        loadingDialog = LoadingDialog.create(this,
                getResources().getString(R.string.loading));
        if (null != s) {
            houseInfo = (RentListItemBean) s;
            // The call, consult and booking buttons are wired only when the extra exists; the
            // lines below read houseInfo directly.
            initBottomButtons();
        }
        nearHouseListView.setOnItemClickListener(new ItemClickListener(this));

        priceLabelText.setText("租金");
        StringBuffer sellPrice = new StringBuffer();

        // The rent amount is appended as a number, and the monthly unit is set separately below.
        ToastUtils.appendNumber(sellPrice, houseInfo.getSalePrice());
        priceText.setText(sellPrice.toString());

        priceUnitText.setText("元/月");
        paymentText.setText(houseInfo.getPayMentStr());

        titleText.setText(houseInfo.getTitle());

        // Per-area unit price is hidden on this rental screen.
        unitPriceText.setVisibility(View.GONE);

        // Room and hall counts 2 and 1 display as "2室1厅".
        houseModelText.setText(String.valueOf(houseInfo.getRoom()) + "室" + houseInfo.getHall() + "厅");
        StringBuffer bArea = new StringBuffer();
        ToastUtils.appendNumber(bArea, houseInfo.getBuildArea());
        StringBuffer pe = bArea.append("m²");
        areaText.setText(pe.toString());
        directionText.setText(Forward.getName(houseInfo.getForward()));

        floorText.setText(formatFloor(houseInfo.getFloorStr(), houseInfo.getTotalFloor()));

        // Kept in fields so that the map URL below can test them against zero.
        comLat = houseInfo.getComLat();
        comLng = houseInfo.getComLng();
        long completeTime = houseInfo.getComCompletiontime();
        // A completion time of zero means none is known, so only the community name is shown;
        // otherwise the name is followed by the four-digit year.
        if (0 != completeTime) {
            buildYearText.setText(String.format("%s/%s年建造", houseInfo.getDicName(),
                    DateUtils.format(completeTime, "yyyy")));
        } else {
            buildYearText.setText(houseInfo.getDicName());
        }

        // 标签
        showTags();

        addressText.setText(houseInfo.getAddr());

        StringBuffer sbLoc = new StringBuffer();
        // When both coordinates are nonzero, the static map is centred and marked at
        // longitude,latitude, in that order.
        if (0 != comLat && 0 != comLng) {
            sbLoc.append("http://api.map.baidu.com/staticimage?center=")
                    .append(houseInfo.getComLng()).append(",").append(houseInfo.getComLat())
                    .append("&width=600&height=290&zoom=15").append("&markers=").append(houseInfo.getComLng())
                    .append(",").append(houseInfo.getComLat()).append("&markerStyles=-1,")
                    .append("http://api.map.baidu.com/images/marker_red.png").append(",-1,23,25");
        } else {
            // When a coordinate is zero, the URI-encoded street address serves as both centre and
            // marker, so the map service has to resolve the address itself.
            sbLoc.append("http://api.map.baidu.com/staticimage?center=")
                    .append(Uri.encode(houseInfo.getAddr())).append("&width=600&height=290&zoom=15&markers=")
                    .append(Uri.encode(houseInfo.getAddr())).append("&markerStyles=-1,")
                    .append("http://api.map.baidu.com/images/marker_red.png").append(",-1,23,25");
        }
        Log.e("location", sbLoc.toString());
        ImageLoader.getInstance().displayImage(sbLoc.toString(), locationImage);

        nearHouseTitleText.setText("你可能感兴趣的租房");

        retryView.setOnClickListener(new RetryClickListener(
                this));
        // Offline, only the retry view appears and no agent loading starts; the retry listener is
        // set just above, so the user can trigger loading later.
        if (!HttpUtils.isNetworkAvailable(this)) {
            retryView.setVisibility(View.VISIBLE);
        } else {
            new Thread(loadAgentsRunnable).start();
        }
        imagePager.setOnPageChangeListener(new PageChangeListener(this));

        // Favorite state is read from disk, so it survives restarts: a file named after the house
        // id marks the house as favorited.
        favorited = FileUtils.exists(getExternalFilesDir(FileUtils.FAVORITE_DIR).getPath()
                + "/" + houseInfo.getId());
        showFavoriteState(favorited);
    }

    /**
     * 地图经纬度
     */
    private double comLat;
    private double comLng;

    /**
     * 显示房源
     */
    final void showMainContent() {
        // Reveals both content containers and hides the loading layout in one step.
        contentLayout.setVisibility(View.VISIBLE);
        mainContentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

    }

    /**
     * 编辑底部按钮
     */
    private void initBottomButtons() {
        // Without an AgentShopVo, the phone button gets no listener and salePhone stays null.
        AgentShopVo agentShopVo = houseInfo.getAgentShopVo();
        if (null != agentShopVo) {
            salePhone = agentShopVo.getSalePhone();
            // An empty or missing shop phone is replaced by a fixed number, so the call listener
            // always has something to dial.
            if (salePhone == null || salePhone.equals("")) {
                salePhone = "4000000000";
            }
            phoneButton.setOnClickListener(new CallAgentClickListener(this));
        }

        consultButton.setOnClickListener(new ConsultClickListener(
                this));
        //预约看房
        orderButton.setOnClickListener(new EntrustClickListener(this));
    }

    /**
     * Id of the appointment record returned by QueryTask; AppointTask and the dialog listeners
     * rely on it, so the query must finish before a broker is submitted.
     */
    private int entrustId;

    // 查询预约状态
    class QueryTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread; the result is null or the raw response text, which goes to
            // handleQueryResult on the UI thread.
            return requestQuery(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleQueryResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first thing in handleQueryResult,
            // whatever the outcome.
            loadingDialog.show();
        }

        protected String requestQuery(Void... params) {
            StringBuffer sb = new StringBuffer();
            sb = sb.append(ApiUrls.APPOINTMENT_QUERY);
            Map map = new HashMap<String, String>();
            // Type "1" and the house id tie the query to this rental listing; authCode is sent
            // empty.
            map.put("authCode", "");
            map.put("type", "1");
            map.put("houseId", houseInfo.getId() + "");
            map.put("userTel", userTel);
            String result = HttpUtils.request(sb.toString(), map);

            return result;
        }

        protected void handleQueryResult(String result) {
            super.onPostExecute(result);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A null response is treated as a network failure (see the else branch); a parse or
            // lookup exception is only printed.
            if (null != result) {
                try {
                    JSONObject json = JSON.parseObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject js = JSON.parseObject(json
                                .getString("data"));
                        // Without a queryResult code, entrustId and samePlace are not updated and
                        // nothing is shown.
                        if (null != js.getInteger("queryResult")) {
                            entrustId = js.getIntValue("id");
                            samePlace = js.getIntValue("samePlace");
                            // Codes handled: 1 daily limit reached, 2 already booked, 3 and 6 open
                            // broker selection, 4 offers one broker in a dialog, 5 a broker is
                            // already taking it; any other code does nothing.
                            if (js.getInteger("queryResult").intValue() == 1) {
                                ToastHelper
                                        .show(ZfHouseDetailActivity.this,
                                                "一个手机号一天只能预约5次",
                                                Toast.LENGTH_SHORT);
                            } else if (js.getInteger("queryResult").intValue() == 2) {
                                ToastHelper.show(ZfHouseDetailActivity.this,
                                        "该房源您已经预约过了",
                                        Toast.LENGTH_SHORT);
                            } else if (js.getInteger("queryResult").intValue() == 3) {
                                // Code 3 opens the broker picker with house type 1 and the entrust
                                // id just stored.
                                Intent intent = new Intent(
                                        ZfHouseDetailActivity.this,
                                        ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseInfo.getId());
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", 1);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                            } else if (js.getInteger("queryResult").intValue() == 4) {
                                // Code 4 reads the proposed broker's profile fields from the same
                                // data object and shows them for confirmation.
                                String headPic = js.getString("headPic");
                                String workerName = js.getString("workerName");
                                String servicePlace = js
                                        .getString("servicePlace");
                                String haoRate = js.getString("haoRate");
                                String shopviewcount = js
                                        .getString("shopViewCount");
                                String fwRecordsCount = js
                                        .getString("fwRecordsCount");
                                String workerId = js.getString("workerId");
                                showBrokerDialog(ZfHouseDetailActivity.this,
                                        houseInfo.getId(), entrustId, headPic,
                                        workerName, servicePlace, haoRate,
                                        shopviewcount, fwRecordsCount,
                                        workerId, samePlace);
                            } else if (js.getInteger("queryResult").intValue() == 5) {
                                ToastHelper.show(ZfHouseDetailActivity.this,
                                        "已经有经纪人正在抢接,请耐心等待",
                                        Toast.LENGTH_SHORT);
                            } else if (js.getInteger("queryResult").intValue() == 6) {
                                // Code 6 starts exactly the same intent as code 3.
                                Intent intent = new Intent(
                                        ZfHouseDetailActivity.this,
                                        ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseInfo.getId());
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", 1);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Error code 6 clears the saved token and sends the user to the
                        // appointment login screen with this house id, so booking can resume after
                        // signing in.
                        if (json.getIntValue("errorCode") == 6) {
                            ToastHelper.show(ZfHouseDetailActivity.this,
                                    "身份校验失败.", Toast.LENGTH_SHORT);
                            PreferenceUtils.putString(
                                    ZfHouseDetailActivity.this, "token",
                                    "");
                            Intent intent5 = new Intent(
                                    getApplicationContext(),
                                    AppointmentHouseLoginActivity.class);
                            intent5.putExtra("houseId", houseInfo.getId());
                            intent5.putExtra("houseType", 1);
                            startActivity(intent5);
                        } else {
                            ToastHelper.show(ZfHouseDetailActivity.this,
                                    json.getString("errorMsg"),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // A missing success flag unboxes to null and throws, so it lands here as well.
                    e.printStackTrace();
                }
            } else {
                // Reached only when the HTTP call gave no response at all.
                ToastHelper.show(ZfHouseDetailActivity.this, "网络连接失败",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds and shows a dialog with one broker's portrait, name, service area, rating, shop view
     * count and record count; both buttons get listeners carrying the same house, entrust and
     * worker ids.
     */
    private void showBrokerDialog(Context ctx, Long houseId, int entrustId,
                                  String headPic, String workerName, String servicePlace,
                                  String haoRate, String shopviewcount, String fwRecordsCount,
                                  String workerId, int samePlace) {
        LayoutInflater factory = LayoutInflater.from(ctx);
        final View view = factory.inflate(R.layout.broker_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        AlertDialog brokerDialog = builder.create();
        brokerDialog.setCanceledOnTouchOutside(true);
        brokerDialog.show();
        // The custom layout is set on the window after show(), replacing the default alert
        // content.
        brokerDialog.getWindow().setContentView(view);

        ImageView brokerImg = (ImageView) view.findViewById(R.id.broker_img);
        TextView brokerNameTxt = (TextView) view
                .findViewById(R.id.broker_name);
        TextView brokerPlaceTxt = (TextView) view
                .findViewById(R.id.service_area);
        TextView brokerhaoRate = (TextView) view.findViewById(R.id.haorate);
        TextView brokershopviewcount = (TextView) view
                .findViewById(R.id.shopviewcount);
        TextView brokerfwRecordsCount = (TextView) view
                .findViewById(R.id.fwRecordsCount);

        // The rating string is shown with "%" appended, so "98" displays as "98%".
        brokerhaoRate.setText(haoRate + "%");
        brokerNameTxt.setText(workerName);
        brokerPlaceTxt.setText(servicePlace);
        ImageLoader.getInstance().displayImage(headPic, brokerImg, displayOptions);
        brokerfwRecordsCount.setText(fwRecordsCount);
        brokershopviewcount.setText(shopviewcount);

        Button btn_l = (Button) view.findViewById(R.id.btn_left);
        Button btn_r = (Button) view.findViewById(R.id.btn_right);
        // samePlace 0 puts "accept" on the left and "change adviser" on the right; any other value
        // swaps the labels. The listeners receive samePlace, so they can match their action to the
        // label.
        if (samePlace == 0) {
            btn_l.setText("就TA啦");
            btn_r.setText("换一个顾问");
        } else {
            btn_l.setText("换一个顾问");
            btn_r.setText("就TA啦");
        }
        // Both listeners get the dialog itself, which lets them dismiss it.
        btn_l.setOnClickListener(new LeftDialogClickListener(
                this, samePlace, brokerDialog, workerId, ctx, houseId,
                entrustId));
        btn_r.setOnClickListener(new RightDialogClickListener(
                this, samePlace, brokerDialog, ctx, houseId, entrustId,
                workerId));
        builder.setView(view);

    }

    // 提交所选经纪人
    class AppointTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return requestAppoint(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleAppointResult(result);
        }

        /**
         * Expects the worker id as the first argument; an empty argument array would throw here.
         */
        protected String requestAppoint(String... params) {
            String workerId = params[0];
            StringBuffer sb = new StringBuffer();
            sb = sb.append(ApiUrls.APPOINT_BROKER);
            Map map = new HashMap<String, String>();
            // Uses the entrustId that QueryTask stored, not a value passed into the task.
            map.put("id", entrustId + "");
            map.put("workerId", workerId);
            map.put("userTel", userTel);
            String result = HttpUtils.request(sb.toString(), map);

            return result;
        }

        protected void handleAppointResult(String result) {
            super.onPostExecute(result);
            try {
                JSONObject json = JSON.parseObject(result);
                // On success it opens the entrust details for that id and closes this screen; on a
                // false flag it only shows a failure toast.
                boolean success = json.getBoolean("success");
                if (success) {
                    Intent intent1 = new Intent(
                            ZfHouseDetailActivity.this,
                            EntrustDetailsActivity.class);
                    intent1.putExtra("entrustType", 1);
                    intent1.putExtra("entrustId", entrustId);
                    startActivity(intent1);
                    // Finishing removes the detail page from the back stack, so Back from the
                    // entrust details does not return here.
                    ZfHouseDetailActivity.this.finish();
                } else {
                    ToastHelper.show(ZfHouseDetailActivity.this,
                            "预约失败", Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Any parse failure, including a null response or a missing success flag, ends
                // here and shows the server-error message.
                e.printStackTrace();
                ToastUtils.showToast(ZfHouseDetailActivity.this,
                        getResources().getString(R.string.server_error));
            }

        }

    }

    /**
     * 点评处理
     */
    final void refreshReviews() {
        // Only the first review fills the visible card; the full list reaches HouseRemarkActivity
        // through RemarkClickListener.
        if (null != reviews && reviews.size() > 0) {
            reviewLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lineLayout).setVisibility(View.VISIBLE);
            String workName = reviews.get(0).getWorkerName();
            // Worker name, portrait and text all come from reviews.get(0); the list size is used
            // only for the count in the title.
            String headPic = reviews.get(0).getHeadPic();
            // Relative portrait paths get the site host prepended. Empty paths and paths that
            // already start with "http:" or "https:" are left as they are.
            if (null != headPic && !headPic.equals("") && !headPic.startsWith("http:")
                    && !headPic.startsWith("https:"))
                headPic = "http://www.realty.example" + headPic;
            String title = reviews.get(0).getTitle();
            String reviewsInfo = reviews.get(0).getReviewsInfo();
            int commentCount = reviews.size();

            // When the first review belongs to a default agent, the count is left out of the
            // title; otherwise three reviews read "房源点评（3）".
            if (reviews.get(0).isDefAgent()) {
                reviewTitleText.setText("房源点评");
            } else {
                reviewTitleText.setText("房源点评（" + commentCount + "）");
            }
            agentTitleText.setText(title);
            // Review text is rendered as HTML; when it is empty, the view keeps whatever text it
            // already had.
            if (!StringUtils.isEmpty(reviewsInfo)) {
                agentReviewText.setText(Html.fromHtml(reviewsInfo));
            }
            agentNameText.setText(workName);
            ImageLoader.getInstance().displayImage(headPic, agentPortraitImage);

            // The portrait click listener is attached only when reviews exist.
            agentPortraitImage.setOnClickListener(new ReviewClickListener(this));
        } else {
            // With no reviews, the section keeps its current visibility and only the title shows a
            // count of zero.
            reviewTitleText.setText("房源点评（0）");
        }
    }

    /**
     * 带看列表处理
     */
    final void refreshKfrList() {
        // The title shows the total of every record's see count, not the number of records: counts
        // 2 and 3 give "带看记录（5）".
        if (null != kfrList && kfrList.size() != 0) {
            int lookNumber = 0;
            for (Kfr kfr : kfrList) {
                lookNumber += kfr.getSeeCount();
            }
            lookHouseTitleText.setText(String.format("带看记录（%d）", lookNumber));
            houseKfrAdapter = new HouseKfrAdapter(ZfHouseDetailActivity.this,
                    kfrList, false);
            // A new adapter is built on each call, so calling again after kfrList changes redraws
            // the list.
            lookHouseListView.setAdapter(houseKfrAdapter);

        } else {
            // With no records, the whole viewing-history section is hidden.
            lookHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新附近经纪人房源
     */
    final void refreshAgentList() {
        // At most three agent listings are shown: with 5 items, the adapter gets subList(0, 3), a
        // view backed by agentList.
        int agentCount = agentList.size();
        if (agentCount > 0) {
            if (agentCount > 3) {
                agentListAdapter = new AgentListAdapter(this,
                        agentList.subList(0, 3));
            } else {
                agentListAdapter = new AgentListAdapter(this,
                        agentList);
            }
            nearHouseListView.setFocusable(false);
            nearHouseLayout.setVisibility(View.VISIBLE);
            nearHouseListView.setAdapter(agentListAdapter);
        } else {
            // An empty list hides the nearby-listings section entirely.
            nearHouseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标签
     */
    private void showTags() {
        // The tag layout is initialised before any tags are added, even when the list turns out
        // empty.
        TagViewUtils.initTagLayout(ZfHouseDetailActivity.this, tagsLayout);
        final List<String> tags = parseTags();
        if (tags.size() > 0) {
            // No more than four tags are passed as the count: 6 tags give 4, and 3 tags give 3;
            // the last argument is 2 in both calls.
            if (tags.size() > 4) {
                TagViewUtils.addTags(ZfHouseDetailActivity.this, tags,
                        tagsLayout, 4, 2);
            } else {
                TagViewUtils.addTags(ZfHouseDetailActivity.this, tags,
                        tagsLayout, tags.size(), 2);
            }
        }
    }

    /**
     * 基本信息
     */
    class BasicInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes the whole listing object under "zfmItem" for the basic-info screen.
            Intent intent1 = new Intent(ZfHouseDetailActivity.this,
                    HouseBasicInfoActivity.class);
            intent1.putExtra("zfmItem", houseInfo);
            startActivity(intent1);
        }
    }

    /**
     * 带看记录
     */
    class LookHistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ZfHouseDetailActivity.this,
                    LookHouseHistoryActivity.class);
            // Passes the same list that refreshKfrList summarised.
            intent.putExtra("kfrList", kfrList);
            startActivity(intent);
        }
    }

    /**
     * 周边设施
     */
    class AroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent2 = new Intent(ZfHouseDetailActivity.this,
                    HouseAroundActivity.class);
            // Sends the raw coordinates even when they are zero, along with community name,
            // address and city.
            intent2.putExtra("latitude", houseInfo.getComLat());
            intent2.putExtra("longitude", houseInfo.getComLng());
            intent2.putExtra("title", houseInfo.getDicName());
            intent2.putExtra("address", houseInfo.getAddr());
            intent2.putExtra("city", houseInfo.getCityName());
            startActivity(intent2);
        }
    }

    /**
     * 经纪人点评
     */
    class RemarkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent1 = new Intent(ZfHouseDetailActivity.this,
                    HouseRemarkActivity.class);
            // Sends every review, while this page displays only the first.
            intent1.putExtra("listReviews", reviews);
            startActivity(intent1);
        }
    }

    /**
     * 举报房源
     */
    class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Reporting needs both a saved phone and a saved token: no phone opens the login
            // screen, a phone without a token opens the re-login screen, and only with both does
            // the report screen open.
            String phone = PreferenceUtils.getString(getApplicationContext(),
                    "phone");
            String Token = PreferenceUtils.getString(ZfHouseDetailActivity.this,
                    "token");
            if (phone.equalsIgnoreCase("")) {
                ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                Intent intent = new Intent();
                intent.setClass(ZfHouseDetailActivity.this,
                        LoginActivity.class);
                startActivity(intent);

            } else {
                if (Token.equalsIgnoreCase("")) {
                    ToastUtils.showToast(getApplicationContext(), "请先登录，再举报房源");
                    Intent intent = new Intent();
                    intent.setClass(ZfHouseDetailActivity.this,
                            AgainLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent6 = new Intent(ZfHouseDetailActivity.this,
                            ReportHouseActivity.class);
                    // The report screen gets the fh id, not the house id, together with house type
                    // "Z".
                    intent6.putExtra("fhId", houseInfo.getFhId());
                    intent6.putExtra("houseType", "Z");
                    startActivity(intent6);
                }
            }
        }
    }

    /**
     * 收藏/取消收藏
     */
    class FavoriteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Removing a favorite is done at once on the UI thread by deleting the file; adding is
            // handed to a background thread.
            if (favorited) {
                FileUtils.delete(getExternalFilesDir(FileUtils.FAVORITE_DIR).getPath()
                        + "/" + houseInfo.getId());
                favorited = false;
                showFavoriteState(favorited);
                ToastHelper.show(getApplicationContext(), "收藏取消",
                        Toast.LENGTH_SHORT);
            } else {
                // The success toast appears right after the thread starts, without waiting for the
                // save; this branch does not change favorited itself.
                new Thread(addFavoriteRunnable).start();
                ToastHelper.show(getApplicationContext(), "收藏成功",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 分享
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Builds share content from the current listing and starts sharing from this activity.
            Share share = ShareUtils.buildShare(houseInfo, ZfHouseDetailActivity.this);
            ShareUtils.share(ZfHouseDetailActivity.this, share);
        }
    }
}
