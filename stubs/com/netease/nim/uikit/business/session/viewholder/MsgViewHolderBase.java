// Stand-in for the NIM UI kit: one message of the message list: a frame (time, bubble, tip row) around the view holder's content.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public abstract class MsgViewHolderBase {
    /** What the list does on the frame's events (long press, footer click); set by the list's adapter. */
    public interface Events {
        boolean onLongClick(View view, IMMessage message);

        void onFooterClick(IMMessage message);
    }

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole item: the content's views are found in it. */
    protected View view;
    protected IMMessage message;
    protected View.OnLongClickListener longClickListener;
    /** Row under the bubble for a note on the message, hidden until a view holder shows it. */
    protected LinearLayout tip_layout;
    protected TextView tv_nim_modify;

    private TextView timeTextView;
    private LinearLayout bubbleRow;
    protected FrameLayout contentContainer;
    private Events events;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Centered items have no side and no bubble background. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /** Whether the message comes from the assistant: its remote "ext" carries lyj_train 1. */
    protected boolean isXiaoLe() {
        Map<String, Object> remote = message == null ? null : message.getRemoteExtension();
        if (remote == null || remote.get("ext") == null) {
            return false;
        }
        try {
            Object ext = remote.get("ext");
            JSONObject object = ext instanceof String ? JSON.parseObject((String) ext) : (JSONObject) JSON.toJSON(ext);
            return object != null && Integer.valueOf(1).equals(object.getInteger("lyj_train"));
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** Builds the content view: the layout of getContentResId; view holders without a layout build theirs here. */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getContentResId(), parent, false);
    }

    // ---------------- plumbing used by the list ----------------

    public final View create(ViewGroup parent, Events events) {
        this.context = parent.getContext();
        this.events = events;
        int padding = ScreenUtil.dip2px(8);
        // This frame has only the time, bubble and tip rows; the NIM kit's message item also shows
        // the sender's avatar and name, which this stub leaves out.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timeTextView = new TextView(context);
        timeTextView.setGravity(Gravity.CENTER);
        timeTextView.setTextColor(Color.GRAY);
        timeTextView.setTextSize(12);
        root.addView(timeTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bubbleRow = new LinearLayout(context);
        bubbleRow.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer = new FrameLayout(context);
        bubbleRow.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bubbleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tip_layout = new LinearLayout(context);
        tip_layout.setOrientation(LinearLayout.HORIZONTAL);
        tip_layout.setGravity(Gravity.CENTER);
        TextView tipText = new TextView(context);
        tipText.setTextColor(Color.GRAY);
        tipText.setTextSize(12);
        tipText.setText("已确认需求，如需调整请");
        tip_layout.addView(tipText);
        tv_nim_modify = new TextView(context);
        tv_nim_modify.setTextSize(12);
        tv_nim_modify.setTextColor(Color.parseColor("#E03236"));
        tv_nim_modify.setText("修改");
        tip_layout.addView(tv_nim_modify);
        tip_layout.setVisibility(View.GONE);
        root.addView(tip_layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = createContentView(LayoutInflater.from(context), contentContainer);
        contentContainer.addView(content);
        view = root;
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return MsgViewHolderBase.this.events != null && MsgViewHolderBase.this.events.onLongClick(v, message);
            }
        };
        inflateContentView();
        return root;
    }

    public final void bind(IMMessage message, boolean showTime) {
        this.message = message;
        timeTextView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        }
        if (isMiddleItem()) {
            bubbleRow.setGravity(Gravity.CENTER_HORIZONTAL);
            contentContainer.setBackgroundResource(0);
        } else if (isReceivedMessage()) {
            bubbleRow.setGravity(Gravity.START);
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            bubbleRow.setGravity(Gravity.END);
            contentContainer.setBackgroundResource(rightBackground());
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
        if (!TextUtils.isEmpty(message.getUuid()) && events != null) {
            tip_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    events.onFooterClick(MsgViewHolderBase.this.message);
                }
            });
        }
        bindContentView();
    }
}
