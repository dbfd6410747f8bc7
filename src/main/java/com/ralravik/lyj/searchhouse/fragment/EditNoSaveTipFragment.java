/*
 * Shows a confirmation dialog with up to two buttons. Its title, subtitle, button labels, colour
 * flag and layout mode come from the fragment's argument bundle. onAttach copies those arguments
 * into fields, and onCreateView inflates the layout, binds the views and calls setupView to apply
 * them. A click on either button is logged through DSAgent, closes the dialog, then calls the
 * matching OnButtonClickListener callback if a listener is set.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

public class EditNoSaveTipFragment extends BaseDialogFragment implements View.OnClickListener{
    private OnButtonClickListener mOnButtonClickListener;

    private String strTitle;
    private String strSubTitle;
    private String strBtnLeft;
    private String strBtnRight;
    /**
     * Colour resource id, only compared with R.color.bg_C6; its own value is never applied as a
     * colour.
     */
    private int btnColor;
    TextView mTvWaitLookDesc;
    View mVDivideBottom;
    TextView mTvWaitLookHidden;
    TextView mTvWaitLookGo;
    TextView tv_wait_look_desc2;
    View vDivide;
    /**
     * Layout mode: 0 keeps the layout's look, 1 colours both buttons blue, and 2 shows a single
     * acknowledge button.
     */
    private int type = 0;

    /**
     * 左侧按钮：关闭弹窗并回调
     */
    private void hiddenTip(){
        // The dialog is dismissed before the callback, so it closes even when no listener is
        // registered.
        dismiss();
        if (mOnButtonClickListener != null){
            mOnButtonClickListener.onLeftBtnClick();
        }
    }

    /**
     * 右侧按钮：关闭弹窗并回调
     */
    private void goToWaitingLookHouse(){
        dismiss();
        if (mOnButtonClickListener != null){
            mOnButtonClickListener.onRightBtnClick();
        }
    }

    public static EditNoSaveTipFragment newInstance(){
        // The bundle starts empty, so every key read in onAttach yields null or its default unless
        // added to getArguments() before the fragment attaches.
        Bundle args = new Bundle();
        EditNoSaveTipFragment fgVideo = new EditNoSaveTipFragment();
        fgVideo.setArguments(args);
        fgVideo.setStyle(0,R.style.BaseDialog);
        return fgVideo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        strTitle = getArguments().getString("title");
        strSubTitle = getArguments().getString("subTitle");
        strBtnLeft = getArguments().getString("btnLeft");
        strBtnRight = getArguments().getString("btnRight");
        type = getArguments().getInt("type");
        // When the key is absent the default is bg_C6, which setupView treats as leaving the right
        // button as laid out.
        btnColor = getArguments().getInt("btnColor", R.color.bg_C6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_waiting_look, container, false);
        mTvWaitLookDesc = (TextView) rootView.findViewById(R.id.tv_wait_look_desc);
        mVDivideBottom = rootView.findViewById(R.id.v_divide_bottom);
        vDivide = rootView.findViewById(R.id.v_divide);
        mTvWaitLookHidden = (TextView) rootView.findViewById(R.id.tv_wait_look_hidden);
        mTvWaitLookGo = (TextView) rootView.findViewById(R.id.tv_wait_look_go);
        tv_wait_look_desc2 = (TextView) rootView.findViewById(R.id.tv_wait_look_desc2);
        mTvWaitLookHidden.setOnClickListener(this);
        mTvWaitLookGo.setOnClickListener(this);
        setupView();
        return rootView;
    }

    private void setupView() {
        // Null or empty texts keep whatever the layout already shows.
        if (!TextUtils.isEmpty(strTitle)) {
            mTvWaitLookDesc.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strSubTitle)) {
            tv_wait_look_desc2.setText(strSubTitle);
            tv_wait_look_desc2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(strBtnLeft)) {
            mTvWaitLookHidden.setText(strBtnLeft);
        }
        if (!TextUtils.isEmpty(strBtnRight)) {
            mTvWaitLookGo.setText(strBtnRight);
        }
        // Any other id, for example R.color.C1, only triggers the fixed C1 text colour and white
        // right-button background.
        if (btnColor != R.color.bg_C6) {
            mTvWaitLookGo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C1));
            mTvWaitLookGo.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white);
        }
        // Runs after the colour step, so type 1 overrides the right button's text colour set
        // above.
        if (type == 1) {
            mTvWaitLookHidden.setTextColor(Color.parseColor("#0084ED"));
            mTvWaitLookGo.setTextColor(Color.parseColor("#0084ED"));
            mTvWaitLookGo.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white);
        } else if (type == 2) {
            // Type 2 hides the title, the right button and the divider, and the fixed label
            // replaces any strBtnLeft. The remaining button still calls onLeftBtnClick.
            mTvWaitLookDesc.setVisibility(View.GONE);
            mTvWaitLookHidden.setText("我知道了");
            mTvWaitLookHidden.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white2);
            mTvWaitLookGo.setVisibility(View.GONE);
            vDivide.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until onCreateView has bound the views.
     */
    public TextView getmTvWaitLookGo() {
        return mTvWaitLookGo;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    @Override
    public void onClick(View v) {
        // The click is logged before dispatch, so both buttons are recorded even when no listener
        // is set.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.tv_wait_look_hidden) {
            hiddenTip();
        } else if (id == R.id.tv_wait_look_go) {
            goToWaitingLookHouse();
        }
    }
}
