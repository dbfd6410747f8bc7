/*
 * Renders a centred chat tip for a comment-tip attachment: the entity's text followed by a
 * coloured button label, shown as HTML. Tapping the tip logs the click and asks the server about
 * the comment whose id is entity.id. Only when the server says yes does it open
 * HalfEvaluationActivity for that comment; in every other case it shows a toast.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.evaluation.activity.HalfEvaluationActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.CommentTipEntity;
import com.ralravik.lyj.chat.session.extension.CommentTipAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 流程评价
 */
public class MsgViewHolderCommentTip extends MsgViewHolderBase {
    /**
     * The single tip view, looked up once in inflateContentView and reused on every bind.
     */
    private TextView textView;

    public MsgViewHolderCommentTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_comment_tip;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    protected void bindContentView() {
        // A missing attachment or entity leaves the view exactly as the last bind set it, text and
        // click listener included.
        CommentTipAttachment attachment = (CommentTipAttachment) message.getAttachment();
        if (attachment != null) {
            CommentTipEntity entity = attachment.getEntity();
            if (entity != null) {
                // Both parts go through Html.fromHtml, so any markup in entity.text is
                // interpreted, not shown literally; only buttonText gets the font colour.
                textView.setText(Html.fromHtml(entity.text + "<font color='#E03236'>" + entity.buttonText + "</font>"));
                // The whole TextView is the click target, not just the coloured label, and each
                // bind replaces the previous listener with one bound to this entity.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        checkCommentStatus(entity.id);
                    }
                });
            }
        }
    }

    /**
     * The server answers at two levels: the outer Result for the call itself, and a nested
     * data.result object holding success and errorInfo for the comment.
     */
    private void checkCommentStatus(String commentId) {
        Map<String, String> map = new HashMap<>();
        // An invalid id is still sent, as an empty string, so the server decides the outcome.
        map.put("id", TextUtil.isValidate(commentId) ? commentId : "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/evaluate/checkCommentStatus", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // When result is null the fallback text is shown; otherwise the server's errorMsg
                // is shown.
                if (result == null || !result.success || result.data == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), result == null ? "服务异常" : result.errorMsg, 2);
                    return;
                }
                JSONObject object = result.data.getJSONObject("result");
                boolean success = object.getBoolean("success");
                String errorInfo = object.getString("errorInfo");
                if (success) {
                    Bundle bundle = new Bundle();
                    bundle.putString("commentId", commentId);
                    // Passes request code 1 and commentId so the evaluation screen knows which
                    // comment to load.
                    IntentUtil.gotoActivityNoAnimForResult(context, HalfEvaluationActivity.class,bundle,1);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), errorInfo, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network or parse failures get the same fallback toast as a null result.
                CommonUtils.toast(BaseApplication.getInstance(), "服务异常", 2);
            }
        });
    }


    /**
     * 内容区域域是否显示为居中
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
