/*
 * Shows the signed-in user's deal records in a paged list with pull-to-refresh and load-more, and
 * sends each row action to a payment, detail or invoice screen. onCreate builds the views,
 * registers for EventBus refresh events, requests page 1, and separately fetches after-sales
 * parameters whose keys become the URLs of four links in the list footer and the empty state.
 * Refresh resets the shared pageNum field to 1 and load-more increments it. The adapter's item
 * count decides whether a failed request replaces the screen with an error state. The invoiceList
 * field holds the row last acted on, so popup buttons and the invoice request read that row and
 * not one captured when they were built.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.popwin.SmartPopupWindow;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.DealOrderAdapter;
import com.ralravik.lyj.deal.entity.AfterSalesParam;
import com.ralravik.lyj.deal.entity.InvoiceBasicInfo;
import com.ralravik.lyj.deal.entity.InvoiceList;
import com.ralravik.lyj.deal.event.HtScheduleEvent;
import com.ralravik.lyj.deal.event.InvoiceBasicInfoEvent;
import com.ralravik.lyj.deal.event.InvoiceBtnEvent;
import com.ralravik.lyj.deal.event.OrderRefshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 交易服务主页
 */
@Route(path = "/deal/main")
public class OrderActivity extends BaseActivity implements DealOrderAdapter.InvoiveOnItemClickListener, View.OnClickListener {
    private ImageView back;
    private TextView tvTitle;
    private ImageView titleImgMsg;
    private CustomRefreshLayout mSuperSwipeRefreshLayout;
    /**
     * Supports load-more and a footer view; its load-more flag is switched on only after a page
     * comes back with rows.
     */
    private RecyclerViewFinal recyclerview;
    private DealOrderAdapter adapter;
    /**
     * 1-based page index sent with every list request; refresh and the OrderRefshEvent handler
     * reset it to 1, load-more increments it before requesting, so after two load-mores the next
     * request asks for page 3.
     */
    private int pageNum = 1;
    private FrameLayout frameLayout;
    /**
     * Drives the loading, empty and error overlays inside frameLayout; onDestroy cleans and nulls
     * it, which is why every use below checks it for null.
     */
    private NewTypeErrorViewUtil errorViewUtil;

    /**
     * A new SmartPopupWindow is built around the same content view each time the popup is shown.
     */
    private SmartPopupWindow dealPopupWindow;
    /**
     * Inflated on the first popup and then reused, so its buttons keep the listeners set up by
     * initPopView across shows.
     */
    private View mPopupContentView;
    /**
     * The row last acted on, written by onViewClick and showPopWindows and read by the popup
     * listeners, kaifapiaoVer and onClick.
     */
    private InvoiceList invoiceList;
    /**
     * Popup buttons; each one's tag holds the click type that its listener passes on to
     * onViewClick.
     */
    private TextView tv1_pop;
    private LinearLayout layout2_pop;
    private TextView tv2_pop;
    private LinearLayout layout3_pop;
    private TextView tv3_pop;

    /**
     * Filled by getAfterSalesParamDubboList; until that response arrives it is null,
     * getAfterSalesParamUrl returns an empty string, and the link taps do nothing.
     */
    List<AfterSalesParam> afterSalesParamList ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // Registration has to come before any post that should refresh this list; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run before initListener and before the connectivity check, since both use
        // the views and the errorViewUtil it creates.
        initView();
        initListener();
        // Without a connection no list request is made and the error view is shown; the retry
        // button set up in initView repeats this same check.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            loadData(true);
        } else {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }
        // Requested whatever the connectivity or the list request's outcome; links are added only
        // if this call succeeds with at least one entry.
        getAfterSalesParamDubboList();
        clearMemory();

    }

    /**
     * Clears Glide's in-memory image cache; any exception from Glide is printed and ignored so
     * opening the activity is not interrupted.
     */
    private void clearMemory() {
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the title bar, refresh layout, list and empty-state container, then wires the
     * adapter and the overlay's retry button.
     */
    private void initView() {
        back = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        titleImgMsg = findViewById(R.id.iv_confirm);
        mSuperSwipeRefreshLayout = findViewById(R.id.superswiperefreshlayout);
        recyclerview = findViewById(R.id.recyclerview);
        frameLayout = findViewById(R.id.no_data_fLayout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        tvTitle.setText("交易服务");
        tvTitle.setTextColor(Color.parseColor("#000000"));
        titleImgMsg.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this) {

        };
        recyclerview.setLayoutManager(linearLayoutManagers);
        recyclerview.setHasFixedSize(true);
        adapter = new DealOrderAdapter(this);
        recyclerview.setAdapter(adapter);
        // The activity is the adapter's listener, so row taps arrive in onViewClick and the row's
        // more-button in onMoreClick.
        adapter.setItemClickListener(this);
        recyclerview.setNoMoreText(" ");

        // Retry re-checks connectivity at click time and, when connected, shows loading and
        // requests with isRefsh true.
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    loadData(true);
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

    }

    /**
     * Wires the four footer links; each label doubles as the paramName looked up in
     * afterSalesParamList, and the matching paramKey is opened as the url of CommonH5Activity with
     * sharing and automatic title updates turned off.
     */
    private void initBottomView(View bottomView){
        TextView tv_snsb = bottomView.findViewById(R.id.tv_snsb);
        TextView tv_jjzn = bottomView.findViewById(R.id.tv_jjzn);
        TextView tv_zjcg = bottomView.findViewById(R.id.tv_zjcg);
        TextView tv_dzqy = bottomView.findViewById(R.id.tv_dzqy);
        tv_snsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("十诺十保");
                // An empty result, meaning the list has not loaded or has no entry with this name,
                // makes the tap do nothing beyond the analytics call.
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "十诺十保");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }

            }
        });
        tv_jjzn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("交易指南");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "交易指南");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
        tv_zjcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("资金存管");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "资金存管");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
        tv_dzqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("电子签约");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "电子签约");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
    }

    /**
     * Same four links wired on the empty-state view, so they are reachable from the no-data screen
     * as well as from the list footer.
     */
    private void initErrorView(final View bottomView){
        TextView tv_snsb = bottomView.findViewById(R.id.tv_snsb);
        TextView tv_jjzn = bottomView.findViewById(R.id.tv_jjzn);
        TextView tv_zjcg = bottomView.findViewById(R.id.tv_zjcg);
        TextView tv_dzqy = bottomView.findViewById(R.id.tv_dzqy);
        tv_snsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("十诺十保");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "十诺十保");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }

            }
        });
        tv_jjzn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("交易指南");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "交易指南");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
        tv_zjcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("资金存管");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "资金存管");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
        tv_dzqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String paramKey = getAfterSalesParamUrl("电子签约");
                if(!TextUtils.isEmpty(paramKey)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", paramKey);
                    bundle.putString("title", "电子签约");
                    bundle.putBoolean("showShare", false);
                    bundle.putBoolean("autoUpdateTitle", false);
                    CommonH5Activity.start(OrderActivity.this, bundle, true);
                }
            }
        });
    }


    private void initListener() {
        //下拉刷新
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner is stopped at once and pageNum is left unchanged.
                if (NetUtils.isNetWorkConnected(OrderActivity.this)) {
                    pageNum = 1;
                    loadData(true);
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        //上拉加载更多
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The increment happens before the request, so loadData sends the next page number
                // and its isRefsh false makes addItems append rather than replace.
                pageNum++;
                loadData(false);
            }
        });
    }

    /**
     * Shows msg in the invoice dialog; on confirm it dials yxgdrDh after a second dial
     * confirmation, or dials the fixed number in the code directly when yxgdrDh is empty.
     */
    private void dialogTip(String msg, final String yxgdrDh) {
        DialogUtil.showInvoicelDialog(mContext, msg, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (!TextUtils.isEmpty(yxgdrDh)) {
                    DialogUtil.showTelDialDialog(mContext, yxgdrDh, new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            CommonUtils.turnToPhone(OrderActivity.this, yxgdrDh);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
                } else {
                    CommonUtils.turnToPhone(OrderActivity.this, "4000000000");
                }
            }

            @Override
            public void onClean() {

            }
        });
    }

    /**
     * Click target for the hotline text built by getSpannable: drawn red without underline, and a
     * tap asks for confirmation before dialing.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#F54949"));
            ds.setUnderlineText(false);    //去掉超连接的下划线
        }

        @Override
        public void onClick(View widget) {
            DialogUtil.showTelDialDialog(OrderActivity.this, "4000000000", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    CommonUtils.turnToPhone(OrderActivity.this, "4000000000");
                }

                @Override
                public void onClean() {

                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the overlay lets request callbacks that arrive after destruction skip it through
        // their null checks.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any OrderRefshEvent posted while registered reloads page 1 and replaces the rows, unless the
     * activity is already finishing.
     */
    @Subscribe
    public void onEvent(OrderRefshEvent event) {
        if (isFinishing()) return;
        pageNum = 1;
        loadData(true);
    }

    /**
     * Requests page pageNum with a fixed page size of 50 for the phone number from UserInfoUtil;
     * isRefsh true makes addItems replace the rows, false makes it append.
     */
    private void loadData(final boolean isRefsh) {

        Map<String, Object> params = new HashMap<>();

        params.put("tnum", UserInfoUtil.getPhone(this));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "50");

        // The query map is serialized to one JSON string and sent as the single value
        // paramsInJSON, e.g. with keys tnum, pageNum "2" and pageSize "50".
        Map<String, String> postParams = new HashMap<>();// 接口原参数
        postParams.put("paramsInJSON", JSON.toJSONString(params));


        Util.request("/stewardnew/cj/queryCjMainInfoByParams", VerifyUtil.getKeyMap(this.getApplicationContext(), postParams), new CommonResultCallback<InvoiceBtnEvent>(InvoiceBtnEvent.class) {
            @Override
            public void onResult(InvoiceBtnEvent result) {
                // Responses that arrive after the activity starts finishing are dropped before any
                // view is touched.
                if (isFinishing())
                    return;
                mSuperSwipeRefreshLayout.setRefreshing(false);
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                recyclerview.onLoadMoreComplete();
                // Load-more starts off for every response and is turned back on below when a page
                // has data.
                recyclerview.setHasLoadMore(false);
                if (result != null && result.success) {
                    List<InvoiceList> invoiceLists = null;
                    try {
                        // A malformed or missing resultJSON is caught and leaves invoiceLists
                        // null, which the next check handles as an empty page.
                        invoiceLists = JSON.parseArray(result.data.resultJSON, InvoiceList.class);//列表数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (invoiceLists != null && invoiceLists.size() != 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(-1);
                        }
                        adapter.addItems(invoiceLists, isRefsh);
                        recyclerview.setHasLoadMore(true);

                    } else {
                        // An empty first page shows the no-data state with the clickable hotline
                        // text and hides its refresh buttons; an empty later page keeps the
                        // current rows and only stops further loading.
                        if (isRefsh) {
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_11, "暂无交易信息", getSpannable());
                                errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                                errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                                errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                                errorViewUtil.onUpdateView(1);
                            }
                        }
                        recyclerview.setHasLoadMore(false);
                    }
                } else {
                    // A failed response switches to the error state only when no rows are shown;
                    // existing rows stay on screen and only load-more is switched off.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                    recyclerview.setHasLoadMore(false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Unlike onResult, the loading overlay is closed here before the isFinishing
                // check.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isFinishing()) return;
                if(null!=mSuperSwipeRefreshLayout)mSuperSwipeRefreshLayout.setRefreshing(false);
                if (adapter == null || adapter.getItemCount() == 0) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
                recyclerview.onLoadMoreComplete();
                recyclerview.setHasLoadMore(false);
            }
        });

    }


    /**
     * Builds the no-data hint with the hotline part made tappable through clickableSpan.
     */
    private SpannableStringBuilder getSpannable() {
        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append("请核对登录App手机号码是否是签约时所留的号码，或者联系客服热线 400-0000-000");
        // 热线号码部分可点击拨号
        style.setSpan(clickableSpan, 32, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return style;

    }

    /**
     * 点击类型 -1：条目；1、5、6、8：付款页；2：合同资料；3：支付记录；4：开发票；7：详情页（pageType 3）
     * @param view
     * @param invoiceList
     * @param cjlx
     */

    @Override
    public void onViewClick(View view, InvoiceList invoiceList, int cjlx) {
        // Stored first so that kaifapiaoVer, reached for click type 4, reads this row's peopleId.
        this.invoiceList = invoiceList;

        // Types 1, 5, 6 and 8 all open OrderPayActivity, with payType 1, 2, 3 and 4 respectively,
        // plus cjId and the row's own cjLx.
        if (cjlx == 1) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("payType", 1);
            intent.putExtra("cjId", invoiceList.getCjId());
            intent.putExtra("cjLx", invoiceList.getCjlx());
            startActivity(intent);

        } else if (cjlx == 2) {
            // The row's own getCjlx picks the screen: 1 opens OrderDetailRentActivity, 4 opens
            // OrderDetailSellActivity, and any other value opens nothing; click type 2 sends
            // pageType 1.
            if (invoiceList.getCjlx() == 1) {//租房合同
                Intent intent = new Intent(this, OrderDetailRentActivity.class);
                intent.putExtra("pageType", 1);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            } else if (invoiceList.getCjlx() == 4) {//购房合同
                Intent intent = new Intent(this, OrderDetailSellActivity.class);
                intent.putExtra("pageType", 1);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            }
        } else if (cjlx == 3) {
            // Same choice with pageType 2, e.g. type 3 on a row whose getCjlx is 4 opens
            // OrderDetailSellActivity with pageType 2.
            if (invoiceList.getCjlx() == 1) {
                Intent intent = new Intent(this, OrderDetailRentActivity.class);
                intent.putExtra("pageType", 2);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            } else if (invoiceList.getCjlx() == 4) {
                Intent intent = new Intent(this, OrderDetailSellActivity.class);
                intent.putExtra("pageType", 2);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            }
        } else if (cjlx == 4) {
            // Invoice info is fetched first; the invoice screen opens only from that request's
            // callback.
            kaifapiaoVer();
        } else if (cjlx == 5) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("payType", 2);
            intent.putExtra("cjId", invoiceList.getCjId());
            intent.putExtra("cjLx", invoiceList.getCjlx());
            startActivity(intent);
        } else if (cjlx == 6) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("payType", 3);
            intent.putExtra("cjId", invoiceList.getCjId());
            intent.putExtra("cjLx", invoiceList.getCjlx());
            startActivity(intent);
        } else if (cjlx == 7) {
            if (invoiceList.getCjlx() == 1) {//租房合同
            } else if (invoiceList.getCjlx() == 4) {//购房合同
                Intent intent = new Intent(this, OrderDetailSellActivity.class);
                intent.putExtra("pageType", 3);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                startActivity(intent);
            }
        } else if (cjlx == 8) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("payType", 4);
            intent.putExtra("cjId", invoiceList.getCjId());
            intent.putExtra("cjLx", invoiceList.getCjlx());
            startActivity(intent);
        } else if (cjlx == -1) {
            // A plain row tap opens the same detail screens as types 2 and 3 but without a
            // pageType extra.
            if (invoiceList.getCjlx() == 1) {
                Intent intent = new Intent(this, OrderDetailRentActivity.class);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            } else if (invoiceList.getCjlx() == 4) {
                Intent intent = new Intent(this, OrderDetailSellActivity.class);
                intent.putExtra("cjId", invoiceList.getCjId());
                intent.putExtra("gzdh", invoiceList.getGzdh());
                intent.putExtra("peopleType", invoiceList.getPeopleType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMoreClick(final View view, final InvoiceList invoiceList, List<String> htList) {
        // Any exception while building or showing the popup is caught and discarded, leaving the
        // list as it was.
        try {
            showPopWindows(view,invoiceList,htList);
        } catch (Exception e) {

        }
    }

    /**
     * Only the first call inflates the content view and attaches listeners; later calls relabel it
     * through setPopView and wrap it in a new popup anchored to the tapped view.
     */
    private void showPopWindows(final View view, final InvoiceList invoiceList, List<String> htList) {
        // Must be set before showing, because the listeners read this field at click time rather
        // than the row passed to initPopView on the first call.
        this.invoiceList = invoiceList;
        if (mPopupContentView == null) {
            mPopupContentView = getLayoutInflater().inflate(R.layout.layout_my_pop_order, null);
            initPopView(mPopupContentView, invoiceList);
        }
        setPopView(invoiceList, htList);
        dealPopupWindow = SmartPopupWindow.Builder.build(this, mPopupContentView).createPopupWindow();
        dealPopupWindow.showAtAnchorView(view, 2, 3);
    }

    /**
     * 初始化按钮
     * @param popView
     * @param invoiceList
     */
    private void initPopView(View popView, final InvoiceList invoiceList) {
        //合同， 账单，开票
        tv1_pop = popView.findViewById(R.id.tv_1);
        layout2_pop = popView.findViewById(R.id.layout2);
        tv2_pop = popView.findViewById(R.id.tv_2);
        layout3_pop = popView.findViewById(R.id.layout3);
        tv3_pop = popView.findViewById(R.id.tv_3);

        tv1_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The tag cast to Integer is the click type written by setPopView for this
                // button's label.
                onViewClick(v, OrderActivity.this.invoiceList, (Integer) tv1_pop.getTag());
            }
        });

        tv2_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onViewClick(v, OrderActivity.this.invoiceList, (Integer) tv2_pop.getTag());
            }
        });

        tv3_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onViewClick(v, OrderActivity.this.invoiceList, (Integer) tv3_pop.getTag());
            }
        });
    }


    /**
     * Maps up to three button labels to the popup rows in list order; a null row or a null or
     * empty list returns before anything changes, leaving the previous labels in place.
     */
    private void setPopView(InvoiceList item, List<String> btList) {

        if(item==null || btList==null || btList.size()==0){
            return;
        }

        // Rows 2 and 3 are hidden first so a shorter list after a longer one leaves no stale rows
        // visible; row 1 is always shown.
        layout2_pop.setVisibility(View.GONE);
        layout3_pop.setVisibility(View.GONE);
        //按钮下拉视图
        if(btList.size()==2){
            layout2_pop.setVisibility(View.VISIBLE);
        }else if(btList.size()==3){
            layout2_pop.setVisibility(View.VISIBLE);
            layout3_pop.setVisibility(View.VISIBLE);
        }

        // Labels 开具发票, 合同资料 and 支付记录 set tags 4, 2 and 3, which onViewClick sends to kaifapiaoVer
        // and to the pageType 1 and 2 detail screens; e.g. ["合同资料","开具发票"] shows two rows tagged 2
        // and 4, and entries past the third are ignored.
        for (int i = 0; i < btList.size(); i++) {
            String str = btList.get(i);
            if(i==0){
                tv1_pop.setText(str);
                if("开具发票".equals(str)){
                    tv1_pop.setTag(4);
                }else if("合同资料".equals(str)){
                    tv1_pop.setTag(2);
                }else if("支付记录".equals(str)){
                    tv1_pop.setTag(3);
                }
            }else if(i==1){
                tv2_pop.setText(str);
                if("开具发票".equals(str)){
                    tv2_pop.setTag(4);
                }else if("合同资料".equals(str)){
                    tv2_pop.setTag(2);
                }else if("支付记录".equals(str)){
                    tv2_pop.setTag(3);
                }
            }else if(i==2){
                tv3_pop.setText(str);
                if("开具发票".equals(str)){
                    tv3_pop.setTag(4);
                }else if("合同资料".equals(str)){
                    tv3_pop.setTag(2);
                }else if("支付记录".equals(str)){
                    tv3_pop.setTag(3);
                }
            }

        }
    }

    /**
     * 跳转开发票界面
     */
    private void kaifapiaoVer() {
        // Shows a blocking loading dialog and requests invoice info for the current row's
        // peopleId; both callback paths close the dialog first.
        LoadDataDialog.showDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("tnum", UserInfoUtil.getPhone(this));
        params.put("peopleId", invoiceList.getPeopleId() + "");
        Util.request("/stewardnew/cj/getKfpInfoByPeopleId", VerifyUtil.getKeyMap(mContext, params), new CommonResultCallback<InvoiceBasicInfoEvent>(InvoiceBasicInfoEvent.class) {
            @Override
            public void onResult(InvoiceBasicInfoEvent result) {
                LoadDataDialog.closeDialog();
                if (result != null && result.success && result.data != null) {
                    // On success the parsed InvoiceBasicInfo is handed to InvoiceActivity together
                    // with the row's peopleId.
                    InvoiceBasicInfo invoiceBasicInfo = JSON.parseObject(result.data.resultJSON, InvoiceBasicInfo.class);
                    Intent intent = new Intent(OrderActivity.this, InvoiceActivity.class);
                    intent.putExtra("peopleId", invoiceList.getPeopleId());
                    intent.putExtra("invoiceBasicInfo", invoiceBasicInfo);
                    OrderActivity.this.startActivity(intent);
                } else {
                    // The contact number comes from the yxgdrDh field of result.data.data; a null
                    // result or data, bad JSON or a missing field is caught and leaves it empty,
                    // so dialogTip falls back to the fixed number.
                    String yxgdrDh = "";
                    try{
                        yxgdrDh = JSON.parseObject(result.data.data).getString("yxgdrDh");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // With no result at all a fixed retry message is shown in place of the
                    // server's errorMsg.
                    dialogTip(result != null ? result.errorMsg : "获取信息异常,请稍后再试", yxgdrDh);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                // Network failures only show a toast; no dialog or navigation follows.
                CommonUtils.toast(OrderActivity.this, "获取信息异常,请稍后再试", 0);
            }
        });

    }

    @Override
    public void onClick(View v) {//交易列表展开popview按钮
        DSAgent.onClickView(v);
        // Does nothing until a row has been acted on and that row has a button list.
        if ((invoiceList != null ? invoiceList.getBtns() : null) == null) {
            return;
        }
        // Both branches dismiss the popup; the invoice branch goes through kaifapiaoVer and the
        // list branch opens HistoryInvoiceListActivity with the current row's peopleId.
        int viewId = v.getId();
        if (viewId == R.id.tv_kaifapiao) {
            dealPopupWindow.dismiss();
            kaifapiaoVer();
        } else if (viewId == R.id.tv_kaipiao_list) {
            //发票列表
            Intent intent = new Intent(this, HistoryInvoiceListActivity.class);
            intent.putExtra("peopleId",invoiceList.getPeopleId());
            this.startActivity(intent);
            dealPopupWindow.dismiss();
        }
    }

    //将合同的按钮文字按逗号拆分成列表
    private List<String> getHtList(String title){
        if(TextUtils.isEmpty(title)){
            return new ArrayList<String>();
        }
        List<String> strList = new ArrayList<String>();
        if(title.contains(",")){
            String[] str = title.split(",");
            for(int i=0;i<str.length;i++){
                strList.add(str[i]);
            }
        }else{
            strList.add(title);
        }

        return  strList;
    }

    /**
     * Requests after-sales parameters with the fixed type value "3"; on success with at least one
     * entry it adds the link footer to the list and a link view to the empty state.
     */
    private void getAfterSalesParamDubboList() {
        Map<String, String> params = new HashMap<>();
        params.put("type","3");
        Util.request("/stewardnew/cj/getAfterSalesParamDubboList", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent result) {
                if (isFinishing()) return;
                if (result != null && result.success) {
                    try {
                        String data = result.data.data;
                        // A parse failure or null data is caught, so nothing is added and the
                        // links stay absent.
                        afterSalesParamList = JSON.parseArray(data, AfterSalesParam.class);
                        if (afterSalesParamList != null && afterSalesParamList.size() >0) {
                            View headView = View.inflate(OrderActivity.this, R.layout.activity_orders_foot_view, null);
                            initBottomView(headView);
                            recyclerview.addFooterView(headView);

                            View emptyView = View.inflate(OrderActivity.this, R.layout.activity_orders_no_data, null);
                            initErrorView(emptyView);
                            errorViewUtil.addView(emptyView);
                            // The empty-state content is pushed down by 110dp, converted to pixels
                            // for the screen density.
                            int rootMarginTop = DimensionUtil.dpToPx(110);
                            errorViewUtil.setRootMarginTop(rootMarginTop);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing())
                    return;
            }
        });
    }


    /**
     * Scans the list in order and returns the paramKey of the first entry whose paramName equals
     * the argument; returns an empty string when the list is null, empty or has no match, and
     * needs a non-null paramName since equals is called on it.
     */
    public String getAfterSalesParamUrl(String paramName) {
        if (afterSalesParamList != null && afterSalesParamList.size() > 0) {
            for (AfterSalesParam info : afterSalesParamList) {
                if (paramName.equals(info.paramName)) {
                    return info.paramKey;
                }
            }
        }
        return "";
    }
}
