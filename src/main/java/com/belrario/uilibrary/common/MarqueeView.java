/*
 * Cycles vertically through one view per message using ViewFlipper's timed flipping, every three
 * seconds by default. startWithList stops and clears any running cycle and copies the messages. It
 * then asks the listener for a view per index and tags each view with that index. Flipping starts
 * only when more than one view was added; getPosition reads the tag back.
 */
package com.belrario.uilibrary.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向轮播：每条消息的视图由 OnGetViewListener 给出，按间隔依次翻动
 */
public class MarqueeView extends ViewFlipper {

    private static final int DEFAULT_INTERVAL = 3000;

    private List<Object> mMessages = new ArrayList<>();

    private OnGetViewListener mOnGetViewListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL);
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        mOnGetViewListener = listener;
    }

    /**
     * Returns the list made by the last startWithList; changing it does not rebuild the views.
     */
    public List<Object> getMessages() {
        return mMessages;
    }

    /**
     * 当前显示的消息序号
     */
    public int getPosition() {
        // The tag holds the message index, which differs from the child index once the listener
        // has returned null for an earlier message.
        View current = getCurrentView();
        if (current != null && current.getTag() instanceof Integer) {
            return (Integer) current.getTag();
        }
        return getDisplayedChild();
    }

    /**
     * 用 messages 重建视图并开始轮播（多于一条时），inAnimResId/outAnimResId 为进出动画
     */
    public void startWithList(List<?> messages, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        mMessages = new ArrayList<Object>(messages == null ? new ArrayList<>() : messages);
        // With no listener set beforehand, the messages are stored but no views are built.
        if (mOnGetViewListener == null) {
            return;
        }
        for (int i = 0; i < mMessages.size(); i++) {
            View view = mOnGetViewListener.getView(i);
            if (view != null) {
                view.setTag(i);
                addView(view);
            }
        }
        if (getChildCount() > 1) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
            startFlipping();
        }
    }

    public interface OnGetViewListener {
        View getView(int position);
    }
}
