/*
 * Shows one house order: its house image, summary fields, price, door number, order id and an
 * expandable list of process steps. onCreate takes an OrderListItemBean from the intent, fills the
 * header views and starts LoadDetailTask. That task reads cached steps for this order from the
 * ORDER_DETAIL table off the main thread, shows any it finds, and then always starts
 * FetchDetailTask. FetchDetailTask requests the steps from the server; a non-empty reply replaces
 * the list and is written back by SaveDetailThread, while error code 00006 sends the user to log
 * in again. items only changes inside onPostExecute handlers.
 */
package com.garraro.android.butler.houseorder.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.widget.BabushkaText;
import com.garraro.android.butler.base.widget.NoScrollExpandableListView;
import com.belrario.common.widget.PositionScrollView;
import com.garraro.android.butler.db.DatabaseHelper;
import com.garraro.android.butler.houseorder.adapter.OrderStatusAdapter;
import com.garraro.android.butler.houseorder.entity.HouseOrderItemBean;
import com.garraro.android.butler.houseorder.entity.OrderListItemBean;
import com.garraro.android.butler.usercenter.activity.AgainLoginActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.NumberUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.TagViewUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 *
 */

public class OrderDetailActivity extends FragmentActivity {

    /**
     * Used for the house image: the default house drawable is shown while loading, for an empty
     * URL and on failure, with memory and disk caching on.
     */
    private DisplayImageOptions imageOptions;
    /**
     * The order received under the "OrderListItemBean" extra. Header views, the database query and
     * key, and the server request all read from it, so it must be set before initViews.
     */
    private OrderListItemBean orderItem;
    private Context context;
    private View loadingView;
    /**
     * Assigned at the end of initViews, so it is null until then.
     */
    NoScrollExpandableListView statusList;
    PositionScrollView scrollView;
    /**
     * Steps shown by the adapter: filled first from the database, then cleared and refilled from
     * the server reply.
     */
    List<HouseOrderItemBean> items;
    OrderStatusAdapter adapter;
    /**
     * The fixed and auto layouts each have their own status type and time views, and both are
     * always given the same text.
     */
    RelativeLayout fixStatusLayout;
    RelativeLayout autoStatusLayout;
    private TextView autoStatusTime;
    private TextView fixStatusTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_house_img)
                .showImageForEmptyUri(R.drawable.default_house_img)
                .showImageOnFail(R.drawable.default_house_img).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        setContentView(R.layout.activity_orderdetail);
        items = new ArrayList<HouseOrderItemBean>();
        orderItem = (OrderListItemBean) getIntent().getSerializableExtra(
                "OrderListItemBean");
        // initViews reads orderItem and imageOptions and assigns statusList and loadingView. It
        // must therefore come after both are set, and before the adapter is attached and the
        // loading view shown.
        initViews();
        adapter = new OrderStatusAdapter(this,
                items);
        statusList.setAdapter(adapter);
        statusList
                .setOnGroupClickListener(new OrderGroupClickListener(this));
        statusList
                .setOnGroupExpandListener(new OrderGroupExpandListener(this));
        // The loading view stays up until LoadDetailTask finds cached rows or FetchDetailTask gets
        // a reply.
        loadingView.setVisibility(View.VISIBLE);
        // Only the cache read starts here; the network fetch is started from its onPostExecute.
        new LoadDetailTask().execute();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        context = this;
        loadingView = findViewById(R.id.order_detail_loading);
        ImageView houseImage = (ImageView) findViewById(R.id.house_pic);
        // When getOrderHouseInfo() is null, an empty string goes to formatImageUrl instead of an
        // image URL.
        ImageLoader.getInstance().displayImage(
                TagViewUtils.formatImageUrl(orderItem
                        .getOrderHouseInfo() == null ? "" : orderItem
                        .getOrderHouseInfo().getImageUrl()), houseImage,
                imageOptions, new HouseImageLoadingListener(
                        this));
        ((TextView) findViewById(R.id.tv_common_title)).setText("订单详情");
        ((TextView) findViewById(R.id.orderdetail_community))
                .setText(orderItem.getLpName());
        ((TextView) findViewById(R.id.orderdetail_source_type))
                .setText(orderItem.getOrderTypeStr());
        ((TextView) findViewById(R.id.order_detail_housetype)).setText(String
                .format("%d室%d厅", orderItem.getRoom(), orderItem.getHall()));
        // The house type text above formats room and hall counts, so room 3 and hall 2 give
        // "3室2厅". The build area is written by ToastUtils.appendNumber and then suffixed with
        // "m²".
        StringBuffer areaBuffer = new StringBuffer();
        ToastUtils.appendNumber(areaBuffer, orderItem.getBuildArea());
        ((TextView) findViewById(R.id.order_detail_area))
                .setText(areaBuffer.append("m²").toString());
        initPriceViews();
        autoStatusTime = (TextView) findViewById(R.id.auto_recent_order_status_time);
        fixStatusTime = (TextView) findViewById(R.id.fix_recent_order_status_time);
        TextView autoStatusType = (TextView) findViewById(R.id.auto_recent_order_status_type);
        TextView fixStatusType = (TextView) findViewById(R.id.fix_recent_order_status_type);
        // Status codes 1 to 4 map to in progress, closed, revoked and finished, written to both
        // status type views. Any other code leaves the layout's text unchanged.
        switch (orderItem.getOrderStatus()) {
        case 1:

            autoStatusType.setText("交易进行中");
            fixStatusType.setText("交易进行中");
            break;
        case 2:

            autoStatusType.setText("交易关闭");
            fixStatusType.setText("交易关闭");
            break;
        case 3:

            autoStatusType.setText("交易撤销");
            fixStatusType.setText("交易撤销");
            break;
        case 4:

            autoStatusType.setText("交易结束");
            fixStatusType.setText("交易结束");
            break;

        default:

            break;
        }
        // statusList is assigned here, which is why onCreate attaches the adapter only after
        // initViews returns.
        statusList = (NoScrollExpandableListView) findViewById(R.id.order_status_list);
        fixStatusLayout = (RelativeLayout) findViewById(R.id.fix_rl_order_status);
        autoStatusLayout = (RelativeLayout) findViewById(R.id.auto_rl_order_status);
        scrollView = (PositionScrollView) findViewById(R.id.sv_order);
        // Scroll events of the page go to an OrderScrollListener that receives this activity.
        scrollView.setOnScrollListener(new OrderScrollListener(this));
    }

    /**
     * 成交价等UI
     */
    private void initPriceViews() {
        BabushkaText priceText = (BabushkaText) findViewById(R.id.order_detail_totalprice);
        BabushkaText addressText = (BabushkaText) findViewById(R.id.order_detail_address);
        BabushkaText idText = (BabushkaText) findViewById(R.id.order_detail_id);

        // Segment sizes are sp values scaled by scaledDensity into pixels. With scaledDensity 2.0,
        // the labels get 24 px and the price 32 px.
        priceText
                .addSegment(new BabushkaText.Segment.Builder(
                        "成交价：")
                        .textColor(Color.parseColor("#666666"))
                        .textSize((int) (12 * context.getResources()
                                .getDisplayMetrics().scaledDensity)).build());
        // The total price is passed through Float.valueOf and NumberUtils.format with an empty
        // suffix; the "万" unit follows as its own grey segment.
        priceText.addSegment(new BabushkaText.Segment.Builder(NumberUtils.format(
                Float.valueOf(orderItem.getTotalPrice()), ""))
                .textColor(Color.parseColor("#fa0000"))
                .textSize((int) (16 * context.getResources().getDisplayMetrics().scaledDensity))
                .build());
        priceText.addSegment(new BabushkaText.Segment.Builder("万")
                .textColor(Color.parseColor("#666666"))
                .textSize((int) (12 * context.getResources().getDisplayMetrics().scaledDensity))
                .build());
        // render is called only after all three segments are added; the address and id texts
        // follow the same add-then-render order.
        priceText.render();

        addressText.addSegment(new BabushkaText.Segment.Builder(
                "门牌：").textColor(Color.parseColor("#999999")).build());

        // The door number is dgName and fhName joined with no separator.
        addressText.addSegment(new BabushkaText.Segment.Builder(String.format(
                "%s%s", orderItem.getDgName(), orderItem.getFhName()))
                .textColor(Color.parseColor("#333333")).build());
        addressText.render();

        idText.addSegment(new BabushkaText.Segment.Builder(
                "订单：").textColor(Color.parseColor("#999999")).build());
        idText.addSegment(new BabushkaText.Segment.Builder(
                orderItem.getProcessId()).textColor(Color.parseColor("#333333"))
                .build());
        idText.render();
    }

    /**
     * Back button handler; it only ends this activity.
     */
    public void goBack(View v) {
        finish();
    }


    /**
     * 加载订单流程
     *
     */
    class LoadDetailTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Rows read on the background thread; set only when queryLocalDetails returns 1, and read
         * only in that case.
         */
        private List<HouseOrderItemBean> localItems;

        private LoadDetailTask() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread; yields 1 when cached rows exist for this order and 0
            // otherwise.
            return queryLocalDetails(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        /* 访问数据库成功，立即更新数据UI，并根据数据库数据更新网络数据 */
        protected void handleResult(Integer result) {
            // Only result 1 updates the UI. On 0 nothing is shown and the loading view stays up,
            // but FetchDetailTask is started in both cases.
            switch (result) {
            case 1:
                loadingView.setVisibility(View.GONE);
                items.addAll(localItems);
                adapter.notifyDataSetChanged();
                // When the first step is named 签约 (compared ignoring case), its handle time goes
                // into both status time views.
                if (items.size() > 0
                        && items.get(0).getName()
                                .equalsIgnoreCase("签约")) {
                    autoStatusTime.setText(items.get(0)
                            .getHandleTime());
                    fixStatusTime.setText(items.get(0)
                            .getHandleTime());
                }
                // Each step with status 1 gets its own ExpandGroupRunnable for its index, posted
                // 50 ms later on the main thread. For statuses [1, 0, 1], runnables are posted for
                // indexes 0 and 2.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getStatus() == 1) {
                        final int index = i;
                        new Handler().postDelayed(new ExpandGroupRunnable(OrderDetailActivity.this, index), 50);
                    }
                }
                break;
            }
            /* 启动任务获取网络数据 */
            new FetchDetailTask().execute();

        }

        /* 访问数据库，获取本地数据 */
        protected Integer queryLocalDetails(Void... params) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context)
                    .getReadableDatabase();
            // Column 0 (_id) is selected but not read; columns 1 to 9 map in order onto the bean's
            // setters. Rows are matched on cjId equal to the order id.
            String sql = "select _id,id,name,cjId,handleTime,workerName,workerTel,status,preparInfo,estimateDay from ORDER_DETAIL where cjId = ?";
            Cursor cursor = db.rawQuery(sql,
                    new String[] { String.valueOf(orderItem.getId()) });
            // With zero rows, the cursor is closed and 0 returned, and localItems stays unset.
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                List<HouseOrderItemBean> list = new ArrayList<HouseOrderItemBean>();
                for (int i = 0; i < count; i++) {
                    HouseOrderItemBean item = new HouseOrderItemBean();
                    item.setId(cursor.getString(1));
                    item.setName(cursor.getString(2));
                    item.setCjId(cursor.getString(3));
                    item.setHandleTime(cursor.getString(4));
                    item.setWorkerName(cursor.getString(5));
                    item.setWorkerTel(cursor.getString(6));
                    item.setStatus(cursor.getInt(7));
                    item.setPreparInfo(cursor.getString(8));
                    item.setEstimateDay(cursor.getString(9));
                    // The cursor advances once per iteration, so count iterations read each row
                    // once.
                    cursor.moveToNext();
                    list.add(item);
                }
                cursor.close();

                // The rows are kept here and added to items on the main thread, in handleResult.
                localItems = list;
                return 1;
            } else {
                cursor.close();
                return 0;
            }
        }
    }

    /**
     * Writes a fetched step list for this order to ORDER_DETAIL on its own thread, keeping the
     * database write off the main thread.
     */
    class SaveDetailThread extends Thread {
        /**
         * This field shadows the activity's items, so only the list passed to the constructor is
         * written.
         */
        private List<HouseOrderItemBean> items;

        public SaveDetailThread(List<HouseOrderItemBean> items) {
            this.items = items;
        }

        @Override
        public void run() {
            saveToDatabase();
            super.run();
        }

        /* 更新数据库 */
        public synchronized void saveToDatabase() {
            // All rows for this order's cjId are deleted before the inserts, so the table ends up
            // holding only the latest fetched steps for the order.
            DatabaseHelper.getInstance(context)
                    .getWritableDatabase()
                    .delete("ORDER_DETAIL",
                            "cjId=?", new String[] { String.valueOf(orderItem.getId()) });
            for (HouseOrderItemBean item : items) {
                ContentValues values = new ContentValues();
                values.put("id", item.getId());
                values.put("name", item.getName());
                // cjId comes from the order rather than the step, matching the key that
                // queryLocalDetails filters on.
                values.put("cjId", orderItem.getId());
                values.put("handleTime", item.getHandleTime());
                values.put("workerName", item.getWorkerName());
                values.put("workerTel", item.getWorkerTel());
                values.put("status", item.getStatus());
                values.put("preparInfo", item.getPreparInfo());
                values.put("estimateDay", item.getEstimateDay());
                DatabaseHelper.getInstance(context)
                        .getWritableDatabase()
                        .insert("ORDER_DETAIL", null, values);
            }
        }
    }

    private class FetchDetailTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The HTTP GET runs off the main thread; the raw body, or whatever doGet returns, goes
            // to handleResponse.
            return requestDetails(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        protected String requestDetails(Void... params) {
            String phone = PreferenceUtils
                    .getString(context, "phone");
            String token = PreferenceUtils
                    .getString(context, "token");
            // %2B is the URL encoding of '+', so the mobile parameter reads "+86-" followed by the
            // stored phone; the order id and stored token follow as plain query values.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ApiUrls.ORDER_DETAIL_URL).append("?mobile=%2B86-")
                    .append(phone).append("&orderId=")
                    .append(orderItem.getId()).append("&token=")
                    .append(token);
            return HttpUtils.doGet(stringBuilder
                    .toString());
        }

        protected void handleResponse(String response) {
            // The loading view is hidden before parsing, so it disappears whatever the reply
            // holds.
            loadingView.setVisibility(View.GONE);
            List<HouseOrderItemBean> list = null;
            try {
                JSONObject object = JSON.parseObject(response);
                // Error code 00006 means the login has expired. The stored token is cleared, a
                // toast is shown, the re-login screen is started and this activity ends without
                // touching the list.
                if (object.getString("errorCode")
                        .equalsIgnoreCase("00006")) {
                    /* 登录信息过期，重新登录 */
                    PreferenceUtils.putString(context,
                            "token", "");
                    ToastUtils.showToast(context,
                            context.getResources().getString(R.string.login_change));
                    Intent intent = new Intent();
                    intent.setClass(OrderDetailActivity.this,
                            AgainLoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    // The "data" array is re-serialised and parsed into HouseOrderItemBean
                    // objects.
                    list = JSON.parseArray(
                            object.getJSONArray("data")
                                    .toString(),
                            HouseOrderItemBean.class);
                    // An empty or null list only shows a toast; a non-empty one is also handed to
                    // SaveDetailThread for the database.
                    if (list == null || list.size() < 1) {
                        ToastUtils
                                .showToast(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.order_detail_null));
                    } else {
                        new SaveDetailThread(list).start();
                    }
                }
            } catch (Exception e) {
                // Any parse failure ends here, so the steps from the cache stay on screen.
                e.printStackTrace();
                return;
            }

            // The server steps replace whatever the cache put in items, then the same 签约 check as
            // in handleResult sets both status times.
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            if (items.size() > 0
                    && items.get(0).getName()
                            .equalsIgnoreCase("签约")) {
                autoStatusTime.setText(items.get(0)
                        .getHandleTime());
                fixStatusTime.setText(items.get(0)
                        .getHandleTime());
            }
            super.onPostExecute(response);
        }
    }
}
