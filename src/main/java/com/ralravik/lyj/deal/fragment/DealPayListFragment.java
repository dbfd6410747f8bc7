/*
 * Shows the payment records for one trade number in a list and lets the user act on a single
 * record. onCreateView reads three values from the arguments set by newInstance: the trade number,
 * the payer type and the host type. It builds the list and the empty/error view, then calls
 * queryTradeListSy, whose response either fills the adapter or shows an empty state. The error
 * view's retry button repeats the same query when the device is online. Tapping a record does one
 * of three things: it opens a notice dialog, asks createEleReceiptSy to issue an electronic
 * receipt, or opens a bottom sheet that previews and can save the receipt image.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.BaseDialogFragment;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetBaseFragment;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.PhotoViewAttacher;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.activity.OrderDetailRentActivity;
import com.ralravik.lyj.deal.activity.OrderDetailSellActivity;
import com.ralravik.lyj.deal.adapter.DealOrderDetailPayListAdapter;
import com.ralravik.lyj.deal.entity.PayTradeLis;
import com.ralravik.lyj.deal.event.HtScheduleEvent;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DealPayListFragment extends BaseFragment {
    /**
     * Trade number, sent as the tradeNumber request parameter in queryTradeListSy.
     */
    private String gzdh;
    /**
     * Host selector. After each list query, 1 casts the host to OrderDetailRentActivity and 4
     * casts it to OrderDetailSellActivity to call resetHeight; any other value skips the height
     * reset.
     */
    private int type;
    /**
     * Sent as the payerType request parameter, converted to a decimal string.
     */
    private int payerType;

    /**
     * Container in which errorViewUtil draws the loading, empty and error states.
     */
    private FrameLayout frameLayout;
    private RecyclerView recyclerview;
    private DealOrderDetailPayListAdapter adapter;
    private NewTypeErrorViewUtil errorViewUtil;


    /**
     * Stores the three values in the argument Bundle so they survive fragment re-creation.
     * onCreateView reads them back under the same keys, so the key strings must match in both
     * places.
     */
    public static DealPayListFragment newInstance(String gzdh, int payerType, int type) {
        DealPayListFragment cycleInspirationFragment = new DealPayListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payerType", payerType);
        bundle.putString("gzdh", gzdh);
        bundle.putInt("type", type);

        cycleInspirationFragment.setArguments(bundle);
        return cycleInspirationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_pay_list, container, false);
        // Precondition: the fragment was built through newInstance, because getArguments() returns
        // null otherwise and this line throws.
        payerType = getArguments().getInt("payerType");
        gzdh = getArguments().getString("gzdh");
        type = getArguments().getInt("type");
        initView(view);
        // The query starts before the view is returned, and its callback uses adapter and
        // errorViewUtil, so initView must run first to assign them.
        queryTradeListSy();
        return view;
    }

    private void initView(View view) {
        frameLayout = view.findViewById(R.id.no_data_fLayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerview.setHasFixedSize(true);

        adapter = new DealOrderDetailPayListAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        // Retry handler for the error view. When online it shows loading and queries again; when
        // offline it calls onUpdateView(0) and sends no request.
        errorViewUtil = new NewTypeErrorViewUtil(getActivity(), frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    queryTradeListSy();
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // 40dp is converted to pixels for the device density before it is applied as the error
        // view's top margin.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(40));
        adapter.setItemClickListener(new DealOrderDetailPayListAdapter.InvoiveOnItemClickListener() {
            @Override
            public void onViewClick(View view, PayTradeLis payTradeLis) {
                // The order of checks matters. A record with status 2 and payMode 5 or 6 gets the
                // notice dialog even if openEleReceipt is true or it has a view URL. For example,
                // status 2, payMode 5 and openEleReceipt true opens the dialog. Otherwise an
                // issuable receipt is requested before any existing image is shown, and a record
                // matching none of the three does nothing.
                if (payTradeLis.status == 2 && (payTradeLis.payMode == 5 || payTradeLis.payMode == 6)) {
                    showDialog();
                } else if (payTradeLis.openEleReceipt) {
                    createEleReceiptSy(payTradeLis.pjId);
                } else if (!TextUtils.isEmpty(payTradeLis.eleViewUrl)) {
                    showPic(payTradeLis.eleViewUrl);
                }
            }
        });

    }

    /**
     * Notice dialog that neither an outside touch nor the back key can close, so only the close
     * icon or the OK button dismisses it.
     */
    private void showDialog() {
        BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity())
                .setLayoutRes(R.layout.fragment_deal_detail_dialog_pay, new CustomListener() {
                    @Override
                    public void customLayout(View view, final DialogFragment dialogFragment) {
                        MidBlackTextView mBtnTitle = view.findViewById(R.id.dialog_tv_title);
                        ImageView mImgClose = view.findViewById(R.id.img_close);
                        TextView mTvContent = view.findViewById(R.id.tv_content);
                        TextView mTvOk = view.findViewById(R.id.dialog_tv_ok);
                        mImgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialogFragment.dismiss();
                            }
                        });

                        mTvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialogFragment.dismiss();
                            }
                        });
                    }
                });
        builder.setCanceledOnTouchOutside(false).setCanceledonKeyBack(false).create().show(getFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }


    /*展示图片*/
    private void showPic(String pic) {
        // Bottom sheet that loads the image at the given URL into a PhotoView, using the default
        // house image as both placeholder and error image. Tapping the background or the photo
        // closes it, and the save area downloads the image again and writes it to the album.
        BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(getActivity())
                .setLayoutRes(R.layout.fragment_dialog_img_order, new CustomListener() {
                    @Override
                    public void customLayout(View v, final DialogFragment fragment) {
                        PhotoView photoView = v.findViewById(R.id.album_item_photo);
                        ConstraintLayout layout_save = v.findViewById(R.id.layout_save);
                        TextView tv_save_image = v.findViewById(R.id.tv_save_image);
                        RelativeLayout layout_main = v.findViewById(R.id.layout_main);
                        RequestOptions options = new RequestOptions()
                                .placeholder(com.belrario.common.R.mipmap.default_house_img)
                                .error(com.belrario.common.R.mipmap.default_house_img);
                        Glide.with(getActivity()).load(pic).apply(options).into(photoView);
                        layout_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                fragment.dismiss();
                            }
                        });
                        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                fragment.dismiss();
                            }
                        });
                        layout_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // The save handler asks Glide for the URL again as a Bitmap, and
                                // the file write happens in onResourceReady once decoding
                                // completes.
                                final SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        // The file name is the current time in whole seconds plus
                                        // .jpg; for example, 12345678 ms gives 12345.jpg. Two
                                        // saves within the same second produce the same name.
                                        String fileName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
                                        boolean isSuccess = InvoiceUtils.saveFile(bitmap, fileName);
                                        if (isSuccess) {
                                            // After a successful write the bitmap is also inserted
                                            // into the MediaStore images collection. A media-scan
                                            // broadcast is then sent for ALBUM_PATH + fileName so
                                            // that gallery apps index the file.
                                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "title", "description");
                                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(InvoiceUtils.ALBUM_PATH + fileName))));
                                            CommonUtils.toast(getActivity(), "图片保存至:/jjsButler/images/", 2);
                                        } else {
                                            CommonUtils.toast(getActivity(), "保存失败", 0);
                                        }
                                    }
                                };
                                Glide.with(getActivity()).asBitmap().load(pic).into(simpleTarget);
                            }
                        });
                    }
                });
        // Unlike the notice dialog, this sheet closes on the back key or an outside touch.
        builder.setCanceledonKeyBack(true).setCanceledOnTouchOutside(true).create().show(getFragmentManager(),
                BottomSheetFragment.class.getSimpleName());
    }

    /**
     * Fetches the payment list for gzdh and payerType. VerifyUtil.getKeyMap wraps the parameters
     * before Util.request sends them, and the response's data.data field carries the list as a
     * JSON array string.
     */
    public void queryTradeListSy() {
        Map<String, String> map = new HashMap<>();
        map.put("tradeNumber", gzdh);
        map.put("payerType", payerType + "");
        Util.request("/stewardnew/cj/queryTradeListSy", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent htScheduleEvent) {
                // The loading dialog is closed before the lifecycle check, so it is closed even
                // when the fragment is gone and the rest is skipped.
                LoadDataDialog.closeDialog();
                // Stops when there is no activity, since everything below touches views or casts
                // getActivity().
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // A successful response with a non-empty parsed list hides the state view with
                // onUpdateView(-1) and passes the list to adapter.addItems with true. An empty or
                // null list, an unsuccessful response or missing data all show the same no-records
                // state with onUpdateView(1).
                if (htScheduleEvent.success && htScheduleEvent.data != null) {
                    List<PayTradeLis> payTradeListRsList =
                            JSON.parseArray(htScheduleEvent.data.data, PayTradeLis.class);
                    if (payTradeListRsList != null && payTradeListRsList.size() != 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(-1);
                        }
                        adapter.addItems(payTradeListRsList, true);
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(
                                    R.mipmap.icon_new_nodata_10, "暂无支付记录", "");
                            // Hiding the button and both refresh layouts leaves only the icon and
                            // message, so the empty state offers no retry.
                            errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                            errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.onUpdateView(1);
                        }
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.setShowInfo(
                                R.mipmap.icon_new_nodata_10, "暂无支付记录", "");
                        errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                        errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                        errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                        errorViewUtil.onUpdateView(1);
                    }
                }
                // The host must be the matching activity: type 1 needs OrderDetailRentActivity and
                // type 4 needs OrderDetailSellActivity, otherwise the cast throws
                // ClassCastException.
                if (type == 1) {
                    ((OrderDetailRentActivity) getActivity()).resetHeight();
                } else if (type == 4) {
                    ((OrderDetailSellActivity) getActivity()).resetHeight();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // A network failure shows the same no-records state as an empty result, then
                // resets the host height by the same type rule.
                if (errorViewUtil != null) {
                    errorViewUtil.setShowInfo(
                            R.mipmap.icon_new_nodata_10, "暂无支付记录", "");
                    errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                    errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                    errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                    errorViewUtil.onUpdateView(1);
                }
                if (type == 1) {
                    ((OrderDetailRentActivity) getActivity()).resetHeight();
                } else if (type == 4) {
                    ((OrderDetailSellActivity) getActivity()).resetHeight();
                }
            }
        });
    }

    /**
     * Asks the server to issue the electronic receipt for the record's pjId, with the loading
     * dialog shown until the callback. A response with success and non-null data gets the success
     * toast; anything else, or a network error, gets the failure toast. The list is not reloaded
     * afterwards.
     */
    public void createEleReceiptSy(String pjId) {
        LoadDataDialog.showDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("pjId", pjId);
        Util.request("/stewardnew/cj/createEleReceiptSy", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent htScheduleEvent) {
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (htScheduleEvent.success && htScheduleEvent.data != null) {
                    CommonUtils.toast(getActivity(), "开具成功", 1);
                } else {
                    CommonUtils.toast(getActivity(), "开具失败，请联系经纪人开具", 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(getActivity(), "开具失败，请联系经纪人开具", 0);
            }
        });
    }
}
