/*
 * Loads the logged-in user's past deals, 20 records per page, from a deal-query endpoint keyed by
 * their phone number, and routes taps on each row to invoice, contract, image and progress
 * screens. Pull-to-refresh, load-more, the error view's retry button and an OrderRefshEvent from
 * EventBus all call loadData. These paths share pageNum and loadGeneration, so only responses from
 * the newest refresh are applied. A two-item invoice popup and the invoice request read the row
 * stored in invoiceList, which onViewClick sets before either runs. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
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
import com.ralravik.lyj.deal.adapter.OldOrderAdapter;
import com.ralravik.lyj.deal.entity.InvoiceBasicInfo;
import com.ralravik.lyj.deal.entity.InvoiceBtn;
import com.ralravik.lyj.deal.entity.InvoiceList;
import com.ralravik.lyj.deal.event.InvoiceBasicInfoEvent;
import com.ralravik.lyj.deal.event.InvoiceBtnEvent;
import com.ralravik.lyj.deal.event.OrderRefshEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：老成交列表
 */
public class OldOrderActivity extends BaseActivity implements OldOrderAdapter.InvoiveOnItemClickListener, View.OnClickListener {
    private ImageView back;
    private TextView tvTitle;
    private ImageView titleImgMsg;
    private CustomRefreshLayout mSuperSwipeRefreshLayout;
    private RecyclerViewFinal recyclerview;
    private FrameLayout frameLayout;
    /**
     * 1-based page index sent as pageNum. Every refresh path resets it to 1, and load-more
     * increments it before calling loadData.
     */
    private int pageNum = 1;
    /**
     * Only refresh loads increment this counter. Each request captures its value, and the callback
     * drops its response if a later refresh has changed it. Example: refresh A captures 1, a
     * second refresh captures 2, then A returns; 1 != 2, so A is ignored. A load-more captures the
     * current value without changing it, so it is also discarded if a refresh starts before it
     * returns.
     */
    private int loadGeneration;
    private OldOrderAdapter adapter;
    private NewTypeErrorViewUtil errorViewUtil;
    private View mPopupContentView;
    private SmartPopupWindow dealPopupWindow;
    // 弹窗中的开发票、开票记录
    private TextView tvKaifapiao, tvkaipiaoList;
    private View kaifapiaoLine;
    /**
     * Row last tapped in onViewClick. The popup click handler and kaifapiaoVer both read it, so it
     * must be set before either runs.
     */
    private InvoiceList invoiceList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);//订单list

        // Balanced by unregister in onDestroy. Without this registration, onEvent would never
        // receive an OrderRefshEvent.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The first page is requested only when a network is present. Otherwise the error view is
        // shown, and its retry listener repeats this same check.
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

        clearMemory();
    }

    /**
     * Glide's memory cache is cleared inside try/catch, so a failure is only printed and onCreate
     * still completes.
     */
    private void clearMemory() {
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        back = (ImageView) OldOrderActivity.this.findViewById(R.id.iv_return);
        tvTitle = (TextView) OldOrderActivity.this.findViewById(R.id.tv_title);
        titleImgMsg = (ImageView) OldOrderActivity.this.findViewById(R.id.iv_confirm);
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) OldOrderActivity.this.findViewById(R.id.superswiperefreshlayout);
        recyclerview = (RecyclerViewFinal) OldOrderActivity.this.findViewById(R.id.recyclerview);
        frameLayout = (FrameLayout) OldOrderActivity.this.findViewById(R.id.no_data_fLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                OldOrderActivity.this.finish();
            }
        });
        tvTitle.setText("我的交易");
        titleImgMsg.setVisibility(View.GONE);
        // Returning 300 from getExtraLayoutSpace makes the layout manager lay out 300 extra pixels
        // of rows beyond the visible area, so rows are bound before they scroll into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setHasFixedSize(true);
        adapter = new OldOrderAdapter(this);
        recyclerview.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // The retry listener mirrors onCreate. With a network it shows loading and starts a
        // refresh load; without one it leaves the error view showing.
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
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(112));
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the spinner is stopped at once and no request is sent, so
                // pageNum keeps its value.
                if (NetUtils.isNetWorkConnected(OldOrderActivity.this)) {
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

        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // pageNum advances before the request, so loadData asks for the next page under
                // the current generation.
                pageNum++;
                loadData(false);
            }
        });
    }

    /**
     * Shows the server's message. On confirm, a non-empty yxgdrDh is dialed after a second dial
     * confirmation; an empty one makes it dial the fixed number directly.
     */
    private void dialogTip(String errorMsg, final String yxgdrDh) {
        DialogUtil.showInvoicelDialog(mContext, errorMsg, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (!TextUtils.isEmpty(yxgdrDh)) {
                    DialogUtil.showTelDialDialog(mContext, yxgdrDh, new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            CommonUtils.turnToPhone(OldOrderActivity.this, yxgdrDh);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
                } else {
                    CommonUtils.turnToPhone(OldOrderActivity.this, "4000000000");
                }
            }

            @Override
            public void onClean() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // errorViewUtil is cleaned and set to null, and the callbacks check it for null before
        // use. A response arriving later is also stopped by its isFinishing check.
        super.onDestroy();

        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OrderRefshEvent event) {
        // Any OrderRefshEvent reloads from page 1 as a refresh, which also invalidates in-flight
        // responses through loadGeneration. A screen that is already finishing is skipped.
        if (isFinishing()) {
            return;
        }
        pageNum = 1;
        loadData(true);
    }

    private void loadData(final boolean isRefsh) {
        // Only refreshes start a new generation; load-more keeps the current one.
        final int generation = isRefsh ? ++loadGeneration : loadGeneration;
        Map<String, String> inmap = new HashMap();
        inmap.put("tnum", UserInfoUtil.getPhone(OldOrderActivity.this));
        inmap.put("pageNum", "" + pageNum);
        inmap.put("pageSize", "" + 20);
        Map<String, String> requestdata = new HashMap<String, String>();
        // The paging parameters are serialized into one JSON string under paramsInJSON, and that
        // map goes through VerifyUtil.getKeyMap before sending.
        requestdata.put("paramsInJSON", JSON.toJSONString(inmap));
        Util.request("/stewardnew/cj/queryCjMainInfoByParams", VerifyUtil.getKeyMap(getApplicationContext(), requestdata), new CommonResultCallback<InvoiceBtnEvent>(InvoiceBtnEvent.class) {
            @Override
            public void onResult(InvoiceBtnEvent invoiceBtnEvent) {
                if (isFinishing()) {
                    return;
                }
                // A response to a request from an older generation is dropped before it touches
                // any view.
                if (generation != loadGeneration) {
                    return;
                }
                mSuperSwipeRefreshLayout.setRefreshing(false);
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                recyclerview.onLoadMoreComplete();
                // Load-more is switched back on here and switched off below when a page is empty
                // or the request fails. So it stays on only after a non-empty page.
                recyclerview.setHasLoadMore(true);
                if (invoiceBtnEvent != null && invoiceBtnEvent.success) {
                    List<InvoiceList> invoiceListList = null;
                    try {
                        // A parse failure leaves the list null, which is handled the same as an
                        // empty page.
                        invoiceListList = JSON.parseArray(invoiceBtnEvent.data.resultJSON, InvoiceList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (invoiceListList == null || invoiceListList.size() == 0) {
                        // An empty first page shows the no-data view with the clickable hotline
                        // hint and both buttons hidden. An empty later page only turns load-more
                        // off, so the rows already shown remain.
                        if (isRefsh && errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_10, "没有更多成交记录了", getSpannable());
                            errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                            errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.onUpdateView(1);
                        }
                        recyclerview.setHasLoadMore(false);
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(-1);
                        }
                        adapter.addItems(invoiceListList, isRefsh);

                    }
                } else {
                    // An unsuccessful response shows the error view only when the adapter holds no
                    // rows, so rows from earlier pages stay visible.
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
                // The loading indicator is closed before the finishing and generation checks, so
                // it is hidden even for a dropped response.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isFinishing()) {
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                if (mSuperSwipeRefreshLayout != null) {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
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

    private SpannableStringBuilder getSpannable() {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        String source = "请核对登录App手机号码是否是签约时所留的号码，或者联系客服热线 400-0000-000";
        spannableBuilder.append(source);
        // 客服热线部分可点击
        int start = 32;
        // end equals 32 plus the tail length, which is source.length(), so the span runs from
        // index 32 to the end of the text. Index 32 is the space before the hotline digits, so the
        // space and the number become clickable. If the text changes, start must be moved to
        // match.
        int end = start + source.substring(start).length();
        spannableBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    /**
     * A single field instance is reused by every getSpannable result. A tap opens a dial
     * confirmation for the hotline, and updateDrawState paints the text red with no underline.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            DialogUtil.showTelDialDialog(OldOrderActivity.this, "4000000000", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    CommonUtils.turnToPhone(OldOrderActivity.this, "4000000000");
                }

                @Override
                public void onClean() {

                }
            });
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#F54949"));
            ds.setUnderlineText(false);
        }
    };


    @Override
    public void onViewClick(View view, InvoiceList invoiceList, int type) {
        this.invoiceList = invoiceList;
        if (type == 1) {
            // Any exception while building or showing the popup is swallowed, so the tap then
            // shows nothing.
            try {
                showPopWindows(view, invoiceList);
            } catch (Exception e) {
            }
        } else if (type == 2) {//历史发票list
            Intent intent = new Intent(this, HistoryInvoiceListActivity.class);
            intent.putExtra("peopleId", invoiceList.getPeopleId());
            startActivity(intent);
        } else if (type == 3) {//图片列表
            Intent intent = new Intent(this, InvoiceImageListActivity.class);
            // getSjUrls is cast to Serializable for the extra, so the list it returns must be
            // serializable at runtime.
            intent.putExtra("imageList", (Serializable) invoiceList.getBtns().getSjUrls());
            startActivity(intent);
        } else if (type == 4) {
            InvoiceBtn btns = null;
            if (invoiceList != null) {
                btns = invoiceList.getBtns();
            }
            if (btns == null) {
                return;
            }
            // With no settlement-list PDF URL, the contract detail screen opens directly. With
            // one, the contract info screen receives the contract extras plus three settlement
            // extras.
            if (TextUtils.isEmpty(btns.getJsqdPdfUrl())) {
                // 协议
                // 直接进入合同详情
                Intent intent = new Intent(this, CompactDetailActivity.class);
                intent.putExtra("htPdf", btns.getHtPdfUrl());
                intent.putExtra("imageList", (Serializable) getHtList(invoiceList.getBtns().getHtImgUrls()));
                intent.putExtra("htCertifyUrl", btns.getHtCertifyUrl());
                startActivity(intent);
            } else {
                // 进入合同界面
                Intent intent = new Intent(this, CompactInfoActivity.class);
                intent.putExtra("htPdf", btns.getHtPdfUrl());
                intent.putExtra("imageList", (Serializable) getHtList(invoiceList.getBtns().getHtImgUrls()));
                intent.putExtra("htCertifyUrl", btns.getHtCertifyUrl());

                if (!TextUtils.isEmpty(btns.getJsqdPdfUrl())) {// 结算清单
                    intent.putExtra("jsqdPdfUrl", btns.getJsqdPdfUrl());
                    intent.putExtra("jsqdImgUrls", btns.getJsqdImgUrls());
                    intent.putExtra("jsqdCertifyUrl", btns.getJsqdCertifyUrl());
                }
                startActivity(intent);
            }

        } else if (type == 5) {//进度
            // Only rows whose cityId is "000002" and whose version is 2 go to the /deal/detail
            // route. All other rows go to /deal/old/progress, and both routes receive the same
            // cjId and gzdh bundle under the key data.
            if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId()) && invoiceList.getVersion() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", invoiceList.getCjId());
                bundle.putString("gzdh", invoiceList.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/detail", "data", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", invoiceList.getCjId());
                bundle.putString("gzdh", invoiceList.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/old/progress", "data", bundle);
            }

        } else if (type == 6) {//开发票
            kaifapiaoVer();
        }
    }


    /**
     * Splits a comma-separated URL string into a list, and returns an empty list for null or empty
     * input. String.split drops trailing empty pieces but keeps inner ones: "a,b" gives [a, b],
     * "a," gives [a], and "a,,b" gives [a, "", b].
     */
    private List<String> getHtList(String htImgUrls) {
        if (TextUtils.isEmpty(htImgUrls)) {
            return new ArrayList<>();
        } else {
            List<String> ht = new ArrayList<>();
            if (htImgUrls.contains(",")) {
                String[] split = htImgUrls.split(",");
                for (int i = 0; i < split.length; i++) {
                    ht.add(split[i]);
                }
            } else {
                ht.add(htImgUrls);
            }
            return ht;
        }
    }


    private void showPopWindows(View view, InvoiceList invoiceList) {
        this.invoiceList = invoiceList;
        // The content view is inflated and bound only once, and later calls just update item
        // visibility. A new SmartPopupWindow is built on every call and stored so that onClick
        // dismisses the current one.
        if (mPopupContentView == null) {
            mPopupContentView = getLayoutInflater().inflate(R.layout.layout_my_pop_order, null);
            initPopView(mPopupContentView);
        }
        setPopView(invoiceList);
        dealPopupWindow = SmartPopupWindow.Builder.build(this, mPopupContentView).createPopupWindow();
        // The last two offsets are given in dp and converted to pixels for the current screen
        // density.
        dealPopupWindow.showAtAnchorView(view, 0, 0, DeviceUtil.dip2px(mContext, -10), DeviceUtil.dip2px(mContext, 40));
    }

    private void initPopView(View mPopupContentView) {
        tvKaifapiao = (TextView) mPopupContentView.findViewById(R.id.tv_kaifapiao);
        tvkaipiaoList = (TextView) mPopupContentView.findViewById(R.id.tv_kaipiao_list);
        kaifapiaoLine = mPopupContentView.findViewById(R.id.kaifapiaoLine);

        // Both popup items are routed to this activity's onClick, which tells them apart by view
        // id.
        tvKaifapiao.setOnClickListener(this);
        tvkaipiaoList.setOnClickListener(this);
    }

    private void setPopView(InvoiceList invoiceList) {
        if (invoiceList == null) return;
        InvoiceBtn btns = invoiceList.getBtns();
        if (btns == null) return;
        //控制显示隐藏
        if (btns.isKplsBtn()) {
            tvkaipiaoList.setVisibility(View.VISIBLE);
        } else {
            tvkaipiaoList.setVisibility(View.GONE);
        }
        if (btns.isKfpBtn()) {
            tvKaifapiao.setVisibility(View.VISIBLE);
        } else {
            tvKaifapiao.setVisibility(View.GONE);
        }
        // The divider between the two items is shown only when both items are visible.
        if (btns.isKplsBtn() && btns.isKfpBtn()) {
            kaifapiaoLine.setVisibility(View.VISIBLE);
        } else {
            kaifapiaoLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a loading dialog and requests invoice info for the stored row's peopleId. Both
     * callbacks close the dialog before doing anything else. A successful response with data is
     * parsed into InvoiceBasicInfo and opens InvoiceActivity; any other response goes to
     * dialogTip.
     */
    private void kaifapiaoVer() {
        LoadDataDialog.showDialog(this);
        Map<String, String> inmap = new HashMap();
        inmap.put("tnum", UserInfoUtil.getPhone(OldOrderActivity.this));
        // peopleId is turned into text by string concatenation. Unlike loadData, this map is not
        // wrapped in paramsInJSON.
        inmap.put("peopleId", invoiceList.getPeopleId() + "");
        Util.request("/stewardnew/cj/getKfpInfoByPeopleId", VerifyUtil.getKeyMap(mContext, inmap),
                new CommonResultCallback<InvoiceBasicInfoEvent>(InvoiceBasicInfoEvent.class) {
                    @Override
                    public void onResult(InvoiceBasicInfoEvent basicInfoEvent) {
                        LoadDataDialog.closeDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (basicInfoEvent != null && basicInfoEvent.success && basicInfoEvent.data != null) {
                            InvoiceBasicInfo invoiceBasicInfo = JSON.parseObject(basicInfoEvent.data.resultJSON, InvoiceBasicInfo.class);
                            Intent intent = new Intent(OldOrderActivity.this, InvoiceActivity.class);
                            intent.putExtra("peopleId", invoiceList.getPeopleId());
                            intent.putExtra("invoiceBasicInfo", invoiceBasicInfo);
                            startActivity(intent);
                        } else {
                            String yxgdrDh = "";
                            try {
                                // A null response or null data throws here, and the exception is
                                // caught, leaving the empty string. A missing key makes getString
                                // return null. In either case dialogTip dials the fixed number
                                // without a second prompt.
                                yxgdrDh = JSON.parseObject(basicInfoEvent.data.data).getString("yxgdrDh");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When the response itself is null, a generic message replaces the
                            // server's errorMsg.
                            dialogTip(basicInfoEvent != null ? basicInfoEvent.errorMsg : "获取信息异常,请稍后再试", yxgdrDh);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        Log.d("=========", "======");
                        // A network failure only shows a toast; no dialog and no dial follow.
                        CommonUtils.toast(OldOrderActivity.this, "获取信息异常,请稍后再试", Toast.LENGTH_SHORT);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        InvoiceBtn btns = null;
        if (invoiceList != null) {
            btns = invoiceList.getBtns();
        }
        if (btns == null) return;
        int i = v.getId();
        if (i == R.id.tv_kaifapiao) {//开发票
            dealPopupWindow.dismiss();
            kaifapiaoVer();
        } else if (i == R.id.tv_kaipiao_list) {//开票记录
            Intent intent = new Intent(this, HistoryInvoiceListActivity.class);
            intent.putExtra("peopleId", invoiceList.getPeopleId());
            startActivity(intent);
            dealPopupWindow.dismiss();

        }
    }
}
