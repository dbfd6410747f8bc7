// Stand-in for the NIM UI kit: a text message, emoji shown as pictures.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // No layout is given here, and the view is built in code in createContentView; the NIM
        // kit's holder inflates a layout resource.
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        int padding = ScreenUtil.dip2px(10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        textView.setMaxWidth(ScreenUtil.dip2px(240));
        return textView;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) contentContainer.getChildAt(0);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        // Flat colors stand in here for the NIM kit's bubble background drawables.
        bodyTextView.setBackgroundColor(isReceivedMessage() ? Color.WHITE : Color.parseColor("#3E8DF5"));
        MoonUtil.identifyFaceExpression(context, bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
