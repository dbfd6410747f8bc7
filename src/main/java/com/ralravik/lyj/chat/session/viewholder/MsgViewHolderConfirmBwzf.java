/*
 * Shows a house-search request card from a ConfirmBwzfAttachment: price, area, layout, size,
 * purpose and exclusions, each row hidden when it has no value. Two modify buttons open the search
 * form in an H5 page prefilled from the entity. The confirm button submits the card to the server.
 * On success, an isConfirmBwzf flag is saved in the message's local extension, so later binds show
 * tip_layout instead of the button row layout8. That flag is the only state that links confirmBwzf
 * to bindContentView.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.entity.BwzfRemoteResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.session.extension.ConfirmBwzfAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 帮我找房信息确认
 */
public class MsgViewHolderConfirmBwzf extends MsgViewHolderBase {
    /**
     * Each layoutN wraps one labelled row and is hidden as a whole when its value is empty;
     * layout8 holds the modify and confirm buttons.
     */
    TextView tv_js;
    LinearLayout layout1;
    TextView tv_zj_type;
    TextView tv_price;
    LinearLayout layout2;
    TextView tv_qy;
    LinearLayout layout3;
    LinearLayout layout4;
    TextView tv_mj;
    LinearLayout layout5;
    TextView tv_md;
    LinearLayout layout6;
    TextView tv_no_accept;
    LinearLayout layout7;
    TextView tv_need;
    LinearLayout layout8;
    TextView tv_modify;
    TextView tv_confirm;

    public MsgViewHolderConfirmBwzf(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_confirm_bwzf;
    }

    @Override
    protected void inflateContentView() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        tv_zj_type = (TextView) view.findViewById(R.id.tv_zj_type);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        tv_qy = (TextView) view.findViewById(R.id.tv_qy);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        tv_js = (TextView) view.findViewById(R.id.tv_js);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        tv_mj = (TextView) view.findViewById(R.id.tv_mj);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        tv_md = (TextView) view.findViewById(R.id.tv_md);
        layout6 = (LinearLayout) view.findViewById(R.id.layout6);
        tv_no_accept = (TextView) view.findViewById(R.id.tv_no_accept);
        layout7 = (LinearLayout) view.findViewById(R.id.layout7);
        tv_need = (TextView) view.findViewById(R.id.tv_need);
        layout8 = (LinearLayout) view.findViewById(R.id.layout8);
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindContentView() {
        try {
            // Any exception while binding, including a failed cast of the attachment, is caught at
            // the end, and the rows not yet bound keep their previous values.
            final HelpMeFindHouseRemoteEntity entity = ((ConfirmBwzfAttachment) message.getAttachment()).getData();
            if (entity != null) {
                // Type "1" shows prices with the 万 unit under a down-payment or total label; any
                // other type shows a budget in 元.
                if ("1".equals(entity.getType())) {
                    if ("首付".equals(entity.getPriceType())) {
                        tv_zj_type.setText("首付:");
                    } else {
                        tv_zj_type.setText("总价:");
                    }
                    String unit = "";
                    // 999999 is compared against the raw max price, and when it matches no unit is
                    // appended; getMaxPriceStr() supplies the displayed upper bound.
                    if (entity.getMaxPrice() != 999999) {
                        unit = "万";
                    }
                    // Example: payScale "30%", min price 100, getMaxPriceStr() "200", max price
                    // not 999999 gives "100-200万/30%首付".
                    String payScale = TextUtils.isEmpty(entity.getPayScale()) ? "" : ("/" + entity.getPayScale() + "首付");
                    tv_price.setText(entity.getMinPrice() + "-" + entity.getMaxPriceStr() + unit + payScale);
                } else {
                    tv_zj_type.setText("预算:");
                    String unit = "";
                    if (entity.getMaxPrice() != 999999) {
                        unit = "元";
                    }
                    String payScale = TextUtils.isEmpty(entity.getPayScale()) ? "" : ("/" + entity.getPayScale() + "首付");
                    tv_price.setText(entity.getMinPrice() + "-" + entity.getMaxPriceStr() + unit + payScale);
                }
                // The "--" placeholder is only set on rows that are hidden at the same time.
                if (!TextUtils.isEmpty(entity.getAreaName())) {
                    layout2.setVisibility(View.VISIBLE);
                    tv_qy.setText(entity.getAreaName());
                } else {
                    layout2.setVisibility(View.GONE);
                    tv_qy.setText("--");
                }
                // Preset and custom house types are joined with "|" only when both are present.
                // For example, "A|B" and "C" become "A|B|C", displayed as "A | B | C".
                String house_type = TextUtils.isEmpty(entity.getHouseType()) ? "" : entity.getHouseType();
                if ((!TextUtils.isEmpty(house_type)) && (!TextUtils.isEmpty(entity.getCustomHouseType()))) {
                    house_type +="|";
                }
                house_type +=(!TextUtils.isEmpty(entity.getCustomHouseType()) ? entity.getCustomHouseType() : "");
                if (!TextUtils.isEmpty(house_type)) {
                    layout3.setVisibility(View.VISIBLE);
                    tv_js.setText(house_type.replaceAll("\\|", " | "));
                } else {
                    layout3.setVisibility(View.GONE);
                    tv_js.setText("--");
                }
                String mj = TextUtils.isEmpty(entity.getHouseArea()) ? "" : entity.getHouseArea();
                // The numeric range counts as absent only when both bounds are 0, so a range of 0
                // to 80 still shows. Example: houseArea "X", min 50, max area string "90" gives "X
                // | 50-90".
                if ((!TextUtils.isEmpty(mj)) && (entity.getMinHouseArea() != 0 || entity.getMaxHouseArea() != 0)) {
                    mj += "|";
                }
                mj += (entity.getMinHouseArea() == 0 && entity.getMaxHouseArea() == 0) ? "" : (entity.getMinHouseArea() + "-" + entity.getMaxHouseAreaStr());
                if (!TextUtils.isEmpty(mj)) {
                    layout4.setVisibility(View.VISIBLE);
                    tv_mj.setText(mj.replaceAll("\\|", " | "));
                } else {
                    layout4.setVisibility(View.GONE);
                    tv_mj.setText("--");
                }
                if (!TextUtils.isEmpty(entity.getObjective())) {
                    layout5.setVisibility(View.VISIBLE);
                    tv_md.setText(entity.getObjective());
                } else {
                    tv_md.setText("--");
                    layout5.setVisibility(View.GONE);
                }
                // Same joining rule as the house type: preset exclusions first, then the custom
                // ones, with a separator only between two non-empty parts.
                String noAccept = TextUtils.isEmpty(entity.getNotAccept()) ? "" : entity.getNotAccept();
                if ((!TextUtils.isEmpty(noAccept)) && (!TextUtils.isEmpty(entity.getCustomNotAccept()))) {
                    noAccept += "|";
                }
                noAccept += (!TextUtils.isEmpty(entity.getCustomNotAccept()) ? entity.getCustomNotAccept() : "");
                if (!TextUtils.isEmpty(noAccept)) {
                    layout6.setVisibility(View.VISIBLE);
                    tv_no_accept.setText(noAccept.replaceAll("\\|", " | "));
                } else {
                    layout6.setVisibility(View.GONE);
                    tv_no_accept.setText("--");
                }
                if (!TextUtils.isEmpty(entity.getNotChange())) {
                    layout7.setVisibility(View.VISIBLE);
                    // Only the pipe separators are widened here; no custom part is joined in.
                    tv_need.setText(entity.getNotChange().replaceAll("\\|", " | "));
                } else {
                    layout7.setVisibility(View.GONE);
                    tv_need.setText("--");
                }
                // Both modify buttons build the same URL, with mode 3 and the sender's account
                // appended as workerNo.
                tv_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 3) + "&workerNo=" + message.getFromAccount());
                        bundle.putString("title", "帮我找房");
                        bundle.putString("submitSource", "toSubmit");
                        CommonH5Activity.start(context, bundle, false);
                    }
                });
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // If confirmBwzf throws before the request is sent, the loading dialog it
                        // opened is closed here.
                        try {
                            confirmBwzf(entity);
                        } catch (Exception e) {
                            LoadDataDialog.closeDialog();
                        }
                    }
                });

                tv_nim_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 3) + "&workerNo=" + message.getFromAccount());
                        bundle.putString("title", "帮我找房");
                        bundle.putString("submitSource", "toSubmit");
                        CommonH5Activity.start(context, bundle, false);
                    }
                });
                // The map created on null is only read, not stored, so a message without
                // extensions falls into the not-confirmed branch.
                Map<String, Object> exM = message.getLocalExtension();
                if (exM == null) {
                    exM = new HashMap<>();
                }
                // Only the presence of the key matters, not its value.
                if (exM.containsKey("isConfirmBwzf")) {
                    layout8.setVisibility(View.GONE);
                    tip_layout.setVisibility(View.VISIBLE);
                } else {
                    layout8.setVisibility(View.VISIBLE);
                    tip_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector_new;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_write_selector;
    }

    /**
     * The dialog is shown before the request and closed in both callbacks. Inside onResult, entity
     * refers to the server response, not the card entity passed in.
     */
    private void confirmBwzf(final HelpMeFindHouseRemoteEntity entity) {
        LoadDataDialog.showDialog(context);
        Map<String, String> params = new HashMap<>();
        params.put("operate", "1");
        // Absent ids are sent as empty strings rather than left out of the map.
        params.put("launchId", !TextUtils.isEmpty(entity.getLaunchId()) ? entity.getLaunchId() : "");
        params.put("cardId", !TextUtils.isEmpty(entity.getCardId()) ? entity.getCardId() : "");
        params.put("workerNo", !TextUtils.isEmpty(message.getFromAccount()) ? message.getFromAccount() : "");
        params.put("yxId", !TextUtils.isEmpty(UserInfoUtil.getUserHxId(context)) ? UserInfoUtil.getUserHxId(context) : "");
        // Logged-in users are identified by phone number with objectType "2"; otherwise the device
        // uuid from the statistics headers is used with objectType "3".
        if (UserInfoUtil.isLogin(context)) {
            params.put("object", UserInfoUtil.getPhone(context));
            params.put("objectType", "2");
        } else {
            params.put("object", DSAgent.getCommonHeaders().get("uuid"));
            params.put("objectType", "3");
        }
        Util.request("/stewardnew/housecard/submitHouseCard", params, new CommonResultCallback<BwzfRemoteResult>(BwzfRemoteResult.class) {
            @Override
            public void onResult(BwzfRemoteResult entity) {
                // Only a non-null response with success true marks the card as confirmed.
                if (entity != null && entity.success) {
                    Map<String, Object> exM = message.getLocalExtension();
                    if (exM == null) {
                        exM = new HashMap<>();
                    }
                    exM.put("isConfirmBwzf", true);
                    message.setLocalExtension(exM);
                    // Saves the updated extension through the NIM message service so later binds
                    // of this message read the flag.
                    NIMClient.getService(MsgService.class).updateIMMessage(message);
                    layout8.setVisibility(View.GONE);
                    tip_layout.setVisibility(View.VISIBLE);
                } else {
                    // Uses the server's errorMsg when it is valid, and the fallback text
                    // otherwise.
                    CommonUtils.toastWithIcon(context, entity != null && TextUtil.isValidate(entity.errorMsg) ? entity.errorMsg : "服务异常", com.belrario.common.R.mipmap.icon_toast_gl);
                }
                // Runs on both the success and failure branches, so the dialog never stays open
                // after a response.
                LoadDataDialog.closeDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toastWithIcon(context, "服务异常",com.belrario.common.R.mipmap.icon_toast_gl);
                LoadDataDialog.closeDialog();
            }
        });
    }
}
