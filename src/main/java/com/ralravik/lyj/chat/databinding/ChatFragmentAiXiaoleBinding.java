/*
 * Inflates or wraps the chat_fragment_ai_xiaole layout and looks up its five views once, so
 * callers use the final fields instead of repeated findViewById. inflate always inflates without
 * attaching, adds the root to the parent only when asked, and then hands the root to bind, which
 * checks that every view exists.
 */
package com.ralravik.lyj.chat.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralravik.lyj.chat.R;

/**
 * 布局chat_fragment_ai_xiaole的视图绑定：字段名为控件id的驼峰形式
 */
public class ChatFragmentAiXiaoleBinding {
    private final View rootView;

    public final ImageView ivReturn;
    public final ImageView ivShare;
    public final RecyclerView rvAiContent;
    public final EditText edtAiInput;
    public final ImageView ivAiSend;

    private ChatFragmentAiXiaoleBinding(View rootView, ImageView ivReturn, ImageView ivShare,
                                        RecyclerView rvAiContent, EditText edtAiInput, ImageView ivAiSend) {
        this.rootView = rootView;
        this.ivReturn = ivReturn;
        this.ivShare = ivShare;
        this.rvAiContent = rvAiContent;
        this.edtAiInput = edtAiInput;
        this.ivAiSend = ivAiSend;
    }

    public View getRoot() {
        return rootView;
    }

    public static ChatFragmentAiXiaoleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and adding by hand keeps one path for both cases; when attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.chat_fragment_ai_xiaole, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatFragmentAiXiaoleBinding bind(View rootView) {
        ImageView ivReturn = rootView.findViewById(R.id.iv_return);
        ImageView ivShare = rootView.findViewById(R.id.iv_share);
        RecyclerView rvAiContent = rootView.findViewById(R.id.rv_ai_content);
        EditText edtAiInput = rootView.findViewById(R.id.edt_ai_input);
        ImageView ivAiSend = rootView.findViewById(R.id.iv_ai_send);
        // Failing here, at bind time, turns a layout missing any of these ids into one clear error
        // instead of a later null dereference.
        if (ivReturn == null || ivShare == null || rvAiContent == null || edtAiInput == null || ivAiSend == null) {
            throw new NullPointerException("Missing required view in chat_fragment_ai_xiaole");
        }
        return new ChatFragmentAiXiaoleBinding(rootView, ivReturn, ivShare, rvAiContent, edtAiInput, ivAiSend);
    }
}
