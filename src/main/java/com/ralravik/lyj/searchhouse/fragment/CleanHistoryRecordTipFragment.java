/*
 * Shows a tip dialog with a title, an optional subtitle and two buttons. Each button dismisses the
 * dialog and then reports to an optional listener as left or right. Text and style come from the
 * argument keys title, subTitle, btnLeft, btnRight, type and btnColor: onAttach reads them once,
 * and setupView, called from onCreateView, applies them. newInstance supplies an empty Bundle and
 * the dialog theme, so those keys must be in getArguments() before the dialog attaches.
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

public class CleanHistoryRecordTipFragment extends BaseDialogFragment implements View.OnClickListener {

    TextView mTvWaitLookDesc;
    TextView tv_wait_look_desc2;
    View mVDivideBottom;
    View vDivide;
    TextView mTvWaitLookHidden;
    TextView mTvWaitLookGo;
    private OnButtonClickListener mOnButtonClickListener;
    private String strTitle;
    private String strSubTitle;
    private String strBtnLeft;
    private String strBtnRight;
    /**
     * 0, the default, keeps the layout's styling; 1 and 2 restyle the dialog in setupView.
     */
    private int type = 0;
    /**
     * Works only as a flag: any value other than R.color.bg_C6 switches the right button to color
     * C1 and the white background.
     */
    private int btnColor;

    public CleanHistoryRecordTipFragment() {
        // Required empty public constructor
    }


    /**
     * Dismisses before calling the listener; with no listener set, the tap only closes the dialog.
     */
    private void hiddenTip() {
        dismiss();
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onLeftBtnClick();
        }
    }

    private void goToWaitingLookHouse() {
        dismiss();
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onRightBtnClick();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CleanHistoryRecordTipFragment.
     */
    public static CleanHistoryRecordTipFragment newInstance() {
        Bundle args = new Bundle();

        CleanHistoryRecordTipFragment fragment = new CleanHistoryRecordTipFragment();
        fragment.setArguments(args);
        // Uses STYLE_NORMAL with the BaseDialog theme, and the arguments start empty.
        fragment.setStyle(STYLE_NORMAL,
                R.style.BaseDialog);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is used without a null check, so the dialog needs an arguments Bundle,
        // which newInstance always sets. Missing strings come back null and a missing type as 0.
        strTitle = getArguments().getString("title");
        strSubTitle = getArguments().getString("subTitle");
        strBtnLeft = getArguments().getString("btnLeft");
        strBtnRight = getArguments().getString("btnRight");
        type = getArguments().getInt("type");

        // Falls back to R.color.bg_C6 when absent, which setupView treats as no override.
        btnColor = getArguments().getInt("btnColor", R.color.bg_C6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_clean_history_record, container, false);
        mTvWaitLookDesc = (TextView) view.findViewById(R.id.tv_wait_look_desc);
        mVDivideBottom = view.findViewById(R.id.v_divide_bottom);
        vDivide = view.findViewById(R.id.v_divide);
        mTvWaitLookHidden = (TextView) view.findViewById(R.id.tv_wait_look_hidden);
        mTvWaitLookGo = (TextView) view.findViewById(R.id.tv_wait_look_go);
        tv_wait_look_desc2 = (TextView) view.findViewById(R.id.tv_wait_look_desc2);
        mTvWaitLookHidden.setOnClickListener(this);
        mTvWaitLookGo.setOnClickListener(this);
        setupView();
        return view;
    }

    private void setupView() {
        // Null or empty texts leave whatever the layout already shows.
        if (!TextUtils.isEmpty(strTitle)) {
            mTvWaitLookDesc.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strSubTitle)) {
            // The subtitle view becomes visible only when a subtitle is given.
            tv_wait_look_desc2.setText(strSubTitle);
            tv_wait_look_desc2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(strBtnLeft)) {
            mTvWaitLookHidden.setText(strBtnLeft);
        }
        if (!TextUtils.isEmpty(strBtnRight)) {
            mTvWaitLookGo.setText(strBtnRight);
        }
        if (btnColor != R.color.bg_C6) {
            mTvWaitLookGo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));
            mTvWaitLookGo.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white);
        }
        // The type check runs after the btnColor check, so type 1 overrides the right button's
        // colour. Type 2 replaces any btnLeft text with a fixed label and hides the title, right
        // button and divider, leaving a one-button notice.
        if (type == 1) {
            mTvWaitLookHidden.setTextColor(Color.parseColor("#0084ED"));
            mTvWaitLookGo.setTextColor(Color.parseColor("#0084ED"));
            mTvWaitLookGo.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white);
        } else if (type == 2) {
            mTvWaitLookDesc.setVisibility(View.GONE);
            mTvWaitLookHidden.setText("我知道了");
            mTvWaitLookHidden.setBackgroundResource(R.drawable.searchhouse_look_tip_right_white2);
            mTvWaitLookGo.setVisibility(View.GONE);
            vDivide.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public TextView getmTvWaitLookGo() {
        return mTvWaitLookGo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 监听弹框的左右按钮点击事件
     *
     * @param buttonClickListener
     */
    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mOnButtonClickListener = buttonClickListener;
    }

    /**
     * Logs the click, then routes by view id: the left button ends in onLeftBtnClick and the right
     * in onRightBtnClick.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.tv_wait_look_hidden) {//取消
            hiddenTip();
        } else if (id == R.id.tv_wait_look_go) {//去收藏看房单
            goToWaitingLookHouse();
        }
    }

    public interface OnButtonClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

}
