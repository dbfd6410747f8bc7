/*
 * Shows the signed-in user's rental deals as a list, and a second list of coupon commodities
 * filtered to two categories. onCreate checks connectivity and then starts both requests: the deal
 * callback fills OrderRentAdapter or shows the empty layout, the coupon callback builds the card
 * list, and the error view's retry handler repeats the same steps. Tapping a deal routes by code
 * to a popup menu, a detail screen or a notice dialog. The popup stores the tapped deal in
 * invoiceList, which onClick and kaifapiaoVer later read to open contract, receipt, invoice or
 * invoice-history screens. OrderRefshEvent reloads the first page, through an EventBus
 * registration made in onCreate and removed in onDestroy.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.popwin.SmartPopupWindow;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.OrderRentAdapter;
import com.ralravik.lyj.deal.entity.InvoiceBasicInfo;
import com.ralravik.lyj.deal.entity.InvoiceBtn;
import com.ralravik.lyj.deal.entity.InvoiceList;
import com.ralravik.lyj.deal.event.InvoiceBasicInfoEvent;
import com.ralravik.lyj.deal.event.InvoiceBtnEvent;
import com.ralravik.lyj.deal.event.NewUserCouponResponse;
import com.ralravik.lyj.deal.event.OrderRefshEvent;
import com.ralravik.lyj.deal.utils.DealPopWinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 我的租约
 */
@Route(path = "/deal/rent")
public class MyRentDealActivity extends BaseActivity implements OrderRentAdapter.InvoiveOnItemClickListener, View.OnClickListener {

    private ImageView back;

    private TextView tvTitle;
    private ImageView ivRent;
    private TextView tvToRent;
    private ImageView titleImgMsg;
    private RecyclerView recyclerview;
    private RecyclerView recyclerviewCard;
    private LinearLayout lyRentListDefault;

    private OrderRentAdapter adapter;
    /**
     * Set to null in onDestroy, so every use, including late network callbacks, checks it for null
     * first.
     */
    private ErrorViewUtil errorViewUtil;
    private FrameLayout frameLayout;
    /**
     * Inflated once on the first popup and reused; the popup TextView and divider fields below are
     * looked up from it.
     */
    private View mPopupContentView;
    /**
     * A new window is built on every showPopWindows call, so this holds only the latest one, which
     * onClick dismisses.
     */
    private SmartPopupWindow dealPopupWindow;

    private TextView tvHetong;
    private TextView tvShouju;
    private TextView tvKaifapiao;
    private TextView tvkaipiaoList;
    private View hetongLine;
    private View shoujuLine;
    private View kaifapiaoLine;

    /**
     * The deal whose popup was opened last; it stays null until the first popup, and onClick
     * ignores popup entries while it or its buttons are null.
     */
    private InvoiceList invoiceList;
    /**
     * Sent as the page number of the deal query; the shown code only ever sets it to 1.
     */
    private int pageNum = 1;

    /**
     * Registers on EventBus before any request starts, then loads only when the network is up;
     * offline, the error view gets state 0 and nothing is requested until retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_rent);
        EventBus.getDefault().register(this);
        initView();
        boolean netWorkConnected = NetUtils.isNetWorkConnected(BaseApplication.getInstance());
        if (netWorkConnected) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            loadData(true);
            getUserCoupon();
        } else {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }

        // Runs after the requests are started; they are asynchronous, so clearing the image cache
        // does not wait for them.
        clearMemory();
    }

    /**
     * Any exception from Glide is printed and swallowed, so a cache failure cannot abort onCreate.
     */
    private void clearMemory() {
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, wires clicks and sets up the deal list and the error view. It must run before
     * loadData, whose callback uses adapter, recyclerview and lyRentListDefault.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.iv_return);


        ivRent = (ImageView) findViewById(R.id.iv_rent);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToRent = (TextView) findViewById(R.id.tv_rent);
        titleImgMsg = (ImageView) findViewById(R.id.iv_confirm);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerviewCard = (RecyclerView) findViewById(R.id.recyclerview_card);

        lyRentListDefault = (LinearLayout) findViewById(R.id.ly_rent_list_default);
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        //发布租售房
        ivRent.setOnClickListener(this);
        tvToRent.setOnClickListener(this);
        tvTitle.setText("租约");
        titleImgMsg.setVisibility(View.GONE);

        // Returning 300 asks the layout manager to lay out 300 pixels beyond the visible area, so
        // rows just off screen are prepared before they scroll in.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // With nested scrolling off, the list does not take part in nested scroll dispatch.
        recyclerview.setNestedScrollingEnabled(false);
        adapter = new OrderRentAdapter(this);
        recyclerview.setAdapter(adapter);

        // Item taps arrive in onViewClick with a code that selects the action.
        adapter.setItemClickListener(this);
        // The retry listener repeats onCreate's connectivity check and both loads; offline it
        // shows state 0 again.
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                boolean netWorkConnected = NetUtils.isNetWorkConnected(BaseApplication.getInstance());
                if (netWorkConnected) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    loadData(true);
                    getUserCoupon();
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

    }

    /**
     * Shows the error text; on OK, a non-empty yxgdrDh first gets a dial confirmation dialog and
     * is dialled only after that is confirmed. An empty one dials a fixed number at once, with no
     * second dialog.
     */
    private void dialogTip(String text, final String yxgdrDh) {
        DialogUtil.showInvoicelDialog(mContext, text, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (!TextUtils.isEmpty(yxgdrDh)) {
                    DialogUtil.showTelDialDialog(mContext, yxgdrDh, new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            CommonUtils.turnToPhone(MyRentDealActivity.this, yxgdrDh);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
                } else {
                    CommonUtils.turnToPhone(MyRentDealActivity.this, "4000000000");
                }
            }

            @Override
            public void onClean() {

            }
        });
    }

    /**
     * errorViewUtil is cleaned and set to null so callbacks that arrive after destruction skip it;
     * unregistering here pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.errorViewUtil != null) {
            this.errorViewUtil.clean();
            errorViewUtil = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Resets to the first page and reloads with isRefsh true; nothing happens if the activity is
     * already finishing.
     */
    @Subscribe
    public void onEvent(OrderRefshEvent event) {
        if (isFinishing()) {
            return;
        }
        pageNum = 1;
        loadData(true);
    }

    /**
     * The query fields are serialized to one JSON string under paramsInJSON, which
     * VerifyUtil.getKeyMap then wraps. It asks for 50 rows of the given page. isRefsh is passed to
     * adapter.addItems and also decides whether an empty result swaps in the default layout.
     */
    private void loadData(final boolean isRefsh) {
        Map<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("tnum", UserInfoUtil.getPhone(this));
        baseMap.put("pageNum", pageNum + "");
        baseMap.put("peopleType", "1");
        baseMap.put("cjlx", "1");
        baseMap.put("pageSize", "50");

        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("paramsInJSON", JSON.toJSONString(baseMap));

        Util.request("/stewardnew/cj/queryCjMainInfoByParams",
                VerifyUtil.getKeyMap(getApplicationContext(), keyMap),
                new CommonResultCallback<InvoiceBtnEvent>(InvoiceBtnEvent.class) {

                    @Override
                    public void onResult(InvoiceBtnEvent event) {
                        // Returns before touching any view when the activity is closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }

                        // A parse failure is printed and leaves invoiceLists null, so bad JSON is
                        // handled the same way as an empty result.
                        if (event != null && event.success) {
                            List<InvoiceList> invoiceLists = null;
                            try {
                                invoiceLists = JSON.parseArray(event.data.resultJSON, InvoiceList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (invoiceLists == null ||
                                    invoiceLists.size() == 0) {
                                // An empty refresh replaces the list with the default layout; an
                                // empty non-refresh result leaves the current list and visibility
                                // alone.
                                if (isRefsh) {
                                    lyRentListDefault.setVisibility(View.VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                }
                                return;
                            }
                            if (errorViewUtil != null) {
                                // Called with -1 before the rows are shown and the list is made
                                // visible.
                                errorViewUtil.onUpdateView(-1);
                            }

                            adapter.addItems(invoiceLists, isRefsh);
                            lyRentListDefault.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                        } else {
                            // A failed reply shows error state 2 only when nothing is listed yet,
                            // so rows already shown stay on screen.
                            if (adapter == null || adapter.getItemCount() == 0) {
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike onResult, the loading view is closed before the isFinishing
                        // check.
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                        if (isFinishing()) {
                            return;
                        }

                        if (adapter == null || adapter.getItemCount() == 0) {
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    }
                });
    }

    /**
     * Code 1 opens the popup menu, and any exception from it is swallowed. Codes 2 and 4 navigate
     * the same way. Code 3 shows a fixed payment notice. Any other code does nothing.
     */
    @Override
    public void onViewClick(View view, InvoiceList list, int code) {
        if (code == 1) {
            try {
                showPopWindows(view, list);
            } catch (Exception e) {
            }
        } else if (code == 2) {
            //详情
            if (!TextUtils.isEmpty(list.getCityId())
                    && "000002".equals(list.getCityId())
                    && list.getVersion() == 2) {

                // Only a deal with city id "000002" and version 2 goes to /deal/detail; any other
                // goes to /deal/old/progress. Both receive cjId and gzdh in a bundle under the key
                // "data".
                Bundle bundle = new Bundle();
                bundle.putString("cjId", list.getCjId());
                bundle.putString("gzdh", list.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/detail", "data", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", list.getCjId());
                bundle.putString("gzdh", list.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/old/progress", "data", bundle);
            }

        } else if (code == 3) {

            DialogUtil.showInvoicelFengxianDialog(this, "尊敬的客户，您向我司支付任何款项时，请通过我司乐办公APP扫码、POS机刷卡或转账至我司对公账户。我司经营规范，所有款项一律进账至对公账户，禁止个人账户收款，禁止员工私下代公司或客户等收款。如有员工让您转账至个人账户或私下收款属诈骗行为，切勿受骗，否则损失自负，举报热线4000000000。");
        } else if (code == 4) {

            // Same routing as code 2: the city id and version pick the detail screen, and cjId and
            // gzdh travel under "data".
            if (!TextUtils.isEmpty(list.getCityId())
                    && "000002".equals(list.getCityId())
                    && list.getVersion() == 2) {

                Bundle bundle = new Bundle();
                bundle.putString("cjId", list.getCjId());
                bundle.putString("gzdh", list.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/detail", "data", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", list.getCjId());
                bundle.putString("gzdh", list.getGzdh());
                ArouteGoActivityUtil.goToActivity("/deal/old/progress", "data", bundle);
            }


        }
    }

    /**
     * Remembers the tapped deal for onClick, refreshes the menu entries from its buttons, then
     * anchors a new popup to the tapped view.
     */
    private void showPopWindows(View view, final InvoiceList list) {
        this.invoiceList = list;

        if (mPopupContentView == null) {
            mPopupContentView = getLayoutInflater().inflate(R.layout.layout_my_pop, null);
            initPopView(mPopupContentView);
        }

        setPopView(list);

        //锚点位于屏幕下半部分时弹窗显示在上方，否则显示在下方
        int top = DealPopWinUtils.locateView(view).top;
        // Example: on a 1920-pixel screen the half height is 960; an anchor with top 1000 and
        // height 200 gives 1000 + 100 = 1100 > 960, so gravity is 1 with pop_win_top. Top 300
        // gives 400, so gravity stays 2 with pop_win_bottom.
        int mHalfHeight = DealPopWinUtils.getHeightWidth(MyRentDealActivity.this) / 2;
        int gravity = 2;
        if (top + view.getHeight() / 2 > mHalfHeight) {
            gravity = 1;
            mPopupContentView.setBackgroundResource(R.drawable.pop_win_top);

        } else {
            mPopupContentView.setBackgroundResource(R.drawable.pop_win_bottom);
        }

        // Built fresh each time from the reused content view and stored so onClick can dismiss it.
        dealPopupWindow = SmartPopupWindow.Builder.build(this, mPopupContentView)
                .createPopupWindow();
        dealPopupWindow.showAtAnchorView(view, gravity, 0);

    }

    /**
     * Runs once per content view; all four entries report to this activity's onClick, which tells
     * them apart by view id.
     */
    private void initPopView(View mPopupContentView) {
        tvHetong = (TextView) mPopupContentView.findViewById(R.id.tv_hetong);
        tvShouju = (TextView) mPopupContentView.findViewById(R.id.tv_shouju);
        tvKaifapiao = (TextView) mPopupContentView.findViewById(R.id.tv_kaifapiao);
        tvkaipiaoList = (TextView) mPopupContentView.findViewById(R.id.tv_kaipiao_list);
        hetongLine = mPopupContentView.findViewById(R.id.hetongLine);
        shoujuLine = mPopupContentView.findViewById(R.id.shoujuLine);
        kaifapiaoLine = mPopupContentView.findViewById(R.id.kaifapiaoLine);
        tvHetong.setOnClickListener(this);
        tvShouju.setOnClickListener(this);
        tvKaifapiao.setOnClickListener(this);
        tvkaipiaoList.setOnClickListener(this);


    }

    /**
     * A null deal or null buttons returns early, leaving the visibility from the previous deal's
     * popup in place.
     */
    private void setPopView(InvoiceList list) {
        if (list == null) {
            return;
        }
        InvoiceBtn btns = list.getBtns();
        if (btns == null) {
            return;
        }
        // Enabled entries get white text, the others grey; entries that are hidden below keep the
        // colour set here.
        tvHetong.setTextColor(btns.isHtBtn() ? Color.parseColor("#FFFFFF") : Color.parseColor("#808080"));
        tvkaipiaoList.setTextColor(btns.isKplsBtn() ? Color.parseColor("#FFFFFF") : Color.parseColor("#808080"));

        //设置可见

        if (btns.isHtBtn()) {
            tvHetong.setVisibility(View.VISIBLE);
            hetongLine.setVisibility(View.VISIBLE);
        } else {
            tvHetong.setVisibility(View.GONE);
            hetongLine.setVisibility(View.GONE);
        }
        if (btns.isSjBtn()) {
            tvShouju.setVisibility(View.VISIBLE);
            shoujuLine.setVisibility(View.VISIBLE);

        } else {
            tvShouju.setVisibility(View.GONE);
            shoujuLine.setVisibility(View.GONE);
        }
        if (btns.isKfpBtn()) {
            tvKaifapiao.setVisibility(View.VISIBLE);
            kaifapiaoLine.setVisibility(View.VISIBLE);
        } else {
            tvKaifapiao.setVisibility(View.GONE);
            kaifapiaoLine.setVisibility(View.GONE);
        }
        // kaifapiaoLine is shared by the invoice and invoice-list entries, so this later check
        // decides its final state. For example, invoice enabled and list disabled hides the line.
        if (btns.isKplsBtn()) {
            tvkaipiaoList.setVisibility(View.VISIBLE);
            kaifapiaoLine.setVisibility(View.VISIBLE);
        } else {
            tvkaipiaoList.setVisibility(View.GONE);
            kaifapiaoLine.setVisibility(View.GONE);
        }

    }

    /**
     * Needs invoiceList to be set, which onClick guarantees. It sends the phone and the deal's
     * peopleId as plain key-map fields, not wrapped in paramsInJSON. Success opens InvoiceActivity
     * with the parsed basic info; anything else shows dialogTip.
     */
    private void kaifapiaoVer() {
        LoadDataDialog.showDialog(this);
        Map<String, String> keyMap = new HashMap<String, String>();

        keyMap.put("tnum", UserInfoUtil.getPhone(this));
        keyMap.put("peopleId", invoiceList.getPeopleId() + "");

        Util.request("/stewardnew/cj/getKfpInfoByPeopleId",
                VerifyUtil.getKeyMap(mContext, keyMap),
                new CommonResultCallback<InvoiceBasicInfoEvent>(InvoiceBasicInfoEvent.class) {

                    @Override
                    public void onResult(InvoiceBasicInfoEvent event) {
                        LoadDataDialog.closeDialog();
                        if (event != null && event.success && event.data != null) {
                            // Both the parsed info and peopleId go to InvoiceActivity as extras.
                            InvoiceBasicInfo invoiceBasicInfo = JSON.parseObject(event.data.resultJSON, InvoiceBasicInfo.class);
                            Intent intent = new Intent(MyRentDealActivity.this, InvoiceActivity.class);
                            intent.putExtra("peopleId", invoiceList.getPeopleId());
                            intent.putExtra("invoiceBasicInfo", invoiceBasicInfo);
                            startActivity(intent);
                        } else {
                            String jsonStr = "";
                            try {
                                // Any failure here, including a null event, is caught and leaves
                                // jsonStr empty, so dialogTip falls back to the fixed number.
                                jsonStr = JSON.parseObject(event.data.data).getString("yxgdrDh");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null event shows the fixed message; otherwise the server's
                            // errorMsg is shown.
                            dialogTip(event != null ? event.errorMsg : "获取信息异常,请稍后再试", jsonStr);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        // A transport error shows only a toast, with no dial option.
                        CommonUtils.toast(MyRentDealActivity.this, "获取信息异常,请稍后再试", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Serves both the header buttons and the popup entries. The header ids are matched first; any
     * other id needs the stored deal and its buttons, and returns silently without them.
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int i = view.getId();
        if (i == R.id.tv_rent) {

            Bundle bundle = new Bundle();
            // The house type value is passed as a string under houseType.
            bundle.putString("houseType", HouseSourceType.ZF.getValue() + "");
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);

        } else if (i == R.id.iv_rent) {
            // Opens the entrust screen with type 1.
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();

        } else {
            InvoiceBtn btns = null;
            if (invoiceList != null) {
                btns = invoiceList.getBtns();
            }
            if (btns == null) {
                return;
            }
            if (i == R.id.tv_hetong) {
                // With no settlement PDF, CompactDetailActivity gets only the contract PDF, image
                // list and certificate URL. Otherwise CompactInfoActivity gets those plus the
                // three settlement fields.
                if (TextUtils.isEmpty(btns.getJsqdPdfUrl())) {
                    Intent intent = new Intent(this, CompactDetailActivity.class);
                    intent.putExtra("htPdf", btns.getHtPdfUrl());
                    // getHtList always returns an ArrayList, which is why the Serializable cast
                    // succeeds.
                    intent.putExtra("imageList", (Serializable) getHtList(invoiceList.getBtns().getHtImgUrls()));
                    intent.putExtra("htCertifyUrl", btns.getHtCertifyUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CompactInfoActivity.class);
                    intent.putExtra("htPdf", btns.getHtPdfUrl());
                    intent.putExtra("imageList", (Serializable) getHtList(invoiceList.getBtns().getHtImgUrls()));
                    intent.putExtra("htCertifyUrl", btns.getHtCertifyUrl());
                    if (!TextUtils.isEmpty(btns.getJsqdPdfUrl())) {
                        intent.putExtra("jsqdPdfUrl", btns.getJsqdPdfUrl());
                        intent.putExtra("jsqdImgUrls", btns.getJsqdImgUrls());
                        intent.putExtra("jsqdCertifyUrl", btns.getJsqdCertifyUrl());
                    }
                    startActivity(intent);
                }

                // The popup is dismissed after the next screen is started.
                dealPopupWindow.dismiss();

            } else if (i == R.id.tv_shouju) {
                //收据

                Intent intent = new Intent(this, InvoiceImageListActivity.class);
                // The receipt URLs are passed on as the image list.
                intent.putExtra("imageList", (Serializable) invoiceList.getBtns().getSjUrls());
                startActivity(intent);

                dealPopupWindow.dismiss();
            } else if (i == R.id.tv_kaifapiao) {

                // Dismissed before the request starts, so the loading dialog is not behind the
                // popup.
                dealPopupWindow.dismiss();
                //开发票
                kaifapiaoVer();

            } else if (i == R.id.tv_kaipiao_list) {
                Intent intent = new Intent(this, HistoryInvoiceListActivity.class);
                // Invoice history is keyed only by the deal's peopleId.
                intent.putExtra("peopleId", invoiceList.getPeopleId());
                startActivity(intent);

                dealPopupWindow.dismiss();
            }
        }
    }

    /**
     * 合同
     */
    private List<String> getHtList(String imgUrls) {
        // Splits the comma-separated URL string. Example: "a,b" gives [a, b], "a" gives [a], and
        // null or empty gives an empty list. String.split drops trailing empties, so "a,b," gives
        // [a, b], but ",a" keeps a leading "".
        if (TextUtils.isEmpty(imgUrls)) {
            return new ArrayList<>();
        }
        List<String> imgUrlsList = new ArrayList<>();

        if (imgUrls.contains(",")) {
            String[] split = imgUrls.split(",");
            for (int i = 0; i < split.length; i++) {
                imgUrlsList.add(split[i]);
            }
        } else {
            imgUrlsList.add(imgUrls);
        }


        return imgUrlsList;
    }


    /**
     * 获取用户卡券
     */
    private void getUserCoupon() {
        // Requests page 1 with up to 100 commodities for the stored user id. Unlike the deal
        // query, the map is sent without VerifyUtil wrapping.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        map.put("pageSize", "100");
        map.put("pageNo", "1");
        map.put("needLimitedCommodity", "0");
        Util.request("/stewardnew/shopping/mall/queryCommodities", map, new CommonResultCallback<NewUserCouponResponse>(NewUserCouponResponse.class) {
            @Override
            public void onResult(NewUserCouponResponse result) {
                if (isFinishing()) {
                    return;
                }

                // Every level of the response is checked for null, and any gap skips the update
                // and leaves the card list untouched.
                if (result != null && result.success && result.data != null && result.data.commodityPageInfo != null && result.data.commodityPageInfo.data != null) {
                    List<NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity> dataEntityList = new ArrayList<>();
                    List<NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity> dataEntityList2 = new ArrayList<>();
                    // Items whose category contains 搬家 come first, then those with 保洁; all others
                    // are dropped. Example: [保洁 A, 搬家 B, other C] becomes [B, A].
                    for (NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity dataEntity : result.data.commodityPageInfo.data) {
                        if (!TextUtils.isEmpty(dataEntity.categoryName) && dataEntity.categoryName.contains("搬家")) {
                            dataEntityList.add(dataEntity);
                        } else if (!TextUtils.isEmpty(dataEntity.categoryName) && dataEntity.categoryName.contains("保洁")) {
                            dataEntityList2.add(dataEntity);
                        }
                    }
                    dataEntityList.addAll(dataEntityList2);
                    if (dataEntityList.size() > 0) {
                        // Only the first item is flagged, so the shared section header appears
                        // once, above the whole merged list.
                        dataEntityList.get(0).isTitle = true;
                    }
                    setUserCouponList(dataEntityList);
                }
            }

            // Failures are ignored and the card list keeps whatever it showed before.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 用户卡券列表
     */
    private void setUserCouponList(final List<NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity> dataEntityList) {

        // Each call sets a fresh layout manager and a new adapter, so a retry fully replaces the
        // previous card list.
        recyclerviewCard.setLayoutManager(new LinearLayoutManager(this));

        recyclerviewCard.setHasFixedSize(true);
        recyclerviewCard.setNestedScrollingEnabled(false);

        CommonListAdapter adapter = new CommonListAdapter(this, dataEntityList);
        // One binder handles the single commodity type, inflating item_user_coupon for each row.
        adapter.register(NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity.class, new ItemViewBinder<NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity, RecyclerView.ViewHolder>() {
            @Override
            protected int getItemViewId() {
                return R.layout.item_user_coupon;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new UserCouponViewHolder(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder vh, final NewUserCouponResponse.DataEntityX.CommodityPageInfoEntity.DataEntity cdata, int position) {
                UserCouponViewHolder holder = (UserCouponViewHolder) vh;
                holder.tvCouponName.setText(cdata.title);
                holder.tvCouponType.setText(cdata.categoryName);
                holder.tvPrice.setText(String.valueOf(cdata.price));
                // Only the flagged first row shows the header text; the rest hide it so recycled
                // views lose it too.
                if (cdata.isTitle) {
                    holder.tvType.setVisibility(View.VISIBLE);
                    holder.tvType.setText("搬家和保洁");
                } else {
                    holder.tvType.setVisibility(View.GONE);
                }

                //跳转详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        Bundle bundle = new Bundle();
                        bundle.putString("minAppName", "");
                        bundle.putString("minAppUrl", "");
                        bundle.putString("minAppVer", "");
                        bundle.putString("minAppIcon", "");
                        // The id and the percent-encoded title are inserted into the page path. For
                        // example, id 15 with title T gives "mall/proDet.html?id=15&title=T".
                        bundle.putString("minAppPage", String.format("mall/proDet.html?id=%s&title=%s", "" + cdata.id, Uri.encode(cdata.title)));
                        bundle.putString("minAppKey", "12");
                        ArouteGoActivityUtil.goToActivity("/house/mini", bundle);
                    }
                });
            }
        });
        recyclerviewCard.setAdapter(adapter);
    }

    /**
     * 用户卡券
     */
    private class UserCouponViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the coupon row views that the binder fills; its itemView field hides the one
         * inherited from RecyclerView.ViewHolder, and both point to the same view.
         */
        TextView tvType;
        View itemView;
        TextView tvPrice;
        TextView tvToUse;
        TextView tvCouponName;
        TextView tvCouponType;

        public UserCouponViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvToUse = (TextView) itemView.findViewById(R.id.tv_to_use);
            tvCouponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            tvCouponType = (TextView) itemView.findViewById(R.id.tv_coupon_type);
        }
    }
}
