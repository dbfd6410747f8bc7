/*
 * A full-width popup with take-photo, pick-from-album and cancel buttons. The caller's listener
 * gets the first two clicks, and the window stays open after them unless the caller dismisses it.
 * Cancel dismisses it here.
 */
package com.ralravik.lyj.deal.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralravik.lyj.deal.R;

/**
 * 选择图片弹出框：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, since the popup supplies its own container; width and height
        // are set explicitly below.
        mMenuView = inflater.inflate(R.layout.deal_popup_select_pic, null);
        //拍照和相册交给调用者处理
        mMenuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        //取消按钮
        mMenuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background together with focusable and outside-touchable lets a touch
        // outside the popup, or Back, close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
